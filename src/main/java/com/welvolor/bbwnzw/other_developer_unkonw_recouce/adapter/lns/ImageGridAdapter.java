/*
 * Shows the ImageItems of one album in a grid, recycling cells through convertView. Each cell
 * loads its thumbnail from a local file path through Universal Image Loader. Each cell also has a
 * tick view whose visibility follows the item's isSelected flag.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageItem;

import java.util.List;

/**
 * The pictures of one album as a grid; a chosen picture carries a tick.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageItem> items;

    public ImageGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_grid, null);
        }
        ImageItem item = items.get(position);
        ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, (ImageView) convertView.findViewById(R.id.grid_image));
        // Visibility is set on every call, so a recycled cell never keeps the previous item's
        // tick. GONE takes the tick out of the layout entirely.
        convertView.findViewById(R.id.grid_tick).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
