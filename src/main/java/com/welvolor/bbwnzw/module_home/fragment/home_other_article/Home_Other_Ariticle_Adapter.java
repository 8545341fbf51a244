/*
 * Feeds a RecyclerView of article summaries held as JSONObjects. getItemViewType picks a layout
 * from how many attachment URLs an entry carries, and onCreateViewHolder inflates the matching
 * holder. onBindViewHolder then branches on the holder's class to fill titles, counts, labels and
 * images. A row tap opens the article detail screen with the entry's tid, forum_name and replies.
 * In the text-only and three-image layouts, a tap on the label opens the forum listing screen
 * instead.
 */
package com.welvolor.bbwnzw.module_home.fragment.home_other_article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.HomeListViewHolder;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.HomeListViewHolder_01_pic;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.HomeListViewHolder_03_pic;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.HomeListViewHolder_big_pic;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw RecyclerView.Adapter, so holders arrive as the base ViewHolder type and each bind branch has
 * to cast.
 */
public class Home_Other_Ariticle_Adapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    Context context;

    /**
     * Keeps the caller's list itself, not a copy. Every element must be a JSONObject, because the
     * field below is typed List<JSONObject> and its elements are used as such.
     */
    public Home_Other_Ariticle_Adapter(Context context, List articleJSONList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.articleListBean = articleJSONList;
    }

    List<JSONObject> articleListBean;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These type codes must match getItemViewType: 1 gives the text-only row, 2 the
        // single-image row, 3 the three-image row, and any other code falls through to the
        // big-picture row.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            // Inflating with a null parent means the root element's layout_width and layout_height
            // from the XML are not applied.
            View view = inflater.inflate(R.layout.home_article_list_item_0_pic, null, false);
            viewHolder = new HomeListViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.home_article_list_item_1_pic, null, false);
            viewHolder = new HomeListViewHolder_01_pic(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.home_article_list_item_3_pic, null, false);
            viewHolder = new HomeListViewHolder_03_pic(view);
        } else {
            View view = inflater.inflate(R.layout.home_article_list_item_big_pic, null, false);
            viewHolder = new HomeListViewHolder_big_pic(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listeners below can capture it. Each bind attaches new
        // listeners, replacing those a recycled holder had for its earlier position.
        final JSONObject jsonObject = articleListBean.get(position);

        if (holder instanceof HomeListViewHolder) {

            // optString returns an empty string when a key is missing, so name and forum_name are
            // never null.
            String name = jsonObject.optString("typename");
            String forum_name = jsonObject.optString("forum_name");

            //处理标题
            ((HomeListViewHolder) holder).title.setText(jsonObject.optString("subject") + "                                                                              ");
            ((HomeListViewHolder) holder).dateTV.setText(jsonObject.optString("dateline"));
            ((HomeListViewHolder) holder).dateTV.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder) holder).commendTv.setText(jsonObject.optString("replies") + " 评论");
            ((HomeListViewHolder) holder).commendTv.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder) holder).viewTv.setText(jsonObject.optString("views") + " 阅读");
            ((HomeListViewHolder) holder).viewTv.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder) holder).forumuTV.setText(jsonObject.optString("forum_name"));

            // The label prefers typename when it has at least two characters and otherwise shows
            // forum_name; for example, typename "" or "A" shows forum_name, while "AB" shows "AB".
            if (name.length() >= 2) {
                ((HomeListViewHolder) holder).forumuTV.setText(name);
            } else {
                ((HomeListViewHolder) holder).forumuTV.setText(forum_name);
            }

            ((HomeListViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter's context plus FLAG_ACTIVITY_NEW_TASK lets the detail screen
                    // start even when that context is not an Activity.
                    Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tid", jsonObject.optString("tid"));
                    intent.putExtra("forum_name", jsonObject.optString("forum_name"));
                    intent.putExtra("replies", jsonObject.optString("replies"));
                    context.startActivity(intent);
                }
            });
            //新闻的类型
            ((HomeListViewHolder) holder).forumuTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fid and forum_name travel in a Bundle merged in by putExtras, while replies
                    // goes straight onto the intent. All three end up in the same extras of the
                    // listing screen.
                    Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("fid", jsonObject.optString("fid"));
                    bundle.putString("forum_name", jsonObject.optString("forum_name"));
                    intent.putExtra("replies", jsonObject.optString("replies"));
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });

        } else if (holder instanceof HomeListViewHolder_01_pic) {
            // In this single-image layout dateTV shows the label (typename or forum_name, by the
            // same two-character rule) instead of the date, and the label has no click handler of
            // its own.
            String name = jsonObject.optString("typename");
            String forum_name = jsonObject.optString("forum_name");
            //处理标题
            ((HomeListViewHolder_01_pic) holder).title.setText(jsonObject.optString("subject"));
            //类型
            if (name.length() >= 2) {
                ((HomeListViewHolder_01_pic) holder).dateTV.setText(name);
            } else {
                ((HomeListViewHolder_01_pic) holder).dateTV.setText(forum_name);
            }

            ((HomeListViewHolder_01_pic) holder).dateTV.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder_01_pic) holder).commendTv.setText(jsonObject.optString("replies") + " 评论");
            ((HomeListViewHolder_01_pic) holder).commendTv.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder_01_pic) holder).viewTv.setText(jsonObject.optString("views") + " 阅读");
            ((HomeListViewHolder_01_pic) holder).viewTv.setTextColor(Color.parseColor("#888888"));

            // Holders of this type only come from positions where getItemViewType found a non-null
            // array of one or two URLs, so only the first URL is shown.
            JSONArray attachment_urls = jsonObject.optJSONArray("attachment_urls");
            Glide.with(context).load(attachment_urls.optString(0)).into(((HomeListViewHolder_01_pic) holder).imageView);
            ((HomeListViewHolder_01_pic) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tid", jsonObject.optString("tid"));
                    intent.putExtra("forum_name", jsonObject.optString("forum_name"));
                    intent.putExtra("replies", jsonObject.optString("replies"));
                    context.startActivity(intent);

                }
            });



        } else if (holder instanceof HomeListViewHolder_03_pic) {

            String name = jsonObject.optString("typename");
            String forum_name = jsonObject.optString("forum_name");
            //处理标题
            ((HomeListViewHolder_03_pic) holder).title.setText(jsonObject.optString("subject") + "                                                                                                                ");
            ((HomeListViewHolder_03_pic) holder).dateTV.setText(jsonObject.optString("dateline"));
            ((HomeListViewHolder_03_pic) holder).dateTV.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder_03_pic) holder).commendTv.setText(jsonObject.optString("replies") + " 评论");
            ((HomeListViewHolder_03_pic) holder).commendTv.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder_03_pic) holder).viewTv.setText(jsonObject.optString("views") + " 阅读");
            ((HomeListViewHolder_03_pic) holder).viewTv.setTextColor(Color.parseColor("#888888"));

            // Reached only for arrays of three or more URLs, so indexes 0 to 2 exist, and URLs
            // past the third are not shown.
            JSONArray attachment_urls = jsonObject.optJSONArray("attachment_urls");
            //处理版块
            if (name.length() >= 2) {
                ((HomeListViewHolder_03_pic) holder).forumuTV.setText(name);
            } else {
                ((HomeListViewHolder_03_pic) holder).forumuTV.setText(forum_name);
            }

            // Each Glide call loads asynchronously and replaces whatever image the recycled holder
            // showed before.
            Glide.with(context).load(attachment_urls.optString(0)).into(((HomeListViewHolder_03_pic) holder).imageView01);
            Glide.with(context).load(attachment_urls.optString(1)).into(((HomeListViewHolder_03_pic) holder).imageView02);
            Glide.with(context).load(attachment_urls.optString(2)).into(((HomeListViewHolder_03_pic) holder).imageView03);

            ((HomeListViewHolder_03_pic) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tid", jsonObject.optString("tid"));
                    intent.putExtra("forum_name", jsonObject.optString("forum_name"));
                    intent.putExtra("replies", jsonObject.optString("replies"));
                    // Starts from the application context, which is why the FLAG_ACTIVITY_NEW_TASK
                    // set above is needed here.
                    context.getApplicationContext().startActivity(intent);

                }
            });

            //版块名称点击
            ((HomeListViewHolder_03_pic) holder).forumuTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("fid", jsonObject.optString("fid"));
                    bundle.putString("forum_name", jsonObject.optString("forum_name"));
                    intent.putExtra("replies", jsonObject.optString("replies"));
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });

        } else if (holder instanceof HomeListViewHolder_big_pic) {
            // This layout shows no view count and no label; its title, date and reply count are
            // set the same way as in the other layouts.
            String name = jsonObject.optString("typename");
            String forum_name = jsonObject.optString("forum_name");
            //处理标题
            ((HomeListViewHolder_big_pic) holder).title.setText(jsonObject.optString("subject") + "                                                                                                                ");
            ((HomeListViewHolder_big_pic) holder).dateTV.setText(jsonObject.optString("dateline"));
            ((HomeListViewHolder_big_pic) holder).dateTV.setTextColor(Color.parseColor("#888888"));
            ((HomeListViewHolder_big_pic) holder).commendTv.setText(jsonObject.optString("replies") + " 评论");
            ((HomeListViewHolder_big_pic) holder).commendTv.setTextColor(Color.parseColor("#888888"));

            JSONArray attachment_urls = jsonObject.optJSONArray("attachment_urls");
            // Only the first attachment URL is loaded into the single large image.
            Glide.with(context).load(attachment_urls.optString(0)).into(((HomeListViewHolder_big_pic) holder).imageView);
            ((HomeListViewHolder_big_pic) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tid", jsonObject.optString("tid"));
                    intent.putExtra("forum_name", jsonObject.optString("forum_name"));
                    intent.putExtra("replies", jsonObject.optString("replies"));
                    context.getApplicationContext().startActivity(intent);

                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {

        // optJSONArray gives null both when the key is absent and when its value is not an array.
        JSONObject jsonObject = articleListBean.get(position);
        JSONArray jsonArray = jsonObject.optJSONArray("attachment_urls");
        // Worked mapping: no array or 0 URLs gives 1 (text only), 1 or 2 URLs give 2 (one image),
        // and 3 or more give 3 (three images). No other code is returned here.
        if (jsonArray != null) {

            int count = jsonArray.length();
            if (count == 1 || count == 2) {
                return 2;
            } else if (count == 0) {
                return 1;
            } else {
                return 3;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so items added to the caller's list appear only after
        // the adapter is notified.
        return articleListBean.size();
    }

}
