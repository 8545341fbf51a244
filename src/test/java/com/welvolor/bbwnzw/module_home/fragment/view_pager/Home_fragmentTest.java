/*
 * Exercises the home tab of MainActivity under Robolectric: openHome builds the host and waits for
 * the recommended feed, and list moves the ViewPager to a page, makes its adapter produce the
 * fragment and waits until that fragment's RecyclerView has an adapter. Gestures are made from
 * MotionEvent sequences in dragUp, pullDown and tapBanner, and rowTexts lays a list out 40000 px
 * tall so every row is bound before its texts are collected depth first. The host controller is
 * kept in the host field so tests can recreate, pause and resume it. Several tests take the forum
 * down or point Url at a server of their own, and put it back in finally blocks.
 */
package com.welvolor.bbwnzw.module_home.fragment.view_pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.milario.base.callback.JSONCallback;
import com.milario.base.config.Url;
import com.milario.base.net.ThreadHttp;
import com.sun.net.httpserver.HttpServer;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.home_chanel_manerger.ChannelActivity;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_search.SearchActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlePhotoPagerActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** The home tab (jobs H1 to H5), reached through the tab host against the stand-in forum server. */
@RunWith(RobolectricTestRunner.class)
public class Home_fragmentTest extends AppTestBase {

    /**
     * Set by openHome or directly by a test; tapTab and the intent checks read the activity
     * through it.
     */
    private ActivityController<MainActivity> host;

    /** The tab host opens on the home tab. */
    private ViewPager openHome() {
        // setup runs the activity through create, start and resume.
        host = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = host.get().findViewById(R.id.home_view_pager);
        // the default page, the recommended feed, has loaded its first page
        RecyclerView feed = list(pager, 0, R.id.home_module_xrecylerview);
        // A count above one shows the first page of articles has arrived;
        // feedShowsTheNewestArticles expects 11 then.
        waitFor(() -> feed.getAdapter().getItemCount() > 1);
        return pager;
    }

    /** The list of the page at this position, once its first rows are there. */
    private static RecyclerView list(ViewPager pager, int position, int id) {
        pager.setCurrentItem(position);
        // Idling the main looper lets the pager finish its page change before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PagerAdapter adapter = pager.getAdapter();
        // For a fragment pager adapter, instantiateItem returns the fragment already held for the
        // position or adds a new one, and finishUpdate commits that fragment work so the fragment
        // gets its view.
        final Fragment page = (Fragment) adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        // Waits until the page has a view and its list an adapter, so a page whose first load has
        // not answered yet keeps the caller waiting.
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(id)).getAdapter() != null);
        return page.getView().findViewById(id);
    }

    private static List<String> tabs(ViewPager pager) {
        List<String> texts = new ArrayList<>();
        // The channel tabs sit in the pager's parent; the tests use a tab's index in this list as
        // its pager position too.
        collect(((View) pager.getParent()).findViewById(R.id.home_channel_tabs), texts);
        return texts;
    }

    /** Taps the channel tab of this name. */
    private void tapTab(ViewPager pager, String name) {
        ViewGroup tabs = host.get().findViewById(R.id.home_channel_tabs);
        // An unknown name gives index -1, getChildAt returns null, and the click throws a
        // NullPointerException.
        tabs.getChildAt(tabs(pager).indexOf(name)).performClick();
    }

    /** Lays the list out tall enough for every row and returns the texts of its rows. */
    private static List<String> rowTexts(RecyclerView list) {
        // At 480 by 40000 px every row of the loaded pages is laid out and bound before its texts
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // TextView subclasses such as EditText and Button are included; texts are trimmed, and
            // empty ones are kept.
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A finger drags the list up by 600 px, slowly enough not to fling. */
    private static void dragUp(View list) {
        // Starts at y 700 and moves in 20 px steps to y 100: 30 moves 100 ms apart, 600 px over 3
        // s, a low speed for the list.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 700, 0));
        for (int y = 680; y >= 100; y -= 20) {
            // t is advanced inside the call, so each move's event time is 100 ms after the
            // previous one.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 240, 100, 0));
    }

    /** A finger pulls the list down by 300 px, below a banner at its top, far enough to refresh it. */
    private static boolean pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        // Starts at y 300 and moves to y 600 in 15 steps of 20 px, 100 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 300, 0));
        for (int y = 320; y <= 600; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 240, 600, 0));
        // Returns true so a waitFor condition can pull again on each poll with pullDown(list) &&
        // ....
        return true;
    }

    /** Whether a loading animation is on the screen. */
    private static boolean loadingShown() {
        // Checks the root view of every window, dialogs included; a loading animation in any
        // window counts.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(R.id.animation_image_view) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void feedShowsTheNewestArticlesAndLoadsTheNextPage() {
        RecyclerView feed = list(openHome(), 0, R.id.home_module_xrecylerview);
        // 11 items for the first page; the title checked as absent only comes with page 2.
        assertEquals(11, feed.getAdapter().getItemCount());
        List<String> rows = rowTexts(feed);
        assertTrue(rows.toString(), rows.contains("停水通知") && rows.contains("南宁地铁新线路征求意见"));
        assertFalse(rows.contains("社保卡补办流程"));

        // Pulled up to its end, the list asks for page 2 (not page 3).
        feed.layout(0, 0, 480, 800);
        // The list is laid out 800 px tall so the drag can reach its end; page 2 brings it from 11
        // to 21 items.
        dragUp(feed);
        waitFor(() -> feed.getAdapter().getItemCount() > 11);
        assertEquals(21, feed.getAdapter().getItemCount());
        assertTrue(rowTexts(feed).contains("社保卡补办流程"));
    }

    @Test
    public void feedOpenedOfflineEndsItsLoadingAndAFailedPageComesNextTime() throws IOException {
        // The forum is down before the host is built, so both the first feed and banner loads
        // fail.
        forumDown(true);
        host = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = host.get().findViewById(R.id.home_view_pager);
        // neither the banner nor the articles come: the loading ends; a pull loads them later
        waitFor(() -> !loadingShown());
        forumDown(false);
        // The fragment is fetched directly because list would wait for an adapter that the failed
        // feed does not have.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView feed = page.getView().findViewById(R.id.home_module_xrecylerview);
        pullDown(feed);
        // After the pull the feed must hold 11 items, the same as a first page loaded online.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 11);

        // page 2 fails; the next pull-up asks for it again
        forumDown(true);
        // rowTexts binds all rows at full height, and the 800 px layout then lets the drag reach
        // the end.
        rowTexts(feed);
        feed.layout(0, 0, 480, 800);
        dragUp(feed);
        // Waits for the drag to come to rest before the server comes back, so the page-2 request
        // has gone out against the closed forum.
        waitFor(() -> feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        forumDown(false);
        waitFor(() -> {
            // Each poll drags again; the loop ends once a later drag has loaded page 2.
            dragUp(feed);
            return feed.getAdapter().getItemCount() > 11;
        });
        assertEquals(21, feed.getAdapter().getItemCount());
        assertTrue(rowTexts(feed).contains("社保卡补办流程"));
    }

    @Test
    public void channelTabShowsItsForumsThreadsAndTheSearchBoxSearches() {
        ViewPager pager = openHome();
        ((EditText) host.get().findViewById(R.id.home_search_edit)).setText("北海");
        // The search button starts SearchActivity with the typed text as userquery.
        host.get().findViewById(R.id.home_search_bt).performClick();
        Intent search = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("北海", search.getStringExtra("userquery"));

        tapTab(pager, "珠乡杂谈");
        // tapTab has moved the pager, so its current item is that channel's page.
        RecyclerView list = list(pager, pager.getCurrentItem(), R.id.home_module_other_article_page_xrecylerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> rows = rowTexts(list);
        assertTrue(rows.toString(), rows.contains("合浦老街的记忆") && rows.contains("有没有一起喝早茶的"));
    }

    @Test
    public void channelPullThatFailsEndsAndTheNextPullReloads() throws IOException {
        ViewPager pager = openHome();
        tapTab(pager, "珠乡杂谈");
        RecyclerView list = list(pager, pager.getCurrentItem(), R.id.home_module_other_article_page_xrecylerview);
        // A new adapter reference after a pull marks a reload that has answered.
        final RecyclerView.Adapter<?> shown = list.getAdapter();
        forumDown(true);
        pullDown(list);
        // An entry under the HttpCallback log tag is the sign used here that the failed pull has
        // answered.
        waitFor(() -> !ShadowLog.getLogsForTag("HttpCallback").isEmpty());
        forumDown(false);
        // Each poll pulls again until a pull has set a new adapter, then the list must hold the
        // channel's two threads.
        waitFor(() -> pullDown(list) && list.getAdapter() != shown);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void focusTabOpenedOfflineLoadsOnAPullAndScrollingRepeatsNoRow() throws IOException {
        ViewPager pager = openHome();
        ViewGroup tabs = host.get().findViewById(R.id.home_channel_tabs);
        // The tab's index in the tab strip is also its page position, used below to fetch the
        // fragment.
        int focus = tabs(pager).indexOf("聚焦北部湾");
        forumDown(true);
        tabs.getChildAt(focus).performClick();
        // its first page fails, and so does that of the tab beside it
        waitFor(() -> ShadowLog.getLogsForTag("HttpCallback").size() >= 2);
        forumDown(false);
        // Fetched directly, not with list, because the failed first load leaves the list without
        // an adapter.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, focus);
        RecyclerView list = page.getView().findViewById(R.id.home_module_other_article_page_xrecylerview);
        // scrolling the empty list asks for nothing; a pull loads the first page
        dragUp(list);
        pullDown(list);
        // The pull loads the tab's two threads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // each scroll state of this tab asks for a further page, not the first one again; a drag
        // passes at least three states
        final int[] answers = new int[1];
        // Counts onChanged calls; three or more answers while the item count stays 2 show that the
        // pages asked for during the drag add no rows of page 1 again.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        dragUp(list);
        waitFor(() -> answers[0] >= 3);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void pagesShownAgainListEachRowOnce() {
        ViewPager pager = openHome();
        int channel = tabs(pager).indexOf("珠乡杂谈");
        RecyclerView list = list(pager, channel, R.id.home_module_other_article_page_xrecylerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // far from each other, the channel's page and the feed's are put away and shown again
        pager.setCurrentItem(0, false);
        // Each setCurrentItem skips the smooth scroll, so both pages are shown again at once.
        pager.setCurrentItem(channel, false);
        // list looks the page's view up again, since the view held before may have been replaced;
        // 2 and 11 items show that no row appears twice.
        assertEquals(2, list(pager, channel, R.id.home_module_other_article_page_xrecylerview).getAdapter().getItemCount());
        pager.setCurrentItem(0, false);
        assertEquals(11, list(pager, 0, R.id.home_module_xrecylerview).getAdapter().getItemCount());
    }

    @Test
    public void feedAndChannelPagesComeBackWhenTheScreenIsRecreated() {
        ViewPager pager = openHome();
        // on 热门, the feed and 聚焦北部湾 are kept beside it
        tapTab(pager, "热门");
        // The tab change is let settle before recreate, which rebuilds the activity, so the pager
        // is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        ViewPager again = host.get().findViewById(R.id.home_view_pager);
        RecyclerView feed = list(again, 0, R.id.home_module_xrecylerview);
        waitFor(() -> feed.getAdapter().getItemCount() == 11);
        RecyclerView focus = list(again, tabs(again).indexOf("聚焦北部湾"), R.id.home_module_other_article_page_xrecylerview);
        waitFor(() -> focus.getAdapter().getItemCount() == 2);
    }

    @Test
    public void movingAChannelInTheManagerChangesTheHomeTabs() {
        ViewPager pager = openHome();
        // The manage button starts ChannelActivity, built here from that intent.
        host.get().findViewById(R.id.home_channel_manage).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        ChannelActivity manager = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        // Tapping a channel in the chosen grid removes it; tapping one in the other list adds it,
        // at the end of the home tabs.
        tap(manager.findViewById(R.id.rl_view), "珠乡杂谈");
        tap(manager.findViewById(R.id.chanle_manager_no_select_channle_listview), "征婚交友");
        manager.finish();
        // Pausing and resuming the host makes it read the channels again and rebuild its tabs and
        // pages.
        host.pause().resume();

        List<String> tabs = tabs(pager);
        assertFalse(tabs.toString(), tabs.contains("珠乡杂谈"));
        assertEquals("征婚交友", tabs.get(tabs.size() - 1));
        // The pager has one page for each tab.
        assertEquals(tabs.size(), pager.getAdapter().getCount());
        // the rebuilt pages load again, starting with the recommended feed
        RecyclerView feed = list(pager, 0, R.id.home_module_xrecylerview);
        waitFor(() -> feed.getAdapter().getItemCount() > 1);
    }

    @Test
    public void closedChannelManagerNoLongerFollowsChanges() {
        openHome();
        // The first manager's grid adapter is kept, then the manager is closed before a second one
        // changes the channels.
        ActivityController<ChannelActivity> closed = Robolectric.buildActivity(ChannelActivity.class).setup();
        RecyclerView.Adapter<?> grid = closed.get().rv.getAdapter();
        closed.pause().stop().destroy();
        ChannelActivity manager = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        tap(manager.findViewById(R.id.chanle_manager_no_select_channle_listview), "征婚交友");
        assertTrue(rowTexts(manager.rv).contains("征婚交友"));
        // If the closed manager still reacted to the change by setting a new grid adapter,
        // assertSame would fail.
        assertSame(grid, closed.get().rv.getAdapter());
    }

    /** Taps the channel of this name in a channel grid. */
    private static void tap(RecyclerView grid, String name) {
        // Idles and lays the grid out, then taps the first visible cell whose tv_des text matches;
        // no match throws an AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        rowTexts(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView channel = grid.getChildAt(i).findViewById(R.id.tv_des);
            if (name.equals(channel.getText().toString())) {
                channel.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    @Test
    public void rowOpensTheThreadAndItsForumLabelTheForum() {
        RecyclerView feed = list(openHome(), 0, R.id.home_module_xrecylerview);
        rowTexts(feed);
        View row = null;
        // Starts at child 1 and stops at the first row with no first image but with a forum label;
        // with no such row, row stays null and the next line throws.
        for (int i = 1; i < feed.getChildCount() && row == null; i++) {
            // a row without pictures, which has a forum label
            if (feed.getChildAt(i).findViewById(R.id.home_item_image1) == null
                    && feed.getChildAt(i).findViewById(R.id.home_item_forum) != null) {
                row = feed.getChildAt(i);
            }
        }
        String subject = ((TextView) row.findViewById(R.id.home_item_title)).getText().toString().trim();
        String forum = ((TextView) row.findViewById(R.id.home_item_forum)).getText().toString();

        row.findViewById(R.id.home_item_forum).performClick();
        // The forum label's intent is read from the application's shadow, not the host's.
        Intent origin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticlesOriginActivity.class.getName(), origin.getComponent().getClassName());
        assertEquals(forum, origin.getStringExtra("forum_name"));

        row.performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticlesDetailsActivity.class.getName(), details.getComponent().getClassName());
        // the tid handed on is the thread of that row
        final String[] thread = new String[1];
        // Looks the handed tid up on the server; its subject must equal the row's title, so the
        // row opened its own thread.
        ThreadHttp.getThreadDetail(RuntimeEnvironment.getApplication(), details.getStringExtra("tid"), "", "1", "10", "",
                new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String json) {
                        thread[0] = json;
                    }
                });
        waitFor(() -> thread[0] != null);
        assertTrue(thread[0], thread[0].contains("\"subject\":\"" + subject + "\""));
    }

    @Test
    public void hotTabListsHotAndNewThreadsAndThePhotoTabOpensThePhotoViewer() {
        ViewPager pager = openHome();
        tapTab(pager, "热门");
        // The hot tab's list has id swipe_target; its parent is the swipe layout that later pulls
        // go through.
        RecyclerView hot = list(pager, pager.getCurrentItem(), R.id.swipe_target);
        List<String> rows = rowTexts(hot);
        // hot threads under their header, then the newest ones under theirs
        assertTrue(rows.toString(), rows.contains("精华推荐") && rows.indexOf("精华推荐") < rows.indexOf("涠洲岛三日游")
                && rows.indexOf("涠洲岛三日游") < rows.indexOf("最新帖子")
                && rows.indexOf("最新帖子") < rows.indexOf("青秀区两房出租"));

        tapTab(pager, "色影天下");
        // The photo tab's first row is the photo thread whose tap opens the photo viewer with tid
        // 10.
        RecyclerView photos = list(pager, pager.getCurrentItem(), R.id.swipe_target);
        assertEquals("海上日出", rowTexts(photos).get(0));
        photos.getChildAt(0).performClick();
        Intent viewer = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ArticlePhotoPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("10", viewer.getStringExtra("tid"));
    }

    @Test
    public void hotTabEndsItsLoadingWhenTheForumFailsAndKeepsItsRowsOffline() throws Exception {
        ViewPager pager = openHome();
        forumDown(true);
        tapTab(pager, "热门");
        // list still returns, since the failed load sets an adapter, and the loading animation
        // must be gone.
        list(pager, pager.getCurrentItem(), R.id.swipe_target);
        assertFalse(loadingShown());
        forumDown(false);
        // the forum is back: a pull loads the threads
        RecyclerView hot = list(pager, pager.getCurrentItem(), R.id.swipe_target);
        // Pulls go to the swipe layout, the list's parent, which handles the refresh gesture.
        pullDown((View) hot.getParent());
        waitFor(() -> rowTexts(hot).contains("涠洲岛三日游"));

        // online, a pull that fails leaves placeholder rows, which open nothing
        forumDown(true);
        pullDown((View) hot.getParent());
        waitFor(() -> !rowTexts(hot).contains("涠洲岛三日游"));
        hot.getChildAt(0).performClick();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        forumDown(false);
        pullDown((View) hot.getParent());
        waitFor(() -> rowTexts(hot).contains("涠洲岛三日游"));

        // offline, a pull keeps the rows, and a row still opens its thread
        shadowOf((ConnectivityManager) host.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        pullDown((View) hot.getParent());
        assertEquals("网络出错，请检查网络连接状态！", ShadowToast.getTextOfLatestToast());
        rowTexts(hot);
        // Taps each row holding that thread's title; the started intent must open
        // ArticlesDetailsActivity.
        for (int i = 0; i < hot.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(hot.getChildAt(i), texts);
            if (texts.contains("涠洲岛三日游")) {
                hot.getChildAt(i).performClick();
            }
        }
        Intent details = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ArticlesDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aPullOnTheFocusTabListsItsSecondPageOnce() throws Exception {
        // 10 new threads put two of 聚焦北部湾's threads (forum 39) on page 2.
        HttpServer own = ownForum("39", 10);
        try {
            ViewPager pager = openHome();
            tapTab(pager, "聚焦北部湾");
            RecyclerView list = list(pager, pager.getCurrentItem(), R.id.home_module_other_article_page_xrecylerview);
            // The first page holds 10 threads, all new ones.
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            final RecyclerView.Adapter<?> shown = list.getAdapter();
            // the drag asks for page 2, the release refreshes from page 1, and the stop asks for page 2
            pullDown(list);
            waitFor(() -> list.getAdapter() != shown && list.getAdapter().getItemCount() >= 12);
            awaitReplies();
            // After awaitReplies the count must be exactly 12: the 10 of page 1 and the 2 of page
            // 2, so a second copy of page 2 fails.
            assertEquals(rowTexts(list).toString(), 12, list.getAdapter().getItemCount());
        } finally {
            forumDown(false);
            // The own server is stopped only after forumDown(false) has run, also when the test
            // fails.
            own.stop(0);
        }
    }

    @Test
    public void aChannelPageRebuiltBeforeItsLoadMoreAnswersShowsItsRowsOnce() throws Exception {
        ViewPager pager = openHome();
        int channel = tabs(pager).indexOf("珠乡杂谈");
        RecyclerView list = list(pager, channel, R.id.home_module_other_article_page_xrecylerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        rowTexts(list);
        // rowTexts binds every row, then the 800 px layout lets the drag reach the end and ask for
        // page 2.
        list.layout(0, 0, 480, 800);
        // at its end the list asks for page 2; the answer waits while the page is swiped away and back
        dragUp(list);
        // Real time, not looper time, so the page-2 answer can still be on its way while the page
        // is swiped away and back.
        Thread.sleep(1000);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(channel, false);
        RecyclerView again = list(pager, channel, R.id.home_module_other_article_page_xrecylerview);
        // The rebuilt page must still show 2 rows, not the answer's rows added a second time.
        waitFor(() -> again.getAdapter().getItemCount() == 2);
    }

    /** Taps the hot tab's banner on the slide it shows and returns the thread that this opens. */
    private static String tapBanner(RecyclerView hot) {
        // A down and up at the same point 50 ms apart is a tap on the banner's slide; the thread
        // it opens is read from the application's shadow.
        View banner = hot.findViewById(R.id.vp);
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("tid");
    }

    @Test
    public void theHotBannerBoundAgainOpensTheSlideItShows() {
        ViewPager pager = openHome();
        tapTab(pager, "热门");
        RecyclerView hot = list(pager, pager.getCurrentItem(), R.id.swipe_target);
        rowTexts(hot);
        waitFor(() -> ((ViewPager) hot.findViewById(R.id.vp)).getAdapter() != null);
        String first = tapBanner(hot);
        ((ViewPager) hot.findViewById(R.id.vp)).setCurrentItem(1, false);
        // The second slide opens a different thread from the first.
        assertFalse(first.equals(tapBanner(hot)));
        // scrolled out and back, the banner is bound again and shows its first slide
        hot.layout(0, 0, 480, 300);
        hot.scrollBy(0, 2000);
        hot.scrollBy(0, -2000);
        waitFor(() -> hot.findViewById(R.id.vp) != null && ((ViewPager) hot.findViewById(R.id.vp)).getAdapter() != null);
        // After being bound again the banner shows its first slide, so a tap opens the first
        // thread again.
        assertEquals(first, tapBanner(hot));
    }

    /** Starts a forum of the test's own, points the app at it and posts this many new threads in the forum fid. */
    private static HttpServer ownForum(String fid, int threads) throws Exception {
        // Loads stubs.forum.ForumServer through the system class loader and calls its static start
        // with port 0, so the server takes a free port.
        HttpServer own = (HttpServer) ClassLoader.getSystemClassLoader().loadClass("stubs.forum.ForumServer")
                .getMethod("start", int.class).invoke(null, 0);
        // Setting Url.SITE_PROPERTY and calling Url.reload sends the app's requests to the new
        // server.
        System.setProperty(Url.SITE_PROPERTY, "http://127.0.0.1:" + own.getAddress().getPort() + "/");
        Url.reload();
        login("haibei");
        final int[] posted = new int[1];
        // Posts the threads as one user; only successful answers are counted, so a failed post
        // keeps the wait from ending.
        for (int i = 1; i <= threads; i++) {
            ThreadHttp.sendThread(RuntimeEnvironment.getApplication(), fid, "0", "新帖" + i, "正文",
                    new LinkedHashSet<String>(), new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String s) {
                            posted[0]++;
                        }
                    });
        }
        waitFor(() -> posted[0] == threads);
        return own;
    }

    @Test
    public void photoTabAsksForTheRightPageAfterAFailedLoadAndAfterComingBack() throws Exception {
        // 18 new threads without pictures put the two photos on page 2 of forum 40.
        HttpServer own = ownForum("40", 18);
        // The own server's site is kept so the test can point the app back at it after forumDown.
        String ownSite = Url.site();
        try {
            ViewPager pager = openHome();
            tapTab(pager, "色影天下");
            RecyclerView photos = list(pager, pager.getCurrentItem(), R.id.swipe_target);
            // The 18 newer text threads fill page 1, so the photo tab shows no rows.
            assertEquals(0, photos.getAdapter().getItemCount());

            // page 2 fails; the next pull asks for page 2 again
            forumDown(true);
            dragUp((View) photos.getParent());
            // Waits until the failed load-more has ended before the site is set back.
            waitFor(() -> !((SwipeToLoadLayout) photos.getParent()).isLoadingMore());
            System.setProperty(Url.SITE_PROPERTY, ownSite); // back to its own forum
            Url.reload();
            dragUp((View) photos.getParent());
            waitFor(() -> photos.getAdapter().getItemCount() == 2);

            // away and back, the tab shows page 1 again and the next pull asks for page 2
            tapTab(pager, "热门");
            tapTab(pager, "色影天下");
            RecyclerView again = list(pager, pager.getCurrentItem(), R.id.swipe_target);
            // Back on the tab, page 1 is shown again with no rows, and the next drag must bring
            // the two photos of page 2.
            waitFor(() -> again.getAdapter().getItemCount() == 0);
            dragUp((View) again.getParent());
            waitFor(() -> again.getAdapter().getItemCount() == 2);
        } finally {
            forumDown(false);
            // forumDown(false) and stopping the own server both run even if the test fails.
            own.stop(0);
        }
    }
}
