/*
 * Shows one line of text as the pull-to-refresh header for SwipeToLoadLayout, and changes it as
 * the layout reports each stage: preparing and reset show the pull hint, moving switches between
 * pull and release, refreshing and complete show their own text.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.welvolor.bbwnzw.R;

/**
 * The refresh header of SwipeToLoadLayout: one line of text that follows the pull (pull, release,
 * refreshing, done).
 */
public class TwitterRefreshHeaderView extends TextView implements SwipeRefreshTrigger, SwipeTrigger {

    public TwitterRefreshHeaderView(Context context) {
        super(context);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefresh() {
        setText(R.string.forum_refreshing);
    }

    @Override
    public void onPrepare() {
        setText(R.string.forum_pull_to_refresh);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // y is the pull distance. At or beyond the header's own height it asks the user to
        // release; with a 60 px header, y = 45 shows pull and y = 60 shows release.
        setText(y >= getHeight() ? R.string.forum_release_to_refresh : R.string.forum_pull_to_refresh);
    }

    /**
     * The text does not change here, so the release text stays until onRefresh replaces it.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        setText(R.string.forum_refresh_done);
    }

    @Override
    public void onReset() {
        setText(R.string.forum_pull_to_refresh);
    }
}
