package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

/** Plain stand-in for the Alibaba OpenIM chat service (stubs/): lists the conversations the user's kit holds. */
public class ConversationListFragment extends ListFragment {
    static final String USER_ID = "userId";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String userId = getArguments() == null ? null : getArguments().getString(USER_ID);
        setEmptyText("暂无会话");
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                YWIMKit.conversationsOf(userId)));
    }
}
