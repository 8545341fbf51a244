/*
 * Case-sensitive check: "NULL" or " null" count as filled, not empty.
 */
package com.milario.base.util;

public class StringUtils {

    /**
     * null、"" 与 "null" 都算空
     */
    public static boolean isEmptyOrNullOrNullStr(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
