package com.android.framework;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the outside JsonUtils library that no registry serves: it hands on to fastjson.
 */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
