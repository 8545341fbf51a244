/*
 * Binds a list of BackpostBean reply records to rows of list_item_my_backpost. The host passes the
 * list in through setListData, and getCount, getItem and getView all read that same list, so it
 * has to be set before the adapter is attached. getView reuses recycled rows through a ViewHolder
 * kept as the row's tag. It fills in up to three reply messages with their datelines, plus the
 * subject, forum name and reply count. It then sets two taps: the row opens
 * ArticlesDetailsActivity for the thread, and the forum name opens ArticlesOriginActivity for the
 * forum.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.BackpostBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;

import java.util.List;

/**
 * 我的回帖 list的适配器
 *
 */
public class BackpostAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list of items. getView casts each element to BackpostBean, so every entry must be a
     * BackpostBean or null.
     */
    private List mDataList;

    public BackpostAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Dereferences mDataList, so calling this before setListData throws NullPointerException.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow list order and shift when items are
        // inserted or removed.
        return position;
    }

    public void setListData(List list) {
        // Keeps the caller's reference; no copy is made and no change notification is sent here.
        mDataList = list;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated, each child is
        // looked up once, and the children are stored as the row's tag; otherwise the tag from the
        // earlier inflation is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.list_item_my_backpost,
                    null);
            holder.message1 = (TextView) convertView
                    .findViewById(R.id.my_backpost_message0);
            holder.dateline1 = (TextView) convertView
                    .findViewById(R.id.my_backpost_dateline0);
            holder.dateline2 = (TextView) convertView
                    .findViewById(R.id.my_backpost_dateline1);
            holder.message2 = (TextView) convertView
                    .findViewById(R.id.my_backpost_message1);
            holder.message3 = (TextView) convertView
                    .findViewById(R.id.my_backpost_message2);
            holder.dateline3 = (TextView) convertView
                    .findViewById(R.id.my_backpost_dateline2);
            holder.view0 = convertView
                    .findViewById(R.id.view0);
            holder.view1 = convertView
                    .findViewById(R.id.view1);


            holder.subject = (TextView) convertView
                    .findViewById(R.id.my_backpost_subject);
            holder.forum_name = (TextView) convertView
                    .findViewById(R.id.my_backpost_forum_name);
            holder.replies = (TextView) convertView
                    .findViewById(R.id.my_backpost_replies);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 由position得到adapter中对应的数据，从而把数据放到各个空间中
        final BackpostBean backpostBean = (BackpostBean) mDataList.get(position);

        // Logs the whole data list under an empty tag each time any row is bound.
        Log.i("", "-------------------- 回 帖 适配器 --------------------");
        Log.i("", "" + mDataList);
        Log.i("", "-------------------- 回 帖 适配器 --------------------");

        // Message 0 and its dateline are always written for a non-null bean. Messages 1 and 2 and
        // their datelines are written when the bean has them, else cleared (rows are recycled).
        if (backpostBean != null) {
            holder.message1.setText("回复: " + backpostBean.getMessage0());
            holder.dateline1.setText(backpostBean.getDateline0());
            if (backpostBean.getMessage1() != null) {
                holder.message2.setText("回复: " + backpostBean.getMessage1());
                holder.dateline2.setText(backpostBean.getDateline1());
            } else {
                holder.message2.setText("");
                holder.dateline2.setText("");
            }
            if (backpostBean.getMessage2() != null) {
                holder.message3.setText("回复: " + backpostBean.getMessage2());
                holder.dateline3.setText(backpostBean.getDateline2());
            } else {
                holder.message3.setText("");
                holder.dateline3.setText("");
            }
            holder.subject.setText(backpostBean.getSubject() );
            holder.forum_name.setText(backpostBean.getForum_name());
            holder.replies.setText(backpostBean.getReplies());
            // fid and tid are stored on the holder so the listeners below, which capture this
            // holder, send the ids of the item bound to the row.
            holder.fid = backpostBean.getFid();
            holder.tid = backpostBean.getTid();
        }

        // New listeners are set on every bind and replace the previous ones, so a recycled row
        // never keeps the last item's targets.
        final ViewHolder clickHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens details only when displayorder parses to an integer of zero or more: "0"
                // or "2" opens, "-1" does nothing. The tid extra comes from the holder; replies
                // and forum_name come from the bean.
                if (Integer.parseInt(backpostBean.getDisplayorder()) >= 0) {
                    Intent intent = new Intent(context,
                            ArticlesDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", clickHolder.tid);
                    bundle.putString("replies", backpostBean.getReplies());
                    bundle.putString("forum_name", backpostBean.getForum_name());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // Tapping the forum name sends only the fid extra; because this child has its own
        // listener, it takes the tap instead of the row listener.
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

    /**
     * Cached child views for one inflated row, plus the fid and tid of the item last bound to it.
     */
    private class ViewHolder {
        public TextView subject;
        public TextView message1;
        public TextView message2;
        public TextView message3;
        public TextView forum_name;
        public TextView dateline1;
        public TextView dateline2;
        public TextView dateline3;
        public TextView replies;
        public String fid;
        public String tid;
        public View view0;
        public View view1;


    }
}
