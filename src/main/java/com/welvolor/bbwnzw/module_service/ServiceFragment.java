/*
 * Shows a list of service sections for the district saved in shared preferences. When there is no
 * network, or 15 seconds pass without a built list, it shows an offline adapter instead. iniView
 * starts each load: it resets the lists, schedules the timeout, shows the loading view and calls
 * initHeadView with the saved district's city code. initHeadView takes the sections from the
 * "服务分类" group and passes control to initListViewItem, which requests one thread array per section
 * and builds the adapter once every section has answered. Pulling down reloads; pulling up adds
 * the next thread of each section per pull, then one bottom marker. After a list is built, the
 * device location is requested, and if it lies in a service district while none is chosen, a
 * dialog offers to switch to it and reload.
 */
package com.welvolor.bbwnzw.module_service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_position.SetPositionActivity;
import com.welvolor.bbwnzw.module_search.SearchActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.allen.DividerLine;
import com.welvolor.bbwnzw.util.allen.JugeCity;
import com.welvolor.bbwnzw.util.lj.DividerItemDecoration;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ServiceFragment extends Fragment implements View.OnClickListener {
    private RadioButton button;
    private View view;
    /**
     * Rows handed to the adapter: first the first thread of each section that has threads, then
     * the threads added on load-more, and at most one bottom marker object.
     */
    private JSONArray someSectionArticleList = new JSONArray();
    /**
     * One JSONArray of threads for each section that answered with at least one thread, in arrival
     * order; onLoadMore reads element upLoadReFresh from each.
     */
    private List allArtitcleList = new ArrayList();
    private ImageButton searchBT;
    private ImageView s1sBT;
    public LoadingProgressViewAnimation loadingProgressViewAnimation;
    private boolean dataLoadingFlag;
    private TextView locationCity;
    /**
     * Section objects from the "服务分类" group; each one's "fid" is requested in initListViewItem. It
     * keeps its previous value when a response has no matching non-empty group.
     */
    private JSONArray serviceHeadModleList;
    /**
     * Non-null only while the online list is shown; the timeout handler and onLoadMore test it to
     * tell whether a load has finished.
     */
    private ServiceAdapter serviceAdapter;
    private PullLoadMoreRecyclerView serviceRecyclerView;
    /**
     * Number of load-more pulls since the last load, also used as the index of the thread taken
     * from each section's array.
     */
    private int upLoadReFresh = 0;
    /**
     * Number of bottom markers appended; the check against 1 in onLoadMore limits it to one.
     */
    private int isBottomView = 0;
    private LocationClient locationClient = null;
    private LocationClientOption option = null;
    /**
     * A daemon timer, so a pending timeout doesn't keep the process alive; each load schedules a
     * task on it, and onDestroy cancels it.
     */
    private Timer netWorkTimeOut = new Timer(true);
    private SharedPreferences.Editor editor;
    /**
     * The file "bbwnzw_sp" holds the chosen district ("nowSelectDsitrict"), the located city and
     * district, and "setPosttionCloseType", which onActivityResult reads after the picker returns.
     */
    private SharedPreferences sharedPreferences;
    Context context;
    /**
     * True when a district had already been chosen at the start of the last load.
     */
    private boolean isHaveLocatonMessage;
    /**
     * Sections whose thread request has answered in the current load; the adapter is built when it
     * reaches the section count.
     */
    private int answeredSections;

    @SuppressLint("ValidFragment")
    public ServiceFragment(Context context) {
        this.context = context;
    }

    /**
     * For the framework, which recreates the fragment with this constructor (after a rotation,
     * for example).
     */
    public ServiceFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("devtag", "-------初始化Fragment-------");
        view = inflater.inflate(R.layout.service_fragment_main_layout, null);
        option = new LocationClientOption();
        locationCity = view.findViewById(R.id.service_location_city_view);
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("www.service-app.example");
        // Asks for a fix every 1000 ms, so the location listener can be called repeatedly until
        // stopLocation runs.
        option.setScanSpan(1000);
        sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        searchBT = view.findViewById(R.id.service_start_search_bt);
        serviceRecyclerView = view.findViewById(R.id.RV_Service_pull);
        serviceRecyclerView.setLinearLayout();
        iniView();
        viewListener();
        searchBT.setOnClickListener(this);
        locationCity.setOnClickListener(this);
        // The tab belongs to the activity's layout, so the fragment must be attached here; tapping
        // it dismisses any loading view and reloads from empty state.
        button = getActivity().findViewById(R.id.main_service);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDataLoading();
                allArtitcleList = new ArrayList();
                someSectionArticleList = new JSONArray();
                // Clearing the sections here keeps the previous district's sections from surviving
                // if the new response has no matching group.
                serviceHeadModleList = new JSONArray();
                upLoadReFresh = 0;
                isBottomView = 0;
                iniView();
            }
        });
        return view;
    }

    void iniView() {
        dataLoadingFlag = true;
        // Every load starts from empty lists, so a reload for another district shows only its rows.
        allArtitcleList = new ArrayList();
        someSectionArticleList = new JSONArray();
        upLoadReFresh = 0;
        isBottomView = 0;
        if (AllenCustomTools.checkNetWorkEnable(getContext())) {
            // Each load schedules its own timeout on the shared timer; when it fires, the handler
            // acts only if no online adapter exists by then.
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            }, 15000);
            loadingProgressViewAnimation = new LoadingProgressViewAnimation(getContext());
            loadingProgressViewAnimation.show(getActivity());
            // A fresh location client for each load, using the option built in onCreateView;
            // getPositon starts it once the list is built.
            locationClient = new LocationClient(getActivity().getApplicationContext());
            locationClient.setLocOption(option);
            // An empty string means no district is chosen yet, so the sections are requested with
            // an empty city code; otherwise JugeCity maps the district to its code.
            final String nowSelectCity = sharedPreferences.getString("nowSelectDsitrict", "");
            final String CityCode = JugeCity.getCityCode(nowSelectCity);
            if (!"".equals(nowSelectCity)) {
                isHaveLocatonMessage = true;
                locationCity.setText(nowSelectCity);
                // Posted with zero delay, so the request starts after the current UI work rather
                // than inside it, and then runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initHeadView(CityCode);
                            }
                        });
                    }
                }, 0);
            } else {
                isHaveLocatonMessage = false;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initHeadView("");
                            }
                        });
                    }
                }, 0);
            }
        } else {
            // With no network at all, the offline list appears at once, without a loading view or
            // a timeout.
            initViewForNotNetWork();
        }
    }

    /**
     * This runs 15 s after iniView starts. A null serviceAdapter means no list was built in that
     * time, so the loading view goes and the offline list replaces it.
     */
    Handler netWorkTimeOutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (serviceAdapter == null) {
                disMissDataLoading();
                Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
            }
        }
    };

    void initHeadView(String initCityCode) {
        // Looks under Variables.forums for the group named "服务分类" (service categories); its child
        // forums become the sections if there is at least one. If several groups share that name,
        // the last non-empty one wins. On failure only the base callback runs, so no list is built
        // and the 15 s timeout decides.
        ClanHttp.getForumnav(getContext(), initCityCode, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject topJson = new JSONObject(jsonStr);
                    JSONArray thridLevelData = topJson.optJSONObject("Variables").optJSONArray("forums");
                    for (int i = 0; i < thridLevelData.length(); i++) {
                        JSONObject lastLevelData = thridLevelData.optJSONObject(i);
                        if (lastLevelData.optString("name").equals("服务分类")) {
                            JSONArray TypeData = lastLevelData.optJSONArray("forums");
                            if (TypeData.length() != 0) {
                                serviceHeadModleList = TypeData;
                            }
                        }
                    }
                    // This runs after the loop whether or not a group matched, using whatever
                    // serviceHeadModleList holds at that point.
                    initListViewItem();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });
    }

    void initListViewItem() {
        answeredSections = 0;
        for (int i = 0; i < serviceHeadModleList.length(); i++) {
            final int sectionIndex = i;
            // One request per section, by its "fid", for page "1" of its threads; all are sent at
            // once, and their callbacks count into answeredSections.
            ThreadHttp.getThreadList(getContext(), serviceHeadModleList.optJSONObject(i).optString("fid"), "", "1", "", "", "", new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String jsonStr) {
                    super.onSuccess(ctx, jsonStr);
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        JSONArray putArray = json.optJSONObject("Variables").optJSONArray("forum_threadlist");
                        if (putArray.length() != 0) {
                            // A section with threads contributes its whole array for later pulls
                            // and its first thread as a visible row now. For example, sections
                            // with 5, 0 and 3 threads give two arrays and two rows.
                            allArtitcleList.add(putArray);
                            someSectionArticleList.put(putArray.optJSONObject(0));
                        }
                        // The adapter is built when the answers of all sections have arrived, a
                        // failed one counting as an answer with no threads, unless the screen has
                        // gone meanwhile. Callbacks come back in arrival order, so allArtitcleList
                        // and someSectionArticleList follow that order rather than section order.
                        if (++answeredSections == serviceHeadModleList.length() && isAdded()) {
                            serviceAdapter = new ServiceAdapter(getContext(), serviceHeadModleList, someSectionArticleList);
                            DividerLine dividerLine = new DividerLine(DividerLine.VERTICAL);
                            dividerLine.setSize(1);
                            dividerLine.setColor(0xffdddddd);
                            serviceRecyclerView.addItemDecoration(dividerLine);
                            serviceAdapter.setOnItemClickListener(new ServiceAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, JSONObject data) {
                                    Intent intent = new Intent(getActivity(), ArticlesDetailsActivity.class);
                                    intent.putExtra("tid", data.optString("tid"));
                                    intent.putExtra("forum_name", data.optString("forum_name"));
                                    startActivity(intent);
                                }
                            });
                            dataLoadingFlag = false;
                            serviceRecyclerView.setAdapter(serviceAdapter);
                            // The loading view is dismissed through a handler message; the
                            // location request that follows uses the "isNotSelectCity" branch, so
                            // it can offer a switch to the device's district.
                            dissmisDialogHandler.sendMessage(new Message());
                            getPositon("isNotSelectCity");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                    super.onFailed(cxt, errorCode, errorMsg);
                    // A failure is fed back as an empty thread list, so it still counts toward
                    // answeredSections; without it, one failed section would keep the adapter from
                    // ever being built.
                    onSuccess(cxt, "{\"Variables\":{\"forum_threadlist\":[]}}");
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler dissmisDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingProgressViewAnimation.dismiss();
        }
    };

    void stopLocation() {
        locationClient.stop();
    }

    /**
     * Pull-down reloads from empty state, either online or offline; pull-up reveals more threads
     * that were already fetched, without new requests.
     */
    public void viewListener() {
        serviceRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                disMissDataLoading();
                // Clearing the adapter first means a timeout that fires during the reload treats
                // the list as unbuilt, and pulls are ignored until the new adapter exists.
                serviceAdapter = null;
                serviceRecyclerView.setPullLoadMoreCompleted();
                if (AllenCustomTools.checkNetWorkEnable(getContext())) {
                    allArtitcleList = new ArrayList();
                    someSectionArticleList = new JSONArray();
                    serviceHeadModleList = new JSONArray();
                    upLoadReFresh = 0;
                    isBottomView = 0;
                    iniView();
                } else {
                    allArtitcleList = new ArrayList();
                    someSectionArticleList = new JSONArray();
                    serviceHeadModleList = new JSONArray();
                    upLoadReFresh = 0;
                    isBottomView = 0;
                    initViewForNotNetWork();
                }
            }

            @Override
            public void onLoadMore() {
                // Without the built list (the offline list, or a load still running) a pull only
                // stops the spinner.
                if (serviceAdapter != null && AllenCustomTools.checkNetWorkEnable(getContext())) {
                    // For example, the first pull sets 1 and adds each section's second thread
                    // (index 1); the seventh pull adds index 7; the eighth reaches the
                    // bottom-marker branch.
                    upLoadReFresh = upLoadReFresh + 1;
                    if (upLoadReFresh < 8) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < allArtitcleList.size(); i++) {
                                    final int k = i;
                                    JSONArray sendArray = (JSONArray) allArtitcleList.get(i);
                                    // optJSONObject returns null past the end, so a section with
                                    // fewer threads simply adds nothing for this pull.
                                    JSONObject resultJson = sendArray.optJSONObject(upLoadReFresh);
                                    if (resultJson != null) {
                                        someSectionArticleList.put(resultJson);
                                    }
                                }
                                // One redraw for the rows added from every list.
                                serviceAdapter.notifyDataSetChanged();
                                serviceRecyclerView.setPullLoadMoreCompleted();
                            }
                        }, 200);
                    } else if (isBottomView < 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isBottomView = isBottomView + 1;
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The marker row holds only "isBottom": "yes" in place of
                                    // thread fields.
                                    jsonObject.put("isBottom", "yes");
                                    someSectionArticleList.put(jsonObject);
                                    serviceAdapter.notifyDataSetChanged();
                                    serviceRecyclerView.setPullLoadMoreCompleted();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    } else {
                        // Once the marker is in, further pulls only stop the spinner.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                serviceRecyclerView.setPullLoadMoreCompleted();
                            }
                        }, 200);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            serviceRecyclerView.setPullLoadMoreCompleted();
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_start_search_bt) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.service_location_city_view) {
            // Tapping the city label opens the district picker; onActivityResult reloads.
            Intent intent = new Intent(getContext(), SetPositionActivity.class);
            // Request code 1; onActivityResult reloads when the picker reports a selection.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * @param type 初始化定位时传 "isNotSelectCity"，定位到服务区内时询问用户是否切换；
     *             其他值则在定位后打开位置选择页面
     */
    void getPositon(final String type) {
        // Starts the client and then attaches a listener; every fix is delivered to it, so
        // stopLocation calls end the updates. For "isNotSelectCity", a located district that
        // JugeCity accepts as a service district is saved as serviceLocationCity and
        // serviceLocationDsitrict.
        locationClient.start();
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if ("isNotSelectCity".equals(type)) {
                    Log.d("定位按钮", "开始获取定位信息");
                    if (bdLocation != null) {
                        Log.d("定位按钮", "信息不为空");
                        String district;
                        String city;
                        JugeCity jugeCity = new JugeCity();
                        district = bdLocation.getDistrict();
                        city = bdLocation.getCity();
                        if (district != null & city != null) {
                            Log.d("定位按钮", "开始解析信息");
                            Boolean isAviliaCity = JugeCity.isServiceCity(district);
                            if (!"".equals(district) & !"".equals(city)) {
                                Log.d("定位按钮", "判断是否在服务区内");
                                if (isAviliaCity) {
                                    Log.d("定位按钮", "在服务区内");
                                    editor.putString("serviceLocationCity", city);
                                    editor.putString("serviceLocationDsitrict", district);
                                    editor.commit();
                                    String nowSelect = sharedPreferences.getString("nowSelectDsitrict", "");
                                    String locationSaveDistrict = sharedPreferences.getString("serviceLocationDsitrict", "");
                                    // The offer appears only when no district is chosen; the
                                    // located district was just saved above, so it is non-empty at
                                    // this point.
                                    if ("".equals(nowSelect) & !"".equals(locationSaveDistrict)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("温馨提示：");
                                        builder.setMessage("您当前的位置是" + sharedPreferences.getString("serviceLocationCity", "") + sharedPreferences.getString("serviceLocationDsitrict", "") + "," + "是否切换到本地服务信息？");
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Accepting copies the located district into the
                                                // chosen district and reloads, so the next iniView
                                                // requests that district's city code.
                                                editor.putString("nowSelectDsitrict", sharedPreferences.getString("serviceLocationDsitrict", ""));
                                                editor.commit();
                                                iniView();
                                            }
                                        });
                                        android.app.AlertDialog dialog = builder.create();
                                        dialog.show();
                                        stopLocation();
                                    }
                                } else {
                                    Log.d("定位按钮", "不在服务区内");
                                    stopLocation();
                                }
                            } else {
                                stopLocation();
                            }
                            stopLocation();
                        } else if (district == null & city == null) {
                            stopLocation();
                        }
                    } else {
                        stopLocation();
                    }
                } else {
                    // For other types, a fix with both names non-empty opens the picker whether or
                    // not the district is served; only served districts are saved first.
                    if (bdLocation != null) {
                        String district;
                        String city;
                        district = bdLocation.getDistrict();
                        city = bdLocation.getCity();
                        if (district != null & city != null) {
                            Boolean isAviliaCity = JugeCity.isServiceCity(district);
                            if (!"".equals(district) & !"".equals(city)) {
                                if (isAviliaCity) {
                                    editor.putString("serviceLocationCity", city);
                                    editor.putString("serviceLocationDsitrict", district);
                                    editor.commit();
                                    serviceRecyclerView.setPullLoadMoreCompleted();
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), SetPositionActivity.class);
                                    ServiceFragment.this.startActivityForResult(intent, 1);
                                    stopLocation();
                                } else {
                                    serviceRecyclerView.setPullLoadMoreCompleted();
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), SetPositionActivity.class);
                                    ServiceFragment.this.startActivityForResult(intent, 1);
                                    stopLocation();
                                }
                            }
                        } else {
                            serviceRecyclerView.setPullLoadMoreCompleted();
                            // When either name is missing, both saved values become "定位失败"
                            // (location failed), and the close type is set to "notSelect" before
                            // the picker opens.
                            editor.putString("serviceLocationCity", "定位失败");
                            editor.putString("serviceLocationDsitrict", "定位失败");
                            editor.commit();
                            editor.putString("setPosttionCloseType", "notSelect");
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SetPositionActivity.class);
                            ServiceFragment.this.startActivityForResult(intent, 1);
                            stopLocation();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if ("isSelect".equals(sharedPreferences.getString("setPosttionCloseType", ""))) {
                iniView();
            }
            switch (requestCode) {
                case REQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    // The string comes from the "checkNetWorkEnable" extra; it must be present,
                    // because matches is called on it directly.
                    String scanResult = bundle.getString("checkNetWorkEnable");
                    if (scanResult.matches("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(scanResult);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        dialog(scanResult);
                    }
                    break;
            }
        }
    }

    public static final int REQUEST_CODE = 0;

    /**
     * Clearing the online adapter makes timeouts and pulls treat the list as unbuilt; the offline
     * adapter needs only a context.
     */
    private void initViewForNotNetWork() {
        serviceAdapter = null;
        ServiceAdapter2 serviceAdapter2 = new ServiceAdapter2(getContext());
        serviceRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        serviceRecyclerView.setAdapter(serviceAdapter2);
        serviceRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * Shows the text under the title "扫描结果" (scan result), with one "好的" (OK) button that only
     * closes the dialog.
     */
    private void dialog(String s) {
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("扫描结果");
        builder.setMessage(s);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }

    /**
     * A pending timeout is dropped with the screen; it would otherwise run without an activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any timeouts still scheduled; removing handler messages drops
        // one that already fired but was not yet handled.
        netWorkTimeOut.cancel();
        netWorkTimeOutHandler.removeCallbacksAndMessages(null);
    }

    public void disMissDataLoading() {
        // the loading view is only created once a network load has started
        if (loadingProgressViewAnimation != null) {
            loadingProgressViewAnimation.dismiss();
        }
    }
}
