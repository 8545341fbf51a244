/*
 * One reply in a thread, with its ids, timestamp, body and author all held as strings. When a
 * reply is quoted, sendThreadReply copies pid, author, authorid, dateline and message into its
 * rep* form fields. It does not read tid from here.
 */
package com.milario.base.json.thread.inner;

public class Post {

    private String tid;
    private String pid;
    private String dateline;
    private String message;
    private String author;
    private String authorid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

}
