/*
 * Shows a plain AlertDialog list of six fixed platforms, while ShareSDK's one-key share shows a
 * grid of the platforms the SDK has configured, each with its icon.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Plain stand-in for ShareSDK's one-key share (stubs/): {@link #show} opens a list of the platforms;
 * the one the user picks gets the content set here, after the customize callback, and reports to
 * the callback (see {@link Platform} for the outcome's setting).
 */
public class OnekeyShare {
    private static final String[] NAMES = {Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};

    private final Platform.ShareParams content = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /** Sign-in through the platform's app or not: the same here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        content.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        content.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        content.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        content.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        content.setUrl(url);
    }

    public void setSite(String site) {
        content.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        content.setSiteUrl(siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(ShareSDK.getPlatform(NAMES[which]));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Platform platform) {
        if (customizeCallback != null) customizeCallback.onShare(platform, content);
        platform.setPlatformActionListener(callback);
        platform.share(content);
    }
}
