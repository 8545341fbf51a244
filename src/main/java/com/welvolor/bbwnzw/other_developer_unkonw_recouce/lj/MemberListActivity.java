/*
 * Shows the members of one group, whose id arrives as the intent extra "fid", and lets the user
 * search them by keyword. onCreate reads fid, looks up the views and builds the adapter and layout
 * manager. getData then loads the first page of group users and hands the response's Variables
 * object to MemberListAdapter. A search from the keyboard or the search button runs searchPerson,
 * which feeds its Variables to the same adapter and replaces the list shown. Pull-to-refresh and
 * load-more only show their indicators for two seconds and request nothing.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj.MemberListAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.RyviewChildView;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberListActivity extends Activity implements OnRefreshListener, OnLoadMoreListener {


    LinearLayout member_shaishai_back;
    MemberListAdapter memberListAdapter;
    LinearLayoutManager linearLayoutManager;
    RyviewChildView swipe_target;
    EditText keyword;
    SwipeToLoadLayout swipeToLoad;
    private SharedPreferences sp;
    TextView searchButton;
    /**
     * Overwritten from the text field before every search, so this starting value is never sent.
     */
    private String keyWord = "1";
    /**
     * Page sent with each member search; no code in this class changes it, so searches ask for
     * page "1".
     */
    private String page = "1";

    /**
     * The activity itself, passed as the Context for the group-user request.
     */
    MemberListActivity context = this;
    private String fid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberl_list_shaishai);
        // Order matters: fid is read before getData uses it, initview finds swipe_target before
        // initdata sets its layout manager, and initdata creates the adapter that getData's
        // callback fills.
        getIntentData();
        initview();
        initdata();
        getData();
        listent();

    }

    public void getIntentData() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launcher has to supply an extras bundle;
        // fid is null if the key is absent.
        fid = intent.getExtras().getString("fid");
    }

    public void initdata() {
        memberListAdapter = new MemberListAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipe_target.setLayoutManager(linearLayoutManager);
    }

    public void initview() {
        member_shaishai_back = (LinearLayout) findViewById(R.id.member_shaishai_back);
        swipe_target = (RyviewChildView) findViewById(R.id.swipe_target);
        keyword = (EditText) findViewById(R.id.keyword);
        searchButton = (TextView) findViewById(R.id.searchButton);
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        swipeToLoad.setOnRefreshListener(this);
        swipeToLoad.setOnLoadMoreListener(this);
    }

    public void listent() {
        member_shaishai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //当actionId == XX_SEND时触发
                //或者event.getKeyCode == ENTER时也触发
                //注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    //处理事件
                    keyWord = String.valueOf(keyword.getText());
                    // Empty text shows a hint instead of searching; this path does not check for a
                    // stored uid.
                    if (!keyWord.equals("")) {
                        searchPerson();
                    } else {

                        Toast.makeText(MemberListActivity.this, "要输关键字才能为你找到哦！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing "uid" in the "bbwnzw_sp" preferences counts as not logged in, and the
                // button then shows a login prompt instead of searching. Otherwise it searches
                // with the field's text, even if that text is empty.
                sp = getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
                if (sp.getString("uid", null) == null) {
                    // The prompt is built with this activity, then given its message and title
                    // through static setters before ShowLoginPrompt displays it.
                    new LoginPromptUtil(MemberListActivity.this);
                    LoginPromptUtil.setmMessage("需要登录才能搜索，现在去登录吗？");
                    LoginPromptUtil.setmTitle("提示");

                    LoginPromptUtil.ShowLoginPrompt();
                } else {

                    keyWord = keyword.getText().toString();
                    searchPerson();
                }
            }
        });

    }

    /**
     * Loads page "1" of the users of group fid. On success the adapter receives the Variables
     * object, the RecyclerView for long-press handling and the group id, and is then set on
     * swipe_target.
     */
    public void getData() {
        GroupHttp.getGroupuser(context, fid, "1", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject variables = jsonObject.optJSONObject("Variables");
                    memberListAdapter.getVariables(variables);
                    memberListAdapter.setlongTouchListenView(swipe_target);
                    memberListAdapter.setfid(fid);
                    swipe_target.setAdapter(memberListAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });
    }

    /**
     * Searches the members of group fid with type "groupUserSearch"; the result's Variables
     * replace the adapter's data and the list redraws.
     */
    public void searchPerson() {
        ClanHttp.doSearch(this, "groupUserSearch", keyWord, page, fid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonData = new JSONObject(jsonStr);
                    JSONObject variables = jsonData.optJSONObject("Variables");
                    memberListAdapter.getVariables(variables);
                    memberListAdapter.setlongTouchListenView(swipe_target);
                    memberListAdapter.setfid(fid);
                    memberListAdapter.notifyDataSetChanged();
                    swipe_target.setAdapter(memberListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onLoadMore() {
        // No request is made; the load-more indicator is cleared after 2000 ms.
        swipeToLoad.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoad.setLoadingMore(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        // Likewise for pull-down: the spinner stops after 2000 ms and the list is unchanged.
        swipeToLoad.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoad.setRefreshing(false);
            }
        }, 2000);
    }
}
