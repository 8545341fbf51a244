/*
 * Imitates the forum server's mobile login and API endpoints, so none of its behavior proves how
 * the real server acts: every answer is computed from maps held in memory, filled from the seed
 * JSON at startup and changed only by later requests. A request arrives as a Req and goes to
 * either mobile (login, registration, password and phone binding, answered with retcode and
 * retmsg) or api, which resolves the session, fills the member fields, turns guests away from
 * modules outside its list, and dispatches through module and then groupModule. Both entry points
 * and picture are synchronized on the Forum, so one request at a time reads or changes the shared
 * state. Users, posts, threads, favorites and uploads all take their ids from the single counter
 * nextId, which starts at 1000. Seed times are set relative to startup, and nothing is ever
 * written back to disk.
 */
package stubs.forum;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * State and modules of the stand-in forum server (stubs/); the protocol is described in {@link ForumServer}.
 * Every answer is computed from the in-memory state, which starts from seed.json.
 */
class Forum {

    static final String REPLY_SUCCEED = "非常感谢，回复发布成功，现在将转入主题页，请稍候……[ 点击这里转入主题列表 ]";
    static final String[] CATEGORY = {"", "", "", "舌尖上北部湾", "情感", "相亲", "亲子", "聚会", "婚庆"};

    /** One request: its parameters, files, the session and the site address the client used. */
    static class Req {
        String site;
        String sid;
        String newSid;
        int uid;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int dflt) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    private final File pics;
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> forums = new LinkedHashMap<>();
    private final List<JSONObject> categories = new ArrayList<>();
    private final Map<Integer, JSONObject> threads = new LinkedHashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> favorites = new ArrayList<>();
    private final List<JSONObject> pms = new ArrayList<>();
    private final List<JSONObject> friendRequests = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final Map<Integer, byte[]> uploads = new HashMap<>();
    private final Map<Integer, Integer> uploadOwner = new HashMap<>();
    private final Map<String, String> smscodes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final JSONObject cities;
    private final JSONArray banner;
    private final Random random = new Random();
    private int nextId = 1000;

    Forum(String seedJson, File pics) {
        this.pics = pics;
        JSONObject seed = JSON.parseObject(seedJson);
        long now = System.currentTimeMillis() / 1000;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getInteger("uid"), u);
        }
        for (Object o : seed.getJSONArray("categories")) {
            categories.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("forums")) {
            JSONObject f = (JSONObject) o;
            forums.put(f.getInteger("fid"), f);
        }
        for (Object o : seed.getJSONArray("groups")) {
            JSONObject g = (JSONObject) o;
            g.put("group", true);
            forums.put(g.getInteger("fid"), g);
        }
        for (Object o : seed.getJSONArray("threads")) {
            JSONObject t = (JSONObject) o;
            long at = now - t.getIntValue("hours") * 3600L - 60;
            threads.put(t.getInteger("tid"), t);
            t.put("dateline", at);
            t.put("lastpost", at);
            addPost(t, t.getIntValue("author"), t.getString("message"), t.getJSONArray("pics"), at, true);
        }
        for (Object o : seed.getJSONArray("replies")) {
            JSONObject r = (JSONObject) o;
            JSONObject t = threads.get(r.getInteger("tid"));
            long at = now - r.getIntValue("hours") * 3600L - 30;
            JSONObject post = addPost(t, r.getIntValue("author"), r.getString("message"), r.getJSONArray("pics"), at, false);
            if (r.containsKey("support")) {
                post.put("support", r.getJSONArray("support"));
            }
        }
        for (Object o : seed.getJSONArray("favorites")) {
            JSONObject f = (JSONObject) o;
            f.put("favid", ++nextId);
            f.put("dateline", now);
            favorites.add(f);
        }
        for (Object o : seed.getJSONArray("pms")) {
            pms.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("friendrequests")) {
            friendRequests.add((JSONObject) o);
        }
        cities = seed.getJSONObject("cities");
        banner = seed.getJSONArray("banner");
    }

    private JSONObject addPost(JSONObject t, int authorid, String message, JSONArray pictures, long at, boolean first) {
        JSONObject post = new JSONObject();
        post.put("pid", ++nextId);
        post.put("tid", t.getInteger("tid"));
        post.put("first", first);
        post.put("authorid", authorid);
        post.put("message", message);
        post.put("pics", pictures == null ? new JSONArray() : pictures);
        post.put("dateline", at);
        post.put("support", new JSONArray());
        post.put("ratings", new JSONArray());
        posts.add(post);
        if (t.getLongValue("lastpost") < at) {
            t.put("lastpost", at);
        }
        return post;
    }

    // ------------------------------------------------------------------ pictures

    synchronized byte[] picture(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/uc_server/avatar/")) {
            name = "avatar.png";
        } else if (name.startsWith("upload")) {
            return uploads.get(Integer.parseInt(name.replaceAll("\\D", "")));
        }
        File f = new File(pics, name);
        return f.isFile() && !name.contains("..") ? Files.readAllBytes(f.toPath()) : null;
    }

    private static String pic(Req r, String name) {
        return name == null || name.isEmpty() ? "" : r.site + "data/attachment/forum/" + name;
    }

    private static String avatar(Req r, int uid) {
        return r.site + "uc_server/avatar/" + uid + ".png";
    }

    private static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }

    // ------------------------------------------------------------------ mobile/login.php

    synchronized String mobile(Req r) {
        r.uid = session(r);
        String module = r.p("module");
        JSONObject out = new JSONObject(true);
        String err = null;
        JSONObject me = users.get(r.uid);
        switch (module) {
            case "login":
                if ("logout".equals(r.p("action"))) {
                    sessions.remove(r.sid);
                    out.put("retmsg", "退出成功");
                    break;
                }
                JSONObject u = userByName(r.p("username"));
                if (u == null && !r.p("username").isEmpty()) {
                    u = userByPhone(r.p("username"));
                }
                if (u == null || !u.getString("password").equals(r.p("password"))) {
                    err = "用户名或密码错误";
                    break;
                }
                login(r, u, out);
                out.put("retmsg", "登录成功");
                break;
            case "smscode": {
                String phone = r.p("phone");
                boolean known = userByPhone(phone) != null;
                if (!phone.matches("1\\d{10}")) {
                    err = "手机号格式不正确";
                } else if ("1".equals(r.p("regist")) && known) {
                    err = "该手机号已注册";
                } else if (!r.p.containsKey("regist") && !known) {
                    err = "该手机号未注册";
                } else {
                    String code = String.valueOf(100000 + random.nextInt(900000));
                    smscodes.put(phone, code);
                    // Here the verification code is only printed to the server's standard output
                    // and kept in smscodes; no text message is sent, so a tester reads the code
                    // from the console.
                    System.out.println("[forum] SMS code for " + phone + ": " + code);
                    out.put("retmsg", "验证码已发送");
                }
                break;
            }
            case "regist": {
                String phone = r.p("phone");
                String name = r.p("username");
                if (!code(phone, r.p("pcode"))) {
                    err = "验证码错误";
                } else if (userByPhone(phone) != null) {
                    err = "非法的邮件地址";
                } else if (name.length() < 3 || name.length() > 15) {
                    err = "用户名长度应为3到15个字符";
                } else if (userByName(name) != null) {
                    err = "该用户名已被注册";
                } else if (r.p("password").length() < 6 || !r.p("password").equals(r.p("password2"))) {
                    err = "两次输入的密码不一致";
                } else {
                    JSONObject n = new JSONObject();
                    n.put("uid", ++nextId);
                    n.put("username", name);
                    n.put("password", r.p("password"));
                    n.put("phone", phone);
                    n.put("groupname", "新手上路");
                    n.put("credits", 0);
                    n.put("extcredits", JSON.parseArray("[0,0,0]"));
                    users.put(n.getInteger("uid"), n);
                    smscodes.remove(phone);
                    login(r, n, out);
                    out.put("retmsg", "注册成功");
                }
                break;
            }
            case "resetpass": {
                String phone = r.p("phone");
                JSONObject u2 = userByPhone(phone);
                if (u2 == null) {
                    err = "该手机号未注册";
                } else if (!code(phone, r.p("pcode"))) {
                    err = "验证码错误";
                } else if (r.p("password").length() < 6 || !r.p("password").equals(r.p("password2"))) {
                    err = "两次输入的密码不一致";
                } else {
                    u2.put("password", r.p("password"));
                    smscodes.remove(phone);
                    out.put("retmsg", "密码重置成功");
                }
                break;
            }
            case "profile":
                if (me == null) {
                    err = "请先登录";
                } else {
                    out.put("phone", me.getString("phone"));
                }
                break;
            case "bind":
                if (me == null) {
                    err = "请先登录";
                } else if ("unbind".equals(r.p("action"))) {
                    me.put("phone", "");
                    out.put("retmsg", "解绑成功");
                } else {
                    String phone = r.p("phone");
                    JSONObject other = userByPhone(phone);
                    if (!code(phone, r.p("pcode"))) {
                        err = "验证码错误";
                    } else if (other != null && other != me) {
                        err = "该手机号已被其他帐号绑定";
                    } else {
                        me.put("phone", phone);
                        smscodes.remove(phone);
                        out.put("retmsg", "绑定成功");
                    }
                }
                break;
            case "setpassword":
                if (me == null) {
                    err = "请先登录";
                } else if (!me.getString("password").equals(r.p("oldpassword"))) {
                    err = "原密码错误";
                } else if (r.p("newpassword").length() < 6 || !r.p("newpassword").equals(r.p("newpassword2"))) {
                    err = "两次输入的密码不一致";
                } else {
                    me.put("password", r.p("newpassword"));
                    out.put("retmsg", "succ");
                }
                out.put("Message", message("setpassword", err == null ? "succ" : err));
                break;
            default:
                err = "未知的操作";
        }
        out.put("retcode", err == null ? "0" : "1");
        if (err != null) {
            out.put("retmsg", err);
        }
        return out.toJSONString();
    }

    private boolean code(String phone, String code) {
        return !code.isEmpty() && code.equals(smscodes.get(phone));
    }

    private void login(Req r, JSONObject u, JSONObject out) {
        r.newSid = UUID.randomUUID().toString();
        sessions.put(r.newSid, u.getInteger("uid"));
        r.uid = u.getIntValue("uid");
        out.put("uid", u.getString("uid"));
        out.put("username", u.getString("username"));
    }

    private int session(Req r) {
        Integer uid = r.sid == null ? null : sessions.get(r.sid);
        return uid == null || !users.containsKey(uid) ? 0 : uid;
    }

    private JSONObject userByName(String name) {
        return userBy(x -> name.equals(x.getString("username")));
    }

    private JSONObject userByPhone(String phone) {
        return userBy(x -> phone.equals(x.getString("phone")));
    }

    private JSONObject userBy(Predicate<JSONObject> test) {
        for (JSONObject u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject message(String val, String str) {
        JSONObject m = new JSONObject(true);
        m.put("messageval", val);
        m.put("messagestr", str);
        return m;
    }

    // ------------------------------------------------------------------ api/mobile/index.php

    /** The answer being built: Variables and an optional Message. */
    private static class Out {
        final JSONObject v = new JSONObject(true);
        JSONObject m;

        Out msg(String val, String str) {
            m = message(val, str);
            return this;
        }
    }

    synchronized String api(Req r) {
        r.uid = session(r);
        Out o = new Out();
        JSONObject me = users.get(r.uid);
        o.v.put("member_uid", String.valueOf(r.uid));
        o.v.put("member_username", me == null ? "" : me.getString("username"));
        o.v.put("member_avatar", avatar(r, r.uid));
        o.v.put("formhash", me == null ? "" : hash(r.uid));
        String module = r.p("module");
        boolean guestOk = module.matches("homebanner|homearticle|forumnav|forumdisplay|toplist|hotthread|viewthread"
                + "|checkpost|search|groupnav|grouprecommend|mygroup|groupinfo|groupuser|friend|checknewpm|profile"
                + "|myreply|viewratings|qqlogin|wxlogin|wblogin");
        if (me == null && !guestOk) {
            o.msg("to_login//1", "请先登录后才能继续浏览");
            o.v.put("favid", "");
        } else {
            module(r, me, module, o);
        }
        JSONObject out = new JSONObject(true);
        out.put("Variables", o.v);
        if (o.m != null) {
            out.put("Message", o.m);
        }
        if (o.v.containsKey("data") && "myreply".equals(module)) {
            out.put("data", JSON.parse(o.v.getJSONArray("data").toJSONString())); // a copy: fastjson writes a shared one as $ref
        }
        return out.toJSONString();
    }

    private void module(Req r, JSONObject me, String module, Out o) {
        JSONObject v = o.v;
        JSONObject f = forums.get(r.i("fid", 0));
        JSONObject t = threads.get(r.i("tid", 0));
        switch (module) {
            case "homebanner": {
                JSONArray list = new JSONArray();
                for (Object tid : banner) {
                    JSONObject b = threads.get((Integer) tid);
                    if (b != null) {
                        JSONObject row = new JSONObject(true);
                        row.put("id", b.getString("tid"));
                        row.put("title", b.getString("subject"));
                        JSONArray pics = firstPost(b).getJSONArray("pics");
                        row.put("pic", pics.isEmpty() ? "" : pic(r, pics.getString(0)));
                        list.add(row);
                    }
                }
                v.put("diy_block_data", list);
                break;
            }
            case "homearticle": {
                String catid = r.p("catid");
                List<JSONObject> list = threadsWhere(x -> !isGroup(x) && visible(x)
                        && (catid.isEmpty() || catid.equals(forums.get(x.getInteger("fid")).getString("fup"))));
                list.sort(newest());
                int per = r.i("perpage", 10);
                List<JSONObject> rows = page(list, r.i("page", 1), per);
                JSONArray data = new JSONArray();
                for (JSONObject x : rows) {
                    JSONObject row = threadRow(r, x);
                    JSONArray pics = row.getJSONArray("attachment_urls");
                    row.put("pic", pics.isEmpty() ? "" : pics.getString(0));
                    data.add(row);
                }
                v.put("data", data);
                v.put("page", String.valueOf(r.i("page", 1)));
                v.put("needmore", r.i("page", 1) * per < list.size() ? "1" : "0");
                break;
            }
            case "forumnav": {
                String city = cityOf(r.p("district"));
                JSONArray list = new JSONArray();
                for (JSONObject c : categories) {
                    if (c.getBooleanValue("hidden")) {
                        continue;
                    }
                    JSONArray subs = new JSONArray();
                    for (JSONObject x : forums.values()) {
                        JSONArray only = x.getJSONArray("cities");
                        if (!isGroupForum(x) && c.getIntValue("fid") == x.getIntValue("fup")
                                && (only == null || city.isEmpty() || only.contains(city))) {
                            subs.add(forumRow(r, x));
                        }
                    }
                    JSONObject row = new JSONObject(true);
                    row.put("fid", c.getString("fid"));
                    row.put("name", c.getString("name"));
                    row.put("forums", subs);
                    list.add(row);
                }
                v.put("forums", list);
                break;
            }
            case "forumdisplay": {
                if (f == null) {
                    o.msg("forum_nonexistence", "抱歉，指定的版块不存在");
                    break;
                }
                String filter = r.p("filter");
                int typeid = r.i("typeid", 0);
                boolean digest = "1".equals(r.p("digest")) || "digest".equals(filter);
                List<JSONObject> list = threadsWhere(x -> x.getIntValue("fid") == f.getIntValue("fid") && visible(x)
                        && x.getIntValue("displayorder") == 0
                        && (!digest || x.getIntValue("digest") > 0)
                        && (!"typeid".equals(filter) || typeid == 0 || x.getIntValue("typeid") == typeid));
                list.sort(order(r.p("orderby")));
                v.put("forum", forumInfo(r, f));
                v.put("forum_threadlist", threadRows(r, page(list, r.i("page", 1), 10)));
                JSONObject types = new JSONObject(true);
                JSONArray tl = new JSONArray();
                if (f.containsKey("types")) {
                    for (Object p : f.getJSONArray("types")) {
                        JSONArray pair = (JSONArray) p;
                        JSONObject ty = new JSONObject(true);
                        ty.put("typeid", pair.getString(0));
                        ty.put("typename", pair.getString(1));
                        tl.add(ty);
                    }
                }
                types.put("types", tl);
                v.put("threadtypes", types);
                JSONObject activity = new JSONObject();
                activity.put("allowpostactivity", "1");
                v.put("activity_config", activity);
                v.put("page", String.valueOf(r.i("page", 1)));
                break;
            }
            case "toplist": {
                if (f == null) {
                    o.msg("forum_nonexistence", "抱歉，指定的版块不存在");
                    break;
                }
                boolean pinned = r.p("filter").isEmpty();
                List<JSONObject> list = threadsWhere(x -> x.getIntValue("fid") == f.getIntValue("fid") && visible(x)
                        && (!pinned || x.getIntValue("displayorder") > 0));
                list.sort(order(r.p("orderby")));
                v.put("forum", forumInfo(r, f));
                v.put("forum_threadlist", threadRows(r, page(list, 1, 6)));
                break;
            }
            case "hotthread": {
                List<JSONObject> list = threadsWhere(x -> !isGroup(x) && visible(x));
                list.sort("new".equals(r.p("type")) ? newest() : order("heats"));
                v.put("data", threadRows(r, page(list, 1, 10)));
                break;
            }
            case "viewthread":
                viewthread(r, t, o);
                break;
            case "checkpost": {
                JSONObject perm = new JSONObject(true);
                boolean may = me != null && f != null && mayPost(f, r.uid);
                perm.put("allowpost", may ? "1" : "0");
                perm.put("allowreply", may ? "1" : "0");
                perm.put("uploadhash", me == null ? "" : hash(r.uid));
                v.put("auth", me == null ? "" : hash(r.uid));
                v.put("allowperm", perm);
                break;
            }
            case "forumupload": {
                byte[] file = r.files.get("Filedata");
                if (!hash(r.uid).equals(r.p("hash"))) {
                    v.put("code", "2");
                    v.put("message", "上传验证失败");
                } else if (file == null || file.length == 0) {
                    v.put("code", "1");
                    v.put("message", "文件为空");
                } else {
                    int aid = ++nextId;
                    uploads.put(aid, file);
                    uploadOwner.put(aid, r.uid);
                    JSONObject ret = new JSONObject();
                    ret.put("aId", String.valueOf(aid));
                    v.put("code", "0");
                    v.put("message", "");
                    v.put("ret", ret);
                }
                break;
            }
            case "sendreply": {
                if (t == null || !visible(t)) {
                    o.msg("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
                } else if (r.p("message").isEmpty()) {
                    o.msg("post_sm_isnull", "抱歉，您尚未输入标题或内容");
                } else if (!mayPost(forums.get(t.getInteger("fid")), r.uid)) {
                    o.msg("group_nopermission", "抱歉，您不是该晒晒的成员");
                } else {
                    JSONArray pictures = uploaded(r);
                    JSONObject post = addPost(t, r.uid, r.p("message"), pictures, System.currentTimeMillis() / 1000, false);
                    if (!r.p("reppid").isEmpty()) {
                        JSONObject q = new JSONObject();
                        q.put("author", r.p("repauthor"));
                        q.put("dateline", r.p("repdateline"));
                        q.put("message", r.p("repmessage"));
                        post.put("quote", q);
                    }
                    credit(r.uid, 1);
                    v.put("tid", t.getString("tid"));
                    v.put("pid", post.getString("pid"));
                    o.msg("post_reply_succeed", REPLY_SUCCEED);
                }
                break;
            }
            case "newthread": {
                if (f == null) {
                    o.msg("forum_nonexistence", "抱歉，指定的版块不存在");
                } else if (r.p("subject").isEmpty() || r.p("message").isEmpty()) {
                    o.msg("post_sm_isnull", "抱歉，您尚未输入标题或内容");
                } else if (!mayPost(f, r.uid)) {
                    o.msg("group_nopermission", "抱歉，您不是该晒晒的成员");
                } else {
                    JSONArray pictures = uploaded(r);
                    long at = System.currentTimeMillis() / 1000;
                    JSONObject nt = new JSONObject();
                    nt.put("tid", ++nextId);
                    nt.put("fid", f.getInteger("fid"));
                    nt.put("author", r.uid);
                    nt.put("subject", r.p("subject"));
                    nt.put("message", r.p("message"));
                    nt.put("pics", pictures);
                    nt.put("typeid", r.i("typeid", 0));
                    nt.put("views", 0);
                    nt.put("dateline", at);
                    nt.put("lastpost", at);
                    threads.put(nt.getInteger("tid"), nt);
                    addPost(nt, r.uid, r.p("message"), pictures, at, true);
                    credit(r.uid, 2);
                    v.put("tid", nt.getString("tid"));
                    o.msg("post_newthread_succeed", "非常感谢，您的帖子已经发布");
                }
                break;
            }
            case "recommend":
                if (t == null) {
                    o.msg("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
                } else if (t.getIntValue("author") == r.uid) {
                    o.msg("recommend_self_disallow", "抱歉，您不能评价自己的帖子");
                } else if (list(t, "recommend").contains(r.uid)) {
                    o.msg("recommend_duplicate", "抱歉，您已评价过本主题");
                } else {
                    list(t, "recommend").add(r.uid);
                    o.msg("recommend_succeed", "感谢您的参与，现在将转入评价前页面");
                }
                break;
            case "support": {
                JSONObject post = post(r.i("pid", 0));
                if (post == null) {
                    o.msg("post_nonexistence", "抱歉，指定的帖子不存在");
                } else if (post.getJSONArray("support").contains(r.uid)) {
                    o.msg("support_duplicate", "您已经对此回帖投过票了");
                } else {
                    post.getJSONArray("support").add(r.uid);
                    o.msg("support_succeed", "投票成功");
                }
                break;
            }
            case "checkrate":
            case "rate": {
                JSONObject post = post(r.i("pid", 0));
                int score = r.i("score2", 0);
                if (post == null) {
                    o.msg("post_nonexistence", "抱歉，指定的帖子不存在");
                } else if (post.getIntValue("authorid") == r.uid) {
                    o.msg("thread_rate_member_invalid", "抱歉，您不能给自己的帖子评分");
                } else if (rated(post, r.uid)) {
                    o.msg("thread_rate_duplicate", "抱歉，您不能对同一个帖子重复评分");
                } else if ("rate".equals(module) && (score < 1 || score > 10)) {
                    o.msg("thread_rate_range_invalid", "抱歉，评分只能在1到10之间");
                } else if ("rate".equals(module)) {
                    JSONObject rating = new JSONObject(true);
                    rating.put("uid", r.uid);
                    rating.put("username", me.getString("username"));
                    rating.put("reason", r.p("reason"));
                    rating.put("score", "+" + score);
                    post.getJSONArray("ratings").add(rating);
                    JSONArray ext = users.get(post.getInteger("authorid")).getJSONArray("extcredits");
                    ext.set(1, ext.getIntValue(1) + score);
                    o.msg("thread_rate_succeed", "感谢您的参与，现在将转入评分前页面");
                }
                break;
            }
            case "viewratings": {
                JSONObject post = post(r.i("pid", 0));
                JSONArray list = new JSONArray();
                if (post != null) {
                    for (Object x : post.getJSONArray("ratings")) {
                        JSONObject row = new JSONObject(true);
                        row.putAll((JSONObject) x);
                        list.add(row);
                    }
                }
                v.put("list", list);
                break;
            }
            case "report":
                if (t == null || !r.p("pid").isEmpty() && post(r.i("pid", 0)) == null) {
                    o.msg("report_nonexistence", "抱歉，举报的内容不存在");
                } else if (reports.stream().anyMatch(x -> x.getIntValue("uid") == r.uid
                        && r.p("tid").equals(x.getString("tid")) && r.p("pid").equals(x.getString("pid")))) {
                    o.msg("report_duplicate", "您已经举报过了，请等待管理员处理");
                } else {
                    JSONObject rep = new JSONObject(true);
                    rep.putAll(r.p);
                    rep.put("pid", r.p("pid"));
                    rep.put("uid", r.uid);
                    reports.add(rep);
                    o.msg("report_succeed", "举报成功");
                }
                break;
            case "topicadmin":
                if (t == null || f == null || t.getIntValue("fid") != f.getIntValue("fid")) {
                    v.put("show_message", "抱歉，指定的主题不存在");
                } else if (!moderates(f, r.uid)) {
                    v.put("show_message", "抱歉，您没有权限进行此操作");
                } else if ("stick".equals(r.p("action"))) {
                    t.put("displayorder", Math.max(1, r.i("sticklevel", 1)));
                    v.put("show_message", "置顶成功");
                } else {
                    t.put("displayorder", -1);
                    v.put("show_message", "删除成功");
                }
                o.msg("admin_succeed", v.getString("show_message"));
                break;
            case "favthread":
            case "favforum": {
                String idtype = "favthread".equals(module) ? "tid" : "fid";
                int id = r.i("id", 0);
                if ("tid".equals(idtype) ? threads.get(id) == null : forums.get(id) == null) {
                    o.msg("favorite_does_not_exist", "抱歉，您要收藏的信息不存在");
                    v.put("favid", "");
                    break;
                }
                for (JSONObject fav : favorites) {
                    if (fav.getIntValue("uid") == r.uid && idtype.equals(fav.getString("idtype")) && fav.getIntValue("id") == id) {
                        o.msg("favorite_repeat", "抱歉，您已收藏，请勿重复收藏");
                        v.put("favid", fav.getString("favid"));
                    }
                }
                if (o.m == null) {
                    JSONObject fav = new JSONObject();
                    fav.put("favid", ++nextId);
                    fav.put("uid", r.uid);
                    fav.put("idtype", idtype);
                    fav.put("id", id);
                    fav.put("dateline", System.currentTimeMillis() / 1000);
                    favorites.add(fav);
                    v.put("favid", fav.getString("favid"));
                    o.msg("favorite_do_success", "信息收藏成功");
                }
                break;
            }
            case "delfav":
                if (favorites.removeIf(x -> x.getIntValue("favid") == r.i("favid", 0) && x.getIntValue("uid") == r.uid)) {
                    o.msg("do_success", "操作成功");
                } else {
                    o.msg("favorite_does_not_exist", "抱歉，收藏不存在");
                }
                break;
            case "myfavthread": {
                List<JSONObject> mine = favorites.stream()
                        .filter(x -> x.getIntValue("uid") == r.uid && "tid".equals(x.getString("idtype")))
                        .collect(Collectors.toList());
                Collections.reverse(mine);
                JSONArray list = new JSONArray();
                for (JSONObject fav : page(mine, r.i("page", 1), 20)) {
                    JSONObject x = threads.get(fav.getInteger("id"));
                    JSONObject row = new JSONObject(true);
                    row.put("favid", fav.getString("favid"));
                    row.put("id", fav.getString("id"));
                    row.put("idtype", "tid");
                    row.put("title", x.getString("subject"));
                    row.put("author", name(x.getIntValue("author")));
                    row.put("dateline", date(fav.getLongValue("dateline")));
                    row.put("replies", String.valueOf(replies(x)));
                    list.add(row);
                }
                v.put("list", list);
                v.put("count", String.valueOf(mine.size()));
                v.put("perpage", "20");
                break;
            }
            case "myfavforum": {
                JSONArray list = new JSONArray();
                for (JSONObject fav : favorites) {
                    if (fav.getIntValue("uid") == r.uid && "fid".equals(fav.getString("idtype"))) {
                        JSONObject row = forumRow(r, forums.get(fav.getInteger("id")));
                        row.put("favid", fav.getString("favid"));
                        row.put("id", fav.getString("id"));
                        row.put("title", row.remove("name"));
                        list.add(0, row);
                    }
                }
                v.put("list", list);
                v.put("count", String.valueOf(list.size()));
                break;
            }
            case "mythread": {
                int uid = r.i("uid", r.uid);
                List<JSONObject> mine = threadsWhere(x -> x.getIntValue("author") == uid);
                mine.sort(newest());
                v.put("data", threadRows(r, page(mine, r.i("page", 1), 10)));
                break;
            }
            case "myreply": {
                int uid = r.i("uid", r.uid);
                List<JSONObject> replied = new ArrayList<>();
                for (JSONObject x : threads.values()) {
                    if (visible(x) && posts.stream().anyMatch(p -> p.getIntValue("tid") == x.getIntValue("tid")
                            && !p.getBooleanValue("first") && p.getIntValue("authorid") == uid)) {
                        replied.add(x);
                    }
                }
                replied.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("lastpost")).reversed());
                JSONArray data = new JSONArray();
                for (JSONObject x : page(replied, r.i("page", 1), 10)) {
                    JSONObject row = threadRow(r, x);
                    JSONArray details = new JSONArray();
                    for (JSONObject p : postsOf(x)) {
                        if (!p.getBooleanValue("first") && p.getIntValue("authorid") == uid) {
                            JSONObject d = new JSONObject(true);
                            d.put("pid", p.getString("pid"));
                            d.put("message", p.getString("message"));
                            d.put("dateline", date(p.getLongValue("dateline")));
                            details.add(d);
                        }
                    }
                    row.put("details", details);
                    data.add(row);
                }
                v.put("data", data);
                break;
            }
            case "profile": {
                JSONObject u = users.get(r.i("uid", r.uid));
                if (u == null) {
                    o.msg("to_login//1", "请先登录后才能继续浏览");
                    break;
                }
                JSONObject space = new JSONObject(true);
                space.put("uid", u.getString("uid"));
                space.put("username", u.getString("username"));
                space.put("groupname", u.getString("groupname"));
                space.put("credits", u.getString("credits"));
                JSONArray ext = new JSONArray();
                String[] titles = {"威望", "金币", "贡献"};
                for (int i = 0; i < 3; i++) {
                    JSONObject c = new JSONObject(true);
                    c.put("title", titles[i]);
                    c.put("value", u.getJSONArray("extcredits").getString(i));
                    ext.add(c);
                }
                space.put("extcredits", ext);
                space.put("avatar", avatar(r, u.getIntValue("uid")));
                v.put("space", space);
                break;
            }
            case "search":
                search(r, o);
                break;
            case "friend": {
                JSONObject u = users.get(r.i("uid", r.uid));
                JSONArray list = new JSONArray();
                if (u != null && u.containsKey("friends")) {
                    for (Object uid : u.getJSONArray("friends")) {
                        list.add(userRow(r, users.get((Integer) uid)));
                    }
                }
                v.put("list", list);
                v.put("count", String.valueOf(list.size()));
                v.put("need_more", "0");
                break;
            }
            case "newfriend": {
                JSONArray list = new JSONArray();
                for (JSONObject q : friendRequests) {
                    if (q.getIntValue("touid") == r.uid) {
                        list.add(userRow(r, users.get(q.getInteger("fromuid"))));
                    }
                }
                v.put("list", list);
                v.put("count", String.valueOf(list.size()));
                v.put("need_more", "0");
                break;
            }
            case "checknewpm":
                v.put("newpm", String.valueOf(pms.stream().filter(x -> x.getIntValue("touid") == r.uid).count()));
                break;
            case "qqlogin":
            case "wxlogin":
            case "wblogin": {
                String platform = module.startsWith("qq") ? "qq" : module.startsWith("wx") ? "wechat" : "weibo";
                JSONObject u = userBy(x -> x.getJSONObject("oauth") != null && x.getJSONObject("oauth").getJSONObject(platform) != null
                        && r.p("openid").equals(x.getJSONObject("oauth").getJSONObject(platform).getString("openid"))
                        && r.p("token").equals(x.getJSONObject("oauth").getJSONObject(platform).getString("token")));
                if (u == null) {
                    v.put("messageval", "login_invalid");
                    v.put("show_message", "授权已失效，请重新登录");
                    o.msg("login_invalid", "授权已失效，请重新登录");
                } else {
                    login(r, u, new JSONObject());
                    v.put("member_uid", u.getString("uid"));
                    v.put("member_username", u.getString("username"));
                    v.put("member_avatar", avatar(r, u.getIntValue("uid")));
                    v.put("messageval", "login_succeed");
                    v.put("show_message", "登录成功");
                    o.msg("login_succeed", "欢迎您回来，" + u.getString("username"));
                }
                break;
            }
            default:
                if (!groupModule(r, me, module, f, o)) {
                    o.msg("module_not_exists", "抱歉，该功能不存在");
                }
        }
    }

    private void viewthread(Req r, JSONObject t, Out o) {
        JSONObject v = o.v;
        if (t == null || !visible(t)) {
            o.msg("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
            v.put("totalpage", "0");
            v.put("postlist", new JSONArray());
            v.put("recommendlist", new JSONArray());
            return;
        }
        List<JSONObject> all = postsOf(t);
        JSONObject first = all.remove(0);
        if ("1".equals(r.p("ordertype"))) {
            Collections.reverse(all);
        }
        all.add(0, first);
        int authorid = r.i("authorid", 0);
        if (authorid > 0) {
            all.removeIf(p -> p.getIntValue("authorid") != authorid);
        }
        int ppp = r.i("ppp", 10);
        int page = r.i("page", 1);
        if (page == 1) {
            t.put("views", t.getIntValue("views") + 1);
        }
        JSONObject f = forums.get(t.getInteger("fid"));
        v.put("fid", t.getString("fid"));
        v.put("forum_name", f.getString("name"));
        v.put("totalpage", String.valueOf(Math.max(1, (all.size() + ppp - 1) / ppp)));
        v.put("page", String.valueOf(page));
        v.put("ppp", String.valueOf(ppp));
        JSONObject thread = new JSONObject(true);
        thread.put("tid", t.getString("tid"));
        thread.put("fid", t.getString("fid"));
        thread.put("subject", t.getString("subject"));
        thread.put("author", name(t.getIntValue("author")));
        thread.put("authorid", t.getString("author"));
        thread.put("dateline", date(t.getLongValue("dateline")));
        thread.put("views", t.getString("views"));
        thread.put("replies", String.valueOf(replies(t)));
        thread.put("favtimes", String.valueOf(favorites.stream()
                .filter(x -> "tid".equals(x.getString("idtype")) && x.getIntValue("id") == t.getIntValue("tid")).count()));
        thread.put("recommend_add", String.valueOf(list(t, "recommend").size()));
        thread.put("share_url", r.site + "forum.php?mod=viewthread&tid=" + t.getString("tid"));
        v.put("thread", thread);
        JSONArray likers = new JSONArray();
        for (Object uid : list(t, "recommend")) {
            JSONObject l = new JSONObject(true);
            l.put("uid", String.valueOf(uid));
            l.put("username", name((Integer) uid));
            likers.add(l);
        }
        v.put("recommendlist", likers);
        JSONArray rows = new JSONArray();
        for (JSONObject p : page(all, page, ppp)) {
            JSONObject row = new JSONObject(true);
            int author = p.getIntValue("authorid");
            row.put("pid", p.getString("pid"));
            row.put("tid", p.getString("tid"));
            row.put("first", p.getBooleanValue("first") ? "1" : "0");
            row.put("author", name(author));
            row.put("authorid", String.valueOf(author));
            row.put("username", name(author));
            row.put("avatar", avatar(r, author));
            row.put("authortitle", users.get(author).getString("groupname"));
            row.put("dateline", date(p.getLongValue("dateline")));
            row.put("message", html(r, p));
            row.put("recommended", list(t, "recommend").contains(r.uid) ? "1" : "0");
            row.put("support", String.valueOf(p.getJSONArray("support").size()));
            row.put("enable_support", p.getJSONArray("support").contains(r.uid) ? "2" : "1");
            rows.add(row);
        }
        v.put("postlist", rows);
    }

    private void search(Req r, Out o) {
        JSONObject v = o.v;
        String kw = r.p("keyword");
        int page = r.i("page", 1);
        int fid = r.i("fid", 0);
        switch (r.p("type")) {
            case "postSearch": {
                List<JSONObject> hits = threadsWhere(x -> visible(x) && !kw.isEmpty() && (fid == 0 || x.getIntValue("fid") == fid)
                        && (x.getString("subject").contains(kw) || firstPost(x).getString("message").contains(kw)));
                hits.sort(newest());
                JSONArray list = new JSONArray();
                for (JSONObject x : page(hits, page, 10)) {
                    JSONObject row = threadRow(r, x);
                    row.put("forumname", row.getString("forum_name"));
                    list.add(row);
                }
                v.put("thread_list", list);
                break;
            }
            case "userSearch": {
                JSONArray list = new JSONArray();
                for (JSONObject u : users.values()) {
                    if (!kw.isEmpty() && u.getString("username").contains(kw)) {
                        list.add(userRow(r, u));
                    }
                }
                v.put("user_list", list);
                break;
            }
            case "groupSearch":
            case "forumSearch": {
                boolean groups = "groupSearch".equals(r.p("type"));
                List<JSONObject> hits = forums.values().stream()
                        .filter(x -> isGroupForum(x) == groups && !kw.isEmpty() && x.getString("name").contains(kw))
                        .collect(Collectors.toList());
                JSONArray list = new JSONArray();
                for (JSONObject x : page(hits, page, 10)) {
                    list.add(forumRow(r, x));
                }
                v.put(groups ? "group_list" : "forum_list", list);
                break;
            }
            case "groupUserSearch": {
                JSONObject g = forums.get(fid);
                v.put("ismoderator", g != null && moderates(g, r.uid) ? "1" : "0");
                v.put("users", g == null ? new JSONArray() : members(r, g, kw));
                break;
            }
            default:
                o.msg("search_invalid", "抱歉，搜索类型不正确");
        }
    }

    /** The circle modules. */
    private boolean groupModule(Req r, JSONObject me, String module, JSONObject g, Out o) {
        JSONObject v = o.v;
        boolean isGroup = g != null && isGroupForum(g);
        switch (module) {
            case "groupnav": {
                String district = r.p("district");
                String city = cityOf(district);
                int uid = r.i("uid", 0);
                List<JSONObject> list = forums.values().stream()
                        .filter(x -> isGroupForum(x) && r.p("fup").equals(x.getString("fup"))
                                && (city.isEmpty() || city.equals(cityOf(x.getString("district")))))
                        .collect(Collectors.toList());
                JSONArray groups = new JSONArray();
                for (JSONObject x : page(list, r.i("page", 1), 10)) {
                    JSONObject row = forumRow(r, x);
                    row.put("description", x.getString("description"));
                    row.put("membernum", String.valueOf(memberCount(x)));
                    row.put("joined", level(x, uid) > 0 ? "1" : "0");
                    groups.add(row);
                }
                v.put("groups", groups);
                return true;
            }
            case "grouprecommend": {
                List<JSONObject> list = forums.values().stream().filter(Forum::isGroupForum).collect(Collectors.toList());
                list.sort(Comparator.comparingInt(x -> -memberCount(x)));
                JSONObject rec = new JSONObject(true);
                for (JSONObject x : page(list, 1, 10)) {
                    JSONObject row = new JSONObject(true);
                    row.put("fid", x.getString("fid"));
                    row.put("name", x.getString("name"));
                    row.put("description", x.getString("description"));
                    row.put("icon", groupIcon(x));
                    rec.put(x.getString("fid"), row);
                }
                v.put("group_recommend", rec);
                return true;
            }
            case "mygroup": {
                int uid = r.i("uid", r.uid);
                JSONArray subs = new JSONArray();
                for (JSONObject x : forums.values()) {
                    if (isGroupForum(x) && level(x, uid) > 0) {
                        JSONObject row = new JSONObject(true);
                        row.put("fid", x.getString("fid"));
                        row.put("name", x.getString("name"));
                        row.put("description", x.getString("description"));
                        row.put("icon", r.site + groupIcon(x));
                        row.put("foundername", name(x.getIntValue("founder")));
                        subs.add(row);
                    }
                }
                v.put("subs", subs);
                return true;
            }
            case "groupinfo": {
                if (!isGroup) {
                    o.msg("group_nonexistence", "抱歉，该晒晒不存在");
                    v.put("group_new_info", new JSONObject());
                    return true;
                }
                JSONObject info = new JSONObject(true);
                info.put("fid", g.getString("fid"));
                info.put("name", g.getString("name"));
                info.put("icon", r.site + groupIcon(g));
                info.put("description", g.getString("description"));
                info.put("fup", g.getString("fup"));
                info.put("district_ename", g.getString("district"));
                v.put("group_new_info", info);
                return true;
            }
            case "groupuser":
                v.put("ismoderator", isGroup && moderates(g, r.uid) ? "1" : "0");
                v.put("users", isGroup ? members(r, g, "") : new JSONArray());
                return true;
            case "joingroup":
                if (!isGroup) {
                    o.msg("group_nonexistence", "抱歉，该晒晒不存在");
                } else if (level(g, r.uid) > 0) {
                    o.msg("group_has_joined", "您已经是该晒晒的成员了");
                } else {
                    g.getJSONObject("members").put(String.valueOf(r.uid), 4);
                    o.msg("group_join_succeed", "您已加入" + g.getString("name"));
                }
                return true;
            case "outgroup":
                if (!isGroup || level(g, r.uid) == 0) {
                    o.msg("group_not_member", "您不是该晒晒的成员");
                } else if (g.getIntValue("founder") == r.uid) {
                    o.msg("group_exit_founder", "晒主无法退出自己创建的晒晒");
                } else {
                    g.getJSONObject("members").remove(String.valueOf(r.uid));
                    o.msg("group_exit_succeed", "您已退出该晒晒");
                }
                return true;
            case "addgroup":
            case "changegroup": {
                boolean add = "addgroup".equals(module);
                String name = r.p("name");
                int parent = r.i("parentid", 0);
                JSONObject same = forums.values().stream().filter(x -> name.equals(x.getString("name"))).findFirst().orElse(null);
                if (!add && (!isGroup || g.getIntValue("founder") != r.uid && level(g, r.uid) != 2)) {
                    o.msg("group_nopermission", "抱歉，您没有权限设置该晒晒 ");
                } else if (name.isEmpty() || name.length() > 20) {
                    o.msg("group_name_invalid", "晒晒名称不能为空且不能超过20个字 ");
                } else if (same != null && same != g) {
                    o.msg("group_name_exist", "该晒晒名称已经存在 ");
                } else if (parent < 3 || parent > 8) {
                    o.msg("group_category_invalid", "请选择晒晒分类 ");
                } else {
                    JSONObject x = add ? new JSONObject() : g;
                    if (add) {
                        x.put("fid", ++nextId);
                        x.put("group", true);
                        x.put("founder", r.uid);
                        x.put("members", new JSONObject());
                        forums.put(x.getInteger("fid"), x);
                    }
                    x.put("name", name);
                    x.put("fup", parent);
                    x.put("description", r.p("descriptionnew"));
                    if (add || !r.p("district").isEmpty()) {
                        x.put("district", r.p("district"));
                    }
                    byte[] icon = r.files.get("iconnew");
                    if (icon != null && icon.length > 0) {
                        int aid = ++nextId;
                        uploads.put(aid, icon);
                        x.put("icon", "upload" + aid + ".png");
                    }
                    v.put("fid", x.getString("fid"));
                    o.msg(add ? "group_create_succeed" : "group_setup_succeed", add ? "晒晒建立成功 " : "晒晒设置成功 ");
                }
                return true;
            }
            case "managegroupuser": {
                int target = r.i("targetlevel", 0);
                int uid = r.i("uid", 0);
                if (!isGroup || !moderates(g, r.uid)) {
                    o.msg("group_nopermission", "抱歉，您没有权限管理成员");
                } else if (level(g, uid) == 0 || level(g, uid) == 1 || target < 2 || target > 5) {
                    o.msg("group_member_invalid", "抱歉，不能这样管理该成员");
                } else {
                    if (target == 5) {
                        g.getJSONObject("members").remove(String.valueOf(uid));
                    } else {
                        g.getJSONObject("members").put(String.valueOf(uid), target);
                    }
                    o.msg("group_member_succeed", "操作成功");
                }
                return true;
            }
            default:
                return false;
        }
    }

    // ------------------------------------------------------------------ rows and rules

    private JSONArray members(Req r, JSONObject g, String kw) {
        JSONArray users = new JSONArray();
        List<Integer> uids = new ArrayList<>();
        uids.add(g.getIntValue("founder"));
        for (String k : g.getJSONObject("members").keySet()) {
            uids.add(Integer.parseInt(k));
        }
        uids.sort(Comparator.comparingInt((Integer u) -> level(g, u)));
        for (int uid : uids) {
            if (name(uid).contains(kw)) {
                JSONObject row = userRow(r, this.users.get(uid));
                row.put("level", String.valueOf(level(g, uid)));
                users.add(row);
            }
        }
        return users;
    }

    private JSONObject userRow(Req r, JSONObject u) {
        JSONObject row = new JSONObject(true);
        row.put("uid", u.getString("uid"));
        row.put("username", u.getString("username"));
        row.put("avatar", avatar(r, u.getIntValue("uid")));
        row.put("groupname", u.getString("groupname"));
        return row;
    }

    private JSONObject forumRow(Req r, JSONObject f) {
        JSONObject row = new JSONObject(true);
        row.put("fid", f.getString("fid"));
        row.put("name", f.getString("name"));
        row.put("icon", r.site + (isGroupForum(f) ? groupIcon(f) : "data/attachment/forum/forum.png"));
        List<JSONObject> list = threadsWhere(x -> x.getIntValue("fid") == f.getIntValue("fid") && visible(x));
        row.put("threads", String.valueOf(list.size()));
        row.put("posts", String.valueOf(list.stream().mapToInt(x -> replies(x) + 1).sum()));
        return row;
    }

    private JSONObject forumInfo(Req r, JSONObject f) {
        JSONObject forum = forumRow(r, f);
        forum.put("fup", f.getString("fup"));
        forum.put("description", f.getString("description"));
        if (isGroupForum(f)) {
            forum.put("membernum", String.valueOf(memberCount(f)));
            JSONObject gu = new JSONObject(true);
            gu.put("uid", f.getString("founder"));
            gu.put("username", name(f.getIntValue("founder")));
            gu.put("joined", level(f, r.uid) > 0 ? "1" : "0");
            forum.put("groupuser", gu);
        } else if (f.containsKey("moderators")) {
            JSONArray mods = new JSONArray();
            for (Object uid : f.getJSONArray("moderators")) {
                JSONObject m = new JSONObject(true);
                m.put("uid", String.valueOf(uid));
                m.put("username", name((Integer) uid));
                mods.add(m);
            }
            forum.put("moderators", mods);
        }
        return forum;
    }

    private JSONArray threadRows(Req r, List<JSONObject> list) {
        JSONArray rows = new JSONArray();
        for (JSONObject x : list) {
            rows.add(threadRow(r, x));
        }
        return rows;
    }

    private JSONObject threadRow(Req r, JSONObject t) {
        JSONObject f = forums.get(t.getInteger("fid"));
        JSONObject first = firstPost(t);
        JSONObject row = new JSONObject(true);
        int author = t.getIntValue("author");
        row.put("tid", t.getString("tid"));
        row.put("fid", t.getString("fid"));
        row.put("subject", t.getString("subject"));
        row.put("author", name(author));
        row.put("authorid", String.valueOf(author));
        row.put("avatar", avatar(r, author));
        row.put("dateline", date(t.getLongValue("dateline")));
        row.put("lastpost", date(t.getLongValue("lastpost")));
        String text = first.getString("message");
        row.put("message_abstract", text.length() > 60 ? text.substring(0, 60) : text);
        row.put("replies", String.valueOf(replies(t)));
        row.put("views", t.getString("views"));
        row.put("heats", String.valueOf(heats(t)));
        JSONArray urls = new JSONArray();
        for (Object p : first.getJSONArray("pics")) {
            urls.add(pic(r, (String) p));
        }
        row.put("attachment_urls", urls);
        row.put("forum_name", f.getString("name"));
        row.put("typeid", String.valueOf(t.getIntValue("typeid")));
        row.put("typename", typename(f, t.getIntValue("typeid")));
        row.put("displayorder", String.valueOf(t.getIntValue("displayorder")));
        row.put("digest", String.valueOf(t.getIntValue("digest")));
        return row;
    }

    private String html(Req r, JSONObject p) {
        StringBuilder b = new StringBuilder();
        JSONObject q = p.getJSONObject("quote");
        if (q != null) {
            b.append("<div class=\"quote\"><blockquote>").append(escape(q.getString("author"))).append(" 发表于 ")
                    .append(escape(q.getString("dateline"))).append("<br />").append(escape(q.getString("message")))
                    .append("</blockquote></div>");
        }
        b.append(escape(p.getString("message")).replace("\n", "<br />"));
        for (Object name : p.getJSONArray("pics")) {
            b.append("<br /><img src=\"").append(pic(r, (String) name)).append("\" />");
        }
        return b.toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String typename(JSONObject f, int typeid) {
        if (f.containsKey("types")) {
            for (Object p : f.getJSONArray("types")) {
                if (((JSONArray) p).getIntValue(0) == typeid) {
                    return ((JSONArray) p).getString(1);
                }
            }
        }
        return "";
    }

    private static String groupIcon(JSONObject g) {
        return "data/attachment/group/" + (g.containsKey("icon") ? g.getString("icon") : "group.png");
    }

    private List<JSONObject> threadsWhere(Predicate<JSONObject> test) {
        return threads.values().stream().filter(test).collect(Collectors.toList());
    }

    private List<JSONObject> postsOf(JSONObject t) {
        return posts.stream().filter(p -> p.getIntValue("tid") == t.getIntValue("tid")).collect(Collectors.toList());
    }

    private JSONObject firstPost(JSONObject t) {
        return postsOf(t).get(0);
    }

    private JSONObject post(int pid) {
        return posts.stream().filter(p -> p.getIntValue("pid") == pid).findFirst().orElse(null);
    }

    private int replies(JSONObject t) {
        return postsOf(t).size() - 1;
    }

    private int heats(JSONObject t) {
        return t.getIntValue("views") + 10 * replies(t) + 5 * list(t, "recommend").size();
    }

    private static JSONArray list(JSONObject o, String key) {
        if (!o.containsKey(key)) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    private boolean rated(JSONObject post, int uid) {
        return post.getJSONArray("ratings").stream().anyMatch(x -> ((JSONObject) x).getIntValue("uid") == uid);
    }

    private static boolean visible(JSONObject t) {
        return t.getIntValue("displayorder") >= 0;
    }

    private boolean isGroup(JSONObject t) {
        return isGroupForum(forums.get(t.getInteger("fid")));
    }

    private static boolean isGroupForum(JSONObject f) {
        return f != null && f.getBooleanValue("group");
    }

    /** 1 founder, 2 vice, 3 star, 4 member, 0 not a member. */
    private static int level(JSONObject g, int uid) {
        if (uid == 0 || !isGroupForum(g)) {
            return 0;
        }
        if (g.getIntValue("founder") == uid) {
            return 1;
        }
        Integer level = g.getJSONObject("members").getInteger(String.valueOf(uid));
        return level == null ? 0 : level;
    }

    /** Anyone may post in a forum; in a circle only its members. */
    private static boolean mayPost(JSONObject f, int uid) {
        return !isGroupForum(f) || level(f, uid) > 0;
    }

    private static int memberCount(JSONObject g) {
        return 1 + g.getJSONObject("members").size();
    }

    private static boolean moderates(JSONObject f, int uid) {
        if (isGroupForum(f)) {
            int level = level(f, uid);
            return level == 1 || level == 2;
        }
        return uid != 0 && f.containsKey("moderators") && f.getJSONArray("moderators").contains(uid);
    }

    /** The city code of a city or district code; "" for "" and for the whole region. */
    private String cityOf(String code) {
        if (code == null || "beibuwan".equals(code)) {
            return "";
        }
        if (code.isEmpty() || cities.containsKey(code)) {
            return code;
        }
        for (String city : cities.keySet()) {
            if (cities.getJSONArray(city).contains(code)) {
                return city;
            }
        }
        return code;
    }

    private String name(int uid) {
        JSONObject u = users.get(uid);
        return u == null ? "" : u.getString("username");
    }

    /** The pictures of {@code attachnew} that this user uploaded. */
    private JSONArray uploaded(Req r) {
        JSONArray pictures = new JSONArray();
        for (String aid : r.p("attachnew").split(",")) {
            if (aid.matches("\\d+") && Integer.valueOf(r.uid).equals(uploadOwner.get(Integer.parseInt(aid)))) {
                pictures.add("upload" + aid + ".png");
            }
        }
        return pictures;
    }

    private void credit(int uid, int amount) {
        JSONObject u = users.get(uid);
        u.put("credits", u.getIntValue("credits") + amount);
    }

    private static String hash(int uid) {
        return Integer.toHexString(("forum-" + uid).hashCode());
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparingLong((JSONObject x) -> x.getLongValue("dateline")).reversed();
    }

    private Comparator<JSONObject> order(String orderby) {
        if ("heats".equals(orderby)) {
            return Comparator.comparingInt((JSONObject x) -> heats(x)).reversed();
        }
        if ("lastpost".equals(orderby)) {
            return Comparator.comparingLong((JSONObject x) -> x.getLongValue("lastpost")).reversed();
        }
        return Comparator.comparingInt((JSONObject x) -> -x.getIntValue("displayorder")).thenComparing(newest());
    }

    private static <T> List<T> page(List<T> list, int page, int per) {
        int from = Math.max(0, (page - 1) * per);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + per));
    }
}
