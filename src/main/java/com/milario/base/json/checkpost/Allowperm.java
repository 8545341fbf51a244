/*
 * Posting permissions from the checkpost reply: whether posting or replying is allowed, plus an
 * upload hash. Each is kept as the raw string the server sends, not as a boolean.
 */
package com.milario.base.json.checkpost;

public class Allowperm {

    private String allowPost;
    private String allowReply;
    private String uploadHash;

    public String getAllowPost() {
        return allowPost;
    }

    public void setAllowPost(String allowPost) {
        this.allowPost = allowPost;
    }

    public String getAllowReply() {
        return allowReply;
    }

    public void setAllowReply(String allowReply) {
        this.allowReply = allowReply;
    }

    public String getUploadHash() {
        return uploadHash;
    }

    public void setUploadHash(String uploadHash) {
        this.uploadHash = uploadHash;
    }

}
