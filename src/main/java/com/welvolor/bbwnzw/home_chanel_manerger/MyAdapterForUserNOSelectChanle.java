/*
 * Adapter for the suggested-channel grid, built like the chosen-grid adapter but with the roles of
 * the two stored arrays reversed. A tap removes the row and appends its JSON entry to the end of
 * the chosen array. It then stores both arrays and broadcasts ChanelSelectChange, so the activity
 * rebuilds the chosen grid. A drag through onMove reorders list and noSelectArray alike, and no
 * row is protected from removal here.
 */
package com.welvolor.bbwnzw.home_chanel_manerger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.bbwnzw.R;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdapterForUserNOSelectChanle extends RecyclerView.Adapter<MyViewHolder> implements TouchInterface {
    private Context context;
    private List<DataBean> list;
    public boolean isShow;
    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    String result;
    JSONArray changArray;
    JSONArray noSelectArray;


    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public MyAdapterForUserNOSelectChanle(Context context, List<DataBean> list) {
        this.context = context;
        this.list = list;
        sharedPreferences = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        result = sharedPreferences.getString("userSelectChanleMessaeg", "");
        try {
            // With the key missing, the parse throws and changArray stays null, while the
            // suggestion array below falls back to an empty one.
            changArray = new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if ("".equals(sharedPreferences.getString("userNoSelectChanleMessaeg", ""))) {
                noSelectArray = new JSONArray();
            } else {
                noSelectArray = new JSONArray(sharedPreferences.getString("userNoSelectChanleMessaeg", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.home_module_channel_item_, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_des.setText(list.get(position).name);
        holder.tv_des.setOnClickListener(new View.OnClickListener() {
            // JSONArray.remove(int), used below, is available from API level 19 (KITKAT).
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // The row's place now: a drag moves rows without binding them again.
                int position = holder.getAdapterPosition();
                //点击后将该频道移入已选择列表
                DataBean deleteDataBean = list.remove(position);
                // Full rebind, since every later row's position drops by one.
                notifyDataSetChanged();
                // position indexes noSelectArray because list was built from it in the same order,
                // and a drag moves both alike.
                JSONObject jsonObject = noSelectArray.optJSONObject(position);
                // Appended, so the added channel lands last in the chosen grid.
                changArray.put(jsonObject);
                editor.putString("userSelectChanleMessaeg", changArray + "");
                editor.commit();
                // Removed only after the entry has been added to the chosen array and stored.
                noSelectArray.remove(position);
                editor.putString("userNoSelectChanleMessaeg", noSelectArray + "");
                editor.commit();
                Intent intent = new Intent("android.intent.action.ChanelSelectChange");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onMove(int currentPosition, int targetPosition) {
        // The suggestion array takes the same move as list and is stored; the chosen grid is then
        // rebuilt, so that its copy of the suggestion array has the new order too.
        Collections.swap(list, currentPosition, targetPosition);
        if (targetPosition < currentPosition) {
            List<DataBean> subList = list.subList(targetPosition + 1, currentPosition + 1);
            DataUtils.rightStepList(0, subList);
        } else {
            List<DataBean> subList = list.subList(currentPosition, targetPosition);
            DataUtils.leftStepList(0, subList);
        }
        notifyItemMoved(currentPosition, targetPosition);
        try {
            // Moving 1 to 3 over [p,q,r,s] takes q, copies r to 1 and s to 2, then puts q at 3,
            // giving [p,r,s,q].
            JSONObject moved = noSelectArray.optJSONObject(currentPosition);
            int step = targetPosition > currentPosition ? 1 : -1;
            for (int i = currentPosition; i != targetPosition; i += step) {
                noSelectArray.put(i, noSelectArray.opt(i + step));
            }
            noSelectArray.put(targetPosition, moved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString("userNoSelectChanleMessaeg", noSelectArray + "");
        editor.commit();
        Intent intent = new Intent("android.intent.action.ChanelSelectChange");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
