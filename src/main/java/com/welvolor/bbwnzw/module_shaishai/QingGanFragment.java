/*
 * Shows a paged list of groups fetched with GroupHttp.getGroupnav for the city saved in shared
 * preferences, with pull-to-refresh and load-more. initView resets the page count and item list,
 * starts a 15-second timeout, then picks the logged-in or logged-out request from whether a "uid"
 * is stored. The first page builds the adapter, and later pages are appended to the same
 * adapterList and pageConut shared by every load. Refresh sends disableClick and reruns initView,
 * and each first-page outcome except a parse error sends enableClick. If no adapter exists when
 * the timeout fires, or there is no network, the offline adapter is shown instead.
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

public class QingGanFragment extends Fragment implements View.OnClickListener, RefreshListViewListener{
    private View view;
    private RefreshListView shejianListView;
    /**
     * Runs the one-second delayed refresh and load tasks; onDestroyView clears it so none of them
     * run after the list is gone.
     */
    private Handler handler = new Handler();
    private ShaiShaiFenLeiAdapter shaiShaiFenLeiAdapter;
    /**
     * Raw list of group JSONObjects, one per server item; initView replaces it and load-more
     * appends to it.
     */
    private List adapterList;
    /**
     * Last page asked for, counted from 1; initView resets it and the load-more methods move it up
     * or back.
     */
    private int pageConut;
    private SharedPreferences sharedPreferences;
    private String nowSelectCity;
    private  String cityCode;
    public LoadingProgressViewAnimation loadingProgressViewAnimation;
    private  String userID;
    /**
     * Set by initView from the stored uid; onLoad reads it to choose which load-more request to
     * send.
     */
    private boolean isLogin;
    /**
     * A daemon Timer, so a pending timeout never keeps the process alive; onDestroyView swaps it
     * for a new one.
     */
    private Timer netWorkTimeOut = new Timer(true);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shaishai_shejian_layout, null);
        shejianListView = (RefreshListView) view.findViewById(R.id.shejian_lsitview);
        // This fragment receives the list's onRefresh and onLoad callbacks.
        shejianListView.setOnRefreshListViewListener(this);
        // An empty type marks a first load rather than a refresh, so success paths do not stop a
        // refresh indicator.
        initView("");
        return view;
    }
    void initView(String type){
        // When offline, no request is sent and no timeout is scheduled; the offline adapter is
        // shown at once.
        if(AllenCustomTools.checkNetWorkEnable(getContext())){
            // The TimerTask runs on the Timer's own thread, so it only sends a Message and
            // netWorkTimeOutHandler does the view work.
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            },15*1000);
            // Starting again at page 1 lets a refresh or a return from another screen reload from
            // the top.
            pageConut = 1;
            sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp",Context.MODE_PRIVATE);
            loadingProgressViewAnimation = new LoadingProgressViewAnimation(getActivity());
            // A new list keeps a reload from appending its first page to the items already shown.
            adapterList = new ArrayList();
            loadingProgressViewAnimation.show(getActivity());
            nowSelectCity = sharedPreferences.getString("nowSelectDsitrict","");
            // The saved district name is turned into the city code sent with every getGroupnav
            // request here.
            cityCode = JugeCity.getCityCode(nowSelectCity);
            userID = sharedPreferences.getString("uid","");
            // A missing "uid" key also yields "" through the default, so it too counts as logged
            // out.
            if ("".equals(userID)){
                isLogin = false;
                GetDataNotLogin(""+pageConut,type);
            }else {
                isLogin = true;
                GetDataIsLogin(""+pageConut,type);
            }
        }else {
            initViewForNotNetWork();
        }

    }



    /**
     * Acts only if shaiShaiFenLeiAdapter is still null when the 15 seconds pass. Example: a first
     * page that arrives after 3 s sets the adapter, so at 15 s nothing happens; a failed request
     * leaves it null, so the offline view appears. Because initView does not clear the adapter, a
     * timed-out refresh after a good load leaves the old list on screen.
     */
    Handler netWorkTimeOutHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (shaiShaiFenLeiAdapter == null){
                loadingProgressViewAnimation.dismiss();
                initViewForNotNetWork();
                Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
                // Load more stays off on the offline view; a loaded page turns it back on.
                shejianListView.setLoadMoreEnable(false);
                shejianListView.stopRefresh();
            }
        }
    };

    void GetDataNotLogin(String page,final String type){
        Log.d("dev","用户尚未登陆");
        // Logged-out request: the uid argument is "", and the page comes in as a string built from
        // pageConut.
        GroupHttp.getGroupnav(getActivity(),"4",page,""+cityCode,"",new JSONCallback(){
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (!isAdded()) return; // the screen was closed before the reply
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // A missing "Variables" or "groups" gives null and is handled as a server-side
                    // failure, not as an empty list.
                    JSONObject vari = jsonObject.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");
                    if (groups==null){
                        // The loading view is dismissed, and a refresh also stops the pull indicator.
                        loadingProgressViewAnimation.dismiss();
                        // Only onRefresh passes "isRefresh", so a first load never touches the
                        // refresh indicator here.
                        if ("isRefresh".equals(type)){
                            shejianListView.stopRefresh();
                        }
                        Toast.makeText(getContext(), "服务器正在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        // enableClick releases the disableClick that onRefresh sent before
                        // reloading.
                        Intent enableClickIntent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(enableClickIntent);
                    }else {
                        // Zero groups get an empty list below.
                        if (groups.length()>0){
                            // Every item is added to adapterList, but the adapter is built only at
                            // the last index. Example with 3 groups: i = 0 and 1 only add, and i =
                            // 2 adds and then builds one adapter over all 3.
                            for (int i = 0;i<groups.length();i++){
                                JSONObject itemData = groups.optJSONObject(i);
                                adapterList.add(itemData);
                                Log.d("dev","分解之后的分类信息"+itemData);
                                if (i==groups.length()-1){
                                    Log.d("dev","最后一个元素，开始加载适配器"+itemData);
                                    // The adapter is told whether the user is logged in, which
                                    // decides which join callback a tap reaches.
                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject itemData) {

                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject itemData) {
                                            // A logged-out tap on join opens the login screen;
                                            // when it returns, onActivityResult reloads with the
                                            // uid then stored.
                                            Intent intent = new Intent(getContext(),LoginActivity.class);
                                            startActivityForResult(intent,2);
                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject itemData) {
                                            // The detail screen gets the group's fid and "0" as
                                            // its joined flag, the value every logged-out tap
                                            // passes.
                                            Intent intent = new Intent(getActivity(),ArticlesOriginActivity.class);
                                            intent.putExtra("fid",itemData.optString("fid"));
                                            intent.putExtra("joined","0");
                                            startActivityForResult(intent,2);
                                        }
                                    });
                                    if ("isRefresh".equals(type)){
                                        shejianListView.stopRefresh();
                                    }
                                    loadingProgressViewAnimation.dismiss();
                                    // Load-more is turned on only once a non-empty first page is
                                    // shown.
                                    shejianListView.setLoadMoreEnable(true);
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    Intent enableClickIntent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(enableClickIntent);
                                }
                            }
                        }else {
                            // No circles here: an empty list, and the load ends as above.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                            // Unlike the non-empty branch, this stops the refresh indicator
                            // whatever the type.
                            shejianListView.stopRefresh();
                            loadingProgressViewAnimation.dismiss();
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
                loadingProgressViewAnimation.dismiss();
                shejianListView.stopRefresh();
                LocalBroadcastManager.getInstance(cxt).sendBroadcast(new Intent("android.intent.action.enableClick"));
            }
        });
    }
    /**
     * Same flow as GetDataNotLogin with the stored uid sent, but join is handled in place and the
     * detail screen is opened as joined.
     */
    void GetDataIsLogin(String page,final String type){
        GroupHttp.getGroupnav(getActivity(),"4",page,""+cityCode,""+userID,new JSONCallback(){
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (!isAdded()) return; // the screen was closed before the reply
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject vari = jsonObject.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");
                    if (groups==null){
                        loadingProgressViewAnimation.dismiss();
                        if ("isRefresh".equals(type)){
                            shejianListView.stopRefresh();
                        }
                        Toast.makeText(getContext(), "服务器正在开小差，您在试试！", Toast.LENGTH_SHORT).show();
                        Intent enableClickIntent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(enableClickIntent);
                    }else {
                        if (groups.length()>0){
                            for (int i = 0;i<groups.length();i++){
                                JSONObject itemData = groups.optJSONObject(i);
                                adapterList.add(itemData);
                                if (i==groups.length()-1){
                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject itemData) {
                                            // The loading view stays up until the join reply
                                            // arrives, through one of the two callbacks below.
                                            loadingProgressViewAnimation.show(getActivity());
                                            // Joins the tapped group; the loading view is
                                            // dismissed when the reply comes. A failed join also
                                            // takes back the "joined" mark the adapter set on the tap.
                                            GroupHttp.joinGroup(getContext(),itemData.optString("fid"), new JSONCallback(){
                                                @Override
                                                public void onSuccess(Context ctx, String jsonStr) {
                                                    super.onSuccess(ctx, jsonStr);
                                                    // A successful join only dismisses the loading view;
                                                    // the list is not reloaded.
                                                    loadingProgressViewAnimation.dismiss();
                                                }

                                                @Override
                                                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                    super.onFailed(cxt, errorCode, errorMsg);
                                                    loadingProgressViewAnimation.dismiss();
                                                    // The toast shows the error message the request
                                                    // layer passes to onFailed.
                                                    Toast.makeText(cxt, errorMsg, Toast.LENGTH_SHORT).show();
                                                    itemData.remove("joined");
                                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject itemData) {

                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject itemData) {
                                            Intent intent = new Intent(getActivity(),ArticlesOriginActivity.class);
                                            intent.putExtra("fid",itemData.optString("fid"));
                                            // Every logged-in tap opens the detail screen with
                                            // joined "1", whatever the item's own state.
                                            intent.putExtra("joined","1");
                                            startActivityForResult(intent,2);
                                        }
                                    });
                                    if ("isRefresh".equals(type)){
                                        shejianListView.stopRefresh();
                                    }
                                    loadingProgressViewAnimation.dismiss();
                                    shejianListView.setLoadMoreEnable(true);
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    Intent enableClickIntent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(enableClickIntent);
                                }
                            }
                        }else {
                            // No circles here: an empty list, and the load ends as above.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                            shejianListView.stopRefresh();
                            loadingProgressViewAnimation.dismiss();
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
                loadingProgressViewAnimation.dismiss();
                shejianListView.stopRefresh();
                LocalBroadcastManager.getInstance(cxt).sendBroadcast(new Intent("android.intent.action.enableClick"));
            }
        });

    }
    void loadMoreDataNotLogin(){

        // The page number is advanced before the request so the URL asks for the next page. If
        // "groups" is missing or the request fails it is stepped back, so the next load retries the
        // same page. An empty array ends paging and leaves the count advanced.
        pageConut = pageConut + 1;
        // Logged-out load-more: the uid argument is "" and the page is the one just advanced.
        GroupHttp.getGroupnav(getActivity(),"4",""+pageConut,""+cityCode,"",new JSONCallback(){
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject vari = jsonObject.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");
                    if (groups==null){
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut -1;
                        // Ends the footer's loading state so the user can try loading more again.
                        shejianListView.stopLoadMore();
                    }else {
                        if (groups.length()>0){
                            for (int i = 0;i<groups.length();i++){
                                JSONObject itemData = groups.optJSONObject(i);
                                adapterList.add(itemData);
                                // The adapter is notified once, after the last new item is added.
                                // Example: 10 shown plus 5 new gives one notify with 15 items in
                                // adapterList.
                                if (i==groups.length()-1){
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            // An empty page marks the list as having no more data.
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
                pageConut = pageConut - 1;
                shejianListView.stopLoadMore();
            }
        });
    }
    /**
     * Same as loadMoreDataNotLogin but sends the stored uid; the page count steps the same way.
     */
    void loadMoreDataisLogin(){
        pageConut = pageConut + 1;
        GroupHttp.getGroupnav(getActivity(),"4",""+pageConut,""+cityCode, ""+userID,new JSONCallback(){
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject vari = jsonObject.optJSONObject("Variables");
                    JSONArray groups = vari == null ? null : vari.optJSONArray("groups");
                    if (groups==null){
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut-1;
                        shejianListView.stopLoadMore();
                    }else {
                        if (groups.length()>0){
                            for (int i = 0;i<groups.length();i++){
                                JSONObject itemData = groups.optJSONObject(i);
                                adapterList.add(itemData);
                                if (i==groups.length()-1){
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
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
                pageConut = pageConut - 1;
                shejianListView.stopLoadMore();
            }
        });

    }
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLoad() {
        // Waits 1000 ms before the request; isLogin is read when the task runs, so it follows the
        // latest initView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity() is used inside the delayed task; onDestroyView removes pending
                // tasks so they do not run after the view is gone.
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
        },1000);
    }

    @Override
    public void onRefresh() {
        // Sent before the delay so listeners block clicks during the reload; each first-page
        // outcome except a parse error sends enableClick back.
        Intent disableClickIntent = new Intent("android.intent.action.disableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(disableClickIntent);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh is a full initView: page 1, a new list, a new 15-second
                        // timeout and a fresh login check.
                        initView("isRefresh");
                    }
                });
            }
        },1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code and result code leads to a full reload from page 1, so a login made
        // in LoginActivity takes effect here.
        initView("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is gone: pending timeouts and delayed loads go with it. A cancelled Timer takes
        // no new task, so a new one is ready for the next view's initView.
        netWorkTimeOut.cancel();
        netWorkTimeOut = new Timer(true);
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        // A pending timeout message is dropped too, so it cannot reach a destroyed view.
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Offline view: clearing the adapter lets the timeout handler treat the list as never loaded.
     * Load more is turned off until a page loads, and enableClick is sent to release a refresh
     * that sent disableClick.
     */
    void initViewForNotNetWork(){
        shaiShaiFenLeiAdapter = null;
        // A separate adapter shows the offline state in place of the group list.
        ShaiShaiMianAdapterForNoNetWork shaiShaiMianAdapterForNoNetWork = new ShaiShaiMianAdapterForNoNetWork(getContext());
        shejianListView.setAdapter(shaiShaiMianAdapterForNoNetWork);
        shejianListView.removeFooterView(view);
        // Zero divider height keeps row dividers out of the offline view.
        shejianListView.setDividerHeight(0);
        shejianListView.setLoadMoreEnable(false);
        Intent enableClickIntent = new Intent("android.intent.action.enableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(enableClickIntent);
    }

}
