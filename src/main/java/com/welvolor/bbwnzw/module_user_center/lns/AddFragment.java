package com.welvolor.bbwnzw.module_user_center.lns;

import android.support.v4.app.Fragment;

/**
 * Named only by MainActivity's fields; it has no screen of its own.
 */
public class AddFragment extends Fragment {
}
