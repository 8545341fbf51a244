/*
 * Builds every thread request: listing, viewing, posting, replying, uploading, rating, supporting
 * and moderating. Each method starts from BaseHttp.apiParams with a module name, adds form fields
 * and posts to Url.Api. Images are posted in two steps. uploadFile sends each image and yields an
 * attachment id. sendThread or sendThreadReply then joins the collected ids into one attachnew
 * field.
 */
package com.milario.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.milario.base.callback.HttpCallback;
import com.milario.base.config.Url;
import com.milario.base.json.model.FileInfo;
import com.milario.base.json.thread.inner.Post;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 帖子: 列表、详情、回复、上传、评分、管理
 */
public class ThreadHttp {

    /**
     * 发帖、回复的权限 (Variables.allowperm) 与 auth
     */
    public static void checkPost(Context ctx, String fid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "checkpost");
        // fid picks the forum whose posting rights and auth come back.
        params.addBodyParameter("fid", fid);
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void checkRate(Context ctx, String tid, String pid, HttpCallback callback) {
        // Rating rights are checked for one reply, so both tid and pid are sent.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "checkrate");
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * type: "hot" 热帖, "new" 新帖
     */
    public static void getHotThread(Context ctx, String type, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "hotthread");
        // type is passed through unchecked, so values other than the two noted ones still reach
        // the server.
        params.addBodyParameter("type", type);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 帖子详情; authorid 不为空时只看该作者, ordertype "1" 为倒序
     */
    public static void getThreadDetail(Context ctx, String tid, String authorid, String page, String ppp,
                                       String ordertype, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "viewthread");
        // All five fields are always sent, with nulls as empty values, so a call without an author
        // filter still posts authorid with an empty value.
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("authorid", authorid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("ppp", ppp);
        // ordertype goes through as given; the note above marks only "1" as a value with a special
        // meaning.
        params.addBodyParameter("ordertype", ordertype);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 版块帖子列表
     */
    public static void getThreadList(Context ctx, String fid, String filter, String page, String orderby,
                                     String digest, String typeid, HttpCallback callback) {
        // Delegates with an empty width, so the request matches the width overload apart from that
        // field's value.
        getThreadList(ctx, "", fid, filter, page, orderby, digest, typeid, callback);
    }

    /**
     * 版块帖子列表; width 为图片宽度
     */
    public static void getThreadList(Context ctx, String width, String fid, String filter, String page,
                                     String orderby, String digest, String typeid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "forumdisplay");
        // width is always sent, and is empty when the shorter overload is used.
        params.addBodyParameter("width", width);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("filter", filter);
        params.addBodyParameter("page", page);
        params.addBodyParameter("orderby", orderby);
        params.addBodyParameter("digest", digest);
        params.addBodyParameter("typeid", typeid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 置顶帖
     */
    public static void getTopList(Context ctx, String fid, String filter, String orderby, HttpCallback callback) {
        // Uses the same empty-width delegation as getThreadList.
        getTopList(ctx, "", fid, filter, orderby, callback);
    }

    /**
     * 置顶帖; width 为图片宽度
     */
    public static void getTopList(Context ctx, String width, String fid, String filter, String orderby,
                                  HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "toplist");
        // The six-argument form sends width, fid, filter and orderby under the toplist module.
        params.addBodyParameter("width", width);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("filter", filter);
        params.addBodyParameter("orderby", orderby);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 置顶帖, 带 tid 与接口版本
     */
    public static void getTopList2(Context ctx, String fid, String filter, String orderby, String tid,
                                   String version, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "toplist");
        // Replaces the version=4 set by apiParams. The query map keeps one value per name at its
        // original position, so passing "5" gives module=toplist&version=5 instead of two version
        // entries.
        params.addQueryStringParameter("version", version);
        // Unlike getTopList, this variant sends no width field and adds tid.
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("filter", filter);
        params.addBodyParameter("orderby", orderby);
        params.addBodyParameter("tid", tid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 某用户的主题
     */
    public static void getUserThread(Context ctx, String uid, String page, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "mythread");
        // mythread pages through the given uid's threads. getUserReply below does the same with
        // the myreply module.
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", page);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 某用户的回复
     */
    public static void getUserReply(Context ctx, String uid, String page, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "myreply");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", page);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 支持一个回复
     */
    public static void praisePost(Context ctx, String tid, String pid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "support");
        // The support module targets one reply by tid and pid, while praiseThread's recommend
        // module takes only tid.
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 推荐 (点赞) 帖子
     */
    public static void praiseThread(Context ctx, String tid, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "recommend");
        params.addBodyParameter("tid", tid);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 评分; scores: 积分类型 -> 分数
     */
    public static void ratePost(Context ctx, String tid, String pid, String reason, HashMap<String, String> scores,
                                HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "rate");
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        // reason is always sent, with an empty value when null.
        params.addBodyParameter("reason", reason);
        // Each score becomes its own field named "score" plus the key, e.g. key "1" with value "2"
        // posts score1=2. HashMap iteration sets the order in which these fields are added.
        for (Map.Entry<String, String> e : scores.entrySet()) {
            params.addBodyParameter("score" + e.getKey(), e.getValue());
        }
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 版主删除帖子
     */
    public static void removeThread(Context ctx, String fid, String tid, String reason, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "topicadmin");
        // action goes on the url next to module and version. removeThread and stickThread share
        // the topicadmin module and differ only by this value and their extra fields.
        params.addQueryStringParameter("action", "delete");
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("reason", reason);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 举报主题 (pid 为空) 或回复; rtype "thread" 或 "post", position 为理由序号
     */
    public static void report(Context ctx, String uid, String tid, String fid, String pid, String rtype,
                              int position, HttpCallback<String> callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "report");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("fid", fid);
        // pid is always sent and goes as an empty value when null, which the note above treats as
        // reporting the whole thread.
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("rtype", rtype);
        // position is sent as its decimal string, e.g. 3 posts report_select=3.
        params.addBodyParameter("report_select", String.valueOf(position));
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 发表新主题; attachIds 为已上传图片的 aid
     */
    public static void sendThread(Context ctx, String fid, String typeid, String subject, String message,
                                  LinkedHashSet<String> attachIds, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "newthread");
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("typeid", typeid);
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("message", message);
        // Ids are joined with commas in the set's insertion order, e.g. ids 11 then 12 give
        // attachnew=11,12. An empty set gives an empty value.
        params.addBodyParameter("attachnew", TextUtils.join(",", attachIds));
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 回复帖子; post 不为空时是回复该楼, attachIds 为已上传图片的 aid
     */
    public static void sendThreadReply(Context ctx, String message, String fid, String tid, Post post,
                                       LinkedHashSet<String> attachIds, HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "sendreply");
        params.addBodyParameter("message", message);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("tid", tid);
        // Quoting copies five fields of the replied post into rep* fields. Without a post, only
        // message, fid and tid are sent, plus any attachments.
        if (post != null) {
            params.addBodyParameter("reppid", post.getPid());
            params.addBodyParameter("repauthor", post.getAuthor());
            params.addBodyParameter("repauthorid", post.getAuthorid());
            params.addBodyParameter("repdateline", post.getDateline());
            params.addBodyParameter("repmessage", post.getMessage());
        }
        // Unlike sendThread, a null set is skipped here and attachnew is left out entirely.
        if (attachIds != null) {
            params.addBodyParameter("attachnew", TextUtils.join(",", attachIds));
        }
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 版主置顶帖子
     */
    public static void stickThread(Context ctx, String fid, String tid, String sticklevel, String reason,
                                   HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "topicadmin");
        // Same topicadmin module as removeThread, with action=stick and sticklevel passed through
        // as given.
        params.addQueryStringParameter("action", "stick");
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("sticklevel", sticklevel);
        params.addBodyParameter("reason", reason);
        BaseHttp.post(Url.Api, params, callback);
    }

    /**
     * 上传图片; 成功时 Variables.code 为 "0", Variables.ret.aId 为附件号
     */
    public static void uploadFile(Context ctx, String uid, String fid, String hash, FileInfo fileInfo,
                                  HttpCallback callback) {
        ClanHttpParams params = BaseHttp.apiParams(ctx, "forumupload");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("hash", hash);
        // The file goes into the files map under the name Filedata, which makes this a multipart
        // request with uid, fid and hash as text parts. fileInfo itself must be non-null, since
        // getFile() is called on it.
        params.addBodyParameter("Filedata", fileInfo.getFile());
        BaseHttp.post(Url.Api, params, callback);
    }

    public static void viewRatings(Context ctx, String tid, String pid, HttpCallback callback) {
        // viewratings reads the ratings on one reply, named by tid and pid.
        ClanHttpParams params = BaseHttp.apiParams(ctx, "viewratings");
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        BaseHttp.post(Url.Api, params, callback);
    }
}
