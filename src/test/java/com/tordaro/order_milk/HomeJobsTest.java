/*
 * Robolectric end-to-end tests run against the shared MilkServer from AppTestBase. They cover the
 * home screen, theme "more" lists, city choice, the milk detail leading to an order, search, the
 * hot/all lists and image paths. Each test opens activities with open, waits for asynchronous
 * loads with idleMainUntil, reads views by id and clicks them. It then follows started intents
 * through next, which asserts the target class and returns the intent so the following screen can
 * be opened from it. Refresh tests watch a list's top padding or isRefreshing: these grow during a
 * pull and must return once the request ends, whether the server setting points at a working,
 * failing or empty-answering server.
 */
package com.tordaro.order_milk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.tordaro.order_milk.act.MainListMoreActivity;
import com.tordaro.order_milk.entity.JsonCityList;
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import java.net.InetSocketAddress;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start, resume and visible, so views exist and are
     * laid out before findViewById.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent from its queue, so each call sees
     * the next one. When none is left it returns null and getComponent throws.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Also asserts that the click opened SaleInformationActivity, then returns the g_id of the
     * Milk sent as current_milk.
     */
    private static int milkId(Activity from) {
        return ((Milk) next(from, SaleInformationActivity.class).getSerializableExtra("current_milk")).getG_id();
    }

    /**
     * root must be an Activity or a View, and the found view a TextView; anything else throws
     * ClassCastException.
     */
    private static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * The adapter count includes header and footer views, so they are subtracted. For example, 3
     * milks with one header and one footer give 5 − 1 − 1 = 3.
     */
    private static int rows(PullToRefreshListView v) {
        ListView l = v.getRefreshableView();
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /**
     * Waits until the WebView has received loadDataWithBaseURL and returns that HTML. A timeout
     * leaves it null, and reading data throws.
     */
    private static String desc(Intent i) throws Exception {
        WebView w = open(HotActivityMessage.class, i).findViewById(R.id.webView1);
        idleMainUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null, 5000);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** A finger dragging the list down from its top and letting go. */
    private static void pullDown(View v) {
        // All events share time t: a down at y 50, then moves in 20 px steps to 450 (21 events in
        // all), then an up at 450.
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 400; y += 20)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 50 + y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 450, 0));
    }

    @Test
    public void homeShowsCityBannerThemesAndOpensThem() throws Exception {
        MainFragmentActivity main = open(MainFragmentActivity.class, null);
        ZrcListView themes = main.findViewById(R.id.lv_main);
        AutoScrollViewPager banner = main.findViewById(R.id.main_vp);
        // Both adapters are set only after the server answers, so the assertions must wait for
        // them.
        idleMainUntil(() -> themes.getAdapter() != null && banner.getAdapter() != null, 5000);
        assertEquals("杭州", text(main, R.id.main_TV_address));
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(3, themes.getCount());

        // The pager's findViewById returns the first matching image among its attached pages.
        banner.findViewById(R.id.iv_main_banner).performClick();
        Intent bannerDesc = next(main, HotActivityMessage.class);
        assertEquals("banner", bannerDesc.getStringExtra("type"));
        assertTrue(desc(bannerDesc).startsWith("<h3>新用户首单优惠</h3>"));

        // The row is chosen by child index, and the title check confirms which theme it holds
        // before clicking into it.
        View row = themes.getChildAt(1);
        assertEquals("早餐好伴侣", text(row, R.id.tv_lv_main_title));
        row.findViewById(R.id.lin_lv_main_theme).performClick();
        Intent themeDesc = next(main, HotActivityMessage.class);
        assertEquals("theme", themeDesc.getStringExtra("type"));
        assertTrue(desc(themeDesc).contains("一杯鲜奶"));

        ViewGroup grid = row.findViewById(R.id.gv_main_inner);
        assertEquals(3, grid.getChildCount());
        assertEquals("原味酸奶", text(grid.getChildAt(1), R.id.tv_gv_main));
        // The second grid item must open milk with g_id 2.
        grid.getChildAt(1).performClick();
        assertEquals(2, milkId(main));

        row.findViewById(R.id.tv_lv_main_more).performClick();
        // The started intent is passed on, so the more screen receives what the home row put in
        // it.
        MainListMoreActivity more = open(MainListMoreActivity.class, next(main, MainListMoreActivity.class));
        ZrcListView moreList = more.findViewById(R.id.lv_main_more);
        idleMainUntil(() -> moreList.getAdapter() != null, 5000);
        assertEquals(3, moreList.getCount());
        View third = moreList.getChildAt(2);
        assertEquals("低脂牛奶(250ml)", text(third, R.id.tv_lv_main_more_title));
        assertEquals("￥3.6", text(third, R.id.tv_lv_main_more_price));
        assertEquals("赞42人", text(third, R.id.tv_lv_main_more_love));
        // position 2, id 0; the third row must open milk 4.
        moreList.performItemClick(third, 2, 0);
        assertEquals(4, milkId(more));

        main.findViewById(R.id.main_IV_search).performClick();
        next(main, SearchActivity.class);
    }

    @Test
    public void moreListEndsItsRefreshOnAnErrorCodeAFailureOrAnEmptyAnswer() throws Exception {
        // The id extra selects a theme with no milks, and the list is expected to show the no-data
        // toast.
        MainListMoreActivity more = open(MainListMoreActivity.class, new Intent().putExtra("id", "99"));
        ZrcListView list = more.findViewById(R.id.lv_main_more);
        idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // A local server on a free port that answers 200 with length −1, meaning no response body,
        // to cover the empty-answer case.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
        empty.start();
        String was = SysApplication.SERVER;
        try {
            // The three settings in turn are the working server, the /gone? path that fails, and
            // the empty-body server.
            for (String s : new String[] {was, was + "/gone?", "127.0.0.1:" + empty.getAddress().getPort()}) {
                SysApplication.SERVER = s;
                // Resting top padding; a pull enlarges it while the header shows, and it must fall
                // back once the refresh ends.
                int top = list.getPaddingTop();
                pullDown(list);
                assertTrue(list.getPaddingTop() > top);
                // The supplier itself advances the looper 100 ms per poll so the close animation
                // progresses, and s in the assertion message names the failing setting.
                idleMainUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPaddingTop() == top; }, 5000);
                assertEquals(s, top, list.getPaddingTop());
            }
        } finally {
            // Restores the setting and frees the extra server even when an assertion fails.
            SysApplication.SERVER = was;
            empty.stop(0);
        }
    }

    @Test
    public void homeRefreshEndsWhenTheServerFails() throws Exception {
        MainFragmentActivity main = open(MainFragmentActivity.class, null);
        ZrcListView themes = main.findViewById(R.id.lv_main);
        idleMainUntil(() -> themes.getAdapter() != null, 5000);
        int top = themes.getPaddingTop();
        whileServerGone(() -> {
            pullDown(themes);
            assertTrue(themes.getPaddingTop() > top);
            // Bounded at 50 rounds of a 50 ms sleep plus 100 ms of looper time, so a refresh that
            // never ends falls through to the assertion below.
            for (int i = 0; i < 50 && themes.getPaddingTop() != top; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        });
        // Checked after whileServerGone has restored the setting.
        assertEquals(top, themes.getPaddingTop());
    }

    @Test
    public void chooseCitySetsHomeLabel() throws Exception {
        // Set before the home screen opens so it reports this city; the label drops the value's
        // last character.
        System.setProperty("baidu.location.city", "上海市");
        try {
            MainFragmentActivity main = open(MainFragmentActivity.class, null);
            TextView city = main.findViewById(R.id.main_TV_address);
            idleMainUntil(() -> city.getText().length() > 0, 5000);
            assertEquals("上海", city.getText().toString());
            city.performClick();
            Intent pick = next(main, selectCityActivity.class);
            selectCityActivity s = open(selectCityActivity.class, pick);
            assertEquals("当前城市：上海", text(s, R.id.city_name));
            ListView cities = s.findViewById(R.id.city_listview);
            // The city list fills asynchronously and is expected to hold 3 entries.
            idleMainUntil(() -> cities.getCount() == 3, 5000);
            assertEquals("天津(敬请期待)", text(cities.getChildAt(1), R.id.item_getcity_tv));
            // Row 1 is a city not yet served: it only shows a toast, and the picker stays open.
            cities.performItemClick(cities.getChildAt(1), 1, 1);
            assertEquals("天津暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
            assertFalse(s.isFinishing());
            // Row 0 finishes the picker with result code 103 and the chosen City under
            // select_City.
            cities.performItemClick(cities.getChildAt(0), 0, 0);
            assertTrue(s.isFinishing());
            assertEquals(103, shadowOf(s).getResultCode());
            Intent data = shadowOf(s).getResultIntent();
            assertEquals("杭州", ((JsonCityList.City) data.getSerializableExtra("select_City")).area_name);
            // Robolectric does not route the result back on its own, so it is delivered by hand to
            // check that the home label updates.
            shadowOf(main).receiveResult(pick, 103, data);
            assertEquals("杭州", city.getText().toString());
        } finally {
            // Cleared so other tests see the default city.
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void milkDetailLeadsToOrder() throws Exception {
        // Sets SysApplication.CurrentUser before any screen of this test opens.
        login("13900020501");
        MainListMoreActivity more = open(MainListMoreActivity.class, new Intent().putExtra("id", "2"));
        ZrcListView moreList = more.findViewById(R.id.lv_main_more);
        idleMainUntil(() -> moreList.getAdapter() != null, 5000);
        moreList.performItemClick(moreList.getChildAt(1), 1, 0);
        // Unlike next, this does not check the target class; opening it as SaleInformationActivity
        // relies on the click having started that screen.
        Intent toDetail = shadowOf(more).getNextStartedActivity();
        SaleInformationActivity info = open(SaleInformationActivity.class, toDetail);
        idleMainUntil(() -> text(info, R.id.information_title).length() > 0, 5000);
        assertEquals("核桃奶", text(info, R.id.information_title));
        assertEquals("￥4.50 / 243ml", text(info, R.id.information_TV_Price_xiang));
        assertEquals("品牌：白云乳品", text(info, R.id.information_TV_jianjie));

        // The pay button must start ToOrderActivity, which shows the brand and milk taken from the
        // detail screen.
        info.findViewById(R.id.Information_IV_Now_To_Pay).performClick();
        Intent i = next(info, ToOrderActivity.class);
        assertEquals("去下单", i.getStringExtra("current_name"));
        ToOrderActivity order = open(ToOrderActivity.class, i);
        assertEquals("去下单", text(order, R.id.faster_order_TV_title));
        assertEquals("白云乳品", text(order, R.id.faster_order_TV_PinPai));
        assertEquals("核桃奶", text(order, R.id.faster_order_TV_PinZhong));
        assertEquals("￥135.00", text(order, R.id.order_milk_TV_milk_price));
    }

    @Test
    public void searchMilkByText() throws Exception {
        // The controller is kept so the activity can later be paused, stopped and destroyed on
        // purpose.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity s = c.get();
        EditText field = s.findViewById(R.id.search_ET_content);
        TextView sure = s.findViewById(R.id.searchView_TV_quit);
        PullToRefreshListView results = s.findViewById(R.id.search_view_LV);
        field.setText("");
        // Empty text only shows a prompt toast.
        sure.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        field.setText("牛奶");
        sure.performClick();
        // The button's label switching from confirm to cancel marks the end of a search, and
        // serves as the wait condition.
        idleMainUntil(() -> "取消".equals(sure.getText().toString()), 5000);
        assertEquals(3, rows(results));
        ListView list = results.getRefreshableView();
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals(3, milkId(s));

        // The clear icon puts the button back to its confirm label.
        s.findViewById(R.id.searchView_IV_quit).performClick();
        assertEquals("确定", sure.getText().toString());
        field.setText("咖啡");
        sure.performClick();
        idleMainUntil(() -> "取消".equals(sure.getText().toString()), 5000);
        assertEquals("暂无该奶品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(results));
        // A pull on an empty result list still starts a refresh, which must end by itself.
        pullDown(results);
        assertTrue(results.isRefreshing());
        idleMainUntil(() -> !results.isRefreshing(), 5000);
        assertFalse(results.isRefreshing());
        // With the failing path, the refresh must still end, and the network-failure toast must
        // show.
        whileServerGone(() -> {
            pullDown(results);
            assertTrue(results.isRefreshing());
            idleMainUntil(() -> !results.isRefreshing(), 5000);
            assertFalse(results.isRefreshing());
            assertEquals("网络加载失败", ShadowToast.getTextOfLatestToast());
        });

        // In its cancel state the button finishes the activity.
        sure.performClick();
        assertTrue(s.isFinishing());
        // After a full teardown, a fresh SearchActivity must show the last search text, so that
        // text outlives the instance.
        c.pause().stop().destroy();
        assertEquals("咖啡", ((EditText) open(SearchActivity.class, null).findViewById(R.id.search_ET_content)).getText().toString());
    }

    @Test
    public void hotAndAllMilkLists() throws Exception {
        // Each pair is a title extra and the expected number of rows for that list.
        for (String[] c : new String[][] {{"热门奶品", "3"}, {"全部奶品", "6"}}) {
            HotMilksActivity a = open(HotMilksActivity.class, new Intent().putExtra("current_name", c[0]));
            assertEquals(c[0], text(a, R.id.top_title));
            PullToRefreshListView milks = a.findViewById(R.id.hot_milks_LV);
            ListView list = milks.getRefreshableView();
            idleMainUntil(() -> list.getAdapter() != null && rows(milks) > 0, 5000);
            assertEquals(Integer.parseInt(c[1]), rows(milks));
            // Both lists hold the same milk at child 1, which must open milk 1.
            View row = list.getChildAt(1);
            assertEquals("鲜牛奶250ml", text(row, R.id.hot_milk_content));
            assertEquals("￥3.5", text(row, R.id.hot_milk_price));
            list.performItemClick(row, 1, 0);
            assertEquals(1, milkId(a));
        }
    }

    @Test
    public void imagePathStripsDingnaiAndAddsHostOnce() {
        String host = "http://" + SysApplication.SERVER;
        assertEquals(host + "/images/a.png", Tools.getImagePath("/images/a.png"));
        assertEquals(host + "/images/a.png", Tools.getImagePath("/dingnai/images/a.png"));
        assertEquals(host + "/images/a.png", Tools.getImagePath(host + "/images/a.png"));
        assertEquals(host + "/images/a.png", Tools.getImagePath(host + "/dingnai/images/a.png"));
    }
}
