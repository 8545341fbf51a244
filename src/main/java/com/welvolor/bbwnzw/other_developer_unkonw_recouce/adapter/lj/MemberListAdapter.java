/*
 * Shows a forum section's member list, and a long press opens a bottom dialog that changes that
 * member's level. getVariables must run first: it stores the response, reads the moderator flag
 * and the users array, and builds the dialog. Each member row shows an avatar loaded by setImage,
 * the name and a level badge; with no users, one search-header row is shown instead. Every bind
 * reinstalls a long-press handler on the RecyclerView given to setlongTouchListenView. The
 * dialog's buttons send the chosen level through GroupHttp.manageGroupUser with the fid from
 * setfid.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.lj.RecyclerViewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版块成员列表的adapter
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {

    Context context;
    RecyclerView recyclerView;
    /**
     * Holds the result of the latest getItemViewType call, and onBindViewHolder switches on it
     * instead of on the holder's own type. The type depends only on whether users is empty, so
     * every row gets the same value.
     */
    private int ItemViewType;
    /**
     * Working values shared by binding and the long-press handler. The handler overwrites
     * username, level and uid with the pressed member before a dialog button reads them.
     */
    private String userHeadPicUrl, username,level,targetLevel, ismoderator,uid,fid,levelName;
    private LayoutInflater mInflater;
    OnRecyclerItemClikListener onRecyclerItemClickListener;
    Dialog mManagerDialog;
    LinearLayout root;
    View.OnClickListener btnlistener;
    RecyclerViewClickListener longTouchListener;
    private JSONArray users;
    private JSONObject user, Variables;
    public MemberListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void getVariables(JSONObject Variables) {// 获取数据
        this.Variables = Variables;
        initData();
    }
    /**
     * Reads Variables, so it runs through getVariables. Each call builds a new dialog and layout,
     * replacing the earlier ones.
     */
    public void initData(){
        ismoderator = Variables.optString("ismoderator");
        users = Variables.optJSONArray("users");
        mManagerDialog = new Dialog(context, R.style.my_dialog);
        // Inflated without a parent, so the window attributes set below decide the dialog's size.
        root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_manager_member_control, null);
        mManagerDialog.setContentView(root);
        Window dialogWindow = mManagerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The dialog spans the full screen width in pixels and is offset 20 px from its
        // bottom-gravity position.
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes an UNSPECIFIED spec, so the layout reports its natural height, and
        // the window height is then set to fit exactly the buttons.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
    }
    /**
     * Must be set before the first member row is bound, because binding removes and adds touch
     * listeners on this view.
     */
    public void setlongTouchListenView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }
    public void setfid(String fid){
        this.fid = fid;
    }
    public interface OnRecyclerItemClikListener {
        void onItemClick(View view, int position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View clickedView;
        switch (viewType) {
            case 0:
                clickedView = mInflater.inflate(R.layout.item_member_list_header_search, parent, false);
                break;
            default:
                clickedView = mInflater.inflate(R.layout.item_member_list_person, parent, false);
                break;

        }
        final View finalClickedView = clickedView;
        clickedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.onItemClick(finalClickedView, (int) finalClickedView.getTag());
                }
            }
        });
        return new ViewHolder(clickedView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        switch (ItemViewType) {
            case 0:

                break;
            default:
                // Reads the member at this row's index; with a non-empty array, rows and array
                // entries match one-to-one.
                user = (JSONObject) users.opt(position);
                userHeadPicUrl = user.optString("avatar");
                username = user.optString("username");
                uid = user.optString("uid");
                level = user.optString("level");

                // Level codes: "1" is master, "2" vice master and "3" star member. "4" or any other
                // value clears the badge a recycled view may still show.
                switch (level) {
                    case "1":
                        holder.level_name_tv.setBackgroundResource(R.mipmap.shaishai_master);
                        break;
                    case "2":
                        holder.level_name_tv.setBackgroundResource(R.mipmap.shaishai_vice_master);
                        break;
                    case "3":
                        holder.level_name_tv.setBackgroundResource(R.mipmap.shaishai_star_person);
                        break;
                    case "4":
                    default:
                        holder.level_name_tv.setBackgroundResource(0);
                        break;
                }

                // One long-press listener serves the list: the one an earlier bind added is taken off.
                recyclerView.removeOnItemTouchListener(longTouchListener);
                // The callback receives the pressed row's own position, so it looks the member up
                // in users instead of using the holder being bound.
                longTouchListener = new RecyclerViewClickListener(context, new RecyclerViewClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                    @Override
                    public void onItemLongClick(View view, int position) {
                        // The values read next reach the button listener through the adapter
                        // fields, so a later long press replaces them.
                        mManagerDialog.show();
                        user = (JSONObject) users.opt(position);
                        username = user.optString("username");
                        level = user.optString("level");
                        uid = user.optString("uid");
                        btnlistener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The buttons map to requested levels: "2" vice master, "3" star
                                // member, "4" ordinary member and "5" kick out. Cancel closes the
                                // dialog and returns before any request is sent.
                                switch (v.getId()) {
                                    case R.id.btn_set_shaishai_vice_master:// 设置嗮图副版主

                                        targetLevel = "2";//嗮图副版主
                                        break;
                                    case R.id.btn_set_star_member_person:// 设置星级用户
                                        targetLevel = "3";//星级用户
                                        break;
                                    case R.id.btn_set_ordinary_member_person:
                                        targetLevel = "4";//普通用户
                                        break;
                                    case R.id.btn_kick_out_shaishai:// 踢出嗮图
                                        targetLevel = "5";
                                        break;
                                    case R.id.btn_cancel:
                                        if (mManagerDialog != null) {
                                            mManagerDialog.dismiss();
                                        }
                                        return;
                                }
                                // Sends the member's current level with the target level. The
                                // dialog closes only on success; after a failure it stays open, so
                                // the user can pick again.
                                GroupHttp.manageGroupUser(context,fid, uid, level, targetLevel, new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context ctx, String jsonStr) {
                                        super.onSuccess(ctx, jsonStr);
                                        if (mManagerDialog != null) {
                                            mManagerDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                        super.onFailed(cxt, errorCode, errorMsg);
                                    }
                                });

                            }
                        };
                        // Rebound on each long press, so the buttons always use the listener that
                        // holds the newest member's data.
                        root.findViewById(R.id.btn_set_shaishai_vice_master).setOnClickListener(btnlistener);
                        root.findViewById(R.id.btn_set_star_member_person).setOnClickListener(btnlistener);
                        root.findViewById(R.id.btn_set_ordinary_member_person).setOnClickListener(btnlistener);
                        root.findViewById(R.id.btn_kick_out_shaishai).setOnClickListener(btnlistener);
                        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);

                    }
                });
                recyclerView.addOnItemTouchListener(longTouchListener);

                setImage(holder, userHeadPicUrl);
                holder.member_list_person_name.setText(username);

                break;
        }
    }

    @Override
    public int getItemCount() {
        int ItemCount;
        // An empty array still gives one row, the search header of type 0. users must be non-null,
        // which means getVariables has to be called before the list asks for a count.
        if (users.length() == 0){
            ItemCount = 1;
        }else {
            ItemCount = users.length();
        }
        return ItemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView member_list_person_head_img;
        TextView member_list_person_name,level_name_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            member_list_person_head_img = (ImageView) itemView.findViewById(R.id.member_list_person_head_img);
            member_list_person_name = (TextView) itemView.findViewById(R.id.member_list_person_name);
            level_name_tv = (TextView) itemView.findViewById(R.id.level_name_tv);
        }

    }

    /**
     * Loads the avatar into memory, then sets it on the holder's image view when loading
     * completes, unless the holder has since been bound to another avatar. RGB_565 stores 2 bytes
     * per pixel instead of 4, which halves bitmap memory. Images are cached in memory and on disk.
     */
    public void setImage(final ViewHolder holder, final String pic) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)                                 //加载时默认图片
                .showImageOnFail(R.drawable.ic_error)                           //加载失败时默认图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        holder.member_list_person_head_img.setTag(pic);
        imageLoader.loadImage(pic, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,//图片加载成功，设置图片到view
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Example: a holder bound to avatar A is rebound to B before A finishes loading.
                // The tag is now B, so A's bitmap is dropped and B's is shown when it arrives.
                if (pic.equals(holder.member_list_person_head_img.getTag())) {
                    holder.member_list_person_head_img.setImageBitmap(loadedImage);
                }
            }

        });
    }

    /**
     * 根据成员数据来加不同的item
     * return 0 为无成员时的搜索头部
     * return 1为成员
     * @param position
     */
    @Override
    public int getItemViewType(int position) {
        // This matches getItemCount: with no users, the only row, at position 0, is the header.
        if (users.length() == 0){
            ItemViewType = 0;
        }else {
            ItemViewType = 1;
        }

        return ItemViewType;
    }
}
