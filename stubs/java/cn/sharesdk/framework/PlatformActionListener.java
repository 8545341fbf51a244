package cn.sharesdk.framework;

import java.util.HashMap;

/** Plain stand-in for the ShareSDK sharing/sign-in service (stubs/): told of an action's outcome, on the main thread. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
