/*
 * Holds the home list's carousel row, so that the adapter can bind pages to its RollPagerView.
 */
package com.welvolor.bbwnzw.module_home.fragment.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.rollviewpager.RollPagerView;
import com.welvolor.bbwnzw.R;

/**
 * 首页轮播图行 (home_display_view_pager)
 */
public class Display_image_view_holder extends RecyclerView.ViewHolder {
    public RollPagerView rollPagerView;

    public Display_image_view_holder(View itemView) {
        super(itemView);
        // The pager is looked up once here and reused on every bind of this row.
        rollPagerView = itemView.findViewById(R.id.home_display_roll_pager);
    }
}
