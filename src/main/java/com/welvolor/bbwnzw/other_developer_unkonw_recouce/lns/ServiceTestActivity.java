/*
 * Shows three inflated pages in a ViewPager and keeps three dot images in step with the visible
 * page. HdList puts the focus drawable on the dot matching the selected page and the blur drawable
 * on the other two.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.WelcomePager;

import java.util.ArrayList;
import java.util.List;

public class ServiceTestActivity extends AppCompatActivity {

    SharedPreferences sp;
    ImageView im1,im2,im3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.index_service_list1);

        sp=this.getSharedPreferences("aa",MODE_PRIVATE);
        im1=(ImageView)this.findViewById(R.id.imageView1);
        im2=(ImageView)this.findViewById(R.id.imageView2);
        im3=(ImageView)this.findViewById(R.id.imageView3);


        List<View> myList=new ArrayList<View>();
        LayoutInflater inflater=this.getLayoutInflater();
        myList.add(inflater.inflate(R.layout.index_service_item1, null));
        myList.add(inflater.inflate(R.layout.index_service_item2, null));
        myList.add(inflater.inflate(R.layout.index_service_item3, null));


        ViewPager myPager=(ViewPager)findViewById(R.id.MyViewPager);
        myPager.setAdapter(new WelcomePager(myList));
        myPager.setCurrentItem(0);
        // The listener is set after setCurrentItem(0), so it isn't called for the starting page,
        // and the first dots come from the layout.
        myPager.setOnPageChangeListener(new HdList());
    }
    private class HdList implements ViewPager.OnPageChangeListener{

        /**
         * Scroll progress is ignored; the dots change only once a page is selected.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 to 2 are handled, one per inflated page; any other position leaves
            // the dots unchanged.
            switch (position) {
                case 0:
                    im1.setImageResource(R.drawable.banner_dian_focus);
                    im2.setImageResource(R.drawable.banner_dian_blur);
                    im3.setImageResource(R.drawable.banner_dian_blur);
                    break;
                case 1:
                    im1.setImageResource(R.drawable.banner_dian_blur);
                    im2.setImageResource(R.drawable.banner_dian_focus);
                    im3.setImageResource(R.drawable.banner_dian_blur);
                    break;
                case 2:
                    im1.setImageResource(R.drawable.banner_dian_blur);
                    im2.setImageResource(R.drawable.banner_dian_blur);
                    im3.setImageResource(R.drawable.banner_dian_focus);
                    break;
            }
        }
    }
}
