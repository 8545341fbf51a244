/*
 * Shows a pull-to-refresh, pageable list of groups fetched with GroupHttp.getGroupnav for the
 * district saved in shared preferences, using a guest or a logged-in request depending on whether
 * a uid is stored. initView resets paging and the row list, arms a 15-second watchdog on a Timer
 * and sends the first-page request. The callbacks parse Variables.groups, build a
 * ShaiShaiFenLeiAdapter over the shared row list and end the spinner and the refresh. Load-more
 * callbacks append later pages to that same list and notify the adapter, while pull-to-refresh and
 * a return from a started activity both rerun initView. Home-page clicks are held and released
 * through local disableClick and enableClick broadcasts, and a placeholder adapter takes over when
 * there is no network or the watchdog fires before any adapter exists.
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
 * Acts as its own click listener and as the RefreshListView listener, so the list's
 * pull-to-refresh and scroll-to-end events arrive in onRefresh and onLoad below.
 */
public class JuHuiFragment extends Fragment implements View.OnClickListener, RefreshListViewListener {

    private View view;
    private RefreshListView shejianListView;
    /**
     * District name read from preferences under the key "nowSelectDsitrict" and turned into
     * cityCode by JugeCity; both are re-read on every initView, so a district change shows up on
     * the next refresh.
     */
    private String nowSelectCity;
    private String cityCode;
    /**
     * An empty uid means guest, and it decides which request path initView and onLoad take.
     */
    private String userID;
    /**
     * Page number sent to the server. initView sets it to 1; each load-more raises it before its
     * request and lowers it again when that page cannot be used.
     */
    private int pageConut;
    /**
     * Runs the one-second delays of onLoad and onRefresh; onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    /**
     * Raw JSONObject rows shared with the adapter. First-page callbacks fill a fresh list and hand
     * it to a new adapter, and load-more appends to the same list and only calls
     * notifyDataSetChanged, so the adapter must be built over this exact list.
     */
    private List adapterList;
    /**
     * Null until a first page with a groups array builds it, and set back to null by
     * initViewForNotNetWork; the watchdog uses null to mean nothing has loaded yet.
     */
    private ShaiShaiFenLeiAdapter shaiShaiFenLeiAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * Set by each initView from the stored uid; onLoad reads it to choose the load-more path, so
     * paging keeps the login state of the last full load.
     */
    private boolean isLogin;
    /**
     * A new instance is created on each networked initView, and every callback dismisses whichever
     * instance the field holds at that moment.
     */
    public LoadingProgressViewAnimation loadingProgressViewAnimation;
    //声明超时判断计时器、Handler
    Handler netWorkTimeOutHandler = new Handler() {
        // Called when a Timer task posts its message. The Handler was created without a Looper
        // argument, so it runs on the thread that built the fragment, and the UI calls happen
        // there rather than on the Timer's own thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A tick is ignored once any response has built an adapter. On a refresh the previous
            // adapter is still set, so only a first load or a load after the no-network view can
            // end up here.
            if (shaiShaiFenLeiAdapter==null) {
                loadingProgressViewAnimation.dismiss();
                initViewForNotNetWork();
                Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
                shejianListView.stopRefresh();
            }
        }
    };
    /**
     * Daemon Timer, so it does not keep the process alive. Each networked initView schedules
     * another one-shot task on it, and every task fires on its own and is checked against the
     * adapter only when it runs.
     */
    private Timer netWorkTimeOut = new Timer(true);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.shaishai_shejian_layout, null);
        shejianListView = (RefreshListView) view.findViewById(R.id.shejian_lsitview);
        // Routes the list's pull-to-refresh and load-more gestures to onRefresh and onLoad.
        shejianListView.setOnRefreshListViewListener(this);
        // An empty tag marks a first load: the callbacks call stopRefresh only when the tag equals
        // "isRefresh".
        initView("");
        return view;
    }


    /**
     * refreshTag is either "" or "isRefresh". When there is no network, no watchdog is armed and
     * none of the fields below is reset; the placeholder view is shown at once.
     */
    void initView(String refreshTag) {

        //1、判断网络
        if (AllenCustomTools.checkNetWorkEnable(getContext()) == true) {
            //2、网络可用时启动超时判断计时器，15秒后若适配器仍为空则视为网络链接超时
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            }, 15000);

            // Every full load starts again from page 1, so a refresh drops any pages added by
            // load-more.
            pageConut = 1;
            sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
            loadingProgressViewAnimation = new LoadingProgressViewAnimation(getActivity());
            // A fresh list for this load. The adapter that is on screen keeps the old list until
            // the response replaces it with setAdapter.
            adapterList = new ArrayList();

            // Shown before the request and dismissed by every outcome of the first-page callbacks,
            // including a parse error and a failure.
            loadingProgressViewAnimation.show(getActivity());
            nowSelectCity = sharedPreferences.getString("nowSelectDsitrict", "");
            cityCode = JugeCity.getCityCode(nowSelectCity);
            userID = sharedPreferences.getString("uid", "");
            // A missing uid and a stored empty uid both read as "" and take the guest path.
            if ("".equals(userID)) {
                isLogin = false;
                GetDataNotLogin(pageConut + "", refreshTag);
            } else {
                isLogin = true;
                GetDataIsLogin("" + pageConut, refreshTag);
            }
        } else {//无网络
            initViewForNotNetWork();
        }
    }



    @Override
    public void onClick(View view) {

    }


    /**
     * Guest first-page request with an empty user id. A null groups array shows a toast, a
     * non-empty array builds the adapter, and an empty array sets an empty adapter. Every outcome
     * ends the spinner and the refresh and sends enableClick.
     */
    void GetDataNotLogin(String pagecount, final String refreshTag) {
        Log.d("allen", "用户尚未登陆");
        GroupHttp.getGroupnav(getActivity(), "7", pagecount, cityCode + "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer
                JSONObject jsonObject;

                try {
                    JSONObject fenLeiSecondJson = new JSONObject(jsonStr);

                    JSONObject Variables = fenLeiSecondJson.optJSONObject("Variables");
                    // A missing Variables object and a missing or non-array groups value both give
                    // null here, and both are handled as a server problem.
                    JSONArray groups = Variables == null ? null : Variables.optJSONArray("groups");


                    // No adapter is built here, so on a first load the 15-second watchdog can
                    // still swap in the no-network view later.
                    if (groups==null){

                        if ("isRefresh".equals(refreshTag)){
                            shejianListView.stopRefresh();
                        }
                        loadingProgressViewAnimation.dismiss();

                        Toast.makeText(getContext(), "服务器正在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }

                    else if (groups.length() > 0) {
                        // Rows are appended one by one and the adapter is built only at the last
                        // index. For 3 groups, indices 0, 1 and 2 are added and the adapter is
                        // created at i == 2, so it sees all three rows.
                        for (int i = 0; i < groups.length(); i++) {

                            jsonObject = groups.optJSONObject(i);
                            adapterList.add(jsonObject);
                            Log.d("allen", "分解之后的分类信息" + jsonObject);
                            if (i == groups.length() - 1) {

                                Log.d("allen", "最后一个元素，开始加载适配器" + jsonObject);

                                shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                                // Guest listener: the join button opens LoginActivity. Its result
                                // reaches onActivityResult, which reruns initView, and the
                                // logged-in path is taken if a uid has been stored by then.
                                shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivityForResult(intent, 2);
                                    }

                                    @Override
                                    public void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject) {

                                    }

                                    @Override
                                    public void viewShaiShaiDetial(JSONObject jsonObject) {
                                        Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
                                        intent.putExtra("fid", jsonObject.optString("fid"));
                                        // Guests always open the detail screen with joined set to
                                        // "0".
                                        intent.putExtra("joined", "0");
                                        startActivityForResult(intent, 2);
                                    }
                                });

                                if ("isRefresh".equals(refreshTag)) {
                                    shejianListView.stopRefresh();
                                }

                                loadingProgressViewAnimation.dismiss();//关闭旋转等待
                                // Load-more is switched on only after a non-empty first page.
                                shejianListView.setLoadMoreEnable(true);
                                // Setting a new adapter replaces every row shown before, which is
                                // how a refresh discards older pages.
                                shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                //发送自定义广播，让首页恢复可点击状态
                                Intent intent = new Intent("android.intent.action.enableClick");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                        }
                    } else {
                        // An empty page still gets an (empty) adapter, so the watchdog does not
                        // take it for a timeout and a refresh drops the old rows.
                        shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                        if ("isRefresh".equals(refreshTag)) {
                            shejianListView.stopRefresh();
                        }
                        loadingProgressViewAnimation.dismiss();
                        shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if ("isRefresh".equals(refreshTag)) {
                        shejianListView.stopRefresh();
                    }
                    loadingProgressViewAnimation.dismiss();
                    Intent intent = new Intent("android.intent.action.enableClick");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }

            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // The same detached-screen guard as in onSuccess; the broadcast below needs a live
                // activity.
                if (getActivity() == null) return;
                if ("isRefresh".equals(refreshTag)) {
                    shejianListView.stopRefresh();
                }
                loadingProgressViewAnimation.dismiss();
                Intent intent = new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Logged-in first-page request. It sends the stored userID and follows the same three outcomes
     * as GetDataNotLogin, but with a listener that joins groups directly instead of asking for a
     * login.
     */
    void GetDataIsLogin(String pagecount, final String refreshTag) {
        GroupHttp.getGroupnav(getActivity(), "7", pagecount, cityCode + "", userID + "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer
                JSONObject jsonObject;
                try {
                    JSONObject fenLeiSecondJson = new JSONObject(jsonStr);

                    JSONObject Variables = fenLeiSecondJson.optJSONObject("Variables");
                    JSONArray groups = Variables == null ? null : Variables.optJSONArray("groups");


                    if (groups==null){

                        if ("isRefresh".equals(refreshTag)){
                            shejianListView.stopRefresh();
                        }
                        loadingProgressViewAnimation.dismiss();

                        Toast.makeText(getContext(), "服务器正在开小差，您在试试！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }

                    else if (groups.length() > 0) {
                        for (int i = 0; i < groups.length(); i++) {

                            jsonObject = groups.optJSONObject(i);
                            adapterList.add(jsonObject);
                            if (i == groups.length() - 1) {


                                shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                                shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {

                                    }

                                    @Override
                                    public void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject) {
                                        // The spinner stays up until the join request answers
                                        // or fails.
                                        loadingProgressViewAnimation.show(getActivity());
                                        // Joins by the row's fid. The reply is not read and the
                                        // list is not reloaded, so the row's joined state on
                                        // screen stays as it was.
                                        GroupHttp.joinGroup(getContext(), jsonObject.optString("fid"), new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String jsonStr) {
                                                super.onSuccess(ctx, jsonStr);

                                                loadingProgressViewAnimation.dismiss();

                                            }

                                            @Override
                                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                super.onFailed(cxt, errorCode, errorMsg);
                                                loadingProgressViewAnimation.dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void viewShaiShaiDetial(JSONObject jsonObject) {
                                        Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
                                        intent.putExtra("fid", jsonObject.optString("fid"));
                                        // Every row on the logged-in path opens the detail screen
                                        // with joined set to "1".
                                        intent.putExtra("joined", "1");
                                        startActivityForResult(intent, 2);
                                    }
                                });

                                if ("isRefresh".equals(refreshTag)) {
                                    shejianListView.stopRefresh();
                                }

                                loadingProgressViewAnimation.dismiss();//关闭旋转等待
                                shejianListView.setLoadMoreEnable(true);
                                shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                //发送自定义广播，让首页恢复可点击状态
                                Intent intent = new Intent("android.intent.action.enableClick");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                        }
                    } else {
                        // Same handling as the guest empty-page branch: an empty adapter replaces
                        // the rows and the watchdog is satisfied.
                        shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                        if ("isRefresh".equals(refreshTag)) {
                            shejianListView.stopRefresh();
                        }
                        loadingProgressViewAnimation.dismiss();
                        shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if ("isRefresh".equals(refreshTag)) {
                        shejianListView.stopRefresh();
                    }
                    loadingProgressViewAnimation.dismiss();
                    Intent intent = new Intent("android.intent.action.enableClick");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }

            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                if (getActivity() == null) return;
                if ("isRefresh".equals(refreshTag)) {
                    shejianListView.stopRefresh();
                }
                loadingProgressViewAnimation.dismiss();
                Intent intent = new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Guest load-more. It adds rows to adapterList in place and refreshes the existing adapter, so
     * it relies on a first page having built that adapter over the same list.
     */
    void loadMoreDataNotLogin() {
        // The page number goes up before the request. When the server sends no groups array or the
        // request fails, it is set back so the next load asks for the same page again. For example,
        // asking for 3 and getting null leaves it at 2, and the next scroll asks for 3 again.
        pageConut += 1;
        GroupHttp.getGroupnav(getActivity(), "7", pageConut + "", cityCode + "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer
                JSONObject jsonObject;

                try {
                    JSONObject fenLeiSecondJson = new JSONObject(jsonStr);

                    JSONObject Variables = fenLeiSecondJson.optJSONObject("Variables");
                    JSONArray groups = Variables == null ? null : Variables.optJSONArray("groups");

                    // The page number is rolled back, so the next scroll asks for this page again.
                    if (groups==null){
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut-1;
                        shejianListView.stopLoadMore();
                    } else if (groups.length() > 0) {
                        for (int i = 0; i < groups.length(); i++) {
                            jsonObject = groups.optJSONObject(i);
                            adapterList.add(jsonObject);
                            if (i == groups.length() - 1) {

                                shejianListView.stopLoadMore();
                                shaiShaiFenLeiAdapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        shejianListView.stopLoadMoreForNoDatas();
                    }
                } catch (JSONException e) {
                    // A parse error rolls back like a null array, but shows no toast.
                    e.printStackTrace();
                    pageConut = pageConut-1;
                    shejianListView.stopLoadMore();
                }

            }


            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                pageConut = pageConut-1;
                shejianListView.stopLoadMore();
            }
        });
    }

    /**
     * Logged-in load-more. It is the guest version with the stored userID sent along.
     */
    void loadMoreDataisLogin() {
        // Same paging rule as the guest path: increment first, roll back on a null groups array or
        // a failure.
        pageConut += 1;
        GroupHttp.getGroupnav(getActivity(), "7", pageConut + "", cityCode + "", userID + "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer

                JSONObject jsonObject;
                try {
                    JSONObject fenLeiSecondJson = new JSONObject(jsonStr);

                    JSONObject Variables = fenLeiSecondJson.optJSONObject("Variables");
                    JSONArray groups = Variables == null ? null : Variables.optJSONArray("groups");

                    // Same rollback as the guest path: after a null array the next scroll asks for
                    // the same page again.
                    if (groups==null){
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut-1;
                        shejianListView.stopLoadMore();
                    } else if (groups.length() > 0) {
                        for (int i = 0; i < groups.length(); i++) {
                            jsonObject = groups.optJSONObject(i);
                            adapterList.add(jsonObject);
                            if (i == groups.length() - 1) {

                                shejianListView.stopLoadMore();
                                shaiShaiFenLeiAdapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        // An empty page ends paging here too, and the page number is not lowered.
                        shejianListView.stopLoadMoreForNoDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pageConut = pageConut-1;
                    shejianListView.stopLoadMore();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                pageConut = pageConut-1;
                shejianListView.stopLoadMore();
            }
        });
    }

    @Override
    public void onLoad() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isLogin)
                            loadMoreDataisLogin();
                        else
                            loadMoreDataNotLogin();
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Home-page clicks are blocked while refreshing. Every end of the reload, and the
        // no-network view, sends enableClick to lift the block.
        Intent intent = new Intent("android.intent.action.disableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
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
        initView("");
    }

    /**
     * ShaiShaiFenLei shows this same instance again after another category, so the cancelled
     * timer is replaced. Pending timer ticks and delayed loads are dropped with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled java.util.Timer throws IllegalStateException on any later schedule call, so
        // initView could not arm the watchdog again on the old instance.
        netWorkTimeOut.cancel();
        netWorkTimeOut = new Timer(true);
        // Passing null removes every pending message and runnable on these handlers, so neither a
        // watchdog message nor a delayed load or refresh runs after this point.
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Placeholder state. It clears the adapter so later watchdog ticks and loads treat the list as
     * empty, shows the no-network adapter, and turns off load-more. It also stops any refresh and
     * sends enableClick, so a refresh started with no network still releases the home page.
     */
    void initViewForNotNetWork() {
        // With the adapter null, the next networked initView arms a watchdog that can act again
        // until a response builds a new adapter.
        shaiShaiFenLeiAdapter=null;
        ShaiShaiMianAdapterForNoNetWork shaiShaiMianAdapterForNoNetWork = new ShaiShaiMianAdapterForNoNetWork(getContext());
        shejianListView.setAdapter(shaiShaiMianAdapterForNoNetWork);
        shejianListView.removeFooterView(view);
        shejianListView.setDividerHeight(0);
        // Keeps scroll-to-end from calling the load-more paths, which need a real adapter to
        // notify.
        shejianListView.setLoadMoreEnable(false);
        shejianListView.stopRefresh();

        Intent intent = new Intent("android.intent.action.enableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }

}
