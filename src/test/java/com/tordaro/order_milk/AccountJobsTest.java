/*
 * Drives the account screens under Robolectric against the test server inherited from AppTestBase,
 * covering the start-up version check and APK download, SMS-code login and logout, avatar upload
 * from the me tab, the me tab's red dots, the share, about and website screens, and the network
 * service started with the main screen. The small helpers build each screen from the Intent the
 * previous screen really started, click views and then drain the main looper, so every test
 * follows the app's own chain of screens. Login state is shared through
 * SysApplication.CurrentUser, the "user" saved preference and the server's record, and the tests
 * check that these agree after each change.
 */
package com.tordaro.order_milk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.tordaro.order_milk.entity.UserEntity;
import com.tordaro.order_milk.fragment.MeFragment;
import com.tordaro.order_milk.serivice.ReceiverNetService;
import com.tordaro.order_milk.util.GeneralUtil;
import com.tordaro.order_milk.util.SharedPreferencesUtils;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestBase {
    /**
     * A fresh folder for each test holds the PNG that stands in for a gallery picture, so no file
     * carries over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Asserts that the Intent targets the expected class before building it, so a wrong navigation
     * fails here and not later on a missing view; setup() runs the activity through create, start,
     * resume and visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds a new main screen on every call, so calling it again gives a fresh me fragment that
     * rereads saved state, which the red-dot test relies on.
     */
    private static MainFragmentActivity meTab() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        tap(main, R.id.btn_me_view);
        return main;
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper; replies from the
     * network still arrive later and need idleMainUntil.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText still passes through the field's input filters, which is why typing twelve digits
     * into the phone field leaves eleven.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each started screen can be taken
     * only once, and a second call for the same start gets null.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Waits for the latest toast to become the given text, then asserts it, so a timeout reports
     * the expected text against the text actually shown.
     */
    private static void toast(String text) throws InterruptedException {
        idleMainUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Signs in again on the server, as the app would on another start; the answer's user. */
    private static JSONObject signIn(String mobile) throws Exception {
        // The code request must come first, because the login call sends the code the server
        // recorded for this number; the returned object is the reply's "list" entry.
        call("User", "getverifycodefour", "mobile=" + mobile);
        return new JSONObject(call("User", "setlogin", "mobile=" + mobile + "&verifycoed=" + server.smsCode(mobile)))
                .getJSONObject("list");
    }

    /**
     * Clicks a dialog button and drains the looper so that the listener's follow-up work has run
     * before the caller asserts.
     */
    private static void tapDialog(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog updateDialog() throws InterruptedException {
        // The version check replies asynchronously, so the dialog may not exist yet; the title
        // check makes sure the dialog found is the upgrade dialog and not some other alert.
        idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件升级", ((TextView) update.findViewById(R.id.dialog_about_we_title)).getText().toString());
        return update;
    }

    @Test
    public void startShowsHomeThenDownloadsAndInstallsTheNewVersion() throws Exception {
        // setup() runs the start-up version check; the home tab must be selected and its list
        // shown before the upgrade dialog appears.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        assertSame(SysApplication.getInstance(), main.getApplication());
        assertTrue(main.findViewById(R.id.btn_main_view).isSelected());
        assertTrue(main.findViewById(R.id.lv_main).isShown());
        AlertDialog update = updateDialog();
        assertEquals(View.VISIBLE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The positive button starts the download and shows a progress dialog, which the test
        // takes as the latest dialog straight after the click, before any idling.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The install Intent is only started once the download has finished, so waiting for it
        // also waits for the whole file.
        idleMainUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Intent install = next(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the install Intent points at must match the server's APK byte for byte, which
        // proves the app saved the complete download at that path.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/order_milk-1.1.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
        assertFalse(progress.isShowing());
    }

    @Test
    public void failedDownloadClosesItsProgressAndSaysSo() throws Exception {
        File dir = new File(GeneralUtil.APK_PATH);
        // Replacing the APK directory with a plain file of the same name means the download cannot
        // write there, which forces the failure path; the parent directories are created first so
        // that createNewFile can succeed.
        for (File f : dir.isDirectory() ? dir.listFiles() : new File[0]) f.delete();
        dir.delete();
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        try {
            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            tapDialog(updateDialog(), DialogInterface.BUTTON_POSITIVE);
            Dialog progress = ShadowDialog.getLatestDialog();
            toast("升级失败");
            assertFalse(progress.isShowing());
            // On failure no install screen is started, and the progress dialog has already been
            // closed before the toast was checked.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // Removes the blocking file even when an assertion fails, so later tests can download
            // into the directory again.
            dir.delete();
        }
    }

    @Test
    public void startSaysSoWhenItCannotReadTheVersionReply() throws Exception {
        ActivityController<MainFragmentActivity> start = Robolectric.buildActivity(MainFragmentActivity.class);
        // Only create() runs inside the wrapper, because that is where the version request goes
        // out; start, resume and visible then run against the normal server.
        whileServerAt("/images/avatar.png?", () -> start.create()); // an answer that is no JSON, to the version check alone
        start.start().resume().visible();
        toast("获取版本信息失败");
        // When the reply cannot be read, the app shows only the toast and never an upgrade dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logInWithAnSmsCodeFromTheMeTabThenLogOut() throws Exception {
        String phone = "13900020001";
        MainFragmentActivity main = meTab();
        LoginActivity login = open(LoginActivity.class, next(main));
        type(login, R.id.login_ET_phoneNumber, phone);
        tap(login, R.id.Login_IV_getVerifyCode);
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for this number before typing it in.
        idleMainUntil(() -> server.smsCode(phone) != null, 10000);
        type(login, R.id.login_ET_yanzhengmar, server.smsCode(phone));
        tap(login, R.id.xieyi);
        Intent terms = next(login);
        XieYiContentActivity xieyi = open(XieYiContentActivity.class, terms);
        tap(xieyi, R.id.TV_TongYi);
        assertTrue(xieyi.isFinishing());
        // Robolectric does not hand results back on its own, so the terms screen's result code and
        // data are passed to login by hand; the agree checkbox becomes checked only through this
        // result.
        shadowOf(login).receiveResult(terms, shadowOf(xieyi).getResultCode(), shadowOf(xieyi).getResultIntent());
        assertTrue(((CheckBox) login.findViewById(R.id.checkBox_login)).isChecked());
        tap(login, R.id.login_BT_login);
        // A successful login finishes the login screen after the server replies, and that is the
        // signal used to know the reply has been handled.
        idleMainUntil(login::isFinishing, 10000);
        UserEntity user = SysApplication.CurrentUser;
        assertEquals(phone, user.getPhone_number());
        // The user kept in memory and the one saved under "user" must have the same id, because
        // later starts read the saved copy.
        assertEquals(user.getId(), ((UserEntity) SharedPreferencesUtils.getObject(login, "user")).getId());

        // Login starts a new main screen on success, and the me tab of that screen must show the
        // number that was just logged in.
        main = open(MainFragmentActivity.class, next(login));
        tap(main, R.id.btn_me_view);
        assertEquals(phone, text(main, R.id.me_fragment_number));
        tap(main, R.id.Me_Fragment_TV_set);
        SetActivity set = open(SetActivity.class, next(main));
        // Quitting clears the user from both memory and preferences, starts the login screen and
        // finishes both the settings screen and the main screen.
        tap(set, R.id.set_view_TV_Quit);
        assertNull(SysApplication.CurrentUser);
        assertNull(SharedPreferencesUtils.getObject(set, "user"));
        assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
        assertTrue(set.isFinishing() && main.isFinishing());
    }

    @Test
    public void loginChecksThePhoneTheTermsAndTheCode() throws Exception {
        String phone = "13900020002";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A ten-digit number and an empty field are both rejected before any request is made, and
        // the code button stays visible for another try.
        for (String bad : new String[] {"1390002000", ""}) {
            type(login, R.id.login_ET_phoneNumber, bad);
            tap(login, R.id.Login_IV_getVerifyCode);
            assertEquals("请正确填写手机号码", ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.Login_IV_getVerifyCode).isShown());
        }
        // The field keeps only eleven characters, so the extra "1" is dropped, and the earlier
        // ten-digit attempt must never have reached the server.
        type(login, R.id.login_ET_phoneNumber, phone + "1");
        assertEquals(phone, text(login, R.id.login_ET_phoneNumber));
        assertNull(server.smsCode("1390002000"));
        tap(login, R.id.Login_IV_getVerifyCode);
        idleMainUntil(() -> server.smsCode(phone) != null, 10000);
        // The code button hides once a code has been sent.
        assertFalse(login.findViewById(R.id.Login_IV_getVerifyCode).isShown());
        // The checks run in a fixed order: the terms must be accepted before the code is looked
        // at, so an empty code reports the terms first.
        tap(login, R.id.login_BT_login);
        assertEquals("请先阅读协议", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.checkBox_login);
        tap(login, R.id.login_BT_login);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // Adding one modulo 10000 always gives a different four-digit code: for example "0420"
        // becomes "0421", and "9999" wraps to "0000".
        String wrong = String.format("%04d", (Integer.parseInt(server.smsCode(phone)) + 1) % 10000);
        type(login, R.id.login_ET_yanzhengmar, wrong);
        tap(login, R.id.login_BT_login);
        toast("验证码错误");
        assertNull(SysApplication.CurrentUser);
        assertNull(SharedPreferencesUtils.getObject(login, "user"));
        // A wrong code leaves the user logged out and clears the code field, while the screen
        // stays open so the user can try again.
        assertEquals("", text(login, R.id.login_ET_yanzhengmar));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginThatCannotReachTheServerClosesItsProgressAndSaysSo() throws Exception {
        String phone = "13900020011";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_ET_phoneNumber, phone);
        tap(login, R.id.Login_IV_getVerifyCode);
        idleMainUntil(() -> server.smsCode(phone) != null, 10000);
        type(login, R.id.login_ET_yanzhengmar, server.smsCode(phone));
        tap(login, R.id.checkBox_login);
        // The click is made without idling, so the progress dialog can be seen before the failed
        // reply arrives; after the failure the dialog is closed, the screen stays open and, unlike
        // a wrong code, the typed code is kept.
        whileServerGone(() -> {
            login.findViewById(R.id.login_BT_login).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
            toast("网络加载失败");
            assertFalse(progress.isShowing());
            assertFalse(login.isFinishing());
            assertEquals(server.smsCode(phone), text(login, R.id.login_ET_yanzhengmar));
        });
    }

    @Test
    public void meTabShowsThePhoneAndUploadsAnAvatarFromTheGallery() throws Exception {
        String phone = "13900020003";
        // Giving the logged-in user the server's c_image makes the me tab fetch a remote avatar,
        // which replaces the placeholder drawable once it loads.
        login(phone).setImage(signIn(phone).getString("c_image"));
        MainFragmentActivity main = meTab();
        assertEquals(phone, text(main, R.id.me_fragment_number));
        ImageView photo = main.findViewById(R.id.me_fragment_IV_my_photo);
        Drawable placeholder = photo.getDrawable();
        idleMainUntil(() -> photo.getDrawable() != placeholder, 10000);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        photo.performClick();
        // The picture dialog's gallery row starts an ACTION_PICK screen for the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_photo).performClick();
        Intent pick = next(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = tmp.newFile("me.png");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://gallery.test/images/7");
        // The cursor answers every column with the PNG's path, so the app can turn the picked
        // content URI into a file path whatever column it asks for.
        shadowOf(main.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return png.getPath(); }
            @Override public void close() {}
        });
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        toast("上传成功");

        // After an upload the new image URL must agree in memory, on the server and in the saved
        // "user" object.
        String image = SysApplication.CurrentUser.getImage();
        assertEquals(image, signIn(phone).getString("c_image"));
        assertEquals(image, ((UserEntity) SharedPreferencesUtils.getObject(main, "user")).getImage());
        try (InputStream in = new URL(image).openStream()) {
            // The server serves back the bytes of photo.jpg under MeFragment.SDCARD, which shows
            // that the upload sends the saved copy of the picture and not the PNG itself.
            assertArrayEquals(Files.readAllBytes(Paths.get(MeFragment.SDCARD, "photo.jpg")), in.readAllBytes());
        }
        // The avatar shown afterwards is decoded from the picked PNG's path.
        assertEquals(png.getPath(), shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromPath());

        // A reply that is not JSON gives the failure toast for the same picked picture.
        whileServerAt("/images/avatar.png?", () -> { // an answer that is no JSON
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            toast("上传失败");
        });
        // a success answer with no list: the photo is taken, the known image stays
        whileServerAt("/index.php?g=MobileApi&m=User&a=getverifycodefour&mobile=" + phone + "#", () -> {
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            toast("上传成功");
        });
        // After the success reply that had no list, the image URL held in memory is still the one
        // from the first upload.
        assertEquals(image, SysApplication.CurrentUser.getImage());
    }

    @Test
    public void bitmapIsSavedWhenTheHeadImageFolderIsNotThereYet() {
        // Deleting the head_image folder first makes bitMapChangeToPicture create it; it must
        // return the path of photo.jpg inside that folder, and the file must not be empty.
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "head_image");
        for (File f : dir.isDirectory() ? dir.listFiles() : new File[0]) f.delete();
        dir.delete();
        String path = com.tordaro.order_milk.util.Tools.bitMapChangeToPicture(
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        assertEquals(new File(dir, "photo.jpg").getPath(), path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void meTabRedDotsFollowTheSavedFlags() throws Exception {
        login("13900020004");
        MainFragmentActivity main = meTab();
        View notice = main.findViewById(R.id.meView_IV_my_message_red_point);
        View vouchers = main.findViewById(R.id.my_youhui_point);
        assertEquals(View.GONE, notice.getVisibility());
        // what the push receiver (absent from this version) tells the me tab
        for (String title : new String[] {"您有新的优惠券", "您有新的消息"})
            main.sendBroadcast(new Intent("ACTION_RED_POINT").putExtra("current_request", 10086).putExtra("red_point", title));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.VISIBLE, vouchers.getVisibility());

        // A second main screen reads the dots from saved flags, so both dots stay visible without
        // any new broadcast.
        main = meTab();
        notice = main.findViewById(R.id.meView_IV_my_message_red_point);
        vouchers = main.findViewById(R.id.my_youhui_point);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.VISIBLE, vouchers.getVisibility());
        tap(main, R.id.Me_Fragment_TV_YouHuiJuan);
        open(MyNotice_YouHuiActivity.class, next(main));
        // vouchers is reassigned above, so the lambda needs this copy that is never reassigned.
        View shown = vouchers;
        idleMainUntil(() -> shown.getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, vouchers.getVisibility());
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Opening the voucher screen hides only the voucher dot and stores false under
        // "youhuijuan"; the default of true makes this assertion prove the stored value.
        assertFalse(SharedPreferencesUtils.getBoolean(main, "youhuijuan", true));

        // Even with nobody logged in the broadcast still saves the voucher flag; here the default
        // is false, so reading true proves that it was stored.
        SysApplication.CurrentUser = null;
        MainFragmentActivity out = meTab();
        out.sendBroadcast(new Intent("ACTION_RED_POINT").putExtra("current_request", 10086).putExtra("red_point", "您有新的优惠券"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesUtils.getBoolean(out, "youhuijuan", false));
    }

    @Test
    public void shareAboutWebsiteAndSettings() throws Exception {
        login("13900020005");
        MainFragmentActivity main = meTab();
        tap(main, R.id.Me_Fragment_TV_shareFriends);
        ShareFriendsActivity share = open(ShareFriendsActivity.class, next(main));
        tap(share, R.id.share_friends_ll_middle_result);
        // Sharing goes through a chooser whose wrapped ACTION_SEND carries exactly the text shown
        // on the share screen, and that text includes the app name.
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(share, R.id.share_friends_tv_middle_result), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(share.getString(R.string.app_name)));

        tap(main, R.id.Me_Fragment_TV_set);
        SetActivity set = open(SetActivity.class, next(main));
        // The settings screen shows the version name "1.0".
        assertEquals("1.0", text(set, R.id.Set_TV_banbenhao));
        tap(set, R.id.set_view_TV_AboutWe);
        AboutWeActivity about = open(AboutWeActivity.class, next(set));
        tap(about, R.id.About_We_TV_telPhone);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打 订奶啦 客服热线？", ((TextView) ask.findViewById(R.id.dialog_about_we_TV)).getText().toString());
        // Confirming the hotline dialog opens the dialer with the number already filled in and
        // does not place the call.
        tapDialog(ask, DialogInterface.BUTTON_POSITIVE);
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-000-000", dial.getDataString());

        // this version hides the website row; its own listener still opens the site
        assertEquals(View.GONE, about.findViewById(R.id.About_We_TV_login_Wangzhan).getVisibility());
        tap(about, R.id.About_We_TV_login_Wangzhan);
        tapDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        WWWActivity www = open(WWWActivity.class, next(about));
        WebView web = www.findViewById(R.id.www_webview);
        assertEquals("http://www.milkshop.example", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Back on the web screen finishes it.
        www.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(www.isFinishing());
    }

    @Test
    public void netServiceAndPushTagsRunWithTheMainScreen() throws Exception {
        UserEntity user = login("13900020006");
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Setting up the main screen starts ReceiverNetService, and the test builds that service
        // from the very Intent that was started.
        Intent started = shadowOf(main.get()).getNextStartedService();
        assertEquals(ReceiverNetService.class.getName(), started.getComponent().getClassName());
        ServiceController<ReceiverNetService> service = Robolectric.buildService(ReceiverNetService.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the service tags the push client with the logged-in user's id as a string, as a
        // set of one element.
        assertEquals(Collections.singleton("" + user.getId()), JPushInterface.tags);

        ConnectivityManager net = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity broadcast makes the app show a toast with a
        // custom view, whose first child holds the text.
        shadowOf(net).setActiveNetworkInfo(null);
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup said = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("网络连接不可用，请检查网络设置", ((TextView) said.getChildAt(0)).getText().toString());

        main.pause().stop().destroy();
        // Destroying the main screen stops the service it started.
        assertEquals(started.getComponent(), shadowOf(main.get()).getNextStoppedService().getComponent());
        service.destroy();
    }
}
