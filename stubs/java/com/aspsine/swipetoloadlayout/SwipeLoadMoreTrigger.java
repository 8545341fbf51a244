package com.aspsine.swipetoloadlayout;

/** Small working replacement (stubs/, written from the callers): a load-more footer told that loading starts. */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
