package com.alibaba.mobileim;

/** Plain stand-in for the Alibaba OpenIM chat service (stubs/): a user id and password to log in with. */
public class YWLoginParam {
    final String userId, password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
