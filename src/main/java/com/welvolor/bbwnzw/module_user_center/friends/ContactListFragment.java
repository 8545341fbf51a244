/*
 * Builds a vertical, divided contact list. When the view is created, it asks FriendHttp for the
 * friends of the uid stored in the "bbwnzw_sp" preferences. When the JSON reply arrives, it parses
 * it into FriendsJson, turns each Friends entry into a map of name and avatar, and sets a new
 * ContactListAdapter over those maps. The list field is shared by the callback and the adapter and
 * is emptied before each fill. The view is returned before the request finishes, so the list stays
 * empty until onSuccess runs; a failure only calls the base handler.
 */
package com.welvolor.bbwnzw.module_user_center.friends;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.friends.Friends;
import com.milario.base.json.friends.FriendsJson;
import com.milario.base.json.friends.FriendsVariables;
import com.milario.base.net.FriendHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.lj.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListFragment extends Fragment {
    View view;
    RecyclerView contactRecylerView;
    private LinearLayoutManager LayoutManager;
    List list=new ArrayList();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.contact_list_layout,null);
        contactRecylerView=(RecyclerView)view.findViewById(R.id.contact_list_recyclerview);
        // A fixed size tells RecyclerView that changes to its items do not change its own
        // dimensions, so it can skip laying itself out again.
        contactRecylerView.setHasFixedSize(true);
        LayoutManager = new LinearLayoutManager(getActivity());
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactRecylerView.setLayoutManager(LayoutManager);
        contactRecylerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // With no stored "uid", null is passed on to the request.
        SharedPreferences sp = getActivity().getSharedPreferences("bbwnzw_sp",Context.MODE_PRIVATE);
        FriendHttp.friendsList(getActivity(), sp.getString("uid", null), new JSONCallback() {

            @Override
            public void onSuccess(Context cxt, String jsonStr) {
                super.onSuccess(cxt, jsonStr);
                 FriendsJson friendsJson=JsonUtils.parseObject(jsonStr, FriendsJson.class);
                 FriendsVariables friendsVariables=friendsJson.getVariables();
                 List<Friends> friendsList=friendsVariables.getList();
                 "1".equals(friendsVariables.getNeedMore());
                 list.clear();
                 // An empty reply leaves list empty but still sets a new adapter, so any rows
                 // shown earlier disappear.
                 if (!friendsList.isEmpty()) {
                    for (int i=0;i<friendsList.size();i++)
                    {
                        Friends friend=friendsList.get(i);
                        Map map=new HashMap();
                        map.put("userName",friend.getUsername());
                        map.put("userIcon",friend.getAvatar());
                        // list is a field; it is cleared above, so a new response replaces the
                        // rows of an earlier one.
                        list.add(map);
                    }
                 }
                 // Each response gets a new adapter over the shared list instead of a notify call
                 // on the old one.
                 ContactListAdapter contactListAdapter=new ContactListAdapter(getActivity(),list);
                 contactRecylerView.setAdapter(contactListAdapter);
            }

            @Override
            public void onFailed(Context cxt, int failCode, String message) {
                super.onFailed(cxt, failCode, message);
            }
        });


        return view;
    }

}
