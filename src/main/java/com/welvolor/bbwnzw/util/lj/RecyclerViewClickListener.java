/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks. On each ACTION_DOWN,
 * onInterceptTouchEvent records the RecyclerView and the row under the finger. It then feeds every
 * event to a GestureDetector, whose tap and long-press handlers report that row with its adapter
 * position. Because onInterceptTouchEvent only ever returns false, the list keeps scrolling and
 * the rows still get their own touches.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's view and adapter
 * position. Added with RecyclerView.addOnItemTouchListener; the touches still reach the rows.
 */
public class RecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    private View childView;

    public RecyclerViewClickListener(Context context, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // childView is null when the touch began on empty space outside any row, and then
                // nothing is reported; getChildAdapterPosition can still give NO_POSITION (-1) for
                // a row that is leaving the adapter.
                if (childView != null && listener != null) {
                    listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
                // Returning true only tells the detector that the tap was handled; the touch
                // itself is never consumed, since onInterceptTouchEvent returns false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (childView != null && listener != null) {
                    listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            recyclerView = rv;
            // The row is captured only on the down event, so every later event of the gesture
            // refers to the row first touched, including the up that completes a tap.
            childView = rv.findChildViewUnder(e.getX(), e.getY());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
