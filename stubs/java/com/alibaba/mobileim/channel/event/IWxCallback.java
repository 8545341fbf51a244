package com.alibaba.mobileim.channel.event;

/** Plain stand-in for the Alibaba OpenIM chat service (stubs/): told how a request ends, on the main thread. */
public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
