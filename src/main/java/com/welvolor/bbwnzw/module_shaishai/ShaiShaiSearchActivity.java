/*
 * Shows a group search screen: a SearchView above one ListView that first holds a single
 * hot-topics row and, after a search that finds something, the result rows. On submit, if a "uid"
 * is stored in the "bbwnzw_sp" preferences, the query goes to ClanHttp.doSearch as a "groupSearch"
 * for page 1. The reply's Variables.group_list objects are collected into the shared list, and a
 * new ShaiShaiSearchAdapter over that list replaces the ListView's adapter. Tapping a hot link or
 * a result opens ArticlesOriginActivity with that item's "fid" and "joined" set to "0"; the cancel
 * text view finishes the activity.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.util.allen.DeleteSearchViewLine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShaiShaiSearchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page number sent with each search; the shown code only ever sets it to 1, on each submit.
     */
    private int pageConut = 0;
    private Handler handler = new Handler();
    /**
     * Raw list of JSONObject entries from "group_list"; the same instance is held by every result
     * adapter this activity creates.
     */
    private List list = new ArrayList();

    private SearchView shaishaiSearchView;
    private ListView refreshListView;
    private ShaiShaiSearchAdapter shaiShaiSearchAdapter;
    private ShaiShaiSearchAdapter_Hot_Data shaiShaiSearchAdapter_hot_data;

    private TextView shaishai_search_cancle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaishai_search_mian_layout);
        deleteSearchViewLine(shaishaiSearchView);
        refreshListView = (ListView) findViewById(R.id.shaishai_search_listview);

        shaishaiSearchView = (SearchView) findViewById(R.id.shaishai_search_main_search_id);
        DeleteSearchViewLine.delete(shaishaiSearchView);//删除下划线
        // Both calls keep the search field expanded, so the text box shows at once instead of a
        // collapsed search icon.
        shaishaiSearchView.setIconified(false);
        shaishaiSearchView.setIconifiedByDefault(false);

        shaishai_search_cancle = (TextView) findViewById(R.id.shaishai_search_cancle_bt);
        shaishai_search_cancle.setOnClickListener(this);

        // The hot-topics adapter is what the list shows until a search finds something.
        shaiShaiSearchAdapter_hot_data = new ShaiShaiSearchAdapter_Hot_Data(getApplicationContext());
        shaiShaiSearchAdapter_hot_data.setOnItemClickListener(new ShaiShaiSearchAdapter_Hot_Data.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(String data) {
                Intent intent = new Intent(ShaiShaiSearchActivity.this, ArticlesOriginActivity.class);
                intent.putExtra("fid", data);
                intent.putExtra("joined", "0");
                startActivity(intent);
            }
        });
        refreshListView.setAdapter(shaiShaiSearchAdapter_hot_data);

        refreshListView.setDividerHeight(0);
        refreshListView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Only submit starts a search; typing alone (onQueryTextChange) does nothing.
        shaishaiSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The login check runs before any network call, so a user with no stored uid gets
                // only a toast.
                if (userIsLogin()) {
                    // The list is cleared and the page reset to 1 on every submit, so results
                    // replace earlier ones rather than adding to them. The same list instance is
                    // later handed to the result adapter; one already shown is told it emptied.
                    list.clear();
                    if (shaiShaiSearchAdapter != null) shaiShaiSearchAdapter.notifyDataSetChanged();
                    pageConut = 1;
                    ClanHttp.doSearch(getApplicationContext(), "groupSearch", s, "" + pageConut, "", new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String result) {
                            super.onSuccess(ctx, result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A reply without a "Variables" object is reported with a toast
                                // saying searches are too frequent, not treated as an empty
                                // result.
                                JSONObject varbleObject = jsonObject.optJSONObject("Variables");
                                if (varbleObject != null) {
                                    JSONArray jsonArray = varbleObject.optJSONArray("group_list");
                                    // A missing or empty "group_list" shows the "nothing found"
                                    // toast and keeps the current adapter (a result adapter was
                                    // emptied on submit).
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            list.add(jsonArray.optJSONObject(i));
                                        }
                                        // A new adapter is built on every search that finds
                                        // something, but it wraps the same list, so earlier
                                        // adapters see the same entries.
                                        shaiShaiSearchAdapter = new ShaiShaiSearchAdapter(getApplicationContext(), list);
                                        shaiShaiSearchAdapter.setOnItemClickListener(new ShaiShaiSearchAdapter.OnRecyclerViewItemClickListener() {
                                            @Override
                                            public void onItemClick(String data) {
                                                Intent intent = new Intent(ShaiShaiSearchActivity.this, ArticlesOriginActivity.class);
                                                intent.putExtra("fid", data);
                                                intent.putExtra("joined", "0");
                                                startActivity(intent);
                                            }
                                        });
                                        refreshListView.setAdapter(shaiShaiSearchAdapter);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "找不到相关内容哦，换个关键字吧！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "搜索太频繁了，让我歇歇吧", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "您尚未登陆，无法进行此操作！", Toast.LENGTH_SHORT).show();
                }
                // Returning false lets SearchView carry out its default submit action after this
                // listener runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is registered with this listener, and it closes the screen.
        if (view.getId() == R.id.shaishai_search_cancle_bt) {
            finish();
        }
    }

    /**
     * 删除searchView的下划线
     */
    void deleteSearchViewLine(SearchView searchView) {
        // A null view is skipped. Otherwise reflection reads the private field "mSearchPlate"
        // declared on the view's exact runtime class and makes its background transparent.
        // getDeclaredField does not search superclasses, so a class without that field throws
        // NoSuchFieldException, which is only logged.
        if (searchView != null) {
            Class c = searchView.getClass();
            try {
                Field ownField = c.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    boolean userIsLogin() {
        // Login means a "uid" key exists in the private "bbwnzw_sp" preferences; any stored value,
        // even an empty one, counts.
        String uid = (getSharedPreferences("bbwnzw_sp", MODE_PRIVATE)).getString("uid", null);
        if (uid == null) {
            return false;
        }
        return true;
    }
}
