/*
 * Runs the app's HTTP helpers against the forum server that AppTestBase starts, under Robolectric.
 * Each call gets a Result callback, and await idles the main looper until onSuccess or onFailed
 * has stored text. Tests then read either the body or a "failed CODE MSG" line. The tests check
 * that a login session carries over to later calls and ends at logout, and that an uploaded
 * attachment appears in a reply. They also check that connection, parse and HTTP errors reach
 * onFailed on the main looper.
 */
package com.milario.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.config.Url;
import com.milario.base.json.CheckPostJson;
import com.welvolor.bbwnzw.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTest extends AppTestBase {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** What a call handed to its callback: the body, or "failed CODE MSG". */
    private static class Result extends JSONCallback {
        String text;
        /**
         * The looper is recorded so tests can assert that the callback ran on the main thread's
         * looper.
         */
        Looper looper;

        @Override
        public void onSuccess(Context c, String s) {
            looper = Looper.myLooper();
            text = s;
        }

        @Override
        public void onFailed(Context c, int code, String msg) {
            looper = Looper.myLooper();
            text = "failed " + code + " " + msg;
        }

        Result await() {
            // text becoming non-null is the only completion signal, so a call that never calls
            // back makes waitFor fail.
            waitFor(() -> text != null);
            return this;
        }
    }

    private CheckPostJson checkPost() {
        Result r = new Result();
        ThreadHttp.checkPost(ctx, "39", r);
        return JsonUtils.parseObject(r.await().text, CheckPostJson.class);
    }

    @Test
    public void loginKeepsTheSessionForLaterCallsUntilLogout() throws Exception {
        // Before any login the auth field is empty, which is the state the check after logout
        // expects again.
        assertEquals("", checkPost().getVariables().getAuth());

        login("aqiang");
        CheckPostJson json = checkPost();
        assertTrue(json.getVariables().getAuth().length() > 0);
        assertEquals("1", json.getVariables().getAllowperm().getAllowReply());

        Result out = new Result();
        MobileLoginHttp.logout(ctx, "", "", out);
        assertEquals("0", new JSONObject(out.await().text).getString("retcode"));
        assertSame(Looper.getMainLooper(), out.looper);
        assertEquals("", checkPost().getVariables().getAuth());
    }

    @Test
    public void uploadedPictureGoesWithTheReply() throws Exception {
        String uid = login("xiaomei");
        String hash = checkPost().getVariables().getAllowperm().getUploadHash();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.png");
        Files.copy(Paths.get("stubs/server/pics/pic3.png"), png.toPath());
        Result up = new Result();
        ThreadHttp.uploadFile(ctx, uid, "39", hash,
                com.milario.base.json.model.FileInfo.transFileInfo(ctx, png, null), up);
        // The attachment id from the upload response is what ties the picture to the reply below;
        // the detail check then expects an img tag whose address starts with the site.
        String aid = new JSONObject(up.await().text).getJSONObject("Variables").getJSONObject("ret").getString("aId");

        Result reply = new Result();
        ThreadHttp.sendThreadReply(ctx, "image reply", "39", "2", null, new LinkedHashSet<>(Arrays.asList(aid)), reply);
        assertEquals("post_reply_succeed",
                new JSONObject(reply.await().text).getJSONObject("Message").getString("messageval"));

        Result detail = new Result();
        ThreadHttp.getThreadDetail(ctx, "2", uid, "1", "", "1", detail);
        String message = new JSONObject(detail.await().text).getJSONObject("Variables")
                .getJSONArray("postlist").getJSONObject(0).getString("message");
        assertTrue(message, message.startsWith("image reply<br /><img src=\"" + Url.site()));
    }

    @Test
    public void failedConnectionAndNonJsonBodyReachOnFailed() {
        ClanHttpParams params = new ClanHttpParams(ctx);
        Result refused = new Result();
        // Nothing listens on port 1 here, so the connection is refused and the callback gets code
        // -1.
        BaseHttp.post("http://127.0.0.1:1/", params, refused);
        assertEquals("failed -1 网络连接失败", refused.await().text);
        assertSame(Looper.getMainLooper(), refused.looper);

        Result picture = new Result();
        // A PNG body is not JSON, so BaseHttp reports it as code -2 rather than as success.
        BaseHttp.post(Url.site() + "data/attachment/forum/pic1.png", params, picture);
        assertEquals("failed -2 数据解析失败", picture.await().text);

        Result missing = new Result();
        BaseHttp.post(Url.site() + "nothing", params, missing);
        // An HTTP error status is passed on as the code and is also appended to the message.
        assertEquals("failed 404 服务器错误 404", missing.await().text);
    }
}
