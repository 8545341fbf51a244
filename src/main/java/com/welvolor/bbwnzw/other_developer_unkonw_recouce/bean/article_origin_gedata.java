/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

public class article_origin_gedata {
}
