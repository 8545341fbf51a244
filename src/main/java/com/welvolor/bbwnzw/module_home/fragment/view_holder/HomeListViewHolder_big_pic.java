/*
 * Caches the views of a big-picture article row: the title, date, comment count, one picture and
 * the container. It has neither a view count nor a forum label.
 */
package com.welvolor.bbwnzw.module_home.fragment.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

/**
 * 大图文章行 (home_article_list_item_big_pic)
 */
public class HomeListViewHolder_big_pic extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView dateTV;
    public TextView commendTv;
    public ImageView imageView;
    public View linearLayout;

    public HomeListViewHolder_big_pic(View itemView) {
        super(itemView);
        linearLayout = itemView.findViewById(R.id.home_item_layout);
        title = itemView.findViewById(R.id.home_item_title);
        dateTV = itemView.findViewById(R.id.home_item_date);
        commendTv = itemView.findViewById(R.id.home_item_commend);
        // Uses the same home_item_image id as the one-picture row, so both layouts name their
        // picture alike.
        imageView = itemView.findViewById(R.id.home_item_image);
    }
}
