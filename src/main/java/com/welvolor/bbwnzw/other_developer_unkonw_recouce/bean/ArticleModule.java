/*
 * Mutable holder for one post's author details, thread identifiers, message text and a JSON array,
 * each stored exactly as passed and returned by a matching getter and setter. Nothing is parsed or
 * checked, so counts and ids stay strings and callers convert them. The no-argument constructor
 * leaves every field null. The five-argument one fills only the author name, id, avatar, dateline
 * and views, so the rest must be set before being read.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

import org.json.JSONArray;

public class ArticleModule {
private  String authorName;
    private String authorID;
    private  String authorAvatar;
    private String authorDateLine;
    private String authorViews;
    private String articleTitle;
    private String articelRUL;
    private String tidID;
    private String fidID;
    private String forumnavName;
    private String zuthorHy;
    private String mMessage;
    /**
     * The setter keeps the caller's array reference, so changes made to that array afterwards show
     * through the getter.
     */
    private JSONArray mUserObjects;
    /**
     * Page count kept as text; a caller needing a number must parse it, for example "3" to 3.
     */
    private String totoalPage;
    /**
     * Separate from fidID: setFid writes only this field, so the two can hold different values.
     */
    private String fid;

    public String getHasThumUp() {
        return hasThumUp;
    }

    public void setHasThumUp(String hasThumUp) {
        this.hasThumUp = hasThumUp;
    }

    /**
     * A string rather than a boolean, so whatever marker the caller stores comes back unchanged;
     * it is null until set.
     */
    private String hasThumUp;

    /**
     * Set only through setPid; neither constructor touches it.
     */
    private String pid;


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }


    public String getTotoalPage() {
        return totoalPage;
    }

    public void setTotoalPage(String totoalPage) {
        this.totoalPage = totoalPage;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public  ArticleModule(){

    }
    /**
     * Fills the five author fields only; title, URL, ids, message, page count and the rest stay
     * null.
     */
    public ArticleModule(String authorName, String authorID, String authorAvatar,
                         String authorDateLine, String authorViews){

        this.authorName = authorName;
        this.authorID = authorID;
        this.authorAvatar = authorAvatar;
        this.authorDateLine = authorDateLine;
        this.authorViews = authorViews;
    }

    public JSONArray getmUserObjects() {
        return mUserObjects;
    }

    public void setmUserObjects(JSONArray mUserObjects) {
        this.mUserObjects = mUserObjects;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorID() {
        return authorID;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorDateLine() {
        return authorDateLine;
    }

    public void setAuthorDateLine(String authorDateLine) {
        this.authorDateLine = authorDateLine;
    }

    public String getAuthorViews() {
        return authorViews;
    }

    public void setAuthorViews(String authorViews) {
        this.authorViews = authorViews;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticelRUL() {
        return articelRUL;
    }

    public void setArticelRUL(String articelRUL) {
        this.articelRUL = articelRUL;
    }

   public String getTidID() {
        return tidID;
    }

    public void setTidID(String tidID) {
        this.tidID = tidID;
    }

    public String getFidID() {
        return fidID;
    }

    public void setFidID(String fidID) {
        this.fidID = fidID;
    }

    public String getForumnavName() {
        return forumnavName;
    }

    public void setForumnavName(String forumnavName) {
        this.forumnavName = forumnavName;
    }

    public String getZuthorHy() {
        return zuthorHy;
    }

    public void setZuthorHy(String zuthorHy) {
        this.zuthorHy = zuthorHy;
    }
 }
