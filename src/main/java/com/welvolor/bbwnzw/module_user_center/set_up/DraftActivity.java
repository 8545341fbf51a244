/*
 * Shows the drafts screen from its layout with a title and back button, and holds no state or
 * handlers.
 */
package com.welvolor.bbwnzw.module_user_center.set_up;

import android.os.Bundle;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.TitleActivity;

public class DraftActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_draft);
        setTitle("草稿");
        showBackwardView(R.string.text_back, true);
    }
}
