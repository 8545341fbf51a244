/*
 * Fetches the home article list once per construction and keeps the results in static fields. The
 * constructor calls getdata, whose callback stores the raw reply or the error text in the
 * instance's articles. On a non-empty list it also replaces marticlesList and rebuilds IMAGES with
 * one picture entry per article. The statics are shared by every instance, so all readers see the
 * latest non-empty load, while articles stays null until a callback runs.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.article.Article;
import com.milario.base.json.article.ArticleJson;
import com.milario.base.net.ArticleHttp;

import java.util.ArrayList;

public final class Constants {
    private static String picurls;
    private String articles;
    private  Context context;
    /**
     * Null until a reply carrying at least one article arrives.
     */
    static ArrayList<Article> marticlesList = null;

    public String getArticles() {
        return articles;
    }

    public void setArticles(String articles) {
        this.articles = articles;
    }

    public static String getPicurls() {
        return picurls;
    }

    public static void setPicurls(String picurls) {
        Constants.picurls = picurls;
    }

    public static ArrayList<Article> getMarticlesList() {
        return marticlesList;
    }

    public static void setMarticlesList(ArrayList<Article> marticlesList) {
        Constants.marticlesList = marticlesList;
    }

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;

    }

    public static class Extra {
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
        public static final String FRAGMENT_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";
    }

    /**
     * Holds one entry per article of the latest non-empty load, in the same order as
     * marticlesList.
     */
    public static final ArrayList<String> IMAGES = new ArrayList<String>();


    private String IdPicurl;

    public Constants(Context context){
        this.context = context;
        getdata();
    }
    public void getdata() {
        ArticleHttp.getHomeArticle(context, "1", 2, 1, new JSONCallback() {
            @Override
            public void onSuccess(Context context, String json) {
                super.onSuccess(context, json);

                ArticleJson articleJson = JsonUtils.parseObject(json, ArticleJson.class);
                // The raw JSON is stored before the data checks, so articles holds it even when
                // the reply carries no list.
                articles = json;
                // A reply without Variables or its data leaves the lists as they are, like an empty one.
                if (articleJson.getVariables() == null || articleJson.getVariables().getData() == null) {
                    return;
                }
                ArrayList<Article> articlesList = articleJson.getVariables().getData();
                String needmore = articleJson.getVariables()
                        .getNeedmore();
                // Comparing from the literal side gives false, not an exception, when needmore is
                // null.
                final boolean shouldshowfooter = "1".equals(needmore);
                System.out.println("用来分割。。。。。。。。。。。。。。。。。。");
                System.out.println(articlesList.size());
                System.out.println("itemcount的数据");
                // An empty list leaves the earlier marticlesList and IMAGES untouched.
                if (!articlesList.isEmpty()) {
                    marticlesList = articlesList;
                    // IMAGES is filled anew, one entry per article of this load.
                    IMAGES.clear();
                    // Both branches add to IMAGES, so index i there always matches article i. For
                    // example, three articles with pics a, empty and c give IMAGES [a, "", c], and
                    // picurls ends holding c.
                    for (int i = 0; i < marticlesList.size(); i++) {
                        if (!articlesList.get(i).getPic().isEmpty()) {
                            picurls = articlesList.get(i).getPic();
                            IMAGES.add(picurls);
                        } else {
                            picurls = articlesList.get(i).getPic();
                            IMAGES.add("");
                        }
                    }


                }
            }

            @Override
            public void onFailed(Context context, int errorCode, String errorMsg) {

                super.onFailed(context, errorCode, errorMsg);
                // On failure articles holds the error message, and the static lists keep their
                // earlier contents.
                articles = errorMsg;

            }
        });

    }
}
