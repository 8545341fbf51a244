/*
 * Backs the district ListView of the position page. It reads row values from a JSON object keyed
 * district1, district2, and so on, and draws three kinds of row: the current choice, the located
 * district and ordinary districts. Taps wrap the district name in a small JSON object and pass it
 * to the listener set through setOnItemClickListener. The located row goes to onHotCityClick and
 * district rows go to onItemClick.
 */
package com.welvolor.bbwnzw.module_position;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvolor.bbwnzw.R;

/**
 * The district list of the position page. Rows are read from district1..N of the given JSON. The
 * value "isselect" is the row of the current choice and "hotcity" the row of the located
 * district ("定位失败" when there is none); every other value is a district. A tap hands the
 * listener {"nowSelectDsitrict": name}: districts go to onItemClick, the located row to
 * onHotCityClick; the current-choice row only shows.
 */
public class PositionCityListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONObject districts;
    private String nowSelectDistrict;
    private String locationDistrict;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public PositionCityListViewAdapter(Context context, JSONObject districts, String nowSelectDistrict, String locationDistrict) {
        this.inflater = LayoutInflater.from(context);
        this.districts = districts;
        this.nowSelectDistrict = nowSelectDistrict;
        // Only an empty string is replaced with the failure text; a null passes through unchanged.
        this.locationDistrict = "".equals(locationDistrict) ? "定位失败" : locationDistrict;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // The row count is the number of keys, so the keys are expected to be exactly district1 to
        // districtN. For example, five keys give five rows, with position 0 reading district1.
        return districts.length();
    }

    @Override
    public Object getItem(int position) {
        // The row index is 0-based and the keys are 1-based. A missing key gives optString's empty
        // string, shown as a blank district.
        return districts.optString("district" + (position + 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled across all three kinds, so every branch below must set the label
        // visibility and the click listener itself.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.set_position_list_item, parent, false);
        TextView label = (TextView) view.findViewById(R.id.set_position_item_label);
        TextView name = (TextView) view.findViewById(R.id.set_position_item_name);
        final String value = (String) getItem(position);
        // Clearing the listener first keeps the current-choice row from inheriting a recycled
        // row's tap handler.
        view.setOnClickListener(null);
        if ("isselect".equals(value)) {
            label.setVisibility(View.VISIBLE);
            label.setText("当前选择");
            // An empty current choice shows "未选择" instead of a blank name.
            name.setText("".equals(nowSelectDistrict) ? "未选择" : nowSelectDistrict);
        } else if ("hotcity".equals(value)) {
            label.setVisibility(View.VISIBLE);
            label.setText("定位城市");
            name.setText(locationDistrict);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Passes the located name as displayed, which is "定位失败" when the
                        // constructor received an empty location.
                        mOnItemClickListener.onHotCityClick(v, choice(locationDistrict));
                    }
                }
            });
        } else {
            label.setVisibility(View.GONE);
            name.setText(value);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // value is final so that the listener keeps this row's district even after
                        // the view is rebound.
                        mOnItemClickListener.onItemClick(v, choice(value));
                    }
                }
            });
        }
        return view;
    }

    /**
     * Builds {"nowSelectDsitrict": district}; the key is spelled this way, and the receiver must
     * read the same spelling.
     */
    private static JSONObject choice(String district) {
        JSONObject data = new JSONObject();
        try {
            data.put("nowSelectDsitrict", district);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * One method per tappable row kind, so the receiver can treat a picked district differently
     * from the located one.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, JSONObject data);

        void onHotCityClick(View view, JSONObject data);
    }
}
