package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** Plain stand-in for the Alibaba OpenIM chat service (stubs/): logs a user in (see YWIMKit). */
public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);
}
