/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and stacks a hidden footer line underneath. Two
 * flags keep the two kinds of loading apart: a pull-down refresh is refused while a load-more is
 * running, and a load-more is refused while the spinner is refreshing. Load-more fires only when
 * scrolling comes to rest with the adapter's last position visible, and only under a
 * LinearLayoutManager. Callers therefore need setLinearLayout (or a LinearLayoutManager subclass),
 * setAdapter and a listener before pull-up can trigger, and must call setPullLoadMoreCompleted to
 * clear the busy state.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list that refreshes on pull-down and asks for more rows on pull-up: a SwipeRefreshLayout
 * around a RecyclerView, with a "loading" line under the list while more rows are on their way.
 * Pull-down calls PullLoadMoreListener.onRefresh; a drag or fling that ends with the last row on
 * screen calls onLoadMore. Either stays busy until setPullLoadMoreCompleted.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView footerView;
    private PullLoadMoreListener pullLoadMoreListener;
    /**
     * Set to true in loadMore and cleared only by setPullLoadMoreCompleted. While it is true, both
     * a second onLoadMore and onRefresh are blocked.
     */
    private boolean isLoadMore;
    /**
     * Holds the previous scroll state, so that coming to rest after a drag or fling can be told
     * apart from an idle-to-idle report.
     */
    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With height 0 and weight 1, the refresh layout takes all the height left over after the
        // footer's wrap-content height.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setText("正在加载更多…");
        footerView.setGravity(Gravity.CENTER);
        // The padding is in pixels, not dp.
        footerView.setPadding(0, 16, 0, 16);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener, or while a load-more is running, the spinner that
                // SwipeRefreshLayout has just started is switched off at once. Otherwise it keeps
                // spinning until setPullLoadMoreCompleted.
                if (pullLoadMoreListener != null && !isLoadMore) {
                    pullLoadMoreListener.onRefresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only the moment scrolling settles after movement counts, so resting at the
                // bottom without scrolling never loads again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastScrollState != RecyclerView.SCROLL_STATE_IDLE
                        && isLastRowShown()) {
                    loadMore();
                }
                lastScrollState = newState;
            }
        });
    }

    private boolean isLastRowShown() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returns false for other layout managers, when there is no adapter, and for an empty
        // list, so an empty list never asks for more rows.
        if (!(lm instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // A last row that is only partly on screen also counts. Example: with 20 items, a last
        // visible position of 19 returns true.
        return ((LinearLayoutManager) lm).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    private void loadMore() {
        // This keeps to one request at a time and none during a refresh.
        if (pullLoadMoreListener == null || isLoadMore || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        isLoadMore = true;
        // The footer is shown before the callback, so a listener that finishes synchronously and
        // calls setPullLoadMoreCompleted hides it again.
        footerView.setVisibility(VISIBLE);
        pullLoadMoreListener.onLoadMore();
    }

    /** A vertical list. */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Ends a refresh or a load-more. */
    public void setPullLoadMoreCompleted() {
        // One call ends either kind of loading, because it resets the flag, the spinner and the
        // footer together.
        isLoadMore = false;
        swipeRefreshLayout.setRefreshing(false);
        footerView.setVisibility(GONE);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        pullLoadMoreListener = listener;
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
