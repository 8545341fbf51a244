/*
 * Sends one getUserReply request through ThreadHttp with the fixed uid "32" and the argument "1",
 * and logs the reply body on success or the message on failure. It returns at once, and the
 * callback runs later with the result.
 */
package com.welvolor.bbwnzw.util.allen;

import android.content.Context;
import android.util.Log;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;

public class TestTools {

    /**
     * Fixed id sent with every call.
     */
    private static String uid = "32";

    public static void TestResult(Context context) {
        ThreadHttp.getUserReply(context, uid, "1", new JSONCallback() {
            @Override
            public void onSuccess(Context cxt, String data) {
                super.onSuccess(cxt, data);
                // Prefixing "" turns a null body into the text "null", so Log.d always receives a
                // string.
                Log.d("接口测试接口测试", "" + data);
            }

            @Override
            public void onFailed(Context cxt, int statu, String msg) {
                super.onFailed(cxt, statu, msg);
                // The status code is not logged, only the message.
                Log.d("接口测试接口测试", "" + msg);
            }
        });
    }

}
