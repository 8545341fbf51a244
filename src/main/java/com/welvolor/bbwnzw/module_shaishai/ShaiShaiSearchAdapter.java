/*
 * Lists search results: each list entry is cast to a JSONObject and shown as a row with its "icon"
 * image, "name", "threads" count and "posts" count. Tapping a row passes the entry's "fid" to the
 * listener given to setOnItemClickListener. The list is kept by reference, so changes the owner
 * makes appear after notifyDataSetChanged.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;

import java.util.List;

import org.json.JSONObject;

public class ShaiShaiSearchAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;

    private List list = null;
    private LayoutInflater inflater;

    public ShaiShaiSearchAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(String data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //    设置条目点击监听器
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public int getCount() {
        // The row count follows the shared list, so clearing it and calling notifyDataSetChanged
        // empties the view.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the JSON entry, and getItemId gives 0 for every row.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final JSONObject json = (JSONObject) list.get(i);
        Log.d("aalen", json + "");
        // A fresh row is inflated on every call; the recycled view argument is not reused.
        View v = inflater.inflate(R.layout.search_result_shaishai_item, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.search_result_shaishaiitem_imge);
        AllenCustomTools.loadNetWorkImage(context, imageView, json.optString("icon"));

        TextView textView = (TextView) v.findViewById(R.id.search_result_shaishaiitem_tiezi_number);
        TextView nameView = (TextView) v.findViewById(R.id.search_result_shaishaiitem_name);
        nameView.setText(json.optString("name"));
        textView.setText("帖子：" + json.optString("threads"));

        TextView hotNumbertv = (TextView) v.findViewById(R.id.search_result_shaishaiitem_huifu_number);
        hotNumbertv.setText("回复：" + json.optString("posts"));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnItemClickListener must be called before any row is tapped, because the
                // listener is called here without a null check.
                mOnItemClickListener.onItemClick(json.optString("fid"));
            }
        });
        return v;
    }

    @Override
    public void onClick(View view) {

    }
}
