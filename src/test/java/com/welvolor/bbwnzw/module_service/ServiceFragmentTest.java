/*
 * Exercises the service tab of the main activity under Robolectric, on a tall 400x1600 dp screen.
 * Each test stores a district in shared preferences, opens the tab and lets the main looper run.
 * It then reads every visible TextView in the window's view tree to check which sections, threads
 * and messages appear. Recursive helpers collect texts, find a view by its text, or find the first
 * view of a given type, because list rows have no fixed ids. Location comes from two system
 * properties that are cleared after every test, and one test swaps the forum for a local
 * HttpServer by pointing Url's site property at it.
 */
package com.welvolor.bbwnzw.module_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milario.base.config.Url;
import com.sun.net.httpserver.HttpServer;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_position.SetPositionActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The service tab (jobs V1-V4): sections and newest threads per district, pull-up, location prompt, picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ServiceFragmentTest extends AppTestBase {

    /**
     * This is the Robolectric application context used by all helpers, and the tab reads the
     * chosen district from its bbwnzw_sp preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, so a location set by one test cannot trigger a district prompt in the
     * next.
     */
    @After
    public void defaultLocation() {
        System.clearProperty("bbwnzw.location.city");
        System.clearProperty("bbwnzw.location.district");
    }

    /** Opens the tab host with a district chosen ("" = none) and taps the service tab. */
    private MainActivity serviceTab(String district) {
        // commit() writes the district synchronously, so it is stored before the activity reads it
        // during setup.
        app.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("nowSelectDsitrict", district).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only requests the tab switch, so callers settle or wait before they read the
        // screen.
        main.findViewById(R.id.main_service).performClick();
        return main;
    }

    /** Lets the main looper run, its clock and the screen's layout included. */
    private static void settle() {
        // idleFor advances the looper's clock by 300 ms as well as running queued tasks, so work
        // posted with delays up to that long runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void collect(View v, List<String> out) {
        // isShown requires the view and every ancestor to be visible, so texts in hidden sections
        // or a hidden offline view are skipped; this is what lets tests assert that a text is
        // absent.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        // The walk is depth-first in child order, so the list keeps the on-screen hierarchy order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(Activity a) {
        // Settles first so each call sees work posted since the last read; because tests call this
        // inside waitFor, each poll also moves the clock forward 300 ms.
        settle();
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static View withText(View v, String text) {
        // Unlike collect, this also matches hidden views; it returns the first match in
        // depth-first order, or null if there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The root itself counts, so calling this on a RecyclerView returns that view; otherwise
        // it returns the first descendant of the given type, or null.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags the list up. */
    private static void pullUp(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // The finger drags from y=500 to y=300, 200 px up within 100 ms, and settle then lets the
        // load started by the pull be posted and drawn.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        settle();
    }

    @Test
    public void chosenDistrictShowsItsSectionsAndTheirNewestThreads() {
        MainActivity main = serviceTab("北海市");
        // 北海一日游路线 is a thread of the 北海旅游 section, so once it is visible both the sections and
        // their threads have loaded.
        waitFor(() -> texts(main).contains("北海一日游路线"));
        List<String> shown = texts(main);
        // Passing shown.toString() as the message prints every visible text when the check fails.
        assertTrue(shown.toString(), shown.contains("北海旅游") && shown.contains("便民服务") && shown.contains("停水通知"));
        assertFalse(shown.contains("南宁美食"));
        assertEquals("北海市", ((TextView) main.findViewById(R.id.service_location_city_view)).getText().toString());
        // With a district already stored, no location prompt may appear.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        RecyclerView list = find(main.findViewById(R.id.RV_Service_pull), RecyclerView.class);
        // findContainingItemView climbs from the matched TextView to the row that is a direct
        // child of the list, and clicking that row opens the thread.
        list.findContainingItemView(withText(list, "北海一日游路线")).performClick();
        Intent thread = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticlesDetailsActivity.class.getName(), thread.getComponent().getClassName());
        // tid 24 is also the thread the local forum in the section-failure test returns for fid
        // 300.
        assertEquals("24", thread.getStringExtra("tid"));
    }

    @Test
    public void withoutANetworkTheTabShowsTheOfflineList() {
        // A null active network makes the device offline before the tab is opened.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = serviceTab("北海市");
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.service_no_network)));
        // The offline list replaces the sections, so no section name is visible.
        assertFalse(shown.contains("北海旅游"));

        // the network comes back: a pull up on the offline list leaves it as it is
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Even with the network restored, a pull-up must not reload, and the offline text stays.
        pullUp(find(main.findViewById(R.id.RV_Service_pull), RecyclerView.class));
        assertTrue(texts(main).contains(app.getString(R.string.service_no_network)));
    }

    @Test
    public void aTimeoutShowsTheOfflineListWithoutTheLoadingAndSparesAScreenLeftMeanwhile() throws Exception {
        // The forum is unreachable before either activity opens, and finally restores it even if
        // an assertion fails.
        forumDown(true);
        try {
            // the forum cannot be reached: the user leaves the tab host while it loads, then opens it again
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            left.get().findViewById(R.id.main_service).performClick();
            settle();
            // The first screen is destroyed while its request is still pending; the checks below
            // show that the timeout hitting it leaves the new screen working.
            left.pause().stop().destroy();
            MainActivity main = serviceTab("北海市");
            settle();
            // The loading popup is showing while the second screen's request is pending.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            // A real sleep is used instead of settle because the 15 s wait is not driven by the
            // looper's simulated clock.
            Thread.sleep(15000); // the tab waits 15 s for an answer
            waitFor(() -> texts(main).contains(app.getString(R.string.service_no_network)));
            // The timeout shows its own toast and hides the loading popup.
            assertEquals("网络链接超时", ShadowToast.getTextOfLatestToast());
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        } finally {
            forumDown(false);
        }
    }

    @Test
    public void aSectionWhoseThreadsFailLeavesTheOthersShown() throws Exception {
        // a forum of two sections; the second cannot list its threads
        HttpServer forum = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path and tells requests apart by the query string joined with
        // the POST body, so a module or fid is matched wherever it is sent.
        forum.createContext("/", ex -> {
            String asked = ex.getRequestURI().getQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // forumnav lists two sections, fid 300 and 301; the thread list for fid 300 returns
            // one thread; any other request, including 301's threads, gets a null answer and
            // therefore a 500.
            String answer = asked.contains("module=forumnav") ? "{\"Variables\":{\"forums\":[{\"name\":\"服务分类\",\"forums\":["
                    + "{\"fid\":\"300\",\"name\":\"北海旅游\"},{\"fid\":\"301\",\"name\":\"便民服务\"}]}]}}"
                    : asked.contains("fid=300") ? "{\"Variables\":{\"forum_threadlist\":[{\"tid\":\"24\",\"subject\":\"北海一日游路线\","
                    + "\"forum_name\":\"北海旅游\",\"attachment_urls\":[]}]}}" : null;
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // For an empty body, -1 tells HttpServer that no body follows, and the zero-byte write
            // below then sends nothing.
            ex.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        forum.start();
        // Binding to port 0 lets the OS pick a free port; the site property and Url.reload() point
        // the app at it.
        System.setProperty(Url.SITE_PROPERTY, "http://127.0.0.1:" + forum.getAddress().getPort() + "/");
        Url.reload();
        try {
            MainActivity main = serviceTab("北海市");
            waitFor(() -> texts(main).contains("北海一日游路线"));
            // The failing section's name is still shown next to the other section's thread.
            assertTrue(texts(main).contains("便民服务"));
        } finally {
            forumDown(false);
            // The cleanup runs even when an assertion fails, and the server stops with no delay.
            forum.stop(0);
        }
    }

    @Test
    public void pullUpAddsRowsUntilTheEnd() {
        MainActivity main = serviceTab("北海市");
        waitFor(() -> texts(main).contains("北海一日游路线"));
        RecyclerView list = find(main.findViewById(R.id.RV_Service_pull), RecyclerView.class);
        // The row count before pulling is the baseline; after eight pulls the list must be longer
        // and show the no-more text.
        int rows = list.getAdapter().getItemCount();
        for (int pull = 1; pull <= 8; pull++) {
            pullUp(list);
        }
        assertTrue(list.getAdapter().getItemCount() > rows);
        assertTrue(texts(main).contains(app.getString(R.string.service_no_more)));
    }

    @Test
    public void locationInsideTheAreaOffersToSwitchAndSwitchingReloads() {
        // The location properties place the device in 北海市海城区 while no district is stored, so the
        // tab shows content without a district and offers to switch.
        System.setProperty("bbwnzw.location.city", "北海市");
        System.setProperty("bbwnzw.location.district", "海城区");
        MainActivity main = serviceTab("");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(texts(main).contains("老友粉哪家强"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's message joins the located city and district into one string.
        assertTrue(shadowOf(prompt).getMessage().toString().contains("北海市海城区"));

        // Accepting the prompt switches to 海城区 and reloads, so the wait requires both the new text
        // and the old thread to be gone.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(main).contains("海城区") && !texts(main).contains("老友粉哪家强"));
        assertTrue(texts(main).contains("北海一日游路线"));
    }

    @Test
    public void pickerFiltersAndTheChoiceReloadsTheTab() {
        MainActivity main = serviceTab("南宁市");
        waitFor(() -> texts(main).contains("老友粉哪家强"));
        main.findViewById(R.id.service_location_city_view).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SetPositionActivity.class.getName(), open.getComponent().getClassName());

        SetPositionActivity picker = Robolectric.buildActivity(SetPositionActivity.class, open).setup().get();
        ((SearchView) picker.findViewById(R.id.set_position_searchview)).setQuery("北", false);
        ListView districts = picker.findViewById(R.id.set_position_listview);
        assertEquals(2, districts.getAdapter().getCount());
        settle();
        ((View) withText(districts, "北海市").getParent()).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The result is delivered by hand with null data, so the tab has to learn the choice from
        // somewhere other than the result Intent before it reloads for 北海市.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> texts(main).contains("北海一日游路线") && !texts(main).contains("老友粉哪家强"));
        assertEquals("北海市", ((TextView) main.findViewById(R.id.service_location_city_view)).getText().toString());
    }
}
