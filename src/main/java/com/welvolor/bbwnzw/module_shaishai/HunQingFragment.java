/*
 * Shows a pull-to-refresh, load-more list of group categories, fetched page by page through
 * GroupHttp.getGroupnav with type "8", the code of the stored district and the stored uid when
 * there is one. initView resets paging to page 1, starts a 15-second watchdog and picks the
 * logged-in or anonymous request. The callbacks build a ShaiShaiFenLeiAdapter over adapterList,
 * and load-more calls append later pages to that same list. Reloads are bracketed by local
 * "disableClick"/"enableClick" broadcasts, and a placeholder adapter is shown when there is no
 * network or nothing has loaded when the watchdog fires.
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
 * Acts as its own RefreshListViewListener: pulling down calls onRefresh and the load-more footer
 * calls onLoad. The onClick of View.OnClickListener has an empty body.
 */
public class HunQingFragment extends Fragment implements View.OnClickListener, RefreshListViewListener {


    /**
     * Every data callback stops this list's refresh header or load-more footer, whatever the
     * outcome.
     */
    private RefreshListView shejianListView;

    private View view;

    /**
     * Used only to delay onLoad and onRefresh by 1000 ms; onDestroy clears its pending runnables.
     */
    private Handler handler = new Handler();

    /**
     * Null until a first-page answer with a "groups" array arrives, and set back to null by
     * initViewForNotNetWork; netWorkTimeOutHandler reads null as "nothing loaded".
     */
    private ShaiShaiFenLeiAdapter shaiShaiFenLeiAdapter;


    private SharedPreferences sharedPreferences;

    private String nowSelectCity;
    private String cityCode;
    private String userID;

    /**
     * Holds the rows of every page loaded since the last initView, as the JSONObject entries of
     * the "groups" arrays. Each initView replaces it with a new empty list, so a refresh starts
     * from scratch.
     */
    private List adapterList;

    /**
     * Page number of the last request: initView sets it to 1, and each load-more adds one before
     * asking and subtracts one if that page fails.
     */
    private int pageConut;

    /**
     * Set by initView from whether a uid is stored; onLoad reads it to choose the load-more
     * request, and it is also passed to the adapter.
     */
    private boolean isLogin;

    /**
     * Recreated by each initView call; load-more never shows or dismisses it, but joining a group
     * does.
     */
    public LoadingProgressViewAnimation loadingProgressViewAnimation;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        view = inflater.inflate(R.layout.shaishai_shejian_layout, null);
        shejianListView = (RefreshListView) view.findViewById(R.id.shejian_lsitview);
        shejianListView.setOnRefreshListViewListener(this);
        // An empty flag marks an initial load: the callbacks then skip stopRefresh, which only an
        // "isRefresh" load calls.
        initView("");
        return view;
    }


    /**
     * refreshFlag is passed through to the data callbacks, which stop the refresh header only when
     * it equals "isRefresh". Each call schedules a new 15-second task on the shared timer. The
     * task only posts a message, so the view work happens in netWorkTimeOutHandler rather than on
     * the timer thread.
     */
    void initView(final String refreshFlag) {

        // With no usable network, no request is made and no watchdog is scheduled; the placeholder
        // list is shown at once.
        if (AllenCustomTools.checkNetWorkEnable(getContext())) {

            // Example: a first load started at t=0 whose request fails leaves the adapter null, so
            // at t=15 s the watchdog swaps in the placeholder and shows a timeout toast. A
            // successful answer at t=3 s sets the adapter, and the later tick does nothing.
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            }, 15000);

            // Both branches start from page 1. Together with the new adapterList below, this makes
            // a refresh or a return from another activity reload the list from the top rather than
            // append to it.
            pageConut = 1;

            sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);

            loadingProgressViewAnimation = new LoadingProgressViewAnimation(getActivity());

            adapterList = new ArrayList();

            // Every outcome of GetDataNotLogin and GetDataIsLogin dismisses this, except when the
            // activity is already gone by the time the answer arrives.
            loadingProgressViewAnimation.show(getActivity());

            nowSelectCity = sharedPreferences.getString("nowSelectDsitrict", "");//获取当前城市
            cityCode = JugeCity.getCityCode(nowSelectCity);//获得当前城市的Code

            userID = sharedPreferences.getString("uid", "");//获得当前登录的用户的uid

            // An empty stored uid is the not-logged-in test. The chosen mode is kept in isLogin
            // for later load-more calls.
            if ("".equals(userID)) {

                isLogin = false;

                // The page is sent as text, for example "1".
                GetDataNotLogin(pageConut + "", refreshFlag);
            } else {

                isLogin = true;

                GetDataIsLogin(pageConut + "", refreshFlag);
            }


        } else {
            initViewForNotNetWork();
        }

    }

    /**
     * Requests the given page anonymously, with an empty uid. Any answer dismisses the spinner,
     * stops the refresh header if refreshFlag is "isRefresh" and sends the enableClick broadcast.
     * Only a response with a "groups" array sets a new adapter; other outcomes leave the previous
     * list on screen.
     */
    void GetDataNotLogin(String page, final String refreshFlag) {
        Log.d("hunqing", "用户尚未登陆");
        GroupHttp.getGroupnav(getActivity(), "8", page, cityCode + "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer

                JSONObject jsonObject;

                try {
                    // The expected shape is {"Variables":{"groups":[...]}}. Both lookups use opt*
                    // and yield null when a key is missing, so only text that is not JSON reaches
                    // the catch.
                    JSONObject variables = new JSONObject(jsonStr).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");

                    // A missing "Variables" or "groups" is treated as a server error. The refresh
                    // header is stopped here only on a refresh.
                    if (groups == null) {

                        if ("isRefresh".equals(refreshFlag)) {
                            shejianListView.stopRefresh();
                        }
                        loadingProgressViewAnimation.dismiss();

                        Toast.makeText(getContext(), "服务器正在开小差，您再试试！", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    } else {
                        if (groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {

                                jsonObject = groups.optJSONObject(i);
                                // Rows are appended to the list initView has just emptied, so
                                // after the loop it holds exactly this page.
                                adapterList.add(jsonObject);
                                Log.d("hunqing", "分解之后的分类信息" + jsonObject);

                                // The adapter is built once, after the last row is added. An
                                // empty array gets an empty adapter in the else branch below.
                                if (i == groups.length() - 1) {

                                    Log.d("hunqing", "最后一个元素，开始加载适配器" + jsonObject);

                                    // initView set isLogin to false before making this request.
                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);

                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject) {
                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {
                                            // The join button of an anonymous row opens
                                            // LoginActivity. onActivityResult then reloads, and if
                                            // a uid is stored by then, the logged-in request is
                                            // used.
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivityForResult(intent, 2);
                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject jsonObject) {
                                            Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
                                            intent.putExtra("fid", jsonObject.optString("fid"));
                                            // Every row gets joined "0" in anonymous mode,
                                            // whatever the row itself contains.
                                            intent.putExtra("joined", "0");
                                            startActivityForResult(intent, 2);
                                        }
                                    });

                                    if ("isRefresh".equals(refreshFlag)) {
                                        shejianListView.stopRefresh();
                                    }

                                    loadingProgressViewAnimation.dismiss();
                                    // Load-more is turned on only when a non-empty first page
                                    // arrives; initViewForNotNetWork turns it off.
                                    shejianListView.setLoadMoreEnable(true);
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);

                                    Intent intent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }
                            }
                        } else {
                            // An empty page still gets an (empty) adapter, so the watchdog does not
                            // take it for a timeout and a refresh drops the old rows.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                            if ("isRefresh".equals(refreshFlag)) {
                                shejianListView.stopRefresh();
                            }
                            loadingProgressViewAnimation.dismiss();
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            Intent intent = new Intent("android.intent.action.enableClick");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }

                } catch (JSONException e) {
                    // A body that is not JSON still ends the refresh and the spinner but leaves
                    // the adapter untouched, so on a first load the watchdog later shows the
                    // placeholder.
                    e.printStackTrace();
                    if ("isRefresh".equals(refreshFlag)) {
                        shejianListView.stopRefresh();
                    }
                    loadingProgressViewAnimation.dismiss();
                    Intent intent = new Intent("android.intent.action.enableClick");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailed(Context ctx, int errorCode, String errorMsg) {
                super.onFailed(ctx, errorCode, errorMsg);
                // No toast is shown here. A null adapter on a first load is left for the watchdog
                // to handle.
                if (getActivity() == null) return;
                if ("isRefresh".equals(refreshFlag)) {
                    shejianListView.stopRefresh();
                }
                loadingProgressViewAnimation.dismiss();
                Intent intent = new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Follows the same flow as GetDataNotLogin but sends userID, and its row callbacks differ. The
     * join button calls GroupHttp.joinGroup, and details open with joined "1".
     */
    void GetDataIsLogin(String page, final String refreshFlag) {
        GroupHttp.getGroupnav(getActivity(), "8", page, cityCode + "", userID + "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer

                JSONObject jsonObject;
                try {
                    JSONObject variables = new JSONObject(jsonStr).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");

                    if (groups == null) {

                        if ("isRefresh".equals(refreshFlag)) {
                            shejianListView.stopRefresh();
                        }
                        loadingProgressViewAnimation.dismiss();

                        Toast.makeText(getContext(), "服务器正在开小差，您在试试！", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    } else {
                        if (groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {

                                jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);

                                if (i == groups.length() - 1) {

                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);

                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(final JSONObject jsonObject) {
                                            // The spinner is dismissed when joinGroup answers or
                                            // fails, and the list is not reloaded after joining.
                                            loadingProgressViewAnimation.show(getActivity());
                                            GroupHttp.joinGroup(getContext(), jsonObject.optString("fid"), new JSONCallback() {
                                                @Override
                                                public void onSuccess(Context ctx, String jsonStr) {
                                                    super.onSuccess(ctx, jsonStr);
                                                    loadingProgressViewAnimation.dismiss();
                                                }

                                                @Override
                                                public void onFailed(Context ctx, int errorCode, String errorMsg) {
                                                    super.onFailed(ctx, errorCode, errorMsg);
                                                    loadingProgressViewAnimation.dismiss();
                                                }
                                            });

                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {
                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject jsonObject) {
                                            Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
                                            intent.putExtra("fid", jsonObject.optString("fid"));
                                            // Every row gets joined "1" in this mode; the value
                                            // comes from the login state, not from the row.
                                            intent.putExtra("joined", "1");
                                            startActivityForResult(intent, 2);
                                        }
                                    });

                                    if ("isRefresh".equals(refreshFlag)) {
                                        shejianListView.stopRefresh();
                                    }

                                    loadingProgressViewAnimation.dismiss();
                                    shejianListView.setLoadMoreEnable(true);
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);

                                    Intent intent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }
                            }
                        } else {
                            // As in the anonymous request, an empty first page does not turn
                            // load-more on.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList, isLogin);
                            if ("isRefresh".equals(refreshFlag)) {
                                shejianListView.stopRefresh();
                            }
                            loadingProgressViewAnimation.dismiss();
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            Intent intent = new Intent("android.intent.action.enableClick");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if ("isRefresh".equals(refreshFlag)) {
                        shejianListView.stopRefresh();
                    }
                    loadingProgressViewAnimation.dismiss();
                    Intent intent = new Intent("android.intent.action.enableClick");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailed(Context ctx, int errorCode, String errorMsg) {
                super.onFailed(ctx, errorCode, errorMsg);
                if (getActivity() == null) return;
                if ("isRefresh".equals(refreshFlag)) {
                    shejianListView.stopRefresh();
                }
                loadingProgressViewAnimation.dismiss();
                Intent intent = new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });

    }

    /**
     * pageConut is advanced before the request. When "groups" is missing or the request fails it
     * is stepped back, so the next load-more asks for the same page again.
     */
    void loadMoreDataNotLogin() {
        pageConut = pageConut + 1;
        // Only the row list and the adapter change here; the spinner and the click broadcasts of
        // the first load are not used.
        GroupHttp.getGroupnav(getActivity(), "8", pageConut + "", cityCode + "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer
                try {
                    JSONObject jsonObject;
                    JSONObject variables = new JSONObject(jsonStr).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");

                    if (groups == null) {
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut - 1;
                        shejianListView.stopLoadMore();
                    } else {
                        if (groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {
                                jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);

                                if (i == groups.length() - 1) {
                                    shejianListView.stopLoadMore();
                                    // adapterList was passed to the adapter's constructor, and
                                    // notifyDataSetChanged is called once, after the whole page
                                    // has been appended. This needs a first page to have already
                                    // created shaiShaiFenLeiAdapter.
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // An empty page is read as the end of the list. pageConut is not
                            // stepped back, so the next load-more asks for the following page
                            // number.
                            shejianListView.stopLoadMore();
                            Toast.makeText(getContext(), "已经全部加载完啦！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pageConut = pageConut - 1;
                    shejianListView.stopLoadMore();
                }
            }

            @Override
            public void onFailed(Context ctx, int errorCode, String errorMsg) {
                super.onFailed(ctx, errorCode, errorMsg);
                pageConut = pageConut - 1;
                shejianListView.stopLoadMore();
            }
        });
    }

    /**
     * Mirrors loadMoreDataNotLogin but sends userID. Example: after initView, pageConut is 1 and a
     * load-more asks for "2". A failure steps it back to 1, so the next try asks for "2" again,
     * while an empty answer keeps it at 2 and the next try asks for "3".
     */
    void loadMoreDataisLogin() {
        pageConut = pageConut + 1;
        GroupHttp.getGroupnav(getActivity(), "8", pageConut + "", "" + cityCode, "" + userID, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (getActivity() == null) return; // the screen was left before the answer
                try {
                    JSONObject jsonObject;
                    JSONObject variables = new JSONObject(jsonStr).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");

                    if (groups == null) {
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut - 1;
                        shejianListView.stopLoadMore();
                    } else {
                        if (groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {
                                jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);

                                if (i == groups.length() - 1) {
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            shejianListView.stopLoadMore();
                            Toast.makeText(getContext(), "已经全部加载完啦！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pageConut = pageConut - 1;
                    shejianListView.stopLoadMore();
                }
            }

            @Override
            public void onFailed(Context ctx, int errorCode, String errorMsg) {
                super.onFailed(ctx, errorCode, errorMsg);
                pageConut = pageConut - 1;
                shejianListView.stopLoadMore();
            }
        });
    }

    /**
     * Required by View.OnClickListener; no click is handled here.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoad() {
        // isLogin is read only when the 1-second delay ends, so a reload that happens in between
        // decides which request runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity() is called after the delay. onDestroy removes these pending
                // runnables, so a delayed load does not run once the fragment is destroyed.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isLogin) {
                            loadMoreDataisLogin();
                        } else {
                            loadMoreDataNotLogin();
                        }

                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {

        // Sent before the delay. The matching enableClick comes from the reload's callbacks or
        // from initViewForNotNetWork.
        Intent intent = new Intent("android.intent.action.disableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The "isRefresh" flag makes the callbacks stop the pull-to-refresh
                        // header.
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
     * timer is replaced. Pending watchdog ticks and delayed loads are dropped with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer throws IllegalStateException when asked to schedule, so a fresh daemon
        // timer is needed for the next initView.
        netWorkTimeOut.cancel();
        netWorkTimeOut = new Timer(true);
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the no-network adapter and puts the list in a quiet state: load-more off, no dividers
     * and the refresh header stopped. Clearing shaiShaiFenLeiAdapter keeps the watchdog treating
     * the screen as not loaded. The enableClick broadcast answers a preceding disableClick.
     */
    void initViewForNotNetWork() {
        shaiShaiFenLeiAdapter = null;
        ShaiShaiMianAdapterForNoNetWork shaiShaiMianAdapterForNoNetWork = new ShaiShaiMianAdapterForNoNetWork(getContext());
        shejianListView.setAdapter(shaiShaiMianAdapterForNoNetWork);
        shejianListView.removeFooterView(view);
        shejianListView.setDividerHeight(0);
        shejianListView.setLoadMoreEnable(false);
        shejianListView.stopRefresh();

        Intent intent = new Intent("android.intent.action.enableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * A daemon timer, so its thread does not keep the process alive. Every watchdog task shares
     * it, and onDestroy replaces it.
     */
    private Timer netWorkTimeOut = new Timer(true);

    /**
     * Built with the no-argument Handler, so its messages run on the looper of the thread that
     * created the fragment. It acts only while no adapter is set, as after a failed first load or
     * one whose JSON lacked "groups". Once any page has loaded it does nothing, even on a later
     * refresh, unless initViewForNotNetWork has run since.
     */
    Handler netWorkTimeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (shaiShaiFenLeiAdapter == null) {
                loadingProgressViewAnimation.dismiss();
                initViewForNotNetWork();
                Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
                shejianListView.stopRefresh();
            }
        }
    };
}
