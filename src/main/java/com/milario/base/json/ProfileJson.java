/*
 * Maps the profile reply's message object, kept as an untyped fastjson JSONObject rather than a
 * fixed class.
 */
package com.milario.base.json;

import com.alibaba.fastjson.JSONObject;

public class ProfileJson {

    private JSONObject message;

    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }

}
