/*
 * Searches posts within one board and lists the results with pull-up paging. The board id arrives
 * as the intent extra "fid". A keyword submitted from the keyboard or the search button resets the
 * page to 1 and runs DoSearch, which replaces listData and rebinds the adapter. Each load-more
 * pull advances the page, and LoadMoreData appends that page's threads to the same listData array,
 * so the adapter and the item-click listener see the merged list. Page, keyWord and fid are shared
 * state that every request reads.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj.ArticlesDoSearchAdapter;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesDoSearch extends Activity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Sent as the search type to ClanHttp.doSearch, both for the first page and for later pages.
     */
    private String type = "postSearch";//搜索类型
    private String keyWord = "";
    /**
     * Current result page kept as a decimal string. Searches set it to "1", onLoadMore adds one
     * and a failed load subtracts one, e.g. "1" goes to "2" and back to "1".
     */
    private String Page = "1";
    /**
     * Board id from the launching intent, sent with every search and passed on to the detail
     * screen as "ModuleID".
     */
    private String fid = "";//板块id
    private String ifShaiShai = "";
    private String ArticlesID = "";

    /**
     * True when the last DoSearch returned an empty thread_list; passed to the adapter as its
     * second getData argument.
     */
    private boolean ifNoData = false;
    /**
     * Set when a load-more page comes back empty and passed as the adapter's third getData
     * argument; nothing in this class sets it back to false.
     */
    private boolean ifLoadingFinish = false;
    EditText keyword_do_search;
    TextView searchButton_for_article;
    LinearLayout aritcles_do_search;
    ImageView article_do_search_back;
    RecyclerView ResultRecycler;
    ArticlesDoSearchAdapter articlesDoSearchAdapter;
    LinearLayoutManager linearLayoutManager;
    LoadingProgressViewAnimation loadingProgressViewAnimation;//加载中动画
    SwipeToLoadLayout swipeToLoad;
    /**
     * Replaced by each DoSearch and grown in place by LoadMoreData; null until the first
     * successful search, which onLoadMore checks for.
     */
    private JSONArray listData;//帖子数据
    ArticlesDoSearchAdapter.OnRecyclerItemClikListener onRecyclerItemClikListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articles_do_search);
        // initView must run before setListener, because setListener attaches listeners to the
        // views that initView looks up.
        initView();
        getIntentData();
        setListener();
    }

    public void initView() {
        aritcles_do_search = (LinearLayout) findViewById(R.id.aritcles_do_search);
        ResultRecycler = (RecyclerView) findViewById(R.id.swipe_target);
        articlesDoSearchAdapter = new ArticlesDoSearchAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        keyword_do_search = (EditText) findViewById(R.id.keyword_do_search);
        searchButton_for_article = (TextView) findViewById(R.id.searchButton_for_article);
        article_do_search_back = (ImageView) findViewById(R.id.article_do_search_back);
        ResultRecycler.setLayoutManager(linearLayoutManager);
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        // This activity handles both gestures: a pull-down calls onRefresh and a pull-up calls
        // onLoadMore.
        swipeToLoad.setOnRefreshListener(this);
        swipeToLoad.setOnLoadMoreListener(this);
        loadingProgressViewAnimation = new LoadingProgressViewAnimation(this);

    }

    public void getIntentData() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launcher has to supply an extras bundle;
        // fid is null if that bundle lacks the key.
        fid = intent.getExtras().getString("fid");
    }

    public void setListener() {
        keyword_do_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //当actionId == XX_SEND时触发
                //或者event.getKeyCode == ENTER时也触发，在ACTION_UP时搜索
                //注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    //处理事件
                    switch (event != null ? event.getAction() : KeyEvent.ACTION_UP) {
                        // A hardware Enter key sends both a down and an up event. Only the up
                        // event, or a null event from a soft keyboard's send action, reaches this
                        // case, so one press runs one search. ACTION_DOWN falls through to default
                        // and is still consumed by returning true.
                        case KeyEvent.ACTION_UP:
                            keyWord = String.valueOf(keyword_do_search.getText());
                            // A new keyword starts from page 1, so the request asks for the first
                            // page of results.
                            Page = "1";
                            if (!keyWord.equals("")) {
                                // The loading animation is shown before the request, and
                                // DoSearch's callbacks dismiss it.
                                loadingProgressViewAnimation.show(ArticlesDoSearch.this);
                                DoSearch();
                            } else {

                                Toast.makeText(ArticlesDoSearch.this, "要输关键字才能为你找到哦！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        searchButton_for_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the keyboard path: read the text, reset to page 1 and search only
                // if the text is not empty.
                keyWord = String.valueOf(keyword_do_search.getText());
                Page = "1";
                if (!keyWord.equals("")) {
                    loadingProgressViewAnimation.show(ArticlesDoSearch.this);
                    DoSearch();
                } else {

                    Toast.makeText(ArticlesDoSearch.this, "要输关键字才能为你找到哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        article_do_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestroy();
            }
        });
    }

    /**
     * Fetches page Page for keyWord in board fid. On success it rebuilds the list from scratch:
     * listData points at the new thread_list, the click listener is reattached and the adapter is
     * set on the RecyclerView again.
     */
    public void DoSearch() {
        ClanHttp.doSearch(this, type, keyWord, Page, fid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject variables = jsonObject.optJSONObject("Variables");
                    // Results are read from Variables.thread_list; each entry carries its post id
                    // under "tid", which the click handler reads.
                    JSONArray thread_list = variables.optJSONArray("thread_list");

                    View.inflate(ArticlesDoSearch.this, R.layout.no_data_hint, null);

                    listData = thread_list;
                    if (thread_list.length() == 0) {
                        ifNoData = true;

                    } else {
                        ifNoData = false;
                    }
                    // The listener reads the field listData at click time, so a position maps into
                    // whatever list is current, including threads that LoadMoreData appends later.
                    onRecyclerItemClikListener = new ArticlesDoSearchAdapter.OnRecyclerItemClikListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            try {
                                JSONObject aritclemodule = (JSONObject) listData.get(position);
                                ArticlesID = aritclemodule.getString("tid");
                                Intent intent = new Intent(ArticlesDoSearch.this, ArticlesDetailsActivity.class);
                                intent.putExtra("tid", ArticlesID);
                                // The detail screen receives the post id as "tid" and the board id
                                // as "ModuleID".
                                intent.putExtra("ModuleID", fid);

                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    };
                    articlesDoSearchAdapter.setOnRecyclerItemClickListener(onRecyclerItemClikListener);
                    ResultRecycler.setAdapter(articlesDoSearchAdapter);
                    // The second argument tells the adapter whether the result is empty. The third
                    // is the slot LoadMoreData fills with ifLoadingFinish, and a fresh search
                    // passes false there.
                    articlesDoSearchAdapter.getData(listData, ifNoData, false);
                    // A pull-down ends here. After the first successful search pull-to-refresh is
                    // turned off; load-more stays on.
                    swipeToLoad.setRefreshing(false);
                    swipeToLoad.setRefreshEnabled(false);
                    loadingProgressViewAnimation.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // Both the refresh spinner and the loading animation are stopped, so the screen
                // does not stay busy after a failed request.
                swipeToLoad.setRefreshing(false);
                loadingProgressViewAnimation.dismiss();
            }
        });
    }

    /**
     * Requests the page that onLoadMore has just advanced Page to and appends its threads to
     * listData one by one. put adds to the same JSONArray the adapter already holds, and
     * notifyDataSetChanged then redraws it.
     */
    public void LoadMoreData() {
        ClanHttp.doSearch(this, type, keyWord, Page, fid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject variables = jsonObject.optJSONObject("Variables");
                    JSONArray thread_list = variables.optJSONArray("thread_list");

                    if (thread_list.length() != 0) {
                        for (int index = 0; index < thread_list.length(); index++) {
                            listData.put(thread_list.optJSONObject(index));
                        }
                    } else {
                        // An empty page marks the end: if page 3 returns no threads, the adapter
                        // is told loading is finished and the list keeps pages 1 and 2.
                        ifLoadingFinish = true;
                    }
                    onRecyclerItemClikListener = new ArticlesDoSearchAdapter.OnRecyclerItemClikListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            try {
                                JSONObject aritclemodule = (JSONObject) listData.get(position);
                                ArticlesID = aritclemodule.getString("tid");
                                Intent intent = new Intent(ArticlesDoSearch.this, ArticlesDetailsActivity.class);
                                intent.putExtra("tid", ArticlesID);
                                intent.putExtra("ModuleID", fid);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Both branches pass the merged list with no-data set to false and the current
                    // end flag, reattach the listener and refresh the adapter.
                    if (listData.length() != 0) {
                        articlesDoSearchAdapter.getData(listData, false, ifLoadingFinish);
                        articlesDoSearchAdapter.setOnRecyclerItemClickListener(onRecyclerItemClikListener);
                        articlesDoSearchAdapter.notifyDataSetChanged();
                    } else {

                        articlesDoSearchAdapter.getData(listData, false, ifLoadingFinish);
                        articlesDoSearchAdapter.setOnRecyclerItemClickListener(onRecyclerItemClikListener);
                        articlesDoSearchAdapter.notifyDataSetChanged();

                    }
                    // Ends the pull-up indicator once the page has been merged.
                    swipeToLoad.setLoadingMore(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // The page was not loaded, so the next pull asks for it again.
                Page = String.valueOf(Integer.parseInt(Page) - 1);
                swipeToLoad.setLoadingMore(false);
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
        // Before any search there is no list to add to.
        if (listData == null) {
            swipeToLoad.setLoadingMore(false);
            return;
        }
        // Page is kept as text, so it is parsed, incremented and stored back, e.g. "2" becomes
        // "3".
        Page = String.valueOf(Integer.parseInt(Page) + 1);
        LoadMoreData();

    }

    @Override
    public void onRefresh() {
        // Re-runs DoSearch with the current keyWord and Page values without resetting Page.
        DoSearch();
    }
}
