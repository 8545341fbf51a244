/*
 * Shows a paged list of groups for the selected district in a pull-to-refresh list, fetched
 * through GroupHttp.getGroupnav with the stored uid when there is one and without it otherwise.
 * initView restarts at page 1, shows a progress view and picks the guest or signed-in loader.
 * onLoad pulls further pages through the matching load-more method, and onRefresh and
 * onActivityResult both call initView again. A daemon Timer and netWorkTimeOutHandler share the
 * adapter field: if no adapter exists 15 seconds after a load starts, the offline view replaces
 * the list. First loads and refreshes send a local enableClick broadcast on their reply and
 * failure paths, undoing the disableClick that onRefresh sends.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.annotation.SuppressLint;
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
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.NewLoadingView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListViewListener;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.allen.JugeCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the empty constructor that a restore after a rotation needs, the fragment has one taking
 * a Context, so the lint check for it is suppressed.
 */
@SuppressLint("ValidFragment")
public class SheJianFragment extends Fragment implements View.OnClickListener,RefreshListViewListener {


    private Context viewContext;
    /**
     * Root of the inflated layout, kept so initViewForNotNetWork can pass it to removeFooterView.
     */
    private View view;
    /**
     * nowSelectCity and userID are read from preferences again on every initView. An empty userID
     * sends the fragment down the guest path, with an empty uid in each request.
     */
    private String nowSelectCity,cityCode,userID;
    /**
     * Set on each initView from userID. onLoad reads it to pick the load-more variant, and each
     * new adapter receives it.
     */
    private boolean isLogin;
    /**
     * Number of the last page requested. initView sets it to 1, and each load-more raises it
     * before asking and lowers it again when that page fails.
     */
    private int pageConut;
    /**
     * Raw list of group JSONObjects handed to the adapter. initView swaps in a fresh list so a
     * reload starts empty, and load-more appends to it before notifyDataSetChanged.
     */
    private List adapterList;
    private SharedPreferences sharedPreferences;
    private NewLoadingView customProgressDialog;
    /**
     * Null until a first page is answered, and null again after the offline view is set. The
     * timeout handler reads it to tell whether a load ever finished.
     */
    private ShaiShaiFenLeiAdapter shaiShaiFenLeiAdapter;

    /**
     * Needed by the framework to recreate the fragment from saved state.
     */
    public SheJianFragment() {
    }

    public SheJianFragment(Context context) {
        this.viewContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root.
        view= inflater.inflate(R.layout.shaishai_shejian_layout,null);
        shejianListView= (RefreshListView) view.findViewById(R.id.shejian_lsitview);
        // The fragment itself receives the list's pull-down (onRefresh) and pull-up (onLoad)
        // events.
        shejianListView.setOnRefreshListViewListener(this);
        // Created once and reused by every load and by join requests.
        customProgressDialog=new NewLoadingView(getActivity());
        // An empty flag marks a first load, which never touches the refresh header.
        initView("");

        return view;
    }



    /**
     * Restarts the list from page 1. With a network it arms the 15-second check, resets paging and
     * the item list, shows progress, reads the district and uid, and calls the guest or signed-in
     * loader. Without one it shows the offline view at once. refreshFlag is "isRefresh" only when
     * called from onRefresh, and only then do success replies stop the refresh header.
     */
    void initView(String refreshFlag){


        //首先检查网络
        if(AllenCustomTools.checkNetWorkEnable(getContext())){


            //首先启动一个定时器,15000毫秒后检查,如果没有链接成功的话,判定为网络问题
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs this on its own thread. Posting a message moves the check
                    // onto the handler's thread, where views may be touched.
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            }, 15000);

            //如果网络通畅
            pageConut=1;
            // Preferences are read anew on each call, so a uid stored by another screen takes
            // effect on the next reload.
            sharedPreferences=getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
            adapterList=new ArrayList();
            customProgressDialog.show(getActivity());
            nowSelectCity=sharedPreferences.getString("nowSelectDsitrict","");
            cityCode= JugeCity.getCityCode(nowSelectCity);
            userID=sharedPreferences.getString("uid","");

            // An empty uid, including a missing key, counts as signed out. Example: with no stored
            // uid, a first load calls GetDataNotLogin("1", "").
            if("".equals(userID)){
                isLogin=false;
                GetDataNotLogin(pageConut+"",refreshFlag);

            }else{
                isLogin=true;
                GetDataIsLogin(pageConut+"",refreshFlag);

            }
        }else{
            // The offline adapter replaces the list. The header is stopped in case this call came
            // from a pull-down.
            initViewForNotNetWork();
            shejianListView.stopRefresh();
        }

    }

    /**
     * Fetches the first page without a uid. On a good reply every group is appended to adapterList
     * and one adapter is built over it. Join taps open sign-in and item taps open
     * ArticlesOriginActivity. Both use request code 2, so returning from either reloads through
     * onActivityResult.
     */
    void GetDataNotLogin(String page,String refreshFlag){
        Log.d("dev","用户尚未登陆");


        // The argument after the context is a fixed "3", the page and city code go as strings, and
        // the uid slot is empty for guests.
        GroupHttp.getGroupnav(getActivity(), "3",page  , cityCode + "", "",new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // A reply that comes after the fragment has left its activity is dropped.
                if(getActivity()==null) return;


                try {

                    JSONObject obj=new JSONObject(jsonStr);
                    JSONObject  jsonObject=obj.optJSONObject("Variables");
                    // optJSONObject and optJSONArray return null instead of throwing, so a missing
                    // key reaches the error branch rather than the catch.
                    JSONArray groups = jsonObject==null ? null : jsonObject.optJSONArray("groups");

                    // A reply without "Variables" or a "groups" array gets a toast and builds no
                    // adapter. The progress view is dismissed and clicks are re-enabled on every
                    // such reply.
                    if(groups==null){
                        //针对下来刷新时
                        if("isRefresh".equals(refreshFlag)){
                            shejianListView.stopRefresh();
                        }
                        customProgressDialog.dismiss();
                        Toast.makeText(getContext(),"服务器正在开小差，您再试试！",Toast.LENGTH_SHORT).show();
                        //解开点击操作
                        Intent intent=new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);


                    }else{

                        //成功请求
                        if(groups.length()>0){
                            // The adapter is built only once, after the last item of the first
                            // page has been appended. An empty "groups" array is handled below.
                            for(int i=0;i<groups.length();i++) {
                                JSONObject group=groups.optJSONObject(i);
                                Log.d("第一次加载的数据(尚未登陆)",group.optString("name")+group.optString("fid"));
                                adapterList.add(group);
                                // Example: with three groups, indices 0 and 1 only append. At
                                // index 2 the third is appended and the adapter is built over all
                                // three.
                                if(i==groups.length()-1){
                                    // isLogin is false here, because this loader is only reached
                                    // on the guest path.
                                    shaiShaiFenLeiAdapter=new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject itemData) {


                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject itemData) {

                                            Intent intent=new Intent(getContext(), LoginActivity.class);
                                            // Sign-in is started for a result so that coming back
                                            // reloads the list, now with the new uid.
                                            startActivityForResult(intent,2);



                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject itemData)  {

                                            Intent intent=new Intent(getActivity(), ArticlesOriginActivity.class);
                                            intent.putExtra("fid",itemData.optString("fid"));
                                            // Guests always pass "0" as the joined extra.
                                            intent.putExtra("joined","0");
                                            startActivityForResult(intent,2);



                                        }
                                    });
                                    //如果是 由下来刷新 调用的，则结束刷新
                                    if("isRefresh".equals(refreshFlag)){
                                        shejianListView.stopRefresh();
                                    }


                                    customProgressDialog.dismiss();
                                    //解开点击操作
                                    Intent intent=new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    // The adapter is set after progress is dismissed and clicks
                                    // are unblocked. Load-more is switched on because the offline
                                    // view turns it off.
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    shejianListView.setLoadMoreEnable(true);


                                }
                            }

                        }else{
                            // An empty page shows an empty list, so the timeout check finds an
                            // adapter, and ends the loading state.
                            shaiShaiFenLeiAdapter=new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            shejianListView.stopRefresh();
                            customProgressDialog.dismiss();
                            //解开点击操作
                            Intent intent=new Intent("android.intent.action.enableClick");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }


                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                if(getActivity()==null) return;
                // stopRefresh is called here without checking refreshFlag, so a failed first load
                // also resets the header.
                shejianListView.stopRefresh();
                customProgressDialog.dismiss();
                //解开点击操作
                Intent intent=new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });



    }

    /**
     * Same first-page flow as GetDataNotLogin, but the stored uid is sent, and the adapter's join
     * tap calls GroupHttp.joinGroup instead of opening sign-in.
     */
    void GetDataIsLogin(String page,String refreshFlag){
        GroupHttp.getGroupnav(getActivity(), "3",page  , cityCode + "", userID + "",new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if(getActivity()==null) return;


                try {

                    JSONObject obj=new JSONObject(jsonStr);
                    JSONObject  jsonObject=obj.optJSONObject("Variables");
                    JSONArray groups = jsonObject==null ? null : jsonObject.optJSONArray("groups");

                    // As in the guest variant, a reply without "groups" dismisses progress and
                    // re-enables clicks.
                    if(groups==null){
                        //针对下来刷新时
                        if("isRefresh".equals(refreshFlag)){
                            shejianListView.stopRefresh();
                        }
                        customProgressDialog.dismiss();
                        //解开点击操作
                        Intent intent=new Intent("android.intent.action.enableClick");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);


                        Toast.makeText(getContext(),"服务器正在开小差，您在试试！",Toast.LENGTH_SHORT).show();


                    }else{

                        //成功请求
                        if(groups.length()>0){
                            for(int i=0;i<groups.length();i++) {
                                JSONObject group=groups.optJSONObject(i);
                                Log.d("第一次加载的数据(已经登陆)",group.optString("name")+group.optString("fid"));
                                adapterList.add(group);
                                if(i==groups.length()-1){
                                    // isLogin is true on this path, and the adapter receives that
                                    // value.
                                    shaiShaiFenLeiAdapter=new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                                    shaiShaiFenLeiAdapter.setOnItemClickListener(new ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject) {

                                            // After the join answers, progress is dismissed and
                                            // clicks are re-enabled. The list itself is not
                                            // reloaded here.
                                            customProgressDialog.show(getActivity());

                                            // The request names the group by the tapped row's fid.
                                            GroupHttp.joinGroup(getContext(), jsonObject.optString("fid"), new JSONCallback() {
                                                @Override
                                                public void onSuccess(Context ctx, String jsonStr) {
                                                    super.onSuccess(ctx, jsonStr);
                                                    if(getActivity()==null) return;
                                                    // A successful join only ends the progress state.
                                                    customProgressDialog.dismiss();
                                                    //解开点击操作
                                                    Intent intent=new Intent("android.intent.action.enableClick");
                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                }

                                                @Override
                                                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                    super.onFailed(cxt, errorCode, errorMsg);
                                                    if(getActivity()==null) return;
                                                    // The adapter marked the row joined on the tap;
                                                    // a failed join takes the mark off again.
                                                    jsonObject.remove("joined");
                                                    // The null check covers the case where the offline
                                                    // view cleared the adapter while the join was in
                                                    // flight.
                                                    if(shaiShaiFenLeiAdapter!=null) shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                                    customProgressDialog.dismiss();
                                                    //解开点击操作
                                                    Intent intent=new Intent("android.intent.action.enableClick");
                                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                }


                                            });

                                        }

                                        @Override
                                        public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {



                                        }

                                        @Override
                                        public void viewShaiShaiDetial(JSONObject jsonObject) {
                                            Intent intent=new Intent(getActivity(), ArticlesOriginActivity.class);
                                            intent.putExtra("fid",jsonObject.optString("fid"));
                                            // Signed-in users pass "1" as the joined extra.
                                            intent.putExtra("joined","1");

                                            startActivityForResult(intent,2);



                                        }
                                    });
                                    //如果是 由下来刷新 调用的，则结束刷新
                                    if("isRefresh".equals(refreshFlag)){
                                        shejianListView.stopRefresh();
                                    }

                                    customProgressDialog.dismiss();
                                    // Unlike the guest variant, the adapter is set before clicks
                                    // are unblocked.
                                    shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                                    shejianListView.setLoadMoreEnable(true);

                                    //解开点击操作
                                    Intent intent=new Intent("android.intent.action.enableClick");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                }
                            }

                        }else{
                            // An empty page shows an empty list, so the timeout check finds an
                            // adapter, and ends the loading state.
                            shaiShaiFenLeiAdapter=new ShaiShaiFenLeiAdapter(getContext(),adapterList,isLogin);
                            shejianListView.setAdapter(shaiShaiFenLeiAdapter);
                            shejianListView.stopRefresh();
                            customProgressDialog.dismiss();
                            //解开点击操作
                            Intent intent=new Intent("android.intent.action.enableClick");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }


                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                if(getActivity()==null) return;
                // As in the guest variant, a failure stops the header whatever the flag.
                shejianListView.stopRefresh();
                customProgressDialog.dismiss();
                //解开点击操作
                Intent intent=new Intent("android.intent.action.enableClick");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
    }


    /**
     * Asks for the next page as a guest. pageConut is raised first, so the request and the log tag
     * carry the new number. Rows go into the list the current adapter already holds, so
     * notifyDataSetChanged is enough and no new adapter is built.
     */
    void loadMoreDataNotLogin(){

        pageConut++;
        GroupHttp.getGroupnav(getActivity(), "3",  pageConut + "", cityCode + "", "",new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if(getActivity()==null) return;

                try {

                    JSONObject obj=new JSONObject(jsonStr);
                    JSONObject  jsonObject=obj.optJSONObject("Variables");
                    JSONArray groups = jsonObject==null ? null : jsonObject.optJSONArray("groups");
                    if(groups==null){

                        Toast.makeText(getContext(),"服务器在开小差，您再试试！",Toast.LENGTH_SHORT).show();


                        // The page number is rolled back when "groups" is missing or the request
                        // fails, so the next pull asks for the same page again. Example: page 2
                        // fails, pageConut returns to 1, and the next onLoad requests page 2 once
                        // more.
                        pageConut=pageConut-1;
                        shejianListView.stopLoadMore();

                    }else{
                        if(groups.length()>0){

                            for(int i=0;i<groups.length();i++){

                                JSONObject group=groups.optJSONObject(i);
                                Log.d("上拉加载+(尚未登陆)"+pageConut,group.optString("name")+group.optString("fid"));
                                adapterList.add(group);
                                //加载完成
                                if(i==groups.length()-1){
                                    // Example: page 2 with five groups appends all five. At index
                                    // 4 it stops the footer and redraws once.
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }

                            }
                        }else{
                            // An empty page ends with stopLoadMoreForNoDatas. Unlike the error
                            // branches, it does not roll the page number back.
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
                // A failed request rolls the page number back the same way as a reply without
                // "groups".
                pageConut=pageConut-1;
                shejianListView.stopLoadMore();
            }
        });





    }

    /**
     * Signed-in twin of loadMoreDataNotLogin: the same paging and rollback, with the stored uid
     * sent.
     */
    void loadMoreDataisLogin(){
        pageConut++;
        GroupHttp.getGroupnav(getActivity(), "3",  pageConut + "", cityCode + "", userID + "",new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if(getActivity()==null) return;

                try {

                    JSONObject obj=new JSONObject(jsonStr);
                    JSONObject  jsonObject=obj.optJSONObject("Variables");
                    JSONArray groups = jsonObject==null ? null : jsonObject.optJSONArray("groups");
                    if(groups==null){

                        Toast.makeText(getContext(),"服务器在开小差，您再试试！",Toast.LENGTH_SHORT).show();


                        // Same rollback as the guest variant, so the next pull asks for this page
                        // again.
                        pageConut=pageConut-1;
                        shejianListView.stopLoadMore();

                    }else{
                        if(groups.length()>0){

                            for(int i=0;i<groups.length();i++){

                                JSONObject group=groups.optJSONObject(i);
                                Log.d("上拉加载+(已经登陆)"+pageConut,group.optString("name")+group.optString("fid"));
                                adapterList.add(group);
                                //加载完成
                                if(i==groups.length()-1){
                                    shejianListView.stopLoadMore();
                                    shaiShaiFenLeiAdapter.notifyDataSetChanged();
                                }

                            }
                        }else{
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
                // Rolls back the page number on failure, as in the guest variant.
                pageConut=pageConut-1;
                shejianListView.stopLoadMore();
            }
        });



    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Pull-to-refresh list whose callbacks land in onRefresh and onLoad.
     */
    private RefreshListView shejianListView;

    /**
     * Runs the one-second delays before refresh and load-more. onDestroy clears any pending posts.
     */
    private Handler handler = new Handler();

    /**
     * Called by the list when the user pulls past the end. After one second it picks the variant
     * from isLogin as set by the last initView, so the page numbers continue from that load.
     */
    @Override
    public void onLoad() {

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // getActivity is read only when the delay ends. onDestroy removes this post so it
                // cannot run after the fragment is destroyed.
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
        },1000);
    }

    @Override
    public void onRefresh() {
        // Clicks elsewhere are blocked while refreshing. They are unblocked by the enableClick
        // broadcast sent when the first page is set, on the no-network view, or when the reload
        // gets an empty page, an error reply or a failure.
        Intent intent=new Intent("android.intent.action.disableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);


        // The reload runs one second after the pull, with "isRefresh" so that the reply stops the
        // header.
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
        },1000);

    }

    /**
     * Any return from a screen started here reloads from page 1, whatever the request or result
     * code. Example: a guest signs in through LoginActivity, a uid is stored, and initView now
     * takes the signed-in path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initView("");
    }

    //网络请求超时
    Handler netWorkTimeOutHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only when no adapter exists, that is, when no first page has been answered
            // since start or since the last offline view. If an earlier load built an adapter, a
            // slow later reload leaves the current list in place.
            if(shaiShaiFenLeiAdapter==null){
                //结束自定义进度条
                customProgressDialog.dismiss();
                //初始化无网络操作

                initViewForNotNetWork();

                Toast.makeText(getActivity(),"网络链接超时",Toast.LENGTH_SHORT).show();
                //设置自定义View
                initViewForNotNetWork();
                // The offline view has no rows to add to; a first page that loads later turns
                // load-more on again.
                shejianListView.setLoadMoreEnable(false);
                shejianListView.stopRefresh();


            }


        }
    };
    /**
     * This is a daemon timer, so it never keeps the process alive. Each initView call adds another
     * 15-second task to it, and none is cancelled before onDestroy. Every refresh or return from
     * another screen therefore brings one more timeout check.
     */
    private Timer netWorkTimeOut=new Timer(true);

    /**
     * Switches the list to the offline adapter. It clears shaiShaiFenLeiAdapter, so the timeout
     * check and a later first page both treat the list as empty. It also removes dividers, turns
     * off paging and unblocks clicks so the screen is not left locked.
     */
    void initViewForNotNetWork(){

        shaiShaiFenLeiAdapter=null;
        ShaiShaiMianAdapterForNoNetWork shaiShaiMianAdapterForNoNetWork=new ShaiShaiMianAdapterForNoNetWork(getContext());
        shejianListView.setAdapter(shaiShaiMianAdapterForNoNetWork);
        //隐藏加载视图
        shejianListView.removeFooterView(view);
        shejianListView.setDividerHeight(0);
        //不能上拉加载更多
        shejianListView.setLoadMoreEnable(false);
        //解除屏蔽
        //解开点击操作
        Intent intent=new Intent("android.intent.action.enableClick");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeout checks and delayed loads would run with no activity. The same instance
        // is shown again when its category is picked, so the cancelled timer is replaced.
        netWorkTimeOut.cancel();
        // A cancelled Timer throws on schedule, so a fresh daemon timer is needed for the next
        // initView.
        netWorkTimeOut=new Timer(true);
        // Drops a timeout message that was already posted but not yet handled.
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }
}
