/*
 * Callback registered through setOnDataSetChangedObserver, with one hook for data changes.
 */
package com.welvolor.bbwnzw.util.widget.list;

public interface OnDataSetChangedObserver
{
    void onChanged();
}
