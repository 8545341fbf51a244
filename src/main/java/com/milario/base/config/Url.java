/*
 * Holds the forum's endpoint addresses as static strings, all derived from one Java system
 * property. The static block fills them when the class loads. After the property changes, reload()
 * must be called again, because the fields keep their old values until then.
 */
package com.milario.base.config;

/**
 * 论坛地址; 全部由一个设置算出: Java 系统属性 "bbwnzw.site"
 */
public class Url {

    public static final String SITE_PROPERTY = "bbwnzw.site";

    /**
     * 手机登录、注册、找回密码
     */
    public static String MobileLogin;

    /**
     * 论坛接口, 由 "module" 参数选择
     */
    public static String Api;

    /**
     * 首页轮播图 (GET)
     */
    public static String HomeBanner;

    /**
     * 首页推荐文章 (GET), 后接 "&page=N"
     */
    public static String HomeArticles;

    static {
        reload();
    }

    public static String site() {
        String site = System.getProperty(SITE_PROPERTY, "http://127.0.0.1:8088/");
        return site.endsWith("/") ? site : site + "/";
    }

    /**
     * 设置改变后重新计算所有地址
     */
    public static void reload() {
        MobileLogin = site() + "mobile/login.php";
        Api = site() + "api/mobile/index.php";
        // Built from Api rather than from site(), so these query addresses follow Api whenever
        // reload() runs.
        HomeBanner = Api + "?module=homebanner&version=4";
        HomeArticles = Api + "?module=homearticle&version=4";
    }
}
