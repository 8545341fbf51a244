/*
 * Shows the user's favourite forums (KeepForumBean) in rows of list_item_my_keep_forum, each with
 * an icon, a name and two counts. setListData supplies the backing list that getCount, getItem and
 * getView read. getView picks a bundled drawable for known forum ids and otherwise loads the
 * bean's icon through LoadImagesTask. When a bean's getBkEdit() is 1, the row shows a remove icon
 * that sends a deleteFavForum request and, on success, passes the row's position to
 * MyFragment.bkDel. Tapping the row itself opens ArticlesOriginActivity for that forum id.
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
import com.welvolor.bbwnzw.module_user_center.lns.MyFragment;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.KeepForumBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.util.other.LoadImagesTask;

import java.util.List;

/**
 * 我的收藏版块适配器
 *
 */
public class KeepForumAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list whose elements getView casts to KeepForumBean; a null entry leaves the recycled
     * row's previous content in place.
     */
    private List mDataList;

    public KeepForumAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Needs setListData to have run first, because mDataList starts as null.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    public void setListData(List list) {
        // Stores the reference as given; the host is responsible for asking the view to refresh.
        mDataList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Without a recycled row, one is inflated and its five children are cached in a new
        // holder; a recycled row brings back its holder through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.list_item_my_keep_forum,
                    null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.my_keep_forum_name);
            holder.posts = (TextView) convertView
                    .findViewById(R.id.my_keep_forum_posts);
            holder.threadsads = (TextView) convertView
                    .findViewById(R.id.my_keep_forum_threadsads);
            holder.avatarImg = (ImageView) convertView
                    .findViewById(R.id.my_keep_forum_icon);
            holder.delImg = (ImageView) convertView
                    .findViewById(R.id.my_keep_forum_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 由position得到adapter中对应的数据，从而把数据放到各个空间中
        final KeepForumBean keepForumBean = (KeepForumBean) mDataList.get(position);
        if (keepForumBean != null) {
            holder.name.setText(keepForumBean.getName());
            holder.posts.setText("帖子:" + keepForumBean.getThreadsads());
            holder.threadsads.setText("回复:" + keepForumBean.getPosts());
            // The forum id is stored before the icon is chosen, so the row click below can send it
            // as fid whatever path the icon takes.
            holder.id = keepForumBean.getId();
            // Switches on the id string. Each listed id maps to a bundled drawable named after it,
            // so "39" sets common_39_icon. An id that is not listed, such as "41", falls through
            // to default. A null id makes a String switch throw NullPointerException.
            switch (keepForumBean.getId()) {
                case "39":
                    holder.avatarImg.setImageResource(R.drawable.common_39_icon);
                    break;
                case "40":
                    holder.avatarImg.setImageResource(R.drawable.common_40_icon);
                    break;
                case "44":
                    holder.avatarImg.setImageResource(R.drawable.common_44_icon);
                    break;
                case "48":
                    holder.avatarImg.setImageResource(R.drawable.common_48_icon);
                    break;
                case "49":
                    holder.avatarImg.setImageResource(R.drawable.common_49_icon);
                    break;
                case "50":
                    holder.avatarImg.setImageResource(R.drawable.common_50_icon);
                    break;
                case "51":
                    holder.avatarImg.setImageResource(R.drawable.common_51_icon);
                    break;
                case "52":
                    holder.avatarImg.setImageResource(R.drawable.common_52_icon);
                    break;
                case "53":
                    holder.avatarImg.setImageResource(R.drawable.common_53_icon);
                    break;
                case "54":
                    holder.avatarImg.setImageResource(R.drawable.common_54_icon);
                    break;
                case "56":
                    holder.avatarImg.setImageResource(R.drawable.common_56_icon);
                    break;
                case "57":
                    holder.avatarImg.setImageResource(R.drawable.common_57_icon);
                    break;
                case "58":
                    holder.avatarImg.setImageResource(R.drawable.common_58_icon);
                    break;
                case "69":
                    holder.avatarImg.setImageResource(R.drawable.common_69_icon);
                    break;
                case "70":
                    holder.avatarImg.setImageResource(R.drawable.common_70_icon);
                    break;
                case "71":
                    holder.avatarImg.setImageResource(R.drawable.common_71_icon);
                    break;
                case "72":
                    holder.avatarImg.setImageResource(R.drawable.common_72_icon);
                    break;
                case "73":
                    holder.avatarImg.setImageResource(R.drawable.common_73_icon);
                    break;
                case "74":
                    holder.avatarImg.setImageResource(R.drawable.common_74_icon);
                    break;
                case "75":
                    holder.avatarImg.setImageResource(R.drawable.common_75_icon);
                    break;
                case "76":
                    holder.avatarImg.setImageResource(R.drawable.common_76_icon);
                    break;
                case "79":
                    holder.avatarImg.setImageResource(R.drawable.common_79_icon);
                    break;
                case "80":
                    holder.avatarImg.setImageResource(R.drawable.common_80_icon);
                    break;
                case "81":
                    holder.avatarImg.setImageResource(R.drawable.common_81_icon);
                    break;
                case "82":
                    holder.avatarImg.setImageResource(R.drawable.common_82_icon);
                    break;
                case "83":
                    holder.avatarImg.setImageResource(R.drawable.common_83_icon);
                    break;
                case "84":
                    holder.avatarImg.setImageResource(R.drawable.common_84_icon);
                    break;
                case "85":
                    holder.avatarImg.setImageResource(R.drawable.common_85_icon);
                    break;
                case "92":
                    holder.avatarImg.setImageResource(R.drawable.common_92_icon);
                    break;
                case "93":
                    holder.avatarImg.setImageResource(R.drawable.common_93_icon);
                    break;
                default: {
                    // For an unlisted id, a LoadImagesTask bound to this row's ImageView is
                    // started with the bean's icon value as its only argument.
                    LoadImagesTask loadImagesTask = new LoadImagesTask(holder.avatarImg);
                    loadImagesTask.execute(keepForumBean.getIcon());
                    break;
                }
            }
            // The remove icon and its click handler are set only when getBkEdit() returns 1, else
            // cleared (rows are recycled).
            if (keepForumBean.getBkEdit() == 1) {
                holder.delImg.setImageResource(R.drawable.remove_plate);
                // The listener captures this bean and the position from this bind, so the favid it
                // sends and the position it reports belong to the item shown when the row was
                // bound.
                holder.delImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The toast appears as soon as the icon is
                        // tapped, before the server replies.
                        Toast.makeText(context, "删了", Toast.LENGTH_SHORT).show();

                        // Sends the forum's favid; the outcome comes back through the JSONCallback
                        // methods below.
                        FavoriteHttp.deleteFavForum(context,
                                keepForumBean.getFavid(), new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context cxt,
                                                          String result) {

                                        super.onSuccess(cxt, result);

                                        // MyFragment.bkDel is called with the captured position
                                        // only after a successful reply.
                                        MyFragment.bkDel(position);

                                    }

                                    @Override
                                    public void onFailed(Context cxt,
                                                         int errorCode, String msg) {
                                        // A failed request runs only the base callback, so nothing
                                        // is removed on this side.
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
        // The row listener is replaced on every bind, so it always reads the holder of the row
        // being tapped.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clickHolder.id is null only when this holder has never been bound to a non-null
                // bean, and then the tap does nothing. Otherwise the id is sent as fid.
                if (clickHolder.id != null) {
                    Intent intent = new Intent(context,
                            ArticlesOriginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fid", clickHolder.id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Cached child views for one row, plus the forum id used by the row click.
     */
    private class ViewHolder {
        public TextView name;
        public TextView posts;
        public TextView threadsads;
        public ImageView avatarImg;
        public ImageView delImg;
        public String id;
    }

}
