/*
 * Holds one of the user's threads as strings, through plain accessors. mainpostFragment fills
 * every field with optString, so a missing JSON key arrives here as an empty string rather than
 * null.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

/**
 * 我的主题: a thread I started; displayorder holds its status text (已删除 for a deleted one).
 */
public class MainpostBean {
    private String subject;
    private String forum_name;
    private String dateline;
    private String replies;
    /**
     * mainpostFragment sets this to "已删除", "置顶" or "已发表", chosen from the numeric display order,
     * so it holds text, not a number.
     */
    private String displayorder;
    private String views;
    private String fid;
    private String tid;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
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

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
