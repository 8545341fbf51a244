/*
 * Shows a chat list screen: the conversation fragment from Common.mIMKit is placed into the
 * layout's container, and two text views act as buttons, one closing the screen and one opening
 * FriendsActivity. onCreate wires both listeners to this activity and commits the fragment;
 * onClick tells the two apart by view id.
 */
package com.welvolor.bbwnzw.module_user_center.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.milario.base.BaseActivity;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.Common;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
    private TextView returnAction, addFriendAction;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    Fragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaishai_chatin_list_mian_layout);
        returnAction=(TextView)findViewById(R.id.shaishai_chat_list_return_action);
        addFriendAction=(TextView)findViewById(R.id.go_to_friend_list_action);
        returnAction.setOnClickListener(this);
        addFriendAction.setOnClickListener(this);
        // Common.mIMKit must already be set when this screen opens, because the fragment shown
        // here comes from it.
        myFragment = Common.mIMKit.getConversationFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container already holds, such as one restored by
        // super.onCreate, so only this new one is shown.
        fragmentTransaction.replace(R.id.shaishai_rencent_chat_mian_layout,myFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The ids are checked one after the other, and a click from any other view does nothing.
        if (v.getId()==R.id.shaishai_chat_list_return_action)
            finish();
        else if (v.getId()==R.id.go_to_friend_list_action)
        {
            Intent toFriendListIntent=new Intent(getApplicationContext(),FriendsActivity.class);
            startActivity(toFriendListIntent);
        }
    }


}
