/*
 * Builds a javascript: URL that hooks a click listener onto a video page's fullscreen button. The
 * button's class name is picked from keywords found in the URL.
 */
package com.welvolor.bbwnzw.util.lj;

/**
 * WebView注入JS代码工具类
 */

public class BroswerJsInject {
    /**
     * 根据平台设置不同的监听id
     *
     * @param url 在此url中判断平台
     * @return JavaScript代码
     */
    public static String fullScreenByJs(String url) {
        String refer = referParser(url);
        // With no keyword match, only the bare scheme is returned. Otherwise the first element of
        // that class calls local_obj.playing() when clicked.
        return refer != null ? "javascript:" + "document.getElementsByClassName(" +
                "'" + referParser(url) + "')" +
                "[0].addEventListener('click'," +
                "function(){local_obj.playing();return false;});" : "javascript:";
    }

    /**
     * 根据URL判定平台
     *
     * @param url url,此处指视频URL
     * @return 该平台的JavaScript代码中的监听id，如果为null，说明没有监听要求
     */
    public static String referParser(String url) {
        // The substring checks run in order, so a URL containing both letv and qq yields
        // hv_ico_screen.
        return url.contains("letv") ? "hv_ico_screen" : url.contains("youku") ? "x-zoomin" : url.contains("bilibili") ? "icon-widescreen" : url.contains("qq") ? "tvp_fullscreen_button" : null;
    }
}
