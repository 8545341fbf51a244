/*
 * Exchanges a token from a QQ, WeChat or Weibo sign-in for a forum login through the api endpoint.
 * BaseHttp's shared cookie handler keeps any cookie the reply sets and sends it with later
 * requests.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 * 第三方登录: 用 QQ / 微信 / 微博 的 token 登录论坛
 */
public class LoginHttp {

    public static void qqLoginCheck(Context ctx, String token, String openid, HttpCallback callback) {
        // The QQ variant sends only token and openid. The WeChat and Weibo variants below also
        // send expiresin.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "qqlogin");
        params.addBodyParameter("token", token);
        params.addBodyParameter("openid", openid);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void wxLoginCheck(Context ctx, String token, String openid, String expiresin,
                                    HttpCallback callback) {
        // expiresin is passed through untouched as a string. wxlogin and wblogin build identical
        // fields and differ only in module name.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "wxlogin");
        params.addBodyParameter("token", token);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("expiresin", expiresin);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void wbLoginCheck(Context ctx, String token, String openid, String expiresin,
                                    HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "wblogin");
        params.addBodyParameter("token", token);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("expiresin", expiresin);
        BaseHttp.post(Url.Api, params, callback);
    }
}
