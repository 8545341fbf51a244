package com.welvolor.bbwnzw.util.lj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Registered on a post's WebView as "imagelistener"; the script that MyWebViewClient injects calls
 * openImage with the src of a tapped picture, which opens in the picture viewer.
 */
public class MJavascriptInterface {
    private final Context context;
    private final String[] imageUrls;

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String img) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(img), "image/*");
        intent.putExtra("imageUrls", imageUrls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
