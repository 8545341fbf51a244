/*
 * Adds, deletes and lists favourites through the api endpoint. Each method picks its own module
 * and sends a single id or page field.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 * 收藏
 */
public class FavoriteHttp {

    public static void addFavForum(Context ctx, String fid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "favforum");
        // Forum and thread favourites both send the target as id; only the module name tells them
        // apart.
        params.addBodyParameter("id", fid);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void addFavThread(Context ctx, String tid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "favthread");
        params.addBodyParameter("id", tid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 删除一条收藏 (版块或帖子)
     */
    public static void deleteFavForum(Context ctx, String favid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "delfav");
        // Takes the favourite record's own favid, not the forum or thread id. The note above says
        // one method removes either kind.
        params.addBodyParameter("favid", favid);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void getFavForum(Context ctx, int page, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "myfavforum");
        // The int page is sent as its decimal string, e.g. 2 posts page=2. getFavThread below does
        // the same under the myfavthread module.
        params.addBodyParameter("page", String.valueOf(page));
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void getFavThread(Context ctx, int page, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "myfavthread");
        params.addBodyParameter("page", String.valueOf(page));
        BaseHttp.post(Url.Api, params, callback);
    }
}
