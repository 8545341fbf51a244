/*
 * Result callback for refresh and loadMore; success carries whether more can load.
 */
package com.welvolor.bbwnzw.util.widget.list;

public interface OnLoadListener
{
    void onSuccess(final boolean canLoadMore);

    void onFailed();
}
