package com.aspsine.swipetoloadlayout;

/** Small working replacement (stubs/, written from the callers): told when the user pulls to refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
