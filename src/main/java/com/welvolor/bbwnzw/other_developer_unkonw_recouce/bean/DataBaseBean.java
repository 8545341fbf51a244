/*
 * Holds five string columns of one table row, with plain getters and setters. No field is
 * validated or converted, and any column that is never set stays null.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

/**
 * One row of the "database" table: 名字 mz, 性别 xb, 手机 sj, 身份证 sfz, 地址 dz.
 */
public class DataBaseBean {
    private String mz;
    private String xb;
    private String sj;
    private String sfz;
    private String dz;

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getSfz() {
        return sfz;
    }

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }
}
