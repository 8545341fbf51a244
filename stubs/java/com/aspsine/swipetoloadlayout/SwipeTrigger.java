package com.aspsine.swipetoloadlayout;

/**
 * Small working replacement (stubs/, written from the callers): a header or footer view of
 * SwipeToLoadLayout that implements this is told of each step of a pull.
 */
public interface SwipeTrigger {
    /** A pull towards this view starts. */
    void onPrepare();

    /** The pull is {@code y} pixels long; {@code isComplete} once loading has finished. */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger is lifted. */
    void onRelease();

    /** Refreshing or loading has finished. */
    void onComplete();

    /** The view is back at rest, hidden. */
    void onReset();
}
