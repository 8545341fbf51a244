/*
 * Lists, under a titled screen with a back button, the usernames of the people who liked a thread.
 * The names come from the first string of the userlist extra, parsed as a JSON array. A parse
 * error is only logged, and the list then shows the names added before it, possibly none.
 */
package com.welvolor.bbwnzw.module_ariticledetails.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Who liked a thread. Extra "userlist": a list whose first entry is the thread's recommendlist,
 * a JSON array of {username, ...}.
 */
public class DzListActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dz_list);
        setTitle("点赞的人");
        showBackwardView(R.string.text_back, true);
        List<String> names = new ArrayList<>();
        ArrayList<String> userlist = getIntent().getStringArrayListExtra("userlist");
        try {
            // Only the first entry of the extra is read; any further entries are ignored.
            JSONArray users = new JSONArray(userlist.get(0));
            for (int i = 0; i < users.length(); i++) {
                // optString gives an empty row for an entry without a username.
                names.add(users.optJSONObject(i).optString("username"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.dz_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
