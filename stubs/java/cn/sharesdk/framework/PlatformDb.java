package cn.sharesdk.framework;

/**
 * Plain stand-in for the ShareSDK service (stubs/): the identity a platform handed back at sign-in
 * (see {@link Platform#authorize()}); empty until then and after removeAccount.
 */
public class PlatformDb {
    String token = "", userId = "", userName = "", userIcon = "";
    long expiresIn;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** Seconds the token stays valid. */
    public long getExpiresIn() {
        return expiresIn;
    }

    public boolean isValid() {
        return token.length() > 0;
    }
}
