package stubs.forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in forum server (stubs/): a small working forum in plain Java (JDK HttpServer + fastjson) that
 * the app's layer {@code com.milario.base} talks to. It keeps its state in memory, starts from
 * {@code stubs/server/seed.json} and serves the placeholder pictures of {@code stubs/server/pics/}.
 * Start: {@code mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.forum.ForumServer}
 * (port from {@code -Dbbwnzw.site=http://127.0.0.1:PORT/}, default 8088). Tests start it through
 * {@link #startOnce()}.
 *
 * <h2>Protocol</h2>
 * Every call is a POST (GET works too) with {@code ?module=NAME&version=4[&action=...]} in the address
 * and the parameters as form fields (multipart when a file goes along). The session is the cookie
 * {@code forum_sid} (Path=/) set by a login; the answer is always JSON, UTF-8.
 *
 * <h3>{@code mobile/login.php} ({@code Url.MobileLogin}): answers {@code {retcode:"0"|"1", retmsg, ...}}</h3>
 * <ul>
 * <li>login: username (or phone), password → uid, username; sets the cookie. action=logout: ends it.</li>
 * <li>smscode: phone[, regist="1" = the phone must be new] → the code is printed on stdout
 * ("[forum] SMS code for PHONE: 123456") and kept for that phone.</li>
 * <li>regist: phone, username, password, password2, pcode → uid, username; logs in. A phone already
 * registered gives retmsg "非法的邮件地址".</li>
 * <li>resetpass: phone, password, password2, pcode. profile: → phone ("" when none).
 * bind (action=bind: phone, pcode / action=unbind). setpassword: uid, username, oldpassword,
 * newpassword, newpassword2 → also Message.messagestr "succ" on success.</li>
 * </ul>
 *
 * <h3>{@code api/mobile/index.php} ({@code Url.Api}): answers {@code {Variables:{...}, Message:{messageval, messagestr}}}</h3>
 * Variables is always there (with member_uid, member_username, member_avatar, formhash); Message only
 * for actions and errors (a guest gets messageval "to_login//1"). Pages hold 10 rows unless noted.
 * Thread rows ({@code forum_threadlist[]}, {@code data[]}): tid, fid, subject, author, authorid, avatar,
 * dateline, lastpost, message_abstract, replies, views, heats, attachment_urls[], forum_name, typeid,
 * typename, displayorder, digest.
 * <ul>
 * <li>homebanner ({@code Url.HomeBanner}, GET): diy_block_data[]{id (a tid), title, pic}.</li>
 * <li>homearticle ({@code Url.HomeArticles}&page=N, and ArticleHttp: catid, perpage, page):
 * data[] thread rows + pic, needmore "1"/"0", page. Newest threads of the forums (not circles), of
 * category catid when given.</li>
 * <li>forumnav: district (city or district code, "" = all) → forums[]{fid, name, forums[]{fid, name,
 * icon, threads, posts}}; the entry "服务分类" holds the service sections of that city.</li>
 * <li>forumdisplay: fid, filter (""|typeid|lastpost|heats|digest), page, orderby, digest, typeid, width
 * → forum{fid, name, icon, fup, threads, posts, membernum, moderators[]{uid, username} (forums with
 * moderators), groupuser{uid, username (the founder), joined} (circles)}, forum_threadlist[] (not
 * pinned), threadtypes{types[]{typeid, typename}}, activity_config{allowpostactivity}.</li>
 * <li>toplist: fid, filter, orderby[, tid, width] → forum, forum_threadlist[] (filter "" = pinned
 * threads; else the forum's threads by orderby), up to 6.</li>
 * <li>hotthread: type hot|new → data[] (by heats or newest, 10).</li>
 * <li>viewthread: tid, authorid, page, ppp (10), ordertype ("1" newest replies first) → fid,
 * forum_name, totalpage, page, thread{tid, fid, subject, author, authorid, views, replies, favtimes,
 * recommend_add, share_url, dateline}, recommendlist[]{uid, username}, postlist[]{pid, tid, first,
 * author, authorid, username, avatar, authortitle, dateline, message (HTML, absolute img URLs),
 * recommended, support, enable_support ("2" = I supported it)}. The first post leads page 1.</li>
 * <li>checkpost: fid → auth (empty for a guest), allowperm{allowpost, allowreply, uploadhash} ("1" =
 * allowed; circles need membership).</li>
 * <li>forumupload: uid, fid, hash, Filedata (file) → code "0", message, ret{aId}.</li>
 * <li>newthread: fid, typeid, subject, message, attachnew (aids) → Message post_newthread_succeed, Variables tid.</li>
 * <li>sendreply: fid, tid, message[, reppid, repauthor, repauthorid, repdateline, repmessage (quote)],
 * attachnew (aids, comma separated) → Message post_reply_succeed
 * "非常感谢，回复发布成功，现在将转入主题页，请稍候……[ 点击这里转入主题列表 ]", Variables tid, pid.</li>
 * <li>recommend: tid → recommend_succeed | recommend_duplicate | recommend_self_disallow.
 * support: tid, pid → support_succeed | support_duplicate.</li>
 * <li>checkrate: tid, pid → no Message when I may rate, else thread_rate_duplicate. rate: tid, pid,
 * reason, score2 (1..10) → thread_rate_succeed. viewratings: tid, pid → list[]{username, reason,
 * score}.</li>
 * <li>report: tid, fid, pid ("" for the thread), rtype, report_select → report_succeed.</li>
 * <li>topicadmin, action=delete|stick: fid, tid[, sticklevel] → show_message (forum moderator or
 * circle founder / vice founder).</li>
 * <li>favthread / favforum: id → favorite_do_success | favorite_repeat, Variables.favid. delfav: favid.
 * myfavthread: page → list[]{favid, id, idtype, title, author, dateline, replies}, count.
 * myfavforum → list[]{favid, id, title, icon, threads, posts}, count.</li>
 * <li>mythread: uid, page → data[] thread rows of that author, deleted ones too (displayorder -1).</li>
 * <li>myreply: uid, page → data[] (also top-level) {tid, fid, subject, forum_name, dateline, replies,
 * displayorder, details[]{pid, message, dateline}}.</li>
 * <li>profile: [uid] → member_* of the session; with uid: space{uid, username, groupname, credits,
 * extcredits[]{title, value}}. No session and no uid: Message to_login//1.</li>
 * <li>search: type postSearch|userSearch|groupSearch|forumSearch|groupUserSearch, keyword, page, fid →
 * thread_list[]{tid, subject, dateline, replies, views, forumname, fid} | user_list[]{uid, username,
 * avatar, groupname} | group_list[]{fid, name, icon, threads, posts} | forum_list[] (same) |
 * {ismoderator, users[]}.</li>
 * <li>Circles (categories fup 3..8): groupnav: fup, page, district, uid → groups[]{fid, name, icon,
 * description, posts, threads, membernum, joined}. grouprecommend → group_recommend{"fid":{fid, name,
 * description, icon (relative: data/attachment/group/...)}}. mygroup: uid → subs[]{fid, name,
 * description, icon, foundername}. groupinfo: fid → group_new_info{fid, name, icon, description, fup,
 * district_ename}. groupuser: fid, page → ismoderator, users[]{uid, username, avatar, level
 * (1 founder, 2 vice, 3 star, 4 member)}. joingroup / outgroup: fid → group_join_succeed /
 * group_exit_succeed. addgroup: name, parentid, descriptionnew, gviewpermnew, jointypenew, district →
 * "晒晒建立成功 ", fid. changegroup: fid, same fields, iconnew (file) → "晒晒设置成功 ".
 * managegroupuser: fid, uid, level, targetlevel (5 = remove).</li>
 * <li>friend: uid → list[]{uid, username, avatar}, count, need_more. newfriend: page → list[] of
 * requests, count. checknewpm → newpm (unread messages). qqlogin / wxlogin / wblogin: token, openid
 * → Variables.messageval and Message.messageval "login_succeed", member_uid; sets the cookie.</li>
 * </ul>
 * Pictures: {@code data/attachment/(forum|group)/NAME} (placeholders and uploads), avatars
 * {@code uc_server/avatar/UID.png}.
 */
public class ForumServer {

    private static String running;

    /**
     * Starts one server for this JVM on a free loopback port; returns its address ("http://127.0.0.1:P/").
     */
    public static synchronized String startOnce() throws IOException {
        if (running == null) {
            HttpServer server = start(0);
            running = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        URI site = URI.create(System.getProperty("bbwnzw.site", "http://127.0.0.1:8088/"));
        HttpServer server = start(site.getPort() < 0 ? 80 : site.getPort());
        System.out.println("[forum] stand-in forum on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        File home = new File(System.getProperty("forum.home", "stubs/server"));
        final Forum forum = new Forum(new String(Files.readAllBytes(new File(home, "seed.json").toPath()),
                StandardCharsets.UTF_8), new File(home, "pics"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "forum");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> {
            try {
                handle(forum, ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(Forum forum, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Forum.Req req = new Forum.Req();
        req.site = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parseForm(ex.getRequestURI().getRawQuery(), req.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.p);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("forum_sid=")) {
                    req.sid = c.substring(10);
                }
            }
        }
        if (path.startsWith("/data/attachment/") || path.startsWith("/uc_server/avatar/")) {
            byte[] picture = forum.picture(path);
            send(ex, picture == null ? 404 : 200, "image/png", picture == null ? new byte[0] : picture);
            return;
        }
        String json;
        if (path.equals("/mobile/login.php")) {
            json = forum.mobile(req);
        } else if (path.equals("/api/mobile/index.php")) {
            json = forum.api(req);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (req.newSid != null) {
            ex.getResponseHeaders().add("Set-Cookie", "forum_sid=" + req.newSid + "; Path=/; HttpOnly");
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /**
     * Splits a multipart/form-data body: text parts go to req.p, file parts to req.files.
     */
    private static void parseMultipart(byte[] body, String boundary, Forum.Req req) {
        byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            if (head.contains("filename=")) {
                req.files.put(name, content);
            } else {
                req.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        return i < 0 ? "" : head.substring(i + key.length() + 2, head.indexOf('"', i + key.length() + 2));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
