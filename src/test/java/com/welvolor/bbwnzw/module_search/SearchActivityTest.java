/*
 * Drives the search screen under Robolectric: one helper opens it the way the service tab's button
 * does, and another picks a mode in the dialog, submits a query and taps the first result row.
 * Each test then checks which activity the captured Intent names and which extra it carries.
 * Results arrive asynchronously, so every check on the list or on a toast waits on a condition
 * instead of reading at once. Within one test the same SearchActivity is reused for several
 * searches, so a later search starts from whatever state the earlier one left behind.
 */
package com.welvolor.bbwnzw.module_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_user_center.friends.FriendActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search (jobs R1, R2): each mode against the stand-in server, and the friend search. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    /** The search screen as the service tab's search button opens it. */
    private static SearchActivity fromServiceTab() {
        // setup() runs create, start and resume, so the tab host is fully shown before its service
        // tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_service).performClick();
        // The service-tab click only posts the fragment switch; idling the main looper lets it
        // run, so the search button exists for the findViewById below.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.service_start_search_bt).performClick();
        // Robolectric does not launch the next activity itself; the started Intent is taken from
        // the shadow and used to build a real SearchActivity, so any extras the tab adds reach the
        // screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, open).setup().get();
    }

    /** Picks a mode in the dialog (0 for none), searches and taps the first row; returns what it opened. */
    private static Intent search(SearchActivity screen, int mode, String keyword) {
        // Mode 0 skips the dialog, and the screen keeps whatever mode it is already in.
        if (mode != 0) {
            screen.findViewById(R.id.search_select_image_id).performClick();
            // The mode is an option view id inside the most recently shown dialog, so the dialog
            // opened by the click above must be the latest one.
            ShadowDialog.getLatestDialog().findViewById(mode).performClick();
        }
        ((SearchView) screen.findViewById(R.id.search_edittext_values)).setQuery(keyword, true);
        final ListView results = screen.findViewById(R.id.search_result_list_view);
        // Both conditions are needed because the list has no adapter until a search answers, as
        // the miss checks below assert.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        // getView(0, null, results) inflates a fresh row for position 0, and performClick on it
        // runs the row's own click listener, not the ListView's item-click path.
        results.getAdapter().getView(0, null, results).performClick();
        // getNextStartedActivity consumes the Intent, so each search call returns only what its
        // own tap started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The extra key depends on the target screen, for example tid for a thread, fid for a section,
     * or authorid or author for a user.
     */
    private static void assertOpens(Class<? extends Activity> screen, String key, String value, Intent opened) {
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(value, opened.getStringExtra(key));
    }

    @Test
    public void eachModeFindsASeededItemAndItsRowOpensItsPage() {
        // User mode refuses to search without a login, as the third test shows, so this test logs
        // in before running it.
        login("aqiang");
        SearchActivity screen = fromServiceTab();
        // The first search keeps the default mode; the next three switch modes first, and the
        // user-mode search for xiaomei, for instance, must open FriendActivity with authorid 3.
        assertOpens(ArticlesDetailsActivity.class, "tid", "22", search(screen, 0, "停水"));
        assertOpens(ArticlesOriginActivity.class, "fid", "121", search(screen, R.id.search_bk, "汽车"));
        assertOpens(FriendActivity.class, "authorid", "3", search(screen, R.id.search_yh, "xiaomei"));
        assertOpens(ArticlesOriginActivity.class, "fid", "208", search(screen, R.id.search_ss, "宝宝"));
        // a miss in circle mode leaves none of those hits on screen
        ((SearchView) screen.findViewById(R.id.search_edittext_values)).setQuery("没有这个晒晒", true);
        // The miss is recognised by its toast, and after it the list must have no adapter rather
        // than keeping the previous mode's rows.
        waitFor(() -> "找不到相关内容哦，换个关键字吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) screen.findViewById(R.id.search_result_list_view)).getAdapter());
    }

    /** A finger drags the list up a little and lets go. */
    private static void dragUp(ListView list) {
        // All three events share downTime t; the finger moves from y=150 to y=30, an upward drag
        // of 120 px, and lifts a second after the move, so the gesture ends slowly.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 30, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 30, 0));
    }

    /**
     * The tall qualifier gives the list room to lay out all ten rows of page 1, so a short drag
     * already reaches its end.
     */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void aPageAskedForJustBeforeANewSearchStaysWithItsOwnResults() {
        SearchActivity screen = fromServiceTab();
        SearchView query = screen.findViewById(R.id.search_edittext_values);
        ListView results = screen.findViewById(R.id.search_result_list_view);
        query.setQuery("露营", true);
        // Page 1 holds exactly 10 rows; the first adapter is kept so its count can still be read
        // after the screen drops it.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 10);
        ListAdapter first = results.getAdapter();
        // the end of the list asks for page 2; another search goes out before it answers
        dragUp(results);
        query.setQuery("没有这个帖子", true);
        // When page 2 lands, the old adapter grows to 20 while the list ends up with no adapter
        // after the miss, so the late page goes only to the adapter that asked for it.
        waitFor(() -> first.getCount() == 20 && "找不到相关内容哦，换个关键字吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(results.getAdapter());
    }

    @Test
    public void userModeNeedsALoginAndAMissShowsItsMessage() {
        SearchActivity screen = fromServiceTab();
        screen.findViewById(R.id.search_select_image_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.search_yh).performClick();
        ((SearchView) screen.findViewById(R.id.search_edittext_values)).setQuery("xiaomei", true);
        // The login check answers without any request, so the toast is read at once with no wait.
        assertEquals("您尚未登陆，无法进行此操作！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.search_select_image_id).performClick();
        // Thread mode is picked explicitly, replacing the user mode left over from the refused
        // search.
        ShadowDialog.getLatestDialog().findViewById(R.id.search_tz).performClick();
        ((SearchView) screen.findViewById(R.id.search_edittext_values)).setQuery("没有这个帖子", true);
        waitFor(() -> "找不到相关内容哦，换个关键字吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) screen.findViewById(R.id.search_result_list_view)).getAdapter());
    }

    @Test
    public void aSearchThatCannotReachTheForumEndsItsLoadingWithAMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The screen is built straight from an Intent with no extras, bypassing the tab host.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        // forumDown(true) comes after setup, so only the search request meets the unreachable
        // forum, and the finally block restores it even if an assertion fails.
        forumDown(true);
        try {
            ((SearchView) screen.findViewById(R.id.search_edittext_values)).setQuery("停水", true);
            waitFor(() -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
            // The latest popup window is the loading indicator the search showed, and after the
            // failure toast it must be hidden.
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        } finally {
            forumDown(false);
        }
    }

    @Test
    public void friendSearchFindsAUserAndIgnoresAnEmptyQuery() {
        Context app = RuntimeEnvironment.getApplication();
        // The searchFriends extra switches the screen to its friend-search views, which use
        // different ids from the normal search.
        Intent open = new Intent(app, SearchActivity.class).putExtra("searchFriends", "2");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        SearchView query = screen.findViewById(R.id.search_user_values);
        ListView results = screen.findViewById(R.id.search_user_recyclerview);

        // An empty submitted query must send nothing: even after the looper idles, the results
        // list still has no adapter.
        query.setQuery("", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(results.getAdapter());

        query.setQuery("xiao", true);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        results.getAdapter().getView(0, null, results).performClick();
        // Friend rows pass the user's name under the key author, not an id.
        assertOpens(FriendActivity.class, "author", "xiaomei", shadowOf(screen).getNextStartedActivity());
    }
}
