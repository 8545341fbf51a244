package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's QQ platform (stubs/): see {@link Platform}. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
