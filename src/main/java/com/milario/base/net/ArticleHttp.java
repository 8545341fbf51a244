/*
 * Requests one page of recommended home articles from the shared api endpoint.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 * 首页文章
 */
public class ArticleHttp {

    /**
     * 首页推荐文章
     */
    public static void getHomeArticle(Context ctx, String catid, int perpage, int page, HttpCallback callback) {
        // module=homearticle and version=4 go on the url. Category, page size and page number go
        // in the form body, with the two ints sent as decimal strings, e.g. perpage 10 posts
        // perpage=10.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "homearticle");
        params.addBodyParameter("catid", catid);
        params.addBodyParameter("perpage", String.valueOf(perpage));
        params.addBodyParameter("page", String.valueOf(page));
        BaseHttp.post(Url.Api, params, callback);
    }
}
