/*
 * Lists the user's own threads (MainpostBean) in rows of list_item_my_mainpost, showing subject,
 * forum, date, replies, status text and view count. setListData supplies the list read by
 * getCount, getItem and getView, and rows are recycled through a ViewHolder tag. A row tap opens
 * ArticlesDetailsActivity unless the displayed status reads 已删除. A tap on the forum name opens
 * ArticlesOriginActivity for that forum.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.MainpostBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;

import java.util.List;

/**
 * 我的主题list的适配器
 *
 */
public class MainpostAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list whose elements getView casts to MainpostBean.
     */
    private List mDataList;

    public MainpostAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // mDataList is null until setListData runs, so this has to come after it.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids are not stable across data changes.
        return position;
    }

    public void setListData(List list) {
        mDataList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its six text views are cached; a recycled row reuses its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.list_item_my_mainpost,
                    null);
            holder.subject = (TextView) convertView
                    .findViewById(R.id.my_mainpost_title);
            holder.forum_name = (TextView) convertView
                    .findViewById(R.id.my_mainpost_forum_name);
            holder.dateline = (TextView) convertView
                    .findViewById(R.id.my_mainpost_dateline);
            holder.replies = (TextView) convertView
                    .findViewById(R.id.my_mainpost_replies);
            holder.displayorder = (TextView) convertView
                    .findViewById(R.id.my_mainpost_displayorder);
            holder.views = (TextView) convertView
                    .findViewById(R.id.my_mainpost_views);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 由position得到adapter中对应的数据，从而把数据放到各个空间中
        final MainpostBean mainpostBean = (MainpostBean) mDataList.get(position);
        if (mainpostBean != null) {

            holder.subject.setText(mainpostBean.getSubject());
            holder.forum_name.setText(mainpostBean.getForum_name());
            holder.dateline.setText(mainpostBean.getDateline());
            holder.replies.setText(mainpostBean.getReplies());
            // The row click later compares this displayed text with 已删除, so the check depends on
            // this line showing getDisplayorder().
            holder.displayorder.setText(mainpostBean.getDisplayorder());
            holder.views.setText(mainpostBean.getViews());
            holder.fid = mainpostBean.getFid();
            holder.tid = mainpostBean.getTid();
        }

        final ViewHolder clickHolder = holder;
        // Listeners are rebuilt on each bind so they point at the current item.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the shown status rather than the bean. A displayorder of 已删除 blocks the
                // tap; any other text, such as "0", opens the thread with tid from the holder and
                // forum_name and replies from the bean.
                if (!clickHolder.displayorder.getText().toString()
                        .equals("已删除")) {
                    Intent intent = new Intent(context,
                            ArticlesDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", clickHolder.tid);
                    bundle.putString("forum_name", mainpostBean.getForum_name());
                    bundle.putString("replies", mainpostBean.getReplies());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }

            }
        });

        // The forum-name child has its own listener and takes the tap, opening the forum with only
        // its fid.
        holder.forum_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ArticlesOriginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fid", clickHolder.fid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        // 帖子标题
        public TextView subject;
        // 所属版块
        public TextView forum_name;
        // 发表日期
        public TextView dateline;
        // 回复量
        public TextView replies;
        // 帖子状态（如已删除）
        public TextView displayorder;
        // 浏览量
        public TextView views;
        // 版块fid编号
        public String fid;
        // 文章tid编号
        public String tid;
    }

}
