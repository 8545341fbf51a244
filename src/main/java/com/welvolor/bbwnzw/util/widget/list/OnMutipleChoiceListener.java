/*
 * Reports a RefreshListView's edit mode changes and chosen-row counts, passing the view each time.
 */
package com.welvolor.bbwnzw.util.widget.list;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListView;

public interface OnMutipleChoiceListener
{
    void onEditableChanged(final RefreshListView listView);

    void onChoiceChanged(final RefreshListView listView, final int choiceCount);
}
