/*
 * Fetches a user's friend list and pending friend requests through the api endpoint.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 * 好友
 */
public class FriendHttp {

    public static void friendsList(Context ctx, String uid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "friend");
        params.addBodyParameter("uid", uid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 好友请求; page 为页码, 返回中的 count 为请求数
     */
    public static void getFriendOrCount(Context ctx, String page, HttpCallback<String> callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "newfriend");
        // The page string goes through as given, with null sent as an empty value. The callback is
        // typed to String, which matches the raw text BaseHttp passes to onSuccess.
        params.addBodyParameter("page", page);
        BaseHttp.post(Url.Api, params, callback);
    }
}
