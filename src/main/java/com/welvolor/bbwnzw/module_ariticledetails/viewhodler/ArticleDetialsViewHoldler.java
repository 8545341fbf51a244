/*
 * Holds the child views of one article-detail row so a RecyclerView adapter can bind data into
 * them. The constructor looks each view up once by id inside the inflated row and stores it in a
 * public field. Binding code then writes straight to those fields each time the holder is reused
 * for a new position.
 */
package com.welvolor.bbwnzw.module_ariticledetails.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

public class ArticleDetialsViewHoldler extends RecyclerView.ViewHolder implements View.OnClickListener {

    public WebView webView;
    /**
     * imageUrls and videoLayout are not assigned here. They stay null until binding code sets them.
     */
    public String[] imageUrls;
    public LinearLayout videoLayout;
    public LinearLayout article_details_layout;//item
    public ImageView userIcon;
    public TextView userLevle;
    public TextView postDateline;
    public TextView readTotal;
    public TextView articleTitle;
    public TextView dz_name;
    public TextView dz_conunt;
    public TextView sc_conunt;
    public TextView tz_pl; //评论
    public TextView tz_forname; //版块名称
    public TextView tz_gz;//关注
    public TextView tz_hy; //好友
    public TextView mess_pl_lz;
    public TextView mess_pl_zz;
    public TextView mess_pl_zx;
    public TextView pl_lz;
    public TextView pl_zz;
    public TextView pl_zx;
    public ImageView rewardIcon;//打赏的图标

    /**
     * Expects itemView to be the inflated article-detail layout. findViewById returns null for any
     * id that layout lacks, and the matching field then stays null.
     */
    public ArticleDetialsViewHoldler(View itemView) {
        super(itemView);

        webView = itemView.findViewById(R.id.article_test_web);
        article_details_layout = itemView.findViewById(R.id.article_post_web_item_layout);
        userIcon = itemView.findViewById(R.id.article_post_web_view_user_icon);
        userLevle = itemView.findViewById(R.id.article_post_web_view_user_level);
        postDateline = itemView.findViewById(R.id.article_post_web_view_dateline);
        readTotal = itemView.findViewById(R.id.article_post_web_view_read_total);
        articleTitle = itemView.findViewById(R.id.article_post_web_view_article_title);
        dz_name = itemView.findViewById(R.id.tv_dz_name);
        dz_conunt = itemView.findViewById(R.id.dz_count);
        sc_conunt = itemView.findViewById(R.id.sc_count);
        tz_pl = itemView.findViewById(R.id.tz_pl);
        tz_forname = itemView.findViewById(R.id.tz_forname);
        tz_gz = itemView.findViewById(R.id.tz_gz);
        tz_hy = itemView.findViewById(R.id.tz_hy);
        // These three ids are looked up again below for pl_lz, pl_zz and pl_zx, so mess_pl_lz and
        // pl_lz (and each other pair) hold the same view object. Text set through one field shows
        // through the other.
        mess_pl_lz = itemView.findViewById(R.id.pl_lz);
        mess_pl_zz = itemView.findViewById(R.id.pl_zz);
        mess_pl_zx = itemView.findViewById(R.id.pl_zx);

        pl_lz = itemView.findViewById(R.id.pl_lz);
        pl_zz = itemView.findViewById(R.id.pl_zz);
        pl_zx = itemView.findViewById(R.id.pl_zx);
        rewardIcon = itemView.findViewById(R.id.article_details_reward);
    }

    @Override
    public void onClick(View v) {
    }
}
