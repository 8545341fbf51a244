/*
 * Variables object of the checkpost reply: an auth string and the nested Allowperm permissions,
 * both left null when the server omits them.
 */
package com.milario.base.json.checkpost;

public class CheckPostVariables {

    private String auth;
    private Allowperm allowperm;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public Allowperm getAllowperm() {
        return allowperm;
    }

    public void setAllowperm(Allowperm allowperm) {
        this.allowperm = allowperm;
    }

}
