/*
 * Carries one replied-to thread as plain strings. These are the thread's own subject, forum,
 * dateline, reply count, display order and fid/tid, plus three slots of reply text, each paired
 * with its own dateline. All values go through accessors that do no checking, and a field that is
 * never set stays null.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

/**
 * 我的回帖: a thread I replied to, with up to three of my replies (message0..2 with their datelines).
 */
public class BackpostBean {
    /**
     * message0/dateline0, message1/dateline1 and message2/dateline2 are three independent slots;
     * any slot that is not set stays null.
     */
    private String message0;
    private String dateline0;
    private String message1;
    private String dateline1;
    private String message2;
    private String dateline2;
    private String subject;
    private String forum_name;
    /**
     * The thread's own time, separate from the per-reply datelines above.
     */
    private String dateline;
    private String replies;
    /**
     * Kept as a String, like replies; this class never converts either value.
     */
    private String displayorder;
    /**
     * fid and tid are stored as text, exactly as given.
     */
    private String fid;
    private String tid;

    public String getMessage0() {
        return message0;
    }

    public void setMessage0(String message0) {
        this.message0 = message0;
    }

    public String getDateline0() {
        return dateline0;
    }

    public void setDateline0(String dateline0) {
        this.dateline0 = dateline0;
    }

    public String getMessage1() {
        return message1;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public String getDateline1() {
        return dateline1;
    }

    public void setDateline1(String dateline1) {
        this.dateline1 = dateline1;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public String getDateline2() {
        return dateline2;
    }

    public void setDateline2(String dateline2) {
        this.dateline2 = dateline2;
    }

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
