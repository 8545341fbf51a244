/*
 * Builds the header row of a RecyclerView: a ViewPager whose pages are grids of service entries.
 * The constructor does all the work. It inflates two grid layouts up front and splits the JSON
 * array into one or two pages. Each used grid gets a ServiceHeadViewAdapter over its slice, and a
 * PagerAdapter hands out the prebuilt page views by position. The page-change listener and the
 * pager adapter read ivPoints and viewList, which are filled before the adapter is set.
 */
package com.welvolor.bbwnzw.module_service;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.GridViewSetAdapterTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ServiceHeadViewHodler extends RecyclerView.ViewHolder {
    private ViewPager viewPager;
    private LinearLayout group;//小圆点的容器
    private ImageView[] ivPoints;//小圆点集合
    private List<View> viewList;//view集合
    private int totalPage; // 总的页数
    /**
     * Both page layouts are inflated in the constructor even when only the first one ends up in
     * viewList.
     */
    private View gridVIewLayout1,gridVIewLayout2;
    private GridView gridView1,gridView2;

    public ServiceHeadViewHodler(View itemView, LayoutInflater layoutInflater, final JSONArray serviceList, Context context) {
        super(itemView);
        viewPager=(ViewPager)itemView.findViewById(R.id.service_head_item_viewpage);
        gridVIewLayout1=layoutInflater.inflate(R.layout.service_head_gridview_layout,null);
        gridView1=(GridView)gridVIewLayout1.findViewById(R.id.service_head_gridview);

        gridVIewLayout2=layoutInflater.inflate(R.layout.service_head_gridview_layout,null);
        gridView2=(GridView)gridVIewLayout2.findViewById(R.id.service_head_gridview);
        group=(LinearLayout)itemView.findViewById(R.id.service_head_piont_id);

        //判断按钮的个数来决定是否分页显示
        viewList=new ArrayList<>();
        // With 11 or more entries the header splits into two pages with a dot row. With 10 or
        // fewer, for example exactly 10, one page holds everything and no dots are added.
        if(serviceList.length()>10){
            //分页显示，固定两页，第一页10个-----------------------------------------------------------------------------------------
            ivPoints=new ImageView[2];
            for (int i = 0; i < 2; i++) {
                ivPoints[i] = new ImageView(context);
                if (i == 0) {
                    ivPoints[i].setImageResource(R.drawable.service_dot_forcus);
                } else {
                    ivPoints[i].setImageResource(R.drawable.service_dot_unfourcus);
                }
                // 点图片
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
                ivPoints[i].setLayoutParams(layoutParams);
                ivPoints[i].setPadding(8, 8, 8, 8);
                group.addView(ivPoints[i]);
            }
            // viewpager切换页面时调用
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // On each page change both dots are visited, and only the dot whose index
                    // equals the selected page gets the focused drawable.
                    for (int i = 0; i < 2; i++) {
                        if (i == position) { // 某一页真在显示时(滑动到这一页,或者打开这一页)切换点图标
                            ivPoints[i].setImageResource(R.drawable.service_dot_forcus);
                        } else {//其他原点切换为未选中图标
                            ivPoints[i].setImageResource(R.drawable.service_dot_unfourcus);
                        }
                    }
                }
            });

            /**
             * 对每页数据进行设置——------------------------------------------------------------------------
             */
            JSONArray viewPageData1=new JSONArray();
            JSONArray viewPageData2=new JSONArray();
            // Indexes 0 through 9 form page one. This cannot run past the end because this branch
            // only runs with at least 11 entries.
            for (int j = 0; j <= 9; j++) {
               try{
                   viewPageData1.put(serviceList.get(j));
               }catch (JSONException e){
                   e.printStackTrace();
               }

            }
            ServiceHeadViewAdapter serviceHeadViewAdapter1=new ServiceHeadViewAdapter(context,viewPageData1);
           GridViewSetAdapterTools.setView(gridView1,serviceHeadViewAdapter1);
            // Every entry from index 10 onward goes to page two, and nothing caps it at ten. With
            // 25 entries, page two gets the 15 at indexes 10 to 24.
            for (int j = 0; j <serviceList.length()-10 ; j++) {
                try{
                    viewPageData2.put(serviceList.get(j+10));
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
            ServiceHeadViewAdapter serviceHeadViewAdapter2=new ServiceHeadViewAdapter(context,viewPageData2);
           GridViewSetAdapterTools.setView(gridView2,serviceHeadViewAdapter2);
            viewList.add(gridVIewLayout1);//添加第一页
            viewList.add(gridVIewLayout2);//添加第二页

        } else {
            // The full array backs the single page directly, and gridView2 is left without an
            // adapter.
            ServiceHeadViewAdapter serviceHeadViewAdapter=new ServiceHeadViewAdapter(context,serviceList);
            GridViewSetAdapterTools.setView(gridView1,serviceHeadViewAdapter);
            viewList.add(gridVIewLayout1);//添加第一页
        }

        //viewpage的适配器-------------------------------------------------------------
        PagerAdapter pagerAdapter=new PagerAdapter() {
            @Override
            public int getCount() {//返回view的数量
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This match works because instantiateItem returns the page view itself as the key
                // object.
                return view==object;//当前这个view对应的和我们添加的view是不是同一个
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                //销毁的时候，将这个view从容器里面移除
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // No new view is created per call; the prebuilt page at this position is attached
                // and also returned as its own key.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        //设置adapter……………………………

    }
}
