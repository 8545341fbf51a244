package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Plain stand-in for a ShareSDK platform (stubs/): the sharing and sign-in services can't be
 * reached from here, so each action reports its outcome to the listener on the main thread, and the
 * outcome and the identity come from Java system properties on this machine:
 * <ul>
 * <li>{@code bbwnzw.share.result}: complete (default), error or cancel, for every share; a share that
 * holds no text, title, link or image is an error;</li>
 * <li>{@code bbwnzw.signin.result}: complete (default), error or cancel, for showUser;</li>
 * <li>{@code bbwnzw.signin.<platform name>.userid|token|name|icon|expiresin}: the identity handed back
 * (defaults: {@code <name>-user}, {@code <name>-token}, {@code <name>用户}, "", 7200).</li>
 * </ul>
 * A sign-in fills {@link #getDb()}; onComplete gets the identity as a map with the keys id,
 * token, nickname, icon and expiresIn. A share's onComplete gets the shared parameters.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What a share carries, by name. */
    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        boolean isEmpty() {
            for (String key : new String[]{"text", "title", "titleUrl", "url", "imageUrl"}) {
                Object value = params.get(key);
                if (value != null && !"".equals(value)) return false;
            }
            return true;
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through the platform's app or not: the same here. */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in and hands back the user's identity. */
    public void showUser(String account) {
        String outcome = System.getProperty("bbwnzw.signin.result", "complete");
        HashMap<String, Object> res = null;
        if ("complete".equals(outcome)) {
            String prefix = "bbwnzw.signin." + name + ".";
            db.userId = System.getProperty(prefix + "userid", name + "-user");
            db.token = System.getProperty(prefix + "token", name + "-token");
            db.expiresIn = Long.parseLong(System.getProperty(prefix + "expiresin", "7200"));
            res = new HashMap<>();
            res.put("id", db.userId);
            res.put("token", db.token);
            res.put("nickname", System.getProperty(prefix + "name", name + "用户"));
            res.put("icon", System.getProperty(prefix + "icon", ""));
            res.put("expiresIn", db.expiresIn);
        }
        report(ACTION_USER_INFOR, outcome, res, new IllegalStateException("sign-in refused by the setting bbwnzw.signin.result"));
    }

    public void share(ShareParams params) {
        String outcome = System.getProperty("bbwnzw.share.result", "complete");
        if (params.isEmpty()) outcome = "error";
        report(ACTION_SHARE, outcome, new HashMap<>(params.params), new IllegalArgumentException(
                params.isEmpty() ? "nothing to share" : "share refused by the setting bbwnzw.share.result"));
    }

    private void report(final int action, final String outcome, final HashMap<String, Object> res, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l == null) return;
                if ("complete".equals(outcome)) l.onComplete(Platform.this, action, res);
                else if ("cancel".equals(outcome)) l.onCancel(Platform.this, action);
                else l.onError(Platform.this, action, error);
            }
        });
    }
}
