/*
 * A RecyclerView that asks its parent to stop intercepting as soon as a touch starts on it. On
 * lift, if the lift point matches the stored curP exactly, it reports the event as consumed and
 * shows a toast. Otherwise it returns RecyclerView's own dispatch and intercept results, which it
 * keeps in ifDispatch and ifIntercept.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

public class RyviewChildView extends RecyclerView {
    PointF downP = new PointF();
    PointF curP = new PointF();
    boolean ifDispatch;
    boolean ifIntercept;
    Context context;

    public RyviewChildView(Context context) {
        super(context);
        this.context = context;
    }

    public RyviewChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // RecyclerView handles the event first, so scrolling and child dispatch still happen
        // before the returned flag is overridden below.
        ifDispatch = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = ev.getX();
            downP.y = ev.getY();
            // Without this, a scrolling parent could take over the gesture from this list; the
            // request lasts for the current gesture.
            getParent().requestDisallowInterceptTouchEvent(true);// 通知父控件不要干扰

        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Coordinates are compared as exact floats, so any movement at all between the two
            // points fails the match.
            if (downP.x == curP.x && downP.y == curP.y) {
                ifDispatch = true;
                Toast.makeText(getContext(), "上层控件touch触发", Toast.LENGTH_SHORT).show();
            }
        }
        return ifDispatch;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ifIntercept = super.onInterceptTouchEvent(e);
        return ifIntercept;

    }
}
