/*
 * Dialog that shows four search-type buttons from the search_type layout and passes every click to
 * a caller-supplied MyClickListener, which tells the buttons apart by view id.
 */
package com.welvolor.bbwnzw.module_search;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welvolor.bbwnzw.R;

public class SelectDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private MyClickListener mListener;

    /**
     * Clicks are forwarded only when a listener is given, and only this constructor takes one.
     */
    public SelectDialog(Context context, int themeResId, MyClickListener mListener) {
        super(context, themeResId);
        this.context = context;
        this.mListener = mListener;
    }

    public SelectDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist only after setContentView, so the four listeners are attached after
        // it.
        setContentView(R.layout.search_type);


        (findViewById(R.id.search_tz)).setOnClickListener(this);
        (findViewById(R.id.search_bk)).setOnClickListener(this);
        (findViewById(R.id.search_yh)).setOnClickListener(this);
        (findViewById(R.id.search_ss)).setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself here, so closing it is left to the listener.
        mListener.clickListener(v);
    }


    public interface MyClickListener {
        void clickListener(View v);
    }
}
