/*
 * Builds list rows from entries held as JSONObjects, showing an icon, a name, post and member
 * counts, and a join label. Row clicks and join-label clicks are passed to the
 * OnRecyclerViewItemClickListener given to setOnItemClickListener, which has to be set before any
 * click, since the field starts as null. When a logged-in user joins, joined is set to "1" in that
 * row's object, so later redraws show the row as joined.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShaiShaiFenLeiAdapter extends BaseAdapter implements
        View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * A raw list whose elements getView casts to JSONObject; an element of any other type fails at
     * that cast.
     */
    private List rootlist;
    /**
     * Fixed at construction; it decides which join callback a label click sends.
     */
    private boolean isLogin;
    // 自定义接口
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ShaiShaiFenLeiAdapter(Context context, List list, boolean isLogin) {
        this.rootlist = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isLogin = isLogin;
    }

    /**
     * 暴露控件单击事件的接口。
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Sent when the join label is clicked while isLogin is false.
         */
        void fenLeiOnItemClickJionBTNoJion(JSONObject itemData);
        /**
         * Sent when isLogin is true, just before the row is marked joined.
         */
        void fenLeiOnItemClickJionBTIsJion(JSONObject itemData);
        /**
         * Sent for a click anywhere on the row.
         */
        void viewShaiShaiDetial(JSONObject itemData);
    }

    /**
     * Set the item click listener.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener    =    listener;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getCount() {

        return rootlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's JSONObject; the data has to be read from
        // rootlist.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final JSONObject jsonObject = (JSONObject) rootlist.get(position);
        // A new row is inflated on every call; the passed convertView is not reused.
        convertView = inflater.inflate(R.layout.shaishai_fenlei_item, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
        AllenCustomTools.loadNetWorkImage(context, imageView, jsonObject.optString("icon"));
        TextView topic_title = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
        topic_title.setText(jsonObject.optString("name"));
        TextView bottom_lable = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
        bottom_lable.setText("帖子:" + jsonObject.optString("posts")
                + "  成员:" + jsonObject.optString("membernum"));

        final TextView isJionLable=(TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
        // 判断是否是已经加入了
        if("1".equals(jsonObject.optString("joined"))){
            isJionLable.setText("已加入");
            isJionLable.setTextColor(Color.parseColor("#e5e5e5"));
            isJionLable.setBackgroundResource(R.drawable.shaishai_itenfram_isjionlable);
        }else {
            // Rows already joined get no listener on the label, so only unjoined rows can start a
            // join.
            isJionLable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin){
                        mOnItemClickListener.fenLeiOnItemClickJionBTIsJion(jsonObject);
                        try {
                            // The object that is changed is the one shown, so a redraw of this
                            // position takes the joined branch.
                            jsonObject.put("joined","1");
                            rootlist.set(position,jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        isJionLable.setText("已加入");
                        isJionLable.setTextColor(Color.parseColor("#e5e5e5"));
                        isJionLable.setBackgroundResource(R.drawable.shaishai_itenfram_isjionlable);
                    }else {
                        mOnItemClickListener.fenLeiOnItemClickJionBTNoJion(jsonObject);
                    }
                }
            });
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.viewShaiShaiDetial(jsonObject);
            }
        });
        return convertView;
    }
}
