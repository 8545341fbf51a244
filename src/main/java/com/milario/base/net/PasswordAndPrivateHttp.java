/*
 * Changes a user's password by posting to the mobile login page rather than to the api endpoint.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 * 修改密码
 */
public class PasswordAndPrivateHttp {

    public static void setPassword(Context ctx, String uid, String username, String oldpassword,
                                   String newpassword, String newpassword2, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "setpassword");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("username", username);
        params.addBodyParameter("oldpassword", oldpassword);
        params.addBodyParameter("newpassword", newpassword);
        params.addBodyParameter("newpassword2", newpassword2);
        // Posts to Url.MobileLogin, but apiParams still puts module=setpassword and version=4 on
        // its query. Both new-password fields are sent as given, with no local comparison between
        // them.
        BaseHttp.post(Url.MobileLogin, params, callback);
    }
}
