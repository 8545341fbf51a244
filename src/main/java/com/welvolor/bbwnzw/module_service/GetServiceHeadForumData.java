/*
 * Declares a static getData method whose body does nothing when called.
 */
package com.welvolor.bbwnzw.module_service;

public class GetServiceHeadForumData {
    public static void getData() {
    }
}
