/*
 * Feeds an AbsListView with one square ImageView per URL in a JSON array. getCount and getItem
 * read the array directly. getView builds a fresh cell sized from the screen width the caller
 * passed in, sets a stub drawable, and starts a LoadImagesTask with that position's URL.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.LoadImagesTask;

import org.json.JSONArray;

/**
 * The pictures of one thread in its forum-page row: a two-column grid, each picture half the
 * screen wide and square.
 */
public class AritclesOriginImageAdapter extends BaseAdapter {
    private final Context context;
    private final JSONArray urls;
    /**
     * Width in pixels, supplied by the caller; each cell's side is half of it.
     */
    private final int screenWidth;

    public AritclesOriginImageAdapter(Context context, JSONArray urls, int screenWidth) {
        this.context = context;
        this.urls = urls;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty, so the grid shows no cells.
        return urls == null ? 0 : urls.length();
    }

    @Override
    public Object getItem(int position) {
        return urls.optString(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call creates a new ImageView and starts its own image
        // task, even for a position that was shown before.
        ImageView imageView = new ImageView(context);
        // Integer division, so odd widths round down; for example, a width of 1081 gives 540-pixel
        // sides.
        int side = screenWidth / 2;
        imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(4, 4, 4, 4);
        imageView.setImageResource(R.drawable.ic_stub);
        new LoadImagesTask(imageView).execute(urls.optString(position));
        return imageView;
    }
}
