/*
 * Sends every forum request as an asynchronous POST through one shared OkHttp client, whose cookie
 * handler keeps the login session across calls. post() moves the ClanHttpParams query entries onto
 * the url and builds either a url-encoded or a multipart body. It then enqueues the call on a
 * per-request clone that carries the params' timeout. Replies that are not HTTP success, or are
 * not a JSON object or array, go to onFailed; all others hand the raw text to onSuccess. Both
 * callbacks are posted to the main looper, so UI code may run inside them.
 */
package com.milario.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milario.base.callback.HttpCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 异步 POST; 回调在主线程执行. 所有请求共用一个客户端与 cookie (登录会话)
 */
public class BaseHttp {

    /**
     * Shared by every request. post() clones it per call, so per-request timeouts never change
     * this instance, while the cookie handler carries over to each clone.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static {
        // 会话 cookie 存在内存里, 所有请求共用
        if (CookieHandler.getDefault() == null) {
            // With a null store, CookieManager uses its own in-memory store. ACCEPT_ALL keeps
            // cookies from any host the replies come from.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        // The client always reads the process-wide default, whether it was created here or
        // installed earlier, so every reply's cookies land in the same place.
        client.setCookieHandler(CookieHandler.getDefault());
    }

    /**
     * 论坛接口的参数: module 与 version=4 放在地址上, 超时一分钟
     */
    static ClanHttpParams apiParams(Context ctx, String module) {
        ClanHttpParams params = new ClanHttpParams(ctx);
        // 60 000 ms, double the 30 000 ms default in ClanHttpParams. post() applies this value
        // separately to connect, read and write.
        params.setTimeout(1 * 60 * 1000);
        params.addQueryStringParameter("module", module);
        params.addQueryStringParameter("version", "4");
        return params;
    }

    public static void post(String url, final ClanHttpParams params, final HttpCallback callback) {
        // Query entries are added in insertion order on top of any query the url already has, and
        // the builder percent-encodes them.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> e : params.getQuery().entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        RequestBody body;
        // Without files the body is url-encoded. Any file switches it to multipart, with the text
        // fields sent as parts as well.
        if (params.getFiles().isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : params.getBody().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            // With no text fields, an empty url-encoded body is created directly instead of
            // building the empty form, because post() still needs a body.
            body = params.getBody().isEmpty()
                    ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "")
                    : form.build();
        } else {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> e : params.getBody().entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
                // Each file part takes its field name from the map key and its filename from the
                // file's own name, sent as generic octet-stream.
                multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            body = multipart.build();
        }
        // Cloning lets this request's timeouts differ from other requests that are in flight at
        // the same time.
        OkHttpClient c = client.clone();
        c.setConnectTimeout(params.getTimeout(), TimeUnit.MILLISECONDS);
        c.setReadTimeout(params.getTimeout(), TimeUnit.MILLISECONDS);
        c.setWriteTimeout(params.getTimeout(), TimeUnit.MILLISECONDS);
        final Context ctx = params.getContext();
        c.newCall(new Request.Builder().url(urlBuilder.build()).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // -1 marks a transport failure. It stays apart from HTTP status codes and from the
                // -2 used for parse failure.
                failed(ctx, callback, -1, "网络连接失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read fully before the status is checked, so error replies are
                // consumed too, and the text is final for use in the closure below.
                final String text = response.body().string();
                // Any non-2xx status becomes onFailed with that status as the code, e.g. 500 gives
                // code 500 and message "服务器错误 500".
                if (!response.isSuccessful()) {
                    failed(ctx, callback, response.code(), "服务器错误 " + response.code());
                    return;
                }
                Object json;
                try {
                    // Parsed only to validate the reply. onSuccess still receives the raw text,
                    // which callers parse again into their own types.
                    json = JSON.parse(text);
                } catch (RuntimeException e) {
                    json = null;
                }
                // A scalar such as a bare number or string, or the null left by a failed parse,
                // fails with -2. Only an object or an array counts as success.
                if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
                    failed(ctx, callback, -2, "数据解析失败");
                    return;
                }
                // OkHttp calls onResponse on a worker thread, so the success callback is moved
                // onto the main thread here.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(ctx, text);
                    }
                });
            }
        });
    }

    /**
     * Posts onFailed to the main looper as well, so both the failure and success paths reach the
     * callback on the same thread.
     */
    private static void failed(final Context ctx, final HttpCallback callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(ctx, code, msg);
            }
        });
    }
}
