/*
 * Binds a JSON array of threads to RecyclerView rows and forwards row taps to the listener given
 * at construction. Each row shows the thread's subject and the first entry of its attachment_urls,
 * loaded with Glide. The caller supplies the data through setItemList. Each row is read straight
 * from the array at bind time.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwnzw.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 摄影版块 (fid 40) 的图片列表: 每行一张首图和标题, 点击交给监听者。
 */
public class photographRecyclerAdapter extends RecyclerView.Adapter<photographRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setItemList is called.
     */
    private JSONArray itemList = new JSONArray();
    private OnRecyclerItemClikListener listener;

    public interface OnRecyclerItemClikListener {
        void onItemClick(View v, int position);
    }

    public photographRecyclerAdapter(Context context, OnRecyclerItemClikListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItemList(JSONArray itemList) {
        // Only swaps the array. The RecyclerView shows the new rows after the caller calls
        // notifyDataSetChanged or a similar notify method.
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photograph, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each entry must be a JSON object with an attachment_urls array. The subject falls back
        // to an empty string when it is missing.
        JSONObject thread = itemList.optJSONObject(position);
        holder.title.setText(thread.optString("subject"));
        // optString(0) gives the first URL, or an empty string when the array is empty.
        Glide.with(context).load(thread.optJSONArray("attachment_urls").optString(0)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row was bound with, together with the tapped view.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.length();
    }

    /**
     * Caches the two child views so that binding does not search the row layout each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.photograph_image);
            title = itemView.findViewById(R.id.photograph_title);
        }
    }
}
