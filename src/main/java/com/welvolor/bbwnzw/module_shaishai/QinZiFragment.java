/*
 * Shows a paged, pull-to-refresh list of groups for the district saved in shared preferences. The
 * groups come from GroupHttp.getGroupnav with type "6". initView starts each first-page load: it
 * resets the page count and the shared adapterList, arms a 15-second timeout and chooses the
 * logged-in or anonymous request by the stored uid. The first-page reply builds
 * ShaiShaiFenLeiAdapter over adapterList, and onLoad then adds later pages to that same list.
 * Click blocking is coordinated through local broadcasts: onRefresh sends disableClick, and every
 * way a first-page load can end sends enableClick. If no adapter exists when the timeout fires,
 * the no-network placeholder replaces the list.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListViewListener;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.allen.JugeCity;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲子 Fragment
 */

public class QinZiFragment extends Fragment implements View.OnClickListener, RefreshListViewListener {
    /**
     * Root view inflated in onCreateView. initViewForNotNetWork also passes it to
     * removeFooterView.
     */
    private View view;
    private RefreshListView shejianListView;
    /**
     * Null until a first-page reply builds it, and reset to null by initViewForNotNetWork. The
     * timeout handler acts only while this is null, and the load-more callbacks notify this
     * instance after adding rows.
     */
    private ShaiShaiFenLeiAdapter shaiShaiFenLeiAdapter;
    /**
     * Derived from nowSelectCity by JugeCity.getCityCode on every initView and sent as a string
     * with each list request.
     */
    private String cityCode;
    /**
     * Runs the one-second delayed refresh and load-more tasks. onDestroyView drops any still
     * pending.
     */
    private Handler handler = new Handler();
    private String nowSelectCity;
    private SharedPreferences sharedPreferences;
    /**
     * Raw list of group JSONObjects, one per row. initView replaces it with a new list, and
     * load-more appends to the current one before notifying the adapter.
     */
    private List adapterList;
    /**
     * Page number last requested. It is 1 after initView and rises by one before each load-more
     * request. A failed or unreadable load-more reply takes it back down, so it tracks the last
     * page that was asked for successfully.
     */
    private int pageConut;
    /**
     * Set from whether the stored uid is empty. It chooses the loader onLoad runs and is passed to
     * each new adapter.
     */
    private boolean isLogin;
    private LoadingProgressViewAnimation customProgressDialog;
    /**
     * Stored "uid" from shared preferences; an empty string means the anonymous request path.
     */
    private String userID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the list view is ready before initView uses it.
        view = inflater.inflate(R.layout.shaishai_shejian_layout,null);
        shejianListView = (RefreshListView) view.findViewById(R.id.shejian_lsitview);
        // Registered before initView so pull-to-refresh and paging reach this fragment from the
        // first display.
        shejianListView.setOnRefreshListViewListener(this);
        // An empty refreshType marks a plain load. The branches guarded by "isRefresh" then skip
        // stopRefresh, because no refresh header is showing.
        initView("");
        return view;
    }

    /**
     * Restarts the list from page one, or shows the no-network screen when the device reports no
     * connection. With no network, no timer is armed and no request is sent. The refreshType
     * string is passed on so the reply can close the refresh header.
     */
    void initView(String refreshType){
        if (!AllenCustomTools.checkNetWorkEnable(getContext())){
            initViewForNotNetWork();
        }else {
            // The TimerTask runs on the Timer's own thread, so it only posts a message.
            // netWorkTimeOutHandler then does the UI work on the thread that owns that handler.
            // The task fires after 15 s even if the reply has already come, and the handler
            // decides whether to act.
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            }, 15000); // 设置超过 15 秒还没有网络返回就执行

            pageConut = 1;

            // The same preferences file holds both the selected district and the uid read below.
            sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
            customProgressDialog = new LoadingProgressViewAnimation(getActivity());
            adapterList = new ArrayList();
            customProgressDialog.show(getActivity());

            nowSelectCity = sharedPreferences.getString("nowSelectDsitrict", "");
            // Read again on every load, so a district changed elsewhere takes effect on the next
            // refresh or return from another screen.
            cityCode = JugeCity.getCityCode(nowSelectCity);
            userID = sharedPreferences.getString("uid", "");

            if ("".equals(userID)) {
                isLogin = false;
                GetDataNotLogin("" + pageConut, refreshType);
            } else {
                isLogin = true;
                GetDataIsLogin("" + pageConut, refreshType);
            }
        }
    }
    @Override
    public void onClick(View view) {

    }

    /**
     * 未登录状态
     * @param page
     * @param refreshType
     */
    void GetDataNotLogin(String page, final String refreshType) {
        Log.d("marlow", "用户尚未登陆");
        // The empty user-id argument is what separates this request from the logged-in one.
        GroupHttp.getGroupnav(getActivity(), "6", page, cityCode + "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (!isAdded()) return; // the screen was closed before the reply
                try {
                    // A reply that is not valid JSON throws here, and the catch at the end only
                    // prints the stack trace. Nothing else in this callback runs in that case.
                    JSONObject responseObj = new JSONObject(jsonStr);
                    JSONObject vari = responseObj.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");
                    // No "Variables" or "groups" counts as a server error. The progress dialog is
                    // closed, and the refresh header for a refresh. The enableClick broadcast is
                    // sent in both cases.
                    if (groups == null) {
                        customProgressDialog.dismiss();
                        if ("isRefresh".equals(refreshType)) {
                            shejianListView.stopRefresh();
                        }

                        Toast.makeText(getContext(), "服务器正在开小差，您再试试！",
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                                intent);
                    } else {
                        if (groups.length() > 0) {
                            // The adapter is built once, on the last element, after every item is
                            // in adapterList. An empty array gets an empty list below.
                            for (int i = 0; i < groups.length(); i++) {
                                // optJSONObject gives null for an element that is not an object,
                                // and that null is still added as a row.
                                JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                Log.d("marlow", "分解之后的分类信息" + jsonObject);
                                if (i == groups.length() - 1) {
                                    Log.d("marlow", "最后一个元素，开始加载适配器" + jsonObject);
                                    // Built on the last element so the adapter sees the full first
                                    // page. For a reply of 3 groups, rows 0 to 2 are added first,
                                    // and the adapter is built while i is 2.
                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext() , adapterList , isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject currentItemObject) {

                                        }

                                        /**
                                         * 未加入
                                         * @param currentItemObject
                                         */
                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject currentItemObject) {
                                            // Started with request code 2. onActivityResult
                                            // reloads through initView, which reads the uid again,
                                            // so after a login the logged-in request is used.
                                            Intent intent =new Intent(getContext(), LoginActivity.class);
                                            startActivityForResult(intent , 2);
                                        }

                                        /**
                                         * 查看圈子详情
                                         * @param currentItemObject
                                         */
                                        @Override
                                        public void viewShaiShaiDetial(JSONObject currentItemObject) {
                                            Intent intent = new Intent(getActivity() , ArticlesOriginActivity.class);
                                            intent.putExtra("fid" , currentItemObject.optString("fid"));
                                            // Anonymous users always open the detail screen with
                                            // joined "0".
                                            intent.putExtra("joined" , "0");
                                            startActivityForResult(intent , 2);
                                        }
                                    });

                                    if ("isRefresh".equals(refreshType)) {
                                        shejianListView.stopRefresh();
                                    }
                                    customProgressDialog.dismiss();
                                    // Paging is enabled only after a non-empty first page. An
                                    // empty first page leaves it as it was.
                                    shejianListView.setLoadMoreEnable(true);
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    Intent intent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }
                            }
                        } else {
                            // No circles here: an empty list, and the load ends as above.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                            // This branch calls stopRefresh whatever refreshType is, unlike the
                            // branches above.
                            shejianListView.stopRefresh();
                            customProgressDialog.dismiss();
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("android.intent.action.enableClick"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // A transport failure closes the dialog and the refresh header, and leaves the
                // list as it was before the request.
                customProgressDialog.dismiss();
                shejianListView.stopRefresh();
                LocalBroadcastManager.getInstance(cxt).sendBroadcast(new Intent("android.intent.action.enableClick"));
            }
        });
    }

    /**
     * Same flow as GetDataNotLogin, but it sends the stored userID. The adapter it builds handles
     * joining a group in place, not a redirect to login.
     */
    void GetDataIsLogin(String page, final String refreshType) {
        GroupHttp.getGroupnav(this.getActivity(), "6", page, cityCode + "", userID + "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (!isAdded()) return; // the screen was closed before the reply
                try {
                    JSONObject responseObj = new JSONObject(jsonStr);
                    JSONObject vari = responseObj.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");

                    if (groups == null) {
                        customProgressDialog.dismiss();
                        if ("isRefresh".equals(refreshType)) {
                            shejianListView.stopRefresh();
                        }

                        Toast.makeText(getContext(), "服务器正在开小差，您在试试！",
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                                intent);
                    } else {
                        if (groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {
                                final JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                if (i == groups.length() - 1) {
                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {

                                        /**
                                         * 加入圈子
                                         * @param currentItemObject
                                         */
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(final JSONObject currentItemObject) {
                                            // The dialog is dismissed when the reply comes. A failed
                                            // join also takes back the "joined" mark the adapter set
                                            // on the tap.
                                            customProgressDialog.show(getActivity());
                                            // Sends a join request for the row's fid. On success
                                            // only the dialog is closed, so the row keeps the
                                            // state it had after the tap.
                                            GroupHttp.joinGroup(getContext(),currentItemObject.optString("fid"),new JSONCallback(){
                                                @Override
                                                public void onSuccess(Context ctx, String jsonStr) {
                                                    super.onSuccess(ctx, jsonStr);
                                                    customProgressDialog.dismiss();
                                                }

                                                @Override
                                                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                    super.onFailed(cxt, errorCode, errorMsg);
                                                    customProgressDialog.dismiss();
                                                    Toast.makeText(cxt, errorMsg, Toast.LENGTH_SHORT).show();
                                                    // Removing the key and calling notifyDataSetChanged
                                                    // redraws the list, so the row shows its state
                                                    // without the joined mark again.
                                                    currentItemObject.remove("joined");
                                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }

                                        /**
                                         * 没有加入
                                         * @param currentItemObject
                                         */
                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(final JSONObject currentItemObject) {
                                        }

                                        /**
                                         * 查看详情
                                         * @param currentItemObject
                                         */
                                        @Override
                                        public void viewShaiShaiDetial(JSONObject currentItemObject) {
                                            Intent intent = new Intent(getActivity() , ArticlesOriginActivity.class);
                                            intent.putExtra("fid" , currentItemObject.optString("fid"));
                                            // Logged-in users always open the detail screen with
                                            // joined "1", whatever the row's own state.
                                            intent.putExtra("joined" , "1");
                                            startActivityForResult(intent , 2);
                                        }
                                    });

                                    if ("isRefresh".equals(refreshType)) {
                                        shejianListView.stopRefresh();
                                    }
                                    customProgressDialog.dismiss();
                                    shejianListView.setLoadMoreEnable(true);
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    Intent intent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }
                            }
                        } else {
                            // No circles here: an empty list, and the load ends as above.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                            shejianListView.stopRefresh();
                            customProgressDialog.dismiss();
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("android.intent.action.enableClick"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                customProgressDialog.dismiss();
                shejianListView.stopRefresh();
                LocalBroadcastManager.getInstance(cxt).sendBroadcast(new Intent("android.intent.action.enableClick"));
            }
        });
    }
    /**
     * Fetches the next page anonymously and appends it to adapterList. It relies on
     * shaiShaiFenLeiAdapter built by a first-page load. Example: after page 1 loads, the first
     * onLoad asks for page 2, and a second asks for page 3.
     */
    void loadMoreDataNotLogin(){
        pageConut++;
        GroupHttp.getGroupnav(getActivity(), "6", "" + pageConut, cityCode + "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject responseObj = new JSONObject(jsonStr);
                    JSONObject vari = responseObj.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");

                    if (groups == null) {
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！",
                                Toast.LENGTH_SHORT).show();
                        // Undoes the increase so the next onLoad asks for the same page again. For
                        // example, if page 4 fails, the count goes back to 3 and the next try is
                        // page 4 again. onFailed does the same.
                        pageConut--;
                        shejianListView.stopLoadMore();
                    } else {
                        if (groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {
                                JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                if (i == groups.length() - 1) {
                                    shejianListView.stopLoadMore();
                                    // The adapter was built over this same adapterList, so a
                                    // notify is enough to show the new rows.
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // 加载数据完毕
                            shejianListView.stopLoadMoreForNoDatas();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                pageConut--;
                shejianListView.stopLoadMore();
            }
        });
    }

    /**
     * Same flow as loadMoreDataNotLogin, but it sends the stored userID with each page request.
     */
    void loadMoreDataisLogin(){
        // 加载更多数据
        // page 加 1
        pageConut++;
        GroupHttp.getGroupnav(getActivity(), "6", "" + pageConut, cityCode + "", "" + userID, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);

                try {
                    JSONObject responseObj = new JSONObject(jsonStr);
                    JSONObject vari = responseObj.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");

                    if (groups == null) {
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！",
                                Toast.LENGTH_SHORT).show();
                        pageConut--;
                        shejianListView.stopLoadMore();
                    } else {
                        if (groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {
                                JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                if (i == groups.length() - 1) {
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // 加载数据完毕
                            shejianListView.stopLoadMoreForNoDatas();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                pageConut--;
                shejianListView.stopLoadMore();
            }
        });
    }

    @Override
    public void onLoad() {
        // Waits one second, then runs the loader that matches isLogin from the last initView. The
        // task is dropped if the view is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLogin){
                            loadMoreDataisLogin();
                        }else {
                            loadMoreDataNotLogin();
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // List clicks are switched off for the whole refresh. initView switches them back on once
        // the first page arrives, the request fails or the no-network screen is shown.
        Intent intent = new Intent("android.intent.action.disableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // After the same one-second delay, initView("isRefresh") resets pageConut to 1 and
        // adapterList to empty, then asks for the first page again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView("isRefresh");
                    }
                });
            }
        }, 1000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reloads the first page, whatever the request code or result. Both the login
        // screen and the detail screen are started with code 2 and come back here.
        initView("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is gone: pending timeouts and delayed loads go with it. A cancelled Timer takes
        // no new task, so a new one is ready for the next view's initView.
        netWorkTimeOut.cancel();
        // A daemon Timer, like the field initializer, so its thread does not keep the process
        // alive.
        netWorkTimeOut = new Timer(true);
        // A null token removes every pending runnable and message on that handler.
        handler.removeCallbacksAndMessages(null);
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 没有网络时的界面
     */
    void initViewForNotNetWork() {
        // Clearing the adapter lets a later timeout act again, because netWorkTimeOutHandler tests
        // it for null.
        shaiShaiFenLeiAdapter = null;
        // The placeholder adapter replaces the group list until a later load succeeds.
        ShaiShaiMianAdapterForNoNetWork shaiShaiMianAdapterForNoNetWork = new ShaiShaiMianAdapterForNoNetWork(getContext());
        shejianListView.setAdapter(shaiShaiMianAdapterForNoNetWork);
        shejianListView.removeFooterView(view);
        // A divider height of 0 means the placeholder shows no divider lines.
        shejianListView.setDividerHeight(0);
        // Paging is switched off while the no-network adapter is shown; a loaded page switches it
        // back on.
        shejianListView.setLoadMoreEnable(false);

        // Sent so that clicks switched off by onRefresh come back even though no request was made.
        Intent intent = new Intent("android.intent.action.enableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Handles the message posted by the 15-second TimerTask. It acts only if no group adapter
     * exists, meaning no first page has loaded since start or since the no-network screen.
     * Example: if a reply arrives after 3 s, the adapter is set, and the message at 15 s does
     * nothing.
     */
    Handler netWorkTimeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On a refresh the adapter from the earlier load is still set, so a slow refresh reply
            // does not trigger this path.
            if (shaiShaiFenLeiAdapter == null) {
                customProgressDialog.dismiss();
                initViewForNotNetWork();
                Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
                shejianListView.setLoadMoreEnable(false);
                // Closes the header in case the timeout hit during a pull-to-refresh.
                shejianListView.stopRefresh();
            }
        }
    };
    /**
     * Shared by every initView call, so each load adds one more 15-second task. Two refreshes in a
     * row queue two checks. onDestroyView cancels it and replaces it.
     */
    private Timer netWorkTimeOut  = new Timer(true);
}
