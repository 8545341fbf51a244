/*
 * Chooses at launch between the first-run guide and the main screen, using the "isfirst" flag in
 * the bbwnzw_sp preferences. That flag is set to true only by the button on the last guide page.
 * In both paths, init checks the launch URI for a "tid" query parameter and, if one is present,
 * opens ArticlesDetailsActivity with it. The guide is a full-screen ViewPager of three pages, and
 * its HdList listener arms the go button once the last page is selected.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.WelcomePager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    private SharedPreferences sp;

    ImageView im1, im2, im3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install shows the guide.
        boolean isFirst = sp.getBoolean("isfirst", false);
        // Once the guide is done, this goes straight to MainActivity, with a "tid" link's thread
        // on top of it.
        if (isFirst) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            init();
            finish();
        } else {
            // The title feature must be requested before setContentView, which follows, or Android
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_welcome);
            // Here init runs on top of the guide, so a linked article opens above the guide, which
            // stays beneath it.
            init();
            List<View> myList = new ArrayList<View>();
            LayoutInflater inflater = this.getLayoutInflater();
            myList.add(inflater.inflate(R.layout.index_welcome1, null));
            myList.add(inflater.inflate(R.layout.index_welcome2, null));
            myList.add(inflater.inflate(R.layout.index_welcome3, null));
            ViewPager myPager = (ViewPager) findViewById(R.id.welcome_viewPager);
            myPager.setAdapter(new WelcomePager(myList));
            myPager.setCurrentItem(0);
            myPager.setOnPageChangeListener(new HdList());
        }
    }

    private void init() {
        // 处理启动时带的链接
        Intent intent = getIntent();
        // A launch without data, or a link without tid, opens nothing extra.
        Uri uri = intent.getData();
        /* 得到uri后，再得到里面的参数值 ,判断结果是否为空*/
        if (uri != null) {

            //取出Uri中的参数
            String tid = uri.getQueryParameter("tid");
            if (tid != null) {
                //跳转到指定文章界面
                Intent intent2 = new Intent(this, ArticlesDetailsActivity.class);
                intent2.putExtra("tid", tid);
                startActivity(intent2);
            }
        }
    }

    private class HdList implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The go button gets its listener only when page 2, the third page, is selected, so
            // tapping it earlier does nothing; each later visit replaces the old listener with a
            // fresh one.
            if (position == 2) {
                Button b = (Button) findViewById(R.id.welcome_go_btn);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor e = sp.edit();
                        e.putBoolean("isfirst", true);
                        // commit writes the flag synchronously, so it is saved before the switch
                        // to MainActivity.
                        e.commit();
                        Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(i);
                        // Finishing removes the guide, so Back from MainActivity does not return
                        // to it.
                        finish();
                    }
                });
            }
        }
    }
}
