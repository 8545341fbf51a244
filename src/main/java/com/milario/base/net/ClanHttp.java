/*
 * Builds api requests for search, forum navigation and profile lookup. Each method starts from
 * BaseHttp.apiParams with its module name and posts to Url.Api.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 * 搜索、版块导航、个人信息
 */
public class ClanHttp {

    /**
     * 搜索; type: postSearch, userSearch, groupSearch, forumSearch, groupUserSearch
     */
    public static void doSearch(Context ctx, String type, String keyword, String page, String fid,
                                HttpCallback callback) {
        // ClanHttpParams turns null into an empty value, so all four fields are always sent. For
        // example, a search without fid posts fid with an empty value.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "search");
        params.addBodyParameter("type", type);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("page", page);
        params.addBodyParameter("fid", fid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 版块导航; cityCode 为空时是全部地区
     */
    public static void getForumnav(Context ctx, String cityCode, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "forumnav");
        // Sent under the name district. A null cityCode becomes an empty value, which matches the
        // all-regions case described above.
        params.addBodyParameter("district", cityCode);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 当前登录用户的信息; 未登录时返回 Message
     */
    public static void getProfile(Context ctx, HttpCallback callback) {
        // Adds no form fields, so BaseHttp sends an empty url-encoded body, and which user is
        // returned rests on the shared session cookie.
        BaseHttp.post(Url.Api, BaseHttp.apiParams(ctx, "profile"), callback);
    }

    /**
     * 某个用户的信息
     */
    public static void getProfile(Context ctx, String uid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "profile");
        // Same module as the no-argument overload; only the uid field is added.
        params.addBodyParameter("uid", uid);
        BaseHttp.post(Url.Api, params, callback);
    }
}
