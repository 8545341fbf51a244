package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view;

import android.os.Bundle;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.TitleActivity;

/**
 * The video choice the album picker offers in its "p" flow; it holds only its title and way back.
 */
public class SelectVideoActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选视频");
        showBackwardView(R.string.text_back, true);
    }
}
