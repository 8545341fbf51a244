package com.baidu.location;

/**
 * Plain stand-in for the Baidu location service (stubs/): how a LocationClient locates. There is no
 * positioning here, so GPS, coordinate type, priority and product name change nothing.
 */
public class LocationClientOption {
    String addrType = "";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    /** "all" asks for the address (city, district) with each fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }

    /** Milliseconds between fixes; below 1000 there is a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
