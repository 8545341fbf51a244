/*
 * Shows the user agreement screen from its layout with a title and back button; nothing else
 * happens here.
 */
package com.welvolor.bbwnzw.module_user_center.set_up;

import android.os.Bundle;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.TitleActivity;

public class PactActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_pact);
        setTitle("用户协议");
        showBackwardView(R.string.text_back, true);
    }
}
