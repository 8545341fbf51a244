/*
 * Receives ShareSDK's outcome callbacks for a share and shows one short toast for each outcome:
 * success, failure or cancel. The platform, action code, result map and error are never looked at.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Tells the user how a share ended, as the single-platform share helpers do.
 */
public class SharedListener implements PlatformActionListener {
    private final Context context;

    public SharedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The throwable is dropped, so the user sees only this toast and not why the share failed.
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
