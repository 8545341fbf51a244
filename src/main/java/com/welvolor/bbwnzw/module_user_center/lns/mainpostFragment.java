/*
 * Fetches the signed-in user's own threads, fills the list with them, and fetches them again each
 * time the login broadcast arrives. onCreateView inflates the layout, calls retrieveData once, and
 * registers the receiver. Every broadcast the receiver gets runs retrieveData again, and onDestroy
 * unregisters the receiver. retrieveData reads the uid from shared preferences and asks ThreadHttp
 * for the threads. Its callback turns Variables.data into MainpostBean rows, shows or hides the
 * empty-state picture, and sets a fresh MainpostAdapter on the list.
 */
package com.welvolor.bbwnzw.module_user_center.lns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.MainpostAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.MainpostBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主题: lists the current user's threads (ThreadHttp.getUserThread), and reloads them whenever a
 * local "android.intent.action.USER_LOGIN" broadcast arrives.
 */
public class mainpostFragment extends Fragment {

	/**
	 * Kept so that the asynchronous callback in retrieveData can still find the empty-state
	 * picture and the list after onCreateView has returned.
	 */
	private View view;
	/**
	 * Held so that onDestroy unregisters the same receiver instance that onCreateView registered.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_mainpost, container, false);
		retrieveData();
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				retrieveData();
			}
		};
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process, so only
		// an in-app sender of this action triggers a reload.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
				new IntentFilter("android.intent.action.USER_LOGIN"));
		return view;
	}

	public void retrieveData() {
		// Reads the uid saved under "bbwnzw_sp". The request is made even when no uid is stored,
		// and in that case the getString default is passed on unchanged.
		String uid = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid", "");
		ThreadHttp.getUserThread(getContext(), uid, "1", new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				// The reply can arrive after the fragment has left its activity. Returning here
				// keeps the code below from running while getActivity() is null.
				if (getActivity() == null) {
					return;
				}
				ArrayList<MainpostBean> mainpostList = new ArrayList<>();
				try {
					// The reply must be an object whose Variables object holds a data array. A
					// missing key or a wrong type throws JSONException, and each optString below
					// falls back to an empty string instead of null.
					JSONArray data = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject thread = data.getJSONObject(i);
						MainpostBean mainpostBean = new MainpostBean();
						mainpostBean.setSubject(thread.optString("subject"));
						mainpostBean.setForum_name(thread.optString("forum_name"));
						mainpostBean.setDateline(thread.optString("dateline"));
						mainpostBean.setReplies(thread.optString("replies"));
						mainpostBean.setViews(thread.optString("views"));
						mainpostBean.setFid(thread.optString("fid"));
						mainpostBean.setTid(thread.optString("tid"));
						// optInt gives 0 when the key is absent or not a number, so such a thread
						// is shown as "已发表". For example, -1 maps to "已删除", 0 to "已发表" and 3 to
						// "置顶".
						int displayorder = thread.optInt("displayorder");
						mainpostBean.setDisplayorder(displayorder < 0 ? "已删除" : displayorder > 0 ? "置顶" : "已发表");
						mainpostList.add(mainpostBean);
					}
				} catch (JSONException e) {
					// On malformed JSON the screen stays as it was, because neither the
					// empty-state picture nor the list is touched.
					return;
				}
				// The picture is visible only when parsing produced zero threads.
				view.findViewById(R.id.not_thing_img).setVisibility(mainpostList.isEmpty() ? View.VISIBLE : View.GONE);
				// A new adapter is built on every load, so a reload after login replaces the old
				// rows instead of appending to them.
				MainpostAdapter mainpostAdapter = new MainpostAdapter(getActivity());
				mainpostAdapter.setListData(mainpostList);
				((ListView) view.findViewById(R.id.mainpost_lv)).setAdapter(mainpostAdapter);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView. Without this call, the
		// LocalBroadcastManager singleton would keep holding the receiver, and through it this
		// fragment.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
	}
}
