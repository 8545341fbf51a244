/*
 * Feeds a RecyclerView whose position 0 is a banner carousel and whose later positions are article
 * rows taken, offset by one, from a list of JSON objects. getItemViewType picks one of three row
 * layouts from the length of each article's "attachment_urls" array, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills text, pictures and click handlers.
 * Both lists are held by reference, so articles the owner appends show up after it calls
 * notifyDataSetChanged. Row clicks open the article detail screen with tid, forum_name and
 * replies, and the forum name opens the forum screen with fid and forum_name.
 */
package com.welvolor.bbwnzw.module_home.fragment.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_home.display_image_module.ImageBean;
import com.welvolor.bbwnzw.module_home.display_image_module.RollPagerViewAdapter;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.Display_image_view_holder;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.HomeListViewHolder;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.HomeListViewHolder_01_pic;
import com.welvolor.bbwnzw.module_home.fragment.view_holder.HomeListViewHolder_03_pic;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View types are 0 for the header, 1 for text only, 2 for one picture and 3 for three pictures;
 * getItemCount adds one slot for the header.
 */
public class Home_Recommend_Adapter extends RecyclerView.Adapter {
    /**
     * Built once from the constructor's context and reused for every holder.
     */
    LayoutInflater         inflater;
    //recycleview的列表item数据
    List<JSONObject>       articleListBean;
    Context                context;
    /**
     * Banner entries, read only when the header holder is created and its carousel adapter is
     * built.
     */
    List<ImageBean> headDisPlayBeanList;

    /**
     * The context may be an application context, which is why every activity start below sets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public Home_Recommend_Adapter(Context context, List<ImageBean> imageBeansList, List<JSONObject> articleJSONList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        headDisPlayBeanList = imageBeansList;
        this.articleListBean = articleJSONList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 0, 1 or 2 falls through to the three-picture layout.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // Inflating with a null root drops the item layout's own root layout_* attributes.
            View view = inflater.inflate(R.layout.home_display_view_pager, null, false);
            // The carousel gets its adapter here, once per header holder, and turns pages every
            // 4000 ms.
            holder = new Display_image_view_holder(view);
            //在这创建adapter，数据在外边bean写好
            ((Display_image_view_holder) holder).rollPagerView.setAdapter(new RollPagerViewAdapter(context, headDisPlayBeanList));
            ((Display_image_view_holder) holder).rollPagerView.setPlayDelay(4000);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.home_article_list_item_0_pic, null, false);
            holder = new HomeListViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.home_article_list_item_1_pic, null, false);
            holder = new HomeListViewHolder_01_pic(view);
        } else {
            View view = inflater.inflate(R.layout.home_article_list_item_3_pic, null, false);
            holder = new HomeListViewHolder_03_pic(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, fully set up in onCreateViewHolder, so it has nothing to bind;
        // article index is position - 1, so position 1 shows item 0.
        if (position > 0) {
            JSONObject jsonObject = articleListBean.get(position - 1);
            // The holder class matches the viewType that getItemViewType chose for the same
            // position, so the branch taken agrees with the layout.
            if (holder instanceof HomeListViewHolder) {
                ((HomeListViewHolder) holder).title.setText(jsonObject.optString("subject")+"                                                                                       ");
                //发表时间
                ((HomeListViewHolder) holder).dateTV.setText(jsonObject.optString("dateline"));
                ((HomeListViewHolder) holder).dateTV.setTextColor(Color.parseColor("#888888"));
                //评论数目
                ((HomeListViewHolder) holder).commendTv.setText(jsonObject.optString("replies") + " 评论");
                ((HomeListViewHolder) holder).commendTv.setTextColor(Color.parseColor("#888888"));
                //阅读量
                ((HomeListViewHolder) holder).viewTv.setText(jsonObject.optString("views") + " 阅读");
                ((HomeListViewHolder) holder).viewTv.setTextColor(Color.parseColor("#888888"));
                //论坛名
                ((HomeListViewHolder) holder).forumuTV.setText(jsonObject.optString("forum_name"));
                ((HomeListViewHolder) holder).forumuTV.setTextColor(Color.parseColor("#888888"));
                //跳转详情
                ((HomeListViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // optString gives "" for a missing key, so the detail screen always
                        // receives strings, possibly empty.
                        intent.putExtra("tid", jsonObject.optString("tid"));
                        intent.putExtra("forum_name", jsonObject.optString("forum_name"));
                        intent.putExtra("replies", jsonObject.optString("replies"));
                        context.startActivity(intent);
                    }
                });
                //查看论坛
                ((HomeListViewHolder) holder).forumuTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the clicked view's own context rather than the adapter's stored
                        // one.
                        Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // fid and forum_name travel in a Bundle here, while the detail screen gets
                        // separate extras.
                        Bundle mBundle = new Bundle();
                        mBundle.putString("fid", jsonObject.optString("fid"));
                        mBundle.putString("forum_name", jsonObject.optString("forum_name"));
                        intent.putExtras(mBundle);
                        v.getContext().startActivity(intent);
                    }
                });

            } else if (holder instanceof HomeListViewHolder_01_pic) {
                ((HomeListViewHolder_01_pic) holder).title.setText(jsonObject.optString("subject"));
                //论坛名
                ((HomeListViewHolder_01_pic) holder).dateTV.setText(jsonObject.optString("forum_name"));
                ((HomeListViewHolder_01_pic) holder).dateTV.setTextColor(Color.parseColor("#888888"));
                //评论数目
                ((HomeListViewHolder_01_pic) holder).commendTv.setText(jsonObject.optString("replies") + " 评论");
                ((HomeListViewHolder_01_pic) holder).commendTv.setTextColor(Color.parseColor("#888888"));
                //阅读量
                ((HomeListViewHolder_01_pic) holder).viewTv.setText(jsonObject.optString("views") + " 阅读");
                ((HomeListViewHolder_01_pic) holder).viewTv.setTextColor(Color.parseColor("#888888"));
                // This layout is chosen when the array holds one or two URLs, so only the first is
                // loaded.
                JSONArray jsonArray = jsonObject.optJSONArray("attachment_urls");
                // Glide loads asynchronously into the recycled image view, replacing any earlier
                // request on it.
                Glide.with(context).load(jsonArray.optString(0)).into(((HomeListViewHolder_01_pic) holder).imageView);
                //跳转到详情
                ((HomeListViewHolder_01_pic) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same detail launch as the text-only row; this layout has no forum-name
                        // click handler.
                        Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("tid", jsonObject.optString("tid"));
                        intent.putExtra("forum_name", jsonObject.optString("forum_name"));
                        intent.putExtra("replies", jsonObject.optString("replies"));
                        context.startActivity(intent);
                    }
                });
            } else if (holder instanceof HomeListViewHolder_03_pic) {
                //文章标题
                ((HomeListViewHolder_03_pic) holder).title.setText(jsonObject.optString("subject")+"                                                                                              ");
                //发表时间
                ((HomeListViewHolder_03_pic) holder).dateTV.setText(jsonObject.optString("dateline"));
                ((HomeListViewHolder_03_pic) holder).dateTV.setTextColor(Color.parseColor("#888888"));
                //评论数目
                ((HomeListViewHolder_03_pic) holder).commendTv.setText(jsonObject.optString("replies") + " 评论");
                ((HomeListViewHolder_03_pic) holder).commendTv.setTextColor(Color.parseColor("#888888"));
                //阅读量
                ((HomeListViewHolder_03_pic) holder).viewTv.setText(jsonObject.optString("views") + " 阅读");
                ((HomeListViewHolder_03_pic) holder).viewTv.setTextColor(Color.parseColor("#888888"));
                //论坛名
                ((HomeListViewHolder_03_pic) holder).forumuTV.setText(jsonObject.optString("forum_name"));
                ((HomeListViewHolder_03_pic) holder).forumuTV.setTextColor(Color.parseColor("#888888"));
                // This layout is chosen only for three or more URLs, so indices 0 to 2 exist; any
                // further URLs are ignored.
                JSONArray jsonArray = jsonObject.optJSONArray("attachment_urls");
                Glide.with(context).load(jsonArray.optString(0)).into(((HomeListViewHolder_03_pic) holder).imageView01);
                Glide.with(context).load(jsonArray.optString(1)).into(((HomeListViewHolder_03_pic) holder).imageView02);
                Glide.with(context).load(jsonArray.optString(2)).into(((HomeListViewHolder_03_pic) holder).imageView03);
                ((HomeListViewHolder_03_pic) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("tid", jsonObject.optString("tid"));
                        intent.putExtra("forum_name", jsonObject.optString("forum_name"));
                        intent.putExtra("replies", jsonObject.optString("replies"));
                        // Started through the application context, which likewise requires the
                        // NEW_TASK flag set above.
                        context.getApplicationContext().startActivity(intent);
                    }
                });
                //查看论坛
                ((HomeListViewHolder_03_pic) holder).forumuTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same forum launch as the text-only row, with fid and forum_name from
                        // this article.
                        Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("fid", jsonObject.optString("fid"));
                        mBundle.putString("forum_name", jsonObject.optString("forum_name"));
                        intent.putExtras(mBundle);
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first position always holds the banner carousel.
        if (position == 0) {
            return 0;
        } else {
            // Example: no "attachment_urls" gives 1, [] gives 1, ["a"] or ["a","b"] gives 2, and
            // ["a","b","c","d"] gives 3.
            JSONObject jsonObject = articleListBean.get(position - 1);
            JSONArray jsonArray;
            int viewType = 1;
            // optJSONArray returns null when the key is missing or not an array, leaving the
            // text-only default of 1.
            if ((jsonArray = jsonObject.optJSONArray("attachment_urls")) != null) {
                if (jsonArray.length() == 1 || jsonArray.length() == 2) {
                    viewType = 2;
                } else if (jsonArray.length() == 0) {
                    viewType = 1;
                } else {
                    viewType = 3;
                }
            }
            return viewType;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty article list still shows the carousel.
        return articleListBean.size() + 1;
    }


}
