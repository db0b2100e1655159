/*
 * Checks the order lists on the main screen's orders tab, the history screen, the order detail
 * screen, and the review and feedback screens against the server. Orders are created and moved
 * between states with direct server calls (create, pay, cancel, pause). Then a main activity is
 * built, a tab is tapped, and the visible PullToRefreshListView is found by walking the fragment
 * container. Rows are taken from the laid-out list after the looper is idled in 100 ms steps, so
 * taps land on what a user would see. Failure paths run inside whileServerGone and check that
 * progress dialogs close and a toast appears.
 */
package com.tordaro.order_milk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordaro.order_milk.entity.JsonOrderMessage;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.entity.UserEntity;
import java.time.Duration;
import java.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderListJobsTest extends AppTestBase {

    /**
     * Adds one address, then n orders with the same goods, money 115 and 10 days, starting
     * startInDays from today. A negative offset puts the start in the past, which puts paid orders
     * into the sending list. Ids come back in creation order, so the last one is the newest.
     */
    private static int[] orders(UserEntity u, int n, int startInDays) throws Exception {
        String addr = new JSONObject(call("User", "setaddressadd", "c_id=" + u.getId()
                + "&username=Li&mobile=" + u.getPhone_number() + "&city=Beijing&add_desc=Road+1"))
                .getJSONObject("list").getString("ua_id");
        int[] ids = new int[n];
        for (int i = 0; i < n; i++)
            ids[i] = new JSONObject(call("Orders", "setorders", "c_id=" + u.getId() + "&ua_id=" + addr
                    + "&g_id=1,2&g_num=1,2&method_id=1&delivery_day=10&order_money=115&starttime="
                    + LocalDate.now().plusDays(startInDays))).getJSONObject("list").getJSONObject("orders").getInt("id");
        return ids;
    }

    /**
     * setPaid comes before payOrder; paying an order that was not set paid leaves it unpaid, as
     * the pay-screen test shows.
     */
    private static void pay(int id) throws Exception {
        server.setPaid(id);
        call("Orders", "payOrder", "o_id=" + id);
    }

    /**
     * Reads the status straight from the server; the tests expect 1 for unpaid, 2 once paid and -1
     * once cancelled.
     */
    private static int status(int id) throws Exception {
        return new JSONObject(call("Orders", "getorderdefault", "o_id=" + id))
                .getJSONObject("list").getJSONObject("currentorder").getInt("status");
    }

    private static OrderMessage detail(int id) throws Exception {
        return new Gson().fromJson(call("Orders", "getorderdefault", "o_id=" + id), JsonOrderMessage.class).getList();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new main activity on every call, taps a bottom button and idles, so the tab's
     * fragment and its first request have started.
     */
    private static MainFragmentActivity tab(int button) {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(button).performClick();
        idle();
        return main;
    }

    /**
     * Returns the list inside the first visible child of the fragment container, or null. The
     * orders tab keeps its four lists as siblings and shows one at a time.
     */
    private static PullToRefreshListView shown(Activity main) {
        ViewGroup box = main.findViewById(R.id.orderview_fragment_contenter);
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i).getVisibility() == View.VISIBLE)
                return ptr(box.getChildAt(i));
        return null;
    }

    /**
     * Searches depth-first for the first PullToRefreshListView; a child subtree that holds one is
     * searched again to return it.
     */
    private static PullToRefreshListView ptr(View v) {
        if (v instanceof PullToRefreshListView) return (PullToRefreshListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (ptr(((ViewGroup) v).getChildAt(i)) != null) return ptr(((ViewGroup) v).getChildAt(i));
        return null;
    }

    private static int rows(PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The row on screen (after a layout pass), as the user sees and taps it. */
    private static View row(PullToRefreshListView p, int i) {
        // Lays the list out, then scrolls in 100 px steps, at most 30 times, until the row sits
        // before the last visible position and is fully placed. The test fails if the row is
        // hidden or has no height.
        frames();
        ListView lv = p.getRefreshableView();
        int at = i + lv.getHeaderViewsCount();
        for (int k = 0; k < 30 && (at < lv.getFirstVisiblePosition() || at >= lv.getLastVisiblePosition()); k++) {
            lv.scrollListBy(at < lv.getFirstVisiblePosition() ? -100 : 100);
            frames();
        }
        // Child indexes count from the first visible position, not from the start of the adapter.
        View v = lv.getChildAt(at - lv.getFirstVisiblePosition());
        assertTrue(v.isShown() && v.getHeight() > 0);
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the on-screen row, passing the data index i as the id instead of the adapter's item
     * id.
     */
    private static void click(PullToRefreshListView p, int i) {
        ListView lv = p.getRefreshableView();
        lv.performItemClick(row(p, i), i + lv.getHeaderViewsCount(), i);
    }

    /**
     * Moves the main looper clock on by 100 ms so that posted layout and scroll work runs.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }


    private static Intent started(Activity a) throws InterruptedException {
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Clears toasts before the tap so a toast from an earlier step cannot end the wait; returns
     * the first toast seen within 5 s, or null.
     */
    private static String toastAfter(Runnable tap) throws InterruptedException {
        ShadowToast.reset();
        tap.run();
        idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The tap must show a ProgressDialog with the given message, or the cast or the assert fails,
     * and that dialog must close within 3 s.
     */
    private static void progressClosesAfter(String message, Runnable tap) throws InterruptedException {
        tap.run();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(progress).getMessage().toString());
        idleMainUntil(() -> !progress.isShowing(), 3000);
        assertFalse(progress.isShowing());
    }

    /**
     * Builds a detail screen without the server from a hand-made order: qnum inside currentorder
     * is the chosen voucher id, real_money is 105, and there are no goods.
     */
    private static SendingOrderMessageActivity detail(int request, int status, int isPause, int voucherId) {
        OrderMessage m = new Gson().fromJson("{currentorder:{status:" + status + ",is_pause:" + isPause + ",qnum:" + voucherId
                + ",order_money:115,real_money:105},goods:[],qnum:10}", OrderMessage.class);
        Intent in = new Intent().putExtra("current_request", request).putExtra("order_id", m);
        return Robolectric.buildActivity(SendingOrderMessageActivity.class, in).setup().get();
    }

    private static String shows(Activity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidListCancelsAnOrderAndOpensPay() throws Exception {
        // With no current user, the orders tab launches the login screen instead of loading lists.
        SysApplication.CurrentUser = null;
        MainFragmentActivity out = tab(R.id.btn_order_view);
        assertEquals(LoginActivity.class.getName(), started(out).getComponent().getClassName());

        UserEntity u = login("13900030001");
        // The list puts the newest order first, so row 0 is ids[1], and its number ends with that
        // id zero-padded to five digits.
        int[] ids = orders(u, 2, 5);
        MainFragmentActivity main = tab(R.id.btn_order_view);
        PullToRefreshListView list = shown(main);
        idleMainUntil(() -> rows(list) == 2, 5000);
        assertEquals(2, rows(list));
        assertTrue(text(row(list, 0), R.id.orderview_TV_orderNumber).endsWith(String.format("%05d", ids[1])));
        assertEquals("￥115.00", text(row(list, 0), R.id.orderview_TV_ordermoney));

        // Cancelling row 0 removes it from the list and sets only that order to -1 on the server;
        // the other order stays unpaid.
        row(list, 0).findViewById(R.id.item_will_pay_IV_qiutorder).performClick();
        idleMainUntil(() -> rows(list) == 1, 5000);
        assertEquals(1, rows(list));
        assertEquals(-1, status(ids[1]));
        assertEquals(1, status(ids[0]));

        // Pay on the unpaid row starts the pay screen with start_id 222, the id as a string, and
        // the order detail carrying both goods.
        row(list, 0).findViewById(R.id.item_will_pay_IV_TO_PAY).performClick();
        Intent pay = started(main);
        assertEquals(CurrentOrderMessageActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(222, pay.getIntExtra("start_id", 0));
        assertEquals("" + ids[0], pay.getStringExtra("o_id"));
        OrderMessage m = (OrderMessage) pay.getSerializableExtra("will_pay_order");
        assertEquals(ids[0], m.getCurrentorder().getId());
        assertEquals(2, m.getGoods().size());
    }

    @Test
    public void ordersTabSwitchesListsAndOpensAnOrderToDeliver() throws Exception {
        UserEntity u = login("13900030002");
        // One unpaid order, two paid ones starting in four days, and two paid ones that started
        // yesterday (the first paused today) give tab counts of 1, 2, 1 and 1.
        orders(u, 1, 3);
        int[] ahead = orders(u, 2, 4), running = orders(u, 2, -1);
        JSONObject voucher = new JSONObject(call("User", "VoucherList", "UserId=" + u.getId())).getJSONArray("list").getJSONObject(0);
        // The user's first voucher is attached to ahead[0] before payment, and the detail later
        // shows its value in yuan.
        call("Orders", "chooseVoucher", "order_id=" + ahead[0] + "&num_id=" + voucher.getInt("vo_id"));
        for (int id : ahead) pay(id);
        for (int id : running) pay(id);
        call("Orders", "pauseDispatch", "order_id=" + running[0] + "&pause_time=" + LocalDate.now());
        MainFragmentActivity main = tab(R.id.btn_order_view);
        int[] tabs = {R.id.orderView_IV_WillPay, R.id.orderView_IV_Will_send, R.id.orderView_IV_Sending, R.id.orderView_IV_Pausebutton};
        int[] counts = {1, 2, 1, 1};
        // Visits the tabs out of order and returns to one, checking after each switch that the
        // list reloads and exactly one tab is selected. The loop ends on the to-deliver tab.
        for (int i : new int[] {1, 2, 3, 0, 1}) {
            main.findViewById(tabs[i]).performClick();
            idle();
            PullToRefreshListView list = shown(main);
            idleMainUntil(() -> rows(list) == counts[i], 5000);
            assertEquals(counts[i], rows(list));
            for (int j = 0; j < 4; j++)
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
        }

        PullToRefreshListView toDeliver = shown(main);
        // Row 1 is the older to-deliver order, ahead[0], the one that carries the voucher; its
        // detail opens with request 100.
        click(toDeliver, 1);
        Intent intent = started(main);
        assertEquals(SendingOrderMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("current_request", 0));
        SendingOrderMessageActivity d = Robolectric.buildActivity(SendingOrderMessageActivity.class, intent).setup().get();
        assertTrue(shows(d, R.id.sending_order_message_TV_OrderNum)
                .endsWith(String.format("%05d", ahead[0])));
        assertEquals("待配送", shows(d, R.id.sending_order_message_TV_Order_status));
        assertEquals("王师傅\t13800000001", shows(d, R.id.sending_order_message_TV_Send_persion));
        assertEquals("10天", shows(d, R.id.sending_order_message_TV_tianshu));
        assertEquals(voucher.getInt("vo_money") + "元", shows(d, R.id.sending_order_youhuijuan_status));
        assertEquals("105.00元", shows(d, R.id.sending_order_real_money));
        assertEquals(2, ((ListView) d.findViewById(R.id.sending_LV_order_milk)).getAdapter().getCount());
    }

    @Test
    public void ordersTabKeepsFourListsWhenRecreated() throws Exception {
        login("13900030011");
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        c.get().findViewById(R.id.btn_order_view).performClick();
        idle();
        // Recreating the activity after the orders tab is shown must leave exactly four lists in
        // the container.
        c.recreate();
        idle();
        ViewGroup box = c.get().findViewById(R.id.orderview_fragment_contenter);
        assertEquals(4, box.getChildCount());
    }

    @Test
    public void rowsStillOpenAfterAFailedRefreshAndALeftScreenTakesNoReply() throws Exception {
        UserEntity u = login("13900030009");
        int running = orders(u, 1, -1)[0];
        pay(running);
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = c.get();
        main.findViewById(R.id.btn_order_view).performClick();
        idle();
        main.findViewById(R.id.orderView_IV_Sending).performClick();
        idle();
        PullToRefreshListView delivering = shown(main);
        idleMainUntil(() -> rows(delivering) == 1, 5000);
        // A failed pull-down refresh must end and leave the loaded row clickable; the row then
        // opens with request 103.
        whileServerGone(() -> {
            drag(delivering, false);
            idleMainUntil(() -> !delivering.isRefreshing(), 5000);
        });
        click(delivering, 0);
        assertEquals(103, started(main).getIntExtra("current_request", 0));

        // A second click starts a detail load with a progress dialog. Destroying the activity must
        // dismiss it, and a refresh broadcast sent afterwards must not open a new dialog.
        click(delivering, 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        c.pause().stop().destroy();
        idleMainUntil(() -> !progress.isShowing(), 5000);
        assertFalse(progress.isShowing());
        main.getApplicationContext().sendBroadcast(new Intent("TO_REFRESH_ORDER_LIST"));
        idle();
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unpaidListPagesByTen() throws Exception {
        UserEntity u = login("13900030003");
        orders(u, 10, 5);
        PullToRefreshListView list = shown(tab(R.id.btn_order_view));
        idleMainUntil(() -> rows(list) == 10, 5000);
        // Ten orders fill one page with both pull directions on. A pull from the end that brings
        // nothing switches the list to pull-from-start only.
        assertEquals(Mode.BOTH, list.getMode());
        drag(list, true);
        idleMainUntil(() -> list.getMode() != Mode.BOTH, 5000);
        assertEquals(10, rows(list));
        assertEquals(Mode.PULL_FROM_START, list.getMode());

        // A new order plus a pull-down refresh turn both directions back on and put the newest at
        // row 0, while still showing one page of 10. The next pull from the end loads the 11th row
        // and turns pull-from-end off again.
        int newest = orders(u, 1, 5)[0];
        drag(list, false);
        idleMainUntil(() -> list.getMode() == Mode.BOTH, 5000);
        assertEquals(10, rows(list));
        assertTrue(text(row(list, 0), R.id.orderview_TV_orderNumber).endsWith(String.format("%05d", newest)));
        drag(list, true);
        idleMainUntil(() -> rows(list) == 11, 5000);
        assertEquals(11, rows(list));
        assertEquals(Mode.PULL_FROM_START, list.getMode());
    }

    @Test
    public void pullUpEndsWhenTheFirstLoadFailed() throws Exception {
        login("13900030010");
        // With every first load failed, a pull from the end on each paid-order tab must still stop
        // refreshing within 3 s.
        whileServerGone(() -> {
            MainFragmentActivity main = tab(R.id.btn_order_view);
            for (int button : new int[] {R.id.orderView_IV_Will_send, R.id.orderView_IV_Sending, R.id.orderView_IV_Pausebutton}) {
                main.findViewById(button).performClick();
                idle();
                PullToRefreshListView list = shown(main);
                assertEquals(Mode.BOTH, list.getMode());
                drag(list, true);
                idleMainUntil(() -> !list.isRefreshing(), 3000);
                assertFalse(list.isRefreshing());
            }
        });
    }

    @Test
    public void historyPagesAndOpensAnOrder() throws Exception {
        UserEntity u = login("13900030004");
        // Five paid orders that started thirty days ago and six cancelled ones make 11 history
        // rows. The cancelled ones are newer, so they take rows 0 to 5, and row 10 is done[0].
        int[] done = orders(u, 5, -30), cancelled = orders(u, 6, 5);
        for (int id : done) pay(id);
        for (int id : cancelled) call("Orders", "cancelOrders", "order_id=" + id);
        MainFragmentActivity main = tab(R.id.btn_me_view);
        main.findViewById(R.id.Me_Fragment_TV_HistoryOrder).performClick();
        HistoryOrderActivity h = Robolectric.buildActivity(HistoryOrderActivity.class, started(main)).setup().get();
        PullToRefreshListView list = h.findViewById(R.id.history_order);
        idleMainUntil(() -> rows(list) == 10, 5000);
        assertEquals(10, rows(list));
        assertEquals("已取消", text(row(list, 0), R.id.shifukuan_price));
        // The second child of the row's goods column is the second goods line, at two a day.
        assertEquals("每天2份", text(((ViewGroup) row(list, 0).findViewById(R.id.left_LinearLayout_content)).getChildAt(1), R.id.goods_fenshu));
        drag(list, true);
        idleMainUntil(() -> rows(list) == 11, 5000);
        assertEquals(11, rows(list));
        assertEquals("实付款:115.00", text(row(list, 10), R.id.shifukuan_price));
        // A pull from the end with nothing left shows its toast at once, without idling the
        // looper.
        ShadowToast.reset();
        drag(list, true);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());

        click(list, 10);
        Intent intent = started(h);
        assertEquals(101, intent.getIntExtra("current_request", 0));
        SendingOrderMessageActivity d = Robolectric.buildActivity(SendingOrderMessageActivity.class, intent).setup().get();
        assertEquals("已完成", shows(d, R.id.sending_order_message_TV_Order_status));
        assertTrue(shows(d, R.id.sending_order_message_TV_OrderNum)
                .endsWith(String.format("%05d", done[0])));
        click(list, 0);
        d = Robolectric.buildActivity(SendingOrderMessageActivity.class, started(h)).setup().get();
        // A cancelled order's detail shows its status and 0.0 as the amount paid.
        assertEquals("已取消", shows(d, R.id.sending_order_message_TV_status));
        assertEquals("0.0 元", shows(d, R.id.sending_order_real_money));

        // A failed pull-down keeps the eleven rows already loaded, and tapping them still opens
        // details.
        whileServerGone(() -> {
            assertEquals("加载失败", toastAfter(() -> drag(list, false)));
        });
        assertEquals(11, rows(list));
        click(list, 0);
        d = Robolectric.buildActivity(SendingOrderMessageActivity.class, started(h)).setup().get();
        assertEquals("已取消", shows(d, R.id.sending_order_message_TV_status));
    }

    @Test
    public void likesAndReviewsTheDeliveryman() throws Exception {
        UserEntity u = login("13900030005");
        int id = orders(u, 1, 4)[0];
        pay(id);
        Intent in = new Intent().putExtra("current_request", 100).putExtra("order_id", detail(id));
        SendingOrderMessageActivity d = Robolectric.buildActivity(SendingOrderMessageActivity.class, in).setup().get();
        // The first like succeeds and a second like on the same order is refused.
        assertEquals("点赞成功", toastAfter(() -> d.findViewById(R.id.zanyige).performClick()));
        assertEquals("您已经赞过了", toastAfter(() -> d.findViewById(R.id.zanyige).performClick()));

        // The review button opens the advice screen with current_name 444 and shopper id 1. An
        // empty submit is refused and keeps the screen open; a filled one saves and finishes the
        // screen.
        d.findViewById(R.id.qu_ping_lun).performClick();
        Intent review = started(d);
        assertEquals(444, review.getIntExtra("current_name", 0));
        assertEquals(1, review.getIntExtra("shopper_id", 0));
        AdviceToUsActivity a = Robolectric.buildActivity(AdviceToUsActivity.class, review).setup().get();
        assertEquals("评价送奶员", shows(a, R.id.top_title));
        assertEquals("请认真填写", toastAfter(() -> a.findViewById(R.id.Advice_view_Commit).performClick()));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.Advice_view_ET_content)).setText("送得很准时");
        assertEquals("保存成功", toastAfter(() -> a.findViewById(R.id.Advice_view_Commit).performClick()));
        assertTrue(a.isFinishing());
        // Reviews come back newest first, so index 0 is the one just saved.
        JSONObject c = new JSONObject(call("User", "GetPingLunList", "UserId=" + u.getId())).getJSONArray("list").getJSONObject(0);
        assertEquals("送得很准时", c.getString("comment"));
        assertEquals("1", c.getString("shopper_id"));

        int[] running = orders(u, 2, -1);
        for (int r : running) pay(r);
        call("Orders", "pauseDispatch", "order_id=" + running[0] + "&pause_time=" + LocalDate.now());
        MainFragmentActivity main = tab(R.id.btn_order_view);
        // The review icon on the sending and paused rows posts a comment with the shopper id the
        // server gives for running[0]; each pass checks the newest review at index 0.
        for (int button : new int[] {R.id.orderView_IV_Sending, R.id.orderView_IV_Pausebutton}) {
            main.findViewById(button).performClick();
            idle();
            PullToRefreshListView list = shown(main);
            idleMainUntil(() -> rows(list) == 1, 5000);
            row(list, 0).findViewById(R.id.orderview_IV_sending_pingjia).performClick();
            AdviceToUsActivity fromList = Robolectric.buildActivity(AdviceToUsActivity.class, started(main)).setup().get();
            ((EditText) fromList.findViewById(R.id.Advice_view_ET_content)).setText("列表 " + button);
            assertEquals("保存成功", toastAfter(() -> fromList.findViewById(R.id.Advice_view_Commit).performClick()));
            c = new JSONObject(call("User", "GetPingLunList", "UserId=" + u.getId())).getJSONArray("list").getJSONObject(0);
            assertEquals("列表 " + button, c.getString("comment"));
            assertEquals("" + detail(running[0]).getCurrentorder().getShopper_id(), c.getString("shopper_id"));
        }
    }

    @Test
    public void sendsFeedbackFromTheMeTab() throws Exception {
        login("13900030006");
        MainFragmentActivity main = tab(R.id.btn_me_view);
        main.findViewById(R.id.Me_Fragment_TV_Advice).performClick();
        Intent intent = started(main);
        // Opened from the Me tab without current_name, the advice screen acts as general feedback,
        // with its own title and thank-you toast.
        assertFalse(intent.hasExtra("current_name"));
        AdviceToUsActivity a = Robolectric.buildActivity(AdviceToUsActivity.class, intent).setup().get();
        assertEquals("意见反馈", shows(a, R.id.top_title));
        ((EditText) a.findViewById(R.id.Advice_view_ET_content)).setText("希望增加晚间配送");
        assertEquals("感谢您的反馈", toastAfter(() -> a.findViewById(R.id.Advice_view_Commit).performClick()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void listsMyReviews() throws Exception {
        UserEntity u = login("13900030007");
        // Two reviews added in order are listed in reverse, newest first.
        call("User", "AddPingLun", "UserId=" + u.getId() + "&shopper_id=1&comment=first");
        call("User", "AddPingLun", "UserId=" + u.getId() + "&shopper_id=1&comment=second");
        MainFragmentActivity main = tab(R.id.btn_me_view);
        main.findViewById(R.id.Me_Fragment_TV_MyPingLun).performClick();
        MyPingLunActivity a = Robolectric.buildActivity(MyPingLunActivity.class, started(main)).setup().get();
        ListView lv = a.findViewById(R.id.MyPingLun_LV);
        idleMainUntil(() -> lv.getAdapter() != null, 5000);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("second", text(lv.getAdapter().getView(0, null, lv), R.id.pinglun_View_content));
        assertEquals("first", text(lv.getAdapter().getView(1, null, lv), R.id.pinglun_View_content));
    }

    @Test
    public void progressClosesWhenTheServerFails() throws Exception {
        UserEntity u = login("13900030008");
        // Puts one order in each of the unpaid, to-deliver and paused lists and loads all three
        // while the server is up, so their rows exist once it goes away.
        orders(u, 1, 5);
        pay(orders(u, 1, 5)[0]);
        int paused = orders(u, 1, -1)[0];
        pay(paused);
        call("Orders", "pauseDispatch", "order_id=" + paused + "&pause_time=" + LocalDate.now());
        MainFragmentActivity main = tab(R.id.btn_order_view);
        PullToRefreshListView unpaid = shown(main);
        idleMainUntil(() -> rows(unpaid) == 1, 5000);
        main.findViewById(R.id.orderView_IV_Will_send).performClick();
        idle();
        PullToRefreshListView toDeliver = shown(main);
        idleMainUntil(() -> rows(toDeliver) == 1, 5000);
        main.findViewById(R.id.orderView_IV_Pausebutton).performClick();
        idle();
        PullToRefreshListView pausedList = shown(main);
        idleMainUntil(() -> rows(pausedList) == 1, 5000);
        // Each action on a loaded row must show its progress message, close it on failure and
        // toast. A failed cancel keeps the row, and a failed pay load starts nothing. The review
        // list, built with no Intent, follows the same rule.
        whileServerGone(() -> {
            progressClosesAfter("加载当前订单信息...", () -> click(pausedList, 0));
            assertEquals("订单加载失败！", ShadowToast.getTextOfLatestToast());
            main.findViewById(R.id.orderView_IV_Will_send).performClick();
            idle();
            progressClosesAfter("加载当前订单信息...", () -> click(toDeliver, 0));
            assertEquals("订单加载失败！", ShadowToast.getTextOfLatestToast());
            main.findViewById(R.id.orderView_IV_WillPay).performClick();
            idle();
            progressClosesAfter("正在取消...", () -> row(unpaid, 0).findViewById(R.id.item_will_pay_IV_qiutorder).performClick());
            assertEquals("取消失败", ShadowToast.getTextOfLatestToast());
            assertEquals(1, rows(unpaid));
            progressClosesAfter("加载当前订单信息...", () -> row(unpaid, 0).findViewById(R.id.item_will_pay_IV_TO_PAY).performClick());
            assertEquals("订单加载失败！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
            progressClosesAfter("正在加载数据...", () -> Robolectric.buildActivity(MyPingLunActivity.class).setup());
            assertEquals("网络加载失败", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void orderDetailStatusAndVoucherTexts() {
        // Each row holds the request, status, is_pause and expected label. is_pause 1 shows the
        // paused label whatever the status, 2 and 3 show the two applying labels, and both status
        // views get the same text.
        Object[][] cases = {{101, 5, 0, "已完成"}, {101, -1, 0, "已取消"}, {100, 2, 0, "待配送"}, {103, 3, 0, "配送中"},
                {103, 4, 1, "已暂停"}, {100, 2, 1, "已暂停"}, {103, 3, 2, "申请暂停中"}, {100, 2, 3, "申请配送中"}};
        for (Object[] c : cases) {
            SendingOrderMessageActivity d = detail((Integer) c[0], (Integer) c[1], (Integer) c[2], 0);
            assertEquals(c[3], shows(d, R.id.sending_order_message_TV_Order_status));
            assertEquals(c[3], shows(d, R.id.sending_order_message_TV_status));
            // Only a cancelled order shows 0.0 as paid; the others show the fixed 105 real money,
            // and a voucher id of 0 shows as unused.
            assertEquals((Integer) c[1] == -1 ? "0.0 元" : "105.00元", shows(d, R.id.sending_order_real_money));
            assertEquals("未使用", shows(d, R.id.sending_order_youhuijuan_status));
        }
    }
}
