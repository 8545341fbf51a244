package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Plain stand-in for the Alibaba OpenIM chat service (stubs/): a screen holding the conversation list. */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
