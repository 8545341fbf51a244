package com.aspsine.swipetoloadlayout;

/** Small working replacement (stubs/, written from the callers): told when the user pulls up at the end. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
