package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.welvolor.bbwnzw.R;

/**
 * Small working replacement of the pull-to-refresh layout (no registry reached here serves it),
 * written from its callers. It wraps its child with id {@code swipe_target}: pulling the target down
 * while it shows its top, farther than the refresh header's height, calls
 * {@link OnRefreshListener#onRefresh}; pulling it up while it shows its end, farther than 64dp, calls
 * {@link OnLoadMoreListener#onLoadMore}. The optional child {@code swipe_refresh_header} sits above the
 * target and comes into view with the pull; it is told of each step when it implements
 * {@link SwipeTrigger} and {@link SwipeRefreshTrigger}. The view stays open until
 * {@code setRefreshing(false)} or {@code setLoadingMore(false)}.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private View header, target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private int state = IDLE;
    /** > 0: the target is moved down and shows the header; < 0: moved up, showing the space below. */
    private int offset;
    /** +1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;
    private float downY;
    private final int touchSlop;
    private final int defaultTrigger;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_refresh_header) header = child;
            else if (child.getId() == R.id.swipe_target) target = child;
        }
        if (target == null) {
            throw new IllegalStateException("SwipeToLoadLayout needs a child with id swipe_target");
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Uses {@code view} as the refresh header, adding it when it is not a child yet. */
    public void setRefreshHeaderView(View view) {
        if (view == null || view == header) return;
        if (header != null) removeView(header);
        header = view;
        if (view.getParent() == null) addView(view);
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoadingMore() {
        return state == LOADING_MORE;
    }

    /** true opens the header and calls the refresh listener; false closes it when refreshing. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (state == IDLE) startRefresh();
        } else if (state == REFRESHING) {
            finish(header);
        }
    }

    /** true calls the load-more listener; false ends the loading. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (state == IDLE) startLoadMore();
        } else if (state == LOADING_MORE) {
            finish(null);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        moveTo(header != null ? header.getMeasuredHeight() : 0);
        if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void startLoadMore() {
        state = LOADING_MORE;
        moveTo(0);
        if (loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    private void finish(View view) {
        state = IDLE;
        if (view instanceof SwipeTrigger) ((SwipeTrigger) view).onComplete();
        moveTo(0);
        if (view instanceof SwipeTrigger) ((SwipeTrigger) view).onReset();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (offset > 0 && header instanceof SwipeTrigger) {
            ((SwipeTrigger) header).onMove(offset, false, false);
        }
        requestLayout();
    }

    private int triggerDistance(View view) {
        return view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : defaultTrigger;
    }

    private boolean canPullDown() {
        return refreshEnabled && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return !target.canScrollVertically(1);
    }

    /** Starts a pull when the finger has moved past the touch slop in a direction that is open. */
    private void startDragIfPulled(float y) {
        if (state != IDLE || dragDirection != 0 || target == null) return;
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) dragDirection = 1;
        else if (dy < -touchSlop && canPullUp()) dragDirection = -1;
        else return;
        downY = y;
        if (dragDirection > 0 && header instanceof SwipeTrigger) ((SwipeTrigger) header).onPrepare();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragDirection != 0) {
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    moveTo(dragDirection > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void release(boolean up) {
        View view = dragDirection > 0 ? header : null;
        if (view instanceof SwipeTrigger) ((SwipeTrigger) view).onRelease();
        if (up && dragDirection > 0 && offset >= triggerDistance(header)) {
            startRefresh();
        } else if (up && dragDirection < 0 && -offset >= defaultTrigger) {
            startLoadMore();
        } else {
            moveTo(0);
            if (view instanceof SwipeTrigger) ((SwipeTrigger) view).onReset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (target == null) return;
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
    }
}
