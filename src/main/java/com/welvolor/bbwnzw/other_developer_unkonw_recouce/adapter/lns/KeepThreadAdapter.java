/*
 * Shows the user's favourite threads (KeepThreadBean) in rows of list_item_my_keep_thread: author,
 * title, posting time and reply count. setListData provides the list read by getCount, getItem and
 * getView, and getView recycles rows through a ViewHolder tag. When getWzEdit() is 1, the row
 * offers a delete icon that sends the bean's favid through FavoriteHttp.deleteFavForum and, on
 * success, calls MyFragment.wzDel with the row's position. A tap on the row opens
 * ArticlesDetailsActivity with the thread's tid and reply count.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.FavoriteHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_user_center.lns.MyFragment;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.KeepThreadBean;

import java.util.List;

/**
 * 我的收藏帖子适配器
 *
 */
public class KeepThreadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list of KeepThreadBean or null entries, set from outside through setListData.
     */
    private List mDataList;

    public KeepThreadAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException until setListData has supplied a list.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when the list is reordered.
        return position;
    }

    public void setListData(List list) {
        mDataList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the children only for a fresh row; a recycled row reuses the holder
        // stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.list_item_my_keep_thread, null);
            holder.author = (TextView) convertView
                    .findViewById(R.id.my_keep_forum_thread_author);
            holder.title = (TextView) convertView
                    .findViewById(R.id.my_keep_forum_thread_title);
            holder.dateline = (TextView) convertView
                    .findViewById(R.id.my_keep_forum_thread_dateline);
            holder.replies = (TextView) convertView
                    .findViewById(R.id.my_keep_forum_thread_replies);
            holder.delImg = (ImageView) convertView
                    .findViewById(R.id.my_keep_thread_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 由position得到adapter中对应的数据，从而把数据放到各个空间中
        final KeepThreadBean keepThreadBean = (KeepThreadBean) mDataList
                .get(position);
        if (keepThreadBean != null) {
            holder.author.setText(keepThreadBean.getAuthor());
            holder.title.setText(keepThreadBean.getTitle());
            holder.dateline.setText(keepThreadBean.getDateline());
            holder.replies.setText(keepThreadBean.getReplies());
            // The thread id is kept for the row click. If the bean is null, the holder keeps
            // whatever id it had from an earlier bind.
            holder.id = keepThreadBean.getId();

            // The delete icon and its handler are set only when getWzEdit() returns 1, else cleared
            // (rows are recycled).
            if (keepThreadBean.getWzEdit() == 1) {
                holder.delImg.setImageResource(R.drawable.remove_plate);
                // The listener captures the bean and the bind-time position, and these are what
                // the delete request and wzDel receive.
                holder.delImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The message shows right after the tap, before
                        // deleteFavForum reports back.
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

                        // The request is keyed by the bean's favid; its reply comes back through
                        // the callback below.
                        FavoriteHttp.deleteFavForum(context,
                                keepThreadBean.getFavid(), new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context cxt,
                                                          String result) {

                                        super.onSuccess(cxt, result);

                                        // The item at the captured position is reported to
                                        // MyFragment.wzDel only after the request succeeds.
                                        MyFragment.wzDel(position);

                                    }

                                    @Override
                                    public void onFailed(Context cxt,
                                                         int errorCode, String msg) {
                                        // On failure only the base handler runs, so the list stays
                                        // unchanged here.
                                        super.onFailed(cxt, errorCode, msg);

                                    }

                                });
                    }
                });

            } else {
                holder.delImg.setImageDrawable(null);
                holder.delImg.setOnClickListener(null);
            }

        }

        final ViewHolder clickHolder = holder;
        // Reset on every bind, so a recycled row opens the thread currently bound to it.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens details only once an id has been bound. It sends tid from the holder and
                // replies from the captured bean.
                if (clickHolder.id != null) {
                    Intent intent = new Intent(context,
                            ArticlesDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", clickHolder.id);
                    bundle.putString("replies", keepThreadBean.getReplies());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        //帖子作者
        public TextView author;
        //帖子标题
        public TextView title;
        //帖子发表时间
        public TextView dateline;
        //回复
        public TextView replies;
        //帖子tid编号
        public String id;
        //删除按钮图像
        public ImageView delImg;
    }
}
