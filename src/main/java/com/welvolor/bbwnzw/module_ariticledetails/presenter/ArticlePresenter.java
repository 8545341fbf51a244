/*
 * Declares the operations an article screen hands off: opening and copying the link, sharing
 * through several targets, liking and thumbing up, reporting, showing only the author, loading the
 * list, commenting with files and strings, and ordering.
 */
package com.welvolor.bbwnzw.module_ariticledetails.presenter;

import java.io.File;
import java.util.List;

public interface ArticlePresenter {
    void openUrlForBroser();

    void copyArticleURL();

    void shareWXPYQ();

    void shareWX();

    void shareQQZon();

    void shareWXSC();

    void shareQQ();

    void shareWB();

    void likeThisArticle(String tid);

    void setWebViewFont();

    void thumUpThisArticle();

    void setArticleResource();

    void reportArticle();

    void onlySeeAuthor(boolean changeOrderToOnlyAuthor);

    void doInitListView(String loadMode);

    void shareArticleBT();

    void commetArticle(String s, List<File> list, List<String> strList);

    void goTotArticleResource();

    void orderType();
}
