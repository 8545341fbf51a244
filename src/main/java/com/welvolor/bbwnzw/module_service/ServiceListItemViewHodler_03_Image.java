/*
 * Wraps its row view only; it looks up no child views and handles no taps.
 */
package com.welvolor.bbwnzw.module_service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ServiceListItemViewHodler_03_Image extends RecyclerView.ViewHolder{
    public ServiceListItemViewHodler_03_Image(View itemView) {
        super(itemView);
    }
}
