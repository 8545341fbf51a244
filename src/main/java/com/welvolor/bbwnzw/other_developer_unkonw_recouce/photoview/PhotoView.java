package com.welvolor.bbwnzw.other_developer_unkonw_recouce.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view (pinch, double tap, fling) of the PhotoView library from Maven Central,
 * under the name that this package's layouts and callers use.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
