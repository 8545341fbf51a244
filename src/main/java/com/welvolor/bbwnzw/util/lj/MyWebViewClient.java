package com.welvolor.bbwnzw.util.lj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hooks every picture of a loaded post so that a tap calls imagelistener.openImage(src)
 * (MJavascriptInterface); a tapped link opens in the browser instead of replacing the post.
 */
public class MyWebViewClient extends WebViewClient {
    private Context context;

    /**
     * Keeps the context that opens tapped links; html is the page the WebView shows.
     */
    public void getContext(Context context, String html) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window.imagelistener.openImage(this.src);};}})()");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context ctx = context != null ? context : view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }
}
