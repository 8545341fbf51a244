/*
 * Shows the current user's favourite forums and threads, each loaded from the first page of
 * FavoriteHttp into its own list. The lists and their adapters are handed to MyFragment, so that a
 * row's delete can remove the item through bkDel or wzDel. edit is a 0/1 flag copied into every
 * row. Toggling it updates the rows and resets the adapters so the delete icons redraw. A local
 * USER_LOGIN broadcast reloads both lists.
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
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.FavoriteHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.KeepForumAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.KeepThreadAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.KeepForumBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.KeepThreadBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏: the current user's favourite forums (FavoriteHttp.getFavForum) and threads
 * (FavoriteHttp.getFavThread), one list each. 编辑 turns the rows' delete icons on and off; a row's
 * delete removes the favourite on the server, then from its list through MyFragment.bkDel / wzDel,
 * which is why the lists and adapters are handed to MyFragment. A local USER_LOGIN broadcast
 * (another account) reloads both lists.
 */
public class keepFragment extends Fragment implements View.OnClickListener {

	private ListView forumLv, threadLv;
	private TextView editTv;
	/**
	 * These list instances are shared with the adapters and MyFragment, so reloads clear and
	 * refill them in place rather than replacing them.
	 */
	private final List<KeepForumBean> forumList = new ArrayList<>();
	private final List<KeepThreadBean> threadList = new ArrayList<>();
	private KeepForumAdapter forumAdapter;
	private KeepThreadAdapter threadAdapter;
	/**
	 * Either 0 or 1. Rows loaded later take the current value, so a reload during editing keeps
	 * the delete icons.
	 */
	private int edit;
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_keep, container, false);
		forumLv = (ListView) view.findViewById(R.id.keep_forum_lv);
		threadLv = (ListView) view.findViewById(R.id.keep_thread_lv);
		editTv = (TextView) view.findViewById(R.id.keep_edit);
		editTv.setOnClickListener(this);
		forumAdapter = new KeepForumAdapter(getActivity());
		forumAdapter.setListData(forumList);
		threadAdapter = new KeepThreadAdapter(getActivity());
		threadAdapter.setListData(threadList);
		// The static fields now point at this fragment's lists, so the most recently created
		// keepFragment is the one bkDel and wzDel change.
		MyFragment.bkList = forumList;
		MyFragment.bkAdapter = forumAdapter;
		MyFragment.wzList = threadList;
		MyFragment.wzAdapter = threadAdapter;
		forumLv.setAdapter(forumAdapter);
		threadLv.setAdapter(threadAdapter);
		// Loads before the receiver is registered; the receiver only handles later logins.
		retrieveData();
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				retrieveData();
			}
		};
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
				new IntentFilter("android.intent.action.USER_LOGIN"));
		return view;
	}

	/** Loads the current account's favourites in place of the rows shown. */
	private void retrieveData() {
		FavoriteHttp.getFavForum(getActivity(), 1, new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				try {
					// The list is parsed before anything is cleared, so a reply without
					// Variables.list keeps the old rows. A bad entry after the clear leaves the
					// rows read so far, without a refresh.
					JSONArray list = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("list");
					forumList.clear();
					for (int i = 0; i < list.length(); i++) {
						JSONObject forum = list.getJSONObject(i);
						KeepForumBean keepForumBean = new KeepForumBean();
						keepForumBean.setFavid(forum.optString("favid"));
						keepForumBean.setId(forum.optString("id"));
						keepForumBean.setName(forum.optString("title"));
						keepForumBean.setIcon(forum.optString("icon"));
						keepForumBean.setThreadsads(forum.optString("threads"));
						keepForumBean.setPosts(forum.optString("posts"));
						// Each new row inherits the current edit flag.
						keepForumBean.setBkEdit(edit);
						forumList.add(keepForumBean);
					}
				} catch (JSONException e) {
					return;
				}
				// Reached only when every entry parsed, so a partial list is not redrawn.
				forumAdapter.notifyDataSetChanged();
			}
		});
		FavoriteHttp.getFavThread(getActivity(), 1, new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				try {
					// Same order as the forum reply: the whole reply must parse before the shown
					// threads are cleared.
					JSONArray list = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("list");
					threadList.clear();
					for (int i = 0; i < list.length(); i++) {
						JSONObject thread = list.getJSONObject(i);
						KeepThreadBean keepThreadBean = new KeepThreadBean();
						keepThreadBean.setFavid(thread.optString("favid"));
						keepThreadBean.setId(thread.optString("id"));
						keepThreadBean.setTitle(thread.optString("title"));
						keepThreadBean.setAuthor(thread.optString("author"));
						keepThreadBean.setDateline(thread.optString("dateline"));
						keepThreadBean.setReplies(thread.optString("replies"));
						keepThreadBean.setWzEdit(edit);
						threadList.add(keepThreadBean);
					}
				} catch (JSONException e) {
					return;
				}
				// Like the forum list, this is refreshed only when all entries parsed.
				threadAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered in onDestroy, while registration happens in onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
	}

	/** 编辑 / 完成: every row enters or leaves edit mode. */
	@Override
	public void onClick(View v) {
		// Flips between 0 and 1; the button then reads text_ok while editing and text_edit
		// otherwise.
		edit = 1 - edit;
		editTv.setText(edit == 1 ? R.string.text_ok : R.string.text_edit);
		// Both lists take the new flag, so the forum and thread rows enter or leave edit mode
		// together.
		for (KeepForumBean keepForumBean : forumList) {
			keepForumBean.setBkEdit(edit);
		}
		for (KeepThreadBean keepThreadBean : threadList) {
			keepThreadBean.setWzEdit(edit);
		}
		// Set again so that the rows are made anew: the adapters set the delete icon only in edit mode.
		forumLv.setAdapter(forumAdapter);
		threadLv.setAdapter(threadAdapter);
	}
}
