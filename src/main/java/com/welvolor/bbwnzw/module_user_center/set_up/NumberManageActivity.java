/*
 * Only inflates the account management layout; unlike its sibling screens it sets no title and no
 * back button.
 */
package com.welvolor.bbwnzw.module_user_center.set_up;

import android.os.Bundle;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.TitleActivity;

public class NumberManageActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_number_manage);
    }
}
