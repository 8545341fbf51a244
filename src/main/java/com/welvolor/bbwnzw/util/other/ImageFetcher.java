/*
 * Lists the device's images from MediaStore grouped by album, through one shared instance that
 * caches the list. getImagesBucketList queries every image, most recently modified first, and adds
 * each to the bucket of its album name in first-seen order. Later calls without refresh return
 * that same list after clearing every selected flag. Callers therefore share and change one set of
 * objects.
 */
package com.welvolor.bbwnzw.util.other;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageBucket;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from the media store, grouped into albums (buckets), newest first.
 */
public class ImageFetcher {
    private static ImageFetcher instance;
    private final Context context;
    private List<ImageBucket> buckets;

    private ImageFetcher(Context context) {
        this.context = context;
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, because the static
            // instance lives as long as the process.
            instance = new ImageFetcher(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The albums as last read, with nothing chosen; refresh reads the media store again.
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (buckets != null && !refresh) {
            for (ImageBucket bucket : buckets) {
                // This clearing is the only reset, and it also undoes the choices of any caller
                // still holding the list.
                bucket.selected = false;
                for (ImageItem item : bucket.imageList) {
                    item.isSelected = false;
                }
            }
            return buckets;
        }
        // LinkedHashMap keeps albums in the order their first image was met, so the album with the
        // most recently modified picture comes first.
        LinkedHashMap<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(2);
                // No separate thumbnail is looked up; the full image path serves as both.
                item.thumbnailPath = item.sourcePath;
                ImageBucket bucket = byName.get(cursor.getString(1));
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(1);
                    bucket.imageList = new ArrayList<ImageItem>();
                    byName.put(bucket.bucketName, bucket);
                }
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        buckets = new ArrayList<ImageBucket>(byName.values());
        return buckets;
    }
}
