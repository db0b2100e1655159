/*
 * Drives the milk-ordering screens end to end under Robolectric against the MilkServer instance,
 * reached through the inherited login, call, server and whileServerGone helpers. Each test opens a
 * screen with an Intent and taps its views. When a screen launches another, the test reads the
 * started Intent, opens that screen itself, and hands the finished screen's result back with back,
 * so a multi-screen flow is stepped by hand in a fixed order. Lists filled by network replies are
 * awaited with idleMainUntil before rows are read, and server state is checked afterwards with
 * direct calls. Static app state such as SysApplication.CAN_TO_ORDER and SysApplication.SERVER is
 * shared across tests, so a test that changes it puts it back.
 */
package com.tordaro.order_milk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.JsonOrderMessage;
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.entity.UserEntity;
import com.tordaro.order_milk.util.SelectedSendTianshuListener;
import com.tordaro.order_milk.util.SharedPreferencesUtils;
import com.tordaro.order_milk.util.TimeTools;
import com.tordaro.order_milk.util.Tools;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;
import milkserver.MilkServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test logs in with its own phone number before it touches orders, addresses or vouchers.
 */
public class OrderJobsTest extends AppTestBase {

    /**
     * setup() runs the whole create-start-resume lifecycle, so any requests fired from onCreate
     * are already under way before the test touches views.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Idles the main looper for up to 5 s until the activity has launched something, then pops
     * that Intent off the shadow's queue. Because it pops, a second call only sees a later launch.
     * The test fails if nothing was started.
     */
    private static Intent next(Activity a) throws InterruptedException {
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void back(Activity caller, Intent started, Activity done) {
        // The finished screen must already have called finish, so only a screen that really closed
        // hands its result and result code back.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Unwraps a PullToRefreshListView to its inner ListView, so the header and footer counts and
     * adapter calls below work on the real list. Any other id must be a plain ListView, or the
     * cast throws.
     */
    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /**
     * Counts only data rows by leaving out header and footer views. An unset adapter counts as
     * zero, which lets loaded poll before the first reply arrives.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Inflates row i fresh from the adapter with no recycled view, skipping headers. This is not
     * the view on screen, but clicks on it still run the listeners the adapter attaches.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /**
     * performItemClick takes adapter positions, so the data index is shifted by the header count,
     * and the item id is read at that same shifted position.
     */
    private static void tapRow(ListView lv, int i) {
        int p = i + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, i), p, lv.getAdapter().getItemId(p));
    }

    /**
     * Waits until at least n rows exist, then demands exactly n, so a list that loads too many
     * rows fails instead of passing.
     */
    private static void loaded(ListView lv, int n) throws InterruptedException {
        idleMainUntil(() -> rows(lv) >= n, 5000);
        assertEquals(n, rows(lv));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest toast text, or null when none has been shown in this test; several tests
     * use null to prove that no warning appeared.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Formats today plus the offset without zero padding, e.g. 2024-3-1, which is how the
     * send-time label reads after a pick. LocalDate.toString gives 2024-03-01 instead, and the
     * tests use that form for the default and clamped dates.
     */
    private static String day(int plus) {
        LocalDate d = LocalDate.now().plusDays(plus);
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /**
     * Sets the newest date picker to today plus the offset and confirms it. DatePickerDialog
     * months are zero-based, hence the minus one, and idling the main looper lets the screen's
     * date callback run before anything is asserted.
     */
    private static void pickDate(int plus) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate t = LocalDate.now().plusDays(plus);
        d.updateDate(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the product picker: taps a product's order icon, sets the daily count with the dialog. */
    private static void chooseProduct(SelectedMilkTypeActivity s, int i, int adds, boolean sure) {
        // Each order icon opens the count dialog, which starts at one, so two adds give the 3 the
        // quick-order test expects.
        row(list(s, R.id.select_view_listView), i).findViewById(R.id.search_result_IV_order).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (int k = 0; k < adds; k++) d.findViewById(R.id.dialog_order_fenshu_IV_ADD).performClick();
        d.findViewById(sure ? R.id.dialog_order_fenshu_TV_Sure : R.id.dialog_order_fenshu_TV_Cancle).performClick();
    }

    /**
     * Adds an address on the server and returns its ua_id. A '+' in desc ends up as a space, so
     * Road+2 later shows on the order screen as BeijingChaoyangRoad 2, with city, county and
     * description run together.
     */
    private static int address(UserEntity u, String desc) throws Exception {
        return new JSONObject(call("User", "setaddressadd", "c_id=" + u.getId() + "&username=Wang&mobile="
                + u.getPhone_number() + "&city=Beijing&county=Chaoyang&add_desc=" + desc)).getJSONObject("list").getInt("ua_id");
    }

    /**
     * Returns the first order the server lists with status 1, which is the unpaid order the test
     * just made; it throws when that list is empty.
     */
    private static JSONObject unpaid(UserEntity u) throws Exception {
        return new JSONObject(call("Orders", "getorderinfo", "c_id=" + u.getId() + "&status=1")).getJSONArray("list").getJSONObject(0);
    }

    /**
     * Keeps the last ACTION_RED_POINT broadcast through reduce and returns its current_request
     * extra; get throws if no such broadcast was sent.
     */
    private static int redPoint(android.app.Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(b -> "ACTION_RED_POINT".equals(b.getAction()))
                .reduce((a, b) -> b).get().getIntExtra("current_request", 0);
    }


    @Test
    public void quickOrderGoesToTheServerAndThePayScreen() throws Exception {
        // Two addresses are added so the address picker has two rows, and picking row 1 proves
        // that the chosen address, not the first one, reaches the order.
        UserEntity u = login("13900070001");
        address(u, "Road+1");
        int home = address(u, "Road+2");
        ToOrderActivity order = open(ToOrderActivity.class, new Intent().putExtra("current_name", "快速下单"));
        assertEquals("快速下单", text(order, R.id.faster_order_TV_title));

        // Choosing a product is blocked until a brand is picked; the click only shows a toast.
        order.findViewById(R.id.choose_milk_type).performClick();
        assertEquals("请先选择品牌", toast());
        order.findViewById(R.id.choose_milk_pinpai).performClick();
        Intent started = next(order);
        SelectMilkPinPaiActivity brands = open(SelectMilkPinPaiActivity.class, started);
        // The brand list holds three rows, and the brand in row 1 is the one the order screen then
        // shows.
        loaded(list(brands, R.id.select_milk_pinpai), 3);
        tapRow(list(brands, R.id.select_milk_pinpai), 1);
        back(order, started, brands);
        assertEquals("青山乳业", text(order, R.id.faster_order_TV_PinPai));

        order.findViewById(R.id.choose_milk_type).performClick();
        started = next(order);
        SelectedMilkTypeActivity products = open(SelectedMilkTypeActivity.class, started);
        loaded(list(products, R.id.select_view_listView), 2);
        // Row 0 ends at count 3 and row 1 at count 1, over the default 30 days. The 450.00 total
        // means a daily sum of 15.00, that is, three of the first product plus one of the second.
        chooseProduct(products, 0, 2, true);
        chooseProduct(products, 1, 0, true);
        // The confirm button sets the chosen products as the picker's result, which back passes to
        // the order screen.
        products.findViewById(R.id.Order_View_IB_TO_ORDER_MilkType).performClick();
        back(order, started, products);
        ListView chosen = list(order, R.id.faster_order_LV_selected_milk);
        assertEquals(2, rows(chosen));
        assertEquals("3", text(row(chosen, 0), R.id.faster_order_milk_shuliang));
        assertEquals("共30天", text(order, R.id.order_milk_TV_milk_day));
        assertEquals("￥450.00", text(order, R.id.order_milk_TV_milk_price));

        // Opening the picker again and cancelling the count dialog must leave the two chosen
        // products as they were.
        order.findViewById(R.id.choose_milk_type).performClick();
        started = next(order);
        products = open(SelectedMilkTypeActivity.class, started);
        loaded(list(products, R.id.select_view_listView), 2);
        chooseProduct(products, 0, 1, false);
        products.findViewById(R.id.Order_View_IB_TO_ORDER_MilkType).performClick();
        back(order, started, products);
        chosen = list(order, R.id.faster_order_LV_selected_milk);
        assertEquals(2, rows(chosen));

        // Two minus taps take row 0 from 3 to 1, and one day-minus tap takes 30 days to 29. The
        // new 214.60 is 7.40 a day times 29; with the 15.00 daily sum above, that puts the first
        // product at 3.80 and the second at 3.60.
        row(chosen, 0).findViewById(R.id.milk_IV_jian).performClick();
        row(chosen, 0).findViewById(R.id.milk_IV_jian).performClick();
        assertEquals("1", text(row(chosen, 0), R.id.faster_order_milk_shuliang));
        order.findViewById(R.id.faster_order_IV_jian).performClick();
        assertEquals("￥214.60", text(order, R.id.order_milk_TV_milk_price));

        // Submitting before the send mode and the address are set is refused with a toast.
        order.findViewById(R.id.Order_View_IB_Sure_order).performClick();
        assertEquals("请先完善订单", toast());

        // The send-mode screen starts three days ahead. A pick two days ahead is rejected with a
        // toast naming the earliest allowed date, while a pick five days ahead is kept.
        order.findViewById(R.id.choose_sending_model).performClick();
        started = next(order);
        SelectSendModelActivity when = open(SelectSendModelActivity.class, started);
        assertEquals(LocalDate.now().plusDays(3).toString(), text(when, R.id.selected_TV_time));
        when.findViewById(R.id.selected_LL_send_time).performClick();
        pickDate(2);
        assertEquals("起送时间不能早于" + LocalDate.now().plusDays(3), toast());
        when.findViewById(R.id.selected_LL_send_time).performClick();
        pickDate(5);
        assertEquals(day(5), text(when, R.id.selected_TV_time));
        // The send-type label is filled from a server reply, so the test waits for it before it
        // opens the type list and picks the second entry.
        idleMainUntil(() -> text(when, R.id.select_TV_TYPE).length() > 0, 5000);
        when.findViewById(R.id.selected_LL_send_Type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("隔日配送", text(when, R.id.select_TV_TYPE));
        when.findViewById(R.id.Order_View_IB_sendModel).performClick();
        back(order, started, when);
        assertEquals(day(5) + "\n隔日配送", text(order, R.id.OrderView_TV_selectd_Model));

        order.findViewById(R.id.OrderView_LL_SelectAddress).performClick();
        started = next(order);
        // The address picker is started with a current_request extra the test expects to be 218;
        // picking row 1 returns the second address.
        assertEquals(218, started.getIntExtra("current_request", 0));
        MyAddressActivity where = open(MyAddressActivity.class, started);
        loaded(list(where, R.id.My_address_LV), 2);
        tapRow(list(where, R.id.My_address_LV), 1);
        back(order, started, where);
        assertEquals("BeijingChaoyangRoad 2", text(order, R.id.faster_order_TV_address));

        // With every part set, submitting creates the order on the server, launches the pay screen
        // with start_id 111, and finishes the order screen.
        order.findViewById(R.id.Order_View_IB_Sure_order).performClick();
        Intent pay = next(order);
        assertEquals(111, pay.getIntExtra("start_id", 0));
        JSONObject o = unpaid(u);
        // The server stores the same figures the screen showed: 214.60, 29 days, the ISO start
        // date, the chosen method, the second address, and goods 3 and 4 at one each.
        assertEquals(214.6, o.getDouble("order_money"), 0);
        assertEquals("29", o.getString("delivery_day"));
        assertEquals(LocalDate.now().plusDays(5).toString(), o.getString("start_time"));
        assertEquals("隔日配送", o.getString("method"));
        assertTrue(o.getString("address").endsWith("Road 2"));
        JSONArray goods = o.getJSONArray("order_goods");
        assertEquals(3, goods.getJSONObject(0).getInt("g_id"));
        assertEquals(1, goods.getJSONObject(0).getInt("g_num"));
        assertEquals(4, goods.getJSONObject(1).getInt("g_id"));
        assertEquals(1, goods.getJSONObject(1).getInt("g_num"));
        assertTrue(order.isFinishing());

        // The pay Intent alone is enough to build the pay screen, which shows the server's order
        // number, the total and both goods.
        CurrentOrderMessageActivity screen = open(CurrentOrderMessageActivity.class, pay);
        assertEquals("订单号：" + o.getString("order_sn"), text(screen, R.id.current_order_view_TV_orderNumber));
        assertEquals("实付款：￥214.60", text(screen, R.id.current_order_view_TV_order_Total_price));
        assertEquals(2, rows(list(screen, R.id.Current_Order_LV_order_milk)));
    }

    @Test
    public void orderThatCannotReachTheServerClosesItsProgressAndSaysSo() throws Exception {
        login("13900070021");
        SaleInformationActivity detail = open(SaleInformationActivity.class,
                new Intent().putExtra("current_milk", new Gson().fromJson("{g_id:3}", Milk.class)));
        // The product detail is opened by g_id only and fills its price label from a server reply.
        // Buy-now is pressed only after that label fills, so the order screen opens with the
        // product already chosen.
        idleMainUntil(() -> text(detail, R.id.information_TV_Price_xiang).length() > 0, 5000);
        detail.findViewById(R.id.Information_IV_Now_To_Pay).performClick();
        ToOrderActivity order = open(ToOrderActivity.class, next(detail));
        // Sets the private send-type and address fields to empty objects parsed from {} so that
        // submit gets past its completeness check without going through the send-mode and address
        // screens.
        for (String f : new String[] {"sendType", "CurrentAddress"}) {
            Field field = ToOrderActivity.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(order, new Gson().fromJson("{}", field.getType()));
        }
        // With the server unreachable, submit must show a progress dialog, then dismiss it on
        // failure, show the network-failure toast and keep the order screen open.
        whileServerGone(() -> {
            order.findViewById(R.id.Order_View_IB_Sure_order).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
            idleMainUntil(() -> "网络加载失败".equals(toast()), 5000);
            assertEquals("网络加载失败", toast());
            assertFalse(progress.isShowing());
            assertFalse(order.isFinishing());
        });
    }

    @Test
    public void everyDayCountDialogCountsWithPlusAndMinus() {
        // The count dialog is built on a bare Activity with null as its second argument, so only
        // its own plus and minus handling runs: starting at 1, three adds and one minus end at 3.
        Dialog d = new com.tordaro.order_milk.view.DialogSelect_fen_everyDay(Robolectric.buildActivity(Activity.class).setup().get(), null);
        d.show();
        for (int k = 0; k < 3; k++) d.findViewById(R.id.dialog_order_fenshu_IV_ADD).performClick();
        d.findViewById(R.id.dialog_order_fenshu_IV_jian).performClick();
        assertEquals("3", ((TextView) d.findViewById(R.id.dialog_order_fenshu_TV)).getText().toString());
    }

    @Test
    public void productPickerStillTakesAProductAfterAFailedRefresh() throws Exception {
        // The picker is opened directly with brand id 2 and an empty already-chosen list inside a
        // Bundle, without going through the brand screen.
        login("13900070008");
        Bundle brand = new Bundle();
        brand.putInt("pin_pai_id", 2);
        brand.putSerializable("current_milk_list", new ArrayList<GoodsData>());
        SelectedMilkTypeActivity products = open(SelectedMilkTypeActivity.class, new Intent().putExtra("current_milk_list", brand));
        ListView lv = list(products, R.id.select_view_listView);
        loaded(lv, 2);
        whileServerGone(() -> {
            // Sends a down at y 50, then a move every 20 px up to y 450, then an up: a 400 px
            // downward drag that starts a pull-to-refresh while the server is gone.
            long t = SystemClock.uptimeMillis();
            for (int y = 0; y <= 400; y += 20)
                lv.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 50 + y, 0));
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 450, 0));
            shadowOf(Looper.getMainLooper()).idle();
        });
        // After the failed refresh the list still takes taps: row 1 with one add comes back in the
        // result as g_id 4 at count 2.
        chooseProduct(products, 1, 1, true);
        products.findViewById(R.id.Order_View_IB_TO_ORDER_MilkType).performClick();
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(products).getResultIntent().getSerializableExtra("current_milk");
        assertEquals(4, ((GoodsData) chosen.get(0)).getG_id());
        assertEquals(2, ((GoodsData) chosen.get(0)).getG_num());
    }

    @Test
    public void payAnUnpaidOrderWithAVoucher() throws Exception {
        UserEntity u = login("13900070002");
        // Creates an unpaid order for 115 starting four days out directly on the server, then
        // builds the pay screen's Intent from the server's order detail, with the same extras the
        // unpaid list sends.
        int id = new JSONObject(call("Orders", "setorders", "c_id=" + u.getId() + "&ua_id=" + address(u, "Road+3")
                + "&g_id=1,2&g_num=1,2&method_id=1&delivery_day=10&order_money=115&starttime="
                + LocalDate.now().plusDays(4))).getJSONObject("list").getJSONObject("orders").getInt("id");
        Intent i = new Intent().putExtra("start_id", 222).putExtra("o_id", id + "").putExtra("will_pay_order",
                new Gson().fromJson(call("Orders", "getorderdefault", "o_id=" + id), JsonOrderMessage.class).getList());
        CurrentOrderMessageActivity pay = open(CurrentOrderMessageActivity.class, i);
        assertEquals("未使用", text(pay, R.id.current_order_view_TV_YouHuiJuan_price));
        assertEquals("实付款：￥115.00", text(pay, R.id.current_order_view_TV_order_Total_price));

        // Row 1 of the voucher list is a 100-minus-20 voucher. Tapping it makes the voucher screen
        // finish by itself, so the test waits for that before passing the result back.
        pay.findViewById(R.id.current_order_view_LL_selected_YouHuiJuan).performClick();
        Intent started = next(pay);
        MyNotice_YouHuiActivity vouchers = open(MyNotice_YouHuiActivity.class, started);
        ListView lv = list(vouchers, R.id.MyNotice_YouHui_LV);
        loaded(lv, 2);
        assertEquals("满100减20", text(row(lv, 1), R.id.my_you_hui_view_TV_name_use_or_not));
        tapRow(lv, 1);
        idleMainUntil(vouchers::isFinishing, 5000);
        back(pay, started, vouchers);
        // 115 less the 20 voucher gives 95.00. The server records real_money 95 and qnum 20, so a
        // pay screen rebuilt from a fresh detail shows the same voucher and total.
        assertEquals("20元", text(pay, R.id.current_order_view_TV_YouHuiJuan_price));
        assertEquals("实付款：￥95.00", text(pay, R.id.current_order_view_TV_order_Total_price));
        JSONObject detail = new JSONObject(call("Orders", "getorderdefault", "o_id=" + id)).getJSONObject("list");
        assertEquals(95, detail.getJSONObject("currentorder").getDouble("real_money"), 0);
        assertEquals(20, detail.getInt("qnum"));
        CurrentOrderMessageActivity again = open(CurrentOrderMessageActivity.class, new Intent(i).putExtra("will_pay_order",
                new Gson().fromJson(call("Orders", "getorderdefault", "o_id=" + id), JsonOrderMessage.class).getList()));
        assertEquals("20元", text(again, R.id.current_order_view_TV_YouHuiJuan_price));
        assertEquals("实付款：￥95.00", text(again, R.id.current_order_view_TV_order_Total_price));

        // The first pay attempt runs before the server marks the order paid, so the screen shows
        // the order as unpaid and it stays in the status-1 list.
        pay.findViewById(R.id.Current_Order_View_IV_ToPay).performClick();
        idleMainUntil(() -> !text(pay, R.id.current_order_view_TV_order_state).equals("待支付"), 5000);
        assertEquals("未支付", text(pay, R.id.current_order_view_TV_order_state));
        assertEquals("未支付", toast());
        assertEquals(id, unpaid(u).getInt("id"));

        // Once setPaid is set, the same button finishes the screen and sets the static
        // CAN_TO_ORDER flag. The test puts that flag back to false so later tests start clean, and
        // the server now reports status 2.
        server.setPaid(id);
        pay.findViewById(R.id.Current_Order_View_IV_ToPay).performClick();
        idleMainUntil(pay::isFinishing, 5000);
        assertEquals("支付成功", toast());
        assertTrue(SysApplication.CAN_TO_ORDER);
        SysApplication.CAN_TO_ORDER = false;
        assertEquals(2, new JSONObject(call("Orders", "getorderdefault", "o_id=" + id))
                .getJSONObject("list").getJSONObject("currentorder").getInt("status"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void messagesAndVouchersLoadPageAndClearTheRedDots() throws Exception {
        UserEntity u = login("13900070003");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both red-dot flags start true, so the test can see that opening messages clears only the
        // notice flag and opening vouchers later clears the voucher flag.
        SharedPreferencesUtils.saveBoolean(app, "notice", true);
        SharedPreferencesUtils.saveBoolean(app, "youhuijuan", true);

        // current_name 3 opens the screen as the message list, and 4 opens it as the voucher list.
        MyNotice_YouHuiActivity messages = open(MyNotice_YouHuiActivity.class, new Intent().putExtra("current_name", 3));
        assertEquals("我的消息", text(messages, R.id.top_title));
        ListView lv = list(messages, R.id.MyNotice_YouHui_LV);
        loaded(lv, 2);
        assertEquals("优惠券已到账", text(row(lv, 0), R.id.notice_title));
        assertFalse(SharedPreferencesUtils.getBoolean(app, "notice", true));
        assertTrue(SharedPreferencesUtils.getBoolean(app, "youhuijuan", false));
        // Opening messages sends a red-point broadcast whose value is checked here. A pull from
        // the end on the two-message list must then stop refreshing.
        assertEquals(10087, redPoint(app));
        PullToRefreshListView ptr = messages.findViewById(R.id.MyNotice_YouHui_LV);
        drag(ptr, true);
        assertFalse(ptr.isRefreshing());

        // Puts ten vouchers straight into the server's private vouchers map through reflection,
        // parsing each into the nested Voucher type with Gson. Ids 700301 to 700310 carry money 1
        // to 10 and a far-off expiry.
        Field f = MilkServer.class.getDeclaredField("vouchers");
        f.setAccessible(true);
        Class<?> type = Class.forName("milkserver.MilkServer$Voucher");
        for (int k = 1; k <= 10; k++)
            ((Map<Integer, Object>) f.get(server)).put(700300 + k, new Gson().fromJson("{vo_id:" + (700300 + k) + ",c_id:"
                    + u.getId() + ",vo_money:" + k + ",vo_title:'券" + k + "',vo_indate:'2099-01-01',total_money:'0'}", type));
        MyNotice_YouHuiActivity vouchers = open(MyNotice_YouHuiActivity.class, new Intent().putExtra("current_name", 4));
        assertEquals("优惠券", text(vouchers, R.id.top_title));
        lv = list(vouchers, R.id.MyNotice_YouHui_LV);
        // The user's two existing vouchers plus the ten added make twelve: the first page shows
        // ten, and a pull from the end loads the last two, with row 11 being the tenth voucher
        // added.
        loaded(lv, 10);
        drag((PullToRefreshListView) vouchers.findViewById(R.id.MyNotice_YouHui_LV), true);
        loaded(lv, 12);
        assertEquals("券10", text(row(lv, 11), R.id.my_you_hui_view_TV_name_use_or_not));
        // With no pay screen waiting for a result, tapping a voucher does not finish the screen,
        // unlike in the pay flow.
        tapRow(lv, 11);
        assertFalse(vouchers.isFinishing());
        assertFalse(SharedPreferencesUtils.getBoolean(app, "youhuijuan", true));
        assertEquals(10088, redPoint(app));
    }

    @Test
    public void threeDayRule() throws Exception {
        // compareTime is true only when the second date is at least three days after the first,
        // counting across month and year ends: the leap-year February case passes at three days
        // and fails at two, and an earlier second date is false. getFinishTime adds the days and
        // zero-pads, so the same start lands one day later in a non-leap year.
        TimeTools t = new TimeTools();
        assertTrue(t.compareTime("2024-2-27", "2024-3-1"));
        assertFalse(t.compareTime("2024-2-27", "2024-2-29"));
        assertTrue(t.compareTime("2026-12-30", "2027-1-2"));
        assertFalse(t.compareTime("2026-12-30", "2027-1-1"));
        assertFalse(t.compareTime("2026-5-10", "2026-5-1"));
        assertEquals("2024-03-01", t.getFinishTime("2024-2-27", 3));
        assertEquals("2023-03-02", t.getFinishTime("2023-2-27", 3));
        assertEquals("2027-01-02", t.getFinishTime("2026-12-30", 3));

        login("13900070004");
        // A preset selected_time nine days out is shown as given. Picking three days ahead is
        // allowed with no toast, while yesterday is replaced by the ISO date three days ahead and
        // a toast.
        SelectSendModelActivity when = open(SelectSendModelActivity.class, new Intent().putExtra("selected_time", day(9)));
        assertEquals(day(9), text(when, R.id.selected_TV_time));
        when.findViewById(R.id.selected_LL_send_time).performClick();
        pickDate(3);
        assertEquals(day(3), text(when, R.id.selected_TV_time));
        assertNull(toast());
        when.findViewById(R.id.selected_LL_send_time).performClick();
        pickDate(-1);
        assertEquals(LocalDate.now().plusDays(3).toString(), text(when, R.id.selected_TV_time));
        assertEquals("起送时间不能早于" + LocalDate.now().plusDays(3), toast());
    }

    @Test
    public void sendModeScreenTakesAServerWithNoModes() throws Exception {
        // Writes the seed with an empty sendtypes array to a temp file and sets the
        // milkserver.seed property only while a second server starts on any free port. The
        // property is cleared and the file deleted as soon as start returns, so nothing started
        // later sees them.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        Path noModes = Files.createTempFile("seed", ".json");
        Files.write(noModes, seed.put("sendtypes", new JSONArray()).toString().getBytes("UTF-8"));
        System.setProperty("milkserver.seed", noModes.toString());
        MilkServer other = MilkServer.start(0);
        System.clearProperty("milkserver.seed");
        Files.delete(noModes);
        // The static SERVER address is pointed at the second server; the finally block restores it
        // and stops that server even if an assertion fails.
        String was = SysApplication.SERVER;
        SysApplication.SERVER = "127.0.0.1:" + other.port();
        try {
            SelectSendModelActivity when = open(SelectSendModelActivity.class, new Intent());
            // The screen's send-mode broadcast is taken as the sign that the empty reply was
            // handled. After it, the type label stays blank and confirm does not close the screen.
            idleMainUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(b -> "com.dingnai.sendmodel".equals(b.getAction())), 5000);
            assertEquals("", text(when, R.id.select_TV_TYPE));
            when.findViewById(R.id.Order_View_IB_sendModel).performClick();
            assertFalse(when.isFinishing());
        } finally {
            SysApplication.SERVER = was;
            other.stop();
        }
    }

    @Test
    public void orderTotalIsPriceTimesCountTimesDaysInTwoDecimals() throws Exception {
        // StringtWoPoint rounds to two places with grouping: 0.1 + 0.2 prints 0.30 even though the
        // double sum is slightly above 0.3, 3.8 * 30 prints 114.00, and 1387 gets a thousands
        // comma.
        assertEquals("2.50", Tools.StringtWoPoint(2.5));
        assertEquals("0.30", Tools.StringtWoPoint(0.1 + 0.2));
        assertEquals("114.00", Tools.StringtWoPoint(3.8 * 30));
        assertEquals("1,387.00", Tools.StringtWoPoint(1387));

        login("13900070005");
        // Buy-now from product 3 opens the order screen with that product at one a day for 30
        // days, so 3.8 * 30 = 114.00.
        SaleInformationActivity detail = open(SaleInformationActivity.class,
                new Intent().putExtra("current_milk", new Gson().fromJson("{g_id:3}", Milk.class)));
        idleMainUntil(() -> text(detail, R.id.information_TV_Price_xiang).length() > 0, 5000);
        detail.findViewById(R.id.Information_IV_Now_To_Pay).performClick();
        Intent i = next(detail);
        assertEquals("去下单", i.getStringExtra("current_name"));
        ToOrderActivity order = open(ToOrderActivity.class, i);
        assertEquals("青山乳业", text(order, R.id.faster_order_TV_PinPai));
        assertEquals("￥114.00", text(order, R.id.order_milk_TV_milk_price));
        ListView chosen = list(order, R.id.faster_order_LV_selected_milk);
        // Plus makes it two a day, 228.00. Three minus taps from 2 stop at 1, so the count never
        // drops below one. Then 31 days gives 3.8 * 31 = 117.80, and the half-year tab gives 3.8 *
        // 365 = 1387.00.
        row(chosen, 0).findViewById(R.id.milk_IV_Add).performClick();
        assertEquals("￥228.00", text(order, R.id.order_milk_TV_milk_price));
        assertEquals("每天2份", text(row(list(order, R.id.milk_message_LV_type), 0), R.id.order_milk_TV_milk_shuliang));
        for (int k = 0; k < 3; k++) row(chosen, 0).findViewById(R.id.milk_IV_jian).performClick();
        assertEquals("1", text(row(chosen, 0), R.id.faster_order_milk_shuliang));
        order.findViewById(R.id.faster_order_IV_Add).performClick();
        assertEquals("共31天", text(order, R.id.order_milk_TV_milk_day));
        assertEquals("￥117.80", text(order, R.id.order_milk_TV_milk_price));
        order.findViewById(R.id.faster_order_TV_HalfYear).performClick();
        assertEquals("￥1,387.00", text(order, R.id.order_milk_TV_milk_price));
    }

    @Test
    public void twoDecimalPriceStillParsesWhereTheLocaleWritesACommaDecimal() {
        // Switches the default locale to German, where decimal formatting writes a comma, and
        // checks that saveTwoPoint still returns plain numbers. The finally block restores the old
        // locale so later tests are not affected.
        java.util.Locale was = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            assertEquals(3.5, Tools.saveTwoPoint(3.5), 0);
            assertEquals(0.3, Tools.saveTwoPoint(0.1 + 0.2), 0);
        } finally {
            java.util.Locale.setDefault(was);
        }
    }

    @Test
    public void daysStayWithin10And365() throws Exception {
        login("13900070006");
        ToOrderActivity order = open(ToOrderActivity.class, new Intent().putExtra("current_name", "快速下单"));
        // From the default 30, twenty minus taps land exactly on 10 with no toast; only a tap made
        // while already at 10 shows the minimum-days toast.
        for (int k = 0; k < 20; k++) order.findViewById(R.id.faster_order_IV_jian).performClick();
        assertEquals("10", text(order, R.id.faster_order_TV_tianshu));
        assertNull(toast());
        order.findViewById(R.id.faster_order_IV_jian).performClick();
        assertEquals("10", text(order, R.id.faster_order_TV_tianshu));
        assertEquals("您好，我们的最低起订天数为10天", toast());
        // Half-year plus one more day stays at 365. Tapping the selected two-month tab a second
        // time falls back to 30, and three months sets 90 and moves the selected state to that
        // tab.
        order.findViewById(R.id.faster_order_TV_HalfYear).performClick();
        order.findViewById(R.id.faster_order_IV_Add).performClick();
        assertEquals("365", text(order, R.id.faster_order_TV_tianshu));
        order.findViewById(R.id.faster_order_TV_TwoMonth).performClick();
        order.findViewById(R.id.faster_order_TV_TwoMonth).performClick();
        assertEquals("30", text(order, R.id.faster_order_TV_tianshu));
        order.findViewById(R.id.faster_order_TV_ThreeMonth).performClick();
        assertEquals("90", text(order, R.id.faster_order_TV_tianshu));
        assertFalse(order.findViewById(R.id.faster_order_TV_OneMonth).isSelected());
        assertTrue(order.findViewById(R.id.faster_order_TV_ThreeMonth).isSelected());

        // The same day rules are checked on a SelectedSendTianshuListener wired by hand to a
        // freshly inflated dialog_sending layout. It stops at 10 and at 365, falls back to 30 when
        // the selected tab is tapped again, and sets 60 for tabs[1].
        View d = LayoutInflater.from(order).inflate(R.layout.dialog_sending, null);
        TextView[] tabs = { d.findViewById(R.id.sending_dialog_OneMonth), d.findViewById(R.id.sending_dialog_TwoMonth),
                d.findViewById(R.id.sending_dialog_ThreeMonth), d.findViewById(R.id.sending_dialog_Half_Year) };
        SelectedSendTianshuListener days = new SelectedSendTianshuListener(tabs, d.findViewById(R.id.xudan_TV_tianshu));
        for (TextView tab : tabs) tab.setOnClickListener(days);
        d.findViewById(R.id.xudan_IV_jian).setOnClickListener(days);
        d.findViewById(R.id.xudan_IV_add).setOnClickListener(days);
        for (int k = 0; k < 25; k++) d.findViewById(R.id.xudan_IV_jian).performClick();
        assertEquals(10, days.getTianshu());
        assertEquals("10", text(d, R.id.xudan_TV_tianshu));
        d.findViewById(R.id.xudan_IV_add).performClick();
        assertEquals(11, days.getTianshu());
        tabs[3].performClick();
        d.findViewById(R.id.xudan_IV_add).performClick();
        assertEquals(365, days.getTianshu());
        tabs[3].performClick();
        assertEquals(30, days.getTianshu());
        tabs[1].performClick();
        assertEquals(60, days.getTianshu());
        assertEquals("60", text(d, R.id.xudan_TV_tianshu));
    }

    @Test
    public void messagesStopLoadingWhenTheServerFails() throws Exception {
        login("13900070007");
        // With the server gone, opening the message list shows a progress dialog, which must close
        // once the request fails.
        whileServerGone(() -> {
            MyNotice_YouHuiActivity messages = open(MyNotice_YouHuiActivity.class, new Intent().putExtra("current_name", 3));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof android.app.ProgressDialog);
            idleMainUntil(() -> !progress.isShowing(), 5000);
            assertFalse(progress.isShowing());
        });
    }
}
