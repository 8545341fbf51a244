/*
 * Drives each entry of the my tab under Robolectric. Each test logs in, hosts MyFragment in a bare
 * FragmentActivity, taps an entry, and then reads the list, text fields or started activity that
 * results. List rows are checked by flattening the TextViews of every adapter row. Server state is
 * cross-checked by calling the same HTTP helpers the screens use, through a bridge that turns
 * their callback into parsed JSON. Screens started by intent are rebuilt by follow, which replays
 * the recorded start intent. The one system property that a chat test sets is cleared after every
 * test.
 */
package com.welvolor.bbwnzw.module_user_center.lns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.FavoriteHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_search.SearchActivity;
import com.welvolor.bbwnzw.util.other.Common;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The screens of the my tab (jobs U5 to U8), reached from its entries, against the stand-in forum server. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest extends AppTestBase {

    /**
     * The application context from Robolectric, passed as the context of the direct HTTP calls
     * that the tests make to cross-check the server.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noConversations() {
        // Runs after every test, so a conversation list set by one test cannot be read by a later
        // test in the same JVM.
        System.clearProperty("bbwnzw.im.conversations");
    }

    /** The my tab; returns its screen. */
    private static Activity openMy() {
        // setup() drives the host through create, start, resume and visible, so the fragment added
        // next is moved straight to the resumed state.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // method returns; a plain commit would leave them missing until the looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        return host;
    }

    /** Taps an entry of a screen and starts the activity it asks for, as the system does. */
    private static Activity follow(Activity screen, int entry) throws Exception {
        // Robolectric records the activity start instead of performing it, so the recorded intent
        // is read back and its component class is built with that same intent, which hands the new
        // screen its extras.
        screen.findViewById(entry).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // If the tap started no activity, intent is null and this line fails with a
        // NullPointerException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The texts of every row of a list, bound by its adapter. */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        // getView with a null convertView inflates and binds a fresh row for each position, so
        // every row is read even though the list was never laid out; all texts land in one flat
        // list in position order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /**
     * Depth-first walk that appends the text of each TextView in child order; a Button is a
     * TextView, so its label is collected too.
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

    /**
     * Depth-first search for the first Button whose label equals text exactly; a plain TextView
     * with the same text is skipped, and null comes back when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject call(Consumer<JSONCallback> request) {
        // The one-element array lets the anonymous callback store the body for the enclosing
        // method; only onSuccess is overridden, so a failed request leaves body[0] null.
        final String[] body = new String[1];
        request.accept(new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        try {
            return new JSONObject(body[0]);
        } catch (org.json.JSONException e) {
            // A body that is not valid JSON fails the test as an assertion rather than as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView listOf(Activity screen, int id) {
        // Both the view and its adapter are waited for, since the entry's content appears after
        // the click; the cast means id must name a ListView.
        waitFor(() -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter() != null);
        return (ListView) screen.findViewById(id);
    }

    @Test
    public void myRepliesShowTheThreadsIRepliedTo() {
        login("laoli");
        Activity my = openMy();
        my.findViewById(R.id.my_replies).performClick();
        List<String> texts = rowTexts(listOf(my, R.id.backpost_lv));
        assertTrue(texts.toString(), texts.contains("回复: 路灯很漂亮。"));
        // The image is expected hidden while the list holds the user's reply.
        assertEquals(View.GONE, my.findViewById(R.id.not_thing_img).getVisibility());
    }

    @Test
    public void myThreadsShowTheThreadsIStarted() {
        login("laoli");
        Activity my = openMy();
        my.findViewById(R.id.my_threads).performClick();
        List<String> texts = rowTexts(listOf(my, R.id.mainpost_lv));
        // The user's own subjects must be listed, and the next assertion checks that a thread
        // started by another account is not.
        assertTrue(texts.toString(), texts.contains("停水通知") && texts.contains("诚征女友"));
        assertFalse(texts.toString(), texts.contains("北部湾大道今日通车"));
    }

    @Test
    public void myCreditsShowMyProfile() throws Exception {
        String uid = login("xiaomei");
        Activity my = openMy();
        my.findViewById(R.id.my_credits).performClick();
        // The profile is read straight from the server with the same uid, so the screen is
        // compared with what the server holds rather than with fixed numbers.
        JSONObject space = call(cb -> ClanHttp.getProfile(app, uid, cb)).getJSONObject("Variables").getJSONObject("space");
        // The credits field is filled after the click, so the wait runs until it holds text.
        waitFor(() -> my.findViewById(R.id.my_jf_tv) != null && text(my, R.id.my_jf_tv).length() > 0);
        assertEquals(space.getString("credits"), text(my, R.id.my_jf_tv));
        // Entries 0 and 2 of extcredits are compared with my_ww_tv and my_gx_tv; entry 1 is not
        // checked.
        assertEquals(space.getJSONArray("extcredits").getJSONObject(0).getString("value"), text(my, R.id.my_ww_tv));
        assertEquals(space.getJSONArray("extcredits").getJSONObject(2).getString("value"), text(my, R.id.my_gx_tv));
    }

    @Test
    public void favouritesAreListedAndDeletedInEditMode() throws Exception {
        login("laoli");
        // One favourite forum and one favourite thread are added on the server before the screen
        // opens, so each list is expected to hold exactly one row.
        call(cb -> FavoriteHttp.addFavForum(app, "39", cb));
        call(cb -> FavoriteHttp.addFavThread(app, "2", cb));
        Activity my = openMy();
        my.findViewById(R.id.my_keep).performClick();
        ListView forums = listOf(my, R.id.keep_forum_lv);
        ListView threads = listOf(my, R.id.keep_thread_lv);
        waitFor(() -> forums.getAdapter().getCount() == 1 && threads.getAdapter().getCount() == 1);
        assertTrue(rowTexts(forums).contains("聚焦北部湾"));
        assertTrue(rowTexts(threads).contains("南宁地铁新线路征求意见"));

        my.findViewById(R.id.keep_edit).performClick();
        // The delete control is clicked on a row built by the adapter's getView, not on an
        // attached child, after edit mode has been switched on.
        forums.getAdapter().getView(0, null, forums).findViewById(R.id.my_keep_forum_del).performClick();
        waitFor(() -> forums.getAdapter().getCount() == 0);
        // The server's first page of favourite forums must now be empty, which shows the delete
        // reached the server and not only the adapter.
        assertEquals(0, call(cb -> FavoriteHttp.getFavForum(app, 1, cb))
                .getJSONObject("Variables").getJSONArray("list").length());
        // Deleting the forum leaves the thread list at one row.
        assertEquals(1, threads.getAdapter().getCount());
    }

    /** Logs in to the forum and, as the login screen does, to the chat service; opens the recent chats. */
    private Activity openChats(String username) throws Exception {
        String uid = login(username);
        // done is set only by onSuccess, so a chat-service error leaves it false; both logins must
        // finish before the chats entry is tapped.
        final boolean[] done = new boolean[1];
        Common.aliim_login(uid, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                done[0] = true;
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
            }
        });
        waitFor(() -> done[0]);
        return follow(openMy(), R.id.my_chats);
    }

    @Test
    public void recentChatsListTheChatServiceConversations() throws Exception {
        // The property lists two conversations as name:text pairs joined by ';', and the expected
        // rows keep that order but join each pair with a full-width colon.
        System.setProperty("bbwnzw.im.conversations", "xiaomei:晚上一起吃饭;laoli:收到");
        Activity chats = openChats("aqiang");
        assertEquals(Arrays.asList("xiaomei：晚上一起吃饭", "laoli：收到"),
                rowTexts((ListView) chats.findViewById(android.R.id.list)));
    }

    @Test
    public void friendListShowsMyFriendsAndOpensTheFriendSearch() throws Exception {
        Activity friends = follow(openChats("aqiang"), R.id.go_to_friend_list_action);
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.contact_list_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are made by hand with createViewHolder for view type 0 and bindViewHolder per
            // position, so every friend is read without a layout pass; this holds only while all
            // rows use view type 0.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            collect(holder.itemView, names);
        }
        assertEquals(Arrays.asList("haibei", "xiaomei"), names);
        friends.findViewById(R.id.button_forward).performClick();
        Intent search = shadowOf(friends).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The friend search must be started with the searchFriends extra set to "2".
        assertEquals("2", search.getStringExtra("searchFriends"));
    }

    @Test
    public void sharingTheAppReportsItsOutcome() throws Exception {
        Activity share = follow(openMy(), R.id.my_share);
        // The button is found by its label in the window's view tree; success is judged only by
        // the latest toast.
        withText(share.getWindow().getDecorView(), "QQ").performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity about = follow(openMy(), R.id.my_about);
        // The expected version comes from the package manager, so the assertion keeps holding when
        // versionName changes.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                text(about, R.id.about_us_app_version));
        assertEquals("关于", text(about, R.id.text_title));
    }
}
