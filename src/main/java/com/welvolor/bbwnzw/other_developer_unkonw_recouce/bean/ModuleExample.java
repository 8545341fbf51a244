/*
 * Holds forum listing data: author details, replies and views strings, a forum JSON object, a
 * thread list array, attachment URLs, a list of article JSON objects, and fid and tid strings.
 * Every field is static, so all instances and the static accessors read and write one shared copy,
 * and the last write from any path wins. The instance constructor and instance setters therefore
 * change what every other instance sees.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleExample implements Serializable {
    /**
     * The only public field; code can assign it directly, bypassing setAuthor, with the same
     * shared effect.
     */
    public   static  String author;
    private   static String authorID;
    private   static  String replies;
    private   static  String avatar;
    private   static String dataLine;
    private   static  String Subject;
    private   static  String Views;
    private   static int ModuleListLenth;
    private   static   JSONObject forum;
    private   static JSONArray forum_threadlist;
    private   static String fid;

    public static List<JSONObject> getArctile_lists_data() {
        return arctile_lists_data;
    }

    public static void setArctile_lists_data(List<JSONObject> arctile_lists_data) {
        ModuleExample.arctile_lists_data = arctile_lists_data;
    }

    /**
     * List stored by reference; the getter hands back the same list the setter received, and null
     * until set.
     */
    private   static List<JSONObject> arctile_lists_data;
    public static JSONArray getAttachment_urls() {
        return attachment_urls;
    }

    public static void setAttachment_urls(JSONArray attachment_urls) {
        ModuleExample.attachment_urls = attachment_urls;
    }

    private   static JSONArray attachment_urls;

    public static JSONObject getForum() {
        return forum;
    }

    public static void setForum(JSONObject forum) {
        ModuleExample.forum = forum;
    }

    /**
     * Leaves the shared static values as they were, so a new instance shows whatever an earlier
     * one stored.
     */
    public ModuleExample(){

    }
    /**
     * Each assignment goes through this onto a static field, so constructing overwrites shared
     * state: building one with author A, then another with author B, makes getAuthor return B on
     * both.
     */
    public ModuleExample (String author, String authorID, String avatar, String dataLine, String replies, String subject, String views, int moduleListLenth, JSONArray forum_threadlist){
        this.author = author;
        this.authorID = authorID;
        this.avatar = avatar;
        this.dataLine = dataLine;
        this.replies = replies;
        this.Subject = subject;
        this.Views = views;
        this.ModuleListLenth = moduleListLenth;
        this.forum_threadlist = forum_threadlist;
    }

    public static String getFid() {
        return fid;
    }

    public static void setFid(String fid) {
        ModuleExample.fid = fid;
    }

    public static String getTid() {
        return tid;
    }

    public static void setTid(String tid) {
        ModuleExample.tid = tid;
    }

    private   static   String tid;
    public JSONArray getForum_threadlist() {
        return forum_threadlist;
    }

    public void setForum_threadlist(JSONArray forum_threadlist) {
        this.forum_threadlist = forum_threadlist;
    }

    /**
     * Instance accessors over a static int; the value is 0 before any constructor or setter runs.
     */
    public  int getModuleListLenth() {
        return ModuleListLenth;
    }

    public  void setModuleListLenth(int moduleListLenth) {
        ModuleListLenth = moduleListLenth;
    }


    public  String getAuthor() {
        return author;
    }

    public  void setAuthor(String author) {
        this.author = author;
    }

    public  String getAuthorID() {
        return authorID;
    }

    public  void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public  String getReplies() {
        return replies;
    }

    public  void setReplies(String replies) {
        this.replies = replies;
    }

    public  String getAvatar() {
        return avatar;
    }

    public  void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public  String getDataLine() {
        return dataLine;
    }

    public  void setDataLine(String dataLine) {
        this.dataLine = dataLine;
    }

    public  String getSubject() {
        return Subject;
    }

    public  void setSubject(String subject) {
        this.Subject = subject;
    }

    public  String getViews() {
        return Views;
    }

    public  void setViews(String views) {
        this.Views = views;
    }

}
