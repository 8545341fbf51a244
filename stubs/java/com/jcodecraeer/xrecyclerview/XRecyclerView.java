package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Small working replacement of the refresh/load-more RecyclerView (no registry reached here serves
 * it), written from its callers. A plain RecyclerView, the app's adapter unwrapped: pulling the list
 * down from its top farther than the status band calls {@link LoadingListener#onRefresh}; when
 * scrolling stops with the last row in view, {@link LoadingListener#onLoadMore} is called, unless
 * the list is refreshing or already loading. A band of text at the top or bottom shows the pull and
 * the loading until {@link #refreshComplete} / {@link #loadMoreComplete}.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean refreshing, loadingMore;
    /** Length of the current pull from the top, 0 when none. */
    private int pull;
    /** The current gesture pulled from the top: its end loads no more. */
    private boolean pulledDown;
    private float downY;
    private final int band;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        band = (int) (48 * density);
        bandPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setColor(Color.parseColor("#555555"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        invalidate();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                pulledDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canScrollVertically(-1) || refreshing || loadingListener == null) {
                    // Not at the top yet: a pull counts from where the top is reached.
                    downY = ev.getY();
                    setPull(0);
                } else {
                    setPull((int) Math.max(0, (ev.getY() - downY) / 2));
                    pulledDown |= pull > 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean start = pull >= band && !refreshing && loadingListener != null;
                setPull(0);
                if (start) {
                    refreshing = true;
                    invalidate();
                    loadingListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPull(0);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setPull(int value) {
        if (pull != value) {
            pull = value;
            invalidate();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || refreshing || loadingMore
                || pulledDown || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 0 && lastVisiblePosition() >= count - 1) {
            loadingMore = true;
            invalidate();
            loadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager || manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (pull > 0 || refreshing) {
            int height = refreshing ? band : Math.min(pull, band);
            String text = refreshing ? "正在刷新..." : pull >= band ? "释放立即刷新" : "下拉刷新";
            drawBand(canvas, 0, height, text);
        }
        if (loadingMore) {
            drawBand(canvas, getHeight() - band, getHeight(), "正在加载...");
        }
    }

    private void drawBand(Canvas canvas, int top, int bottom, String text) {
        canvas.drawRect(0, top, getWidth(), bottom, bandPaint);
        canvas.drawText(text, getWidth() / 2f, (top + bottom) / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
