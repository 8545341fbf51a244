/*
 * Shows a list of ImageBucket albums, one inflated row per bucket, reusing convertView when the
 * list offers one. getView sets the name, the picture count and the selected mark. If the bucket
 * has pictures, it also sets a cover that Universal Image Loader loads from the first picture's
 * thumbnail path.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageBucket;

import java.util.List;

/**
 * One row an album: its first picture, its name, how many pictures it holds, and a mark when selected.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageBucket> buckets;

    public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle; a recycled row then has its
        // views overwritten one by one.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_bucket, null);
        }
        ImageBucket bucket = buckets.get(position);
        ((TextView) convertView.findViewById(R.id.bucket_name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.bucket_count)).setText(bucket.count + "张");
        // INVISIBLE keeps the mark's space in the layout, so rows line up whether or not they are
        // selected.
        convertView.findViewById(R.id.bucket_selected).setVisibility(bucket.selected ? View.VISIBLE : View.INVISIBLE);
        ImageView cover = (ImageView) convertView.findViewById(R.id.bucket_cover);
        if (!bucket.imageList.isEmpty()) {
            ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).thumbnailPath, cover);
        }
        return convertView;
    }
}
