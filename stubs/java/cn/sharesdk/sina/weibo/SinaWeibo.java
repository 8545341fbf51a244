package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's SinaWeibo platform (stubs/): see {@link Platform}. */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
