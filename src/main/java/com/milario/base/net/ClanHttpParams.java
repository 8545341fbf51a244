/*
 * Collects one request's context, timeout, query parameters, text form fields and files, and
 * BaseHttp.post reads them back out. The insertion-ordered maps keep fields in the order they were
 * added. Adding a repeated name overwrites the earlier value in its original place.
 */
package com.milario.base.net;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 地址参数、表单参数、上传文件与超时
 */
public class ClanHttpParams {

    private final Context context;
    /**
     * Milliseconds. apiParams raises this to 60 000 for every api request.
     */
    private int timeout = 30 * 1000;
    private final Map<String, String> query = new LinkedHashMap<String, String>();
    private final Map<String, String> body = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public ClanHttpParams(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void addQueryStringParameter(String name, String value) {
        // Null values are stored as empty strings, so the parameter is still sent, as name with an
        // empty value.
        query.put(name, value == null ? "" : value);
    }

    public void addBodyParameter(String name, String value) {
        body.put(name, value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        // Files are kept apart from text fields. Any entry here makes BaseHttp build a multipart
        // body instead of a url-encoded one.
        files.put(name, file);
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
