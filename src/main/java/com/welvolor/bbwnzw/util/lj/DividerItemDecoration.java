package com.welvolor.bbwnzw.util.lj;

import android.content.Context;

/**
 * The support library's list divider under the name the app uses (orientation 1 = vertical).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
