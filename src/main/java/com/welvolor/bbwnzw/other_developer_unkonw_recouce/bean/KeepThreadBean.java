/*
 * Holds one favourite thread's fields as strings, plus an int edit flag, all with plain accessors
 * and no checks. Any string field that is never set stays null.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

/**
 * 我的收藏帖子: a favourite thread (id is its tid, favid the favourite), wzEdit 1 in edit mode.
 */
public class KeepThreadBean {
    private String favid;
    private String id;
    private String title;
    private String author;
    private String dateline;
    private String replies;
    /**
     * An int flag rather than a boolean, so a fresh bean holds 0 until setWzEdit is called.
     */
    private int wzEdit;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public int getWzEdit() {
        return wzEdit;
    }

    public void setWzEdit(int wzEdit) {
        this.wzEdit = wzEdit;
    }
}
