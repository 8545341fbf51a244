package com.welvolor.bbwnzw.module_position;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The district picker: hosts SetPositionFragment, which stores the choice, sets RESULT_OK and
 * finishes.
 */
public class SetPositionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SetPositionFragment()).commit();
        }
    }
}
