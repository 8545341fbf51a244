/*
 * Holds the views for one article list row with three image slots, plus title, author, date,
 * forum-name and comment-count views. Tapping the forum-name label opens ArticlesOriginActivity
 * for that article's forum. The row's JSON is not passed in here; the tap handler reads the public
 * articleJson field at tap time. Whoever binds the row must set that field, or the tap does
 * nothing.
 */
package com.welvolor.bbwnzw.module_service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;

import org.json.JSONObject;

public class ServiceListItemViewHodlerThreedImage extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView sectionListArticleTitle;
    public TextView sectionListArticleAuthor;
    public TextView sectionListArticleDate;
    public ImageView sectionListArticleImage;
    public TextView modleName;
    public ImageView service3ItemImage1,service3ItemImage2,service3ItemImage3;
    public JSONObject articleJson;
    public TextView commentView;
    public ServiceListItemViewHodlerThreedImage(View itemView) {
        super(itemView);
        sectionListArticleTitle=(TextView) itemView.findViewById(R.id.service_article_item_3title);
        sectionListArticleAuthor=(TextView) itemView.findViewById(R.id.service_article_item_3author);
        sectionListArticleDate=(TextView) itemView.findViewById(R.id.service_article_item_3date);

        modleName=(TextView) itemView.findViewById(R.id.service_article_item_3modlename);

        service3ItemImage1=(ImageView) itemView.findViewById(R.id.service_article_item_3iamge1);
        service3ItemImage2=(ImageView) itemView.findViewById(R.id.service_article_item_3iamge2);
        service3ItemImage3=(ImageView) itemView.findViewById(R.id.service_article_item_3iamge3);

        commentView=(TextView) itemView. findViewById(R.id.service_article_item_view);
        // Only the forum-name label gets this holder as its click listener, so taps elsewhere on
        // the row are not handled here.
        modleName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.service_article_item_3modlename) {
            // A row whose articleJson was never set ignores the tap instead of starting the
            // activity.
            if (articleJson != null) {
                Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);
                Bundle bundle = new Bundle();
                // optString falls back to a default instead of throwing for a missing key, so an
                // article JSON without "fid" or "forum_name" still starts the activity.
                bundle.putString("fid", articleJson.optString("fid"));
                bundle.putString("forum_name", articleJson.optString("forum_name"));
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        }

    }
}
