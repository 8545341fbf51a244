/*
 * Lists search results in a RecyclerView, with an optional no-data row or end-of-list footer.
 * getData supplies the thread array and two flags. getItemCount and getItemViewType both read
 * these to fix the row count and each row's type: no-data hint (0), footer (1) or thread (2).
 * onCreateViewHolder inflates the layout for the type and adds a click handler, which reports the
 * position that onBindViewHolder tags on the view. onBindViewHolder fills only thread rows.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticlesDoSearchAdapter extends RecyclerView.Adapter<ArticlesDoSearchAdapter.ViewHolder> {

    Context context;
    RecyclerView recyclerView;
    /**
     * When true the list is a single no-data row and thread_list is not read.
     */
    private boolean ifNoData;
    /**
     * When true one footer row follows the last thread.
     */
    private boolean ifGetFinishData;
    private int ItemViewType;
    private LayoutInflater mInflater;
    OnRecyclerItemClikListener onRecyclerItemClickListener;
    private JSONArray thread_list,users;
    private JSONObject user, article;
    private String fid;
    public ArticlesDoSearchAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The argument is ignored; this only calls initData, which has an empty body.
     */
    public void getVariables(JSONObject Variables) {
        initData();
    }
    /**
     * Only stores the references and flags; nothing here notifies the adapter, so the caller has
     * to refresh it before new rows appear.
     */
    public void getData(JSONArray thread_list,boolean ifNoData,boolean ifGetFinishData) {//获取数据
        this.thread_list = thread_list;
        this.ifNoData = ifNoData;
        this.ifGetFinishData = ifGetFinishData;
    }
    public void initData(){
    }

    public interface OnRecyclerItemClikListener {//列表点击事件
        void onItemClick(View view, int position);
    }
    public void setOnRecyclerItemClickListener(
            OnRecyclerItemClikListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View clickedView;
        switch (viewType) {
            case 0:
                clickedView = mInflater.inflate(R.layout.no_data_hint, parent, false);
                break;
            case 1:
                clickedView = mInflater.inflate(R.layout.end_loaded_completed, parent, false);
                break;
            default:
                clickedView = mInflater.inflate(R.layout.item_home_contents_0img, parent, false);
                break;
        }
        final View finalClickedView = clickedView;
        clickedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerItemClickListener != null){
                    // The tag holds the position set in onBindViewHolder, so recycled views report
                    // their current row.
                    onRecyclerItemClickListener.onItemClick(finalClickedView, (int) finalClickedView.getTag());
                }
            }
        });

        return new ViewHolder(clickedView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);


        // Switches on the type this holder was created for.
        switch (holder.getItemViewType()) {
            case 0:

                break;
            case 1:

                break;
            default:
                // Thread rows map one-to-one to array indexes, because the footer can only come
                // after the last thread. optString turns a missing field into an empty string
                // instead of throwing.
                holder.home_forum_tv.setVisibility(View.GONE);//隐藏版块名
                article = thread_list.optJSONObject(position);
                holder.contentstitle_tv.setText(article.optString("subject"));
                holder.data_line_article.setText(article.optString("dateline"));
                holder.home_talknum_tv.setText(article.optString("replies"));
                holder.home_browsenum_tv.setText(article.optString("views"));
                break;
        }
    }


    @Override
    public int getItemCount() {
        int ItemCount;
        // Example: 10 threads with ifGetFinishData true gives 11 rows, with position 10 the
        // footer. With ifNoData true the count is 1 whatever the list holds. Unless ifNoData is
        // true, getData must have supplied a non-null list.
        if (ifNoData){
            ItemCount = 1;
        }else if (ifGetFinishData){
            ItemCount = thread_list.length() + 1;
        }else {
            ItemCount = thread_list.length();
        }
        return ItemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView home_forum_tv, contentstitle_tv, data_line_article,home_talknum_tv,home_browsenum_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            // The lookups run for every layout, but the fields are read only when binding thread
            // rows.
            contentstitle_tv = (TextView) itemView.findViewById(R.id.contentstitle_tv);
            data_line_article = (TextView) itemView.findViewById(R.id.data_line_article);
            home_forum_tv = (TextView) itemView.findViewById(R.id.home_forum_tv);
            home_talknum_tv = (TextView) itemView.findViewById(R.id.home_talknum_tv);
            home_browsenum_tv = (TextView) itemView.findViewById(R.id.home_browsenum_tv);
        }

    }


    /**
     * 根据数据状态来加不同的item
     * return 0 为无数据提示
     * return 1为footer
     * return 2为帖子
     * @param position
     */
    @Override
    public int getItemViewType(int position) {
        ItemViewType = 2;  //默认全部为帖子
        // The no-data row comes first, as in getItemCount; the list may then be null.
        if (ifNoData){
            ItemViewType = 0;
        } else if (ifGetFinishData && thread_list.length() == position){
            ItemViewType = 1;
        }
        return ItemViewType;
    }

}
