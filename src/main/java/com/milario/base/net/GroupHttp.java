/*
 * Wraps the group api modules: create, edit, info, browse, member list, join, leave and member
 * management. Each method builds apiParams with its module name, adds form fields and posts to
 * Url.Api. Only changeGroup can attach a file, and doing so switches BaseHttp to a multipart body.
 */
package com.milario.base.net;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;
import com.milario.base.json.model.FileInfo;

/**
 * 晒晒 (群组)
 */
public class GroupHttp {

    /**
     * 建立晒晒; parentid 为分类 "3".."8", district 为地区代码
     */
    public static void addGroup(Context ctx, String name, String parentid, String description,
                                String gviewperm, String jointype, String district, HttpCallback callback) {
        // Description, view permission and join type go under names ending in "new"
        // (descriptionnew, gviewpermnew, jointypenew). Name, parentid and district keep their
        // plain names.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "addgroup");
        params.addBodyParameter("name", name);
        params.addBodyParameter("parentid", parentid);
        params.addBodyParameter("descriptionnew", description);
        params.addBodyParameter("gviewpermnew", gviewperm);
        params.addBodyParameter("jointypenew", jointype);
        // district is always sent, and goes as an empty value when null.
        params.addBodyParameter("district", district);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 修改晒晒; icon 为新的图标
     */
    public static void changeGroup(Context ctx, String fid, String name, String parentid, String description,
                                   String gviewperm, String jointype, FileInfo icon, String district,
                                   HttpCallback callback) {
        // Uses the same field names as addGroup, plus fid to select the group. Every text field is
        // always sent, so a null argument goes as an empty value rather than being left out.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "changegroup");
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("parentid", parentid);
        params.addBodyParameter("descriptionnew", description);
        params.addBodyParameter("gviewpermnew", gviewperm);
        params.addBodyParameter("jointypenew", jointype);
        params.addBodyParameter("district", district);
        // The icon is attached only when the FileInfo holds an existing file. A missing path or a
        // directory leaves the request url-encoded, with no iconnew part.
        if (icon != null && icon.getFile() != null) {
            params.addBodyParameter("iconnew", icon.getFile());
        }
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void getGroupNewInfo(Context ctx, String fid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "groupinfo");
        // The group is chosen only by fid; no uid is sent.
        params.addBodyParameter("fid", fid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 某分类某地区的晒晒; uid 不为空时标出该用户是否已加入
     */
    public static void getGroupnav(Context ctx, String fup, String page, String district, String uid,
                                   HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "groupnav");
        // fup carries the category. All four fields are always sent, with nulls as empty values,
        // so an absent uid still posts uid with an empty value.
        params.addBodyParameter("fup", fup);
        params.addBodyParameter("page", page);
        params.addBodyParameter("district", district);
        params.addBodyParameter("uid", uid);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void getGrouprecommend(Context ctx, HttpCallback callback) {
        // Adds no form fields, so BaseHttp posts an empty url-encoded body.
        BaseHttp.post(Url.Api, BaseHttp.apiParams(ctx, "grouprecommend"), callback);
    }

    public static void getGroupuser(Context ctx, String fid, String page, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "groupuser");
        // Members are paged by page within the group named by fid.
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("page", page);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void getMyGroupnav(Context ctx, String uid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "mygroup");
        // The mygroup module takes the uid whose groups are listed, rather than reading it from
        // the session.
        params.addBodyParameter("uid", uid);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void joinGroup(Context ctx, String fid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "joingroup");
        // Joining sends only fid, and leaving below does the same. No member id goes with the
        // request beyond what the shared cookie session carries.
        params.addBodyParameter("fid", fid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 把成员 uid 从 level 改为 targetLevel
     */
    public static void manageGroupUser(Context ctx, String fid, String uid, String level, String targetLevel,
                                       HttpCallback callback) {
        // The member's current level is sent as level and the new one as targetlevel, both passed
        // through as strings.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "managegroupuser");
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("level", level);
        params.addBodyParameter("targetlevel", targetLevel);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void outGroup(Context ctx, String fid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "outgroup");
        params.addBodyParameter("fid", fid);
        BaseHttp.post(Url.Api, params, callback);
    }
}
