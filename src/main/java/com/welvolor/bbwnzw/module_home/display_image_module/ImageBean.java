/*
 * Plain mutable record for one rolling-pager entry, with an id, an image address and a title that
 * RollPagerViewAdapter reads; it has no defaults or checks, so any field never set reads as null.
 */
package com.welvolor.bbwnzw.module_home.display_image_module;

public class ImageBean {
    String fid;
    String uir;
    String ImageURL;
    String title;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUir() {
        return uir;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setUir(String uir) {
        this.uir = uir;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
