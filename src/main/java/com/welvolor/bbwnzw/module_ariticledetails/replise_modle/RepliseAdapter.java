/*
 * Fills a list with one row per thread from the JSON array set through setListData. Each row is
 * inflated anew and shows the subject with a label, the reply and view counts and the forum name.
 * A nested list inside the row shows that thread's details entries that have a message. Tapping
 * the forum name opens ArticlesOriginActivity with the fid, and tapping the subject opens
 * ArticlesDetailsActivity with the tid.
 */
package com.welvolor.bbwnzw.module_ariticledetails.replise_modle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepliseAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private JSONArray jsonArray;
    private Context context;


    public RepliseAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // jsonArray starts null, so setListData must run before the list asks for its count.
        return jsonArray.length();
    }

    /**
     * Only swaps the array; it does not call notifyDataSetChanged itself.
     */
    public void setListData(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public Object getItem(int i) {
        // Each row reads jsonArray by position in getView, so no item or id lookup is needed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call and the recycled view is ignored.
        View rowView = mLayoutInflater.inflate(R.layout.replise_parent_tiem, null, false);

        TextView textView = (TextView) rowView.findViewById(R.id.replise_parent_item_subject);
        TextView textViewRepliesNumber = (TextView) rowView.findViewById(R.id.replise_parent_item_replies);
        TextView textViewRepliesName = (TextView) rowView.findViewById(R.id.replise_parent_item_forum_name);
        // optString yields an empty string for a missing key, so an extra may be put as "".
        final String fid = jsonArray.optJSONObject(i).optString("fid");
        final String tid = jsonArray.optJSONObject(i).optString("tid");
        textViewRepliesName.setText(jsonArray.optJSONObject(i).optString("forum_name"));
        textViewRepliesName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        context,
                        ArticlesOriginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fid", fid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        textViewRepliesNumber.setText(jsonArray.optJSONObject(i).optString("replies"));
        // The subject is shown after a fixed label prefix.
        textView.setText("主贴：" + jsonArray.optJSONObject(i).optString("subject"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        context,
                        ArticlesDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tid", tid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        TextView textViewViewssNumber = (TextView) rowView.findViewById(R.id.replise_parent_item_views);
        textViewViewssNumber.setText(jsonArray.optJSONObject(i).optString("views"));

        CustomListview listView = (CustomListview) rowView.findViewById(R.id.replise_parent_item_listview);
        RepliseListViewAdapter replise_adapter = new RepliseListViewAdapter(context);
        // Each row object needs a details array; optJSONArray gives null when it is missing.
        JSONArray details = jsonArray.optJSONObject(i).optJSONArray("details");
        JSONArray data = new JSONArray();
        for (int j = 0; j < details.length(); j++) {
            JSONObject detail = details.optJSONObject(j);
            String message = detail.optString("message");
            // Entries with an empty or missing message are dropped. With three details, one of
            // them with an empty message, the nested list shows two.
            if (!"".equals(message)) {
                data.put(detail);
            }
        }
        // Each row gets its own nested adapter, filled with the filtered array before it is
        // attached.
        replise_adapter.setListData(data);
        listView.setAdapter(replise_adapter);
        replise_adapter.notifyDataSetChanged();
        return rowView;
    }

}
