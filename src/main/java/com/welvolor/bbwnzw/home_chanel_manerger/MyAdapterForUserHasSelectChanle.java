/*
 * Adapter for the chosen-channel grid. The constructor reads both stored JSON arrays into
 * changArray and noSelectArray. A tap moves a row's JSON entry from the chosen array to the end of
 * the suggestion array, stores both and broadcasts ChanelNoSectChange. A drag through onMove
 * reorders list and changArray alike and stores the result. list and changArray must stay
 * index-aligned, because a row's adapter position picks its JSON entry, and rows 0 and 1 can
 * neither be removed nor show iv_icon.
 */
package com.welvolor.bbwnzw.home_chanel_manerger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvolor.bbwnzw.R;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdapterForUserHasSelectChanle extends RecyclerView.Adapter<MyViewHolder> implements TouchInterface {
    private Context context;
    private List<DataBean> list;
    /**
     * Set by a long press on a removable row; once true, every removable row shows iv_icon on its
     * next bind. A rebuilt grid gets a new adapter, where it starts false.
     */
    public boolean isShow;
    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * result, changArray and noSelectArray are read once in the constructor; the arrays are then
     * edited in place and written back after each change.
     */
    String result;
    JSONArray changArray;
    JSONArray noSelectArray;


    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public MyAdapterForUserHasSelectChanle(Context context, List<DataBean> list) {
        this.context = context;
        this.list = list;
        sharedPreferences = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        result = sharedPreferences.getString("userSelectChanleMessaeg", "");
        try {
            // With the key missing, the parse throws and changArray stays null.
            changArray = new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The suggestion key is checked for the empty default, so it starts as an empty array
            // instead of failing to parse.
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
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The row's place now: a drag moves rows without binding them again.
                int position = holder.getAdapterPosition();
                //前两个为默认频道，不可移除
                if (position == 0 || position == 1) {
                    Toast.makeText(context, "默认频道无法删除", Toast.LENGTH_SHORT).show();
                } else {
                    // The same position indexes both list and changArray because list was built
                    // from the stored array in the same order, and a drag moves both alike.
                    DataBean deleteDataBean = list.remove(position);
                    // Full rebind, since every row after the removed one shifts down by one.
                    notifyDataSetChanged();
                    JSONObject jsonObject = changArray.optJSONObject(position);
                    // Appended, so a removed channel lands in the last place of the suggestion
                    // grid.
                    noSelectArray.put(jsonObject);
                    // Both commits finish before the broadcast, so the rebuilt suggestion adapter
                    // reads the new arrays.
                    editor.putString("userNoSelectChanleMessaeg", noSelectArray + "");
                    editor.commit();
                    changArray.remove(position);
                    editor.putString("userSelectChanleMessaeg", changArray + "");
                    editor.commit();
                    // Tells the activity to rebuild the suggestion grid from storage.
                    Intent intent = new Intent("android.intent.action.ChanelNoSectChange");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
        // Rows 0 and 1 neither show the icon nor get a long-click listener.
        if (position == 0 || position == 1) {
            holder.iv_icon.setVisibility(View.GONE);
        } else {
            holder.tv_des.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isShow = true;
                    // Rebinds all rows so the icon appears on every removable row at once.
                    notifyDataSetChanged();
                    return true;
                }
            });
            if (isShow) {
                holder.iv_icon.setVisibility(View.VISIBLE);
            } else {
                holder.iv_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onMove(int currentPosition, int targetPosition) {
        // The chosen array takes the same move as list and is stored; the suggestion grid is then
        // rebuilt, so that its copy of the chosen array has the new order too.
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
            // Example: moving 2 to 4 over [a,b,c,d,e] takes c, copies d to 2 and e to 3, then puts
            // c at 4, giving [a,b,d,e,c].
            JSONObject moved = changArray.optJSONObject(currentPosition);
            int step = targetPosition > currentPosition ? 1 : -1;
            // Walks from the start toward the target, copying each neighbour one step back; moving
            // 4 to 1 over [a,b,c,d,e] gives [a,e,b,c,d]. Equal positions skip the loop and put the
            // entry back in place.
            for (int i = currentPosition; i != targetPosition; i += step) {
                changArray.put(i, changArray.opt(i + step));
            }
            changArray.put(targetPosition, moved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString("userSelectChanleMessaeg", changArray + "");
        editor.commit();
        Intent intent = new Intent("android.intent.action.ChanelNoSectChange");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
