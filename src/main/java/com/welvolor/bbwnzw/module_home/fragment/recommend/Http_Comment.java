package com.welvolor.bbwnzw.module_home.fragment.recommend;

import com.milario.base.config.Url;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * 首页推荐的网络请求 (OkHttp 2): 轮播图与推荐文章列表, 地址来自 Url。
 * 回调在 OkHttp 的线程上执行, 界面更新交给 AllenSyncTask。
 */
public class Http_Comment {
    private static final OkHttpClient client = new OkHttpClient();

    //轮播图: Variables.diy_block_data[] {id, title, pic}
    public static void getDisplayImageData(Callback callback) {
        get(Url.HomeBanner, callback);
    }

    //推荐文章: Variables.data[], 第 page 页
    public static void getCommentArticleList(int page, Callback callback) {
        get(Url.HomeArticles + "&page=" + page, callback);
    }

    private static void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
