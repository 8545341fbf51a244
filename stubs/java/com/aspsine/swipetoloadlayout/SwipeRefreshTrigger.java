package com.aspsine.swipetoloadlayout;

/** Small working replacement (stubs/, written from the callers): a refresh header told that refreshing starts. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
