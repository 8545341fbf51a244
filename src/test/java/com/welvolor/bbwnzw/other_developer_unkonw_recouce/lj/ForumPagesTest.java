/*
 * Exercises the forum and circle page and the screens it opens, under Robolectric: paging and
 * refresh through SwipeToLoadLayout, recovery while forumDown switches the server off and on,
 * favourites, joining and leaving a circle, deleting a thread, in-forum search, member levels and
 * the photo viewer. Pages are opened in one of two ways, to control whether replies land before
 * the first frame. openForum runs create, waits for at least two adapter items, and then goes on
 * to visible. build wraps setup in a main-looper sync barrier. Rows are read by laying the
 * RecyclerView out in a 480 by 40000 pixel box and flattening each child's TextViews. Membership
 * and levels are cross-checked against the server through GroupHttp.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.MainActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.photoview.HackyViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The forum and circle pages and the screens they open (jobs F1 to F6) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForumPagesTest extends AppTestBase {

    /**
     * page and list are overwritten by each openForum call; a test that opens two forums keeps its
     * own references to the first pair.
     */
    private ArticlesOriginActivity page;
    private RecyclerView list;

    /** The loading animation shown last. */
    private static PopupWindow loading() {
        // Callers read isShowing on the result, so a popup must have been shown before this is
        // called.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Builds a screen; as on a device, its first frame is drawn before its requests are answered. */
    public static <T extends Activity> T build(Class<T> screen, Intent intent) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // A sync barrier holds back synchronous messages on the main queue, so replies posted to
        // the main thread during setup wait until the screen is visible.
        int barrier = queue.postSyncBarrier();
        try {
            return Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            // Removed in finally so that a failed build doesn't leave the main looper blocked for
            // later code.
            queue.removeSyncBarrier(barrier);
        }
    }

    /** Opens the forum page as a forum label does (Bundle {fid}); a fast forum answers before its first frame. */
    private void openForum(String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        ActivityController<ArticlesOriginActivity> controller = Robolectric.buildActivity(ArticlesOriginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticlesOriginActivity.class).putExtras(bundle)).create();
        // list is taken from the created but not yet started activity, so it can be polled before
        // the page is visible.
        list = controller.get().findViewById(R.id.swipe_target);
        // With only create done, a forum that answers quickly fills the adapter with at least two
        // items before start, resume and visible run.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        page = controller.start().postCreate(null).resume().visible().get();
    }

    /** Taps an entry of the forum page's menu and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    private Activity openFromMenu(int entry) throws Exception {
        page.findViewById(entry).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // build applies the sync barrier, so the menu's screen is drawn before its own requests
        // are answered.
        return build((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Starts the app's tab host, which sets up the image loader that these screens use. */
    private static void startApp() {
        // Built only for its side effect; the returned activity is discarded.
        build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Lays every row out and returns their texts, row by row. */
    private static List<List<String>> rows(RecyclerView list) {
        // An exact 40000 pixel height leaves room for the rows to be laid out as children in
        // adapter order from position 0, at a width of 480.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(texts);
        }
        return rows;
    }

    /**
     * Calls rows, which lays the list out again, so the texts reflect the adapter's current data.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> all = new ArrayList<>();
        for (List<String> row : rows(list)) {
            all.addAll(row);
        }
        return all;
    }

    /**
     * Same depth-first TextView walk as in rows; texts keep view order within each row.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The circle's member rows, as the member list reads them. */
    private static JSONArray members(String fid) throws Exception {
        final String[] body = new String[1];
        // Only member page "1" is requested, so a member listed on a later page is not seen.
        GroupHttp.getGroupuser(RuntimeEnvironment.getApplication(), fid, "1", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        return new JSONObject(body[0]).getJSONObject("Variables").getJSONArray("users");
    }

    private static boolean isMember(String fid, String username) throws Exception {
        // The username is matched as a quoted JSON string anywhere in the serialized array, so the
        // same string in any other field also counts.
        return members(fid).toString().contains("\"" + username + "\"");
    }

    @Test
    public void listsSeededThreadsAndLoadsNextPage() {
        openForum("240");
        // The first page gives 12 items and one load-more raises the count to 22, so each further
        // page adds 10.
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("周六烧烤"));
        // The 19th camp entry is missing from the first page and must appear after the second.
        assertFalse(texts(list).contains("露营报名 第19期"));
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeToLoad);
        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertTrue(texts(list).contains("露营报名 第19期"));
        // the one thread left for a third page, then a pull shows the first page again
        swipe.setLoadingMore(true);
        waitFor(() -> texts(list).contains("露营报名 第20期"));
        swipe.setRefreshing(true);
        // The refresh must bring the adapter back to the first page's 12 items rather than append
        // to the list.
        waitFor(() -> list.getAdapter().getItemCount() == 12 && texts(list).contains("周六烧烤"));
    }

    @Test
    public void forumPageRecoversFromFailedRequests() throws Exception {
        // The server is down before create, so the page's first request fails; the wait ends once
        // the HttpCallback tag has logged something.
        forumDown(true);
        Bundle bundle = new Bundle();
        bundle.putString("fid", "240");
        ActivityController<ArticlesOriginActivity> controller = Robolectric.buildActivity(ArticlesOriginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticlesOriginActivity.class).putExtras(bundle)).create();
        // as on a phone without network, the failure comes before the first frame
        waitFor(() -> !ShadowLog.getLogsForTag("HttpCallback").isEmpty());
        page = controller.start().postCreate(null).resume().visible().get();
        list = page.findViewById(R.id.swipe_target);
        // After the main looper drains, the loading popup must be hidden even though the failure
        // arrived before the first frame.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading().isShowing());
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeToLoad);
        swipe.setLoadingMore(true);
        // With no page loaded, a pull up must end at once instead of staying in the loading state.
        assertFalse(swipe.isLoadingMore());
        swipe.setRefreshing(true);
        waitFor(() -> !swipe.isRefreshing());

        forumDown(false);
        swipe.setRefreshing(true);
        // Once the server is back, a pull down alone must fill the list with the first page of 12
        // items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        // a failed pull up and a failed pull down keep the list and the page it has reached
        forumDown(true);
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
        swipe.setRefreshing(true);
        waitFor(() -> !swipe.isRefreshing());
        forumDown(false);
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
        List<String> subjects = new ArrayList<>();
        // Called only for its layout pass, so getChildAt returns the laid-out rows; items 0 and 1
        // are skipped because they hold no thread title.
        rows(list);
        for (int i = 2; i < list.getChildCount(); i++) {
            subjects.add(((TextView) list.getChildAt(i).findViewById(R.id.module_origin_articles_title)).getText().toString());
        }
        // Comparing the HashSet size with the list size detects any subject listed twice, such as
        // a page appended a second time.
        assertTrue(subjects.toString(), subjects.contains("露营报名 第20期") && new HashSet<>(subjects).size() == subjects.size());
    }

    @Test
    public void topListEntriesOpenTheirOwnThreads() {
        openForum("39");
        List<String> subjects = Arrays.asList("北部湾大道今日通车", "南宁地铁新线路征求意见", "北海银滩周末人气旺");
        rows(list);
        View head = list.getChildAt(0);
        // Clicking r_2 in the head switches the top list; the loop starts after its second entry
        // has text.
        head.findViewById(R.id.r_2).performClick();
        TextView first = head.findViewById(R.id.origin_tv1);
        TextView second = head.findViewById(R.id.origin_tv2);
        waitFor(() -> second.getText().length() > 0);
        for (TextView entry : Arrays.asList(first, second)) {
            entry.performClick();
            String tid = shadowOf(page).getNextStartedActivity().getStringExtra("tid");
            // Each entry's tid must be its subject's 1-based position in subjects; for example,
            // the second subject expects tid "2".
            assertEquals(String.valueOf(subjects.indexOf(entry.getText().toString()) + 1), tid);
        }
    }

    @Test
    public void forumPageKeepsItsOwnRowsAfterAnotherForumPage() {
        openForum("39");
        ArticlesOriginActivity first = page;
        RecyclerView firstList = list;
        openForum("240");
        // Opening the second forum must leave the first page's adapter with its own 4 items.
        assertEquals(4, firstList.getAdapter().getItemCount());
        List<String> subjects = Arrays.asList("北部湾大道今日通车", "南宁地铁新线路征求意见", "北海银滩周末人气旺");
        List<List<String>> rows = rows(firstList);
        for (int i = 2; i < rows.size(); i++) {
            firstList.getChildAt(i).performClick();
            String tid = shadowOf(first).getNextStartedActivity().getStringExtra("tid");
            // A row that opens tid "3" must show subjects.get(2), the third seeded subject.
            assertTrue(rows.get(i).contains(subjects.get(Integer.parseInt(tid) - 1)));
        }
    }

    @Test
    public void hotSortPutsHotterThreadFirst() {
        openForum("39");
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.indexOf("南宁地铁新线路征求意见") < texts.indexOf("北海银滩周末人气旺"));
        page.findViewById(R.id.article_origin_fast_hot).performClick();
        waitFor(() -> {
            List<String> now = texts(list);
            // indexOf returns -1 for a missing entry, so the >= 0 guard stops an absent thread
            // from counting as first.
            return now.indexOf("北海银滩周末人气旺") >= 0
                    && now.indexOf("北海银滩周末人气旺") < now.indexOf("南宁地铁新线路征求意见");
        });
    }

    @Test
    public void favouriteForumAndJoinAndLeaveCircle() throws Exception {
        login("laoli");
        openForum("58");
        TextView love = page.findViewById(R.id.Module_love);
        // The button is clicked only after it has a click listener.
        waitFor(love::hasOnClickListeners);
        awaitReplies();
        love.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the list's own text must show the favourited state.
        waitFor(() -> texts(list).contains("已收藏"));

        login("xiaomei");
        openForum("189");
        awaitReplies();
        assertFalse(isMember("189", "xiaomei"));
        page.findViewById(R.id.Module_love).performClick();
        waitFor(() -> isMember("189", "xiaomei"));
        // The adapter is kept so the wait can tell when leaving the circle has replaced it.
        RecyclerView.Adapter joinedList = list.getAdapter();
        page.findViewById(R.id.exit_saisai).performClick();
        // Confirms the leave dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != joinedList);
        assertFalse(isMember("189", "xiaomei"));
    }

    @Test
    public void refusedJoinLeavesCircleNotJoined() {
        login("xiaomei");
        openForum("189");
        awaitReplies();
        // the forum has ended the session, so it refuses the join in a normal reply
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        TextView join = page.findViewById(R.id.Module_love);
        join.performClick();
        waitFor(() -> "请先登录后才能继续浏览".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the join button must still be visible.
        assertEquals(View.VISIBLE, join.getVisibility());
    }

    @Test
    public void founderDeletesThread() {
        login("aqiang");
        openForum("240");
        // manage stays null if no row contains the subject, and the visibility check then fails
        // with a NullPointerException; if several rows match, the last one wins.
        View manage = null;
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains("露营报名 第1期")) {
                manage = list.getChildAt(i).findViewById(R.id.manager_arctile_bt);
            }
        }
        assertEquals(View.VISIBLE, manage.getVisibility());
        manage.performClick();
        // The delete button lives in the dialog opened by the manage control.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_article).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !texts(list).contains("露营报名 第1期") && texts(list).contains("周六烧烤"));
    }

    @Test
    public void searchInForumFindsSeededThread() throws Exception {
        openForum("39");
        Activity search = openFromMenu(R.id.search_saisai);
        ((EditText) search.findViewById(R.id.keyword_do_search)).setText("银滩");
        search.findViewById(R.id.searchButton_for_article).performClick();
        RecyclerView results = search.findViewById(R.id.swipe_target);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        assertTrue(texts(results).contains("北海银滩周末人气旺"));
        // Only one seeded thread matches the keyword.
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void searchInForumCopesWithFailedRequests() throws Exception {
        openForum("39");
        Activity search = openFromMenu(R.id.search_saisai);
        SwipeToLoadLayout swipe = search.findViewById(R.id.swipeToLoad);
        // pulls before any search
        swipe.setLoadingMore(true);
        // Before any keyword has been searched, a pull up must end at once and a pull down must
        // end by itself.
        assertFalse(swipe.isLoadingMore());
        swipe.setRefreshing(true);
        waitFor(() -> !swipe.isRefreshing());

        forumDown(true);
        ((EditText) search.findViewById(R.id.keyword_do_search)).setText("银滩");
        search.findViewById(R.id.searchButton_for_article).performClick();
        // The popup is captured right after the click, so the wait tracks this search's own
        // loading animation.
        PopupWindow searching = loading();
        waitFor(() -> !searching.isShowing());
        forumDown(false);
        // The same keyword is searched again once the server is back.
        search.findViewById(R.id.searchButton_for_article).performClick();
        RecyclerView results = search.findViewById(R.id.swipe_target);
        waitFor(() -> texts(results).contains("北海银滩周末人气旺"));
        forumDown(true);
        swipe.setLoadingMore(true);
        // A failing load-more after results have arrived must still leave the loading state.
        waitFor(() -> !swipe.isLoadingMore());
    }

    @Test
    public void founderChangesMemberLevel() throws Exception {
        startApp();
        login("laoli");
        openForum("232");
        Activity members = openFromMenu(R.id.member_saisai_show);
        RecyclerView rows = members.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(texts(rows).contains("aqiang"));
        // Row 1 is the second member; its top edge places the touch inside that row.
        View row = rows.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN with no ACTION_UP, followed by advancing the main looper past the
        // long-press timeout by 500 ms, makes the list fire its long-press, which must open the
        // level dialog.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_set_star_member_person).performClick();
        waitFor(() -> !dialog.isShowing());
        // The second member on the server is read back; level "3" must be stored after the
        // star-member choice.
        JSONObject aqiang = members("232").getJSONObject(1);
        assertEquals("aqiang", aqiang.getString("username"));
        assertEquals("3", aqiang.getString("level"));
        final boolean[] restored = new boolean[1];
        // The test ends only after this further manageGroupUser call, made with the members screen
        // as context, has reached onSuccess.
        GroupHttp.manageGroupUser(members, "232", "2", "3", "4", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                restored[0] = true;
            }
        });
        waitFor(() -> restored[0]);
    }

    @Test
    public void photoViewerPagesThroughPictures() {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePhotoPagerActivity.class)
                .putExtra("tid", "10").putExtra("forum_name", "摄影").putExtra("fid", "40");
        ArticlePhotoPagerActivity viewer = build(ArticlePhotoPagerActivity.class, intent);
        HackyViewPager pager = viewer.findViewById(R.id.photo_vp);
        TextView caption = viewer.findViewById(R.id.picture_iv_index);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // The caption is index/count followed directly by the picture's text; on the second page
        // only a space follows "2/2".
        assertEquals("1/2海上日出", caption.getText().toString());
        pager.setCurrentItem(1);
        // Read without a wait, so setCurrentItem must update the caption synchronously.
        assertEquals("2/2 ", caption.getText().toString());

        // Opened again, its first picture comes from memory before the loading animation is shown.
        waitFor(() -> ((ImageView) pager.findViewById(R.id.picture_iv_item)).getDrawable() != null);
        // The second viewer is created and waited on until its pager has an adapter, and only then
        // made visible; the test expects these steps to complete without error.
        ActivityController<ArticlePhotoPagerActivity> again = Robolectric.buildActivity(ArticlePhotoPagerActivity.class, intent).create();
        waitFor(() -> ((HackyViewPager) again.get().findViewById(R.id.photo_vp)).getAdapter() != null);
        again.start().postCreate(null).resume().visible();
    }

    @Test
    public void photoViewerSaysWhenTheThreadCannotLoad() throws Exception {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePhotoPagerActivity.class)
                .putExtra("tid", "10").putExtra("forum_name", "摄影").putExtra("fid", "40");
        forumDown(true);
        ArticlePhotoPagerActivity viewer = build(ArticlePhotoPagerActivity.class, intent);
        // With the server down, the error toast is awaited and the loading popup must then be
        // hidden.
        waitFor(() -> "服务器在开小差，您再试试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading().isShowing());
        viewer.findViewById(R.id.picture_iv_back).performClick();
        // The back control must finish the viewer even when nothing has loaded.
        assertTrue(viewer.isFinishing());
    }
}
