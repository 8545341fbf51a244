package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's one-key share (stubs/): changes what goes to the chosen platform. */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
