/*
 * Gives activities a shared title bar with back and forward buttons, and puts their own content in
 * a frame below it. onCreate inflates activity_title through super.setContentView and finds the
 * bar's views. After that, the overridden setContentView methods fill only layout_content, and
 * setTitle writes into the bar. Subclasses must call super.onCreate before setContentView,
 * setTitle or the show methods, since these use the fields found there.
 */
package com.welvolor.bbwnzw.util.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

/**
 * An Activity with the app's title bar: a title, a back button on the left and an action button on
 * the right. The subclass's layout goes below the bar.
 */
public class TitleActivity extends Activity {

    private TextView mTitleTextView;
    private Button mBackwardButton;
    private Button mForwardButton;
    private FrameLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before the window's content is set, which the super.setContentView call
        // below does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_title);
        mTitleTextView = (TextView) findViewById(R.id.text_title);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        mBackwardButton = (Button) findViewById(R.id.button_backward);
        mForwardButton = (Button) findViewById(R.id.button_forward);
        mBackwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackward(v);
            }
        });
        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForward(v);
            }
        });
    }

    protected void showBackwardView(int backwardResid, boolean show) {
        mBackwardButton.setText(backwardResid);
        // INVISIBLE, not GONE, so a hidden button still takes its space and the title stays in
        // place.
        mBackwardButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void showForwardView(int forwardResId, boolean show) {
        mForwardButton.setText(forwardResId);
        mForwardButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void onBackward(View backwardView) {
        // The default back action closes the screen; onForward does nothing unless a subclass
        // overrides it.
        finish();
    }

    protected void onForward(View forwardView) {
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
    }
}
