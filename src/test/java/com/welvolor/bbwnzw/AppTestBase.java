package com.welvolor.bbwnzw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * Base of the screen tests: one stand-in forum server (stubs/server) per test JVM, started before any
 * app class reads the site setting, and the app pointed at it through "bbwnzw.site".
 * Seeded users: haibei (uid 1, editor), aqiang (2), xiaomei (3), laoli (4); password {@link #PASSWORD}.
 */
public abstract class AppTestBase {

    protected static final String PASSWORD = "123456";

    static {
        try {
            // The system class loader keeps the server out of Robolectric's sandboxes: one per JVM.
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("stubs.forum.ForumServer");
            System.setProperty(Url.SITE_PROPERTY, (String) server.getMethod("startOnce").invoke(null));
            Url.reload();
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The stand-in's address, as set above. */
    private static final String FORUM = Url.site();

    /**
     * Each test starts logged out: the session cookie of an earlier test is dropped. App-wide statics
     * that hold an earlier test's application are let go too: the cached user database (the next use
     * opens this test's store) and LocalBroadcastManager's instance.
     */
    @Before
    public void freshApp() throws ReflectiveOperationException {
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
        UserUtil.getDatabase(RuntimeEnvironment.getApplication()).close();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Points the app at a closed port, as when the forum can't be reached, or back at the stand-in;
     * each test ends on the stand-in ({@link #forumBack()}).
     */
    protected static void forumDown(boolean down) throws IOException {
        String site = FORUM;
        if (down) {
            try (ServerSocket socket = new ServerSocket(0)) {
                site = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            }
        }
        System.setProperty(Url.SITE_PROPERTY, site);
        Url.reload();
    }

    @After
    public void forumBack() throws IOException {
        forumDown(false);
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Idles the main looper for half a second, so that the replies of requests already made arrive. */
    protected static void awaitReplies() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logs a seeded user in through MobileLoginHttp and stores uid/uName as LoginActivity does; returns the uid. */
    protected static String login(String username) {
        final Context ctx = RuntimeEnvironment.getApplication();
        final String[] body = new String[1];
        MobileLoginHttp.login(ctx, username, PASSWORD, new HttpCallback<String>() {
            @Override
            public void onSuccess(Context c, String s) {
                body[0] = s;
            }

            @Override
            public void onFailed(Context c, int code, String msg) {
                body[0] = code + " " + msg;
            }
        });
        waitFor(() -> body[0] != null);
        try {
            JSONObject json = new JSONObject(body[0]);
            assertTrue(body[0], "0".equals(json.optString("retcode")));
            ctx.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit()
                    .putString("uid", json.optString("uid")).putString("uName", username).commit();
            return json.optString("uid");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
