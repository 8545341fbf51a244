/*
 * The background step does no work and always yields true, so only the main-thread callback
 * matters.
 */
package com.welvolor.bbwnzw.module_home.fragment.recommend;

import android.os.AsyncTask;

/**
 * 把结果交回主线程: 调用者只重写 onPostExecute(Boolean) 并调用 execute()。
 */
public class AllenSyncTask extends AsyncTask<Void, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Void... params) {
        return true;
    }
}
