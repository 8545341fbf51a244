package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's WechatFavorite platform (stubs/): see {@link Platform}. */
public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    public WechatFavorite() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
