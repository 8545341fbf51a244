/*
 * Holds the child views of one reply row in an article's post list. The constructor finds each
 * view by id in the inflated row, stores it in a public field for the adapter to fill, and fixes
 * the size of three text views. Fields it does not look up (videoLayout, imageUrls, repotImage,
 * conmentImage) stay null until other code assigns them.
 */
package com.welvolor.bbwnzw.module_ariticledetails.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

public class ArticlePostViewHolder extends RecyclerView.ViewHolder {

    public WebView webView;
    public ImageView userIcon;
    public LinearLayout article_details_layout;//item
    public TextView postUserName;
    public TextView postTime;
    public TextView commentText;
    public TextView sppotNumber;
    public TextView repotText;
    public ImageView repotImage;
    public ImageView thumbs_up_image;//点赞图标
    public ImageView conmentImage;//回复
    public LinearLayout videoLayout;
    public TextView dian;
    public String[] imageUrls;
    public LinearLayout hf_jb;//回复或者举报
    public LinearLayout hf_jb_l;
    public TextView f_jb;
    public TextView f_hf;
    public TextView type_name;





    public ArticlePostViewHolder(View itemView) {
        super(itemView);
        // 初始化布局
        webView = itemView.findViewById(R.id.post_item_web_view);
        article_details_layout= itemView.findViewById(R.id.post_web_view_item_layout);
        postUserName = itemView.findViewById(R.id.article_post_user_name);
        postTime = itemView.findViewById(R.id.article_post_user_date);
        userIcon = itemView.findViewById(R.id.article_post_user_image_icon);
        commentText = itemView.findViewById(R.id.article_post_user_comment_text);
        sppotNumber = itemView.findViewById(R.id.article_post_item_post_nuber);
        repotText = itemView.findViewById(R.id.article_post_user_repot_text);

        // setTextSize(float) takes scaled pixels, so these texts become 14sp, follow the user's
        // font scale and override any size from the layout. These calls must come after the
        // lookups above.
        commentText.setTextSize(14);
        sppotNumber.setTextSize(14);
        repotText.setTextSize(14);


        thumbs_up_image =itemView.findViewById(R.id.article_post_user_thumbs_up_image);
        dian = itemView.findViewById(R.id.dian);
        hf_jb = itemView.findViewById(R.id.hf_jb);
        hf_jb_l = itemView.findViewById(R.id.hf_jb_l);
        f_jb = itemView.findViewById(R.id.f_jb);
        f_hf = itemView.findViewById(R.id.f_hf);

        type_name = itemView.findViewById(R.id.article_post_user_type);
    }
}
