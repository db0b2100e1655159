/*
 * Robolectric tests for pausing, resuming and renewing milk orders, run against the test server
 * that the inherited call and server helpers reach. The static helpers create paid orders and set
 * pauses through server calls. They then open the orders tab of MainFragmentActivity, wait for
 * list rows, and work the wheel popup or the date picker dialog. Each test logs in with its own
 * phone number, so its orders are not mixed with those of other tests. The checks compare row
 * texts, toasts and alert messages with the order fields that getorderdefault returns.
 */
package com.tordaro.order_milk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordaro.order_milk.act.OrderPauseSettingActivity;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.entity.UserEntity;
import com.tordaro.order_milk.view.timewheel.WheelView;
import java.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PauseJobsTest extends AppTestBase {

    /** Paid orders of n days that started (or start) startIn days from today. */
    private static int[] orders(UserEntity u, int count, int startIn, int days) throws Exception {
        // Each call makes one new address and uses its ua_id for every order it creates.
        // order_money is 11.5 per delivery day, so 30 days gives 345.0, which the first test
        // expects as "￥ 345.00".
        String addr = new JSONObject(call("User", "setaddressadd", "c_id=" + u.getId()
                + "&username=Zhao&mobile=" + u.getPhone_number() + "&city=Beijing&add_desc=Lane+3"))
                .getJSONObject("list").getString("ua_id");
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            // A negative startIn puts the start in the past. For example, -28 with 30 days leaves
            // an order that is almost finished.
            ids[i] = new JSONObject(call("Orders", "setorders", "c_id=" + u.getId() + "&ua_id=" + addr
                    + "&g_id=1,2&g_num=1,2&method_id=1&delivery_day=" + days + "&order_money=" + 11.5 * days
                    + "&starttime=" + day(startIn))).getJSONObject("list").getJSONObject("orders").getInt("id");
            // setPaid comes before payOrder for each id, so every returned id names an order that
            // has gone through payment.
            server.setPaid(ids[i]);
            call("Orders", "payOrder", "o_id=" + ids[i]);
        }
        return ids;
    }

    /**
     * A to of 0 or less sends no startDispatch, which leaves the order paused with no resume date.
     * Because of this, the helper cannot set a resume date of today.
     */
    private static void pause(int id, int from, int to) throws Exception {
        call("Orders", "pauseDispatch", "order_id=" + id + "&pause_time=" + day(from));
        if (to > 0) call("Orders", "startDispatch", "order_id=" + id + "&start_time=" + day(to));
    }

    /**
     * Call this only after a click that starts the pause-setting screen. The helper waits for the
     * main activity's next started intent and builds that activity from it.
     */
    private static OrderPauseSettingActivity setting(Activity main) throws InterruptedException {
        return Robolectric.buildActivity(OrderPauseSettingActivity.class, next(main)).setup().get();
    }

    /** Comes back to the main screen, whose delivering list then loads again. */
    private static void back(ActivityController<?> c, ListView lv) throws InterruptedException {
        Object a = lv.getAdapter();
        c.pause().resume();
        idleMainUntil(() -> lv.getAdapter() != a, 5000);
    }

    private static JSONObject order(int id) throws Exception {
        // Returns the currentorder object, which holds the server-side fields such as status,
        // pause_t and start_t that the tests compare.
        return new JSONObject(call("Orders", "getorderdefault", "o_id=" + id)).getJSONObject("list").getJSONObject("currentorder");
    }

    private static String day(int plus) {
        // ISO format with a zero-padded month and day. It matches what the server and the list
        // rows show, but not SelectPauseTimeActivity after a pick.
        return LocalDate.now().plusDays(plus).toString();
    }

    /** The date as SelectPauseTimeActivity writes it: year-month-day without zero padding. */
    private static String plain(int plus) {
        LocalDate d = LocalDate.now().plusDays(plus);
        // Differs from day only when the month or the day has one digit, because no padding is
        // added.
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due. Later delayed work needs
        // idleMainUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainFragmentActivity> ordersTab(int tab) {
        // The code idles after each click, so the orders fragment is shown before the tab inside
        // it is clicked.
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        c.get().findViewById(R.id.btn_order_view).performClick();
        idle();
        c.get().findViewById(tab).performClick();
        idle();
        return c;
    }

    private static ListView shown(Activity main) {
        // Picks the first visible child of the container. It returns null when none is visible,
        // and loaded would then fail inside rows.
        ViewGroup box = main.findViewById(R.id.orderview_fragment_contenter);
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i).getVisibility() == View.VISIBLE)
                return ((PullToRefreshListView) box.getChildAt(i).findViewById(R.id.sending_listview)).getRefreshableView();
        return null;
    }

    private static int rows(ListView lv) {
        // The pull-to-refresh list counts its header and footer views as adapter items, so they
        // are subtracted. Before an adapter is set, the count is 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        // Builds a fresh view with no convertView each time, so it shows the adapter's current
        // data. Tests call row again after a reload instead of keeping old views.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private static ListView loaded(Activity main, int n) throws InterruptedException {
        ListView lv = shown(main);
        // Waits for at least n rows, then asserts exactly n. A page larger than expected fails
        // here instead of passing.
        idleMainUntil(() -> rows(lv) >= n, 5000);
        assertEquals(n, rows(lv));
        return lv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String message() {
        // Reads the newest alert dialog. A step that shows no new dialog would still return the
        // previous message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Intent next(Activity a) throws InterruptedException {
        // Peeks while waiting, then consumes the intent, so the same started activity is never
        // returned twice.
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() throws InterruptedException {
        idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        String t = ShadowToast.getTextOfLatestToast();
        // Clearing the toast lets the next toast() call wait for a new toast instead of reading
        // this one again.
        ShadowToast.reset();
        return t;
    }

    /** Drags a wheel of the open date popup up by n items and lets go. */
    private static void scroll(WheelView w, int n) {
        // With no step, no touch events are sent at all.
        if (n == 0) return;
        // One wheel item is 36 scaled pixels, truncated to int. For example, at scaledDensity 1.5
        // an item is 54 px, so n = 2 drags up by 108 px from y = 500.
        float y = 500, h = (int) (36 * w.getResources().getDisplayMetrics().scaledDensity);
        long t = SystemClock.uptimeMillis();
        // Down, move and up come 10 ms apart at the same x. The up event is at the moved position,
        // so the wheel settles there.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y - n * h, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y - n * h, 0));
    }

    /** In the wheel popup, whose first item is today + 3, turns the wheels to today + plus and taps sure. */
    private static void pick(int plus) {
        View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LocalDate first = LocalDate.now().plusDays(3), to = LocalDate.now().plusDays(plus);
        // The arithmetic assumes that moving the year wheel resets the month to its first item,
        // and that moving the year or month resets the day to 1. Example: when today + 8 is in the
        // same month as today + 3, dy = 0 and dm = 0, so only the day wheel moves, by 5. When the
        // month rolls over, dm = 1 and the day wheel moves to.getDayOfMonth() - 1.
        int dy = to.getYear() - first.getYear(), dm = to.getMonthValue() - (dy == 0 ? first.getMonthValue() : 1);
        scroll(p.findViewById(R.id.timer_year), dy);
        scroll(p.findViewById(R.id.timer_month), dm);
        scroll(p.findViewById(R.id.timer_day), to.getDayOfMonth() - (dy == 0 && dm == 0 ? first.getDayOfMonth() : 1));
        p.findViewById(R.id.tv_order_pause_select_sure).performClick();
    }


    private static void pickDate(int plus) {
        // The newest dialog must be a DatePickerDialog, or the cast fails. The month is
        // zero-based, so 1 is subtracted. Idling after the click lets the date listener finish its
        // work.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate t = LocalDate.now().plusDays(plus);
        d.updateDate(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deliveringAndPausedListsShowTheOrdersTenAPage() throws Exception {
        UserEntity u = login("13900090001");
        // This order started 28 days ago for 30 days, so it is the one near its end. The test
        // finds it last in the list by its id padded to five digits.
        int ending = orders(u, 1, -28, 30)[0];
        // That makes 11 current orders plus the near-finished one, which gives 12 delivering rows.
        // The two orders paused from today appear only in the paused list.
        orders(u, 11, -5, 30);
        int[] paused = orders(u, 2, -5, 30);
        pause(paused[0], 0, 0);
        pause(paused[1], 0, 9);
        MainFragmentActivity main = ordersTab(R.id.orderView_IV_Sending).get();
        ListView lv = loaded(main, 10);
        View first = row(lv, 0);
        assertEquals("30天", text(first, R.id.order_tianshu));
        assertEquals("每日配送", text(first, R.id.sending_method));
        assertEquals("￥ 345.00", text(first, R.id.shifukuan));
        // One line per good, from g_id=1,2 in orders.
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.LinearLayout_content_sending)).getChildCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.orderview_IV_pause).getVisibility());
        // Pulling up loads the second page, so the list grows from 10 rows to 10 + 2 = 12.
        drag((PullToRefreshListView) lv.getParent().getParent(), true);
        idleMainUntil(() -> rows(lv) == 12, 5000);
        assertEquals(12, rows(lv));
        View last = row(lv, 11);
        assertTrue(text(last, R.id.sending_order_number).endsWith(String.format("%05d", ending)));
        assertEquals(View.GONE, last.findViewById(R.id.orderview_IV_pause).getVisibility());

        main.findViewById(R.id.orderView_IV_Pausebutton).performClick();
        idle();
        ListView pausedList = loaded(main, 2);
        View withResume = row(pausedList, 0), without = row(pausedList, 1);
        // A set resume date shows the change button. An unset one shows the choose button and
        // hides the pause button.
        assertEquals(day(0) + "起暂停，" + day(9) + "恢复配送", text(withResume, R.id.item_sending_relaseTime));
        assertEquals(View.VISIBLE, withResume.findViewById(R.id.orderview_IV_xiugaiTime).getVisibility());
        assertEquals(View.GONE, withResume.findViewById(R.id.orderview_IV_xuanzeTime).getVisibility());
        assertEquals(day(0) + "起暂停，恢复时间未定", text(without, R.id.item_sending_relaseTime));
        assertEquals(View.VISIBLE, without.findViewById(R.id.orderview_IV_xuanzeTime).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.orderview_IV_pause).getVisibility());
    }

    @Test
    public void pauseSettingFromTheDeliveringListSetsChangesAndCancelsAPause() throws Exception {
        UserEntity u = login("13900090002");
        int ending = orders(u, 1, -25, 30)[0];
        int[] ids = orders(u, 2, -5, 30);
        // This order is paused from today + 6 with no resume date. The list puts newer orders
        // first: ids[1], then ids[0], then the ending order.
        pause(ids[0], 6, 0);
        ActivityController<MainFragmentActivity> c = ordersTab(R.id.orderView_IV_Sending);
        MainFragmentActivity main = c.get();
        ListView lv = loaded(main, 3);
        assertEquals(day(6) + "起暂停，恢复时间未定", text(row(lv, 1), R.id.item_sending_relaseTime));
        row(lv, 1).findViewById(R.id.orderview_IV_xuanzeTime).performClick();
        OrderPauseSettingActivity s = setting(main);
        s.findViewById(R.id.tv_order_pause_pause).performClick();
        // Moves the pause to today + 8 and sets the resume to today + 10. The server then reports
        // status 3 for this order.
        pick(8);
        s.findViewById(R.id.tv_order_pause_recovery).performClick();
        pick(10);
        s.findViewById(R.id.btn_order_pause_sure).performClick();
        assertEquals("设置成功", toast());
        back(c, lv);
        assertEquals(day(8) + "起暂停，" + day(10) + "恢复配送", text(row(lv, 1), R.id.item_sending_relaseTime));
        assertEquals(3, order(ids[0]).getInt("status"));
        row(lv, 1).findViewById(R.id.orderview_IV_xiugaiTime).performClick();
        Intent open = next(main);
        // The same intent is built twice. The first screen cancels the pause. The second screen,
        // finding no pause, shows a toast and stays open.
        Robolectric.buildActivity(OrderPauseSettingActivity.class, open).setup().get().findViewById(R.id.btn_order_pause_cancel).performClick();
        assertEquals("取消设置成功", toast());
        assertEquals("", order(ids[0]).getString("pause_t"));
        s = Robolectric.buildActivity(OrderPauseSettingActivity.class, open).setup().get();
        s.findViewById(R.id.btn_order_pause_cancel).performClick();
        assertEquals("您还没有设置暂停", toast());
        assertFalse(s.isFinishing());
        back(c, lv);
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.item_sending_Pause_RL).getVisibility());

        row(lv, 0).findViewById(R.id.orderview_IV_pause).performClick();
        s = setting(main);
        s.findViewById(R.id.btn_order_pause_cancel).performClick();
        // With no pause set, cancel and recovery are refused through alert dialogs, not toasts.
        assertEquals("您还没有设置暂停", message());
        s.findViewById(R.id.tv_order_pause_recovery).performClick();
        assertEquals("请先选择暂停时间", message());
        s.findViewById(R.id.tv_order_pause_pause).performClick();
        pick(3);
        s.findViewById(R.id.tv_order_pause_recovery).performClick();
        pick(3);
        s.findViewById(R.id.btn_order_pause_sure).performClick();
        // A resume date equal to the pause date, both today + 3, is refused, and the screen asks
        // for a new resume date.
        assertEquals("您设置的暂停时间已超过原恢复时间，需重新设定恢复时间", message());
        s.findViewById(R.id.tv_order_pause_recovery).performClick();
        pick(40);
        s.findViewById(R.id.btn_order_pause_sure).performClick();
        assertEquals("设置成功", toast());
        assertTrue(s.isFinishing());
        JSONObject o = order(ids[1]);
        assertEquals(day(40), o.getString("start_t"));
        // After the save, start_t holds the resume date and is_pause reads 2.
        assertEquals(2, o.getInt("is_pause"));
        back(c, lv);
        View r = row(lv, 0);
        assertEquals(day(3) + "起暂停，" + day(40) + "恢复配送", text(r, R.id.item_sending_relaseTime));
        assertEquals(View.GONE, r.findViewById(R.id.orderview_IV_pause).getVisibility());
        r.findViewById(R.id.orderview_IV_xiugaiTime).performClick();
        s = setting(main);
        assertEquals(day(40), text(s, R.id.tv_order_pause_recovery));
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        s.findViewById(R.id.tv_order_pause_pause).performClick();
        // A pause that starts within 3 days can be neither changed nor cancelled. The unchanged
        // latest popup shows that no wheel popup was opened.
        assertEquals("原暂停时间设置在3天之内，无法更改", message());
        s.findViewById(R.id.btn_order_pause_cancel).performClick();
        assertEquals("暂停时间在3天之内，无法取消", message());
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(day(3), order(ids[1]).getString("pause_t"));

        // Row 2 is the order that started 25 days ago for 30 days. A pause from today + 8 falls
        // after its last delivery day, so the server refuses it and pause_t stays empty.
        row(lv, 2).findViewById(R.id.orderview_IV_pause).performClick();
        s = setting(main);
        s.findViewById(R.id.tv_order_pause_pause).performClick();
        pick(8);
        s.findViewById(R.id.tv_order_pause_recovery).performClick();
        pick(12);
        s.findViewById(R.id.btn_order_pause_sure).performClick();
        assertEquals("暂停时间不在配送期内", toast());
        assertFalse(s.isFinishing());
        assertEquals("", order(ending).getString("pause_t"));
    }

    @Test
    public void pausedListChoosesAndChangesTheResumeDate() throws Exception {
        UserEntity u = login("13900090003");
        int[] ids = orders(u, 11, -5, 30);
        for (int id : ids) pause(id, 0, 0);
        // The newest order sits at the top of the list, and the first page holds 10 of the 11
        // orders.
        int top = ids[10];
        MainFragmentActivity main = ordersTab(R.id.orderView_IV_Pausebutton).get();
        ListView lv = loaded(main, 10);
        row(lv, 0).findViewById(R.id.orderview_IV_xuanzeTime).performClick();
        // A resume date equal to the pause date is refused, and start_t stays empty.
        pickDate(0);
        assertEquals("恢复时间需晚于暂停时间", toast());
        assertEquals("", order(top).getString("start_t"));
        row(lv, 0).findViewById(R.id.orderview_IV_xuanzeTime).performClick();
        pickDate(12);
        // The list updates in place and keeps 10 rows.
        idleMainUntil(() -> text(row(lv, 0), R.id.item_sending_relaseTime).contains(day(12)), 5000);
        assertEquals(day(12), order(top).getString("start_t"));
        assertEquals(10, rows(lv));
        View r = row(lv, 0);
        assertEquals(day(0) + "起暂停，" + day(12) + "恢复配送", text(r, R.id.item_sending_relaseTime));
        r.findViewById(R.id.orderview_IV_xiugaiTime).performClick();
        pickDate(15);
        idleMainUntil(() -> text(row(lv, 0), R.id.item_sending_relaseTime).contains(day(15)), 5000);
        assertEquals(day(15), order(top).getString("start_t"));
    }

    @Test
    public void renewFromBothListsMakesAnUnpaidOrderAndOpensPay() throws Exception {
        UserEntity u = login("13900090004");
        int[] ids = orders(u, 2, -5, 30);
        pause(ids[1], 0, 8);
        MainFragmentActivity main = ordersTab(R.id.orderView_IV_Sending).get();
        // Only ids[0] is delivering, because ids[1] is paused.
        row(loaded(main, 1), 0).findViewById(R.id.orderview_IV_sending_xudan).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.sending_dialog_TwoMonth).performClick();
        // The two-month choice sets 60 days, priced at 11.5 × 60 = 690.00 on the payment screen.
        assertEquals("60", ((TextView) d.findViewById(R.id.xudan_TV_tianshu)).getText().toString());
        d.findViewById(R.id.xudan_dialog_TV_sure).performClick();
        Intent pay = next(main);
        assertEquals(CurrentOrderMessageActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(222, pay.getIntExtra("start_id", 0));
        assertTrue(pay.getBooleanExtra("YHQ", false));
        int renewed = Integer.parseInt(pay.getStringExtra("o_id"));
        assertEquals(renewed, ((OrderMessage) pay.getSerializableExtra("will_pay_order")).getCurrentorder().getId());
        JSONObject o = order(renewed), old = order(ids[0]);
        assertEquals(1, o.getInt("status"));
        assertEquals("60", o.getString("delivery_day"));
        assertEquals(ids[0], o.getInt("parent_oid"));
        // The renewal starts the day after the parent order's finish_time.
        assertEquals(LocalDate.parse(old.getString("finish_time")).plusDays(1).toString(), o.getString("start_time"));
        CurrentOrderMessageActivity c = Robolectric.buildActivity(CurrentOrderMessageActivity.class, pay).setup().get();
        assertEquals("实付款：￥690.00", text(c, R.id.current_order_view_TV_order_Total_price));

        main.findViewById(R.id.orderView_IV_Pausebutton).performClick();
        idle();
        row(loaded(main, 1), 0).findViewById(R.id.orderview_IV_sending_xudan).performClick();
        d = ShadowDialog.getLatestDialog();
        // One tap of the minus button lowers the days to 29.
        d.findViewById(R.id.xudan_IV_jian).performClick();
        d.findViewById(R.id.xudan_dialog_TV_sure).performClick();
        pay = next(main);
        o = order(Integer.parseInt(pay.getStringExtra("o_id")));
        assertEquals("29", o.getString("delivery_day"));
        assertEquals(ids[1], o.getInt("parent_oid"));
        assertEquals(1, o.getInt("status"));
    }

    @Test
    public void selectPauseTimeKeepsBothDatesThreeDaysAhead() throws Exception {
        SelectPauseTimeActivity a = Robolectric.buildActivity(SelectPauseTimeActivity.class).setup().get();
        // The default shows today + 3 in ISO format. After a pick, the screen writes the date
        // without padding, which plain reproduces.
        assertEquals(day(3), text(a, R.id.selected_TV_pausetime));
        ShadowToast.reset();
        a.findViewById(R.id.selected_LL_pause_time).performClick();
        // A pause earlier than today + 3 is refused with a toast and leaves the shown date
        // unchanged.
        pickDate(2);
        assertEquals(day(3), text(a, R.id.selected_TV_pausetime));
        assertEquals("所选时间不能早于" + day(3), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        a.findViewById(R.id.selected_LL_pause_time).performClick();
        pickDate(3);
        assertEquals(plain(3), text(a, R.id.selected_TV_pausetime));
        a.findViewById(R.id.selected_LL_start_time).performClick();
        // A start date of today + 1 is refused without a toast. The start field stays empty, and
        // the final null check shows that no toast appeared after the reset.
        pickDate(1);
        assertEquals("", text(a, R.id.selected_TV_starttime));
        a.findViewById(R.id.selected_LL_start_time).performClick();
        pickDate(8);
        assertEquals(plain(8), text(a, R.id.selected_TV_starttime));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
