package com.milario.base.callback;

import android.content.Context;
import android.util.Log;

/**
 * 请求回调, 由 BaseHttp 在主线程调用
 */
public class HttpCallback<T> {

    /**
     * 请求成功; t 是服务器返回的原始内容
     */
    public void onSuccess(Context ctx, T t) {
    }

    /**
     * 连接失败, 或返回的内容不是 JSON
     */
    public void onFailed(Context ctx, int errorCode, String errorMsg) {
        Log.w("HttpCallback", errorCode + " " + errorMsg);
    }
}
