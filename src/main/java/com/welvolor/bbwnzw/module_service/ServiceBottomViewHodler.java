/*
 * Wraps the bottom row view of the article list; the adapter binds no data to it.
 */
package com.welvolor.bbwnzw.module_service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ServiceBottomViewHodler extends RecyclerView.ViewHolder {

    public ServiceBottomViewHodler(View itemView) {
        super(itemView);
    }

}
