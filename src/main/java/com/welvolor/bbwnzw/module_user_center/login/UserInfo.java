package com.welvolor.bbwnzw.module_user_center.login;

/**
 * The identity a third-party platform hands back at sign-in: its user id (note, the openid the
 * forum checks), the token and its lifetime in seconds.
 */
public class UserInfo {
    private String userNote;
    private String token;
    private String expiresin;

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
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
