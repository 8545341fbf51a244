/*
 * Shows the channel manager: a 4-column grid of chosen channels above a grid of suggested ones,
 * both inside one ScrollView. Both lists are built from JSON arrays stored under two keys in the
 * bbwnzw_sp preferences; initData parses them, then initView attaches the adapters. The adapters
 * edit those stored arrays themselves and send a local broadcast. The matching receiver here then
 * re-reads the stored string and rebuilds the other grid with a fresh adapter. Receivers are
 * registered in onCreate before initData runs and are removed in onDestroy.
 */
package com.welvolor.bbwnzw.home_chanel_manerger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welvolor.bbwnzw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * list and noSelectList are handed to the adapters by reference, so a row an adapter removes also
 * disappears from these fields until a receiver swaps in a new list.
 */
public class ChannelActivity extends Activity {
    //已经选择的Recycle
    public RecyclerView rv;
    //没有选择的Recycle
    public RecyclerView noSelectListView;
    //用户已经选择频道列表
    public List<DataBean> list = new ArrayList<>();
    //用户建议的频道列表
    public List<DataBean> noSelectList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    public ScrollView scrollingView;
    //取消键
    private ImageView cancleIMG;
    //取消键
    private LinearLayout linearLayout;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_module_channel_m_activity);
        // The adapters open the same preference file, which is how the stored arrays are shared
        // between this screen and them.
        sharedPreferences = this.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        linearLayout = (LinearLayout) findViewById(R.id.home_chanle_cancle_icon_parent_layout);
        // Either the icon or its parent layout closes the screen.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scrollingView = (ScrollView) findViewById(R.id.home_module_chanle_scrollview);
        cancleIMG = (ImageView) findViewById(R.id.home_chanle_cancle_icon);
        cancleIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //动态注册本地广播
        IntentFilter noSelectChangeFilter = new IntentFilter();
        // These action strings must match what the adapters send: the chosen-grid adapter sends
        // ChanelNoSectChange and the suggestion adapter sends ChanelSelectChange.
        noSelectChangeFilter.addAction("android.intent.action.ChanelNoSectChange");
        IntentFilter selectChangeFilter = new IntentFilter();
        selectChangeFilter.addAction("android.intent.action.ChanelSelectChange");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.registerReceiver(noSelectChangeReceiver, noSelectChangeFilter);
        localBroadcastManager.registerReceiver(selectChangeReceiver, selectChangeFilter);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers registered in onCreate end with the screen.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.unregisterReceiver(noSelectChangeReceiver);
        localBroadcastManager.unregisterReceiver(selectChangeReceiver);
    }

    private void initView() {
        // Looked up even when the grid gets no adapter, because noSelectChangeReceiver later calls
        // initNoselectListView, which relies on this field.
        noSelectListView = (RecyclerView) findViewById(R.id.chanle_manager_no_select_channle_listview);
        initSelectView();
        // With no stored suggestions the grid has no adapter until a removal from the chosen grid
        // broadcasts a change.
        if (noSelectList.size() > 0) {
            initNoselectListView();
        }
    }

    //初始化第一个RecycleView
    void initSelectView() {
        rv = (RecyclerView) findViewById(R.id.rl_view);
        // Four channels per row.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        //设置适配器
        MyAdapterForUserHasSelectChanle adapter = new MyAdapterForUserHasSelectChanle(this, list);
        //拖动时阻止外层ScrollView拦截触摸事件
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scrollingView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the RecyclerView, so the grid still handles
                // it after the ScrollView is told to stay out.
                return false;
            }
        });
        rv.setAdapter(adapter);
    }

    //初始化第二个RecycleView
    void initNoselectListView() {
        noSelectListView.setLayoutManager(new GridLayoutManager(this, 4));
        // A new adapter on each call, so its constructor re-reads both stored arrays and its
        // positions line up with noSelectList.
        MyAdapterForUserNOSelectChanle myAdapterForUserNOSelectChanle = new MyAdapterForUserNOSelectChanle(this, noSelectList);
        noSelectListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scrollingView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        noSelectListView.setAdapter(myAdapterForUserNOSelectChanle);
    }

    //未选择频道变化的广播接收器
    private BroadcastReceiver noSelectChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs when the chosen-grid adapter has moved a channel into the suggestion store or
            // reordered the chosen one.
            String noselectResult = sharedPreferences.getString("userNoSelectChanleMessaeg", "");
            // Always replaced, even when the stored value is empty, so an emptied suggestion store
            // yields an empty grid.
            noSelectList = new ArrayList<>();
            if (!"".equals(noselectResult)) {
                try {
                    JSONArray jsonArray = new JSONArray(noselectResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Each bean takes the entry's name and its index in the array; the third
                        // argument is the fixed string url.
                        DataBean dataBean = new DataBean(jsonObject.optString("name"), i,"url");
                        noSelectList.add(dataBean);
                    }
                } catch (JSONException e) {
                    // On a parse failure the grid is rebuilt from the still-empty new list.
                    e.printStackTrace();
                }
            }
            initNoselectListView();
        }
    };
    //已选择频道变化的广播接收器
    private BroadcastReceiver selectChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No empty check here: when the key is missing the parse throws, list keeps its
            // previous object, and initSelectView still rebuilds the grid from it.
            String quarryResult = sharedPreferences.getString("userSelectChanleMessaeg", "");
            JSONArray userSelectJasonArray;
            try {
                userSelectJasonArray = new JSONArray(quarryResult);
                // Replaced only after the parse succeeds.
                list = new ArrayList<>();
                for (int j = 0; j < userSelectJasonArray.length(); j++) {
                    JSONObject jsonObject = userSelectJasonArray.optJSONObject(j);
                    DataBean dataBean = new DataBean(jsonObject.optString("name"), j,"url");
                    list.add(dataBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initSelectView();
        }
    };

    //数据初始化
    private void initData() {
        // With the key missing, the parse throws, the exception is caught and the chosen list
        // stays empty.
        String quarryResult = sharedPreferences.getString("userSelectChanleMessaeg", "");
        JSONArray userSelectJasonArray;
        try {
            userSelectJasonArray = new JSONArray(quarryResult);
            for (int j = 0; j < userSelectJasonArray.length(); j++) {
                JSONObject jsonObject = userSelectJasonArray.optJSONObject(j);
                // The index j is the entry's place in the stored array.
                DataBean dataBean = new DataBean(jsonObject.optString("name"), j,"url");
                list.add(dataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the chosen array, this one is checked for the empty default before parsing.
        String noselectResult = sharedPreferences.getString("userNoSelectChanleMessaeg", "");
        if (!"".equals(noselectResult)) {
            try {
                JSONArray jsonArray = new JSONArray(noselectResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    DataBean dataBean = new DataBean(jsonObject.optString("name"), i,"url");
                    noSelectList.add(dataBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Views are built only after both lists are filled, so the first adapters see the stored
        // channels.
        initView();
    }
}
