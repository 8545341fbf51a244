package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The forum and circle pages (jobs F1 to F7) against the stand-in forum server. */
@RunWith(RobolectricTestRunner.class)
public class ForumPagesTest extends AppTestBase {

    /** Opens a screen with the Bundle {fid} that the forum page's menu hands on. */
    private static <T extends Activity> T open(Class<T> screen, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the list out tall enough for every row and returns the texts of its rows. */
    private static List<String> rowTexts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static JSONObject call(java.util.function.Consumer<JSONCallback> request) {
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
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchInForumFindsSeededThread() {
        ArticlesDoSearch search = open(ArticlesDoSearch.class, "39");
        ((EditText) search.findViewById(R.id.keyword_do_search)).setText("银滩");
        search.findViewById(R.id.searchButton_for_article).performClick();
        RecyclerView list = search.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.contains("北海银滩周末人气旺"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void founderChangesMemberLevel() throws Exception {
        login("laoli");
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        MemberListActivity members = open(MemberListActivity.class, "232");
        RecyclerView list = members.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(rowTexts(list).contains("aqiang"));
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_set_star_member_person).performClick();
        waitFor(() -> !dialog.isShowing());
        JSONArray users = call(cb -> GroupHttp.getGroupuser(members, "232", "1", cb))
                .getJSONObject("Variables").getJSONArray("users");
        assertEquals("aqiang", users.getJSONObject(1).getString("username"));
        assertEquals("3", users.getJSONObject(1).getString("level"));
    }
}
