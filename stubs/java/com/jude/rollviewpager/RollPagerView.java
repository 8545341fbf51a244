/*
 * Imitates the rolling banner with a plain ViewPager and a row of dots, so its behavior proves
 * nothing about the library class. Every change that can affect rolling (setAdapter, setPlayDelay,
 * touch down, up or cancel, attach and detach) goes through schedule. schedule drops the pending
 * roll and posts a new one only while the view is attached, untouched and given a delay above
 * zero.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Small working replacement of the rolling banner (no registry reached here serves it), written
 * from its callers: a ViewPager whose pages move on to the next one every {@link #setPlayDelay}
 * milliseconds while the view is attached and not touched, wrapping from the last page to the first,
 * with a row of dots at the bottom that marks the page in view.
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private final LinearLayout hints;
    private int delay = 3000;
    private boolean attached, touching;
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hints = new LinearLayout(context);
        hints.setGravity(Gravity.CENTER);
        int pad = dp(6);
        hints.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(hints, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markHint(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        buildHints();
        schedule();
    }

    /** Milliseconds each page stays before the next one rolls in. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    private void schedule() {
        removeCallbacks(roll);
        if (attached && !touching && delay > 0) postDelayed(roll, delay);
    }

    private void buildHints() {
        hints.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(3), 0, dp(3), 0);
            hints.addView(dot, lp);
        }
        markHint(pager.getCurrentItem());
    }

    private void markHint(int position) {
        for (int i = 0; i < hints.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#88888888"));
            hints.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            schedule();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        schedule();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
