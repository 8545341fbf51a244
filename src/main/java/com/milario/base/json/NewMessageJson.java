package com.milario.base.json;

public class NewMessageJson {

    private String newpm;

    public String getNewpm() {
        return newpm;
    }

    public void setNewpm(String newpm) {
        this.newpm = newpm;
    }

}
