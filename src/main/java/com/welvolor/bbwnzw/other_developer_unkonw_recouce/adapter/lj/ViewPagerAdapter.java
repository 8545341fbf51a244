/*
 * Adapts a fixed list of prebuilt ImageViews to a ViewPager. The page count is the list size, and
 * each page's key object is the view itself. Views are added to and removed from the pager's
 * container whenever the pager asks.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的页: 每页一个已建好的 ImageView
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<ImageView> images;

    public ViewPagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the page's
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        // A View may have only one parent, and addView throws IllegalStateException for a view
        // still attached elsewhere, so the view is detached first.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list and is added again when its page comes
        // back.
        container.removeView((View) object);
    }
}
