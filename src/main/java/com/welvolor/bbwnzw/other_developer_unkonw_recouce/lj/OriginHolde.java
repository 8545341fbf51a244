/*
 * Holds one RecyclerView row with public image and text slots; the constructor leaves both null,
 * so whoever creates the holder must assign them.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class OriginHolde extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView tv;

    public OriginHolde(View itemView) {
        super(itemView);
    }
}
