/*
 * Maps the homearticle reply. Variables carries the Article list for the requested page and a
 * needmore flag, kept as a string, that callers can read to decide whether to request the next
 * page.
 */
package com.milario.base.json.article;

import java.util.ArrayList;

public class ArticleJson {

    private Variables variables;

    public Variables getVariables() {
        return variables;
    }

    public void setVariables(Variables variables) {
        this.variables = variables;
    }

    public static class Variables {

        private ArrayList<Article> data;
        private String needmore;

        public ArrayList<Article> getData() {
            return data;
        }

        public void setData(ArrayList<Article> data) {
            this.data = data;
        }

        public String getNeedmore() {
            return needmore;
        }

        public void setNeedmore(String needmore) {
            this.needmore = needmore;
        }
    }
}
