/*
 * Feeds a list a single fixed "no network" hint row that invites the user to pull down to reload.
 * It binds no data, so every call returns the same inflated layout.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvolor.bbwnzw.R;

/**
 * 无网络时显示的列表：一行“网络不给力”的提示，下拉可重新加载。
 */
public class ShaiShaiMianAdapterForNoNetWork extends BaseAdapter {
    private LayoutInflater inflater;

    public ShaiShaiMianAdapterForNoNetWork(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Always exactly one row, so the list shows only the hint.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no view to recycle; the row has nothing to bind, so a reused
        // view is returned unchanged.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shaishai_no_network_item, parent, false);
        }
        return convertView;
    }
}
