package com.welvolor.bbwnzw.util.other;

import android.widget.ImageView;

/**
 * Shows the picture at an address in an ImageView; the download is LoadImagesTask's.
 */
public class SetInternetImage {

    public static void setImage(ImageView imageView, String url) {
        new LoadImagesTask(imageView).execute(url);
    }
}
