/*
 * Maps between a fixed set of 44 Chinese place names and lowercase pinyin codes. isServiceCity
 * tests membership in that set, getCityCode turns a name into its code, and getCityName turns a
 * code back into its name. All three methods list the same 44 entries, so any name accepted by
 * isServiceCity survives a round trip. For example, "钦州市" becomes "qinzhou" and then "钦州市" again.
 * A new place has to be added in all three methods or the round trip breaks.
 */
package com.welvolor.bbwnzw.util.allen;

public class JugeCity {
    /**
     * Compares the argument against every listed name with equals, so matching is exact: a name
     * without its 市, 区 or 县 suffix, or with extra spaces, returns false. A null argument throws
     * NullPointerException, because equals is called on it.
     */
    public static boolean isServiceCity(String cityNmae) {
        if (cityNmae.equals("南宁市")
                || cityNmae.equals("上林县")
                || cityNmae.equals("兴宁区")
                || cityNmae.equals("江南区")
                || cityNmae.equals("宾阳县")
                || cityNmae.equals("横县")
                || cityNmae.equals("武鸣区")
                || cityNmae.equals("良庆区")
                || cityNmae.equals("西乡塘区")
                || cityNmae.equals("邕宁区")
                || cityNmae.equals("隆安县")
                || cityNmae.equals("青秀区")
                || cityNmae.equals("马山县")
                || cityNmae.equals("北海市")
                || cityNmae.equals("海城区")
                || cityNmae.equals("银海区")
                || cityNmae.equals("铁山港区")
                || cityNmae.equals("合浦县")
                || cityNmae.equals("崇左市")
                || cityNmae.equals("扶绥县")
                || cityNmae.equals("天等县")
                || cityNmae.equals("凭祥市")
                || cityNmae.equals("大新县")
                || cityNmae.equals("宁明县")
                || cityNmae.equals("江州区")
                || cityNmae.equals("龙州县")
                || cityNmae.equals("玉林市")
                || cityNmae.equals("兴业县")
                || cityNmae.equals("北流市")
                || cityNmae.equals("博白县")
                || cityNmae.equals("容县")
                || cityNmae.equals("玉州区")
                || cityNmae.equals("陆川县")
                || cityNmae.equals("钦州市")
                || cityNmae.equals("钦南区")
                || cityNmae.equals("钦北区")
                || cityNmae.equals("灵山县")
                || cityNmae.equals("浦北县")
                || cityNmae.equals("防城港市")
                || cityNmae.equals("港口区")
                || cityNmae.equals("防城区")
                || cityNmae.equals("东兴市")
                || cityNmae.equals("上思县")
                || cityNmae.equals("北部湾")
                ) {
            // The || chain stops at the first match, so a listed name returns here.
            return true;
        }


        // Any name not in the list ends here, for example "桂林市".
        return false;
    }


    /**
     * Runs every if in turn without else. The names are distinct, so at most one branch assigns,
     * and the order of the checks does not change the result.
     */
    public static String getCityCode(String city) {
        // Unknown names, and null, come back as "". Null is safe here because each comparison
        // calls equals on the literal.
        String cityCode = "";
        // "北部湾" sits alongside the place names and gets its own code, matching its entry in
        // isServiceCity.
        if ("北部湾".equals(city))
            cityCode = "beibuwan";
        if ("南宁市".equals(city))
            cityCode = "nanning";
        if ("上林县".equals(city))
            cityCode = "shanglin";
        if ("江南区".equals(city))
            cityCode = "jiangnan";
        if ("兴宁区".equals(city))
            cityCode = "xingning";
        if ("宾阳县".equals(city))
            cityCode = "binyang";
        if ("横县".equals(city))
            cityCode = "hengxian";
        if ("武鸣区".equals(city))
            cityCode = "wuming";
        if ("良庆区".equals(city))
            cityCode = "liangqing";
        if ("西乡塘区".equals(city))
            cityCode = "xixiangtang";
        if ("邕宁区".equals(city))
            cityCode = "yongning";
        if ("隆安县".equals(city))
            cityCode = "longan";
        if ("青秀区".equals(city))
            cityCode = "qingxiu";
        if ("马山县".equals(city))
            cityCode = "mashan";

        // The blank lines group entries the same way as in getCityName, and each group opens with
        // a name ending in 市.
        if ("北海市".equals(city))
            cityCode = "beihai";
        if ("海城区".equals(city))
            cityCode = "haicheng";
        if ("银海区".equals(city))
            cityCode = "yinhai";
        if ("铁山港区".equals(city))
            cityCode = "tieshangang";
        if ("合浦县".equals(city))
            cityCode = "hepu";

        if ("崇左市".equals(city))
            cityCode = "chongzuo";
        if ("扶绥县".equals(city))
            cityCode = "fusui";
        if ("天等县".equals(city))
            cityCode = "tiandeng";
        if ("凭祥市".equals(city))
            cityCode = "pingxiang";
        if ("大新县".equals(city))
            cityCode = "daxin";
        if ("宁明县".equals(city))
            cityCode = "ningming";
        if ("江州区".equals(city))
            cityCode = "jiangzhou";
        if ("龙州县".equals(city))
            cityCode = "longzhou";

        if ("玉林市".equals(city))
            cityCode = "yulin";
        if ("兴业县".equals(city))
            cityCode = "xingye";
        if ("北流市".equals(city))
            cityCode = "beiliu";
        if ("博白县".equals(city))
            cityCode = "bobai";
        if ("容县".equals(city))
            cityCode = "rongxian";
        if ("玉州区".equals(city))
            cityCode = "yuzhou";
        if ("陆川县".equals(city))
            cityCode = "luchuan";

        if ("钦州市".equals(city))
            cityCode = "qinzhou";
        if ("钦南区".equals(city))
            cityCode = "qinnan";
        if ("钦北区".equals(city))
            cityCode = "qinbei";
        if ("灵山县".equals(city))
            cityCode = "lingshan";
        if ("浦北县".equals(city))
            cityCode = "pubei";

        if ("防城港市".equals(city))
            cityCode = "fangchenggang";
        if ("港口区".equals(city))
            cityCode = "gangkou";
        if ("防城区".equals(city))
            cityCode = "fangcheng";
        if ("东兴市".equals(city))
            cityCode = "dongxing";
        if ("上思县".equals(city))
            cityCode = "shangsi";

        return cityCode;
    }

    /**
     * The reverse of getCityCode, with one entry per code that method produces. For example,
     * "fangcheng" gives "防城区", while "fangchenggang" gives "防城港市".
     */
    public static String getCityName(String cityCode) {
        // 未知的代码原样返回
        String cityName = cityCode;
        if ("beibuwan".equals(cityCode))
            cityName = "北部湾";
        if ("nanning".equals(cityCode))
            cityName = "南宁市";
        if ("shanglin".equals(cityCode))
            cityName = "上林县";
        if ("jiangnan".equals(cityCode))
            cityName = "江南区";
        if ("xingning".equals(cityCode))
            cityName = "兴宁区";
        if ("binyang".equals(cityCode))
            cityName = "宾阳县";
        if ("hengxian".equals(cityCode))
            cityName = "横县";
        if ("wuming".equals(cityCode))
            cityName = "武鸣区";
        if ("liangqing".equals(cityCode))
            cityName = "良庆区";
        if ("xixiangtang".equals(cityCode))
            cityName = "西乡塘区";
        if ("yongning".equals(cityCode))
            cityName = "邕宁区";
        if ("longan".equals(cityCode))
            cityName = "隆安县";
        if ("qingxiu".equals(cityCode))
            cityName = "青秀区";
        if ("mashan".equals(cityCode))
            cityName = "马山县";

        if ("beihai".equals(cityCode))
            cityName = "北海市";
        if ("haicheng".equals(cityCode))
            cityName = "海城区";
        if ("yinhai".equals(cityCode))
            cityName = "银海区";
        if ("tieshangang".equals(cityCode))
            cityName = "铁山港区";
        if ("hepu".equals(cityCode))
            cityName = "合浦县";

        if ("chongzuo".equals(cityCode))
            cityName = "崇左市";
        if ("fusui".equals(cityCode))
            cityName = "扶绥县";
        if ("tiandeng".equals(cityCode))
            cityName = "天等县";
        if ("pingxiang".equals(cityCode))
            cityName = "凭祥市";
        if ("daxin".equals(cityCode))
            cityName = "大新县";
        if ("ningming".equals(cityCode))
            cityName = "宁明县";
        if ("jiangzhou".equals(cityCode))
            cityName = "江州区";
        if ("longzhou".equals(cityCode))
            cityName = "龙州县";

        if ("yulin".equals(cityCode))
            cityName = "玉林市";
        if ("xingye".equals(cityCode))
            cityName = "兴业县";
        if ("beiliu".equals(cityCode))
            cityName = "北流市";
        if ("bobai".equals(cityCode))
            cityName = "博白县";
        if ("rongxian".equals(cityCode))
            cityName = "容县";
        if ("yuzhou".equals(cityCode))
            cityName = "玉州区";
        if ("luchuan".equals(cityCode))
            cityName = "陆川县";

        if ("qinzhou".equals(cityCode))
            cityName = "钦州市";
        if ("qinnan".equals(cityCode))
            cityName = "钦南区";
        if ("qinbei".equals(cityCode))
            cityName = "钦北区";
        if ("lingshan".equals(cityCode))
            cityName = "灵山县";
        if ("pubei".equals(cityCode))
            cityName = "浦北县";

        if ("fangchenggang".equals(cityCode))
            cityName = "防城港市";
        if ("gangkou".equals(cityCode))
            cityName = "港口区";
        if ("fangcheng".equals(cityCode))
            cityName = "防城区";
        if ("dongxing".equals(cityCode))
            cityName = "东兴市";
        if ("shangsi".equals(cityCode))
            cityName = "上思县";

        // A code that matches nothing, such as "guilin", passes straight through, so callers
        // cannot tell an unknown code from a name.
        return cityName;
    }

}
