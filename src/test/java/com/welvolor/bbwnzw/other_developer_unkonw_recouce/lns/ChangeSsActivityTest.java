/*
 * Walks a circle founder through editing the circle's details and checks the server kept the edit.
 * The test logs in, opens the forum page with the shared build helper and follows the details
 * entry, which must flag the user as a moderator. It then changes the description, returns a
 * camera picture as the new icon and saves. The server's group info is read back through GroupHttp
 * and compared field by field. A final changeGroup call then writes a different description.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ForumPagesTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A circle's details (job F8): its founder edits them and the stand-in server keeps the edit. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSsActivityTest extends AppTestBase {

    @Test
    public void founderSavesCircleEdit() throws Exception {
        login("haibei");
        Bundle forum = new Bundle();
        forum.putString("fid", "189");
        ArticlesOriginActivity page = ForumPagesTest.build(ArticlesOriginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticlesOriginActivity.class).putExtras(forum));
        RecyclerView list = page.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null);
        page.findViewById(R.id.about_saisai_details).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The details entry must pass ismoderators=true for this logged-in founder.
        assertTrue(next.getExtras().getBoolean("ismoderators"));
        ChangeSsActivity screen = ForumPagesTest.build(ChangeSsActivity.class, next);
        EditText name = screen.findViewById(R.id.name_ss_et);
        // The name loaded from the server must be in place before the description is overwritten.
        waitFor(() -> "男生交友".equals(name.getText().toString()));
        ((EditText) screen.findViewById(R.id.descriptionnew_ss_et)).setText("每周日下午踢球");
        // a new icon: 拍照 in the avatar's chooser, and the camera's picture comes back
        screen.findViewById(R.id.avatar_imageView).performClick();
        // The first child of the dialog's content view holds the chooser's options, and the option
        // at index 2 is the one that starts the camera.
        ViewGroup chooser = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        chooser.getChildAt(2).performClick();
        // Robolectric starts no camera, so the recorded intent is answered with RESULT_OK and a
        // 200 by 200 bitmap in the data extra.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        screen.findViewById(R.id.button_forward).performClick();
        // The save click must end with the screen finishing, and the server is read only after
        // that.
        waitFor(screen::isFinishing);

        final String[] body = new String[1];
        GroupHttp.getGroupNewInfo(screen, "189", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        JSONObject info = new JSONObject(body[0]).getJSONObject("Variables").getJSONObject("group_new_info");
        assertEquals("每周日下午踢球", info.getString("description"));
        // The name and parent "5" must be unchanged by the edit.
        assertEquals("男生交友", info.getString("name"));
        assertEquals("5", info.getString("fup"));
        // The icon path must contain /upload, so the camera picture was stored on the server.
        assertTrue(info.getString("icon"), info.getString("icon").contains("/upload"));
        // Cleared so that the next wait only ends on the reply to changeGroup.
        body[0] = null;
        // Writes a different description for the same circle; the test ends once this call's
        // onSuccess has set body[0].
        GroupHttp.changeGroup(screen, "189", "男生交友", "5", "以球会友", "1", "0", null, "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
    }
}
