/*
 * Caches the views of a three-picture article row: the same text fields as the no-picture row,
 * including the forum label, plus three picture slots.
 */
package com.welvolor.bbwnzw.module_home.fragment.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

/**
 * 三图文章行 (home_article_list_item_3_pic)
 */
public class HomeListViewHolder_03_pic extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView dateTV;
    public TextView commendTv;
    public TextView viewTv;
    public TextView forumuTV;
    /**
     * imageView01 to imageView03 match the ids home_item_image1 to home_item_image3 in that order.
     */
    public ImageView imageView01;
    public ImageView imageView02;
    public ImageView imageView03;
    public View linearLayout;

    public HomeListViewHolder_03_pic(View itemView) {
        super(itemView);
        linearLayout = itemView.findViewById(R.id.home_item_layout);
        title = itemView.findViewById(R.id.home_item_title);
        dateTV = itemView.findViewById(R.id.home_item_date);
        commendTv = itemView.findViewById(R.id.home_item_commend);
        viewTv = itemView.findViewById(R.id.home_item_view);
        // The forum label is shared with the no-picture row; the one-picture and big-picture rows
        // lack it.
        forumuTV = itemView.findViewById(R.id.home_item_forum);
        imageView01 = itemView.findViewById(R.id.home_item_image1);
        imageView02 = itemView.findViewById(R.id.home_item_image2);
        imageView03 = itemView.findViewById(R.id.home_item_image3);
    }
}
