/*
 * Keeps four fields of one row. ID and title have getters and setters, while orderId and state can
 * only be set from outside.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

/**
 * module 表的一行 (版块): ID, title, orderId, state
 */
public class ModuleListBean {
    private String ID;
    private String title;
    /**
     * Holds 0 until setOrderId is called.
     */
    private int orderId;
    private String state;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
