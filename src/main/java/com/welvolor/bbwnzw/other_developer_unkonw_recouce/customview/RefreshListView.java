/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. Each is a TextView inside a
 * FrameLayout, shown or hidden by changing its height. Touch events drive the header: the move
 * distance sets its height, and releasing at headerHeight or beyond calls startRefresh. Scroll
 * state drives the footer: stopping with the last row visible, or tapping the footer, calls
 * startLoadMore. The refreshing, loading and noMoreDatas flags block both paths until the caller's
 * stop methods clear them.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * Pulling the list down past the header's height calls onRefresh; reaching the end of the list (or
 * tapping the footer) calls onLoad. The caller ends each with stopRefresh, stopLoadMore or
 * stopLoadMoreForNoDatas.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private RefreshListViewListener listener;
    private TextView headerView;
    private TextView footerView;
    /**
     * 56 dp in pixels, so density 2.0 gives 112 and density 3.0 gives 168. It is both the header's
     * full height and the pull distance needed to trigger a refresh.
     */
    private int headerHeight;
    /**
     * -1 means no gesture is being tracked. It is set on ACTION_DOWN and reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private float lastY = -1;
    /**
     * refreshing blocks both pulling and loading, and loading blocks a second load. noMoreDatas
     * blocks loading until startRefresh or setLoadMoreEnable clears it.
     */
    private boolean refreshing, loading, noMoreDatas;
    /**
     * Load-more is on by default; the footer stays visible and active until
     * setLoadMoreEnable(false) is called.
     */
    private boolean loadMoreEnable = true;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        headerView = newRow("下拉刷新");
        // The header starts collapsed.
        setRowHeight(headerView, 0);
        // The list row is the frame, not the TextView; passing false makes that row unselectable.
        addHeaderView((View) headerView.getParent(), null, false);
        footerView = newRow("上拉加载更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView((View) footerView.getParent(), null, false);
        // The list registers itself as its own scroll listener. A ListView holds only one scroll
        // listener, so a caller's later setOnScrollListener replaces this one and stops automatic
        // load-more.
        setOnScrollListener(this);
    }

    /** A text row inside a frame, so that a height of 0 hides it (a list row of height 0 would wrap its content). */
    private TextView newRow(String text) {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        row.setText(text);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame.addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        return row;
    }

    private void setRowHeight(View row, int height) {
        // Negative heights are clamped to 0. The height goes on the TextView's FrameLayout params,
        // and the frame wraps the TextView.
        row.getLayoutParams().height = Math.max(0, height);
        row.requestLayout();
    }

    public void setOnRefreshListViewListener(RefreshListViewListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Re-enabling clears the no-more state and resets the footer text.
        noMoreDatas = false;
        footerView.setText("上拉加载更多");
        setRowHeight(footerView, enable ? headerHeight : 0);
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText("下拉刷新");
        setRowHeight(headerView, 0);
    }

    public void stopLoadMore() {
        loading = false;
        // Leaves noMoreDatas unchanged, so another load can start.
        footerView.setText("上拉加载更多");
    }

    public void stopLoadMoreForNoDatas() {
        loading = false;
        noMoreDatas = true;
        footerView.setText("没有更多了");
    }

    private void startRefresh() {
        refreshing = true;
        // A refresh clears the no-more state, so loading can resume afterwards.
        noMoreDatas = false;
        headerView.setText("正在刷新...");
        // Holds the header at full height until stopRefresh collapses it.
        setRowHeight(headerView, headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // This is a no-op if a refresh or load is already running, the data is exhausted,
        // load-more is disabled, or no listener is set.
        if (!loadMoreEnable || loading || noMoreDatas || refreshing || listener == null) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        listener.onLoad();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no ACTION_DOWN was seen, the first move becomes the starting point.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                // Uses half the finger travel. For example, dragging 300 px down gives a 150 px
                // header; on a density-2.0 screen that passes the 112 px threshold, so the text
                // switches.
                float pulled = (ev.getRawY() - lastY) / 2;
                // The header grows only while the first position (the header row) is visible, the
                // pull is downward, and no refresh is running.
                if (!refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                    setRowHeight(headerView, (int) pulled);
                    headerView.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The header's current height decides what happens on release. At or above
                // headerHeight a refresh starts; anything less snaps the header back to 0.
                if (!refreshing && lastY >= 0) {
                    if (headerView.getLayoutParams().height >= headerHeight) {
                        startRefresh();
                    } else {
                        setRowHeight(headerView, 0);
                    }
                }
                lastY = -1;
                break;
        }
        // The event always reaches ListView, so normal scrolling works alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows. With 20 data rows the count is 22, so the
        // check fires when position 21, the footer, is visible once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
