/*
 * One home-page article entry, holding only its picture field.
 */
package com.milario.base.json.article;

public class Article {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
