/*
 * A touch handler contract: it consumes MotionEvents, reports whether a scale gesture is active
 * and accepts an OnGestureListener.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.photoview;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);
    boolean isScaling();
    void setOnGestureListener(OnGestureListener listener);

}
