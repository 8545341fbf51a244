package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A circle's details (job F8): its founder edits them and the stand-in server keeps the edit. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSsActivityTest extends AppTestBase {

    @Test
    public void founderSavesCircleEdit() throws Exception {
        login("haibei");
        Bundle bundle = new Bundle();
        bundle.putString("fid", "189");
        bundle.putBoolean("ismoderators", true);
        bundle.putBoolean("ifshaishai", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeSsActivity.class).putExtras(bundle);
        ChangeSsActivity screen = Robolectric.buildActivity(ChangeSsActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.name_ss_et);
        EditText description = screen.findViewById(R.id.descriptionnew_ss_et);
        waitFor(() -> "男生交友".equals(name.getText().toString()));
        description.setText("每周日下午踢球");
        screen.findViewById(R.id.button_forward).performClick();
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
        assertEquals("男生交友", info.getString("name"));
    }
}
