/*
 * Holds a user's id, name, pws and icon; each starts at 1 or "1" rather than null and is returned
 * as is until its setter runs.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

public class UserBean {
    /**
     * Boxed Integer: setUserID(null) is stored, and unboxing that getter result to int would then
     * throw.
     */
    private Integer userID=1;
    private  String userName="1";
    private  String userPws="1";
    private  String userIcon="1";

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public  Integer getUserID() {
        return userID;
    }

    public  String getUserPws() {
        return userPws;
    }

    public  String getUserName() {
        return userName;
    }

    public  void setUserName(String userName) {
        this.userName = userName;
    }

    public  void setUserID(Integer userID) {
        this.userID = userID;
    }

    public  void setUserPws(String userPws) {
        this.userPws = userPws;
    }
}
