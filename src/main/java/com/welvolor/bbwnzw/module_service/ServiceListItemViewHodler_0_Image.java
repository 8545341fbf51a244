/*
 * Holds the views for an article list row without images: title, author, date, a second date-area
 * view and the forum-name label. Tapping the label opens ArticlesOriginActivity with the "fid" and
 * "forum_name" taken from the public articleJson field at tap time. A tap before that field is set
 * does nothing.
 */
package com.welvolor.bbwnzw.module_service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;

import org.json.JSONObject;

public class ServiceListItemViewHodler_0_Image extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView sectionListArticleTitle;
    public TextView sectionListArticleAuthor;
    public TextView sectionListArticleDate;
    public TextView modleName;
    public JSONObject articleJson;
    public TextView dateView;
    public ServiceListItemViewHodler_0_Image(View itemView) {
        super(itemView);
        sectionListArticleTitle=(TextView) itemView.findViewById(R.id.service_noimage_item_title);
        sectionListArticleAuthor=(TextView) itemView.findViewById(R.id.server_articel_item_dauthor_noimage);
        sectionListArticleDate=(TextView) itemView.findViewById(R.id.server_articel_item_date_noimage);
        // Looked up here but never written by this class; any text it shows is set by the code
        // that binds the row.
        dateView=(TextView)itemView.findViewById(R.id.server_articel_item_date_view);
        modleName=(TextView) itemView.findViewById(R.id.service_noimage_item_modelname_noimage);
        // The forum-name label is the only view routed to onClick, so taps on the rest of the row
        // are left alone.
        modleName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_noimage_item_modelname_noimage) {
            // Nothing happens until articleJson is assigned, because the intent needs its "fid"
            // and "forum_name".
            if (articleJson != null) {
                Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fid", articleJson.optString("fid"));
                bundle.putString("forum_name", articleJson.optString("forum_name"));
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        }

    }
}
