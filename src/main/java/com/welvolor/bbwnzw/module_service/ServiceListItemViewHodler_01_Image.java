/*
 * Holds the views for an article list row with a single image: title, author, date, image and
 * forum-name label. Tapping the forum-name label opens ArticlesOriginActivity with the "fid" and
 * "forum_name" read from the public articleJson field at that moment. A tap before that field is
 * set does nothing.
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

public class ServiceListItemViewHodler_01_Image extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView sectionListArticleTitle;
    public TextView sectionListArticleAuthor;
    public TextView sectionListArticleDate;
    public ImageView sectionListArticleImage;
    public TextView modleNmae;
    public JSONObject articleJson;

    public ServiceListItemViewHodler_01_Image(View itemView) {
        super(itemView);
        sectionListArticleTitle=(TextView) itemView.findViewById(R.id.service_item2_title);
        sectionListArticleAuthor=(TextView) itemView.findViewById(R.id.service_item2_author);
        sectionListArticleDate=(TextView) itemView.findViewById(R.id.service_item2_date);
        sectionListArticleImage=(ImageView) itemView.findViewById(R.id.service_item2_image);
        modleNmae=(TextView) itemView.findViewById(R.id.service_item2_modelname);
        // The label is the only view wired to this holder, so the id check in onClick is what
        // routes its taps.
        modleNmae.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_item2_modelname) {
            // A null articleJson, meaning the row has not been bound yet, leaves the tap with no
            // effect.
            if (articleJson != null) {
                Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);
                Bundle bundle = new Bundle();
                // Both extras come from the article's own JSON, so the forum opened matches the
                // article shown in this row.
                bundle.putString("fid", articleJson.optString("fid"));
                bundle.putString("forum_name", articleJson.optString("forum_name"));
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        }

    }
}
