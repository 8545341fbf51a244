package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's WechatMoments platform (stubs/): see {@link Platform}. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
