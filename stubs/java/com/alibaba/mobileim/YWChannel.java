package com.alibaba.mobileim;

import android.content.res.Resources;

/** Plain stand-in for the Alibaba OpenIM chat service (stubs/): the resources it draws with (the system's: display metrics, bitmaps). */
public class YWChannel {

    public static Resources getResources() {
        return Resources.getSystem();
    }
}
