/*
 * One friend-list entry, holding the user's name and avatar, filled by JSON binding through the
 * setters.
 */
package com.milario.base.json.friends;

public class Friends {

    private String username;
    private String avatar;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
