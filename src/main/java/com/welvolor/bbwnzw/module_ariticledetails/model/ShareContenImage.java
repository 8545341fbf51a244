package com.welvolor.bbwnzw.module_ariticledetails.model;

/**
 * The picture addresses of a thread's first post, kept for sharing.
 */
public class ShareContenImage {
    private String[] urls;

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }
}
