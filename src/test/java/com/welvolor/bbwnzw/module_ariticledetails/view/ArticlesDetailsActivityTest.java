/*
 * Drives ArticlesDetailsActivity under Robolectric the way a link does: link sends an ACTION_VIEW
 * intent through WelcomeActivity and builds the activity it hands over to, keeping the controller
 * in opened so a test can destroy it later. open adds a wait for the first page. settle polls a
 * condition while advancing the main looper in 5 ms steps, so network answers and posted UI steps
 * both get to run. Rows are found through row, which lays the list out tall enough to bind every
 * position. call and thread ask the server directly through the app's HTTP layer to check what a
 * tap changed there.
 */
package com.welvolor.bbwnzw.module_ariticledetails.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.FavoriteHttp;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.WelcomeActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * The thread details screen (jobs D1 to D10) against the stand-in forum server, opened as a "tid"
 * link through WelcomeActivity. Seed thread 1 is haibei's in 聚焦北部湾, with replies by aqiang,
 * xiaomei (supported by aqiang) and laoli, recommended by aqiang and xiaomei. Tests that change
 * the server's state use their own thread or user, as the server lives as long as the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesDetailsActivityTest extends AppTestBase {

    /** Like waitFor, but lets the screen's short postDelayed steps run too. */
    private static void settle(Callable<Boolean> condition) {
        // waitFor comes from AppTestBase; each poll first idles the main looper for 5 ms of clock
        // time, so runnables posted with short delays run between checks instead of being left
        // queued.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            return condition.call();
        });
    }

    /** The screen that open or link started last. */
    private static ActivityController<ArticlesDetailsActivity> opened;

    /** Opens the thread's link as the app does and waits for its first page. */
    private static ArticlesDetailsActivity open(String tid) {
        ArticlesDetailsActivity screen = link(tid);
        // The loading view also turns GONE when a thread fails to load, with no adapter (see
        // aLinkToAThreadThatIsGoneEndsItsLoading), so both checks are needed before the page
        // counts as shown.
        settle(() -> list(screen).getAdapter() != null && screen.findViewById(R.id.details_loading).getVisibility() == View.GONE);
        return screen;
    }

    /** Opens the thread's link as the app does. */
    private static ArticlesDetailsActivity link(String tid) {
        // WelcomeActivity must route the tid link to ArticlesDetailsActivity; the assertion checks
        // that before the routed intent is used.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forum.example/forum.php?mod=viewthread&tid=" + tid));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        // getNextStartedActivity removes the recorded intent from the shadow, so it can be read
        // only once.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ArticlesDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept in opened so that closingTheScreenLetsGoOfTheBodysReceivers can
        // destroy this screen.
        opened = Robolectric.buildActivity(ArticlesDetailsActivity.class, next).setup();
        return opened.get();
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.details_list);
    }

    /** Lays the list out tall enough for every row; returns the row at position. */
    private static View row(Activity screen, int position) {
        return row(list(screen), position);
    }

    private static View row(RecyclerView list, int position) {
        // At exactly 480 by 20000 px the list binds a view holder for every position of these
        // short threads, so findViewHolderForAdapterPosition returns a holder, not null, even for
        // rows a phone-sized screen would leave unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // Assumes the id names a TextView inside parent; a missing id gives a NullPointerException
        // rather than an assertion message.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The reply authors as the list shows them. */
    private static List<String> replyAuthors(Activity screen) {
        List<String> names = new ArrayList<>();
        // Position 0 is the header row with the thread itself, so authors start at 1; an adapter
        // with 4 items gives 3 names.
        for (int i = 1; i < list(screen).getAdapter().getItemCount(); i++) {
            names.add(text(row(screen, i), R.id.article_post_user_name));
        }
        return names;
    }

    /** Asks the server through the app's layer; returns Variables. */
    private static JSONObject call(Consumer<JSONCallback> request) {
        // A one-element array lets the anonymous callback store the answer; null means no answer
        // yet, which waitFor polls for.
        final String[] body = new String[1];
        request.accept(new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }

            @Override
            public void onFailed(Context ctx, int code, String msg) {
                // A failure stores an empty object so the wait still ends;
                // getJSONObject("Variables") then throws, and the AssertionError carries the raw
                // body.
                body[0] = "{}";
            }
        });
        waitFor(() -> body[0] != null);
        try {
            return new JSONObject(body[0]).getJSONObject("Variables");
        } catch (org.json.JSONException e) {
            throw new AssertionError(body[0], e);
        }
    }

    private static JSONObject thread(String tid) {
        // Every lookup in this class uses the same fixed arguments; only the tid changes.
        return call(cb -> ThreadHttp.getThreadDetail(RuntimeEnvironment.getApplication(), tid, "", "1", "", "2", cb));
    }

    @Test
    public void linkShowsTheThreadItsLikersAndReplies() {
        ArticlesDetailsActivity screen = open("1");
        View header = row(screen, 0);
        assertEquals("北部湾大道今日通车", text(header, R.id.article_post_web_view_article_title));
        assertEquals("haibei", text(header, R.id.article_post_web_view_user_level));
        assertTrue(text(header, R.id.tv_dz_name), text(header, R.id.tv_dz_name).contains("aqiang"));
        assertTrue(text(header, R.id.tv_dz_name).contains("共2人点赞"));
        // The count text matches the three seed replies that replyAuthors lists below.
        assertEquals("3评论", text(header, R.id.tz_pl));
        assertEquals(java.util.Arrays.asList("aqiang", "xiaomei", "laoli"), replyAuthors(screen));
        // Row 2 is the second reply; its counter shows the one support that reply has in the seed
        // data.
        assertEquals("1", text(row(screen, 2), R.id.article_post_item_post_nuber));
        // The forum name is filled in apart from the list, so it is polled with settle instead of
        // asserted at once.
        settle(() -> text(screen.getWindow().getDecorView(), R.id.details_forum).contains("聚焦北部湾"));
    }

    @Test
    public void aLinkToAThreadThatIsGoneEndsItsLoading() {
        // link instead of open: tid 999 is not on the server, so the list never gets an adapter
        // and open would wait forever.
        ArticlesDetailsActivity screen = link("999");
        settle(() -> screen.findViewById(R.id.details_loading).getVisibility() == View.GONE);
        assertEquals(null, list(screen).getAdapter());
    }

    @Test
    public void aRefreshThatFailsCanBePulledAgain() throws Exception {
        ArticlesDetailsActivity screen = open("1");
        // A successful reload sets a new adapter, so comparing references tells a reload from the
        // old list.
        RecyclerView.Adapter before = list(screen).getAdapter();
        forumDown(true);
        try {
            pullDown(list(screen));
            // The finally block brings the server back even if the pull throws, since the server
            // is shared by later tests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)); // the reload asks the closed port
        } finally {
            forumDown(false);
        }
        settle(() -> {
            // Each poll pulls again, so the test passes as soon as any pull after the failure
            // reloads the list.
            pullDown(list(screen));
            return list(screen).getAdapter() != before;
        });
    }

    /** Pulls the list down from its top as a finger does. */
    private static void pullDown(RecyclerView list) {
        // row lays the list out first so it has a size to take touches; the gesture then moves 300
        // px down, from y 100 to 400, within 100 ms.
        row(list, 0);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Taps a button of the header row and waits for the list that it reloads. */
    private static void reloadWith(Activity screen, int button) {
        // As in the refresh test, a new adapter reference marks that the tapped button reloaded
        // the list.
        RecyclerView.Adapter before = list(screen).getAdapter();
        row(screen, 0).findViewById(button).performClick();
        settle(() -> list(screen).getAdapter() != before);
    }

    @Test
    public void onlyTheAuthorAndTheOrderChangeTheList() {
        ArticlesDetailsActivity screen = open("1");
        // pl_lz toggles: the first tap keeps only the author's posts, leaving just the header row
        // (1 item); the second tap brings all replies back.
        reloadWith(screen, R.id.pl_lz);
        assertEquals(1, list(screen).getAdapter().getItemCount());
        reloadWith(screen, R.id.pl_lz);
        assertEquals(java.util.Arrays.asList("aqiang", "xiaomei", "laoli"), replyAuthors(screen));
        reloadWith(screen, R.id.pl_zx);
        // pl_zx lists the newest reply first, the reverse of the seed order.
        assertEquals(java.util.Arrays.asList("laoli", "xiaomei", "aqiang"), replyAuthors(screen));
        // 最新 again keeps the newest first; 正序 puts the oldest first.
        reloadWith(screen, R.id.pl_zx);
        assertEquals("laoli", replyAuthors(screen).get(0));
        reloadWith(screen, R.id.pl_zz);
        assertEquals("aqiang", replyAuthors(screen).get(0));
    }

    @Test
    public void favouriteAndUnfavouriteTheThread() {
        login("xiaomei");
        ArticlesDetailsActivity screen = open("1");
        // The favourite button toggles: the first tap adds the thread, which the server's
        // favourites list then shows as id "1".
        screen.findViewById(R.id.details_favourite).performClick();
        settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray favs = call(cb -> FavoriteHttp.getFavThread(screen, 1, cb)).optJSONArray("list");
        assertEquals("1", favs.optJSONObject(0).optString("id"));
        screen.findViewById(R.id.details_favourite).performClick();
        settle(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap removes it, leaving the server's list empty.
        assertEquals(0, call(cb -> FavoriteHttp.getFavThread(screen, 1, cb)).optJSONArray("list").length());
    }

    @Test
    public void recommendTheThreadAndSupportAReply() {
        login("laoli");
        // Thread 9 is used so this recommendation and support leave seed thread 1, which other
        // tests count, unchanged.
        ArticlesDetailsActivity screen = open("9");
        screen.findViewById(R.id.details_thumb).performClick();
        settle(() -> "感谢您的参与，现在将转入评价前页面".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(thread("9").optJSONArray("recommendlist").toString().contains("laoli"));
        // Row 1 and postlist entry 1 are the same first reply (entry 0 is the thread's own post),
        // so the counter on screen and the server's support field are checked for the same post.
        row(screen, 1).findViewById(R.id.article_post_user_thumbs_up_image).performClick();
        settle(() -> "1".equals(text(row(screen, 1), R.id.article_post_item_post_nuber)));
        assertEquals("1", thread("9").optJSONArray("postlist").optJSONObject(1).optString("support"));
    }

    @Test
    public void commentWithAPictureAndReplyToAFloor() throws Exception {
        login("aqiang");
        ArticlesDetailsActivity screen = open("3");
        attachAPicture(screen);
        ((EditText) screen.findViewById(R.id.details_comment_input)).setText("我也去了");
        screen.findViewById(R.id.details_send).performClick();
        settle(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray posts = thread("3").optJSONArray("postlist");
        // The new comment is the last post; its message must hold both the typed text and an img
        // tag from the attached picture.
        String last = posts.optJSONObject(posts.length() - 1).optString("message");
        assertTrue(last, last.contains("我也去了") && last.contains("<img"));

        // The reply button of row 1 starts Publish2Activity with the pid of postlist entry 1, the
        // reply shown in that row.
        row(screen, 1).findViewById(R.id.f_hf).performClick();
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertTrue(reply.getComponent().getClassName().endsWith(".Publish2Activity"));
        assertEquals(posts.optJSONObject(1).optString("pid"), reply.getStringExtra("pid"));
    }

    private static void attachAPicture(Activity screen) throws java.io.IOException {
        // Writes a small file to the cache directory, then hands its Uri back as the result of the
        // intent the add-image button started, as a picker would through onActivityResult.
        File picture = new File(screen.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        screen.findViewById(R.id.details_add_image).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aCommentGoesOutWithoutAPictureThatIsGoneAndSaysWhyItCannot() throws Exception {
        login("aqiang");
        ArticlesDetailsActivity screen = open("5");
        attachAPicture(screen);
        // The system clears the app's cache before the comment is sent: the picture's copy is gone.
        for (File file : screen.getCacheDir().listFiles((dir, name) -> name.startsWith("comment_"))) {
            // The assertion fails if a copy cannot be deleted; with no matching copies the loop
            // does nothing.
            assertTrue(file.delete());
        }
        ((EditText) screen.findViewById(R.id.details_comment_input)).setText("图没了也照发");
        screen.findViewById(R.id.details_send).performClick();
        settle(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray posts = thread("5").optJSONArray("postlist");
        // The message equals the typed text exactly, so no img tag was sent for the missing
        // picture.
        assertEquals("图没了也照发", posts.optJSONObject(posts.length() - 1).optString("message"));

        // The forum's session has ended while the app still holds the user.
        ((java.net.CookieManager) java.net.CookieHandler.getDefault()).getCookieStore().removeAll();
        ((EditText) screen.findViewById(R.id.details_comment_input)).setText("会话过期");
        // With the cookies cleared, the server no longer sees a logged-in session and the screen
        // answers with the permission toast.
        screen.findViewById(R.id.details_send).performClick();
        settle(() -> "您还没有发帖的权限！".equals(ShadowToast.getTextOfLatestToast()));
        forumDown(true);
        try {
            ((EditText) screen.findViewById(R.id.details_comment_input)).setText("断网了");
            // The third send goes out while the server is down and must end in the network-failure
            // toast; finally restores the server for the other tests.
            screen.findViewById(R.id.details_send).performClick();
            settle(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            forumDown(false);
        }
    }

    @Test
    public void reportTheThreadAndAReply() {
        login("aqiang");
        ArticlesDetailsActivity screen = open("1");
        screen.findViewById(R.id.details_more).performClick();
        // Item 3 of the more menu starts the report screen for the whole thread, marked by rtype
        // "thread".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals("thread", report.getStringExtra("rtype"));
        sendReport(report);

        View reply = row(screen, 2);
        // The dian button opens the reply's own menu; its report entry starts ReportReplyActivity
        // with the pid of postlist entry 2, the reply in row 2.
        reply.findViewById(R.id.dian).performClick();
        reply.findViewById(R.id.article_post_user_repot_text).performClick();
        Intent replyReport = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportReplyActivity.class.getName(), replyReport.getComponent().getClassName());
        assertEquals(thread("1").optJSONArray("postlist").optJSONObject(2).optString("pid"), replyReport.getStringExtra("pid"));
        sendReport(replyReport);
    }

    private static void sendReport(Intent intent) {
        Activity report = Robolectric.buildActivity(ReportReplyActivity.class, intent).setup().get();
        // Picks the spam reason and submits; the wait needs both the toast and the report screen
        // finishing.
        report.findViewById(R.id.report_reason_spam).performClick();
        report.findViewById(R.id.report_surce).performClick();
        settle(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()) && report.isFinishing());
        // Clearing the latest toast keeps the next report's wait from passing on this report's
        // toast.
        ShadowToast.reset();
    }

    @Test
    public void rateThePostAndSeeItsRatings() {
        ArticlesDetailsActivity screen = open("1");
        // As a guest, the rating button opens the login prompt that goToLogin checks and confirms.
        row(screen, 0).findViewById(R.id.article_details_reward).performClick();
        goToLogin(screen, "评分");
        // What the login screen does: store the user and tell the app; the open thread reloads for that user.
        login("aqiang");
        // The broadcast is what makes the open screen reload for the user that login has just
        // stored.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("android.intent.action.USER_LOGIN"));
        // Until the server has said whether this user may rate, the tap asks a guest to log in.
        settle(() -> {
            // Each poll taps again; only when a tap opens the rating dialog with its reason field
            // does the loop stop.
            row(screen, 0).findViewById(R.id.article_details_reward).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.say_why_reward_ET) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.say_why_reward_ET)).setText("好消息");
        // Two taps on money_add give the +3 that the ratings list shows for this rating below.
        dialog.findViewById(R.id.money_add).performClick();
        dialog.findViewById(R.id.money_add).performClick();
        dialog.findViewById(R.id.article_details_reward_confirm).performClick();
        // peekNextStartedActivity leaves the intent in place, so it can still be taken by
        // getNextStartedActivity after the toast is checked.
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("感谢您的参与"));
        Intent ratings = shadowOf(screen).getNextStartedActivity();
        // The ratings screen is built from the intent the confirm started and must list exactly
        // one rating, this one.
        Activity list = Robolectric.buildActivity(com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesDetailsReward.class, ratings).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.articles_reward_RV);
        settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View rating = row(rows, 0);
        assertEquals("昵称：aqiang", text(rating, R.id.article_reward_author));
        assertEquals("+3", text(rating, R.id.article_reward_num));
    }

    /** Checks the login prompt for this action and takes its 确认: the login screen is started. */
    private static void goToLogin(Activity screen, String action) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's message names the action, so one helper serves each guest action.
        assertEquals("需要登录才能" + action + "，现在去登录吗？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the click's posted work has started LoginActivity before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith(".LoginActivity"));
    }

    @Test
    public void aGuestsTapLeadsToTheLoginPrompt() {
        ArticlesDetailsActivity screen = open("1");
        // A guest's tap on a reply's support button must lead to the login prompt for 点赞.
        row(screen, 1).findViewById(R.id.article_post_user_thumbs_up_image).performClick();
        goToLogin(screen, "点赞");
        screen.findViewById(R.id.details_favourite).performClick();
        // The favourite button asks a guest the same way, with 收藏 as the action.
        assertEquals("需要登录才能收藏，现在去登录吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shareCopyTheLinkAndOpenItInTheBrowser() {
        ArticlesDetailsActivity screen = open("1");
        // The share link the server gives for the thread, which the copy and browser items must
        // use.
        String url = thread("1").optJSONObject("thread").optString("share_url");
        screen.findViewById(R.id.details_share).performClick();
        // In the share dialog, item 7 copies the link to the clipboard and item 8 starts an intent
        // whose data is the link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.details_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        assertEquals(url, shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.details_share).performClick();
        // Item 1 ends in the 分享成功 toast; reset clears it so the next wait needs a new toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        screen.findViewById(R.id.details_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 opens a second list, and item 0 of that list is what gives the toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingTheScreenLetsGoOfTheBodysReceivers() throws Exception {
        ArticlesDetailsActivity screen = open("1");
        // The author-only reload and the header layout bind the thread body, whose receivers
        // destroy must then remove.
        reloadWith(screen, R.id.pl_lz);
        row(screen, 0);
        opened.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads LocalBroadcastManager's private mActions map of registered action names by
        // reflection, so the test depends on that field's name in the support library.
        java.lang.reflect.Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        Map<?, ?> registered = (Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(screen));
        // Neither the font-change nor the close action may still have a receiver once the screen
        // is destroyed.
        assertFalse(registered.keySet().toString(), registered.containsKey("android.intent.action.changWebViewFont"));
        assertFalse(registered.containsKey("android.intent.action.closeWebView"));
    }

    @Test
    public void theFontMenuSizesTheBody() {
        ArticlesDetailsActivity screen = open("1");
        WebView body = (WebView) row(screen, 0).findViewById(R.id.article_test_web);
        screen.findViewById(R.id.details_more).performClick();
        // Item 2 of the more menu opens the font list, and item 4 of that list sets text zoom 200
        // and stores "largest" under webViewFont.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        settle(() -> body.getSettings().getTextZoom() == 200);
        assertEquals("largest", screen.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("webViewFont", ""));
    }

    @Test
    public void theForumTheAuthorAndTheLikersOpenTheirPages() {
        ArticlesDetailsActivity screen = open("1");
        // The forum label starts ArticlesOriginActivity with fid 39, the seed thread's forum.
        screen.findViewById(R.id.details_forum).performClick();
        Intent forum = shadowOf(screen).getNextStartedActivity();
        assertTrue(forum.getComponent().getClassName().endsWith(".ArticlesOriginActivity"));
        assertEquals("39", forum.getStringExtra("fid"));
        View header = row(screen, 0);
        // The author's name opens FriendActivity, whose screen must show that author.
        header.findViewById(R.id.article_post_web_view_user_level).performClick();
        Activity profile = Robolectric.buildActivity(com.welvolor.bbwnzw.module_user_center.friends.FriendActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("haibei", text(profile.getWindow().getDecorView(), R.id.friend_name));
        // The likers text opens DzListActivity, whose list holds the two seed likers.
        header.findViewById(R.id.tv_dz_name).performClick();
        Activity likers = Robolectric.buildActivity(DzListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        android.widget.ListView names = (android.widget.ListView) likers.findViewById(R.id.dz_list);
        assertEquals("aqiang", names.getAdapter().getItem(0));
        assertEquals(2, names.getAdapter().getCount());
    }
}
