/*
 * Lists the photo albums from ImageFetcher. When one is tapped, it marks that album alone as
 * selected, hands its images, name and remaining limit to ImageChooseActivity, and closes itself.
 * The "back" extra is passed along unchanged and decides where cancel and back go. Only "p" also
 * turns the action text into a shortcut to SelectVideoActivity.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.ImageBucketAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageBucket;
import com.welvolor.bbwnzw.util.other.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends Activity {
    private ImageBucketAdapter mAdapter;
    private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
    private ListView mListView;
    private ImageFetcher mHelper;
    /**
     * Caller tag from the "back" extra, left null when absent. Every check is written as
     * "p".equals(back) and the like, so null safely falls to the default branch.
     */
    private String back;
    /**
     * How many more images may be picked, 9 when the extra is missing; it is passed on to
     * ImageChooseActivity unchanged.
     */
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);

        Intent intent= getIntent();
        if (intent.getStringExtra("back")!=null){
            back=intent.getStringExtra("back");
        }
        mHelper = ImageFetcher.getInstance(getApplicationContext());

        // initData must run first, because initView builds the adapter from mDataList.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDataList = mHelper.getImagesBucketList(false);
        availableSize = getIntent().getIntExtra("can_add_image_size", 9);
    }

    /**
     * 初始化view视图
     */
    private void initView() {
        mListView=(ListView) findViewById(R.id.listview);
        mAdapter=new ImageBucketAdapter(ImageBucketChooseActivity.this,mDataList);
        mListView.setAdapter(mAdapter);
        TextView title=(TextView) findViewById(R.id.title);
        title.setText("相册");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                selectOne(position);

                Intent intent=new Intent(ImageBucketChooseActivity.this,ImageChooseActivity.class);
                Bundle bundle = new Bundle();
                // The bundle carries back so ImageChooseActivity can route its finish and cancel
                // the same way; putExtras merges it with the extras set directly on the intent.
                bundle.putString("back", back);
                intent.putExtra("image_list", (Serializable) mDataList.get(position).imageList);
                intent.putExtra("buck_name", mDataList.get(position).bucketName);
                intent.putExtra("can_add_image_size", availableSize);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here removes the album list from the back stack once the grid screen
                // has started.
                finish();
            }
        });
        TextView backView=(TextView)findViewById(R.id.back);
        backView.setText("取消");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                exit();
            }
        });
        if ("p".equals(back)) {
            TextView action = (TextView) findViewById(R.id.action);
            action.setText("选视频");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ImageBucketChooseActivity.this,SelectVideoActivity.class);
                    startActivity(i);
                    finish();
                }
            });
        }
    }

    /**
     *             清除已选中的Selected
     * @param position
     */
    private void selectOne(int position){
        // Clears every flag except the tapped one, so at most one bucket stays selected. For three
        // buckets and position 1 the flags become false, true, false; a position outside the list
        // clears them all.
        for( int i=0,size=mDataList.size();i!=size;++i){
            if( i==position){
                mDataList.get(i).selected=true;
            }else{
                mDataList.get(i).selected=false;
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed () {
        exit();
    }

    public void exit () {
    // Routes by back: "p2" opens Publish2Activity, "p3" opens Publish3Activity, and "p", null or
    // any other value opens PublishActivity. No extras are sent, and this screen is finished in
    // every branch.
    if ("p".equals(back)) {

        Intent intent = new Intent(this, PublishActivity.class);
        startActivity(intent);
        finish();
    } else if ("p2".equals(back)) {
        Intent intent = new Intent(this, Publish2Activity.class);
        startActivity(intent);
        finish();
    } else if ("p3".equals(back)) {
        Intent intent = new Intent(this, Publish3Activity.class);
        startActivity(intent);
        finish();
    }else
    {
        Intent intent = new Intent(this, PublishActivity.class);
        startActivity(intent);
        finish();

    }

}

}
