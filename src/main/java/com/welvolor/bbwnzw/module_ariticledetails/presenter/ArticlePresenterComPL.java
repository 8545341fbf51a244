/*
 * Drives the thread detail screen: it requests page 1 of a thread, copies the opening post and
 * thread fields into one ArticleModule, and hands that module with a JSONArray of the remaining
 * replies to a newly built list adapter. Pull-to-refresh, the author-only filter and the two sort
 * orders clear the shared state (adapterRootMessage, postListJason, both page counters, and
 * usually articleModule) before calling doInitListView again, and that order must be kept.
 * Load-more appends later pages into the same JSONArray the adapter already holds and then
 * notifies it. Share, report, favorite, like and comment actions read ids, URL and text from
 * articleModule, so they rely on a finished load.
 */
package com.welvolor.bbwnzw.module_ariticledetails.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.FavoriteHttp;
import com.milario.base.net.ThreadHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.adpter.ArticleDetialListItemAdapter;
import com.welvolor.bbwnzw.module_ariticledetails.model.ShareContenImage;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ArticleModule;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish3Activity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kit.widget.badgeView.BadgeViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's Callback, but its own click is empty; the adapter built in
 * doInitListView gets a separate anonymous callback that handles the sort and filter buttons.
 */
public class ArticlePresenterComPL implements ArticlePresenter, ArticleDetialListItemAdapter.Callback {
    XRecyclerView recyclerView;
    private Context context;
    private ArticlesDetailsActivity articleView;
    private ArticleDetialListItemAdapter articleDetialListItemAdapter;
    Intent intent;
    Handler handler;
    private String forname;
    private String replies;

    private String tid;
    /**
     * Compared with overallYScroll, which is summed from RecyclerView dy values in pixels, so the
     * title stays blank until the list has moved more than 420 px down.
     */
    private int height = 420;//滚动超过此距离后标题栏显示标题
    /**
     * Running sum of every dy passed to onScrolled; scrolling up subtracts from it.
     */
    private int overallYScroll;//滑动的距离
    private String theOneUrl;
    /**
     * Handed to each new adapter; the share methods read getUrls() from it and use its first entry
     * as the thumbnail.
     */
    private ShareContenImage urlList = new ShareContenImage();
    /**
     * Raw list that the load fills with the ArticleModule at index 0 and the reply JSONArray at
     * index 1, in that order.
     */
    private List adapterRootMessage = new ArrayList();
    private ArticleModule articleModule = new ArticleModule();
    /**
     * The same JSONArray object is also placed in adapterRootMessage, so replies that load-more
     * appends here reach the adapter without rebuilding it.
     */
    private JSONArray postListJason = new JSONArray();
    public String authoridIn = "";//请求时使用的authorid;
    public String authorid;//跳转用的authorid;
    public boolean onlySeeAuthor = false;//是否只看楼主
    /**
     * Only "1" and "2" are ever assigned; "2" is the default and the value pl_zz sets.
     */
    public String orderType = "2";//排序方式
    /**
     * Parsed from the response's totalpage on each first-page load; onLoadMore stops requesting
     * once loadMoreCnout passes it.
     */
    private int totoalPageCnout = 0;//总页数
    /**
     * Holds 1 after a first-page load, because every caller resets it to 0 before reloading and
     * the success path adds one.
     */
    private int loadMoreCnout = 0;//已加载的页数
    /**
     * Title bar text that the scroll listener clears or fills with the thread subject.
     */
    private TextView textView;
    /**
     * Hosts the reply-count badge created after each load.
     */
    private TextView jiaobiao;


    /**
     * Keeps the collaborators for later callbacks; the Handler is bound to the main looper, so
     * every runnable posted through it touches views on the UI thread. replie may be null, and
     * then the first load takes the count from the thread.
     */
    public ArticlePresenterComPL(Context context, ArticlesDetailsActivity mview, XRecyclerView pullLoadMoreRecyclerView, Intent intent,
                                 TextView textView, TextView textViewjiao, String replie, String forname) {
        this.articleView = mview;
        this.recyclerView = pullLoadMoreRecyclerView;
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.intent = intent;
        this.recyclerView = pullLoadMoreRecyclerView;
        this.textView = textView;
        this.jiaobiao = textViewjiao;
        this.replies = replie;
        this.forname = forname;

    }

    @Override
    public void click(View v) {
    }


    //所有初始化的数据都在这个函数里
    @Override
    public void doInitListView(final String loadMode) {
        // Loads page 1 of the thread and rebuilds the whole list from it. loadMode "isRefresh"
        // marks a pull-to-refresh, which skips the loading view and ends the header animation
        // instead; callers otherwise pass "", which shows the loading view and hides it later.
        // With the author filter on, the request uses the author id that an earlier load stored in
        // authorid.
        if (onlySeeAuthor) {
            authoridIn = authorid;
        } else {
            authoridIn = "";
        }

        // A refresh already shows the XRecyclerView header, so no loading view is shown.
        if (loadMode.equals("isRefresh")) {

        } else {
            articleView.showLoadingView();
        }
        // Clicks stay off while the request runs; both onSuccess and onFailed turn them back on.
        articleView.disableClick();
        // tid is read from the launching intent on every call, so a refresh or re-sort always
        // reloads the same thread.
        tid = intent.getStringExtra("tid");
        // Always asks for page "1"; later pages are requested only by onLoadMore.
        ThreadHttp.getThreadDetail(context, tid, authoridIn, "1", "", orderType, new JSONCallback() {
            @SuppressLint("NewApi")
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject variables = jsonObject.optJSONObject("Variables");
                    JSONArray postlist = variables.optJSONArray("postlist");
                    JSONArray dzlist = variables.optJSONArray("recommendlist");
                    // A thread that no longer exists comes without "thread": that ends the load as failed.
                    JSONObject thread = variables.getJSONObject("thread");//取得thread标签下的所有内容
                    // Index 0 of postlist is the opening post; its fields are copied below and it
                    // is then removed, so the list keeps only replies.
                    JSONObject articleDtials = postlist.optJSONObject(0);//得到的是帖子的第一层楼。
                    // Callers reset the counter to 0, so this marks page 1 as loaded, e.g. 0
                    // becomes 1.
                    loadMoreCnout = loadMoreCnout + 1;
                    final String sccount = thread.optString("favtimes");
                    // A reply count passed in by the caller takes priority; the thread's own value
                    // is used only when none was given.
                    if (replies == null) replies = thread.optString("replies");
                    articleModule.setFid(variables.optString("fid"));
                    articleModule.setTotoalPage(variables.optString("totalpage"));
                    articleModule.setArticelRUL(thread.optString("share_url"));
                    articleModule.setFidID(thread.optString("fid"));
                    articleModule.setTidID(thread.optString("tid"));
                    // Total page count for load-more, e.g. "3" gives 3, so pages 2 and 3 can still
                    // be requested.
                    totoalPageCnout = Integer.parseInt(variables.optString("totalpage"));
                    // recommended "1" on the opening post marks a like the current user already
                    // gave; the "has"/"no" flag stored here is what thumUpThisArticle checks to
                    // refuse a second like.
                    if (articleDtials.optString("recommended").equals("1")) {
                        articleView.thumUpThisArticle("like");//如果用户已经点赞过了，那么就直接把点赞的按钮改成红色的。
                        articleModule.setHasThumUp("has");//用来验证此前点赞
                    } else {
                        articleModule.setHasThumUp("no");//用来验证此前没有点赞。

                    }

                    //下面是将两个JSON最上方的resource数据放入同一数组，然后传送到adapter中进行处理,用来刷新组一的界面。


                    articleModule.setAuthorName(thread.optString("author"));//楼主的名字
                    articleModule.setAuthorID(thread.optString("authorid"));//楼主的Id
                    articleModule.setZuthorHy(articleDtials.optString("authortitle"));//楼主的权限
                    // Stored so that a later author-only load can pass this id as authoridIn.
                    authorid = articleModule.getAuthorID();//获得authorid

                    articleModule.setAuthorDateLine(articleDtials.optString("dateline"));
                    articleModule.setAuthorViews(thread.optString("views"));
                    articleModule.setAuthorAvatar(articleDtials.optString("avatar"));

                    articleModule.setArticleTitle(thread.optString("subject"));
                    articleModule.setmMessage(articleDtials.optString("message"));//楼主帖子的内容。
                    articleModule.setPid(articleDtials.optString("pid"));

                    // The module goes in first; the reply array must follow it at index 1.
                    adapterRootMessage.add(articleModule);


                    //去掉第一层楼，剩余的回复放入列表
                    postlist.remove(0);
                    // postlist now holds replies only, and the field keeps that same object for
                    // onLoadMore to append to.
                    postListJason = postlist;
                    adapterRootMessage.add(postListJason);

                    // Runs a separate request that looks up the forum name for the fid just
                    // stored.
                    setArticleResource();//设置文章来源版块。
                    //判断此文章是否被收藏过
                    if (AllenCustomTools.checkUserLogin(context)) {
                        // The favorites list belongs to a user, so it is queried only when someone
                        // is logged in.
                        checkFav();
                    }

                    articleView.enableClick();//恢复所有的点击事件。


                    //刷新与创建Adapter
                    articleDetialListItemAdapter = new ArticleDetialListItemAdapter(context, adapterRootMessage,
                            dzlist, tid, urlList, sccount, replies, forname, new ArticleDetialListItemAdapter.Callback() {
                        // A new adapter is built on every load. Each button below clears the
                        // accumulated state and calls doInitListView(""), so the loading view
                        // shows while page 1 is fetched again.
                        @Override
                        public void click(View v) {
                            //排序按钮
                            switch (v.getId()) {
                                // Turning the author filter on keeps the current ArticleModule,
                                // whose fields the next load overwrites; turning it off starts
                                // from a fresh one.
                                case R.id.pl_lz:
                                    //只看楼主
                                    if (!onlySeeAuthor) {
                                        adapterRootMessage = new ArrayList();
                                        postListJason = new JSONArray();
                                        totoalPageCnout = 0;
                                        loadMoreCnout = 0;
                                        onlySeeAuthor = true;
                                        doInitListView("");
                                    } else {
                                        adapterRootMessage = new ArrayList();
                                        articleModule = new ArticleModule();
                                        postListJason = new JSONArray();
                                        totoalPageCnout = 0;
                                        loadMoreCnout = 0;
                                        onlySeeAuthor = false;
                                        doInitListView("");
                                    }
                                    break;
                                // 正序 (pl_zz) sets orderType "2" and 最新 (pl_zx) sets "1", then
                                // each reloads from page 1.
                                case R.id.pl_zz:
                                    // Both branches do the same thing, so pl_zz reloads even when
                                    // the order is already "2"; pl_zx below behaves the same way
                                    // with "1".
                                    if (orderType.equals("1")) {
                                        adapterRootMessage = new ArrayList();
                                        articleModule = new ArticleModule();
                                        postListJason = new JSONArray();
                                        totoalPageCnout = 0;
                                        loadMoreCnout = 0;
                                        orderType = "2";
                                        doInitListView("");
                                    } else {
                                        adapterRootMessage = new ArrayList();
                                        articleModule = new ArticleModule();
                                        postListJason = new JSONArray();
                                        totoalPageCnout = 0;
                                        loadMoreCnout = 0;
                                        orderType = "2";
                                        doInitListView("");
                                    }
                                    break;
                                case R.id.pl_zx:
                                    if (orderType.equals("1")) {
                                        adapterRootMessage = new ArrayList();
                                        articleModule = new ArticleModule();
                                        postListJason = new JSONArray();
                                        totoalPageCnout = 0;
                                        loadMoreCnout = 0;
                                        orderType = "1";
                                        doInitListView("");
                                    } else {
                                        adapterRootMessage = new ArrayList();
                                        articleModule = new ArticleModule();
                                        postListJason = new JSONArray();
                                        totoalPageCnout = 0;
                                        loadMoreCnout = 0;
                                        orderType = "1";
                                        doInitListView("");
                                    }
                                    break;
                            }
                        }
                    });
                    //创建浮动标签
                    BadgeViewUtils badgeViewUtils = new BadgeViewUtils();
                    String badgePadding = "   ";
                    // The badge shows the reply count passed in from the caller, else the thread's
                    // own count. The leading spaces leave room for the drawable.
                    if (replies != null) {
                        BadgeViewUtils.createBadgeView(context, jiaobiao, badgePadding + replies, 8.0f, R.drawable.home_list_item_commend, true);
                    } else {
                        BadgeViewUtils.createBadgeView(context, jiaobiao, badgePadding + "0", 8.0f, R.drawable.home_list_item_commend, true);
                    }


                    //如果是刷新时,结束动画
                    if (loadMode.equals("isRefresh")) {
                        // Stops the pull-down header animation that the refresh started.
                        recyclerView.refreshComplete();
                    }


                    ///监控recycleView的滚动高度来控制标题栏
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                        }

                        // The title appears only after the summed scroll passes height. Example:
                        // dy 300 then 200 gives 500, above 420, so the subject is shown; scrolling
                        // back by 100 gives 400, which clears it. At 0 or below neither branch
                        // runs and the text is left as it is.
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            overallYScroll = overallYScroll + dy;
                            if (overallYScroll > 0) {
                                if (overallYScroll > 0 && overallYScroll <= height) {
                                    float scale = (float) overallYScroll / height;
                                    float alpha = (255 * scale);
                                    System.out.println("执行222222222222222222222222222222222222222");
                                    textView.setText("");
                                } else {
                                    System.out.println("执行3333333333333333333333333333333333333333");
                                    String title = articleModule.getArticleTitle();
                                    textView.setText(title);
                                }
                            }
                        }
                    });

                    //下拉与上拉刷新的工具
                    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                        @Override
                        public void onRefresh() {
                            // State is cleared here, and the reload is posted to the main handler
                            // after 1 ms, so doInitListView runs after this listener call returns;
                            // "isRefresh" keeps the loading view hidden.
                            adapterRootMessage = new ArrayList();
                            articleModule = new ArticleModule();
                            postListJason = new JSONArray();
                            totoalPageCnout = 0;
                            loadMoreCnout = 0;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doInitListView("isRefresh");
                                }
                            }, 1);
                        }

                        @Override
                        public void onLoadMore() {
                            articleView.disableClick();
                            // The counter is raised before the check. Example with totalpage 3:
                            // after page 1 it is 1, so pulls ask for pages 2 and 3; the next pull
                            // makes it 4, which is above 3, so no request is sent and the view is
                            // told to end load-more.
                            loadMoreCnout = loadMoreCnout + 1;
                            if (loadMoreCnout > totoalPageCnout) {
                                articleView.enableClick();
                                articleView.lodMoreListView(recyclerView);
                            } else {
                                // Fetches page loadMoreCnout with the same author filter and sort
                                // order as the first page.
                                ThreadHttp.getThreadDetail(context, tid, authoridIn, loadMoreCnout + "", "", orderType, new JSONCallback() {
                                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void onSuccess(Context context, String s) {
                                        super.onSuccess(context, s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            JSONObject variables = jsonObject.optJSONObject("Variables");
                                            final JSONArray postlist = variables.optJSONArray("postlist");

                                            // Each reply is appended to postListJason, which the
                                            // adapter already holds through adapterRootMessage.
                                            for (int i = 0; i < postlist.length(); i++) {
                                                JSONObject addJason = postlist.optJSONObject(i);
                                                Log.d("" + loadMoreCnout, "" + addJason);
                                                postListJason.put(addJason);
                                                // After the last item is appended, the adapter
                                                // refresh, re-enabling of clicks and end of the
                                                // footer animation are posted to run 2000 ms later
                                                // on the main thread.
                                                if (i == postlist.length() - 1) {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            articleDetialListItemAdapter.notifyDataSetChanged();
                                                            articleView.enableClick();
                                                            recyclerView.loadMoreComplete();
                                                        }
                                                    }, 2000);

                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                        super.onFailed(cxt, errorCode, errorMsg);
                                        articleView.enableClick();
                                        recyclerView.loadMoreComplete();
                                        // Undoes the increment so that the next pull asks for the
                                        // same page again, e.g. a failed page 2 leaves the counter
                                        // at 1.
                                        loadMoreCnout = loadMoreCnout - 1;

                                    }
                                });
                            }
                        }
                    });
                    //以上部分为下拉与上拉刷新的代码

                    //填充数据的最后延迟1毫秒执行
                    handler.postDelayed(new Runnable() {
                        // Posted 1 ms later so the adapter reaches the view after this callback
                        // returns; the loading view is dismissed in both modes before initListView
                        // sets up the list.
                        @Override
                        public void run() {
                            articleView.dissmissLoadingView();
                            if (loadMode.equals("isRefresh")) {
                            } else {
                                articleView.dissmissLoadingView();
                            }
                            articleView.initListView(recyclerView, articleDetialListItemAdapter);
                        }
                    }, 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure, including a missing "thread", goes through this callback's
                    // own onFailed, so clicks return and the loading indicator ends as for a
                    // network error.
                    onFailed(ctx, 0, e.getMessage());
                }


            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // Without this the clicks disabled at the start of the load would stay off.
                articleView.enableClick();
                // The loading view is dismissed only when it was shown, which is on non-refresh
                // calls; a pull-to-refresh ends its header animation instead.
                if (loadMode.equals("isRefresh")) {
                    recyclerView.refreshComplete();
                } else {

                    articleView.dissmissLoadingView();
                }

            }
        });
    }


    @Override
    public void copyArticleURL() {
        // The URL is the share_url stored from the thread by the last load.
        articleView.copyArticleURL(articleModule.getArticelRUL());
    }

    @Override
    public void openUrlForBroser() {
        articleView.openUrlForBroser(articleModule.getArticelRUL());
    }

    @Override
    public void shareArticleBT() {
        // Uses the first image URL collected for the thread as the share thumbnail, none when the
        // thread has no image.
        theOneUrl = urlList.getUrls().length > 0 ? urlList.getUrls()[0] : "";
        articleView.sharArticle(articleModule.getArticleTitle(), articleModule.getArticelRUL(), theOneUrl);
    }

    @Override
    public void shareQQ() {
        theOneUrl = urlList.getUrls().length > 0 ? urlList.getUrls()[0] : "";
        String html = articleModule.getmMessage();
        // The class keeps only characters in the CJK range U+4E00 to U+9FA5, so tags, Latin
        // letters, digits, punctuation and spaces are all removed; e.g. "<p>你好, abc 世界</p>"
        // becomes "你好世界".
        String regex = "[^\u4e00-\u9fa5]";
        html = html.replaceAll(regex, "");
        articleView.sharArticleQQ(articleModule.getArticleTitle(), html, articleModule.getArticelRUL(), theOneUrl);
    }

    @Override
    public void shareQQZon() {
        // Same thumbnail choice and text reduction as shareQQ; this method and the four after it
        // differ only in which articleView method receives the title, text, URL and image.
        theOneUrl = urlList.getUrls().length > 0 ? urlList.getUrls()[0] : "";
        String html = articleModule.getmMessage();
        String regex = "[^\u4e00-\u9fa5]";
        html = html.replaceAll(regex, "");
        articleView.sharArticleQQZon(articleModule.getArticleTitle(), html, articleModule.getArticelRUL(), theOneUrl);
    }

    @Override
    public void shareWX() {
        theOneUrl = urlList.getUrls().length > 0 ? urlList.getUrls()[0] : "";
        String html = articleModule.getmMessage();
        String regex = "[^\u4e00-\u9fa5]";
        html = html.replaceAll(regex, "");
        articleView.sharArticleWX(articleModule.getArticleTitle(), html, articleModule.getArticelRUL(), theOneUrl);
    }

    @Override
    public void shareWXPYQ() {
        theOneUrl = urlList.getUrls().length > 0 ? urlList.getUrls()[0] : "";
        String html = articleModule.getmMessage();
        String regex = "[^\u4e00-\u9fa5]";
        html = html.replaceAll(regex, "");
        articleView.sharArticleWXPYQ(articleModule.getArticleTitle(), html, articleModule.getArticelRUL(), theOneUrl);
    }

    @Override
    public void shareWXSC() {
        theOneUrl = urlList.getUrls().length > 0 ? urlList.getUrls()[0] : "";
        String html = articleModule.getmMessage();
        String regex = "[^\u4e00-\u9fa5]";
        html = html.replaceAll(regex, "");
        articleView.sharArticleWXSC(articleModule.getArticleTitle(), html, articleModule.getArticelRUL(), theOneUrl);
    }

    @Override
    public void shareWB() {
        theOneUrl = urlList.getUrls().length > 0 ? urlList.getUrls()[0] : "";
        String html = articleModule.getmMessage();
        String regex = "[^\u4e00-\u9fa5]";
        html = html.replaceAll(regex, "");
        articleView.sharArticleWB(articleModule.getArticleTitle(), html, articleModule.getArticelRUL(), theOneUrl);
    }


    @Override
    public void reportArticle() {
        // uid comes from the logged-in user and fid and tid from the last load; the view carries
        // out the report with this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("uid", AllenCustomTools.getUserId(context));
        bundle.putString("fid", articleModule.getFid());
        bundle.putString("tid", articleModule.getTidID());
        bundle.putString("rtype", "thread");
        articleView.reportArticle(bundle);
    }

    @Override
    public void onlySeeAuthor(boolean onlySeeAuthor) {
        // Same reset-and-reload as the pl_lz button, but sets the filter to the requested value
        // instead of toggling it. Enabling it keeps the current ArticleModule, and the next load
        // filters by the author id saved earlier in authorid.
        if (onlySeeAuthor) {
            adapterRootMessage = new ArrayList();
            postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            this.onlySeeAuthor = true;
            doInitListView("");
        } else {
            adapterRootMessage = new ArrayList();
            articleModule = new ArticleModule();
            postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            this.onlySeeAuthor = false;
            doInitListView("");
        }
    }


    @Override
    public void setArticleResource() {
        // Fetches the forum navigation and looks for the fid of the last load. Each top-level
        // forum is checked first and then its own sub-forums; a top-level match returns at once,
        // while a sub-forum match only leaves the inner loop, so later top-level forums are still
        // scanned.
        ClanHttp.getForumnav(context, "", new JSONCallback() {
            @Override
            public void onSuccess(Context context, String s) {
                super.onSuccess(context, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonVar = jsonObject.optJSONObject("Variables");
                    JSONArray rootForumnav = jsonVar.optJSONArray("forums");

                    for (int i = 0; i < rootForumnav.length(); i++) {
                        JSONObject childJason = rootForumnav.optJSONObject(i);

                        if (childJason.optString("fid").equals(articleModule.getFid())) {
                            articleModule.setForumnavName(childJason.optString("name"));
                            // The name is also kept in articleModule, where goTotArticleResource
                            // reads it.
                            articleView.setArticleResource(articleModule.getForumnavName());
                            return;
                        } else {
                            //在子版块中查找
                            JSONArray lastJasonAr = childJason.optJSONArray("forums");
                            for (int j = 0; j < lastJasonAr.length(); j++) {
                                JSONObject lastJason = lastJasonAr.optJSONObject(j);
                                if (lastJason.optString("fid").equals(articleModule.getFid())) {
                                    articleModule.setForumnavName(lastJason.optString("name"));
                                    articleView.setArticleResource(articleModule.getForumnavName());
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void goTotArticleResource() {
        Bundle bundle = new Bundle();
        // The forum name is present only after setArticleResource has found a match for this fid.
        bundle.putString("forum_name", articleModule.getForumnavName());
        bundle.putString("fid", articleModule.getFid());
        articleView.gotoArticleResource(bundle);//跳转到热点的详细页面。
    }


    @Override
    public void commetArticle(final String mess, final List<File> listFile, final List<String> strList) {
        String fid = articleModule.getFid();
        // Posting permission is checked for the thread's forum before anything is sent.
        ThreadHttp.checkPost(context, fid, new JSONCallback() {
            @Override
            public void onSuccess(Context context, String json) {
                super.onSuccess(context, json);
                // The raw check response is kept in Publish3Activity's static articles field
                // before it is parsed.
                Publish3Activity.articles = json;
                CheckPostJson requestMessage = JsonUtils.parseObject(json, CheckPostJson.class);
                CheckPostVariables variables = requestMessage.getVariables();
                String auth = variables.getAuth();
                // When auth is empty (a guest), nothing is sent and the no-permission toast shows.
                if (!StringUtils.isEmptyOrNullOrNullStr(auth)) {
                    Allowperm allowperm = variables.getAllowperm();
                    // Only allowpost "1" lets the comment through; any other value shows the
                    // no-permission toast.
                    if (allowperm.getAllowPost().equals("1")) {
                        // CommentUtils receives the thread's fid and tid from the last load along
                        // with the text, files and strings from the caller, and send() does the
                        // posting.
                        CommentUtils commentUtils = new CommentUtils(articleModule.getFid(), articleModule.getTidID(), mess, listFile, strList, ArticlePresenterComPL.this.context);
                        commentUtils.send();
                    } else {
                        Toast.makeText(ArticlePresenterComPL.this.context, "您还没有发帖的权限！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ArticlePresenterComPL.this.context, "您还没有发帖的权限！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // The failure text from the request is shown as it is.
                Toast.makeText(ArticlePresenterComPL.this.context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Only the first page of the user's favorites is scanned; any entry whose id equals the
     * thread's tid marks the view as favorited.
     */
    void checkFav() {
        final int page = 1;
        //获取第一页的收藏
        FavoriteHttp.getFavThread(context, page, new JSONCallback() {
            @Override
            public void onSuccess(Context mContext, String response) {
                super.onSuccess(mContext, response);
                try {
                    JSONObject headJsonObject = new JSONObject(response).optJSONObject("Variables");
                    JSONArray arraydata = headJsonObject.optJSONArray("list");
                    int arrayLength = arraydata.length();
                    for (int j = 0; j < arrayLength; j++) {
                        JSONObject bodyJsonObject = arraydata.optJSONObject(j);
                        String idVal = bodyJsonObject.optString("id");

                        //根据id进行收藏的绑定
                        if (idVal.equals(articleModule.getTidID())) {
                            // The view's likeThisArticle("like") is the favorite indicator here,
                            // the same call the toggle below makes on success.
                            articleView.likeThisArticle("like");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Toggles the favorite: it always tries to add first. messageval favorite_do_success marks the
     * view and shows a toast; favorite_repeat means the thread was already saved, so the favid
     * from the same response is used to delete it; any other value shows the server's messagestr.
     */
    @Override
    public void likeThisArticle(String querryType) {
        //首先加入收藏
        FavoriteHttp.addFavThread(context, articleModule.getTidID(), new JSONCallback() {
            @Override
            public void onSuccess(Context mContext, String response) {
                super.onSuccess(mContext, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject secondLevelData = jsonObject.optJSONObject("Message");
                    String messagestr = secondLevelData.getString("messagestr");
                    String messageval = secondLevelData.optString("messageval");
                    String favid = jsonObject.optJSONObject("Variables").getString("favid");
                    if (messageval.equals("favorite_do_success")) {//如果是完成了收藏，则直接提示成功即可
                        articleView.likeThisArticle("like");
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else if (messageval.equals("favorite_repeat")) {//如果已经收藏过，则取消收藏
                        // The delete runs in a second request, and the view switches to "unlike"
                        // only when it succeeds.
                        FavoriteHttp.deleteFavForum(context, favid, new JSONCallback() {
                        @Override
                        public void onSuccess(Context context, String s) {
                            super.onSuccess(context, s);
                            Toast.makeText(ArticlePresenterComPL.this.context, "取消收藏", Toast.LENGTH_SHORT).show();
                            articleView.likeThisArticle("unlike");
                        }
                    });
                    } else {
                        Toast.makeText(context, messagestr, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void thumUpThisArticle() {
        // Three cases in order: the logged-in user is the author, the last load saw recommended
        // "1", or neither, and only the last sends praiseThread.
        if (AllenCustomTools.getUserId(context).equals(articleModule.getAuthorID())) {
            Toast.makeText(context, "不能给自己点赞!", Toast.LENGTH_SHORT).show();
        } else if (articleModule.getHasThumUp().equals("has")) {
            Toast.makeText(context, "不能重复点赞!", Toast.LENGTH_SHORT).show();
        } else {
            ThreadHttp.praiseThread(context, articleModule.getTidID(), new JSONCallback() {
                @Override
                public void onSuccess(Context context, String s) {
                    super.onSuccess(context, s);
                    // The view is updated before the response is parsed, and the server's
                    // messagestr is then shown as the toast.
                    articleView.thumUpThisArticle("");
                    String messagestr = null;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        messagestr = jsonObject.getJSONObject("Message").getString("messagestr");
                        Toast.makeText(ArticlePresenterComPL.this.context, messagestr, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                    super.onFailed(cxt, errorCode, errorMsg);
                    // On failure the error text is shown and the view is not changed.
                    Toast.makeText(ArticlePresenterComPL.this.context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public void orderType() {
        // Flips between the two orders and reloads page 1 with the new one, e.g. "2" becomes "1";
        // both branches also clear the list state and start a fresh ArticleModule.
        if (orderType.equals("1")) {
            adapterRootMessage = new ArrayList();
            articleModule = new ArticleModule();
            postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            orderType = "2";
            doInitListView("");
        } else {
            adapterRootMessage = new ArrayList();
            articleModule = new ArticleModule();
            postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            orderType = "1";
            doInitListView("");
        }

        if (orderType.equals("1")) {

        } else {

        }
    }


    @Override
    public void setWebViewFont() {

    }

    //计算出滑动的距离
    public int getScollYDistance() {
        // Estimates the scroll offset by assuming every item is as tall as the first visible one:
        // position times height minus that view's top. Example: position 3, height 200, top -50
        // gives 600 + 50 = 650. Any other layout manager gives 0.
        int position = 0;
        int itemHeight = 0;
        int scrollY = 0;
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            position = linearManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = linearManager.findViewByPosition(position);
            itemHeight = firstVisiableChildView.getHeight();
            scrollY = position * itemHeight - firstVisiableChildView.getTop();
        }
        return scrollY;
    }


}
