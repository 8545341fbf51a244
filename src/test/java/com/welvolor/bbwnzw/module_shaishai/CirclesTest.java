/*
 * Drives the app's circles tab and its categories screen (ShaiShaiFenLei) under Robolectric by
 * clicking real views, then checks the lists against what the forum layer, GroupHttp, returns for
 * the same user. Helpers open screens (showCircles, openCircles, openCategories, next), read lists
 * through their views (adapter, rows, names, row, edge) and call the forum layer directly
 * (myCircles, addCircles, member). The tests combine these with login, waitFor and forumDown from
 * AppTestBase. The field host is the activity whose started intents are read, so it must be set
 * before openCategories or next run. Failure tests turn the forum off inside try and back on in
 * finally, and some sleep in real time past the screens' 15 s timeouts while the main looper is
 * advanced by hand.
 */
package com.welvolor.bbwnzw.module_shaishai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.config.Url;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.MainActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.NewSsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The circles tab (jobs C1 to C5) against the stand-in forum server. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest extends AppTestBase {

    /**
     * The activity whose next started intent the helpers read and whose views they click.
     * showCircles sets it to the tab host, and next() or a test can replace it. openCategories and
     * next dereference it, so one of those assignments has to run first.
     */
    private Activity host;

    /** Opens the app's tab host on the circles tab and returns the tab's list. */
    private ListView showCircles() {
        // setup() takes the tab host through its lifecycle to resumed and visible, so its views
        // can be found and clicked.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only posts the tab switch. Idling the main looper runs that work, so the
        // circles list exists when it is looked up on the next line.
        host.findViewById(R.id.main_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) host.findViewById(R.id.shaishai_main__listview);
    }

    /** The circles tab's list once its first load has built the adapter. */
    private ListView openCircles(final Class<?> loaded) {
        // The list can exist before its first load ends, with no adapter or a different one, so
        // the wait is for the wrapped adapter's class. For example, ShaiShaiMianAdapter is the
        // class once the circles have loaded.
        final ListView list = showCircles();
        waitFor(() -> loaded.isInstance(adapter(list)));
        return list;
    }

    private static ListAdapter adapter(ListView list) {
        // Once the list has a header or footer (edge reads both), getAdapter returns a
        // HeaderViewListAdapter wrapper, so class checks must look at the wrapped adapter. Without
        // a wrapper the adapter is returned as it is, including null, and instanceof is then
        // false.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Lays the list out tall enough for every row and returns the rows on screen. */
    private static List<View> rows(ListView list) {
        // A ListView creates row views only while it lays out. Forcing an exact 480 by 20000 px
        // size makes it build every row that fits in that height; without it getChildCount would
        // report only what an earlier layout left.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        // The children include the pull-down header and the load-more footer as well as data rows,
        // so callers filter them by a view id.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The names shown by the rows that hold the view {@code nameId}. */
    private static List<String> names(ListView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without a view of this id are skipped, such as the header, the footer or the
            // other kind of row. That is how JOINED and OTHER split one list into its joined part
            // and its recommended part.
            TextView name = (TextView) row.findViewById(nameId);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose nameId view shows exactly name. When there is none it
     * throws AssertionError naming the row, so a test fails there and not later on a null.
     */
    private static View row(ListView list, int nameId, String name) {
        for (View row : rows(list)) {
            TextView text = (TextView) row.findViewById(nameId);
            if (text != null && name.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Id of the name view in rows for circles the user has joined.
     */
    private static final int JOINED = R.id.shaishai_user_jion_item_name_noseft_nc;
    /**
     * Id of the name view in rows for recommended circles the user has not joined.
     */
    private static final int OTHER = R.id.shaishai_is_not_jion_item_name;

    /** The names of the user's circles, as the forum layer reads them. */
    private static List<String> myCircles(String uid) {
        // A one-slot array lets the anonymous callback hand back the body. Only onSuccess is
        // overridden, so a failed request leaves body[0] null and the wait below does not end
        // through it.
        final String[] body = new String[1];
        GroupHttp.getMyGroupnav(RuntimeEnvironment.getApplication(), uid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        List<String> names = new ArrayList<>();
        // optJSONObject and optJSONArray return null for a missing key, so a body without
        // Variables or subs throws a NullPointerException on the next call. With
        // {"Variables":{"subs":[{"name":"A"},{"name":"B"}]}} the result is [A, B], in the server's
        // order, which the tests compare with the list's order.
        JSONArray subs = json(body[0]).optJSONObject("Variables").optJSONArray("subs");
        for (int i = 0; i < subs.length(); i++) {
            names.add(subs.optJSONObject(i).optString("name"));
        }
        return names;
    }

    private static JSONObject json(String s) {
        // A body that is not JSON becomes an AssertionError carrying the raw text, so the failure
        // shows what the server sent back.
        try {
            return new JSONObject(s);
        } catch (org.json.JSONException e) {
            throw new AssertionError(s);
        }
    }

    private Activity next() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // or null. The activity is built from the intent's component class and given the intent
        // itself, which keeps its extras, then brought up with setup().
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void toast(final String text) {
        // Only the latest toast is compared. If another toast follows the expected one before the
        // check runs, the wait does not see the expected text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCirclesAndRecommendationsShow() {
        String uid = login("aqiang");
        ListView list = openCircles(ShaiShaiMianAdapter.class);

        // The joined rows must match the layer's list both in membership and in order.
        List<String> joined = names(list, JOINED);
        assertEquals(myCircles(uid), joined);
        List<String> recommended = names(list, OTHER);
        // Exactly three recommendations are shown. The loop checks that none is already joined and
        // that none appears twice.
        assertEquals(3, recommended.size());
        for (String name : recommended) {
            assertFalse(name, joined.contains(name));
            assertEquals(1, java.util.Collections.frequency(recommended, name));
        }
    }

    @Test
    public void joinOpenAndLeaveACircle() {
        String uid = login("xiaomei");
        final ListView list = openCircles(ShaiShaiMianAdapter.class);
        // The first recommended name is taken, so the test works with whichever circles the server
        // currently recommends.
        final String name = names(list, OTHER).get(0);
        row(list, OTHER, name).findViewById(R.id.shaishai_fenlei_juge_isjion_ornot).performClick();
        // The success toast carries the circle's name after a fixed prefix. Waiting for it shows
        // that the join request finished.
        toast("成功加入:" + name);
        waitFor(() -> names(list, JOINED).contains(name));
        assertTrue(myCircles(uid).contains(name));

        // Tapping a joined row opens ArticlesOriginActivity with the extra "joined" set to "1".
        row(list, JOINED, name).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticlesOriginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("joined"));

        // performLongClick returning true means the row consumed the long press. The next check
        // shows it started no activity, because the open intent was already taken above. The
        // positive button of the dialog it shows confirms leaving.
        assertTrue(row(list, JOINED, name).performLongClick());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("成功退出晒晒");
        // The row leaves the joined part of the list, and the layer stops listing the circle as
        // well.
        waitFor(() -> !names(list, JOINED).contains(name));
        assertFalse(myCircles(uid).contains(name));
    }

    /** Makes {@code count} circles in {@code category} through the layer, named {@code name} 1 to count. */
    private static void addCircles(String name, String category, int count) {
        // A counter array lets the callbacks count successes. The requests go out without waiting
        // on each other, and the wait ends once count answers have come back, so a failed request
        // keeps it waiting. For example, addCircles("分页圈", "6", 10) makes 分页圈1 to 分页圈10.
        final int[] made = new int[1];
        for (int i = 1; i <= count; i++) {
            GroupHttp.addGroup(RuntimeEnvironment.getApplication(), name + i, category, "", "1", "0", "nanning",
                    new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String s) {
                            made[0]++;
                        }
                    });
        }
        waitFor(() -> made[0] == count);
    }

    @Test
    public void aCategoryListsItsCirclesPageByPage() {
        // Eleven circles in 亲子 (two pages of ten): the seeded one and ten made through the layer.
        login("haibei");
        // With eleven circles the first page shows ten and the second page shows the eleventh.
        addCircles("分页圈", "6", 10);
        openCircles(ShaiShaiMianAdapter.class);
        Activity categories = openCategories().get();
        final ListView list = (ListView) categories.findViewById(R.id.shejian_lsitview);
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter);
        // The categories screen opens on 舌尖, and its list includes the seeded 私房菜谱.
        assertTrue(names(list, OTHER).contains("私房菜谱"));
        // Tapping the category on show keeps the buttons usable.
        categories.findViewById(R.id.shaishai_bt_shejian).performClick();
        assertTrue(categories.findViewById(R.id.shaishai_bt_qinzi).isClickable());

        categories.findViewById(R.id.shaishai_bt_qinzi).performClick();
        // The category switch is posted, so the looper is idled before the new list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView qinzi = (ListView) categories.findViewById(R.id.shejian_lsitview);
        waitFor(() -> adapter(qinzi) instanceof ShaiShaiFenLeiAdapter);
        assertEquals(10, names(qinzi, OTHER).size());
        // The footer is held as a view and not read again. It stays the same view, so its text can
        // be polled after later loads.
        final TextView footer = edge(qinzi, false);
        footer.performClick();
        // Load-more is sent about a second after the footer is tapped, so the looper is advanced
        // one second to send it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> names(qinzi, OTHER).size() > 10);
        assertTrue(names(qinzi, OTHER).contains("宝宝合集"));
        // Eleven circles give shown = 11. A third tap finds no further page, so the footer changes
        // to 没有更多了 and the count stays 11.
        final int shown = names(qinzi, OTHER).size();
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "没有更多了".equals(footer.getText().toString()));
        assertEquals(shown, names(qinzi, OTHER).size());
    }

    /** Whether the loading animation shown last is up; one must have been shown. */
    private static boolean spinning() {
        // Reads only the popup the application showed last. The assertion makes a test fail if no
        // loading animation was ever shown, instead of reading a null.
        PopupWindow spinner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no loading animation shown", spinner != null);
        return spinner.isShowing();
    }

    @Test
    public void categoriesThatCannotLoadFreeTheButtonsAndGoOffline() throws Exception {
        openCircles(ShaiShaiMianAdapter.class);
        Activity categories = openCategories().get();
        final View qinggan = categories.findViewById(R.id.shaishai_bt_qigngan);
        // The category buttons are unclickable while a category loads, so the test waits for them
        // to come back before it switches.
        waitFor(qinggan::isClickable);
        final ListView list;
        try {
            // The forum is restored in finally, so a failed assertion does not leave it down for
            // the steps after the try or for other tests.
            forumDown(true);
            // 亲子 fails at once and frees the buttons; leaving it drops its pending timeout.
            categories.findViewById(R.id.shaishai_bt_qinzi).performClick();
            waitFor(qinggan::isClickable);
            // The failed 亲子 request must leave no loading animation up once the buttons are free
            // again.
            assertFalse(spinning());
            qinggan.performClick();
            waitFor(qinggan::isClickable);
            // Real time has to pass for the timeouts, so Thread.sleep is used and not the looper.
            // 16 s is more than the 15 s timeouts of both 亲子 and 情感.
            Thread.sleep(16000); // past both 15 s timeouts
            list = (ListView) categories.findViewById(R.id.shejian_lsitview);
            // After the timeout the 情感 list shows the offline adapter.
            waitFor(() -> adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
        } finally {
            forumDown(false);
        }
        // The offline view has no pages; a refresh brings the list and its paging back.
        edge(list, false).performClick();
        assertEquals("上拉加载更多", edge(list, false).getText().toString());
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the forum back, a pull replaces the offline adapter with the category adapter and
        // paging works again. The footer shows 正在加载... right after the tap, and the text changes
        // again once the page answer arrives.
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter);
        edge(list, false).performClick();
        assertEquals("正在加载...", edge(list, false).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !"正在加载...".equals(edge(list, false).getText().toString()));
    }

    @Test
    public void aFailedPageOrJoinInACategoryIsUndone() throws Exception {
        // 情感 gets a second page: nine circles more than its seeded two.
        login("laoli");
        // 情感 has two seeded circles, and nine more make eleven, so a second page exists.
        addCircles("情感圈", "4", 9);
        openCircles(ShaiShaiMianAdapter.class);
        final Activity categories = openCategories().get();
        waitFor(categories.findViewById(R.id.shaishai_bt_qigngan)::isClickable);
        categories.findViewById(R.id.shaishai_bt_qigngan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) categories.findViewById(R.id.shejian_lsitview);
        // The first page holds ten circles.
        waitFor(() -> names(list, OTHER).size() == 10);

        try {
            forumDown(true);
            // A failed load-more must put the footer text back to 上拉加载更多 and not leave it loading.
            edge(list, false).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> "上拉加载更多".equals(edge(list, false).getText().toString()));
            // The failed join shows the 网络连接失败 toast, takes its loading animation down and leaves
            // the button without 已加入.
            row(list, OTHER, "男欢女爱").findViewById(R.id.shaishai_fenlei_juge_isjion_ornot).performClick();
            toast("网络连接失败");
            assertFalse(spinning());
            assertFalse("已加入".equals(((TextView) row(list, OTHER, "男欢女爱")
                    .findViewById(R.id.shaishai_fenlei_juge_isjion_ornot)).getText().toString()));
        } finally {
            forumDown(false);
        }
        // The failed page is asked for again.
        edge(list, false).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> names(list, OTHER).size() > 10);

        // A district with no such circles: the refresh ends with an empty list.
        RuntimeEnvironment.getApplication().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit()
                .putString("nowSelectDsitrict", "海城区").commit();
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> names(list, OTHER).isEmpty());
        assertTrue(categories.findViewById(R.id.shaishai_bt_qinzi).isClickable());
        assertFalse(spinning());
    }

    @Test
    public void aCategoryShowsItsLoadingWhileTheForumAnswers() throws Exception {
        openCircles(ShaiShaiMianAdapter.class);
        // An open port that takes the request and never answers (forumDown's port is closed).
        try (ServerSocket silent = new ServerSocket(0)) {
            // The site address comes from the Url.SITE_PROPERTY system property, and Url.reload()
            // makes the layer read it again.
            System.setProperty(Url.SITE_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            Url.reload();
            Activity categories = openCategories().get();
            assertTrue(spinning());
            // it was put up once the screen had its window, whose token a device requires
            PopupWindow spinner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup's root layout params must carry the screen's window token, which shows it
            // was added to the categories screen's window.
            assertEquals(categories.getWindow().getDecorView().getWindowToken(),
                    ((WindowManager.LayoutParams) spinner.getContentView().getRootView().getLayoutParams()).token);
        } finally {
            // forumDown(false) is relied on to point the layer back at the reachable forum after
            // this test's site change.
            forumDown(false);
        }
    }

    // The 聚会 and 婚庆 categories and their screen when requests fail, come back empty or outlive it.

    /** Shows the category of {@code button} and returns its list once a page has loaded. */
    private static ListView category(Activity screen, int button) {
        // The click only posts the switch, so the looper is idled before the list is looked up.
        // The wait then holds until the category adapter is in place.
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) screen.findViewById(R.id.shejian_lsitview);
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter);
        return list;
    }

    /** The text of the list's pull-down header (first) or load-more footer (last). */
    private static TextView edge(ListView list, boolean first) {
        // The wrapping adapter is used here and not the unwrapped one, so position 0 is the header
        // and getCount() - 1 is the footer. With ten rows the count is 12 and the footer sits at
        // 11. HeaderViewListAdapter.getView returns the header or footer view itself, so the
        // TextView returned is the live one on screen.
        ListAdapter all = list.getAdapter();
        return (TextView) ((ViewGroup) all.getView(first ? 0 : all.getCount() - 1, null, list)).getChildAt(0);
    }

    /**
     * Whether any loading animation's window is up, left-over ones too; spinning() reads only the one shown
     * last. Both stay: theCategoriesComeBackAfterTheServerWasDown has two of the tab's left up, which this counts.
     */
    private static boolean spinning(Activity screen) {
        // Robolectric's window manager shadow keeps every view added to the screen's windows until
        // it is removed. That is why a left-over animation also counts here.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.animation_image_view) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCategoryThatCannotLoadStopsWaitingAndRecovers() throws Exception {
        openCircles(ShaiShaiMianAdapter.class);
        final Activity screen = openCategories().get();
        final View juhui = screen.findViewById(R.id.shaishai_bt_juhui);
        // The buttons are unclickable until the first category has loaded.
        waitFor(juhui::isClickable);
        final ListView list;
        final TextView footer;
        try {
            forumDown(true);
            juhui.performClick();
            // the failed first page ends the wait at once, not at the 15 s timeout
            waitFor(juhui::isClickable);
            // The failed first page frees the button but does not switch to the offline view yet.
            assertFalse(adapter((ListView) screen.findViewById(R.id.shejian_lsitview)) instanceof ShaiShaiMianAdapterForNoNetWork);
            assertFalse(spinning(screen));
            // 婚庆 fails too; 聚会, left behind, no longer acts on its timeout
            screen.findViewById(R.id.shaishai_bt_hunqing).performClick();
            waitFor(juhui::isClickable);
            list = (ListView) screen.findViewById(R.id.shejian_lsitview);
            // Waits in real time for the 15 s timeout of 婚庆, the category now on show. The offline
            // view and the 网络链接超时 toast must appear.
            Thread.sleep(15000);
            waitFor(() -> adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
            assertEquals("网络链接超时", ShadowToast.getTextOfLatestToast());
            // the offline view offers no load-more
            footer = edge(list, false);
            footer.performClick();
            assertEquals("上拉加载更多", footer.getText().toString());
        } finally {
            forumDown(false);
        }
        // the forum is back: a pull loads 婚庆, and load-more works again
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter);
        footer.performClick();
        assertEquals("正在加载...", footer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !"正在加载...".equals(footer.getText().toString()));
    }

    @Test
    public void aShownCategoryStopsWaitingWhenARequestFails() throws Exception {
        // Eleven circles in 聚会 (two pages of ten): the seeded one and ten made through the layer.
        login("haibei");
        // Eleven circles in 聚会 make a second page of one.
        addCircles("聚会圈", "7", 10);
        openCircles(ShaiShaiMianAdapter.class);
        final Activity screen = openCategories().get();
        waitFor(screen.findViewById(R.id.shaishai_bt_juhui)::isClickable);
        final ListView list = category(screen, R.id.shaishai_bt_juhui);
        assertEquals(10, names(list, OTHER).size());
        final TextView header = edge(list, true), footer = edge(list, false);
        try {
            forumDown(true);
            footer.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The failed load-more puts the footer text back.
            waitFor(() -> "上拉加载更多".equals(footer.getText().toString()));
        } finally {
            forumDown(false);
        }
        // the page that failed is asked for again
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The retried page adds the eleventh circle, which gives exactly 11.
        waitFor(() -> names(list, OTHER).size() == 11);
        try {
            forumDown(true);
            pullDown(list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A failed pull must free the buttons and put the header text back to 下拉刷新.
            waitFor(() -> screen.findViewById(R.id.shaishai_bt_juhui).isClickable()
                    && "下拉刷新".equals(header.getText().toString()));
            // A join tap shows a loading animation in the screen's window, and the failed request
            // must take it down.
            row(list, OTHER, "周末聚会").findViewById(R.id.shaishai_fenlei_juge_isjion_ornot).performClick();
            assertTrue(spinning(screen));
            waitFor(() -> !spinning(screen));
        } finally {
            forumDown(false);
        }
        // leaving 聚会 within the second before a load-more is sent
        footer.performClick();
        category(screen, R.id.shaishai_bt_hunqing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anEmptyOrOfflineRefreshEndsAndTheScreenLetsGoOfItsReceivers() {
        openCircles(ShaiShaiMianAdapter.class);
        final ActivityController<ShaiShaiFenLei> categories = openCategories();
        final Activity screen = categories.get();
        waitFor(screen.findViewById(R.id.shaishai_bt_juhui)::isClickable);
        final ListView list = category(screen, R.id.shaishai_bt_hunqing);
        final TextView header = edge(list, true);
        final View hunqing = screen.findViewById(R.id.shaishai_bt_hunqing);
        // 北海市 has no 婚庆 circle
        screen.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("nowSelectDsitrict", "北海市").commit();
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> hunqing.isClickable() && "下拉刷新".equals(header.getText().toString()));
        assertEquals(0, adapter(list).getCount());

        // With no active network the pull goes straight to the offline adapter after one second,
        // without the 15 s wait, and the header text is reset.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
        assertEquals("下拉刷新", header.getText().toString());

        // The return button finishes the screen. Destroying it through the controller runs its
        // teardown.
        screen.findViewById(R.id.shaishai_fenlei_return_of_top).performClick();
        assertTrue(screen.isFinishing());
        categories.pause().stop().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches, so this
        // checks that nothing is still registered for android.intent.action.enableClick once the
        // screen is destroyed.
        assertFalse(LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("android.intent.action.enableClick")));
    }

    @Test
    public void aMemberOfEveryRecommendedCircleStillSeesThree() {
        // laoli joins every recommended circle he is not in yet, and leaves them again at the end
        String uid = login("laoli");
        final String[] body = new String[1];
        GroupHttp.getGrouprecommend(RuntimeEnvironment.getApplication(), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        // group_recommend is an object keyed by circle id (fid). The loop collects the fids whose
        // names laoli has not joined yet.
        JSONObject recommended = json(body[0]).optJSONObject("Variables").optJSONObject("group_recommend");
        List<String> mine = myCircles(uid), joined = new ArrayList<>();
        for (java.util.Iterator<String> fids = recommended.keys(); fids.hasNext(); ) {
            String fid = fids.next();
            if (!mine.contains(recommended.optJSONObject(fid).optString("name"))) {
                joined.add(fid);
            }
        }
        // Joining them before the tab opens forces the tab to pick its three recommendations from
        // circles he is not in.
        member(joined, true);
        try {
            ListView list = openCircles(ShaiShaiMianAdapter.class);
            assertEquals(myCircles(uid), names(list, JOINED));
            // The three shown recommendations must still be distinct names.
            assertEquals(3, new java.util.HashSet<>(names(list, OTHER)).size());
        } finally {
            // Leaves only the circles joined above, so laoli's memberships return to what they
            // were before the test.
            member(joined, false);
        }
    }

    /** Joins or leaves each circle through the forum layer. */
    private static void member(final List<String> fids, boolean join) {
        // Counts successful answers and waits until there is one per fid. An empty list ends the
        // wait at once, since 0 equals 0.
        final int[] done = new int[1];
        for (String fid : fids) {
            JSONCallback counted = new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String s) {
                    done[0]++;
                }
            };
            if (join) {
                GroupHttp.joinGroup(RuntimeEnvironment.getApplication(), fid, counted);
            } else {
                GroupHttp.outGroup(RuntimeEnvironment.getApplication(), fid, counted);
            }
        }
        waitFor(() -> done[0] == fids.size());
    }

    @Test
    public void theCircleSearchFindsACircle() {
        login("laoli");
        ListView list = openCircles(ShaiShaiMianAdapter.class);
        // The search entry sits in the row labelled 我加入的晒晒. next() builds the search screen, and
        // host becomes that screen, so later intent checks read what the search screen started.
        row(list, R.id.shaishai_main_head_user_jion_lable, "我加入的晒晒").findViewById(R.id.shaishai_fenlei_search_text2)
                .performClick();
        host = next();
        final ListView results = (ListView) host.findViewById(R.id.shaishai_search_listview);
        // Before a query the list shows the hot-data adapter. The second argument of setQuery
        // submits the query.
        assertTrue(results.getAdapter() instanceof ShaiShaiSearchAdapter_Hot_Data);
        ((android.support.v7.widget.SearchView) host.findViewById(R.id.shaishai_search_main_search_id))
                .setQuery("宝宝", true);
        waitFor(() -> results.getAdapter() instanceof ShaiShaiSearchAdapter);
        assertEquals(1, names(results, R.id.search_result_shaishaiitem_name).size());
        row(results, R.id.search_result_shaishaiitem_name, "宝宝合集").performClick();
        // Tapping the single 宝宝合集 result starts a screen with the circle's fid in the "fid" extra.
        assertEquals("208", shadowOf(host).getNextStartedActivity().getStringExtra("fid"));
    }

    @Test
    public void aCircleSearchMissAfterAHitShowsNoRows() {
        login("laoli");
        ListView list = openCircles(ShaiShaiMianAdapter.class);
        row(list, R.id.shaishai_main_head_user_jion_lable, "我加入的晒晒").findViewById(R.id.shaishai_fenlei_search_text2)
                .performClick();
        host = next();
        final ListView results = (ListView) host.findViewById(R.id.shaishai_search_listview);
        android.support.v7.widget.SearchView search =
                (android.support.v7.widget.SearchView) host.findViewById(R.id.shaishai_search_main_search_id);
        search.setQuery("宝宝", true);
        waitFor(() -> results.getAdapter() instanceof ShaiShaiSearchAdapter);
        assertEquals(1, names(results, R.id.search_result_shaishaiitem_name).size());
        // A query with no match shows the not-found toast.
        search.setQuery("没有这个晒晒", true);
        toast("找不到相关内容哦，换个关键字吧！");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen redraws
        // getChildCount is read without rows(), so only the redraw from the idle above can clear
        // the earlier hit's row.
        assertEquals(0, results.getChildCount());
    }

    @Test
    public void aCreatedCircleShowsInMyCircles() {
        String uid = login("laoli");
        final ListView list = openCircles(ShaiShaiMianAdapter.class);
        host.findViewById(R.id.shaishai_mian_create_bt).performClick();
        Activity create = next();
        assertTrue(create instanceof NewSsActivity);
        ((EditText) create.findViewById(R.id.name_ss_et)).setText("老李的新晒晒");
        ((EditText) create.findViewById(R.id.descriptionnew_ss_et)).setText("刚建的");
        ((ViewGroup) create.findViewById(R.id.sort_tv).getParent()).performClick();
        android.support.v7.app.AlertDialog sort = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        sort.getListView().performItemClick(null, 1, 1);
        assertEquals("情感", ((TextView) create.findViewById(R.id.sort_tv)).getText().toString());
        ((ViewGroup) create.findViewById(R.id.permissions_tv).getParent()).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerview_options3)).setValue(1);
        picker.findViewById(R.id.pickerview_submit).performClick();
        assertEquals("青秀区", ((TextView) create.findViewById(R.id.permissions_tv)).getText().toString());

        // Sending finishes the create screen. The new circle then appears among the joined rows of
        // the tab, which is still alive.
        create.findViewById(R.id.button_forward).performClick();
        waitFor(create::isFinishing);
        waitFor(() -> names(list, JOINED).contains("老李的新晒晒"));

        // The founder cannot leave it: no request is sent.
        row(list, JOINED, "老李的新晒晒").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("无法退出自己创建的晒晒！");
        assertTrue(myCircles(uid).contains("老李的新晒晒"));
    }

    @Test
    public void aGuestLogsInFromTheTabAndItReloadsOnce() {
        final ListView list = openCircles(ShaiShaiMianAdapter.class);
        // Without a login the tab shows no joined rows, and creating a circle asks the user to log
        // in first.
        assertTrue(names(list, JOINED).isEmpty());
        host.findViewById(R.id.shaishai_mian_create_bt).performClick();
        assertEquals("必须登录才能创建晒晒, 现在去登录?",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // A join tap from a guest starts LoginActivity instead of sending a join.
        row(list, OTHER, names(list, OTHER).get(0)).findViewById(R.id.shaishai_fenlei_juge_isjion_ornot).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // What the login screen does: store the user, tell the app, return.
        final String uid = login("aqiang");
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("android.intent.action.USER_LOGIN"));
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> !names(list, JOINED).isEmpty());
        // After the joined rows appear, one more second is run, so any further delayed reload has
        // also happened before the list is compared with the layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(myCircles(uid), names(list, JOINED));
    }

    @Test
    public void theTabClosedDuringARefreshStaysQuiet() throws Exception {
        // The controller is kept so the test can destroy the host during the refresh.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        host = app.get();
        host.findViewById(R.id.main_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) host.findViewById(R.id.shaishai_main__listview);
        waitFor(() -> adapter(list) instanceof ShaiShaiMianAdapter);
        // The reload starts 1 s after the pull; the app closes before that, then a login is told.
        pullDown(list);
        app.pause().stop().destroy();
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("android.intent.action.USER_LOGIN"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Sleeps past the first load's 15 s timeout, then idles so anything the closed tab left
        // pending runs. The test passes as long as nothing throws.
        Thread.sleep(16000); // past the first load's 15 s timeout: nothing of the closed tab may run
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOfflineViewShowsWhenTheServerCannotBeReached() throws Exception {
        final ListView list;
        try {
            forumDown(true);
            // The tab is opened while the forum is down, so its first load and the pull both fail.
            list = showCircles();
            pullDown(list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Real time must pass the fragment's 15 s wait before the offline adapter and the
            // 网络链接超时 toast appear.
            Thread.sleep(15000); // the fragment waits 15 s for an answer
            waitFor(() -> adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
            assertTrue(adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
            assertEquals("网络链接超时", ShadowToast.getTextOfLatestToast());
        } finally {
            forumDown(false);
        }
        // the forum is back: a later pull loads the circles
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> adapter(list) instanceof ShaiShaiMianAdapter);
    }

    /**
     * Pulls the list down past its header as a finger does, also over rows that take the touch (past the
     * touch slop the list takes the gesture over). The reload starts 1 s later: idle for it.
     */
    private static void pullDown(ListView list) {
        // Every event shares the down time t, and event i comes 50 ms after t. Points 0 to 4 go
        // DOWN at y 100, MOVE to 140, 200 and 500, then UP at 500. That is 400 px downward at x =
        // 100.
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 140, 200, 500, 500};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, 100, ys[i], 0));
        }
    }

    // The 舌尖 and 相亲 categories (SheJianFragment, XiangQinFragment).

    /** Opens the categories screen from the circles tab; its first category is 舌尖. */
    private ActivityController<ShaiShaiFenLei> openCategories() {
        // The join button of the tab starts the categories screen. The intent is checked, then
        // passed on so the screen is built with its extras.
        host.findViewById(R.id.shaishai_mian_jion_bt).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShaiShaiFenLei.class.getName(), intent.getComponent().getClassName());
        // The controller is returned, not the activity, so tests can recreate or destroy the
        // screen.
        return Robolectric.buildActivity(ShaiShaiFenLei.class, intent).setup();
    }

    /** The list of the category on show. */
    private static ListView categoryList(Activity categories) {
        // A category switch is posted by the click, so the looper is idled first. The list is then
        // looked up again, because the list on show can be a different view after a switch.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) categories.findViewById(R.id.shejian_lsitview);
    }

    @Test
    public void theCategoriesComeBackAfterTheServerWasDown() throws Exception {
        final Activity categories;
        final ListView list;
        try {
            // The tab and the categories screen are both opened with the forum down.
            forumDown(true);
            showCircles();
            categories = openCategories().get();
            final View xiangqin = categories.findViewById(R.id.shaishai_bt_xiangqin);
            final ListView first = categoryList(categories);
            pullDown(first);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A failed reload frees the buttons at once, not with the offline view of its 15 s check.
            waitFor(xiangqin::isClickable);
            assertFalse(adapter(first) instanceof ShaiShaiMianAdapterForNoNetWork);
            // 舌尖 is left while its 15 s checks are still pending. After the sleep only 相亲, now on
            // show, must turn offline.
            xiangqin.performClick(); // 舌尖 goes, its 15 s checks still pending
            list = categoryList(categories);
            waitFor(() -> xiangqin.isClickable() && !spinning());
            assertFalse(adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
            Thread.sleep(15000);
            waitFor(() -> adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
            // A footer tap in the offline view starts no load, so the text stays 上拉加载更多.
            edge(list, false).performClick(); // the offline view has nothing more to load
            assertEquals("上拉加载更多", edge(list, false).getText().toString());
        } finally {
            forumDown(false);
        }
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter);
        edge(list, false).performClick();
        assertEquals("正在加载...", edge(list, false).getText().toString());
        // back to 舌尖 before 相亲's next page is asked for
        categories.findViewById(R.id.shaishai_bt_shejian).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ListView shejian = categoryList(categories);
        waitFor(() -> adapter(shejian) instanceof ShaiShaiFenLeiAdapter);
    }

    @Test
    public void theCategoriesSurviveTurningThePhone() {
        openCircles(ShaiShaiMianAdapter.class);
        ActivityController<ShaiShaiFenLei> categories = openCategories();
        final ListView list = categoryList(categories.get());
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter);
        // The footer tap schedules a load-more one second ahead. Recreating the screen before it
        // runs checks that the recreated screen still loads 舌尖 with 私房菜谱.
        edge(list, false).performClick(); // pulled up, and the phone turns within the second
        categories.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ListView turned = categoryList(categories.get());
        waitFor(() -> adapter(turned) instanceof ShaiShaiFenLeiAdapter && names(turned, OTHER).contains("私房菜谱"));
    }

    @Test
    public void anEmptyCategoryEndsItsLoading() {
        // 玉林 has no circle in 舌尖 or 相亲
        RuntimeEnvironment.getApplication().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit()
                .putString("nowSelectDsitrict", "玉林市").commit();
        openCircles(ShaiShaiMianAdapter.class);
        Activity categories = openCategories().get();
        final ListView shejian = categoryList(categories);
        waitFor(() -> adapter(shejian) instanceof ShaiShaiFenLeiAdapter);
        final View xiangqin = categories.findViewById(R.id.shaishai_bt_xiangqin);
        xiangqin.performClick();
        final ListView list = categoryList(categories);
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter && xiangqin.isClickable());
        // The empty 相亲 list has no rows, and its loading ends with the buttons free and no
        // animation.
        assertEquals(0, adapter(list).getCount());
        assertFalse(spinning());
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(xiangqin::isClickable);
        // A pull on the empty list ends with the header back to 下拉刷新.
        assertEquals("下拉刷新", edge(list, true).getText().toString());

        // With no active network a pull shows the offline adapter after one second, and the header
        // text is reset.
        shadowOf((android.net.ConnectivityManager) categories.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(adapter(list) instanceof ShaiShaiMianAdapterForNoNetWork);
        assertEquals("下拉刷新", edge(list, true).getText().toString());
    }

    @Test
    public void aFailedJoinOrPageCanBeTriedAgain() throws Exception {
        // Twelve circles in 相亲 (two pages): the two seeded ones and ten of laoli's.
        login("laoli");
        // 相亲 has two seeded circles, and ten of laoli's make twelve: ten on the first page and two
        // on the second.
        addCircles("相亲角", "5", 10);
        openCircles(ShaiShaiMianAdapter.class);
        Activity categories = openCategories().get();
        final ListView shejian = categoryList(categories);
        waitFor(() -> adapter(shejian) instanceof ShaiShaiFenLeiAdapter);
        final View xiangqin = categories.findViewById(R.id.shaishai_bt_xiangqin);
        xiangqin.performClick();
        final ListView list = categoryList(categories);
        waitFor(() -> adapter(list) instanceof ShaiShaiFenLeiAdapter);
        final TextView footer = edge(list, false);
        final int join = R.id.shaishai_fenlei_juge_isjion_ornot;
        try {
            forumDown(true);
            // The failed join takes its animation down and leaves the button showing 加入.
            row(list, OTHER, "广西男神").findViewById(join).performClick();
            waitFor(() -> !spinning());
            assertEquals("加入", ((TextView) row(list, OTHER, "广西男神").findViewById(join)).getText().toString());
            footer.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The failed load-more puts the footer text back.
            waitFor(() -> "上拉加载更多".equals(footer.getText().toString()));
        } finally {
            forumDown(false);
        }
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The retried load-more brings the second page, which makes 10 + 2 = 12 rows.
        waitFor(() -> names(list, OTHER).size() == 12);
    }
}
