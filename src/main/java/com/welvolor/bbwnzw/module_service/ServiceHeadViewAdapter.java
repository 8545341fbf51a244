/*
 * Fills each cell of a grid with one entry from the JSON array it is given. The entry's "name"
 * goes into a text label and its "icon" is loaded as a network image. Tapping the cell opens
 * ArticlesOriginActivity with the entry's "fid", and with its "name" passed as "forum_name".
 * Positions map straight onto array indexes, and the array's length is the cell count.
 */
package com.welvolor.bbwnzw.module_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHeadViewAdapter extends BaseAdapter{
    private int PageConut;

    Context context;
    /**
     * The constructor replaces this with its argument, and getCount calls length() on it, so a
     * null array passed in fails there.
     */
    JSONArray listItem=new JSONArray();

    public ServiceHeadViewAdapter(Context context, JSONArray listItem) {
        this.context = context;
        this.listItem=listItem;
    }

    @Override
    public int getCount() {
        return listItem.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled cell view is reused as is. The text, image and click listener below are all
        // set again, so nothing from its previous entry stays.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.grid_view_item,null);
        }
        try {
            // If the element at this position is not a JSON object this throws, and the catch
            // returns the view without setting anything on it.
            final JSONObject jsonObject= listItem.getJSONObject(position);
            final ImageView imageView=(ImageView)view.findViewById(R.id.head_grid_view_image);
            TextView modleName=(TextView) view.findViewById(R.id.service_headview_modle_name);
            modleName.setText(jsonObject.optString("name"));
            AllenCustomTools.loadNetWorkImage(context,imageView,jsonObject.optString("icon"));
            // The listener captures this cell's jsonObject, so each rebind points the tap at the
            // entry now shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ArticlesOriginActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("fid",jsonObject.optString("fid"));
                    bundle.putString("forum_name",jsonObject.optString("name"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }
}
