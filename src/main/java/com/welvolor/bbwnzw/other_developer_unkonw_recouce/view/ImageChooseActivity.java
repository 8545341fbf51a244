/*
 * Shows one album's images in a grid and lets the user tick up to availableSize of them. The
 * ticked items are kept in a map keyed by imageId, with a counter on the finish button kept in
 * step. Finishing sends a new list of the ticked items as "image_list" to the publish screen
 * chosen by the "back" extra. Cancel or back opens the same screen without images. The incoming
 * list, album name and limit come from the intent built by ImageBucketChooseActivity, with
 * fallbacks when absent.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.ImageGridAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {

    private ImageGridAdapter mAdapter;
    private GridView mGridView;
    private TextView mBucketNameTv;
    private String mBucketName;
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Ticked items keyed by imageId; two items with the same id share one entry, so the button
     * counts distinct ids.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    private String back;

    private Button mFinishBtn;
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);

        // Unchecked cast of the serialized extra; a missing extra yields null, which is replaced
        // by an empty list below so the adapter and click handler never get null.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");

        if (null == mDataList) {
            mDataList = new ArrayList<ImageItem>();
        }
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName)) {
            // Fallback title, used when the name is null or empty.
            mBucketName = "请选择";
        }
        // 初始化可添加的最大图片数量
        availableSize = getIntent().getIntExtra("can_add_image_size", 9);

        Intent intent = getIntent();
        if (intent.getStringExtra("back") != null) {
            back = intent.getStringExtra("back");
        }
        // initView must run before initListener, which attaches handlers to mFinishBtn and
        // mGridView as set up in initView.
        initView();
        initListener();
    }

    private void initView() {
        mBucketNameTv = (TextView) findViewById(R.id.title);
        mBucketNameTv.setText(mBucketName);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);

        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        // Label shows picked/limit, for example 完成(0/9) on entry with the default limit, since
        // nothing is ticked yet.
        mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishBack();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mDataList.get(position);
                // Toggle: a ticked item is unticked and removed by id, and an unticked one is
                // added only while fewer than availableSize are held. With a limit of 3 and 3
                // held, a fourth tap shows the toast and returns before the label or grid change.
                // A limit of 0 or less blocks every addition.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                } else {
                    if (selectedImgs.size() >= availableSize) {
                        Toast.makeText(ImageChooseActivity.this, "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImgs.put(item.imageId, item);
                }
                // The label and grid refresh after each accepted change so both match
                // selectedImgs.
                mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
                mAdapter.notifyDataSetChanged();
            }
        });
        TextView backView = (TextView) findViewById(R.id.back);
        backView.setText("取消");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        if ("p".equals(back)) {
            TextView action = (TextView) findViewById(R.id.action);
            action.setText("选视频");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ImageChooseActivity.this, SelectVideoActivity.class);
                    startActivity(i);
                    finish();
                }
            });
        }
    }

    public void finishBack() {
        if ("p".equals(back)) {
            Intent intent = new Intent(this, PublishActivity.class);
            // values() is copied into an ArrayList because putExtra needs a Serializable value.
            // The resulting order follows the HashMap, not the order of taps.
            intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
            startActivity(intent);
            finish();
        } else if ("p2".equals(back)) {
            Intent intent = new Intent(this, Publish2Activity.class);
            intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
            startActivity(intent);
            finish();
        } else if ("p3".equals(back)) {
            Intent intent = new Intent(this, Publish3Activity.class);
            intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onBackPressed ()

    {
        exit();
    }

    public void exit ()
    {
        // Same routing as finishBack but without an image_list extra, so the publish screen
        // receives no selection from this visit.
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
        } else {
            Intent intent = new Intent(this, PublishActivity.class);
            startActivity(intent);
            finish();

        }
    }

}
