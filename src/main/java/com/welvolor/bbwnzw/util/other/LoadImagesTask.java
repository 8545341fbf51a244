/*
 * Fetches one image over HTTP on a background thread and sets it on an ImageView on the main
 * thread. doInBackground allows up to 10 s to connect and 10 s to read, decodes the stream and
 * disconnects in finally. Any failure gives null, and onPostExecute then leaves the view
 * unchanged.
 */
package com.welvolor.bbwnzw.util.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at the given address and shows it in the ImageView.
 */
public class LoadImagesTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public LoadImagesTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // Only params[0] is used; further addresses passed to execute are ignored.
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
