package cn.sharesdk.framework;

/**
 * Plain stand-in for the ShareSDK service (stubs/): the identity a platform handed back at sign-in
 * (see {@link Platform#showUser}); empty until then.
 */
public class PlatformDb {
    String token = "", userId = "";
    long expiresIn;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** Seconds the token stays valid. */
    public long getExpiresIn() {
        return expiresIn;
    }
}
