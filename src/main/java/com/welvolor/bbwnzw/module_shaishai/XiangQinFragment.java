/*
 * Shows a paged list of groups, fetched through GroupHttp.getGroupnav for the district saved in
 * shared preferences, with pull-to-refresh and load-more driven by RefreshListView. initView
 * chooses the logged-in or anonymous request by whether the stored "uid" is empty, resets to page
 * 1, and arms a 15-second timer whose message swaps in an offline view only while no adapter has
 * been built. The first page's callback builds ShaiShaiFenLeiAdapter over adapterList, and later
 * load-more callbacks append to that same list and notify the adapter. Around loads,
 * "disableClick" and "enableClick" local broadcasts are sent so that listeners can block and then
 * restore clicks.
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
 * Registered as the RefreshListView listener in onCreateView, so pulling the list calls onRefresh
 * and scrolling to the end calls onLoad.
 */
public class XiangQinFragment extends Fragment implements View.OnClickListener, RefreshListViewListener {

    private RefreshListView shejianListView;
    private ShaiShaiFenLeiAdapter shaiShaiFenLeiAdapter;
    /**
     * Runs on the thread that created the fragment and is used only to delay refresh and load-more
     * by one second.
     */
    private Handler handler = new Handler();
    private View view;
    private boolean isLogin;
    /**
     * The last page requested: initView sets it to 1, each load-more raises it first, and a failed
     * or bad load-more lowers it again.
     */
    private int pageConut;
    private SharedPreferences sharedPreferences;
    private String nowSelectCity;
    /**
     * Derived from nowSelectCity by JugeCity and sent as a string with every list request.
     */
    private String cityCode;
    private String userID;
    /**
     * Holds the raw JSONObject rows, and the adapter is built over this same list, so load-more
     * only appends and calls notifyDataSetChanged; initView replaces it with a fresh list.
     */
    private List adapterList;
    private LoadingProgressViewAnimation customProgressDialog; //加载对话框

    /**
     * Built with the no-argument Handler constructor, so it is bound to the creating thread's
     * Looper; the timer thread only sends a message, and the view changes run here.
     */
    Handler netWorkTimeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only while no adapter exists. Once a first page, even an empty one, has built
            // an adapter, the timeouts of later refreshes do nothing, although each networked
            // initView still schedules one.
            if (shaiShaiFenLeiAdapter == null) {
                customProgressDialog.dismiss();
                initViewForNotNetWork();
                Toast.makeText(getActivity(),"网络链接超时",Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
                // The offline view has no rows to add to; a first page that loads later turns
                // load-more on again.
                shejianListView.setLoadMoreEnable(false);
                shejianListView.stopRefresh();
            }
        }
    };

    /**
     * A daemon timer, so a pending timeout does not keep the process alive. Every networked
     * initView schedules one more task on this same timer; onDestroy cancels them.
     */
    private Timer netWorkTimeOut = new Timer(true);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in a field because initViewForNotNetWork passes it to
        // removeFooterView.
        view = inflater.inflate(R.layout.shaishai_shejian_layout,null);
        shejianListView = (RefreshListView)view.findViewById(R.id.shejian_lsitview);
        shejianListView.setOnRefreshListViewListener(this);
        // An empty flag marks a first load, so the stopRefresh calls guarded by "isRefresh" are
        // skipped.
        initView("");
        return view;
    }

    void initView(String refreshFlag){
        // With no network at call time, no timer is armed and no request is made; the offline view
        // is shown and any pull-to-refresh in progress is ended.
        if(AllenCustomTools.checkNetWorkEnable(getContext())){
            // Fires 15000 ms after this call; it does not look at whether the request has
            // answered, only at whether an adapter exists when the message arrives.
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            },15000);

            pageConut = 1;
            sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp",Context.MODE_PRIVATE);
            customProgressDialog = new LoadingProgressViewAnimation(getActivity());
            // A new list on every call, so a refresh or a return from another activity starts from
            // page 1 with no old rows.
            adapterList = new ArrayList();
            customProgressDialog.show(getActivity());
            // The district name saved under this key maps to the city code; an empty uid stands
            // for a user who is not logged in.
            nowSelectCity = sharedPreferences.getString("nowSelectDsitrict","");
            cityCode = JugeCity.getCityCode(nowSelectCity);
            userID = sharedPreferences.getString("uid","");
            // isLogin also decides which load-more method onLoad uses and is passed to the
            // adapter, so it stays as set here until the next initView.
            if("".equals(userID)){
                isLogin = false;
                GetDataNotLogin("" + pageConut, refreshFlag);
            }else{
                isLogin = true;
                GetDataIsLogin(""+pageConut, refreshFlag);
            }
        }else{
            initViewForNotNetWork();
            shejianListView.stopRefresh();
        }
    }

    /**
     * Requests one page with an empty user id. The first row of a non-empty page's result replaces
     * the adapter, and an empty page gets an empty adapter; the refresh flag only decides whether
     * stopRefresh is called in the null and non-empty branches.
     */
    void GetDataNotLogin(String page,final String refreshFlag){
        Log.d("allen","用户尚未登陆");
        GroupHttp.getGroupnav(getActivity(), "5", page , "" + cityCode , "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String info) {
                super.onSuccess(ctx, info);
                // The reply can arrive after the fragment has left its activity; without one there
                // is no context for the toast or broadcast, so the reply is dropped.
                if(getActivity() == null) return;
                try {
                    // optJSONObject and optJSONArray give null for a missing key instead of
                    // throwing, and a reply without either goes to the null branch. Only malformed
                    // JSON reaches the catch below.
                    JSONObject variables = new JSONObject(info).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");
                    // A response without a "groups" array still ends the loading dialog and
                    // re-enables the clicks that onRefresh disabled.
                    if(groups == null){
                        if("isRefresh".equals(refreshFlag)){
                            shejianListView.stopRefresh();
                        }
                        customProgressDialog.dismiss();
                        Toast.makeText(getContext(),"服务器正在开小差，您再试试！",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("android.intent.action.enableClick");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    }else{
                        // An empty array is handled below.
                        if(groups.length() > 0){
                            // The adapter is built once, after the last row has been added. For a
                            // page of 3 groups the rows go in at i = 0, 1 and 2, and only at i = 2
                            // is the adapter created, over all 3 rows.
                            for(int i = 0 ; i < groups.length() ; i++){
                                // optJSONObject gives null for an element that is not an object,
                                // and that null is still added as a row.
                                JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                Log.d("allen","分解之后的分类信息"+jsonObject);
                                if(i == groups.length() - 1){   //相当于已经分解完毕了
                                    Log.d("allen","最后一个元素，开始加载适配器"+jsonObject);
                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList,isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject) {

                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivityForResult(intent,2);
                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject jsonObject) {
                                            Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
                                            intent.putExtra("fid",jsonObject.optString("fid"));
                                            intent.putExtra("joined","0");
                                            startActivityForResult(intent,2);
                                        }
                                    });
                                    if("isRefresh".equals(refreshFlag)){
                                        shejianListView.stopRefresh();
                                    }
                                    customProgressDialog.dismiss();
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    // Load-more is switched on only after a non-empty first page
                                    // is shown.
                                    shejianListView.setLoadMoreEnable(true);

                                    Intent intent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                }
                            }
                        }else{
                            // An empty page shows an empty list, so the timeout check finds an
                            // adapter, and ends the loading state.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList,isLogin);
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            shejianListView.stopRefresh();
                            customProgressDialog.dismiss();
                            Intent intent = new Intent("android.intent.action.enableClick");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            // Ends the refresh whatever the flag, closes the dialog and restores clicks, but
            // leaves the adapter as it was; on a failed first load the adapter is still null, so
            // the pending timeout will later show the offline view.
            @Override
            public void onFailed(Context cxt, int errorCode, String info) {
                super.onFailed(cxt, errorCode, info);
                if(getActivity() == null) return;
                shejianListView.stopRefresh();
                customProgressDialog.dismiss();
                Intent intent = new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Same flow as GetDataNotLogin with the stored user id sent. It differs in that tapping join
     * calls the join request, and opening a detail passes "1" as "joined".
     */
    void GetDataIsLogin(String page,final String refreshFlag){
        GroupHttp.getGroupnav(getActivity(), "5", page , "" + cityCode , "" + userID, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String info) {
                super.onSuccess(ctx, info);
                if(getActivity() == null) return;
                try {
                    JSONObject variables = new JSONObject(info).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");
                    if(groups == null){
                        if("isRefresh".equals(refreshFlag)){
                            shejianListView.stopRefresh();
                        }
                        customProgressDialog.dismiss();
                        Toast.makeText(getContext(),"服务器正在开小差，您在试试！",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }else{
                        if(groups.length() > 0){
                            for(int i = 0 ; i < groups.length() ; i++){
                                JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                if(i == groups.length() - 1){   //相当于已经分解完毕了
                                    shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList,isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject) {
                                            // This dialog is dismissed when the join call
                                            // answers or fails.
                                            customProgressDialog.show(getActivity());
                                            // Uses the same fid that the detail screen receives;
                                            // customProgressDialog here is whichever dialog the
                                            // latest initView created.
                                            GroupHttp.joinGroup(getContext(), jsonObject.optString("fid"), new JSONCallback() {
                                             @Override
                                             public void onSuccess(Context ctx, String info) {
                                                 super.onSuccess(ctx, info);
                                                 // On success the row keeps the joined state the
                                                 // adapter set on the tap; nothing is reloaded.
                                                 customProgressDialog.dismiss();
                                             }

                                             @Override
                                             public void onFailed(Context cxt, int errorCode, String info) {
                                                 super.onFailed(cxt, errorCode, info);
                                                 // The adapter marked the row joined on the tap; a
                                                 // failed join takes the mark off again.
                                                 jsonObject.remove("joined");
                                                 // The adapter field can have been replaced or
                                                 // cleared by a later initView or the offline view by
                                                 // the time this fails.
                                                 if(shaiShaiFenLeiAdapter != null) shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                                 customProgressDialog.dismiss();
                                             }

                                         });
                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {

                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject jsonObject) {
                                            Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
                                            intent.putExtra("fid",jsonObject.optString("fid"));
                                            // Unlike the anonymous path, the detail screen is told
                                            // "1" here.
                                            intent.putExtra("joined","1");
                                            startActivityForResult(intent,2);
                                        }
                                    });
                                    if("isRefresh".equals(refreshFlag)){
                                        shejianListView.stopRefresh();
                                    }
                                    customProgressDialog.dismiss();
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    shejianListView.setLoadMoreEnable(true);

                                    Intent intent = new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                }
                            }
                        }else{
                            // An empty page shows an empty list, so the timeout check finds an
                            // adapter, and ends the loading state.
                            shaiShaiFenLeiAdapter = new ShaiShaiFenLeiAdapter(getContext(), adapterList,isLogin);
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            shejianListView.stopRefresh();
                            customProgressDialog.dismiss();
                            Intent intent = new Intent("android.intent.action.enableClick");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(Context cxt, int errorCode, String info) {
                super.onFailed(cxt, errorCode, info);
                if(getActivity() == null) return;
                shejianListView.stopRefresh();
                customProgressDialog.dismiss();
                Intent intent = new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoad() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isLogin){
                            loadMoreDataisLogin();
                        }else{
                            loadMoreDataNotLogin();
                        }
                    }
                });

            }
        }, 1000);

    }

    @Override
    public void onRefresh() {
        Intent intent = new Intent("android.intent.action.disableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The "isRefresh" flag makes the null-groups and non-empty branches call
                        // stopRefresh.
                        initView("isRefresh");
                    }
                });
            }
        }, 1000);
    }

    void loadMoreDataNotLogin(){
        // The page number is raised before the request and rolled back on a bad response or a
        // failure, so the next scroll asks for the same page again. A failed page 3 leaves
        // pageConut at 2, and the next load requests 3 again.
        pageConut++;
        // Sent with an empty user id, like GetDataNotLogin, but for the page just raised.
        GroupHttp.getGroupnav(getActivity(), "5", "" + pageConut , "" + cityCode  , "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String info) {
                super.onSuccess(ctx, info);
                if(getActivity() == null) return;
                try {
                    JSONObject variables = new JSONObject(info).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");
                    // A reply without a "groups" array counts as a failed page: the number is
                    // rolled back and the list stays as it was.
                    if(groups == null){
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut -1;
                        shejianListView.stopLoadMore();
                    }else{
                        if(groups.length() > 0){
                            for(int i = 0 ; i < groups.length() ; i++){
                                JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                if(i == groups.length() - 1){   //相当于已经分解完毕了
                                    // New rows are already in adapterList, which the adapter
                                    // shares, so one notify shows them all. A page 2 of 5 rows
                                    // grows the list by 5 and notifies once, at i = 4.
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }

                        }else{
                            // An empty page keeps pageConut raised. If page 4 comes back empty,
                            // pageConut stays 4 and a later load asks for page 5.
                            shejianListView.stopLoadMoreForNoDatas();
                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(Context cxt, int errorCode, String info) {
                super.onFailed(cxt, errorCode, info);
                // No getActivity check is made here; the rollback and stopLoadMore use only the
                // fragment's own fields.
                pageConut = pageConut -1;
                shejianListView.stopLoadMore();
            }
        });
    }

    /**
     * The logged-in twin of loadMoreDataNotLogin; it sends the stored user id and follows the same
     * rollback and append rules.
     */
    void loadMoreDataisLogin(){
        pageConut++;

        GroupHttp.getGroupnav(getActivity(), "5", "" + pageConut , "" + cityCode  , "" + userID, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String info) {
                super.onSuccess(ctx, info);
                if(getActivity() == null) return;
                try {
                    JSONObject variables = new JSONObject(info).optJSONObject("Variables");
                    JSONArray groups = variables == null ? null : variables.optJSONArray("groups");
                    if(groups == null){
                        Toast.makeText(getContext(), "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                        pageConut = pageConut -1;
                        shejianListView.stopLoadMore();
                    }else{
                        if(groups.length() > 0){
                            for(int i = 0 ; i < groups.length() ; i++){
                                JSONObject jsonObject = groups.optJSONObject(i);
                                adapterList.add(jsonObject);
                                if(i == groups.length() - 1){   //相当于已经分解完毕了
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }
                            }

                        }else{
                            shejianListView.stopLoadMoreForNoDatas();
                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(Context cxt, int errorCode, String info) {
                super.onFailed(cxt, errorCode, info);
                pageConut = pageConut -1;
                shejianListView.stopLoadMore();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       initView("");
    }

    /**
     * Clearing the adapter field keeps the timeout check true, so a later timeout can show this
     * view again; load-more is turned off and clicks are re-enabled because the offline view ends
     * a load.
     */
    void initViewForNotNetWork(){

        shaiShaiFenLeiAdapter = null;
        ShaiShaiMianAdapterForNoNetWork shaiShaiMianAdapterForNoNetWork = new ShaiShaiMianAdapterForNoNetWork(getContext());
        shejianListView.setAdapter(shaiShaiMianAdapterForNoNetWork);
        shejianListView.removeFooterView(view);
        shejianListView.setDividerHeight(0);
        shejianListView.setLoadMoreEnable(false);

        Intent intent = new Intent("android.intent.action.enableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeout checks and delayed loads would run with no activity. The same instance
        // is shown again when its category is picked, so the cancelled timer is replaced.
        netWorkTimeOut.cancel();
        netWorkTimeOut = new Timer(true);
        // Drops a queued timeout message and any delayed refresh or load-more runnable, so none of
        // them runs after the fragment is gone.
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

}
