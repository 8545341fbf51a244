/*
 * An activity that only sets the test_span layout on creation and has no other logic.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.test;

import android.app.Activity;
import android.os.Bundle;

import com.welvolor.bbwnzw.R;

public class PersonTest extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_span);

    }




}
