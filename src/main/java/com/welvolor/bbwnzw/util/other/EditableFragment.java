/*
 * Abstract fragment base that joins BaseFragment with OnEditListener and makes subclasses supply a
 * RefreshListView.
 */
package com.welvolor.bbwnzw.util.other;

import com.welvolor.bbwnzw.util.widget.list.OnEditListener;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview.RefreshListView;

public abstract class EditableFragment extends BaseFragment implements OnEditListener {
	
    public abstract RefreshListView getListView();
    
}
