/*
 * A plain mutable record of a channel's name, position and address, with no validation.
 */
package com.welvolor.bbwnzw.home_chanel_manerger;

/**
 * 频道管理里的一个频道
 */
public class DataBean {
    public String name;
    public int index;
    public String url;

    public DataBean(String name, int index, String url) {
        this.name = name;
        this.index = index;
        this.url = url;
    }
}
