/*
 * Builds the pages of a rolling image pager from a list of ImageBean entries. For each position it
 * inflates a page, loads the bean's image with Glide and shows its title in white. A tap on the
 * image opens the article detail screen, passing the bean's fid as the tid extra. The page count
 * is the list size.
 */
package com.welvolor.bbwnzw.module_home.display_image_module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class RollPagerViewAdapter extends StaticPagerAdapter {
    private Context mcontext;
    LayoutInflater layoutInflater;
    /**
     * Untyped list in which every element must be an ImageBean, because getView casts each one and
     * would otherwise throw ClassCastException.
     */
    private List beanList;
    /**
     * Overwritten by every getView call, so it only ever refers to the most recently built page.
     */
    FrameLayout pageLayout;

    public RollPagerViewAdapter(Context context, List beanList) {
        this.mcontext = context;
        layoutInflater = LayoutInflater.from(context);
        this.beanList = beanList;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(ViewGroup container, int position) {


        // Inflating with a null parent means the layout_width and layout_height of the page's root
        // element in the XML are not applied.
        pageLayout = (FrameLayout) layoutInflater.inflate(R.layout.home_display_image_item, null, false);
        final ImageBean imageBean = (ImageBean) beanList.get(position);
        ImageView itemImageView = (ImageView) pageLayout.findViewById(R.id.home_display_image_image);
        itemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built from the application context and started from mcontext.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mcontext is not an
                // Activity.
                Intent intent = new Intent(mcontext.getApplicationContext(), ArticlesDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // String concatenation turns a null fid into the text "null" rather than leaving
                // the extra null.
                intent.putExtra("tid", "" + imageBean.getFid());
                intent.putExtra("forum_name", "轮播图");
                mcontext.startActivity(intent);

            }
        });

        Glide.with(mcontext).load(imageBean.getImageURL()).into(itemImageView);

        TextView title = pageLayout.findViewById(R.id.home_display_image_title);
        title.setText(imageBean.getTitle());


        title.setTextColor(Color.parseColor("#ffffff"));




        return pageLayout;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }


}
