/*
 * Looks up a channel cell's text and icon once per row view, so each later bind reuses them
 * instead of searching the row again.
 */
package com.welvolor.bbwnzw.home_chanel_manerger;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

/**
 * 频道格子 (home_module_channel_item_): 频道名与删除图标
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_des;
    public ImageView iv_icon;

    public MyViewHolder(View itemView) {
        super(itemView);
        tv_des = itemView.findViewById(R.id.tv_des);
        iv_icon = itemView.findViewById(R.id.iv_icon);
    }
}
