package com.welvolor.bbwnzw.util.other;

import com.welvolor.bbwnzw.util.widget.list.OnEditListener;
import com.welvolor.bbwnzw.util.widget.list.RefreshListView;

public abstract class EditableFragment extends BaseFragment implements OnEditListener {
	
    public abstract RefreshListView getListView();
    
}
