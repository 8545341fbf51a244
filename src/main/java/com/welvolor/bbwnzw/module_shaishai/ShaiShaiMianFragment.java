/*
 * Shows the group-sharing tab as a pull-to-refresh list that is built in stages. initView resets
 * the shared lists and reads the stored uid. A logged-in user's joined groups are fetched through
 * GetUserJionMessage before GetRemindData; otherwise GetRemindData runs at once. GetRemindData
 * fetches the recommendations and only then creates and attaches the adapter. The list handed to
 * the adapter holds a head marker, the joined-groups list and the recommendations list, in that
 * order. A 15-second timeout, a failed network check or a reply missing its data shows an offline
 * adapter instead. Login and logout broadcasts, pull-to-refresh, returning activities and join or
 * quit actions all call initView again.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListViewListener;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.NewSsActivity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒晒模块
 */

public class ShaiShaiMianFragment extends Fragment implements View.OnClickListener, RefreshListViewListener {
    /**
     * Cached login state, set by initView from the stored uid and by isLogin(); it decides what
     * the create button does and is passed to the adapter.
     */
    private boolean isLogin = false;
    private RefreshListView listView;
    private View view;
    /**
     * Mixed rows for the adapter: the string "headItem", then the joined-groups list, then the
     * recommendations list. initView replaces it with a new instance on each load, and the network
     * callbacks compare against that instance to drop replies from an older load.
     */
    private List adapterListData;
    private SharedPreferences sharedPreferences;
    /**
     * Replaced on every online load after the previous one is dismissed; it stays null until
     * initView first takes the online branch, so dismissDataLoading needs that to have happened.
     */
    public LoadingProgressViewAnimation loadingProgressViewAnimation;
    /**
     * Joined-group JSON objects from the "subs" array; it stays empty for logged-out users and
     * users with no groups.
     */
    private List jionListData;
    private ShaiShaiMianAdapter shaiShaiMianAdapter;
    /**
     * Recommended-group objects collected from the "group_recommend" map, filled in the map's key
     * order.
     */
    private List remindListData;
    private TextView createShaiShaiBT;
    private TextView jionShaShaiBt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the layout root are not
        // applied.
        view = inflater.inflate(R.layout.shaishai_mian_layout, null);
        //register login and logout action receiver
        IntentFilter loginOutFilter = new IntentFilter();
        // These action strings must match exactly what the login and logout code broadcasts
        // through LocalBroadcastManager, which only delivers inside this app's process.
        loginOutFilter.addAction("android.intent.action.USER_LOGIN_OUT");
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("android.intent.action.USER_LOGIN");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The same receiver is registered under both filters, so one unregisterReceiver call in
        // onDestroyView removes both registrations.
        broadcastManager.registerReceiver(mRefreshBroadcastReceiver, loginOutFilter);
        broadcastManager.registerReceiver(mRefreshBroadcastReceiver, loginFilter);
        listView = (RefreshListView) view.findViewById(R.id.shaishai_main__listview);
        listView.setOnRefreshListViewListener(this);
        createShaiShaiBT = (TextView) view.findViewById(R.id.shaishai_mian_create_bt);
        jionShaShaiBt = (TextView) view.findViewById(R.id.shaishai_mian_jion_bt);
        createShaiShaiBT.setOnClickListener(this);
        jionShaShaiBt.setOnClickListener(this);

        initView();
        return view;
    }

    void initView() {
        if (AllenCustomTools.checkNetWorkEnable(getContext())) {
            // Each online load queues one more task on the shared timer. The task runs on the
            // timer's background thread, so it only posts a message, and netWorkTimeOutHandler
            // touches the views on its own thread 15000 ms later.
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            }, 15000);
            //设置加载更多可以使用
            listView.setLoadMoreEnable(true);
            listView.setDividerHeight(0);
            sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
            // Fresh lists for every load: the callbacks of an earlier request still hold the old
            // adapterListData, so their identity check fails and they add nothing to this load.
            adapterListData = new ArrayList();
            jionListData = new ArrayList();
            remindListData = new ArrayList();

            //dialog
            if (loadingProgressViewAnimation != null) loadingProgressViewAnimation.dismiss();
            loadingProgressViewAnimation = new LoadingProgressViewAnimation(getContext());
            loadingProgressViewAnimation.show(getActivity());

            //判断是否登陆
            String userID = sharedPreferences.getString("uid", "");
            // Logged out: the joined slot gets an empty list right away so the recommendations
            // still land in the third position, and the joined-groups request is skipped.
            if ("".equals(userID)) {
                isLogin = false;
                adapterListData.add("headItem");
                adapterListData.add(jionListData);
                GetRemindData();
            } else {
                isLogin = true;
                adapterListData.add("headItem");
                // Logged in: the joined slot is filled only after GetUserJionMessage returns, and
                // that method then starts GetRemindData.
                GetUserJionMessage();
            }
        } else {

            initViewForNotNetWork();
        }
    }

    /**
     * 获取用户加入的群组数据
     */
    void GetUserJionMessage() {
        // Captures the current load's list; the check in onSuccess compares identity, not
        // contents.
        final List thisLoad = adapterListData;
        GroupHttp.getMyGroupnav(getContext(), sharedPreferences.getString("uid", ""), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (thisLoad != adapterListData || !isAdded()) return; // a newer load has started, or the tab is gone
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    JSONObject vari = object.optJSONObject("Variables");
                    JSONArray shaishaiArry = vari == null ? null : vari.optJSONArray("subs");
                    // A reply without "subs" shows the offline layout, as GetRemindData does. If the
                    // user has joined no groups, an empty list is still added so the
                    // recommendations keep their position.
                    if (shaishaiArry == null) {
                        listView.stopRefresh();
                        loadingProgressViewAnimation.dismiss();
                        initViewForNotNetWork();
                    } else if (shaishaiArry.length() == 0) {
                        adapterListData.add(jionListData);
                        GetRemindData();
                    } else {
                        // Adds every group, and on the last index adds the filled list and starts
                        // the recommendations. For 3 groups, jionListData ends with 3 objects and
                        // adapterListData becomes [headItem, jionListData] before GetRemindData
                        // appends the third row.
                        for (int i = 0; i < shaishaiArry.length(); i++) {
                            JSONObject jsonObject = shaishaiArry.optJSONObject(i);
                            // Logs each joined group's raw JSON under a fixed tag.
                            Log.d("sososomessageis", jsonObject.toString());
                            jionListData.add(jsonObject);
                            if (i == shaishaiArry.length() - 1) {
                                adapterListData.add(jionListData);
                                //获取推荐
                                GetRemindData();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取推荐
     */
    void GetRemindData() {
        final List thisLoad = adapterListData;
        GroupHttp.getGrouprecommend(getContext(), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (thisLoad != adapterListData || !isAdded()) return; // a newer load has started, or the tab is gone
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    JSONObject vari = object.optJSONObject("Variables");
                    JSONObject groupRecommend = vari == null ? null : vari.optJSONObject("group_recommend");
                    // If the response has no "Variables" or "group_recommend" object, the offline
                    // layout is shown in place of a partial list.
                    if (groupRecommend == null) {
                        listView.stopRefresh();
                        loadingProgressViewAnimation.dismiss();
                        initViewForNotNetWork();
                    } else {
                        // The map's values are the recommended groups; their keys are used only to
                        // look them up.
                        Iterator iterator = groupRecommend.keys();
                        while (iterator.hasNext()) {
                            // The raw Iterator yields Object, so concatenating with "" turns the
                            // key into a String.
                            String key = "" + iterator.next();
                            JSONObject remindGroup = groupRecommend.optJSONObject(key);
                            remindListData.add(remindGroup);
                        }

                        // Appended last, which completes the three-row layout the adapter expects.
                        adapterListData.add(remindListData);
                        // A new adapter is built on each successful load; a non-null value is what
                        // tells the timeout handler that the load finished.
                        shaiShaiMianAdapter = new ShaiShaiMianAdapter(getActivity(), adapterListData, isLogin);
                        shaiShaiMianAdapter.setOnItemClickListener(new ShaiShaiMianAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, String data) {
                                // The adapter reports actions as strings: "ischange" redraws the
                                // current rows, "isJion" is ignored here, and any other value
                                // opens the search screen.
                                if ("ischange".equals(data)) {
                                    shaiShaiMianAdapter.notifyDataSetChanged();
                                } else {
                                    if (!"isJion".equals(data)) {
                                        Intent intent = new Intent(getContext(), ShaiShaiSearchActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void isLoginClickJion(JSONObject jsonObject) {
                                // Opens the group's articles as a joined member. Request code 2
                                // makes onActivityResult reload the tab when it returns.
                                Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
                                intent.putExtra("fid", jsonObject.optString("fid"));
                                intent.putExtra("joined", "1");
                                startActivityForResult(intent, 2);
                            }

                            @Override
                            public void onLongClick(final JSONObject jsonObject) {
                                String userName = sharedPreferences.getString("uName", "");
                                // The founder is recognised by comparing the group's founder name
                                // with the stored user name. For the founder, confirming only
                                // shows a toast, and no quit request is sent.
                                if (jsonObject.optString("foundername").equals(userName)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("温馨提示：");
                                    builder.setMessage("是否退出" + jsonObject.optString("name") + "？");
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Toast.makeText(getActivity(), "无法退出自己创建的晒晒！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();

                                } else {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("温馨提示：");
                                    builder.setMessage("是否退出" + jsonObject.optString("name") + "？");
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reuses the current loading animation while the quit
                                            // request runs; both outcomes dismiss it.
                                            loadingProgressViewAnimation.show(getActivity());

                                            GroupHttp.outGroup(getContext(), jsonObject.optString("fid"), new JSONCallback() {
                                                @Override
                                                public void onSuccess(Context ctx, String jsonStr) {
                                                    super.onSuccess(ctx, jsonStr);

                                                    loadingProgressViewAnimation.dismiss();
                                                    Toast.makeText(getContext(), "成功退出晒晒", Toast.LENGTH_SHORT).show();
                                                    // A full reload replaces all three lists, so the
                                                    // quit group leaves the joined row.
                                                    initView();
                                                }

                                                @Override
                                                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                    super.onFailed(cxt, errorCode, errorMsg);

                                                    loadingProgressViewAnimation.dismiss();
                                                    Toast.makeText(getContext(), "操作太频繁了，请稍后再试！", Toast.LENGTH_SHORT).show();

                                                }
                                            });

                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();

                                }

                            }

                            @Override
                            public void isLoginCliskRecommodBt(final JSONObject jsonObject) {
                                GroupHttp.joinGroup(getContext(), jsonObject.optString("fid"), new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context ctx, String jsonStr) {
                                        super.onSuccess(ctx, jsonStr);
                                        try {
                                            // The reply is parsed only to check that it is JSON:
                                            // an unparsable reply skips both the toast and the
                                            // reload.
                                            JSONObject object = new JSONObject(jsonStr);
                                            Toast.makeText(getContext(), "成功加入:" + jsonObject.optString("name"), Toast.LENGTH_SHORT).show();
                                            initView();
                                        } catch (JSONException e) {

                                        }
                                    }
                                });
                            }

                            @Override
                            public void isNOLoginClickRemmodBt() {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                // Returning from login, with any result, reaches onActivityResult
                                // and reloads. A successful login also triggers the broadcast
                                // receiver.
                                startActivityForResult(intent, 2);
                            }
                        });

                        listView.stopRefresh();
                        loadingProgressViewAnimation.dismiss();
                        listView.setAdapter(shaiShaiMianAdapter);
                        listView.stopLoadMore();
                        // The whole list arrives in one reply, so paging is closed as soon as the
                        // adapter is attached.
                        listView.stopLoadMoreForNoDatas();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A Handler bound to the looper of the thread that builds the fragment; it carries the
     * one-second delays of refresh and load-more, and onDestroyView clears it.
     */
    Handler handler = new Handler();

    @Override
    public void onRefresh() {
        // Cleared first so that a pending timeout firing during the reload treats the tab as not
        // loaded.
        shaiShaiMianAdapter = null;
        if (AllenCustomTools.checkNetWorkEnable(getContext())) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both branches wait one second before acting so the refresh indicator is
                    // visible; runOnUiThread then runs the work on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
            }, 1000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no network, the offline adapter is shown and the pull indicator
                            // is closed at once, since no request will close it.
                            initViewForNotNetWork();
                            listView.stopRefresh();
                        }
                    });
                }
            }, 1000);
        }

    }

    @Override
    public void onLoad() {
        // There is never a further page, so load-more only waits a second and then reports that no
        // more data exists.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMoreForNoDatas();
                    }
                });
            }
        }, 1000);

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shaishai_mian_create_bt) {
            // Uses the cached flag from the last initView rather than re-reading preferences.
            if (isLogin) {
                Intent intent = new Intent(getActivity(), NewSsActivity.class);
                startActivity(intent);
            } else {
                LoginPromptUtil loginPromptUtil = new LoginPromptUtil(getActivity());
                // The message and title are set through static setters before ShowLoginPrompt
                // reads them.
                LoginPromptUtil.setmMessage("必须登录才能创建晒晒, 现在去登录?");
                LoginPromptUtil.setmTitle("提示");
                loginPromptUtil.ShowLoginPrompt();
            }

        } else if (view.getId() == R.id.shaishai_mian_jion_bt) {
            Intent intent = new Intent(getActivity(), ShaiShaiFenLei.class);
            // Request code 2, as in the other launches, so returning from the category screen
            // reloads the tab.
            startActivityForResult(intent, 2);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads for every request and result code, including a cancelled activity, so joins made
        // on another screen show up.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // What onCreateView started ends with its view: the login receiver, pending timeouts and
        // delayed reloads. A cancelled Timer takes no new task, so a new one is ready for the next
        // view's initView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshBroadcastReceiver);
        netWorkTimeOut.cancel();
        netWorkTimeOut = new Timer(true);
        handler.removeCallbacksAndMessages(null);
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One receiver is registered for both the login and the logout broadcasts through
     * LocalBroadcastManager, from onCreateView to onDestroyView. Either one rebuilds the list for
     * the new user state.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions lead to the same full reload; initView reads the uid again and picks
            // the logged-in or logged-out path.
            initView();

        }
    };

    public boolean isLogin() {

        // Re-reads the same preference file that initView uses and updates the cached flag along
        // with the return value.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        // Checks only whether a uid is stored at all, with null as the default for a missing key.
        if (sharedPreferences.getString("uid", null) == null) {
            isLogin = false;
            return isLogin;
        } else {
            isLogin = true;
            return isLogin;
        }
    }


    /**
     * A daemon timer, so its thread does not keep the process alive; onDestroyView cancels it and
     * puts a new one in its place.
     */
    private Timer netWorkTimeOut = new Timer(true);
    Handler netWorkTimeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only if no online adapter exists when the 15 s expire. A load that finished in
            // time set shaiShaiMianAdapter, so this handler then does nothing.
            if (shaiShaiMianAdapter == null) {
                loadingProgressViewAnimation.dismiss();
                listView.stopRefresh();
                Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
            }
        }
    };

    private void initViewForNotNetWork() {
        // Clearing the adapter field keeps later timeouts and refreshes treating the tab as not
        // loaded.
        shaiShaiMianAdapter = null;
        ShaiShaiMianAdapterForNoNetWork shaiShaiMianAdapterForNoNetWork = new ShaiShaiMianAdapterForNoNetWork(getContext());
        listView.setAdapter(shaiShaiMianAdapterForNoNetWork);
        listView.removeFooterView(view);
        // Load-more stays off until the next online initView turns it back on.
        listView.setLoadMoreEnable(false);
        listView.setDividerHeight(0);
    }

    public void dismissDataLoading() {
        // Lets other classes hide the spinner of the current load.
        loadingProgressViewAnimation.dismiss();
    }

}
