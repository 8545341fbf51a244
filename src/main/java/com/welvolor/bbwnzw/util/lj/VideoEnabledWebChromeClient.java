/*
 * Swaps a page's content for the WebView's full-screen video view and back again. onShowCustomView
 * puts the player view into videoLayout, attaches that layout to the activity's content if it has
 * no parent yet, and hides contentLayout; onHideCustomView removes the player and restores both
 * visibilities. customView and its callback are the shared state: while they are non-null, full
 * screen is showing.
 */
package com.welvolor.bbwnzw.util.lj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

/**
 * Plays a post's video full screen: the player view goes into videoLayout, laid over the screen,
 * while the post row (contentLayout) is hidden; leaving full screen puts both back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private final Context context;
    private final LinearLayout videoLayout;
    private final LinearLayout contentLayout;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoEnabledWebChromeClient(Context context, LinearLayout videoLayout, LinearLayout contentLayout) {
        this.context = context;
        this.videoLayout = videoLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is already shown is refused at once by telling WebView
        // that the new view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        videoLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (videoLayout.getParent() == null && context instanceof Activity) {
            ((Activity) context).addContentView(videoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        videoLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps contentLayout's space, so the layout behind the video
        // does not reflow.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        customView = null;
        customViewCallback.onCustomViewHidden();
    }
}
