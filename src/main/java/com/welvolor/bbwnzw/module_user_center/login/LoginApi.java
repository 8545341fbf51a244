/*
 * Runs one third-party authorization through ShareSDK and reports the result to a listener. Call
 * setPlatform and setOnLoginListener first, then login. login stores the context, initialises the
 * SDK, registers this object as the platform's action listener and requests the user; the SDK
 * answers through onComplete, onError or onCancel. onComplete builds a UserInfo from the
 * platform's stored credentials, but only if onLogin accepts the result. onError and onCancel only
 * show a toast, using the saved context.
 */
package com.welvolor.bbwnzw.module_user_center.login;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Third-party sign-in (Wechat, QQ, SinaWeibo) through ShareSDK: asks the platform for its user,
 * hands the platform's answer to {@link OnLoginListener#onLogin} and, when that returns true, the
 * identity the platform keeps to {@link OnLoginListener#onRegister}.
 */
public class LoginApi implements PlatformActionListener {
    /**
     * A ShareSDK platform name, passed to ShareSDK.getPlatform; it must be set before login is
     * called.
     */
    private String platform;
    private OnLoginListener loginListener;
    /**
     * Set by login and used only for the failure and cancel toasts.
     */
    private Context context;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // Requests the user's data; the result arrives asynchronously through this listener.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // onLogin receives the platform name and the raw result map. If it returns false, the
        // method stops here and onRegister is never called.
        if (loginListener.onLogin(plat.getName(), res)) {
            PlatformDb db = plat.getDb();
            UserInfo info = new UserInfo();
            info.setUserId(db.getUserId());
            info.setToken(db.getToken());
            // getExpiresIn returns a number, which is stored as text; for example, 7200 becomes
            // "7200".
            info.setExpiresin(String.valueOf(db.getExpiresIn()));
            loginListener.onRegister(info);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Toast.makeText(context, "授权已取消", Toast.LENGTH_SHORT).show();
    }
}
