/*
 * Shows the user's credit totals from the profile returned by ClanHttp.getProfile: overall credits
 * plus the first three entries of "extcredits", each in its own text view. The load runs once when
 * the view is created and again on each USER_LOGIN local broadcast; the receiver is removed in
 * onDestroy. The uid field caches the preference value only until a response arrives.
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
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwnzw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class starFragment extends Fragment {

	private View view;
	private LocalBroadcastManager broadcastManager;
	private IntentFilter intentFilter;
	private BroadcastReceiver mReceiver;
	private String uid;
	private SharedPreferences sp;
	private static final String TAG = "starFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_star, null);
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
		// The uid is read from preferences again only when the cache is empty, defaulting to "1".
		if (uid == null) {
			sp = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
			uid = sp.getString("uid", "1");
		}
		ClanHttp.getProfile(getContext(), uid, new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				Log.i(TAG, "--------------------  积 分 E --------------------");
				// Clearing the cache here makes the next load, such as one triggered by a login,
				// read the current account's uid.
				starFragment.this.uid = null;
				try {
					// A missing "Variables" or "space" object yields null, and the next call
					// throws into the catch, leaving the views unchanged.
					JSONObject thridLevelData = new JSONObject(jsonStr).optJSONObject("Variables").optJSONObject("space");
					String credits = thridLevelData.optString("credits");
					Log.i(TAG, "cedits: " + credits);
					TextView jf = (TextView) view.findViewById(R.id.my_jf_tv);
					jf.setText(credits);
					JSONArray fourthLevelData = thridLevelData.optJSONArray("extcredits");
					for (int i = 0; i < fourthLevelData.length(); i++) {
						String value = fourthLevelData.optJSONObject(i).optString("value");
						Log.i(TAG, "value" + i + ": " + value);
						// The position picks the view: with four extcredits entries, 0, 1 and 2
						// fill three views and entry 3 is only logged.
						switch (i) {
							case 0: {
								TextView ww = (TextView) view.findViewById(R.id.my_ww_tv);
								ww.setText(value);
								break;
							}
							case 1: {
								TextView jb = (TextView) view.findViewById(R.id.my_jb_tv);
								jb.setText(value);
								break;
							}
							case 2: {
								TextView gx = (TextView) view.findViewById(R.id.my_gx_tv);
								gx.setText(value);
								break;
							}
						}
					}
				} catch (Exception e) {}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(mReceiver);
	}

}
