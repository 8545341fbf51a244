/*
 * Hosts the friend list fragment under a title bar. Its back button leaves, and its forward button
 * opens the shared search screen in friend mode.
 */
package com.welvolor.bbwnzw.module_user_center.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_search.SearchActivity;
import com.welvolor.bbwnzw.util.other.TitleActivity;

/**
 * 好友: the user's friend list (ContactListFragment); the title bar's 搜索 opens the friend search.
 */
public class FriendsActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        setTitle("好友");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.friends_search, true);
        // Added only on first creation. After recreation, the fragment manager restores the
        // existing list, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.friends_list, new ContactListFragment()).commit();
        }
    }

    @Override
    protected void onForward(View forwardView) {
        // Sends searchFriends = "2" to the search screen; the home tab opens the same screen with
        // a userquery extra instead.
        startActivity(new Intent(this, SearchActivity.class).putExtra("searchFriends", "2"));
    }
}
