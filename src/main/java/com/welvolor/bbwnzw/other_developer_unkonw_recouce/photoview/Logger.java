/*
 * Declares leveled logging calls from verbose to error, each with and without a Throwable, and
 * each returning an int in the shape of android.util.Log's methods.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.photoview;

public interface Logger {

    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);

}
