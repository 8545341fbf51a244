/*
 * Runs a keyword search in one of four modes and shows the results in one shared ListView. The
 * mode is the string in userSelectType, and each mode sends ClanHttp.doSearch with its own mode
 * name ("postSearch", "userSearch", "groupSearch" or "forumSearch"). The first search uses the
 * keyword passed to the constructor and is started from onCreateView through init. Later searches
 * start when the user submits text in the SearchView, and onQueryTextSubmit repeats the same four
 * branches. Post and group results load more pages when the list is scrolled to the bottom, using
 * one shared page counter, while user and forum results stop after one page. The type dialog
 * opened from the icon changes the mode and empties the list, and the next search fills it again.
 */
package com.welvolor.bbwnzw.module_search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.DeleteSearchViewLine;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the class has a constructor with arguments. Android recreates fragments
 * through the no-argument constructor, so after recreation userSearchValuesd is null and
 * onCreateView starts no search.
 */
@SuppressLint("ValidFragment")
public class SearchFragment extends Fragment implements View.OnClickListener {


    /**
     * Root of the inflated layout; onCreateView assigns it and returns it.
     */
    private View view;
    /**
     * Starts as the post mode, so a keyword given to the constructor is searched as posts.
     * mClickListener changes it, and init and onQueryTextSubmit compare it with equals against
     * four literals; any other value makes both of them send nothing.
     */
    private String userSelectType = "帖子";
    private SearchView searchView;
    private TextView cancleView;
    private ListView searcResulthListView;
    private ImageView seachTypeSelectView;
    /**
     * A new dialog is built on every tap of the type icon, and mClickListener dismisses the dialog
     * through this field, so it must point at the dialog that is showing.
     */
    private SelectDialog selectDialog;
    /**
     * Keyword from the one-argument constructor; onCreateView runs init with it only when it is
     * non-null.
     */
    private String userSearchValuesd;
    /**
     * Page number, sent as a decimal string. Post, user and group searches reset it to 1, and each
     * scroll to the bottom adds one before asking, so the first request sends "1", the first
     * bottom stop sends "2" and the next one "3". All modes share this one counter, and forum
     * search sends a literal "1" without touching it.
     */
    private int searchPageConut = 0;
    /**
     * Created in onCreateView; search branches call show(getActivity()) before a request and
     * dismiss() when a result or a message is ready.
     */
    private LoadingProgressViewAnimation loadingProgressViewAnimation;
    /**
     * Each new search assigns a fresh ArrayList to its field instead of clearing the old one. A
     * later page goes to the list of the search that asked for it.
     */
    private List groupListData = new ArrayList();
    /**
     * User results get no pager, so this list only ever holds the first page of the latest user
     * search.
     */
    private List userListData = new ArrayList();
    private List postListData = new ArrayList();
    /**
     * Filled only by forum search, which always asks for page "1".
     */
    private List forumListData = new ArrayList();
    /**
     * Adapters stay null until the first page of that mode arrives. The paging callbacks call
     * notifyDataSetChanged on the adapter their search built, and the scroll listener is attached
     * only after the adapter has been assigned.
     */
    private SearchResultAdapter searchResultAdapterForShaiShai;//晒晒
    /**
     * Built with an empty mode string, unlike the other three adapters, which get the same mode
     * name that was sent to doSearch.
     */
    private SearchResultAdapter searchResultAdapterForForum;//版块
    /**
     * No scroll listener is built for this adapter, so user results never grow past their first
     * page.
     */
    private SearchResultAdapter searchResultAdapterForUser;//用户
    private SearchResultAdapter searchResultAdapterForPost;//帖子


    /**
     * Leaves userSearchValuesd null, so the fragment opens without a search until the user submits
     * text.
     */
    public SearchFragment() {
    }

    /**
     * Takes the keyword for the first search. onCreateView runs that search after the views exist.
     */
    @SuppressLint("ValidFragment")
    public SearchFragment(String userSearchValues) {
        this.userSearchValuesd = userSearchValues;
    }


    /**
     * Inflates the layout, sets up the SearchView, runs the first search when a keyword was given,
     * then installs the listeners. init uses searcResulthListView and
     * loadingProgressViewAnimation, so it must run after both are assigned below.
     */
    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout_ attributes on the layout's root are not applied from a
        // container; the fragment attaches the returned view itself.
        view = inflater.inflate(R.layout.search_fragment_mian_layout, null);
        searchView = (SearchView) view.findViewById(R.id.search_edittext_values);
        // Keeps the query field expanded instead of collapsing to an icon, then drops its focus so
        // the screen does not open with the field focused.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setFocusable(false);

        cancleView = (TextView) view.findViewById(R.id.search_cancle_view);
        searcResulthListView = (ListView) view.findViewById(R.id.search_result_list_view);
        seachTypeSelectView = (ImageView) view.findViewById(R.id.search_select_image_id);
        // Tapping the type icon goes to onClick, which opens the type dialog.
        seachTypeSelectView.setOnClickListener(this);
        // Built with the fragment's context; show() later takes the activity instead.
        loadingProgressViewAnimation = new LoadingProgressViewAnimation(getContext());
        DeleteSearchViewLine.delete(searchView);
        // Only a keyword given to the constructor starts a search here; otherwise the list stays
        // empty until a submit.
        if (userSearchValuesd != null) {
            init(userSearchValuesd);
        }
        // Listeners are wired after init, so the first search never comes from onQueryTextSubmit.
        setListner();
        return view;
    }

    /**
     * Starts page 1 of a search for the given keyword in the current mode. Each branch first
     * resets that mode's counter, list and adapter, then sends one request. Its callback fills a
     * new adapter, or shows a message when the reply has no results or no Variables object. Post
     * and group branches also attach a scroll listener that fetches later pages of the same
     * keyword.
     */
    void init(String userSearchValues) {
        // Resets post state before the request: a new list, no adapter and an empty list view, so
        // old rows disappear until page 1 comes back.
        if ("帖子".equals(this.userSelectType)) {
            this.searchPageConut = 1;
            this.postListData = new ArrayList();
            this.searchResultAdapterForPost = null;
            this.searcResulthListView.setAdapter(null);

            // Arguments are the activity, the mode name, the keyword, the page as a string ("1"
            // here) and an empty last argument; the answer comes back through the JSONCallback.
            ClanHttp.doSearch(getActivity(), "postSearch", userSearchValues, searchPageConut + "", "", new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String jsonStr) {
                    super.onSuccess(ctx, jsonStr);
                    try {
                        // Results sit in a "Variables" object; optJSONObject returns null when
                        // that key is missing or not an object, which leads to the else branch and
                        // its message.
                        JSONObject secondData = new JSONObject(jsonStr).optJSONObject("Variables");
                        if (null != secondData) {
                            JSONArray array = secondData.optJSONArray("thread_list");
                            // An empty array gives the no-result message. Otherwise every element
                            // is appended in reply order and the rows are shown.
                            if (array.length() > 0) {
                                for (int k = 0; k < array.length(); k++) {
                                    // Rows are kept as raw JSONObject values, and
                                    // SearchResultAdapter reads its fields from them.
                                    postListData.add(array.optJSONObject(k));
                                    Log.d("search_debug","--------数据请求中---------"+array.optJSONObject(k).optString("name"));
                                }
                                // The adapter wraps postListData itself, so rows the pager adds to
                                // that same list show up after notifyDataSetChanged.
                                searchResultAdapterForPost = new SearchResultAdapter(getActivity(), postListData, "postSearch");
                                loadingProgressViewAnimation.dismiss();
                                // Setting a new adapter replaces whatever the list view showed and
                                // starts it at the top.
                                searcResulthListView.setAdapter(searchResultAdapterForPost);

                                // Paging trigger. When scrolling stops with the last row visible,
                                // the next page is requested. Every such stop advances the page
                                // counter and sends a request, whether or not an earlier request
                                // has answered.
                                // Pages of this search go to its own list and adapter, not to
                                // those of a newer search.
                                final List pagedList = postListData;
                                final SearchResultAdapter pagedAdapter = searchResultAdapterForPost;
                                // A ListView holds one scroll listener, so this replaces any
                                // listener from an earlier post or group search and only the
                                // newest search asks for more pages.
                                searcResulthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                        // Only the moment scrolling comes to rest is checked;
                                        // moving the list does not trigger a request.
                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            // True when the final row is on screen. With 20 rows,
                                            // positions run 0 to 19, so a stop with row 19 visible
                                            // asks for the next page.
                                            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                                                searchPageConut++;
                                                // Sends the same keyword init received, together
                                                // with the new counter value, for example page "2"
                                                // after the first stop.
                                                ClanHttp.doSearch(getActivity(), "postSearch", userSearchValues, searchPageConut + "", "", new JSONCallback() {
                                                    @Override
                                                    public void onSuccess(Context ctx, String jsonStr) {
                                                        super.onSuccess(ctx, jsonStr);
                                                        try {
                                                            Log.d("search_debug",jsonStr);
                                                            // An empty array, or a reply without Variables (a
                                                            // JSONException), adds nothing and leaves the adapter
                                                            // untouched, but the counter has already moved on.
                                                            // The next stop at the bottom asks for the page
                                                            // after that.
                                                            JSONArray array = new JSONObject(jsonStr).getJSONObject("Variables").optJSONArray("thread_list");
                                                             if(array.length()>0){
                                                                 for (int k = 0; k < array.length(); k++) {
                                                                     // Appends to the list passed to this search's
                                                                     // adapter, then notifies that adapter so the new
                                                                     // rows are drawn.
                                                                     pagedList.add(array.optJSONObject(k));
                                                                 }
                                                                 // Logs the name of every row held so far, not only
                                                                 // the new ones, so a list of 40 rows after this page
                                                                 // writes 40 lines.
                                                                 for(int index=0;index<pagedList.size();index++){
                                                                     Log.d("search_debug","--------加载前的检查---------"+((JSONObject) pagedList.get(index)).optString("name"));
                                                                 }
                                                                 pagedAdapter.notifyDataSetChanged();
                                                             }
                                                        } catch (JSONException e) {
                                                            // Parse errors are only printed; the list and
                                                            // adapter stay as they were.
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                });
                                            }
                                        }
                                    }

                                    // Left empty; paging depends only on onScrollStateChanged.
                                    @Override
                                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                                    }
                                });
                            } else {
                                // Page 1 had no rows, so no adapter and no pager are set and the
                                // list view stays empty.
                                loadingProgressViewAnimation.dismiss();
                                Toast.makeText(getActivity().getApplicationContext(), "找不到相关内容哦，换个关键字吧！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The reply had no Variables object. The message asks the user to
                            // search less often, and nothing is added.
                            loadingProgressViewAnimation.dismiss();
                            Toast.makeText(getActivity().getApplicationContext(), "搜索太频繁了，让我歇歇吧！", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        // A body that is not JSON ends here with only a printed stack trace.
                        e.printStackTrace();
                    }
                }

                // Only the base JSONCallback handling runs; this post branch adds no message or
                // dismiss of its own on failure.
                @Override
                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                    super.onFailed(cxt, errorCode, errorMsg);
                }
            });


        } else if ("用户".equals(this.userSelectType)) {
            // Same reset as the post branch, but for user results.
            this.searchPageConut = 1;
            this.userListData = new ArrayList();
            this.searchResultAdapterForUser = null;
            this.searcResulthListView.setAdapter(null);
            // The list is already cleared before this login check, so a user who is not logged in
            // sees an empty list plus the message below, and no request is sent.
            if (userIsLogin()) {
                loadingProgressViewAnimation.show(getActivity());
                List eseyList = new ArrayList();
                // Asks only for page 1; the callback sets an adapter but no scroll listener.
                ClanHttp.doSearch(getActivity(), "userSearch", userSearchValues, searchPageConut + "", "", new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            JSONObject secondData = new JSONObject(jsonStr).optJSONObject("Variables");
                            if (null != secondData) {
                                // User rows come from "user_list", and each is logged by its
                                // "username" field rather than "name".
                                JSONArray array = secondData.optJSONArray("user_list");
                                if (array.length() > 0) {
                                    for (int k = 0; k < array.length(); k++) {
                                        userListData.add(array.optJSONObject(k));
                                        Log.d("search_debug","--------数据请求中---------"+array.optJSONObject(k).optString("username"));
                                    }
                                    searchResultAdapterForUser = new SearchResultAdapter(getActivity(), userListData, "userSearch");
                                    loadingProgressViewAnimation.dismiss();
                                    searcResulthListView.setAdapter(searchResultAdapterForUser);
                                } else {
                                    loadingProgressViewAnimation.dismiss();
                                    Toast.makeText(getActivity().getApplicationContext(), "找不到相关内容哦，换个关键字吧！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                loadingProgressViewAnimation.dismiss();
                                Toast.makeText(getActivity().getApplicationContext(), "搜索太频繁了，让我歇歇吧", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed user request dismisses the animation and shows a network-error
                    // message.
                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        loadingProgressViewAnimation.dismiss();
                        Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // No request is sent and the animation was never shown, so only the message
                // appears.
                Toast.makeText(getActivity().getApplicationContext(), "您尚未登陆，无法进行此操作！", Toast.LENGTH_SHORT).show();
            }

        } else if ("晒晒".equals(this.userSelectType)) {
            // Group reset: counter back to 1, adapter dropped and a new list, before the login
            // check.
            this.searchPageConut = 1;
            this.searchResultAdapterForShaiShai = null;
            this.groupListData = new ArrayList();
            if (userIsLogin()) {
                loadingProgressViewAnimation.show(getActivity());
                ClanHttp.doSearch(getActivity(), "groupSearch", userSearchValues, searchPageConut + "", "", new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            JSONObject secondData = new JSONObject(jsonStr).optJSONObject("Variables");
                            if (null != secondData) {
                                JSONArray array = secondData.optJSONArray("group_list");
                                // Unlike the post branch, a missing "group_list" key gives null
                                // here and leads to the no-result message.
                                if (array != null && array.length() > 0) {
                                    for (int k = 0; k < array.length(); k++) {
                                        groupListData.add(array.optJSONObject(k));
                                        Log.d("search_debug","--------数据请求中---------"+array.optJSONObject(k).optString("name"));
                                    }
                                    // The adapter wraps groupListData, the same list the pager
                                    // below appends to.
                                    searchResultAdapterForShaiShai = new SearchResultAdapter(getActivity(), groupListData, "groupSearch");
                                    loadingProgressViewAnimation.dismiss();
                                    searcResulthListView.setAdapter(searchResultAdapterForShaiShai);
                                    // Pages of this search go to its own list and adapter, not to
                                    // those of a newer search.
                                    final List pagedList = groupListData;
                                    final SearchResultAdapter pagedAdapter = searchResultAdapterForShaiShai;
                                    searcResulthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                            if (scrollState == SCROLL_STATE_IDLE) {
                                                // A stop on the last row asks for the next group
                                                // page, using the keyword given to init.
                                                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                                                    // Same paging rule as post search, but results are
                                                    // appended to this search's group list.
                                                    searchPageConut++;
                                                    ClanHttp.doSearch(getActivity(), "groupSearch", userSearchValues, searchPageConut + "", "", new JSONCallback() {
                                                        @Override
                                                        public void onSuccess(Context ctx, String jsonStr) {
                                                            super.onSuccess(ctx, jsonStr);
                                                            try {
                                                                Log.d("search_debug",jsonStr);
                                                                // getJSONObject and getJSONArray throw when
                                                                // "Variables" or "group_list" is missing, so such a
                                                                // reply goes to the catch below and adds nothing.
                                                                JSONArray array = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("group_list");
                                                                if(array.length()>0){
                                                                    for (int k = 0; k < array.length(); k++) {
                                                                        pagedList.add(array.optJSONObject(k));
                                                                    }
                                                                    for(int index=0;index<pagedList.size();index++){
                                                                        Log.d("search_debug","--------加载前的检查---------"+((JSONObject) pagedList.get(index)).optString("name"));
                                                                    }

                                                                    // Redraws this search's adapter after its captured
                                                                    // list has grown.
                                                                    pagedAdapter.notifyDataSetChanged();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                                        }
                                    });
                                } else {
                                    // An empty first page shows the no-result message and attaches
                                    // no pager.
                                    loadingProgressViewAnimation.dismiss();
                                    Toast.makeText(getActivity().getApplicationContext(), "找不到相关内容哦，换个关键字吧！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                loadingProgressViewAnimation.dismiss();
                                Toast.makeText(getActivity().getApplicationContext(), "搜索太频繁了，让我歇歇吧", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed group request hides the animation and shows the network-error
                    // message.
                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        loadingProgressViewAnimation.dismiss();
                        Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "您尚未登陆，无法进行此操作！", Toast.LENGTH_SHORT).show();
            }
        } else if ("版块".equals(this.userSelectType)) {
            // Forum search leaves searchPageConut alone and always asks for page "1", so forum
            // results have no later pages.
            this.forumListData = new ArrayList();
            this.searchResultAdapterForForum = null;
            this.searcResulthListView.setAdapter(null);
            loadingProgressViewAnimation.show(getActivity());
            ClanHttp.doSearch(getActivity(), "forumSearch", userSearchValues, "1", "", new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String jsonStr) {
                    super.onSuccess(ctx, jsonStr);
                    try {
                        JSONObject secondObject = new JSONObject(jsonStr).optJSONObject("Variables");
                        if (secondObject != null) {
                            JSONArray forumArray = secondObject.optJSONArray("forum_list");
                            // Rows are appended one by one, and the adapter is built when the last
                            // index is reached. With 3 forums it is built at i == 2, after all
                            // three have been added.
                            if (forumArray.length() > 0) {
                                for (int i = 0; i < forumArray.length(); i++) {
                                    forumListData.add(forumArray.optJSONObject(i));
                                    if (i == forumArray.length() - 1) {
                                        loadingProgressViewAnimation.dismiss();
                                        // Passes an empty mode string, unlike the other modes.
                                        searchResultAdapterForForum = new SearchResultAdapter(getActivity(), forumListData, "");
                                        searcResulthListView.setAdapter(searchResultAdapterForForum);
                                    }
                                }
                            } else {
                                loadingProgressViewAnimation.dismiss();
                                // The no-result text differs from the other modes, but it plays
                                // the same part.
                                Toast.makeText(getActivity().getApplicationContext(), "什么都没找到，换个关键词吧", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingProgressViewAnimation.dismiss();
                            // Here a reply without Variables gets the network-error message, while
                            // the other modes use the search-less-often message.
                            Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                    super.onFailed(cxt, errorCode, errorMsg);
                    loadingProgressViewAnimation.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Installs the cancel click handler and the query listener. A submit runs the same four mode
     * branches as init, but for the submitted text s, and reads userSelectType as it is at that
     * moment.
     */
    void setListner() {
        // The cancel view shares onClick with the type icon; the two are told apart by view id.
        cancleView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Each submit in post mode starts over at page 1 with a new list and no adapter,
                // so earlier pages are dropped.
                if ("帖子".equals(userSelectType)) {
                    searchPageConut = 1;
                    postListData = new ArrayList();
                    searchResultAdapterForPost = null;
                    searcResulthListView.setAdapter(null);
                    // Dismissed by every path that reaches a result or a toast, a failed request included.
                    loadingProgressViewAnimation.show(getActivity());

                    // s is captured here and by the pager below, so later pages repeat this
                    // submitted text even if the field is edited afterwards.
                    ClanHttp.doSearch(getActivity(), "postSearch", s, searchPageConut + "", "", new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String jsonStr) {
                            super.onSuccess(ctx, jsonStr);
                            try {
                                JSONObject secondData = new JSONObject(jsonStr).optJSONObject("Variables");
                                if (null != secondData) {
                                    JSONArray array = secondData.optJSONArray("thread_list");
                                    // As in init, an empty first page shows a message and leaves
                                    // no pager attached.
                                    if (array.length() > 0) {
                                        for (int k = 0; k < array.length(); k++) {
                                            postListData.add(array.optJSONObject(k));
                                            Log.d("search_debug","--------数据请求中---------"+array.optJSONObject(k).optString("name"));
                                        }
                                        searchResultAdapterForPost = new SearchResultAdapter(getActivity(), postListData, "postSearch");
                                        loadingProgressViewAnimation.dismiss();
                                        searcResulthListView.setAdapter(searchResultAdapterForPost);

                                        // Pages of this search go to its own list and adapter, not to
                                        // those of a newer search.
                                        final List pagedList = postListData;
                                        final SearchResultAdapter pagedAdapter = searchResultAdapterForPost;
                                        // Replaces any earlier scroll listener on the list view
                                        // with one bound to this submit.
                                        searcResulthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                                if (scrollState == SCROLL_STATE_IDLE) {
                                                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                                                        // Advances the shared counter before asking, so the
                                                        // first bottom stop after a submit sends page "2".
                                                        searchPageConut++;
                                                        ClanHttp.doSearch(getActivity(), "postSearch", s, searchPageConut + "", "", new JSONCallback() {
                                                            @Override
                                                            public void onSuccess(Context ctx, String jsonStr) {
                                                                super.onSuccess(ctx, jsonStr);
                                                                try {
                                                                    Log.d("search_debug",jsonStr);
                                                                    // A missing Variables object throws and goes to the
                                                                    // catch; a missing thread_list gives null from
                                                                    // optJSONArray.
                                                                    JSONArray array = new JSONObject(jsonStr).getJSONObject("Variables").optJSONArray("thread_list");
                                                                    if(array.length()>0){
                                                                        for (int k = 0; k < array.length(); k++) {
                                                                            pagedList.add(array.optJSONObject(k));
                                                                        }
                                                                        for(int index=0;index<pagedList.size();index++){
                                                                            Log.d("search_debug","--------加载前的检查---------"+((JSONObject) pagedList.get(index)).optString("name"));
                                                                        }
                                                                        // Redraws the adapter built for this submit over its
                                                                        // captured list.
                                                                        pagedAdapter.notifyDataSetChanged();
                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                            }
                                        });



                                    } else {
                                        loadingProgressViewAnimation.dismiss();
                                        Toast.makeText(getActivity().getApplicationContext(), "找不到相关内容哦，换个关键字吧！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    loadingProgressViewAnimation.dismiss();
                                    Toast.makeText(getActivity().getApplicationContext(), "搜索太频繁了，让我歇歇吧！", Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                            super.onFailed(cxt, errorCode, errorMsg);
                            // A failed first request dismisses the animation and shows the
                            // network-error message.
                            loadingProgressViewAnimation.dismiss();
                            Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });


                } else if ("用户".equals(userSelectType)) {
                    // Resets user state before the login check, as init does.
                    searchPageConut = 1;
                    userListData = new ArrayList();
                    searchResultAdapterForUser = null;
                    searcResulthListView.setAdapter(null);
                    if (userIsLogin()) {
                        List eseyList = new ArrayList();
                        loadingProgressViewAnimation.show(getActivity());
                        // One request for page 1 of user results; no pager follows.
                        ClanHttp.doSearch(getActivity(), "userSearch", s, searchPageConut + "", "", new JSONCallback() {

                            @Override
                            public void onSuccess(Context ctx, String jsonStr) {
                                super.onSuccess(ctx, jsonStr);
                                try {
                                    JSONObject secondData = new JSONObject(jsonStr).optJSONObject("Variables");
                                    if (null != secondData) {
                                        JSONArray array = secondData.optJSONArray("user_list");
                                        // Empty results show the no-result message, and the list
                                        // view stays cleared from the reset above.
                                        if (array.length() > 0) {
                                            for (int k = 0; k < array.length(); k++) {
                                                userListData.add(array.optJSONObject(k));
                                                Log.d("search_debug","--------数据请求中---------"+array.optJSONObject(k).optString("username"));
                                            }
                                            searchResultAdapterForUser = new SearchResultAdapter(getActivity(), userListData, "userSearch");
                                            loadingProgressViewAnimation.dismiss();
                                            searcResulthListView.setAdapter(searchResultAdapterForUser);
                                        } else {
                                            loadingProgressViewAnimation.dismiss();
                                            Toast.makeText(getActivity().getApplicationContext(), "找不到相关内容哦，换个关键字吧！", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        loadingProgressViewAnimation.dismiss();
                                        Toast.makeText(getActivity().getApplicationContext(), "搜索太频繁了，让我歇歇吧", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                super.onFailed(cxt, errorCode, errorMsg);
                                loadingProgressViewAnimation.dismiss();
                                Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        // Not logged in: nothing is sent and the animation was not shown.
                        Toast.makeText(getActivity().getApplicationContext(), "您尚未登陆，无法进行此操作！", Toast.LENGTH_SHORT).show();
                    }

                } else if ("晒晒".equals(userSelectType)) {
                    // Group search for the submitted text.
                    searchPageConut = 1;
                    // Unlike init's group branch, this path also empties the list view before the
                    // login check.
                    searchResultAdapterForShaiShai = null;
                    groupListData = new ArrayList();
                    searcResulthListView.setAdapter(null);
                    if (userIsLogin()) {
                        loadingProgressViewAnimation.show(getActivity());
                        // Group search for page 1 with the submitted text; success adds a pager
                        // like the post one.
                        ClanHttp.doSearch(getActivity(), "groupSearch", s, searchPageConut + "", "", new JSONCallback() {

                            @Override
                            public void onSuccess(Context ctx, String jsonStr) {
                                super.onSuccess(ctx, jsonStr);
                                try {
                                    JSONObject secondData = new JSONObject(jsonStr).optJSONObject("Variables");
                                    if (null != secondData) {
                                        JSONArray array = secondData.optJSONArray("group_list");
                                        // A null or empty group_list both give the no-result
                                        // message.
                                        if (array != null && array.length() > 0) {
                                            for (int k = 0; k < array.length(); k++) {
                                                groupListData.add(array.optJSONObject(k));
                                                Log.d("search_debug","--------数据请求中---------"+array.optJSONObject(k).optString("name"));
                                            }
                                            searchResultAdapterForShaiShai = new SearchResultAdapter(getActivity(), groupListData, "groupSearch");
                                            loadingProgressViewAnimation.dismiss();
                                            searcResulthListView.setAdapter(searchResultAdapterForShaiShai);

                                            // Pages of this search go to its own list and adapter, not to
                                            // those of a newer search.
                                            final List pagedList = groupListData;
                                            final SearchResultAdapter pagedAdapter = searchResultAdapterForShaiShai;
                                            // Attached only after a non-empty first page, so the
                                            // paging callbacks always have an adapter to notify.
                                            searcResulthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                                @Override
                                                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                                    if (scrollState == SCROLL_STATE_IDLE) {
                                                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                                                            searchPageConut++;
                                                            ClanHttp.doSearch(getActivity(), "groupSearch", s, searchPageConut + "", "", new JSONCallback() {
                                                                @Override
                                                                public void onSuccess(Context ctx, String jsonStr) {
                                                                    super.onSuccess(ctx, jsonStr);
                                                                    try {
                                                                        Log.d("search_debug",jsonStr);
                                                                        // Strict getters: a reply missing either key throws
                                                                        // and adds nothing, but the counter has already
                                                                        // moved on.
                                                                        JSONArray array = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("group_list");
                                                                        if(array.length()>0){
                                                                            for (int k = 0; k < array.length(); k++) {
                                                                                pagedList.add(array.optJSONObject(k));
                                                                            }
                                                                            for(int index=0;index<pagedList.size();index++){
                                                                                Log.d("search_debug","--------加载前的检查---------"+((JSONObject) pagedList.get(index)).optString("name"));
                                                                            }
                                                                            // Redraws only the adapter captured for this submit,
                                                                            // even if a newer search has since replaced the list
                                                                            // view's adapter.
                                                                            pagedAdapter.notifyDataSetChanged();
                                                                        }


                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                            });
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                                }
                                            });


                                        } else {
                                            // Empty first page: a message and no scroll listener.
                                            loadingProgressViewAnimation.dismiss();
                                            Toast.makeText(getActivity().getApplicationContext(), "找不到相关内容哦，换个关键字吧！", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        loadingProgressViewAnimation.dismiss();
                                        Toast.makeText(getActivity().getApplicationContext(), "搜索太频繁了，让我歇歇吧", Toast.LENGTH_SHORT).show();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // On failure the animation is hidden and the network-error message
                            // shown.
                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                super.onFailed(cxt, errorCode, errorMsg);
                                loadingProgressViewAnimation.dismiss();
                                Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "您尚未登陆，无法进行此操作！", Toast.LENGTH_SHORT).show();
                    }
                } else if ("版块".equals(userSelectType)) {

                    // Forum submits do not touch searchPageConut; the literal "1" below is the
                    // only page asked for.
                    forumListData = new ArrayList();
                    searchResultAdapterForForum = null;
                    searcResulthListView.setAdapter(null);
                    loadingProgressViewAnimation.show(getActivity());
                    ClanHttp.doSearch(getActivity(), "forumSearch", s, "1", "", new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String jsonStr) {
                            super.onSuccess(ctx, jsonStr);
                            try {
                                JSONObject secondObject = new JSONObject(jsonStr).optJSONObject("Variables");
                                if (secondObject != null) {
                                    JSONArray forumArray = secondObject.optJSONArray("forum_list");
                                    if (forumArray.length() > 0) {
                                        // The adapter is created once, when the last element has
                                        // been appended.
                                        for (int i = 0; i < forumArray.length(); i++) {
                                            forumListData.add(forumArray.optJSONObject(i));
                                            if (i == forumArray.length() - 1) {
                                                loadingProgressViewAnimation.dismiss();
                                                searchResultAdapterForForum = new SearchResultAdapter(getActivity(), forumListData, "");
                                                searcResulthListView.setAdapter(searchResultAdapterForForum);
                                            }
                                        }
                                    } else {
                                        loadingProgressViewAnimation.dismiss();
                                        Toast.makeText(getActivity().getApplicationContext(), "什么都没找到，换个关键词吧", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A missing Variables object is reported as a network error
                                    // here.
                                    loadingProgressViewAnimation.dismiss();
                                    Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Same failure handling as the other submit branches.
                        @Override
                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                            super.onFailed(cxt, errorCode, errorMsg);
                            loadingProgressViewAnimation.dismiss();
                            Toast.makeText(getActivity().getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                // Returning false leaves the submit unhandled as far as SearchView is concerned,
                // so its default submit action still runs after the request is sent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Typing starts nothing; searches run only on submit.
                return false;
            }

        });
    }


    /**
     * The type icon opens the selection dialog, and the cancel text closes the hosting activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_select_image_id) {
            // The default display's size is read only to work out the dialog offsets below.
            WindowManager m = getActivity().getWindowManager();
            Display d = m.getDefaultDisplay();
            //为获取屏幕宽、高
            selectDialog = new SelectDialog(getContext(), R.style.dialog, new mClickListener());
            Window win = selectDialog.getWindow();
            // A new LayoutParams carries only the two offsets, so setAttributes gives the window
            // that constructor's defaults for every other attribute.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Offsets are -30% of the screen height and width, cast toward zero: a 1920 by 1000
            // display gives y = -576 and x = -300.
            params.y = (int) (d.getHeight() * -0.3);
            params.x = (int) (d.getWidth() * -0.3);
            win.setAttributes(params);
            // A touch outside the dialog closes it without changing the mode.
            selectDialog.setCanceledOnTouchOutside(true);
            selectDialog.show();
        } else if (view.getId() == R.id.search_cancle_view) {
            // Cancel ends the whole hosting activity, not only this fragment.
            getActivity().finish();
        }

    }


    /**
     * Applies a choice from the type dialog: it sets the mode string and the icon, clears the list
     * view and drops that mode's adapter. The mode's list and searchPageConut are left as they
     * are, and the next search resets them. Nothing is searched until the next submit.
     */
    private class mClickListener implements SelectDialog.MyClickListener {

        @Override
        public void clickListener(View v) {
            // An id not listed below leaves the mode unchanged, but the dialog is still dismissed.
            switch (v.getId()) {
                case R.id.search_tz:
                    userSelectType = "帖子";
                    seachTypeSelectView.setImageResource(R.drawable.tiezi);
                    // The list view is emptied whatever mode was showing before, so results of the
                    // old mode are not left under the new icon.
                    searcResulthListView.setAdapter(null);
                    searchResultAdapterForPost = null;
                    break;
                case R.id.search_bk:
                    seachTypeSelectView.setImageResource(R.drawable.bankuai);
                    userSelectType = "版块";
                    searcResulthListView.setAdapter(null);
                    searchResultAdapterForForum = null;
                    break;
                case R.id.search_yh:
                    userSelectType = "用户";
                    seachTypeSelectView.setImageResource(R.drawable.yonghu);
                    searcResulthListView.setAdapter(null);
                    searchResultAdapterForUser = null;
                    break;
                case R.id.search_ss:
                    userSelectType = "晒晒";
                    seachTypeSelectView.setImageResource(R.drawable.ss);
                    searcResulthListView.setAdapter(null);
                    searchResultAdapterForShaiShai = null;
                    break;
                default:
                    break;
            }
            // Runs for every click, known id or not, and closes the dialog held in selectDialog.
            selectDialog.dismiss();
        }

    }

    /**
     * Counts as logged in when a "uid" string is stored in the "bbwnzw_sp" preferences. Any
     * stored value counts, an empty string included.
     */
    boolean userIsLogin() {
        // Checked only before user and group searches; post and forum searches run without it.
        // getActivity() must be non-null when this is called.
        return getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid", null) != null;
    }
}
