/*
 * Holds one favourite forum's fields as strings, plus an int edit flag, all with plain accessors
 * and no checks. Any string field that is never set stays null.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

/**
 * 我的收藏版块: a favourite forum (id is its fid, favid the favourite), bkEdit 1 in edit mode.
 */
public class KeepForumBean {
    private String favid;
    private String id;
    private String name;
    private String icon;
    private String threadsads;
    private String posts;
    /**
     * An int flag rather than a boolean, so a fresh bean holds 0 until setBkEdit is called.
     */
    private int bkEdit;

    public String getFavid() {
        return favid;
    }

    public void setFavid(String favid) {
        this.favid = favid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getThreadsads() {
        return threadsads;
    }

    public void setThreadsads(String threadsads) {
        this.threadsads = threadsads;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public int getBkEdit() {
        return bkEdit;
    }

    public void setBkEdit(int bkEdit) {
        this.bkEdit = bkEdit;
    }
}
