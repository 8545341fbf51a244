/*
 * Builds and sends the account requests: login, logout, registration, password reset, SMS code,
 * profile, and quick-login bind and unbind. Each static method creates a fresh ClanHttpParams from
 * the context, sets the same timeout and tags the request with a module query value (plus an
 * action for logout, bind and unbind) and version 4. It then adds its own form fields to the body
 * and hands everything to BaseHttp.post against the single Url.MobileLogin endpoint. No state is
 * kept between calls, and the caller's HttpCallback is passed straight through to BaseHttp.post.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 *  登录请求封装
 */
public class MobileLoginHttp {

    /**
     * 登录
     */
    public static void login(Context ctx,
                             String username, String password,
                             HttpCallback callback) {
        // A new parameter object for each call, so fields added for one request do not carry over
        // into the next.
        ClanHttpParams params = new ClanHttpParams(ctx);
        // 1 * 60 * 1000 = 60,000, and all nine methods here pass this same value.
        params.setTimeout(1 * 60 * 1000);
        // The module and action query values are what tell these requests apart, because every
        // method posts to the same URL; login uses module login with no action.
        params.addQueryStringParameter("module", "login");
        params.addQueryStringParameter("version", "4");
        // Credentials go in the POST body rather than the query string.
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * 退出
     */
    public static void logout(Context ctx, String phone,
                             String pcode,
                             HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // Logout shares module login with login and differs only by action=logout; it adds no body
        // fields.
        params.addQueryStringParameter("module", "login");
        params.addQueryStringParameter("action", "logout");
        params.addQueryStringParameter("version", "4");
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * 注册
     */
    public static void register(Context ctx, String phone,
                                String username, String password,
                                String password2, String pcode,
                                HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // Nothing here compares password with password2 or checks pcode; the values are posted as
        // given.
        params.addQueryStringParameter("module", "regist");
        params.addQueryStringParameter("version", "4");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        params.addBodyParameter("password2", password2);
        params.addBodyParameter("pcode", pcode);
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * 改密码
     */
    public static void resetpass(Context ctx, String phone,
                                 String password, String password2,
                                 String pcode,
                                 HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // The body matches registration's minus username, under module resetpass.
        params.addQueryStringParameter("module", "resetpass");
        params.addQueryStringParameter("version", "4");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("password2", password2);
        params.addBodyParameter("pcode", pcode);
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * smscode
     */
    public static void smscode(Context ctx, String phone,
                               String regist, HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // Same module as smscodes; the only difference is the extra regist body field, which is
        // passed through as the given string.
        params.addQueryStringParameter("module", "smscode");
        params.addQueryStringParameter("version", "4");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("regist", regist);
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * smscode
     */
    public static void smscodes(Context ctx, String phone,
                               HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // Requests a code with the phone alone, without the regist field that smscode adds.
        params.addQueryStringParameter("module", "smscode");
        params.addQueryStringParameter("version", "4");
        params.addBodyParameter("phone", phone);
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * profile
     */
    public static void profile(Context ctx,
                               HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // Only the common query values are set; this method adds no body fields of its own.
        params.addQueryStringParameter("module", "profile");
        params.addQueryStringParameter("version", "4");
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * 快速登录绑定
     */
    public static void bind(Context ctx, String phone,
                            String pcode, HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // Bind and unbind share module bind and are told apart by the action value; bind also
        // carries phone and pcode in the body.
        params.addQueryStringParameter("module", "bind");
        params.addQueryStringParameter("action", "bind");
        params.addQueryStringParameter("version", "4");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("pcode", pcode);
        BaseHttp.post(Url.MobileLogin, params, callback);
    }

    /**
     * 快速登录解绑定
     */
    public static void unbind(Context ctx, HttpCallback callback) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        params.setTimeout(1 * 60 * 1000);
        // Unbind adds no body fields; only module, action and version go with the request.
        params.addQueryStringParameter("module", "bind");
        params.addQueryStringParameter("action", "unbind");
        params.addQueryStringParameter("version", "4");
        BaseHttp.post(Url.MobileLogin, params, callback);
    }
}
