/*
 * Loads the signed-in user's forum replies and shows them as a list, or an empty-state image when
 * there are none. onCreateView inflates the layout, runs a first retrieveData, and registers a
 * local receiver for the USER_LOGIN action that runs retrieveData again, so the list follows
 * account changes; onDestroy unregisters that receiver. retrieveData reads the uid from the
 * "bbwnzw_sp" preferences and calls ThreadHttp.getUserReply. Each thread that has at least one
 * reply message becomes a BackpostBean, and the list goes to a fresh BackpostAdapter.
 */
package com.welvolor.bbwnzw.module_user_center.lns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.BackpostAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.BackpostBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class backpostFragment extends Fragment {

	private View view;
	private LocalBroadcastManager broadcastManager;
	private IntentFilter intentFilter;
	private BroadcastReceiver mReceiver;
	private SharedPreferences sp;
	private BackpostAdapter mBackpostAdapter;
	private static final String TAG = "backpostFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept in a field because the async callback later finds the list and the
		// image through it.
		view = inflater.inflate(R.layout.fragment_my_backpost, null);
		// The first load starts before the receiver exists, so only login broadcasts sent after
		// registration trigger a reload.
		retrieveData();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.USER_LOGIN");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				retrieveData();
			}
		};
		broadcastManager.registerReceiver(mReceiver, intentFilter);
		return view;
	}

	public void retrieveData() {
		sp = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
		// Without a stored uid the request goes out for uid "1".
		String uid = sp.getString("uid", "1");
		ThreadHttp.getUserReply(getContext(), uid, "1", new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				Log.i(TAG, "-------------------- 回 帖 D --------------------");
				ArrayList<BackpostBean> backpostList = new ArrayList<>();
				boolean isShow = false;
				try {
					JSONObject firstLevelData = new JSONObject(jsonStr);
					JSONArray secondLevelData = firstLevelData.optJSONArray("data");
					// Each element of "data" is one thread; if "data" is missing, optJSONArray
					// returns null and length() throws into the catch while isShow is still false.
					for (int i = 0; i < secondLevelData.length(); i++) {
						JSONObject dataData = secondLevelData.optJSONObject(i);
						// Only the first three details of a thread are read: with five details,
						// indexes 0, 1 and 2 fill message0..2 and dateline0..2, and the rest are
						// ignored. A detail without "message" leaves its pair null.
						JSONArray insideData = dataData.optJSONArray("details");
						int insideDataLength = insideData.length();
						String message0 = null;
						String dateline0 = null;
						String message1 = null;
						String dateline1 = null;
						String message2 = null;
						String dateline2 = null;
						boolean hasMessage = false;
						if (insideDataLength > 0) {
							JSONObject detailsData0 = insideData.optJSONObject(0);
							if (detailsData0.has("message")) {
								message0 = detailsData0.optString("message");
								// Unlike optString, getString throws when "dateline" is absent;
								// the catch then ends the whole loop, but threads added before
								// that are still shown.
								dateline0 = detailsData0.getString("dateline");
								Log.i(TAG, "message: " + message0);
								Log.i(TAG, "dateline: " + dateline0);
								hasMessage = true;
							}
							if (1 < insideDataLength) {
								JSONObject detailsData1 = insideData.optJSONObject(1);
								if (detailsData1.has("message")) {
									message1 = detailsData1.optString("message");
									dateline1 = detailsData1.getString("dateline");
									Log.i(TAG, "message: " + message1);
									Log.i(TAG, "dateline: " + dateline1);
									hasMessage = true;
								}
								if (2 < insideDataLength) {
									JSONObject detailsData2 = insideData.optJSONObject(2);
									if (detailsData2.has("message")) {
										message2 = detailsData2.optString("message");
										dateline2 = detailsData2.getString("dateline");
										Log.i(TAG, "message: " + message2);
										Log.i(TAG, "dateline: " + dateline2);
										hasMessage = true;
									}
								}
							}
						}
						// A thread is listed only if one of its first three details carried a
						// message; threads with none are dropped.
						if (hasMessage) {
							String subject = dataData.optString("subject");
							String forum_name = dataData.optString("forum_name");
							String dateline = dataData.optString("dateline");
							String replies = dataData.optString("replies");
							String displayorder = dataData.optString("displayorder");
							String fid = dataData.optString("fid");
							String tid = dataData.optString("tid");
							BackpostBean backpostBean = new BackpostBean();
							backpostBean.setMessage0(message0);
							backpostBean.setMessage1(message1);
							backpostBean.setMessage2(message2);
							backpostBean.setDateline0(dateline0);
							backpostBean.setDateline1(dateline1);
							backpostBean.setDateline2(dateline2);
							backpostBean.setSubject(subject);
							backpostBean.setForum_name(forum_name);
							backpostBean.setDateline(dateline);
							backpostBean.setReplies(replies);
							backpostBean.setDisplayorder(displayorder);
							backpostBean.setFid(fid);
							backpostBean.setTid(tid);
							backpostList.add(backpostBean);
							isShow = true;
						}
					}
				} catch (Exception e) {

				}
				// The empty-state image is hidden only when at least one thread qualified. When
				// nothing qualified, or parsing failed early, it shows again and the list is emptied,
				// so a reload for another account keeps none of the earlier account's replies.
				if (isShow) {
					ImageView imageView = (ImageView) view.findViewById(R.id.not_thing_img);
					imageView.setVisibility(View.GONE);
					ListView listView = (ListView) view.findViewById(R.id.backpost_lv);
					// A new adapter is built on each reload, so the list never mixes the results
					// of two requests.
					mBackpostAdapter = new BackpostAdapter(getActivity());
					mBackpostAdapter.setListData(backpostList);
					listView.setAdapter(mBackpostAdapter);
				} else {
					view.findViewById(R.id.not_thing_img).setVisibility(View.VISIBLE);
					((ListView) view.findViewById(R.id.backpost_lv)).setAdapter(null);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		broadcastManager.unregisterReceiver(mReceiver);
	}
}
