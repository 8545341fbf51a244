/*
 * Contract for a list adapter that loads more rows, reloads, deletes chosen rows and toggles edit
 * mode, reporting load outcomes through OnLoadListener callbacks.
 */
package com.welvolor.bbwnzw.util.widget.list;

import android.util.SparseBooleanArray;

public interface IRefreshAndEditableAdapter
{
    void loadMore(final OnLoadListener onLoadListener);

    void refresh(final OnLoadListener onLoadListener);

    void deleteChoice(final SparseBooleanArray choiceList, final int deleteCallResult);

    void setEditable(final boolean editable);

    void setOnDataSetChangedObserver(final OnDataSetChangedObserver onDataSetChangedObserver);

    void notifyDataSetChanged();
}
