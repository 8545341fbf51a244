/*
 * Feeds a JSON array of replies to a ListView, one row per element, and renders each element's
 * message field as HTML. setListData only swaps the array, so the list shows the new data once the
 * adapter's change notification is sent.
 */
package com.welvolor.bbwnzw.module_ariticledetails.replise_modle;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

import org.json.JSONArray;

/**
 * The replies under one thread of RepliseAdapter: one line per {message}.
 */
public class RepliseListViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts as an empty array, so getCount is 0 before any data arrives.
     */
    private JSONArray jsonArray = new JSONArray();

    public RepliseListViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListData(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int i) {
        // optJSONObject gives null for an element that is not an object.
        return jsonArray.optJSONObject(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row is inflated only when the list has none to recycle; false leaves attaching it
            // to the ListView.
            view = inflater.inflate(R.layout.replise_child_item, viewGroup, false);
        }
        TextView message = (TextView) view.findViewById(R.id.replise_child_item_message);
        // optString yields "" for a missing message, so that row is blank rather than failing.
        message.setText(Html.fromHtml(jsonArray.optJSONObject(i).optString("message")));
        return view;
    }
}
