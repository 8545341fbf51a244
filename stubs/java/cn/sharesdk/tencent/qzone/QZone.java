package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Plain stand-in for ShareSDK's QZone platform (stubs/): see {@link Platform}. */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
