package com.kit.utils;

/** Small working replacement (stubs/, written from the callers) of the kit library's string helper. */
public class StringUtils {

    /** true for null, "" and the text "null". */
    public static boolean isEmptyOrNullOrNullStr(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
