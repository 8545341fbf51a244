package com.baidu.location;

/** Plain stand-in for the Baidu location service (stubs/): a fix's address (null parts when unknown). */
public class BDLocation {
    private final String city, district;

    BDLocation(String city, String district) {
        this.city = city;
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
