/*
 * Drives the address book, the map place picker, the market tab and the wallet records under
 * Robolectric against the server inherited from AppTestBase, and checks each change in the UI and
 * in the server's own data. Screens are chained through helpers that build the next activity from
 * the Intent its caller started and that pass a called screen's result back to its caller, because
 * Robolectric delivers neither by itself. The main tab is opened only after
 * SysApplication.myLocation is set, since the map screen reads that fix. Wallet tests first create
 * paid orders through the API, then page through the records twenty rows at a time by dragging the
 * list.
 */
package com.tordaro.order_milk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.tordaro.order_milk.act.MarketCartActivity;
import com.tordaro.order_milk.act.MarketDetailsActivity;
import com.tordaro.order_milk.act.MarketFillOrderActivity;
import com.tordaro.order_milk.act.MarketOderDetailsActivity;
import com.tordaro.order_milk.act.MarketOderListActivity;
import com.tordaro.order_milk.act.MyWalletActivity;
import com.tordaro.order_milk.act.MyWalletRecordActivity;
import com.tordaro.order_milk.bean.LocationBean;
import com.tordaro.order_milk.bean.MyWalletBean;
import com.tordaro.order_milk.entity.MyLocation;
import com.tordaro.order_milk.entity.UserAddressEntity;
import com.tordaro.order_milk.entity.UserEntity;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import milkserver.MilkServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressWalletMarketJobsTest extends AppTestBase {

    /**
     * Runs all the work already queued on the main looper, but does not wait for network replies
     * that have not arrived yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the caller just started, from the very Intent it started. */
    private static <T extends Activity> T next(Activity caller, Class<T> expected) {
        // Taking the Intent removes it from the caller's queue; the built activity keeps that same
        // Intent, which answer later uses to match the result to its request.
        Intent i = shadowOf(caller).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** Hands the result of a screen started for result back to its caller. */
    private static void answer(Activity caller, Activity callee) {
        // receiveResult finds the caller's pending request by the Intent it started, so the
        // callee's own getIntent() is passed back as that key.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the home tab's location fix before switching tabs, because the address and map
     * screens read SysApplication.myLocation.
     */
    private static MainFragmentActivity tab(int button) throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idleMainUntil(() -> SysApplication.myLocation != null, 5000);
        main.findViewById(button).performClick();
        idle();
        return main;
    }

    private static JSONArray addresses(UserEntity u) throws Exception {
        // Reads the server's copy of the user's addresses, in the order the server lists them.
        return new JSONObject(call("User", "getclientaddress", "c_id=" + u.getId())).getJSONArray("list");
    }

    private static void pickCity(AddNewAddressActivity add) throws Exception {
        // The city list fills asynchronously; the first row is picked, and the form test shows
        // that this is 杭州.
        add.findViewById(R.id.add_address_LL_selectCity).performClick();
        selectCityActivity cities = next(add, selectCityActivity.class);
        ListView lv = cities.findViewById(R.id.city_listview);
        idleMainUntil(() -> lv.getAdapter().getCount() > 0, 5000);
        shadowOf(lv).performItemClick(0);
        answer(add, cities);
    }

    /** Fills the new-address form: the area is found on the map by searching for place. */
    private static void addAddress(MyAddressActivity my, String name, boolean woman, String place, String detail)
            throws Exception {
        // The row count before adding lets the final wait confirm that exactly one new row
        // appeared after the save.
        ListView list = my.findViewById(R.id.My_address_LV);
        int before = list.getAdapter().getCount();
        my.findViewById(R.id.My_Address_LL_New_address).performClick();
        AddNewAddressActivity add = next(my, AddNewAddressActivity.class);
        type(add, R.id.add_address_ET_name, name);
        // The sex stays at its default unless the woman option is tapped, which the server later
        // records as ua_sex "0" or "1".
        if (woman) add.findViewById(R.id.add_address_TV_woman).performClick();
        pickCity(add);
        add.findViewById(R.id.add_address_LL_selectQuYu).performClick();
        FuJinCityActivity map = next(add, FuJinCityActivity.class);
        ListView near = map.findViewById(R.id.nearby_address_listview);
        // The nearby list gets its adapter only after the map screen has handled the location fix.
        idleMainUntil(() -> near.getAdapter() != null, 5000);
        assertEquals("当前定位：  浙江省杭州市西湖区文澜路58号", text(map, R.id.tv_now_location));
        ((AutoCompleteTextView) map.findViewById(R.id.nearby_address_search_edittext)).setText(place);
        map.findViewById(R.id.nearby_address_sure).performClick();
        // Waits until the search results replace the nearby list, with the searched place as the
        // first row, before picking that row.
        idleMainUntil(() -> place.equals(((LocationBean) near.getAdapter().getItem(0)).name), 5000);
        shadowOf(near).performItemClick(0);
        answer(add, map);
        type(add, R.id.add_address_ET_address, detail);
        add.findViewById(R.id.Add_address_IV_save_address).performClick();
        // Saving finishes the form only after the server has accepted the address; the result is
        // then passed to the address list, which must grow by one.
        idleMainUntil(add::isFinishing, 5000);
        answer(my, add);
        idleMainUntil(() -> list.getAdapter().getCount() == before + 1, 5000);
    }

    /** Holds a finger on a row past the long-press time, then lifts it. */
    private static AlertDialog longPress(ListView list, int position) {
        // getChildAt counts only the rows on screen, so the position must be visible; the time
        // waited covers the tap timeout, the long-press timeout and 10 ms more, for example 100 +
        // 500 + 10 = 610 ms, so the long press fires before the finger lifts.
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 10));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addressesAreAddedOnTheMapSetDefaultAndDeleted() throws Exception {
        UserEntity u = login("13900040101");
        MainFragmentActivity main = tab(R.id.btn_me_view);
        main.findViewById(R.id.Me_Fragment_RL_MyAddress).performClick();
        MyAddressActivity my = next(main, MyAddressActivity.class);
        ListView list = my.findViewById(R.id.My_address_LV);
        idleMainUntil(() -> list.getAdapter() != null, 5000);
        // A new user starts with an empty address list.
        assertEquals(0, list.getAdapter().getCount());

        addAddress(my, "张三", false, "梅园小区", "3幢201");
        addAddress(my, "李四", true, "桂香里", "5号楼");
        View row = list.getAdapter().getView(1, null, list);
        // The detail line of a row joins the area picked on the map with the typed detail.
        assertEquals("拱墅区桂香路76号5号楼", ((TextView) row.findViewById(R.id.My_Address_TV_xiangxidizhi)).getText());
        JSONArray saved = addresses(u);
        JSONObject first = saved.getJSONObject(0), second = saved.getJSONObject(1);
        // The server stores the map area as ua_county and the picked place's latitude as lat, and
        // the first address saved becomes the default with ua_status 1.
        assertEquals("西湖区梅园路40号", first.getString("ua_county"));
        assertEquals("0", first.getString("ua_sex"));
        assertEquals("30.2868", first.getString("lat"));
        assertEquals("1", second.getString("ua_sex"));
        assertEquals("杭州", second.getString("ua_city"));
        assertEquals(1, first.getInt("ua_status"));

        // The positive button of the long-press dialog makes row 1 the default, and the server
        // moves status 1 from the first address to the second.
        longPress(list, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(1, addresses(u).getJSONObject(1).getInt("ua_status"));
        assertEquals(0, addresses(u).getJSONObject(0).getInt("ua_status"));

        AlertDialog d = longPress(list, 0);
        // Choosing menu item 1 and then confirming deletes row 0, leaving only the second address
        // both on screen and on the server.
        shadowOf(d).clickOnItem(1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, addresses(u).length());
        assertEquals("李四", addresses(u).getJSONObject(0).getString("ua_name"));
    }

    @Test
    public void editingAnAddressSavesItInPlace() throws Exception {
        UserEntity u = login("13900040107");
        // The address is created straight through the API, and its server JSON is turned into the
        // entity the edit screen receives.
        call("User", "setaddressadd", "c_id=" + u.getId() + "&username=" + enc("甲") + "&mobile=13900040107&sex=0&city="
                + enc("杭州") + "&county=" + enc("西湖区文澜路58号") + "&add_desc=" + enc("甲室"));
        UserAddressEntity old = new Gson().fromJson(addresses(u).getJSONObject(0).toString(), UserAddressEntity.class);
        // Method 118 with a changeAddress extra opens the form for editing, filled in from the
        // given address.
        AddNewAddressActivity edit = Robolectric.buildActivity(AddNewAddressActivity.class,
                new Intent().putExtra("method", 118).putExtra("changeAddress", old)).setup().get();
        assertEquals("甲", text(edit, R.id.add_address_ET_name));
        type(edit, R.id.add_address_ET_name, "丁");
        edit.findViewById(R.id.Add_address_IV_save_address).performClick();
        idleMainUntil(edit::isFinishing, 5000);
        // Saving an edit changes the existing record in place, so the count stays one, and the
        // edited address is also returned in the result under save_new_address.
        assertEquals(1, addresses(u).length());
        assertEquals("丁", addresses(u).getJSONObject(0).getString("ua_name"));
        assertEquals("丁", ((UserAddressEntity) shadowOf(edit).getResultIntent()
                .getSerializableExtra("save_new_address")).getUa_name());
    }

    @Test
    public void addressFormChecksEachFieldAndTheMapSearch() throws Exception {
        UserEntity u = login("13900040102");
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class).setup().get();
        View save = add.findViewById(R.id.Add_address_IV_save_address);
        assertEquals("13900040102", text(add, R.id.add_address_ET_phoneNumber));
        // Each save reports only the first field that is missing or wrong: the name and the phone
        // show an error on their field, and the later checks use toasts.
        save.performClick();
        assertEquals("请填写收货人姓名", ((EditText) add.findViewById(R.id.add_address_ET_name)).getError());
        type(add, R.id.add_address_ET_name, "王五");
        type(add, R.id.add_address_ET_phoneNumber, "1390004010");
        save.performClick();
        assertEquals("号码错误", ((EditText) add.findViewById(R.id.add_address_ET_phoneNumber)).getError());
        type(add, R.id.add_address_ET_phoneNumber, "13900040102");
        save.performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // Choosing an area before a city shows a dialog and starts no screen.
        add.findViewById(R.id.add_address_LL_selectQuYu).performClick();
        assertEquals("请先选择城市", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(add).getNextStartedActivity());
        pickCity(add);
        assertEquals("杭州", text(add, R.id.add_address_TV_city));
        save.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        SysApplication.myLocation = new MyLocation(); // the home tab's fix, which the map screen reads
        add.findViewById(R.id.add_address_LL_selectQuYu).performClick();
        FuJinCityActivity map = next(add, FuJinCityActivity.class);
        ListView near = map.findViewById(R.id.nearby_address_listview);
        idleMainUntil(() -> near.getAdapter() != null, 5000);
        ((AutoCompleteTextView) map.findViewById(R.id.nearby_address_search_edittext)).setText("不存在的路");
        map.findViewById(R.id.nearby_address_sure).performClick();
        idle();
        // A search that finds nothing leaves the nearby rows in place and asks for a fuller name.
        assertEquals("请将位置名称写完整", ShadowToast.getTextOfLatestToast());
        shadowOf(near).performItemClick(0);
        answer(add, map);
        assertEquals("西湖区文澜路58号", text(add, R.id.add_address_TV_quyu));
        save.performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // None of the failed saves reached the server.
        assertEquals(0, addresses(u).length());
    }

    @Test
    public void mapScreenOutlivesAFixWhereNoAddressIsFound() throws Exception {
        // The fix is moved through these two system properties, and the finally block clears them
        // so later tests get the usual fix.
        SysApplication.myLocation = new MyLocation();
        System.setProperty("baidu.location.lat", "30.0"); // out in the East China Sea
        System.setProperty("baidu.location.lng", "125.0");
        try {
            FuJinCityActivity map = Robolectric.buildActivity(FuJinCityActivity.class).setup().get();
            ListView near = map.findViewById(R.id.nearby_address_listview);
            ((AutoCompleteTextView) map.findViewById(R.id.nearby_address_search_edittext)).setText("梅园小区");
            map.findViewById(R.id.nearby_address_sure).performClick();
            idleMainUntil(() -> near.getAdapter() != null
                    && "梅园小区".equals(((LocationBean) near.getAdapter().getItem(0)).name), 5000);
            assertEquals("梅园小区", ((LocationBean) near.getAdapter().getItem(0)).name);
            // When no address is found for the fix, the map screen still searches normally but
            // does not show a current-location line.
            assertFalse(text(map, R.id.tv_now_location).startsWith("当前定位"));
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
        }
    }

    private static String enc(String s) throws Exception {
        // Chinese names and places are URL-encoded as UTF-8 before they go into the query string.
        return URLEncoder.encode(s, "UTF-8");
    }

    private static UserEntity userWithTwoAddresses(String mobile) throws Exception {
        UserEntity u = login(mobile);
        // Adds 甲 and then 乙 in that order, with the same area and the name followed by 室 as
        // detail, and without a sex value.
        for (String name : new String[] {"甲", "乙"})
            call("User", "setaddressadd", "c_id=" + u.getId() + "&username=" + enc(name) + "&mobile=" + mobile
                    + "&city=" + enc("杭州") + "&county=" + enc("西湖区文澜路58号") + "&add_desc=" + enc(name + "室"));
        return u;
    }

    @Test
    public void inPickModeALongPressOpensTheMenuWithoutPicking() throws Exception {
        UserEntity u = userWithTwoAddresses("13900040103");
        // Request 218 opens the address list in pick mode.
        MyAddressActivity my = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent().putExtra("current_request", 218)).setup().get();
        ListView list = my.findViewById(R.id.My_address_LV);
        idleMainUntil(() -> list.getChildCount() == 2, 5000);
        // In pick mode a long press opens the menu and does not pick or finish the screen.
        AlertDialog menu = longPress(list, 1);
        assertFalse(my.isFinishing());
        shadowOf(menu).clickOnItem(1);
        menu.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals(1, addresses(u).length());

        // A plain tap picks the address: the screen finishes with result code 103 and puts the
        // address in the bundle under current_address.
        shadowOf(list).performItemClick(0);
        assertTrue(my.isFinishing());
        assertEquals(103, shadowOf(my).getResultCode());
        assertEquals("甲", ((UserAddressEntity) shadowOf(my).getResultIntent().getBundleExtra("current_address")
                .getSerializable("current_address")).getUa_name());
    }

    @Test
    public void inPickModeDeletingAnAddressAboveThePickKeepsThePick() throws Exception {
        UserEntity u = userWithTwoAddresses("13900040108");
        // The third address, 丙, is sent without a county.
        call("User", "setaddressadd", "c_id=" + u.getId() + "&username=" + enc("丙") + "&mobile=13900040108&city="
                + enc("杭州") + "&add_desc=" + enc("丙室"));
        Intent pick = new Intent().putExtra("current_request", 218);
        MyAddressActivity first = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView rows = first.findViewById(R.id.My_address_LV);
        idleMainUntil(() -> rows.getChildCount() == 3, 5000);
        // The first screen picks 丙 at row 2, and the second screen, opened with the same Intent,
        // starts out knowing that pick.
        shadowOf(rows).performItemClick(2);
        MyAddressActivity my = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView list = my.findViewById(R.id.My_address_LV);
        idleMainUntil(() -> list.getChildCount() == 3, 5000);
        AlertDialog menu = longPress(list, 0);
        shadowOf(menu).clickOnItem(1);
        menu.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> list.getAdapter().getCount() == 2, 5000);
        // After the row above is deleted, going back still returns 丙, so the pick follows the
        // address and not its old row index.
        my.onBackPressed();
        assertEquals("丙", ((UserAddressEntity) shadowOf(my).getResultIntent().getBundleExtra("current_address")
                .getSerializable("current_address")).getUa_name());
    }

    @Test
    public void marketTabLeadsFromACellToCheckoutWithTheTappedAddress() throws Exception {
        userWithTwoAddresses("13900040104");
        MainFragmentActivity main = tab(R.id.btn_market_view);
        ViewPager pages = main.findViewById(R.id.market_fragment_vpbody);
        // The market pager has seven pages, and each row of today's list holds a grid of three
        // cells.
        assertEquals(7, pages.getAdapter().getCount());
        ListView today = pages.findViewById(R.id.lv_market_today);
        assertTrue(today.getChildCount() > 0);
        for (int i = 0; i < today.getChildCount(); i++)
            assertEquals(3, ((GridView) today.getChildAt(i).findViewById(R.id.gv_lv_market_today)).getAdapter().getCount());
        main.findViewById(R.id.market_fragment_rb_rice).performClick();
        idle();
        // The radio buttons and the pager stay in step in both directions: a button moves the
        // page, and a swipe checks the matching button.
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(3);
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.market_fragment_rb_oil)).isChecked());
        pages.setCurrentItem(1);
        idle();
        GridView rice = null;
        // The ViewPager keeps neighbouring pages as children in no fixed order, so the rice grid
        // is found by its first item and not by its index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView g = pages.getChildAt(i).findViewById(R.id.gv_market_rice);
            if (g != null && "米".equals(g.getAdapter().getItem(0))) rice = g;
        }
        assertEquals(3, rice.getAdapter().getCount());

        main.findViewById(R.id.iv_market_fragment_cart).performClick();
        MarketCartActivity cart = next(main, MarketCartActivity.class);
        ListView rows = cart.findViewById(R.id.lv_market_cart);
        // The cart opens with three rows, and clearing it empties the list at once.
        assertEquals(3, rows.getAdapter().getCount());
        cart.findViewById(R.id.tv_market_cart_clear).performClick();
        assertEquals(0, rows.getAdapter().getCount());

        // Tapping the third rice cell opens its details screen; adding to the cart shows a dialog,
        // while buying opens the fill-order screen with two items.
        shadowOf(rice).performItemClick(2);
        MarketDetailsActivity details = next(main, MarketDetailsActivity.class);
        details.findViewById(R.id.tv_market_details_cart).performClick();
        assertEquals("加入购物车", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        details.findViewById(R.id.tv_market_details_buy).performClick();
        MarketFillOrderActivity fill = next(details, MarketFillOrderActivity.class);
        assertEquals("共2件", text(fill, R.id.tv_market_fill_order_num));
        fill.findViewById(R.id.tv_market_fill_order_buy).performClick();
        // Buying without an address shows a dialog and starts no screen.
        assertEquals("请选择收货地址", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(fill).getNextStartedActivity());

        fill.findViewById(R.id.rel_market_fill_order_address).performClick();
        MyAddressActivity my = next(fill, MyAddressActivity.class);
        ListView list = my.findViewById(R.id.My_address_LV);
        idleMainUntil(() -> list.getAdapter() != null, 5000);
        // Tapping row 1 in pick mode chooses 乙, and pressing back then returns that choice to the
        // fill-order screen.
        shadowOf(list).performItemClick(1);
        my.onBackPressed();
        answer(fill, my);
        assertEquals("收件人：乙", text(fill, R.id.tv_market_fill_order_name));
        assertEquals("收件地址：西湖区文澜路58号乙室", text(fill, R.id.tv_market_fill_order_address));
        fill.findViewById(R.id.tv_market_fill_order_buy).performClick();
        MarketOderListActivity orders = next(fill, MarketOderListActivity.class);
        ListView ol = orders.findViewById(R.id.lv_market_order);
        assertEquals(3, ol.getAdapter().getCount());
        // Row 0 is drawn into row 2's view, to check that a recycled view gets its status text
        // shown and its status image hidden again.
        View reused = ol.getAdapter().getView(0, ol.getAdapter().getView(2, null, ol), ol);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_lv_market_order_list_status).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.iv_lv_market_order_list_status).getVisibility());
        shadowOf(ol).performItemClick(0);
        next(orders, MarketOderDetailsActivity.class);
    }

    /**
     * Creates one address, then one order per payment with money k = 1..payments starting three
     * days ahead, and marks each paid on the server before paying it, so the records hold amounts
     * from 1 up to payments.
     */
    private static UserEntity payer(String mobile, int payments) throws Exception {
        UserEntity u = login(mobile);
        String addr = new JSONObject(call("User", "setaddressadd", "c_id=" + u.getId() + "&username=Li&mobile="
                + mobile + "&city=X&add_desc=1")).getJSONObject("list").getString("ua_id");
        for (int k = 1; k <= payments; k++) {
            int id = new JSONObject(call("Orders", "setorders", "c_id=" + u.getId() + "&ua_id=" + addr
                    + "&g_id=1&g_num=1&method_id=1&delivery_day=10&order_money=" + k + "&starttime="
                    + LocalDate.now().plusDays(3))).getJSONObject("list").getJSONObject("orders").getInt("id");
            server.setPaid(id);
            call("Orders", "payOrder", "o_id=" + id);
        }
        return u;
    }

    private static void dragUp(ListView lv) {
        // Scrolls to the last row first, so that the upward drag that follows triggers loading
        // more instead of scrolling.
        lv.setSelection(lv.getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        float y = lv.getHeight() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++)
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y - 20 * i, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y - 200, 0));
        idle();
    }

    private static String row(ListView lv, int i) {
        // Returns the content text of the record at row i.
        return ((MyWalletBean.ListData) lv.getAdapter().getItem(i)).content;
    }

    @Test
    public void walletShowsConsumptionRecordsPageByPage() throws Exception {
        payer("13900040105", 21);
        MainFragmentActivity main = tab(R.id.btn_me_view);
        main.findViewById(R.id.Me_Fragment_RL_MyMessage).performClick();
        Activity wallet = next(main, MyWalletActivity.class);
        wallet.findViewById(R.id.tv_my_wallet_record).performClick();
        MyWalletRecordActivity records = next(wallet, MyWalletRecordActivity.class);
        ListView lv = records.findViewById(R.id.lv_my_wallet);
        idleMainUntil(() -> lv.getAdapter().getCount() > 0, 5000);
        // Twenty-one payments fill the first page of twenty with the newest, ￥21.00, first;
        // loading more adds only the oldest, ￥1.00, as row 20.
        assertEquals(20, lv.getAdapter().getCount());
        assertTrue(row(lv, 0), row(lv, 0).endsWith("￥21.00"));
        dragUp(lv);
        idleMainUntil(() -> lv.getAdapter().getCount() > 20, 5000);
        assertEquals(21, lv.getAdapter().getCount());
        assertTrue(row(lv, 20), row(lv, 20).endsWith("￥1.00"));
    }

    @Test
    public void recordsLoadTheSamePageAgainAfterAFailedLoadMore() throws Exception {
        payer("13900040106", 21);
        MyWalletRecordActivity records = Robolectric.buildActivity(MyWalletRecordActivity.class).setup().get();
        ListView lv = records.findViewById(R.id.lv_my_wallet);
        idleMainUntil(() -> lv.getAdapter().getCount() > 0, 5000);
        // A second server on a free port does not know this user, so requests sent to it fail with
        // "用户不存在".
        MilkServer other = MilkServer.start(0);
        String ours = SysApplication.SERVER;
        try {
            SysApplication.SERVER = "127.0.0.1:" + other.port();
            int top = lv.getPaddingTop();
            long t = SystemClock.uptimeMillis();
            // Dragging 400 px down from the top pulls out the refresh header, which is seen as a
            // larger top padding.
            for (int y = 0; y <= 400; y += 20)
                lv.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, 50 + y, 0));
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 450, 0));
            assertTrue(lv.getPaddingTop() > top);
            // Advancing the clock 100 ms at a time lets the refresh finish and the header spring
            // back to its original padding.
            idleMainUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return lv.getPaddingTop() == top; }, 5000);
            assertEquals(top, lv.getPaddingTop());
            // Clearing the earlier toasts means the wait below sees only the toast caused by the
            // failed load more.
            ShadowToast.reset();
            dragUp(lv);
            idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
            // The failed load more adds no rows.
            assertEquals(20, lv.getAdapter().getCount());
        } finally {
            SysApplication.SERVER = ours;
            other.stop();
        }
        // With the real server back, loading more fetches the same second page again, because the
        // failure did not advance the page.
        dragUp(lv);
        idleMainUntil(() -> lv.getAdapter().getCount() > 20, 5000);
        assertEquals(21, lv.getAdapter().getCount());
        assertTrue(row(lv, 20), row(lv, 20).endsWith("￥1.00"));
    }
}
