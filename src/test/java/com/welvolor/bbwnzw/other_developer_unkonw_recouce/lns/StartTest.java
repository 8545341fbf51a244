/*
 * Drives app start under Robolectric: it launches the package's launcher activity, follows the
 * intent that activity starts into the tab host MainActivity, and checks the guide pager, a view
 * link to a thread, tab switching, recreation and stored-account auto-login. The boolean "isfirst"
 * in the "bbwnzw_sp" preferences decides whether the launcher shows the guide or forwards at once,
 * so tests that skip the guide write it before launching. The auto-login tests seed the user table
 * and the "uName" preference, then clear Common.mIMKit so that its becoming non-null, or staying
 * null, shows how the login at start ended.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_home.fragment.view_pager.Home_fragment;
import com.welvolor.bbwnzw.module_service.ServiceFragment;
import com.welvolor.bbwnzw.module_shaishai.ShaiShaiMianFragment;
import com.welvolor.bbwnzw.module_user_center.lns.MyFragment;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.other.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start (jobs S1-S4): launcher guide, deep link, tab host, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    /**
     * The Robolectric application context, used for preferences, the package manager and the user
     * table.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the activity an intent names, as the system does. */
    private static Activity start(Intent intent) throws Exception {
        // The intent must carry an explicit component: its class name is loaded and checked by
        // asSubclass, and setup runs the create, start and resume steps.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private Intent launcher() {
        // Resolves the manifest's launcher activity for this package; the returned intent is
        // explicit, so start can load it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** A later launch: the guide is done, the launcher hands over to the tab host. */
    private MainActivity openTabs() throws Exception {
        // commit writes synchronously, so the flag is stored before the launcher reads it.
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putBoolean("isfirst", true).commit();
        // The launcher's started intent is popped and started in turn; the cast fails if the
        // launcher forwarded anywhere but MainActivity.
        return (MainActivity) start(shadowOf(start(launcher())).getNextStartedActivity());
    }

    @Test
    public void guideButtonOpensTabsAndLaterLaunchesSkipTheGuide() throws Exception {
        Activity guide = start(launcher());
        ViewPager pager = guide.findViewById(R.id.welcome_viewPager);
        // The guide has three pages; item 2 is the last of them, where the go button is pressed.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        guide.findViewById(R.id.welcome_go_btn).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // No flag is written here, so this forward shows the go button stored the guide as done.
        Activity again = start(launcher());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void threadLinkOpensTheThreadAfterTheGuideIsDone() throws Exception {
        // The flag is set first so the link is handled without the guide.
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putBoolean("isfirst", true).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forum.example/forum.php?mod=viewthread&tid=2"));
        // resolveActivity finds the activity whose intent filter matches the view link, and its
        // component makes the intent explicit for start.
        link.setComponent(app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        Activity welcome = start(link);
        Intent thread = shadowOf(welcome).getNextStartedActivity(); // the latest: on top
        assertEquals(ArticlesDetailsActivity.class.getName(), thread.getComponent().getClassName());
        // The link's tid query parameter arrives as the "tid" extra, here "2"; the tab host is
        // started too and is popped next.
        assertEquals("2", thread.getStringExtra("tid"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabOpensAndKeepsItsFragment() throws Exception {
        MainActivity main = openTabs();
        Fragment home = shown(main);
        assertTrue(home instanceof Home_fragment);
        // tabs and fragments are parallel: clicking tabs[i] must show an instance of fragments[i].
        int[] tabs = {R.id.main_service, R.id.main_message, R.id.main_my};
        Class<?>[] fragments = {ServiceFragment.class, ShaiShaiMianFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The tab switch is a fragment transaction posted to the main looper; idling commits
            // it before shown reads the manager.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(shown(main)));
        }
        main.findViewById(R.id.main_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the home fragment is hidden and shown again rather than replaced.
        assertSame(home, shown(main));
    }

    @Test
    public void aRecreatedTabHostShowsOnlyTheTabThatWasOpen() throws Exception {
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putBoolean("isfirst", true).commit();
        // A controller is kept, instead of using openTabs, so the activity can be recreated later.
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start(launcher())).getNextStartedActivity()).setup();
        tabs.get().findViewById(R.id.main_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation restores the fragment manager's state; shown then fails if both a restored
        // fragment and a new home fragment are visible.
        tabs.recreate(); // as after a rotation
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(tabs.get()) instanceof MyFragment);
    }

    /** The one tab fragment in main_content that is not hidden. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the main_content container count, and only if they are added and
            // not hidden.
            if (f.getId() == R.id.main_content && f.isAdded() && !f.isHidden()) {
                // A second visible fragment fails here, so the result is the single visible one,
                // or null if none is visible.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void storedOwnAccountLogsInAgainAtStart() throws Exception {
        // A password account of type "nzw"; "uName" names the row that the start-up login reads.
        UserUtil.insert("aqiang", PASSWORD, "", "", "", "", "nzw", app);
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uName", "aqiang").commit();
        Common.mIMKit = null;
        MainActivity main = openTabs();
        waitFor(() -> Common.mIMKit != null);
        final String[] profile = new String[1];
        // The profile request confirms the session belongs to the stored account by its phone
        // field.
        MobileLoginHttp.profile(main, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                profile[0] = s;
            }
        });
        waitFor(() -> profile[0] != null);
        assertEquals("13800000002", new JSONObject(profile[0]).optString("phone"));
    }

    @Test
    public void storedQqAccountIsCheckedByItsTokenAtStart() throws Exception {
        // A QQ-type row carries a token and openid in place of a password.
        UserUtil.insert("aqiang", "", "", "qq-token-aqiang", "qq-openid-aqiang", "", "QQ", app);
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uName", "aqiang").commit();
        Common.mIMKit = null;
        openTabs();
        // Waits for the auto-login success toast before requiring mIMKit.
        waitFor(() -> "自动登录成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> Common.mIMKit != null);
    }

    @Test
    public void storedAccountWithAWrongPasswordReportsFailure() throws Exception {
        UserUtil.insert("aqiang", "wrong", "", "", "", "", "nzw", app);
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("uName", "aqiang").commit();
        Common.mIMKit = null;
        openTabs();
        // With the wrong password the failure toast appears and mIMKit stays null.
        waitFor(() -> "自动登录失败,请检查登陆状态".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Common.mIMKit);
    }
}
