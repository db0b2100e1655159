/*
 * Shared Robolectric base that starts one MilkServer per JVM on a port the OS picks, and publishes
 * its host:port under the order_milk.server system property. It also provides helpers for
 * subclasses. These drive the main looper until a condition holds, simulate finger drags on
 * pull-to-refresh lists, and temporarily repoint SysApplication.SERVER. They can also call the
 * server's MobileApi URLs directly and sign a user in. startServer must run before any test reads
 * the server setting, and login relies on call plus the server's smsCode.
 */
package com.tordaro.order_milk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordaro.order_milk.entity.UserEntity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import milkserver.MilkServer;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the server stand-in once, on a free port, and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so every subclass in the same JVM shares it; it is null until the first startServer
     * and is never stopped here.
     */
    protected static MilkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the OS choose a free port, and the null check makes later test classes
        // reuse the running server instead of binding another.
        if (server == null) server = MilkServer.start(0);
        System.setProperty("order_milk.server", "127.0.0.1:" + server.port());
    }

    /** Runs the main looper until done, at most timeoutMs. */
    protected static void idleMainUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // Polls done, idling the looper between checks and sleeping 10 ms so background threads
        // can post their results. A timeout throws nothing, so callers assert afterwards.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever was posted after done became true or the deadline passed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the top or the end by hand, then drags the list further down or up and lets go. */
    protected static void drag(PullToRefreshListView p, boolean up) {
        ListView lv = p.getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With up true it scrolls toward the end until the last item is visible, otherwise toward
        // the top. The loop is capped at 30 steps of 200 px so a list that never reaches the edge
        // cannot loop forever.
        for (int i = 0; i < 30 && (up ? lv.getLastVisiblePosition() < lv.getCount() - 1 : lv.getFirstVisiblePosition() > 0); i++) {
            lv.scrollListBy(up ? 200 : -200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long t = SystemClock.uptimeMillis();
        // The drag starts at mid-height, and 15 moves of 30 px give 450 px in total, upward when
        // up is true.
        float y = p.getHeight() / 2f, step = up ? -30 : 30;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 15; i++)
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + step * i, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y + step * 15, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the steps with the server setting pointed at a path that does not answer, then points it back. */
    protected static void whileServerGone(Steps steps) throws Exception {
        // The trailing ? turns anything the app appends after the setting into query text rather
        // than path.
        whileServerAt("/gone?", steps);
    }

    /** Runs the steps with the server setting followed by the given path, then points it back. */
    protected static void whileServerAt(String path, Steps steps) throws Exception {
        String was = SysApplication.SERVER;
        SysApplication.SERVER = was + path;
        // Restoring in finally keeps a failing assertion inside steps from leaving later tests
        // pointed at the wrong path.
        try {
            steps.run();
        } finally {
            SysApplication.SERVER = was;
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /**
     * Goes straight to server.port(), so whileServerAt does not affect it. The query is appended
     * unencoded, and the body is decoded as UTF-8.
     */
    protected static String call(String module, String action, String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/index.php?g=MobileApi&m=" + module
                + "&a=" + action + "&" + query);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs a user in on the server, as the app's login does, and makes it the app's current user. */
    protected static UserEntity login(String mobile) throws Exception {
        // Asks for a code first so the server has one for smsCode to return.
        call("User", "getverifycodefour", "mobile=" + mobile);
        JSONObject answer = new JSONObject(call("User", "setlogin",
                "mobile=" + mobile + "&verifycoed=" + server.smsCode(mobile)));
        UserEntity user = new UserEntity();
        user.setId(answer.getJSONObject("list").getInt("c_id"));
        user.setPhone_number(mobile);
        // Global state that stays set for any later test in the same JVM.
        SysApplication.CurrentUser = user;
        return user;
    }
}
