package com.baidu.location;

/** Plain stand-in for the Baidu location service (stubs/): told of each fix, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
