package com.welvolor.bbwnzw.util.lj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;

/**
 * Asks a guest whether to log in now; "去登录" opens the login screen. The constructor keeps the
 * context, then the static setters and ShowLoginPrompt() are used, as the screens call them.
 */
public class LoginPromptUtil {
    private static Context mContext;
    private static String mTitle = "提示";
    private static String mMessage = "需要登录，现在去登录吗？";

    public LoginPromptUtil(Context context) {
        mContext = context;
    }

    public static void setmTitle(String title) {
        mTitle = title;
    }

    public static void setmMessage(String message) {
        mMessage = message;
    }

    public static void ShowLoginPrompt() {
        final Context context = mContext;
        new AlertDialog.Builder(context)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
