/*
 * Shows a forum user's profile from the launching intent's extras: the author name as both title
 * and name, the author id prefixed with "UID：", and the avatar loaded from the avatar extra.
 */
package com.welvolor.bbwnzw.module_user_center.friends;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.other.TitleActivity;

/**
 * A forum user's profile, opened from a post's author with the extras avatar, authorid and author.
 */
public class FriendActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // Turns on the title bar's back button, labelled text_back.
        showBackwardView(R.string.text_back, true);
        String author = getIntent().getStringExtra("author");
        setTitle(author);
        ((TextView) findViewById(R.id.friend_name)).setText(author);
        ((TextView) findViewById(R.id.friend_uid)).setText("UID：" + getIntent().getStringExtra("authorid"));
        // The image is fetched by AllenCustomTools from the avatar extra's address into the avatar
        // view.
        AllenCustomTools.loadNetWorkImage(this, (ImageView) findViewById(R.id.friend_avatar), getIntent().getStringExtra("avatar"));
    }
}
