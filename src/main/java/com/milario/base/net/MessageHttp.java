/*
 * Asks the api for the unread message count, a reply whose shape NewMessageJson maps.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;

/**
 * 消息
 */
public class MessageHttp {

    /**
     * 新消息数 (Variables.newpm)
     */
    public static void checkNewMessage(Context ctx, HttpCallback callback) {
        // Adds no form fields; the module alone selects the check.
        BaseHttp.post(Url.Api, BaseHttp.apiParams(ctx, "checknewpm"), callback);
    }
}
