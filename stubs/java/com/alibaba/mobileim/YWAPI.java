package com.alibaba.mobileim;

import java.util.HashMap;
import java.util.Map;

/** Plain stand-in for the Alibaba OpenIM chat service (stubs/): hands out one YWIMKit per user id. */
public class YWAPI {
    private static final Map<String, YWIMKit> KITS = new HashMap<>();

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = KITS.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId);
            KITS.put(userId, kit);
        }
        return kit;
    }

    static synchronized YWIMKit kit(String userId) {
        return KITS.get(userId);
    }
}
