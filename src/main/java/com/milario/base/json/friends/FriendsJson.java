/*
 * Top-level shape of the friend list reply, wrapping one FriendsVariables object.
 */
package com.milario.base.json.friends;

public class FriendsJson {

    private FriendsVariables variables;

    public FriendsVariables getVariables() {
        return variables;
    }

    public void setVariables(FriendsVariables variables) {
        this.variables = variables;
    }

}
