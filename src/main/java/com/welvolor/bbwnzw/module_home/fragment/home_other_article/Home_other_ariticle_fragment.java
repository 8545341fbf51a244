package com.welvolor.bbwnzw.module_home.fragment.home_other_article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists threads of the forum given by fid. Pages come from ThreadHttp.getThreadList into
 * articleJSONList, which the adapter reads.
 */
@SuppressLint("ValidFragment")
public class Home_other_ariticle_fragment extends Fragment {
    private String names;
    private String fid;
    private List<JSONObject> articleJSONList = new ArrayList<>();
    Home_Other_Ariticle_Adapter   homeOtherAriticleAdapter;
    int pageConut=1;
    Context       mcontext;
    XRecyclerView xRecyclerView;

    //系统重建页面时用: 频道在 arguments 里
    public Home_other_ariticle_fragment() {
    }

    public Home_other_ariticle_fragment(String names, String fid, Context context) {
        this.names = names;
        this.fid = fid;
        mcontext = context;
        Bundle arguments = new Bundle();
        arguments.putString("names", names);
        arguments.putString("fid", fid);
        setArguments(arguments);
        // fid must not be null. For fid "58" the list starts at page 2, because page 1 is fetched
        // only by shortDataLoad, which onRefresh calls.
        if (fid.equals("58")) {
            pageConut=2;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mcontext == null) {
            // Recreated by the system through the empty constructor: the channel comes back from
            // the arguments.
            names = getArguments().getString("names");
            fid = getArguments().getString("fid");
            mcontext = getContext().getApplicationContext();
        }
        // A page shown again, or recreated, starts over from the first page the constructor sets,
        // instead of adding that page again to the list kept from its earlier view.
        pageConut = fid.equals("58") ? 2 : 1;
        articleJSONList = new ArrayList<>();
        homeOtherAriticleAdapter = null;
        View view = inflater.inflate(R.layout.home_module_other_article_layout, null, false);
        xRecyclerView = view.findViewById(R.id.home_module_other_article_page_xrecylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This only runs on the tab titled by this exact string, once its first page has
                // built the adapter. Each scroll state change appends the next page, as load-more does.
                if (names.equals("聚焦北部湾") && homeOtherAriticleAdapter != null) {
                    pageConut++;
                    getArticleListData("loadmoreData");
                }
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is replaced, not cleared. The old adapter keeps its old data until the
                // non-load-more path builds a new adapter over the new list.
                if (fid.equals("58")) {
                    pageConut=2;
                    articleJSONList = new ArrayList<>();
                    // For example, a refresh on fid "58" appends page 1 first, then page 2, and
                    // then a new adapter shows both.
                    shortDataLoad();
                } else {
                    pageConut=1;
                    articleJSONList = new ArrayList<>();
                    getArticleListData("");
                }

            }

            @Override
            public void onLoadMore() {
                pageConut++;
                // Paging stops after page 50; past that, only the load-more indicator is ended.
                if (pageConut>50){
                    xRecyclerView.loadMoreComplete();
                }else{
                    getArticleListData("loadmoreData");
                }
            }
        });
        getArticleListData("");
        return view;
    }

    /**
     * "loadmoreData" appends and notifies the existing adapter, so an earlier load with any other
     * type must have created it. Any other type builds a new adapter and ends the refresh.
     * An answer for a list that a refresh or a rebuilt view has replaced since it was asked for
     * only ends its view's load-more.
     */
    void getArticleListData(String type) {
        if (pageConut>50){
            xRecyclerView.loadMoreComplete();
        }else{
            final List<JSONObject> list = articleJSONList;
            final XRecyclerView view = xRecyclerView;
            ThreadHttp.getThreadList(mcontext, "720", fid, "", pageConut+"", "", "0", "", new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String jsonStr) {
                    super.onSuccess(ctx, jsonStr);
                    if (list != articleJSONList) {
                        view.loadMoreComplete();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONArray forum_threadlist = jsonObject.getJSONObject("Variables").getJSONArray("forum_threadlist");
                        for (int i = 0; i < forum_threadlist.length(); i++) {
                            articleJSONList.add(forum_threadlist.optJSONObject(i));
                        }
                        if (type.equals("loadmoreData")) {
                            homeOtherAriticleAdapter.notifyDataSetChanged();
                            xRecyclerView.loadMoreComplete();
                        }else{
                            homeOtherAriticleAdapter = new Home_Other_Ariticle_Adapter(mcontext, articleJSONList);
                            xRecyclerView.setAdapter(homeOtherAriticleAdapter);
                            xRecyclerView.refreshComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without the thread list ends the loading as a failure does.
                        onFailed(ctx, -2, "数据解析失败");
                    }
                }

                @Override
                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                    super.onFailed(cxt, errorCode, errorMsg);
                    if (list != articleJSONList) {
                        view.loadMoreComplete();
                        return;
                    }
                    // The indicator ends; a page that did not come is asked for again by the next
                    // load-more.
                    if (type.equals("loadmoreData")) {
                        pageConut--;
                        xRecyclerView.loadMoreComplete();
                    } else {
                        xRecyclerView.refreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Always fetches page 1 and appends it, then chains getArticleListData("") for pageConut, so
     * page 1 items come before the later page. Page 1 of a list that a rebuilt view has replaced
     * meanwhile is dropped.
     */
    void shortDataLoad() {
        final List<JSONObject> list = articleJSONList;
        ThreadHttp.getThreadList(getContext(), "720", fid, "", "1", "", "0", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (list != articleJSONList) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray forum_threadlist = jsonObject.getJSONObject("Variables").getJSONArray("forum_threadlist");
                    for (int i = 0; i < forum_threadlist.length(); i++) {
                        articleJSONList.add(forum_threadlist.optJSONObject(i));
                    }
                    getArticleListData("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailed(ctx, -2, "数据解析失败");
                }
            }
            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                xRecyclerView.refreshComplete();
            }
        });
    }
}
