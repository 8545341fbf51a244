/*
 * Builds a home tab that shows banner entries and pages of articles, both fetched over HTTP,
 * through Home_Recommend_Adapter in an XRecyclerView. A new view, a pull-to-refresh or a tap on
 * the activity's home button resets pageConut to 1, replaces both lists and starts the fetches
 * again, while load-more increments pageConut and appends to the existing list. Article answers
 * are handled inside an AllenSyncTask's onPostExecute, where the list grows and the adapter is
 * built or notified. loadFailed undoes a load-more's page increment, so the next load-more asks
 * for the same page again; requests stop past page 50.
 */
package com.welvolor.bbwnzw.module_home.fragment.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_home.display_image_module.ImageBean;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a banner carousel above a paged article list. Banner data is always fetched first and its
 * answer, or its failure, chains the article fetch, so the adapter is built with both lists.
 */
@SuppressLint("ValidFragment")
public class Home_Recommend_Fragment extends Fragment {
    //image 轮播图数据
    private List<ImageBean> displayImageBeansList  = new ArrayList<>();
    //文章列表数据
    private List<JSONObject> articleJSONList       = new ArrayList<>();
    /**
     * Rebuilt by each successful first-page load; load-more only notifies it, so it must already
     * exist.
     */
    private Home_Recommend_Adapter home_recommend_adapter;
    /**
     * Page number sent with the article request, starting at 1; getArticleListData sends nothing
     * once it passes 50.
     */
    int                            pageConut       = 1;
    XRecyclerView                  xRecyclerView;
    /**
     * Shown in onCreateView and dismissed when a non-load-more article load succeeds or fails.
     */
    public          LoadingProgressViewAnimation loadingProgressViewAnimation;
    /**
     * Either the constructor's context or, after recreation, the application context; it is handed
     * to the adapter.
     */
    private @SuppressLint("StaticFieldLeak")
    Context                                      mcontext;
    /**
     * Lives in the hosting activity's layout, not in this fragment's view.
     */
    private RadioButton button;

    //系统重建页面时用
    public Home_Recommend_Fragment() {
    }

    /**
     * Sets no arguments, so after recreation the empty constructor leaves only the application
     * context fallback.
     */
    public Home_Recommend_Fragment(Context context) {
        this.mcontext = context;
    }

    public int getPageConut() {
        return pageConut;
    }

    public void setPageConut(int pageConut) {
        this.pageConut = pageConut;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system through the empty constructor, it takes the application's context.
        if (mcontext == null) {
            // getContext is available here because onCreateView runs only while the fragment is
            // attached.
            mcontext = getContext().getApplicationContext();
        }
        // A page shown again starts over from page 1, as a refresh does, instead of adding the
        // banner and the page again to the lists kept from its earlier view.
        pageConut = 1;
        // Fresh lists rather than cleared ones, so an adapter still bound to the old lists keeps
        // its data until the new one is set.
        displayImageBeansList = new ArrayList<>();
        articleJSONList = new ArrayList<>();
        View view = inflater.inflate(R.layout.home_module_simple_layout, null, false);
        loadingProgressViewAnimation = new LoadingProgressViewAnimation(getContext());
        // Dismissed only by a first-page load, in its success branch or in loadFailed.
        loadingProgressViewAnimation.show(getActivity());
        xRecyclerView = view.findViewById(R.id.home_module_xrecylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 and empty lists, then the banner fetch, which in turn asks for the
                // articles.
                pageConut = 1;
                Home_Recommend_Fragment fragment = new Home_Recommend_Fragment(getContext());
                fragment.setPageConut(pageConut);
                displayImageBeansList = new ArrayList<>();
                articleJSONList = new ArrayList<>();
                getDisplayImageData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; if it fails, loadFailed steps it back.
                pageConut++;
                Home_Recommend_Fragment fragment = new Home_Recommend_Fragment(getContext());
                fragment.setPageConut(pageConut);
                getArticleListData("loadmoreData");
            }
        });

        getDisplayImageData();
        // Each new view sets the listener again, replacing the one set by an earlier view.
        button = getActivity().findViewById(R.id.main_home);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageConut = 1;
                Home_Recommend_Fragment fragment = new Home_Recommend_Fragment(getContext());
                fragment.setPageConut(pageConut);
                displayImageBeansList = new ArrayList<>();
                articleJSONList = new ArrayList<>();
                getDisplayImageData();
            }
        });
        return view;
    }

//  轮播图数据
    void getDisplayImageData() {
        // Without the banner data the article list is still requested, and the carousel stays empty.
        Http_Comment.getDisplayImageData(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                getArticleListData("");
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // The response body can be read only once, so its text is kept in a local.
                String str = response.body().string();
                try {
                    JSONObject rootJSON = new JSONObject(str);
                    JSONObject variablesJSON = rootJSON.getJSONObject("Variables");
                    // Each entry's id is stored as fid, title as title and pic as image URL;
                    // missing keys give "".
                    JSONArray diy_block_data = variablesJSON.getJSONArray("diy_block_data");
                    for (int i = 0; i < diy_block_data.length(); i++) {
                        JSONObject newJSON = diy_block_data.optJSONObject(i);
                        ImageBean imageBean = new ImageBean();
                        imageBean.setFid(newJSON.optString("id"));
                        imageBean.setTitle(newJSON.optString("title"));
                        imageBean.setImageURL(newJSON.optString("pic"));
                        displayImageBeansList.add(imageBean);
                    }
                    // Articles are asked for after the banner list is filled, so the adapter is
                    // built with both.
                    getArticleListData("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Entries added before the parse error stay in the banner list.
                    getArticleListData("");
                }
            }
        });
    }


//    加载文章列表
    void getArticleListData(final String requstType) {
        // Past page 50, for example at 51 after 50 load-mores, only the indicator is ended.
        if (pageConut > 50) {
            xRecyclerView.loadMoreComplete();
        } else {
            // pageConut is read at call time, so a later change does not alter this request.
            Http_Comment.getCommentArticleList(pageConut, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    new AllenSyncTask() {
                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            loadFailed(requstType);
                        }
                    }.execute();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String str = response.body().string();
                    new AllenSyncTask() {
                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            try {
                                JSONObject rootJSON = new JSONObject(str);
                                JSONObject variablesJSON = rootJSON.getJSONObject("Variables");
                                JSONArray data = variablesJSON.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    // Appends, and since refreshes replace the list, a first page
                                    // never adds to stale items.
                                    articleJSONList.add(data.optJSONObject(i));
                                }
                                // Load-more keeps the adapter and notifies it; any other type
                                // builds a new adapter over the same list objects.
                                if (requstType.equals("loadmoreData")) {
                                    xRecyclerView.loadMoreComplete();
                                    home_recommend_adapter.notifyDataSetChanged();
                                } else {
                                    loadingProgressViewAnimation.dismiss();
                                    home_recommend_adapter = new Home_Recommend_Adapter(mcontext, displayImageBeansList, articleJSONList);
                                    xRecyclerView.setAdapter(home_recommend_adapter);
                                    xRecyclerView.refreshComplete();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadFailed(requstType);
                            }
                        }
                    }.execute();
                }
            });
        }
    }

    //文章列表没拿到: 结束加载状态; 没拿到的那一页由下一次加载更多再请求
    void loadFailed(String requstType) {
        // Example: a load-more for page 3 fails, pageConut falls back to 2, and the next load-more
        // requests 3 again.
        if (requstType.equals("loadmoreData")) {
            pageConut--;
            xRecyclerView.loadMoreComplete();
        } else {
            // A failed first page leaves any earlier adapter in place and only ends the spinner
            // and refresh.
            loadingProgressViewAnimation.dismiss();
            xRecyclerView.refreshComplete();
        }
    }

}
