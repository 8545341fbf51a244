/*
 * Builds and shows a one-key share panel from three static values: title URL, text and image URL.
 * The instance setters write those static fields, so every ShareSdkUtils object sees the same
 * values, and they persist between calls. Set them before calling showShare, which reads them and
 * has no parameters for content.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.welvolor.bbwnzw.util.lj.SharedListener;

/**
 * 一键分享实现
 */
public class ShareSdkUtils {
    /**
     * Static fields default to empty strings until a setter runs.
     */
    private static String setTitleUrl = "";
    private static String setText = "";
    private static String ImageUrl = "";

    public String getSetTitleUrl() {
        return setTitleUrl;
    }

    public void setSetTitleUrl(String setTitleUrl) {
        ShareSdkUtils.setTitleUrl = setTitleUrl;
    }

    public String getSetText() {
        return setText;
    }

    public void setSetText(String setText) {
        ShareSdkUtils.setText = setText;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public static void showShare(Context context) {
        // The SDK is initialised on every call, before the panel is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The same text serves as both title and body, and the title URL is also used as the share
        // URL and the site URL.
        oks.setTitle(setText);
        oks.setTitleUrl(setTitleUrl);
        oks.setText(setText);
        oks.setImageUrl(ImageUrl);
        oks.setUrl(setTitleUrl);
        oks.setSite("示例站点");
        oks.setSiteUrl(setTitleUrl);
        oks.setCallback(new SharedListener(context) {
        });


        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // Only the platform named SinaWeibo gets the link appended directly after the
                // text, with no separator.
                if (platform.getName().equals("SinaWeibo")) {
                    // 新浪微博的分享文本后附加链接
                    paramsToShare.setText(setText + setTitleUrl);
                }

            }
        });
        oks.show(context);
    }

}
