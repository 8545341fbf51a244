/*
 * Wraps a file picked for upload so that GroupHttp.changeGroup and ThreadHttp.uploadFile can read
 * it through getFile().
 */
package com.milario.base.json.model;

import android.content.Context;

import com.milario.base.json.CheckPostJson;

import java.io.File;

/**
 * 要上传的文件
 */
public class FileInfo {

    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * 把一个存在的文件包成 FileInfo; 文件不存在时 getFile() 为 null
     */
    public static FileInfo transFileInfo(Context context, File file, CheckPostJson checkPostJson) {
        FileInfo info = new FileInfo();
        // isFile() is false for a missing path or a directory, so either case leaves the field
        // null. changeGroup then skips the icon entirely.
        if (file != null && file.isFile()) {
            info.setFile(file);
        }
        return info;
    }
}
