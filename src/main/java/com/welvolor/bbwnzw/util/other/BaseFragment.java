package com.welvolor.bbwnzw.util.other;

import android.support.v4.app.Fragment;

/**
 * The app's fragment base, which EditableFragment extends.
 */
public class BaseFragment extends Fragment {
}
