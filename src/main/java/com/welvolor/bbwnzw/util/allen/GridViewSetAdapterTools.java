/*
 * Attaches the given ServiceHeadViewAdapter to the GridView in a single call.
 */
package com.welvolor.bbwnzw.util.allen;

import android.widget.GridView;

import com.welvolor.bbwnzw.module_service.ServiceHeadViewAdapter;

public class GridViewSetAdapterTools {

    public static void setView(GridView gv, ServiceHeadViewAdapter adapter) {
        gv.setAdapter(adapter);
    }
}
