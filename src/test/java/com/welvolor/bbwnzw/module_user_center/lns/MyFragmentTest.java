/*
 * Robolectric tests that drive the user-centre screens through their real views: the main activity
 * is reached through the welcome screen, the my tab is tapped, and each later screen is built from
 * the intent its caller last started. The tests cover logging in, registering, password reset,
 * third-party login, password change, phone binding and account switching. Everything printed to
 * standard output is copied into SERVER_OUT, so SMS codes can be read from the server's printed
 * lines. Network failures are made by pointing Url fields at a closed port or a local HttpServer,
 * and Url.reload() restores them in finally blocks. openMyPage must run before any helper that
 * reads host or my.
 */
package com.welvolor.bbwnzw.module_user_center.lns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.config.Url;
import com.milario.base.net.MobileLoginHttp;
import com.sun.net.httpserver.HttpServer;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.login.BindPhoneActivity;
import com.welvolor.bbwnzw.module_user_center.login.ChangePwsActivity;
import com.welvolor.bbwnzw.module_user_center.login.FindPwsActivity;
import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;
import com.welvolor.bbwnzw.module_user_center.login.RegisterActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.AconutSecurActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.NumberManageListActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.MainActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The user centre, jobs U1-U4: the my page, logging in, registering, passwords, phone, accounts. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends AppTestBase {

    /** What the stand-in server prints, where it tells the SMS codes. */
    private static final ByteArrayOutputStream SERVER_OUT = new ByteArrayOutputStream();

    /**
     * Application context from Robolectric, used for shared preferences, UserUtil lookups and the
     * forum-layer network calls.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMyPage and null until then, so every next(host, ...) and my_* click needs
     * openMyPage first.
     */
    private MainActivity host;
    /**
     * The last MyFragment found in the host's fragment manager; stays null if none is attached,
     * and then myName throws a NullPointerException.
     */
    private MyFragment my;

    /**
     * System.out is global to the JVM and SERVER_OUT is static, so both outlive a single test.
     */
    @Before
    public void listenToServer() {
        // The instanceof check installs the tee only once; without it, each test would wrap the
        // previous tee and every printed byte would be copied into SERVER_OUT several times.
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
    }

    /** The my tab of the tab host, which the launcher opens once the guide is done. */
    private void openMyPage() {
        // commit writes synchronously, so the flag is in place before WelcomeActivity's setup
        // reads preferences.
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putBoolean("isfirst", true).commit();
        // The launch intent is the one a launcher would send; setup runs create, start and resume,
        // which makes the welcome screen start its successor.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Fails unless the welcome screen's last started activity is MainActivity.
        host = next(welcome, MainActivity.class).get();
        host.findViewById(R.id.main_my).performClick();
        // The tab click only schedules the fragment transaction; idling the main looper runs it,
        // so the loop below can see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // If several MyFragment instances were attached, the last one in the list wins.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                my = (MyFragment) f;
            }
        }
    }

    private String myName() {
        // Reads the name label on the my page, which shows 未登录 while nobody is logged in.
        return ((TextView) my.getView().findViewById(R.id.my_name)).getText().toString();
    }

    /** Starts the activity that the given one started last, as the system does; a controller for its lifecycle. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Robolectric removes the intent from the shadow's queue when it is read, so calling next
        // twice for one start finds null and fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so the test fails at once if the caller opened a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the new activity through create, start, postCreate and resume, and makes it
        // visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the clickable view that shows this text. */
    private static void tap(Activity a, String text) {
        // The search starts at the decor view, so it covers the whole activity window but not
        // dialogs, which have windows of their own.
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        v.performClick();
    }

    /** The view showing this text, or the row holding it, that takes taps. */
    private static View find(View v, String text) {
        // Needs an exact match with the full text; a label that only contains the text does not
        // count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View up = v;
            // Climbs to the nearest clickable ancestor, so a label inside a clickable row returns
            // the row; if none is clickable, the match is dropped and the search goes on.
            while (up != null && !up.isClickable()) {
                up = up.getParent() instanceof View ? (View) up.getParent() : null;
            }
            if (up != null) {
                return up;
            }
        }
        // Depth-first in child order, so the first match in layout order wins when the same text
        // appears twice.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String dialogMessage() {
        // The latest alert dialog may be one already dismissed, hence the isShowing check.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog and is excluded here; a showing dialog with no
        // message gives the string "null", not null.
        return d == null || !d.isShowing() || d instanceof ProgressDialog ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** True while a progress dialog is up. */
    private static boolean waiting() {
        // Scans every dialog shown so far, not just the latest, because an alert may have been
        // shown after the progress dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The address of this path on a closed port: requests to it fail as when the forum can't be reached. */
    private static String closed(String path) throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + path;
        }
    }

    /** Asks for an SMS code for this phone by the given action, and returns the code the server sent. */
    private static String smsCode(String phone, Runnable send) {
        String line = "SMS code for " + phone + ": ";
        // split with limit -1 keeps trailing empty pieces, so its length is the number of
        // occurrences plus one; output holding the line twice gives 3.
        int before = SERVER_OUT.toString().split(line, -1).length;
        send.run();
        // Waits for one more occurrence than before, so a code printed earlier for the same phone
        // is never taken for the new one.
        waitFor(() -> SERVER_OUT.toString().split(line, -1).length > before);
        // The loop leaves the last match in code, which is the newest one; code stays null if no
        // digits follow the line.
        Matcher m = Pattern.compile(line + "(\\d+)").matcher(SERVER_OUT.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * Turns the asynchronous callback into a blocking call that returns the response body as JSON.
     */
    private static JSONObject call(Consumer<JSONCallback> request) throws Exception {
        // A one-element array gives the anonymous callback a slot it can write, since a captured
        // local variable can't be reassigned.
        String[] body = new String[1];
        request.accept(new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }

            @Override
            public void onFailed(Context ctx, int code, String msg) {
                // A failure is wrapped as a JSON object whose retmsg holds the message, so callers
                // read one shape on both paths.
                body[0] = "{\"retmsg\":\"" + msg + "\"}";
            }
        });
        // Waits until either callback has filled the slot.
        waitFor(() -> body[0] != null);
        return new JSONObject(body[0]);
    }

    /** A new account with the password PASSWORD and that phone, through the forum layer. */
    private void register(String name, String phone) throws Exception {
        // The callback passed to smscode ignores the result; the code itself is taken from the
        // server's printed output.
        String code = smsCode(phone, () -> MobileLoginHttp.smscode(app, phone, "1", new JSONCallback()));
        // A retcode of "0" is what the register response must carry for the account to count as
        // created.
        assertEquals("0", call(cb -> MobileLoginHttp.register(app, phone, name, PASSWORD, PASSWORD, code, cb)).optString("retcode"));
    }

    /** Logs in on the login screen that the my page's head opens. */
    private LoginActivity loginFromMyPage(String name, String password) {
        // While nobody is logged in, tapping the my page's head opens the login screen.
        my.getView().findViewById(R.id.my_head).performClick();
        LoginActivity login = next(host, LoginActivity.class).get();
        type(login, R.id.username_et, name);
        type(login, R.id.password_et, password);
        tap(login, "登录");
        return login;
    }

    @Test
    public void myPageShowsTheUserAfterLogin() {
        openMyPage();
        assertEquals("未登录", myName());
        LoginActivity login = loginFromMyPage("haibei", PASSWORD);
        // Waits for the login screen to close and then for the name label, because the label may
        // update only after the profile arrives.
        waitFor(login::isFinishing);
        waitFor(() -> "haibei".equals(myName()));
        // queryLogin gives the stored login type; a forum account is stored as "nzw", while a QQ
        // login is stored as "QQ".
        assertEquals("nzw", UserUtil.queryLogin("haibei", app));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        openMyPage();
        LoginActivity login = loginFromMyPage("haibei", "wrong-password");
        // The server's error appears in an alert dialog, not on the my page.
        waitFor(() -> dialogMessage() != null);
        assertEquals("用户名或密码错误", dialogMessage());
        // The login screen stays open so the user can try again.
        assertFalse(login.isFinishing());
        assertEquals("未登录", myName());
    }

    @Test
    public void aFailedProfileRequestAfterLoginEndsTheWaitWithItsError() throws Exception {
        openMyPage();
        // Only Url.Api is redirected to the closed port, so the login request succeeds and the
        // profile request that follows it fails.
        Url.Api = closed("api/mobile/index.php"); // the login goes to Url.MobileLogin, the profile here
        try {
            LoginActivity login = loginFromMyPage("haibei", PASSWORD);
            waitFor(() -> dialogMessage() != null);
            assertEquals("-1网络连接失败", dialogMessage());
            // The progress dialog must be gone once the error shows.
            assertFalse(waiting());
            assertFalse(login.isFinishing());
            // the head offers the login again
            my.getView().findViewById(R.id.my_head).performClick();
            // next asserts that the head started the login screen again, so the user is still
            // logged out.
            next(host, LoginActivity.class);
        } finally {
            // Restores the Url fields even when an assertion fails, so later tests reach the
            // server again.
            Url.reload();
        }
    }

    /** Registers on the screen that the my page's head and the login screen open; returns it once the request is sent. */
    private RegisterActivity registerFromMyPage(String name, String phone) {
        // Walks the user's real path: my page head, then the login screen, then its 注册 button.
        openMyPage();
        my.getView().findViewById(R.id.my_head).performClick();
        LoginActivity login = next(host, LoginActivity.class).get();
        tap(login, "注册");
        RegisterActivity register = next(login, RegisterActivity.class).get();
        type(register, R.id.uesrName_et, name);
        type(register, R.id.pws_et, "abcdef");
        type(register, R.id.pws2_et, "abcdef");
        type(register, R.id.phone_et, phone);
        // Tapping pcode_tv sends the SMS request; smsCode waits for the printed code, which is
        // then typed into the code field.
        type(register, R.id.pcode_et, smsCode(phone, register.findViewById(R.id.pcode_tv)::performClick));
        // The xy_cb checkbox is ticked before submitting.
        register.findViewById(R.id.xy_cb).performClick();
        tap(register, "注册");
        return register;
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        RegisterActivity register = registerFromMyPage("newcomer", "13912000001");
        // A successful registration closes the register screen and shows the new name on the my
        // page.
        waitFor(register::isFinishing);
        waitFor(() -> "newcomer".equals(myName()));
    }

    @Test
    public void anUnreadableProfileAfterRegisteringLeavesTheUserLoggedOut() throws Exception {
        // Port 0 picks a free port; the handler answers every path with 200 and an empty JSON
        // object.
        HttpServer unreadable = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unreadable.createContext("/", exchange -> {
            // The length 2 given here matches the two bytes of "{}" written below.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        unreadable.start();
        // Url.Api is switched only after the registration request has been sent, so registering
        // and logging in still reach the normal server while the profile request gets "{}".
        registerFromMyPage("halfway", "13912000008");
        Url.Api = "http://127.0.0.1:" + unreadable.getAddress().getPort() + "/api/mobile/index.php";
        try {
            waitFor(() -> dialogMessage() != null);
            assertEquals("数据解析异常,请稍后再试", dialogMessage());
            assertFalse(waiting());
            // the head offers the login again
            my.getView().findViewById(R.id.my_head).performClick();
            next(host, LoginActivity.class);
        } finally {
            Url.reload();
            // stop(0) shuts the server down at once, without waiting for open exchanges.
            unreadable.stop(0);
        }
    }

    @Test
    public void aFailedLoginAfterRegisteringEndsTheWaitWithItsError() throws Exception {
        registerFromMyPage("unlucky", "13912000007");
        // Only the login that follows the registration hits the closed port; the registration
        // request has already gone out.
        Url.MobileLogin = closed("mobile/login.php"); // the registration is on its way; the login after it fails
        try {
            waitFor(() -> dialogMessage() != null);
            assertEquals("-1网络连接失败", dialogMessage());
            assertFalse(waiting());
        } finally {
            Url.reload();
        }
    }

    @Test
    public void resetPasswordLetsTheNewPasswordLogIn() throws Exception {
        // The account is made through the forum layer, so only the reset itself goes through the
        // screens.
        register("forgetful", "13912000002");
        openMyPage();
        my.getView().findViewById(R.id.my_head).performClick();
        LoginActivity login = next(host, LoginActivity.class).get();
        tap(login, "忘记密码");
        FindPwsActivity find = next(login, FindPwsActivity.class).get();
        type(find, R.id.phone_et, "13912000002");
        type(find, R.id.pcode_et, smsCode("13912000002", find.findViewById(R.id.pcode_tv)::performClick));
        type(find, R.id.pws1_et, "newpass");
        type(find, R.id.pws2_et, "newpass");
        tap(find, "重置密码");
        // The reset screen closes on success and leaves its success message in a dialog.
        waitFor(find::isFinishing);
        assertEquals("密码重置成功", dialogMessage());

        // The login screen opened earlier is still open under the reset screen and is reused here.
        type(login, R.id.username_et, "forgetful");
        type(login, R.id.password_et, "newpass");
        tap(login, "登录");
        waitFor(() -> "forgetful".equals(myName()));
    }

    @Test
    public void thirdPartyLoginIsCheckedAndStoredWithItsType() {
        openMyPage();
        my.getView().findViewById(R.id.my_head).performClick();
        LoginActivity login = next(host, LoginActivity.class).get();
        // With no sign-in properties set, the QQ login fails with an expired-authorisation message
        // and nobody is logged in.
        tap(login, "QQ");
        waitFor(() -> dialogMessage() != null);
        assertEquals("授权已失效，请重新登录", dialogMessage());
        assertEquals("未登录", myName());

        // With these properties set, the QQ sign-in gives this user id and token; the asserts
        // below check that they are stored.
        System.setProperty("bbwnzw.signin.QQ.userid", "qq-openid-aqiang");
        System.setProperty("bbwnzw.signin.QQ.token", "qq-token-aqiang");
        try {
            tap(login, "QQ");
            waitFor(login::isFinishing);
        } finally {
            System.clearProperty("bbwnzw.signin.QQ.userid");
            System.clearProperty("bbwnzw.signin.QQ.token");
        }
        waitFor(() -> "aqiang".equals(myName()));
        assertEquals("QQ", UserUtil.queryLogin("aqiang", app));
        assertEquals("qq-token-aqiang", UserUtil.queryToken("aqiang", app));
        // The QQ user id is kept as the account's note and the token as its token.
        assertEquals("qq-openid-aqiang", UserUtil.queryNote("aqiang", app));
    }

    @Test
    public void changePasswordLogsOut() throws Exception {
        register("changer", "13912000003");
        login("changer");
        openMyPage();
        my.getView().findViewById(R.id.my_security).performClick();
        AconutSecurActivity security = next(host, AconutSecurActivity.class).get();
        tap(security, "修改密码");
        // The security screen finishes itself as soon as it opens the password change.
        assertTrue(security.isFinishing());
        ChangePwsActivity change = next(security, ChangePwsActivity.class).get();
        type(change, R.id.pws_et, PASSWORD);
        type(change, R.id.pws1_et, "changed1");
        type(change, R.id.pws2_et, "changed1");
        change.findViewById(R.id.button_forward).performClick();
        waitFor(change::isFinishing);
        // Changing the password logs the user out, so the my page returns to 未登录.
        waitFor(() -> "未登录".equals(myName()));

        // The change screen starts the login screen after finishing.
        LoginActivity login = next(change, LoginActivity.class).get();
        type(login, R.id.username_et, "changer");
        type(login, R.id.password_et, "changed1");
        tap(login, "登录");
        waitFor(() -> "changer".equals(myName()));
    }

    @Test
    public void boundPhoneShowsInAccountSecurity() throws Exception {
        register("binder", "13912000004");
        login("binder");
        openMyPage();
        my.getView().findViewById(R.id.my_security).performClick();
        // The controller is kept so the security screen's lifecycle can be driven by hand below.
        ActivityController<AconutSecurActivity> security = next(host, AconutSecurActivity.class);
        TextView phone = security.get().findViewById(R.id.phone_tv);
        waitFor(() -> "13912000004".equals(phone.getText().toString()));
        tap(security.get(), "绑定手机");
        // Picks the first item of the list dialog the bind row opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Pausing and stopping the security screen, then restarting it below, runs onRestart,
        // onStart and onResume, as happens when the bind screen closes on a device.
        security.pause().stop();
        BindPhoneActivity bind = next(security.get(), BindPhoneActivity.class).get();
        type(bind, R.id.phone_et, "13912000005");
        type(bind, R.id.pcode_et, smsCode("13912000005", bind.findViewById(R.id.pcode_tv)::performClick));
        bind.findViewById(R.id.button_forward).performClick();
        waitFor(bind::isFinishing);
        security.restart().start().resume();
        // The phone label must show the newly bound number after the restart.
        waitFor(() -> "13912000005".equals(phone.getText().toString()));
    }

    @Test
    public void thePhoneRowOffersTheChangeWhileThePhoneIsUnknown() throws Exception {
        login("aqiang");
        openMyPage();
        // With the profile request failing, the phone is unknown, yet the bind row must still lead
        // to BindPhoneActivity.
        Url.MobileLogin = closed("mobile/login.php"); // the profile with the phone fails
        try {
            my.getView().findViewById(R.id.my_security).performClick();
            AconutSecurActivity security = next(host, AconutSecurActivity.class).get();
            tap(security, "绑定手机");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals(BindPhoneActivity.class.getName(),
                    shadowOf(security).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Url.reload();
        }
    }

    @Test
    public void accountManagerSwitchesAndDeletesAccounts() {
        openMyPage();
        // Logs haibei in first so the account manager starts with one stored account.
        waitFor(loginFromMyPage("haibei", PASSWORD)::isFinishing);
        my.getView().findViewById(R.id.my_keep).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The favourites list is kept so the test can check that it updates after switching
        // account.
        ListView favourites = my.getView().findViewById(R.id.keep_forum_lv);
        my.getView().findViewById(R.id.my_settings).performClick();
        // The second item of the settings dialog opens the account manager.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NumberManageListActivity manager = next(host, NumberManageListActivity.class).get();
        tap(manager, "添加帐号");
        LoginActivity login = next(manager, LoginActivity.class).get();
        type(login, R.id.username_et, "aqiang");
        type(login, R.id.password_et, PASSWORD);
        tap(login, "登录");
        waitFor(() -> "aqiang".equals(myName()));
        // the favourites on show are the new account's (haibei has none, aqiang one forum)
        waitFor(() -> favourites.getAdapter().getCount() == 1);

        ListView accounts = manager.findViewById(R.id.lv_main);
        // Two accounts, haibei and aqiang, are stored once the added login succeeds.
        waitFor(() -> accounts.getAdapter().getCount() == 2);
        // populateItems lays out the list's rows so row() can find them among the children.
        shadowOf(accounts).populateItems();
        row(accounts, "haibei").performClick();
        waitFor(() -> "haibei".equals(myName()));

        shadowOf(accounts).populateItems();
        // The image on a row asks for deletion, and the dialog's positive button confirms it.
        row(accounts, "aqiang").findViewById(R.id.user_numeber_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> accounts.getAdapter().getCount() == 1);
        // The deleted account is gone from storage, and the current user stays haibei.
        assertNull(UserUtil.queryLogin("aqiang", app));
        assertEquals("haibei", myName());
    }

    @Test
    public void myRepliesFollowTheAccountThatLogsIn() throws Exception {
        register("quiet", "13912000006");
        openMyPage();
        // laoli logs in before the replies tab opens, so the list first holds laoli's replies.
        waitFor(loginFromMyPage("laoli", PASSWORD)::isFinishing);
        my.getView().findViewById(R.id.my_replies).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView replies = my.getView().findViewById(R.id.backpost_lv);
        waitFor(() -> replies.getAdapter() != null);
        // The my_accounts row opens the account manager directly, without the settings dialog.
        my.getView().findViewById(R.id.my_accounts).performClick();
        NumberManageListActivity manager = next(host, NumberManageListActivity.class).get();
        tap(manager, "添加帐号");
        LoginActivity login = next(manager, LoginActivity.class).get();
        type(login, R.id.username_et, "quiet");
        type(login, R.id.password_et, PASSWORD);
        tap(login, "登录");
        waitFor(() -> "quiet".equals(myName()));
        // quiet has replied to nothing: laoli's replies go
        waitFor(() -> replies.getAdapter() == null);
        // With no replies, the list loses its adapter and the empty-state image shows.
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.not_thing_img).getVisibility());
    }

    @Test
    public void accountRowsLongPressOnlyAsksToDeleteAndAFailedSwitchEndsTheWait() throws Exception {
        // Both accounts are inserted straight into storage, so no network call is needed to set up
        // the list.
        UserUtil.insert("aqiang", PASSWORD, "", "", "", "", "nzw", app);
        UserUtil.insert("haibei", PASSWORD, "", "", "", "", "nzw", app);
        login("haibei");
        openMyPage();
        my.getView().findViewById(R.id.my_settings).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NumberManageListActivity manager = next(host, NumberManageListActivity.class).get();
        ListView accounts = manager.findViewById(R.id.lv_main);
        shadowOf(accounts).populateItems();
        View aqiang = row(accounts, "aqiang");
        // Builds a long press by hand: a down event, then the looper is advanced past the
        // long-press timeout with a 200 ms margin, then an up event.
        long t = SystemClock.uptimeMillis();
        aqiang.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        aqiang.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A long press only asks to delete and does not start a switch, so no progress dialog
        // shows.
        assertEquals("确定删除aqiang?", dialogMessage());
        assertFalse(waiting());
        // Cancelling the dialog keeps the account for the switch below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Url.MobileLogin = closed("mobile/login.php");
        try {
            // Clicking a row switches to that account, which needs the closed login address and so
            // fails.
            row(accounts, "aqiang").performClick();
            waitFor(() -> dialogMessage() != null);
            assertEquals("网络连接失败", dialogMessage());
            assertFalse(waiting());
        } finally {
            Url.reload();
        }
    }

    @Test
    public void scrolledAccountRowsShowTheCheckMarkOnlyOnTheCurrentOne() {
        // Twelve accounts give more rows than the list shows at once, so scrolling makes it reuse
        // row views.
        for (int i = 0; i < 12; i++) {
            UserUtil.insert("user" + i, PASSWORD, "", "", "", "", "nzw", app);
        }
        openMyPage();
        // uName is written after the page is open, naming user0 as the current account.
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uName", "user0").commit();
        my.getView().findViewById(R.id.my_settings).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ListView accounts = next(host, NumberManageListActivity.class).get().findViewById(R.id.lv_main);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ImageView) row(accounts, "user0").findViewById(R.id.user_numeber_img)).getDrawable() != null);
        // Scrolls by four row heights, e.g. rows 100 px high scroll by 400 px, so the first
        // visible position moves past user0.
        accounts.scrollListBy(accounts.getChildAt(0).getHeight() * 4); // the rows scrolled off show the next accounts
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accounts.getFirstVisiblePosition() > 0); // user0 is off the screen
        // Every row now showing belongs to another account, so a reused row must have lost its
        // check mark.
        for (int i = 0; i < accounts.getChildCount(); i++) {
            assertNull(((ImageView) accounts.getChildAt(i).findViewById(R.id.user_numeber_img)).getDrawable());
        }
    }

    /**
     * Searches only the rows now laid out, and throws an AssertionError instead of returning null,
     * so a missing row fails the test at once.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.user_numeber_tv)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Passes the output on and keeps a copy. */
    private static class Tee extends PrintStream {
        Tee(OutputStream out) {
            // true turns on auto-flush, so output reaches the console as each line ends.
            super(out, true);
        }

        @Override
        public void write(byte[] buf, int off, int len) {
            // The bytes go to the wrapped stream first and are then copied into SERVER_OUT.
            super.write(buf, off, len);
            // The copy is made under a lock on SERVER_OUT.
            synchronized (SERVER_OUT) {
                SERVER_OUT.write(buf, off, len);
            }
        }
    }
}
