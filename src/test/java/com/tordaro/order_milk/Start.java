/*
 * Boots the app under Robolectric up to the launcher activity and waits until the home list and
 * banner have adapters. It then prints a dump of the home screen and a line for the four tab
 * buttons. Next it clicks the market, orders and me tabs in turn, reporting for each either the
 * activity the click started or a new dump of the fragment container. print and texts turn a view
 * tree into one line of bracketed entries.
 */
package com.tordaro.order_milk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The program's start (README): the server stand-in on a free port, then the app as Android starts it, with
 * Robolectric as its host: SysApplication, then the launcher MainFragmentActivity. Prints what the home screen
 * shows, then taps the market, orders and me tabs and prints what each shows or opens.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + SysApplication.SERVER);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ListView themes = (ListView) main.findViewById(R.id.lv_main);
        ViewPager banner = (ViewPager) main.findViewById(R.id.main_vp);
        // Waits for both adapters, so the home dump is not taken from an empty list and banner;
        // 10000 is the limit handed to idleMainUntil.
        idleMainUntil(() -> themes.getAdapter() != null && banner.getAdapter() != null, 10000);
        print("home", main.findViewById(R.id.fragment_container));
        StringBuilder tabs = new StringBuilder("tabs:");
        for (int tab : new int[] {R.id.btn_main_view, R.id.btn_market_view, R.id.btn_order_view, R.id.btn_me_view}) {
            View button = main.findViewById(tab);
            // Each entry is the button's content description, with ", selected" added for a button
            // whose isSelected is true.
            tabs.append(" [").append(button.getContentDescription()).append(button.isSelected() ? ", selected]" : "]");
        }
        System.out.println(tabs);
        for (int tab : new int[] {R.id.btn_market_view, R.id.btn_order_view, R.id.btn_me_view}) {
            main.findViewById(tab).performClick();
            // The condition never holds, so only the 300 limit ends this wait, giving work posted
            // by the click time to run.
            idleMainUntil(() -> false, 300);
            // getNextStartedActivity removes the intent it returns, so a later tab never reports
            // this tab's activity; null means the click opened no activity.
            Intent next = shadowOf(main).getNextStartedActivity();
            String tapped = "tap " + main.findViewById(tab).getContentDescription() + " ->";
            if (next != null) System.out.println(tapped + " opens " + next.getComponent().getShortClassName());
            else print(tapped + " shows", main.findViewById(R.id.fragment_container));
        }
    }

    /**
     * view must be a View, or the cast fails.
     */
    private static void print(String what, Object view) {
        StringBuilder out = new StringBuilder(what + ":");
        texts((View) view, out);
        System.out.println(out);
    }

    /**
     * Depth first; a view that is not VISIBLE is skipped together with its subtree. A TextView
     * with text adds that text; any other view, or an empty TextView, adds its content description
     * when it has one, so an empty TextView described as "cart" adds [cart].
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
