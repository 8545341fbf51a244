/*
 * Lets a ViewPager carousel inside a scrolling parent keep its own swipes, and reports a tap that
 * did not move as onSingleTouch. The down position is stored, then compared with the up position.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表里的轮播 ViewPager: 按下时不让父控件拦截, 原地抬起算一次单击。
 */
public class SlideChildViewPager extends ViewPager {
    PointF downP = new PointF();
    OnSingleTouchListener onSingleTouchListener;

    public SlideChildViewPager(Context context) {
        super(context);
    }

    public SlideChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downP.set(ev.getX(), ev.getY());
            // For the rest of this gesture, the parent may not take over, so its scrolling cannot
            // steal horizontal swipes.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && downP.x == ev.getX() && downP.y == ev.getY() && onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
        super.onTouchEvent(ev);
        // Always returns true so the pager keeps receiving the rest of the gesture, whatever the
        // superclass returns.
        return true;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
