/*
 * Shows one forum module's threads in a list with pull-to-refresh and load-more; the module is
 * picked by the stored index into the module list read from the local store. Loading starts only
 * when the fragment is both created and visible: searchID resets to page 1, and setData takes one
 * of three request paths. Index 0 gets hot threads followed by new threads, module "40" gets a
 * photo adapter fed only with threads that carry attachments, and every other module gets a plain
 * paged list. Callbacks replace or extend the shared lists TheadList and newTheadList, rebuild the
 * adapters and stop the indicators. onLoadMore then pages forward through loadMoreData, and a
 * failed page moves pageindex back so it is asked for again.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj.RecyclerViewAdapterScond;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj.photographRecyclerAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ModuleExample;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ModuleListBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.ModuleUtil;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    View view;//引用视图
    /**
     * Index into the module list read in searchID; 0 selects the hot-thread path, and the value is
     * also passed to every RecyclerViewAdapterScond. It must be below the module count, since
     * setData reads moduleListBee.get(type) directly.
     */
    private int type;
    private int mIndex;
    /**
     * Page last asked for, kept as text and parsed on each use; searchID and onRefresh reset it to
     * "1", onLoadMore raises it, and a failed load-more lowers it again.
     */
    private String pageindex = "1";
    private boolean loadmore = false;
    private View mView;
    /**
     * Thread objects behind the non-photo adapter and its click listeners. On the hot tab it holds
     * the hot threads first and the new threads after them; on other modules it holds page 1 with
     * later pages appended. onRefresh and a failed hot request set it to null.
     */
    private JSONArray TheadList = new JSONArray();
    private int MaxPageNum = 0;
    /**
     * Thread total the server reports for the module, read from forum.threads on each list
     * response; onLoadMore derives the page limit from it, and the hot requests never set it.
     */
    private int threads = 0;
    private String ArticlesID;
    private String ModuleID;
    private String ModuleTitle;
    private String forum_name;
    RecyclerView swipe_target;
    SwipeToLoadLayout swipeToLoad;
    private RecyclerViewAdapterScond mSecondAdapter;
    private Context mContext;
    /**
     * Count of hot threads at the head of TheadList; the hot click listener uses it to find where
     * the new threads start and which row between the groups opens nothing.
     */
    private int digsetnum = 0;
    /**
     * Set by onRefresh and cleared when a non-photo response is handled; while it is set, list
     * taps are ignored so no tap reads a list that is being replaced.
     */
    private boolean ifRefreshing = false;
    private boolean ifCanOclick = true;
    /**
     * Set once the hot request has filled the list; later loads on the hot tab then only dismiss
     * the loading view and keep the current list, until onRefresh clears it.
     */
    private boolean ifData = false;
    List<ModuleListBean> moduleListBee;
    private static final String TEST_FILE_NAME = "Universal Image Loader @#&=+-_.,!()~'%20.png";
    private photographRecyclerAdapter.OnRecyclerItemClikListener monListennerPhoto;
    photographRecyclerAdapter mPhotographRecyclerAdapter;
    private RecyclerViewAdapterScond.OnRecyclerItemClikListener monListennerSecond;

    /**
     * Created in onAttach, so it is null until the fragment is attached; DismissAnimation checks
     * for that.
     */
    LoadingProgressViewAnimation loadingProgressViewAnimation;

    /**
     * Stores the module index; it has to be set before the first load, because setData reads it.
     */
    public void getType(int type){
        this.type=type;
    }

    /**
     * Keeps the context used for requests, toasts and adapters, and builds the loading view before
     * any visibility change can show it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
        loadingProgressViewAnimation=new LoadingProgressViewAnimation(context);
    }

    /**
     * Registers this fragment for refresh and load-more and marks the view as created. The pager
     * may report visibility before the view exists, and that earlier call skips loading, so the
     * hint is applied again here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_home_main,container,false);
        swipe_target=(RecyclerView)view.findViewById(R.id.swipe_target);
        swipeToLoad = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoad);
        swipeToLoad.setOnRefreshListener(this);
        swipeToLoad.setOnLoadMoreListener(this);
        isCreate = true;
        if (getUserVisibleHint()) {
            setUserVisibleHint(getUserVisibleHint());
        }

        return view;
    }

    /**
     * Keeps setUserVisibleHint from loading until onCreateView has found swipe_target and
     * swipeToLoad, which every load path uses.
     */
    protected boolean isCreate=false;
    /**
     * Each switch to visible after the view exists shows the loading view and reloads from page 1,
     * so a revisited tab sends a new request; the hot tab then keeps its list while ifData is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&isCreate) {
            loadingProgressViewAnimation.show(getActivity());
            searchID();
        }
    }
    /**
     * Rereads the modules from the local store on each load, so ModuleID follows the stored list,
     * then starts again from page 1.
     */
    public void searchID(){
        moduleListBee = ModuleUtil.queryAllModule(mContext);
        pageindex = "1";
        setData(swipe_target,pageindex);
    }

    /**
     * Second step of the hot tab, run only after the hot request succeeded and TheadList holds the
     * hot threads; it fetches the "new" threads and appends them to that same array.
     */
    public void getHotData() {
        ThreadHttp.getHotThread(mContext, "new",new JSONCallback() {

            @Override
            public void onSuccess(final Context ctx, final String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject variables = new JSONObject(jsonStr)
                            .getJSONObject("Variables");
                    JSONArray forum_threadlist = variables.getJSONArray("data");

                    if (forum_threadlist.length() != 0) {

                        for (int i = 0; i < forum_threadlist.length(); i++) {
                            TheadList.put(forum_threadlist.get(i));
                        }
                    }

                    if (forum_threadlist.length() != 0) {
                        // Maps adapter positions to TheadList indexes. With digsetnum 3, positions
                        // 2, 3 and 4 become indexes 0, 1 and 2 (hot threads); position 5 gives p
                        // 3, equal to digsetnum, and opens nothing; position 6 gives p 4, reduced
                        // to 3, the first new thread. Position 1 opens nothing, and position 0 is
                        // used unchanged as index 0.
                        monListennerSecond = new RecyclerViewAdapterScond.OnRecyclerItemClikListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The flag is a shared field that an earlier tap may have cleared,
                                // so each tap starts from true.
                                ifCanOclick = true;
                                // A failed hot load leaves no list, only placeholder rows that open nothing.
                                if (ifRefreshing || TheadList == null) {
                                } else {
                                    if (position > 1) {
                                        int p = position - 2;
                                        if(p>digsetnum) {
                                            --p;
                                        }else if(p == digsetnum){
                                            ifCanOclick = false;
                                        }
                                        position=p;
                                    }else if(position == 1){
                                        ifCanOclick = false;
                                    }
                                    if(ifCanOclick) {
                                        try {
                                            JSONObject aritclemodule = TheadList.optJSONObject(position);
                                            ArticlesID = aritclemodule.getString("tid");
                                            forum_name = aritclemodule.getString("forum_name");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The detail screen gets the thread id, the forum name and
                                        // the module id as "fid".
                                        Intent intent = new Intent(getActivity(), ArticlesDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("tid", ArticlesID);
                                        bundle.putString("forum_name", forum_name);
                                        bundle.putString("fid", ModuleID);
                                        intent.putExtras(bundle);
                                        startActivity(intent);

                                    }
                                }
                            }
                        };

                        // The adapter gets the same hot count that the listener uses for its index
                        // mapping, together with the merged list.
                        mSecondAdapter = new RecyclerViewAdapterScond(mContext, ModuleID, type);
                        mSecondAdapter.notifyDataSetChanged();
                        mSecondAdapter.setDigestNum(digsetnum);
                        mSecondAdapter.getThreadList(TheadList);
                        mSecondAdapter.setOnRecyclerItemClickListener(monListennerSecond);
                        swipe_target.setAdapter(mSecondAdapter);
                    } else {
                        // No new threads: the adapter still gets TheadList, which may hold hot
                        // threads, and the listener from an earlier load, null on the first one;
                        // the "no articles" toast shows in either case.
                        mSecondAdapter = new RecyclerViewAdapterScond(mContext, ModuleID, type);
                        mSecondAdapter.getThreadList(TheadList);
                        mSecondAdapter.setOnRecyclerItemClickListener(monListennerSecond);
                        swipe_target.setAdapter(mSecondAdapter);
                        Toast.makeText(mContext, "暂时没有文章", Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators stop inside the try, while ifRefreshing is cleared after it,
                    // so taps work again even when parsing fails.
                    loadingProgressViewAnimation.dismiss();
                    // 隐藏刷新进度条
                    swipeToLoad.setRefreshing(false);
                } catch (Exception e) {
                    System.out.println(e);
                }
                ifRefreshing = false;

            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                mSecondAdapter = new RecyclerViewAdapterScond(mContext, ModuleID, type);
                mSecondAdapter.getThreadList(TheadList);
                mSecondAdapter.setOnRecyclerItemClickListener(monListennerSecond);
                swipe_target.setAdapter(mSecondAdapter);
                swipeToLoad.setRefreshing(false);
                ifRefreshing = false;
                loadingProgressViewAnimation.dismiss();
            }
        });
    }

    /**
     * Thread-type data from the last plain-list response, passed to the adapter; types stays null
     * when the response has no threadtypes.
     */
    JSONObject threadtypes = null;
    JSONArray types = null;
    /**
     * Threads with attachments for module "40"; the photo adapter and its click listener both read
     * this array.
     */
    JSONArray newTheadList = new JSONArray();

    /**
     * Sets a new vertical layout manager on each load, then sends the first request for the
     * current module; each path asks the server for page "1" itself.
     */
    public void setData(final RecyclerView recyclerView, final String page) {
        ModuleID = moduleListBee.get(type).getID();
        ModuleTitle = moduleListBee.get(type).getTitle();
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);

        if (moduleListBee != null) {

            // Index 0 is the hot tab: the hot threads are fetched first, and getHotData runs from
            // inside this success callback, so the two requests always run in that order.
            if (type == 0) {
                ThreadHttp.getHotThread(mContext, "hot",new JSONCallback() {

                    @Override
                    public void onSuccess(final Context ctx, final String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        // With ifData already set, the response is dropped and the list on screen
                        // stays.
                        if(!ifData){
                        try {
                            JSONObject variables = new JSONObject(jsonStr)
                                    .getJSONObject("Variables");
                            JSONArray forum_threadlist = variables
                                    .getJSONArray("data");

                            // TheadList now holds only the hot threads, and their count is
                            // recorded before getHotData appends the new threads to the same
                            // array.
                            TheadList = forum_threadlist;//真正取出了文章
                            digsetnum = forum_threadlist.length();
                            getHotData();
                            ifData=true;
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                        }else{
                            loadingProgressViewAnimation.dismiss();
                        }
                        swipeToLoad.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        mSecondAdapter = new RecyclerViewAdapterScond(mContext, ModuleID, type);
                        mSecondAdapter.notifyDataSetChanged();
                        TheadList = null;
                        mSecondAdapter.getThreadList(TheadList);
                        mSecondAdapter.setOnRecyclerItemClickListener(monListennerSecond);
                        recyclerView.setAdapter(mSecondAdapter);
                        swipeToLoad.setRefreshing(false);
                        ifRefreshing = false;
                        loadingProgressViewAnimation.dismiss();
                    }
                });
            } else if (ModuleID.equals("40")) {
                ThreadHttp.getThreadList(mContext, "720", ModuleID, "", "1", "", "", "",new JSONCallback() {

                    @Override
                    public void onSuccess(final Context ctx, final String jsonStr) {
                        super.onSuccess(ctx, jsonStr);

                        final ModuleExample mModuleExample = new ModuleExample();
                        // A reload starts a fresh array when the old one has items, so page 1 is
                        // not appended after earlier pages; an empty array is reused.
                        if (newTheadList != null && newTheadList.length() != 0) {
                            newTheadList = new JSONArray();
                        }
                        try {
                            JSONObject variables = new JSONObject(jsonStr)
                                    .getJSONObject("Variables");
                            JSONObject forum = variables.getJSONObject("forum");
                            variables
                                    .optJSONObject("threadtypes")
                                    .optJSONArray("types");
                            JSONArray forum_threadlist = variables
                                    .getJSONArray("forum_threadlist");
                            threads = Integer
                                    .valueOf(forum.getString("threads"));

                            mModuleExample.setModuleListLenth(forum_threadlist
                                    .length());

                            // Only threads whose attachment_urls array is present and non-empty
                            // enter the photo list. For example, a page of five threads where only
                            // the second and fourth have attachments yields a list of two.
                            if (forum_threadlist.length() != 0) {
                                for (int j = 0; j < forum_threadlist.length(); j++) {
                                    JSONArray attachment_urls = ((JSONObject) forum_threadlist.opt(j)).optJSONArray("attachment_urls");
                                    if(attachment_urls != null && attachment_urls.length() != 0) {
                                        newTheadList.put(forum_threadlist.optJSONObject(j));
                                    }
                                }

                            }
                            // Reads newTheadList at the tapped position, the same array given to
                            // the photo adapter, so positions map straight to threads; the photo
                            // pager gets plain extras rather than a bundle.
                            monListennerPhoto = new photographRecyclerAdapter.OnRecyclerItemClikListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    try {
                                        JSONObject aritclemodule = (JSONObject) newTheadList.get(position);
                                        ArticlesID = aritclemodule.getString("tid");
                                        forum_name = aritclemodule.getString("forum_name");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(getActivity(), ArticlePhotoPagerActivity.class);
                                    intent.putExtra("tid", ArticlesID);
                                    intent.putExtra("forum_name", forum_name);
                                    intent.putExtra("fid", ModuleID);

                                    startActivity(intent);


                                }
                            };

                            mPhotographRecyclerAdapter = new photographRecyclerAdapter(mContext, monListennerPhoto);
                            mPhotographRecyclerAdapter.notifyDataSetChanged();
                            mPhotographRecyclerAdapter.setItemList(newTheadList);
                            recyclerView.setAdapter(mPhotographRecyclerAdapter);
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                        // Both indicators stop after success and after a parse error alike; this
                        // path leaves ifRefreshing unchanged.
                        swipeToLoad.setRefreshing(false);
                        loadingProgressViewAnimation.dismiss();
                    }

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        swipeToLoad.setRefreshing(false);
                        loadingProgressViewAnimation.dismiss();
                    }
                });
            } else {
                // Every other module gets page 1 of the plain thread list.
                ThreadHttp.getThreadList(mContext, ModuleID, "", "1", "", "", "",new JSONCallback() {

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        // The adapter is rebuilt with whatever TheadList holds, null after
                        // onRefresh, and with the listener from the previous load.
                        mSecondAdapter = new RecyclerViewAdapterScond(mContext, ModuleID, type);
                        mSecondAdapter.notifyDataSetChanged();
                        mSecondAdapter.getThreadList(TheadList);
                        mSecondAdapter.setOnRecyclerItemClickListener(monListennerSecond);
                        recyclerView.setAdapter(mSecondAdapter);
                        swipeToLoad.setRefreshing(false);
                        ifRefreshing = false;
                        loadingProgressViewAnimation.dismiss();
                    }

                    @Override
                    public void onSuccess(final Context ctx, final String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        final ModuleExample mModuleExample = new ModuleExample();
                        // Stays 0 when parsing throws, so a malformed response takes the "no
                        // articles" branch below.
                        int articlelenth = 0;
                        try {
                            JSONObject variables = new JSONObject(jsonStr)
                                    .getJSONObject("Variables");
                            JSONObject forum = variables.getJSONObject("forum");
                            threadtypes = variables
                                    .optJSONObject("threadtypes");
                            // A response without threadtypes gives null types instead of an
                            // exception.
                            types = threadtypes == null ? null : threadtypes.optJSONArray("types");
                            JSONArray forum_threadlist = variables
                                    .getJSONArray("forum_threadlist");
                            threads = Integer
                                    .valueOf(forum.getString("threads"));

                            // TheadList now refers to the server's page-1 array, so later
                            // load-more pages are appended to it.
                            TheadList = forum_threadlist;
                            articlelenth = TheadList.length();
                            mModuleExample.setModuleListLenth(forum_threadlist
                                    .length());

                            for (int i = 0; i < forum_threadlist.length(); i++) {
                                JSONObject moduleExample = (JSONObject) forum_threadlist
                                        .opt(i);
                                ModuleExample.setAttachment_urls(moduleExample.optJSONArray("attachment_urls"));
                                mModuleExample.setSubject(moduleExample.optString("subject"));
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                        }

                        if (articlelenth != 0) {
                            // Uses the tapped position directly as the TheadList index, because
                            // this adapter gets the plain list with no hot section.
                            monListennerSecond = new RecyclerViewAdapterScond.OnRecyclerItemClikListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (ifRefreshing) {

                                    } else {
                                        try {
                                            JSONObject aritclemodule = (JSONObject) TheadList.get(position);
                                            ArticlesID = aritclemodule.getString("tid");
                                            forum_name = aritclemodule.getString("forum_name");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(getActivity(), ArticlesDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("tid", ArticlesID);
                                        bundle.putString("forum_name", forum_name);
                                        bundle.putString("fid", ModuleID);
                                        intent.putExtras(bundle);
                                        startActivity(intent);

                                    }
                                }
                            };


                            mSecondAdapter = new RecyclerViewAdapterScond(mContext, ModuleID, type);
                            mSecondAdapter.setOnRecyclerItemClickListener(monListennerSecond);
                            mSecondAdapter.notifyDataSetChanged();
                            if(type > 0) {
                                mSecondAdapter.notifyItemRemoved(type - 1);
                                mSecondAdapter.notifyDataSetChanged();
                            }
                            // Module "39": the adapter gets only the thread types here. pageindex
                            // moves to "2", and loadMoreData("2") appends page 2 to TheadList,
                            // which already holds page 1, and only then gives the combined list to
                            // the adapter. If that request fails, pageindex goes back to "1".
                            if (ModuleID.equals("39")) {
                                if (pageindex.equals("1")) {
                                    pageindex = String.valueOf(Integer.parseInt(pageindex) + 1);
                                }

                                mSecondAdapter.getTypesList(types);
                                recyclerView.setAdapter(mSecondAdapter);
                                loadMoreData("2");
                            } else {
                                mSecondAdapter.getThreadList(TheadList);
                                mSecondAdapter.getTypesList(types);
                                recyclerView.setAdapter(mSecondAdapter);
                            }
                        } else {
                            // Empty page: the adapter gets the empty list and the earlier
                            // listener, and the "no articles" toast is shown.
                            mSecondAdapter = new RecyclerViewAdapterScond(mContext, ModuleID, type);
                            mSecondAdapter.getThreadList(TheadList);
                            mSecondAdapter.setOnRecyclerItemClickListener(monListennerSecond);
                            recyclerView.setAdapter(mSecondAdapter);
                            Toast.makeText(mContext, "暂时没有文章", Toast.LENGTH_SHORT).show();
                        }
                        // Cleared after either branch, so taps work again once the response is
                        // handled.
                        ifRefreshing = false;
                        swipeToLoad.setRefreshing(false);
                        loadingProgressViewAnimation.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Appends page pageIndex of the current module to the list behind the adapter that setData
     * installed; onLoadMore calls it after raising pageindex, and setData calls it directly for
     * module "39".
     */
    public void loadMoreData(final String pageIndex){
        if (moduleListBee != null) {
            if (type == 0) {
                // The hot tab has no paging, so the indicator stops at once and no request is
                // sent.
                swipeToLoad.setLoadingMore(false);
            } else if(ModuleID.equals("40")) {
                ThreadHttp.getThreadList(mContext,  "720", ModuleID,"",pageIndex, "", "","",new JSONCallback() {

                    @Override
                    public void onSuccess(final Context ctx, final String jsonStr) {
                        super.onSuccess(ctx, jsonStr);

                        final ModuleExample mModuleExample = new ModuleExample();
                        try {
                            JSONObject variables = new JSONObject(jsonStr)
                                    .getJSONObject("Variables");
                            JSONObject forum = variables.getJSONObject("forum");
                            JSONArray forum_threadlist = variables
                                    .optJSONArray("forum_threadlist");
                            threads = Integer.valueOf(forum.getString("threads"));


                            int ListLenth = forum_threadlist.length();
                            if (forum_threadlist.length() != 0) {
                                for (int j = 0; j < forum_threadlist.length(); j++) {
                                    try {
                                        // A thread without attachment_urls throws here, and the
                                        // inner catch skips only that thread.
                                        JSONArray attachment_urls = ((JSONObject) forum_threadlist.opt(j)).optJSONArray("attachment_urls");
                                        if(attachment_urls.length() != 0) {
                                            newTheadList.put(forum_threadlist.optJSONObject(j));
                                        }

                                    } catch (Exception e) {
                                        System.out.println(e);
                                    }
                                }
                                // The same array is passed again after the new threads are added,
                                // followed by a full refresh of the photo adapter.
                                mPhotographRecyclerAdapter.setItemList(newTheadList);
                                mPhotographRecyclerAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                        }

                        swipeToLoad.setLoadingMore(false);
                    }

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        // The page is asked for again by the next load-more.
                        pageindex = String.valueOf(Integer.parseInt(pageIndex) - 1);
                        swipeToLoad.setLoadingMore(false);
                    }
                });
            } else {
                ThreadHttp.getThreadList(mContext, ModuleID, "", pageIndex, "", "","",new JSONCallback() {

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        pageindex = String.valueOf(Integer.parseInt(pageIndex) - 1);
                        swipeToLoad.setLoadingMore(false);
                    }

                    @Override
                    public void onSuccess(final Context ctx, final String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        final ModuleExample mModuleExample = new ModuleExample();
                        try {
                            JSONObject variables = new JSONObject(jsonStr)
                                    .getJSONObject("Variables");
                            JSONObject forum = variables.getJSONObject("forum");
                            threadtypes = variables
                                    .optJSONObject("threadtypes");
                            types = threadtypes == null ? null : threadtypes.optJSONArray("types");
                            JSONArray forum_threadlist = variables
                                    .optJSONArray("forum_threadlist");
                            threads = Integer.valueOf(forum.getString("threads"));


                            int ListLenth = forum_threadlist.length();

                            // Every thread on the page is appended without filtering; for example,
                            // 10 new threads onto a list of 10 give 20, and the grown list and the
                            // newest types go back to the adapter.
                            if (forum_threadlist.length() != 0) {
                                for (int j = 0; j < forum_threadlist.length(); j++) {
                                    try {
                                        System.out.println("hh");
                                        TheadList
                                                .put(forum_threadlist
                                                        .optJSONObject(j));

                                    } catch (Exception e) {
                                        System.out.println(e);
                                    }
                                }
                                mSecondAdapter.getThreadList(TheadList);
                                mSecondAdapter.getTypesList(types);
                                mSecondAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                        swipeToLoad.setLoadingMore(false);
                    }
                });
            }
        }
    }
    /**
     * Tells the adapter that its first row went away and that the rows after it changed, without
     * altering TheadList; mSecondAdapter and TheadList must both be non-null. With 20 threads the
     * changed range is 0 to 19.
     */
    public void deleteItem() {
        mSecondAdapter.notifyItemRemoved(0);
        mSecondAdapter.notifyItemRangeChanged(0, TheadList.length() - 1);
    }

    /**
     * The page limit is threads / 10, capped at 10. With 57 threads the limit is 5, so pages 2 to
     * 5 are requested and the request at page 5 stops; with 250 the limit is 25, capped to 10;
     * with fewer than 20 threads no further page is ever asked for. pageindex is raised before the
     * request, and a failure moves it back.
     */
    @Override
    public void onLoadMore() {
        // 加载数据
        MaxPageNum = threads / 10;
        if (MaxPageNum > 10) {
            MaxPageNum = 10;
        }
        if (AllenCustomTools.checkNetWorkEnable(mContext)) {
            if (Integer.valueOf(pageindex) < MaxPageNum) {
                pageindex = String.valueOf(Integer.parseInt(pageindex) + 1);
                loadmore = true;
                loadMoreData(pageindex);
            } else {
                swipeToLoad.setLoadingMore(false);
            }
        } else {
            // Offline, the indicator stops and an error toast is shown; the page number is left as
            // it was.
            swipeToLoad.setLoadingMore(false);
            Toast.makeText(mContext, "网络出错，请检查网络连接状态！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onRefresh() {
        // The list reference and page index are reset only when a request is sent; offline, the
        // rows shown stay usable.
        if (AllenCustomTools.checkNetWorkEnable(mContext)) {
            TheadList = null;
            pageindex = "1";
            // While this is set, list taps are ignored until the reload's response is handled;
            // clearing ifData lets the hot tab rebuild its list.
            ifRefreshing = true;
            ifData=false;
            if (TheadList == null || TheadList.length() == 0) {

            } else {
                TheadList = null;
            }

            // A refresh reuses the first-load path; only the swipe indicator shows, since the
            // loading view is not shown here.
            setData(swipe_target,pageindex);


        } else {
            swipeToLoad.setRefreshing(false);
            Toast.makeText(mContext, "网络出错，请检查网络连接状态！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Closes the loading view when one exists; it is null before onAttach.
     */
    public  void DismissAnimation(){
        if(loadingProgressViewAnimation!=null){
            loadingProgressViewAnimation.dismiss();
        }
    }
    /**
     * Returns false for every key, Home and Back included, so it never consumes a key event.
     */
    View.OnKeyListener onBackPressed = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_BACK:

                    return false;
            }
            return false;
        }
    };
}
