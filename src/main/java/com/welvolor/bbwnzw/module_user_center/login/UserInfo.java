package com.welvolor.bbwnzw.module_user_center.login;

/**
 * The identity a third-party platform hands back at sign-in: its user id (the openid the
 * forum checks), the token and its lifetime in seconds.
 */
public class UserInfo {
    private String userId;
    private String token;
    private String expiresin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiresin() {
        return expiresin;
    }

    public void setExpiresin(String expiresin) {
        this.expiresin = expiresin;
    }
}
