package com.tordaro.order_milk;

import static org.junit.Assert.*;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void setScreenShowsVersion() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("1.0", ((TextView) a.findViewById(R.id.Set_TV_banbenhao)).getText().toString());
    }
}
