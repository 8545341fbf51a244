/*
 * Feeds a RecyclerView that shows one forum board: a header with the board's details, a block of
 * pinned threads, the board's threads and, after setIfNoMore(true), a closing row. Positions 0 and
 * 1 are the header and the pinned block, so thread i sits at adapter position i + 2, and
 * getItemCount and getItemViewType both depend on articleList and ifNoMore. Binding starts network
 * calls through the ThreadHttp, FavoriteHttp, GroupHttp and ClanHttp helpers. Their JSON callbacks
 * write back into shared fields such as tid, favid, iflogin and ismoderators, and into the held
 * views. Reloads and join state go back through the ArticlesOriginActivity given to the
 * constructor, and one bottom dialog built there carries the delete, pin and cancel actions for
 * the board's owner or first listed moderator.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.ProfileJson;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.FavoriteHttp;
import com.milario.base.net.GroupHttp;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ModuleExample;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.ChangeSsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.GoodView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.ShareSdkUtils;
import com.welvolor.bbwnzw.util.lj.FilterInterface;
import com.welvolor.bbwnzw.util.other.LoadImagesTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the header's toggle arrow and its five text rows; onClick
 * below shows which of those it acts on.
 */
public class ArticlesOriginAdapter extends RecyclerView.Adapter<ArticlesOriginAdapter.ViewHolder>
    implements View.OnClickListener {
    /**
     * Replaced with a new instance for every thread row bound, so after a bind it holds the image
     * adapter of the most recently bound row.
     */
    AritclesOriginImageAdapter aritclesOriginImageAdapter;
    /**
     * Static, so shared by every instance of this adapter; getDataList writes these three fields
     * on each bind.
     */
    private static String Views;
    private static String replies;
    private static String Subject;
    /**
     * The context must be an ArticlesOriginActivity, because it is cast at once and the adapter
     * later calls its getListData, onRefresh, visiExiteShaishai and IFHaveJoined. typename goes
     * into a static field, so the newest adapter's value is the one every instance shows in its
     * header. The moderator dialog is built once here; later manager clicks only rebind its
     * buttons.
     */
    public ArticlesOriginAdapter(Context context, String typename, boolean ifshaishai, int statetype,
        int ScreenWith, OnRecyclerItemClikListener onRecyclerItemClikListener) {
        this.context = (ArticlesOriginActivity) context;
        this.mInflater = LayoutInflater.from(context);
        ArticlesOriginAdapter.typename = typename;
        this.onRecyclerItemClickListener = onRecyclerItemClikListener;
        this.statetype = statetype;
        this.ScreenWith = ScreenWith;
        this.ifshaishai = ifshaishai;
        // moduleExample is initialised at its declaration, which runs before this constructor
        // body, so there is an object to read from; the list taken here is what getItemCount and
        // the thread rows use.
        articleList = moduleExample.getForum_threadlist();
        mGoodView = new GoodView(context);
        mManagerDialog = new Dialog(context, R.style.my_dialog);
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_manager_control, null);
        mManagerDialog.setContentView(root);
        Window dialogWindow = mManagerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Measuring with 0, 0 passes unspecified specs, so the root reports its natural content
        // height. That height becomes the window height, which keeps the bottom-anchored sheet
        // just tall enough for its buttons.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
    }
    /**
     * Stores the join flag that the header bind reads in shaishai mode, where the value "1" hides
     * the join button. The header calls equals on it, so it has to hold a string before a header
     * is bound with ifshaishai set.
     */
    public void getJoined(String Joined) {
        this.joined = Joined;
    }

    /**
     * Text shown after the intro label in the header, and only when ifshaishai is true; otherwise
     * the abstract view is hidden.
     */
    public void setDescription(String Description) {
        this.description = Description;
    }

    /**
     * Receives item-view taps from the wrapper listener set in onCreateViewHolder, together with
     * the position stored in the view's tag.
     */
    protected OnRecyclerItemClikListener onRecyclerItemClickListener;

    /**
     * RecyclerView每一项点击事件回调接口
     */
    public interface OnRecyclerItemClikListener {
        void onItemClick(View view, int postion);
    }

    private LayoutInflater mInflater;
    /**
     * Rebuilt on every manager-button click and attached to the dialog's three buttons, so the
     * dialog always acts for the row whose button was pressed last.
     */
    View.OnClickListener btnlistener;
    /**
     * Floating "+1" shown over the thumb-up view after a successful praise.
     */
    GoodView mGoodView;
    private JSONObject modObject = null;
    private JSONArray imgUrls;
    /**
     * Toggle state for the header arrow: 0 means the three extra rows are hidden, 1 means they are
     * shown.
     */
    private int count = 0;
    /**
     * Header views held at adapter level and overwritten each time a header holder is created;
     * initDate and onClick work on whichever header was created last.
     */
    private TextView gone1, gone2, gone3;
    private ImageView openImg;
    private static String typename;
    private TextView origin_tv1, origin_tv2;
    /**
     * Current user's uid from shared preferences, or null when none is stored; compared with the
     * owner's or moderator's uid during the header bind.
     */
    private String myid;
    private boolean finalIfrecomemend = false;
    ArticlesOriginActivity context;
    /**
     * When true the list gains one closing row after the threads; see getItemCount and
     * getItemViewType.
     */
    private boolean ifNoMore = false;
    private JSONArray articleList;
    private JSONObject article;
    /**
     * Login state from the profile request started on every bind. It keeps its previous value
     * until that reply arrives, and the join, favourite and praise clicks read it at tap time.
     */
    private boolean iflogin = false;
    public   static String mfilter ;
    /**
     * Only ever set to true, by the header bind when myid matches the owner or moderator uid. It
     * controls the manager button on thread rows and is passed to ChangeSsActivity.
     */
    private  boolean ismoderators = false;
    private String mastername;
    private String uid ;
    private String fid;
    private JSONArray moderators;
    private JSONObject moderatorsobject;
    /**
     * Static, so the last header bound sets the board name for every instance.
     */
    private  static String  forum_name ;
    private String joined ;
    private String description;
    /**
     * Set when the bind-time favourite probe reports that the board was already favourited.
     */
    private boolean ifadd = false;
    /**
     * Id from the bind-time favourite reply; the unfavourite path of the button passes it to
     * deleteFavForum.
     */
    private String favid ;
    /**
     * Bottom sheet with delete, pin and cancel buttons, built once in the constructor and shared
     * by every thread row.
     */
    Dialog mManagerDialog;
    LinearLayout root ;
    private JSONObject groupuser ;
    FilterInterface filterInterface;
    /**
     * Thread id shared by many handlers. initDate, the pinned rows, share, praise, comment and the
     * manager dialog each overwrite it just before use, and initDate also sends its current value
     * with its next request.
     */
    private String tid;
    /**
     * Prefix to which a thread's tid is appended to form the link handed to the share sheet.
     */
    private String PostHeaderUrl = "http://www.forum.example/forum.php?mod=viewthread&tid=";
    private String imgUrl;
    private String PostUrl;
    /**
     * Selects shaishai mode. The header then shows the intro text, the owner from groupuser and a
     * join button, instead of the moderator list and a favourite button.
     */
    private boolean ifshaishai;
    /**
     * Scratch field reused for each pinned row inflated in the position 1 bind.
     */
    View view;

    /**
     * Source of the thread list for articleList and getDataList; fid and the forum data come from
     * static methods of the same class.
     */
    ModuleExample moduleExample = new ModuleExample();
    /**
     * Screen width handed to each row's image-grid adapter.
     */
    private int ScreenWith = 0;
    /**
     * Chooses which sort tab is highlighted: 0 newest, 1 hottest, any other value digest. The tab
     * buttons set it before asking the activity to reload, and the delete and pin reloads pass it
     * along.
     */
    private int statetype =0;

    /**
     * Picks the layout by view type: 0 header, 1 pinned block, 2 closing row, and every other type
     * the thread layout. The header case also wires the arrow and the five text rows to this
     * adapter's onClick and stores them in adapter fields for initDate. Every item view gets a
     * wrapper listener that forwards its tag; onBindViewHolder sets that tag to the position, so
     * the forwarded index is the one from the latest bind.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.item_origin_head, parent, false);
                RadioGroup rbg2 = (RadioGroup) view.findViewById(R.id.origin_radio);
                 origin_tv1 = (TextView) view.findViewById(R.id.origin_tv1);
                 origin_tv2 = (TextView) view.findViewById(R.id.origin_tv2);
                origin_tv1.setOnClickListener(this);
                origin_tv2.setOnClickListener(this);
                 gone1 = (TextView) view.findViewById(R.id.gone_1);
                gone1.setOnClickListener(this);
                 gone2 = (TextView) view.findViewById(R.id.gone_2);
                gone2.setOnClickListener(this);
                 gone3 = (TextView) view.findViewById(R.id.gone_3);
                gone3.setOnClickListener(this);
                 openImg = (ImageView) view.findViewById(R.id.origin_open_img);
                openImg.setOnClickListener(this);
                break;
            case 1:
                view = mInflater.inflate(R.layout.item_article_top, parent, false);
                break;
            case 2:
                view = mInflater.inflate(R.layout.end_loaded_completed, parent, false);
                break;
            default:
                view = mInflater.inflate(R.layout.item_origin_module_aritcles, parent, false);
                break;
        }
        final View finalView = view ;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.onItemClick(finalView, (int) finalView.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }
  /**
   * Reloads the five header text rows from a second top-list request whose filter and order come
   * from the chosen radio. Choice 1 sends no filter, 2 sends heat and heats, 3 sends lastpost, 4
   * sends typeid and tid with version "4", and 5 sends typeid and tid without a version; any other
   * value sends empty strings. Reply entries 0, 1, 3, 4 and 5 fill v1, v2, v3, v4 and v5; entry 2
   * has no case, and entries after 5 are ignored.
   */
  private void initDate(final TextView v1,final TextView v2,final TextView v3,final TextView v4,final TextView v5,int choice){
      // Refreshed here because the callbacks below put fid into each opened thread's intent.
      fid =  ModuleExample.getFid();
      String filter ="";
      String orderby ="";
      String version ="";
      switch (choice){
          case 1:
              filter ="";
              orderby ="";
              break;
          case 2:
              filter ="heat";
              orderby ="heats";
              break;
          case 3:
              filter = "lastpost";
              orderby = "lastpost";
              break;
          case 4:
              filter = "typeid";
              orderby = "tid";
              version = "4";
              break;
          case 5:
              filter = "typeid";
              orderby = "tid";
              break;
          default:
              break;
      }
      // The current tid field travels with this request, so its value is whatever the last handler
      // that touched tid left there.
      ThreadHttp.getTopList2(context, fid, filter, orderby, tid, version, new JSONCallback() {
          @Override
          public void onSuccess(Context ctx, String s) {
              super.onSuccess(ctx, s);
              try{
                  // If an entry lacks a subject, getString throws, the catch below prints it, and
                  // the remaining entries keep their old text. Each case also overwrites tid, so
                  // after the loop tid holds the id of the last entry filled.
                  JSONArray forum_threadlist = new JSONObject(s).optJSONObject("Variables").optJSONArray("forum_threadlist");
                  for (int i = 0; i < forum_threadlist.length(); i++) {
                      JSONObject topdatalist = (JSONObject) forum_threadlist.get(i);
                      switch (i) {
                          case 0:
                              tid = topdatalist.optString("tid");
                              v1.setText(topdatalist.getString("subject"));
                              v1.setOnClickListener(new OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      // The handler opens its own row's thread; fid is read when tapped.
                                      Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                                      intent.putExtra("tid", topdatalist.optString("tid"));
                                      intent.putExtra("ModuleID", fid);
                                      context.startActivity(intent);
                                  }
                              }) ;
                              break;
                          case 1:
                              tid = topdatalist.optString("tid");
                              String mess = topdatalist.getString("subject");
                              // Subjects longer than 30 characters are cut to their first 29 plus
                              // "...". A 40-character subject becomes 32 characters, while one of
                              // exactly 30 is shown whole.
                              if (mess.length()>30){
                              String messed = mess.substring(0,29)+"...";
                              v2.setText(messed);}else{
                                  v2.setText(mess);
                              }
                              v2.setOnClickListener(new OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                                      intent.putExtra("tid", topdatalist.optString("tid"));
                                      intent.putExtra("ModuleID", fid);
                                      context.startActivity(intent);
                                  }
                              }) ;
                              break;
                          case 3:
                              tid = topdatalist.optString("tid");
                              v3.setText(topdatalist.getString("subject"));
                              v3.setOnClickListener(new OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                                      intent.putExtra("tid", topdatalist.optString("tid"));
                                      intent.putExtra("ModuleID", fid);
                                      context.startActivity(intent);
                                  }
                              }) ;
                              break;
                          case 4:
                              tid = topdatalist.optString("tid");
                              v4.setText(topdatalist.getString("subject"));
                              v4.setOnClickListener(new OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                                      intent.putExtra("tid", topdatalist.optString("tid"));
                                      intent.putExtra("ModuleID", fid);
                                      context.startActivity(intent);
                                  }
                              }) ;
                              break;
                          case 5:
                              tid = topdatalist.optString("tid");
                              v5.setText(topdatalist.getString("subject"));
                              v5.setOnClickListener(new OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                                      intent.putExtra("tid", topdatalist.optString("tid"));
                                      intent.putExtra("ModuleID", fid);
                                      context.startActivity(intent);
                                  }
                              }) ;
                              break;
                      }
                  }
              }catch (JSONException e) {
                  e.printStackTrace();
              }
              }
      });
  }
    /**
     * Every bind, whatever the row, reads the raw position through getDataList, tags the item view
     * with its position for the click wrapper, starts a new profile request that sets iflogin, and
     * re-reads myid and fid. The view type then selects header, pinned block, closing row or
     * thread row binding. The header and the pinned block also start their own network requests on
     * every bind.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        getDataList(position);
        holder.itemView.setTag(position);
        // A final one-element array, so the nested delete and pin callbacks can read it; they pass
        // "lastpost" as the reload filter.
        final String[] filter = {"lastpost"};
        // Asynchronous: iflogin changes only when the reply comes, so handlers wired below see the
        // value from whichever profile reply arrived last. A reply that carries a message is taken
        // as not logged in.
        ClanHttp.getProfile(context,  new JSONCallback() {
            @Override
            public void onSuccess(Context context, String msg) {
               ProfileJson profileJson = JsonUtils.parseObject(msg, ProfileJson.class);
                if (profileJson.getMessage() !=null){
                    iflogin  = false ;
                }else{
                    iflogin = true;
                }
            }
        });
        // A missing uid leaves myid null, which the owner checks below treat as not matching.
        final SharedPreferences sp = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        myid = sp.getString("uid", null);
         fid =  ModuleExample.getFid();
        switch (getItemViewType(position)) {
            //头部模块信息
            case 0:
                // Any missing key read with getString throws, and the catch at the end of this
                // case then skips every later step, including the button listeners and the tab
                // highlight.
                final JSONObject forum = ModuleExample.getForum();
                try {
                    forum_name = forum.getString("name");
                    holder.module_origin_title.setText(forum_name);
                    String pic = forum.getString("icon");
                    new LoadImagesTask(holder.module_origin_img).execute(pic);
                    if (ifshaishai){
                    holder.module_origin_message_abstract.setText("简介："+description);}else{
                        holder.module_origin_message_abstract.setVisibility(View.GONE);
                    }
                    holder.module_origin_articles_num.setText("帖数：" + forum.getString("threads"));
                    holder.mmodule_origin_person.setText("回复：" + forum.getString("posts"));
                    holder.article_typename.setText(typename);
                    if (ifshaishai){
                        // Shaishai boards take their owner from groupuser. Other boards use only
                        // the first entry of moderators, and an empty or absent list leaves
                        // mastername and uid as earlier binds set them.
                        groupuser = forum.optJSONObject("groupuser");
                        mastername = groupuser.optString("username");
                        uid = groupuser.optString("uid");
                        if (myid != null && myid.equals(uid)){
                            ismoderators = true ;
                        }
                        holder.shaishai_master_title.setText("晒主：");
                        holder.shaishai_master.setText(mastername);
                    }else{
                        moderators = forum.optJSONArray("moderators");
                        if (moderators !=null && moderators.length() > 0){
                            moderatorsobject = moderators.optJSONObject(0);
                            mastername = moderatorsobject.optString("username");
                            uid = moderatorsobject.optString("uid");
                            if (myid != null && myid.equals(uid)){
                                ismoderators = true ;
                            }
                        }
                    }

                    // The extras are read at tap time, so ChangeSsActivity receives the
                    // ismoderators value current at that moment.
                    holder.module_origin_img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ChangeSsActivity.class);
                            Bundle bundleMemberList = new Bundle();
                            bundleMemberList.putString("fid",fid);
                            bundleMemberList.putBoolean("ismoderators", ismoderators);
                            bundleMemberList.putBoolean("ifshaishai",ifshaishai);
                            intent.putExtras(bundleMemberList);
                            context.startActivity(intent);
                        }
                    });
                    // A joined value of "1" hides the button; otherwise it becomes the join
                    // button, which needs iflogin and offers the login screen without it.
                    if (ifshaishai){
                        if (joined.equals("1")){
                            holder.Module_love.setVisibility(View.GONE);
                        }
                        holder.Module_love.setText("加入");
                        holder.Module_love.setBackgroundResource(R.drawable.joined_bt);
                        holder.Module_love.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (iflogin) {
                                        GroupHttp.joinGroup(context, fid, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String s) {
                                                super.onSuccess(ctx, s);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    String messageval = jsonObject.optJSONObject("Message").optString("messageval");
                                                    // A refusal is shown and leaves the group not joined.
                                                    if (!messageval.equals("group_join_succeed")) {
                                                        Toast.makeText(context, jsonObject.optJSONObject("Message").optString("messagestr"), Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The server's join message, or a reply body that
                                                // fails to parse, marks the group as joined.
                                                joined = "1";
                                                holder.Module_love.setVisibility(View.GONE);
                                                // Hands the new state to the activity through two
                                                // calls; because joined is also stored here, a later
                                                // header rebind keeps the button hidden.
                                                context.visiExiteShaishai();
                                                context.IFHaveJoined(joined);
                                            }

                                            @Override
                                            public void onFailed(Context context, int status, String msg) {
                                                super.onFailed(context, status, msg);
                                            }
                                        });
                                    } else {
                                        // Same confirm dialog as the favourite and praise paths:
                                        // confirm opens LoginActivity, cancel only closes the
                                        // dialog.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("需要登录才能加入，现在去登录吗？");
                                        builder.setTitle("提示");
                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(context, LoginActivity.class);
                                                context.startActivity(intent);
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                }
                            });
                    }else {
                        // Cleared before the probe, but the profile request started above can set
                        // it again whenever its reply arrives.
                        iflogin = false;
                        // The probe works out whether the board is already favourited by adding
                        // it. "favorite_repeat" means it already was, so the button shows the grey
                        // favourited state. "favorite_do_success" means this call created it, so
                        // it is deleted again with the returned favid and the button shows the
                        // plain state, restoring the earlier situation. The click listener is
                        // attached only after this reply parses.
                        FavoriteHttp.addFavForum(context, fid, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String jsonStr) {
                                super.onSuccess(ctx, jsonStr);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    String mess = jsonObject.optJSONObject("Message").optString("messageval");
                                    JSONObject variablesData = jsonObject.optJSONObject("Variables");
                                     // Kept for the button's unfavourite path below.
                                     favid = variablesData.optString("favid");
                                    if (mess.equals("favorite_repeat")) {
                                        ifadd = true;
                                        holder.Module_love.setText("已收藏");
                                        holder.Module_love.setBackgroundResource(R.drawable.collection_bt_gray);
                                    } else if (mess.equals("favorite_do_success")) {
                                        holder.Module_love.setText("收藏");
                                        holder.Module_love.setBackgroundResource(R.drawable.collection_bt);
                                        FavoriteHttp.deleteFavForum(context, favid, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context context, String s) {
                                                super.onSuccess(context, s);
                                            }

                                            @Override
                                            public void onFailed(Context context, int status, String msg) {
                                                super.onFailed(context, status, msg);
                                            }
                                        });
                                    }
                                    // Tap toggles the favourite: add again; success means it was
                                    // not favourited and now is, and "favorite_repeat" means it
                                    // already was, so it is deleted with favid. Both outcomes ask
                                    // the activity to refresh, and any other messageval is shown
                                    // as it stands. Without iflogin the login dialog appears
                                    // instead.
                                    holder.Module_love.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (iflogin) {
                                                    FavoriteHttp.addFavForum(context, fid, new JSONCallback() {
                                                        @Override
                                                        public void onSuccess(Context ctx, String jsonStr) {
                                                            super.onSuccess(ctx, jsonStr);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(jsonStr);
                                                                String mess = jsonObject.optJSONObject("Message").optString("messageval");
                                                                if (mess.equals("favorite_do_success")){
                                                                 context.onRefresh();
                                                                 Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).show();
                                                             }else if (mess.equals("favorite_repeat")){
                                                                    FavoriteHttp.deleteFavForum(context, favid, new JSONCallback() {
                                                                        @Override
                                                                        public void onSuccess(Context ctx, String s) {
                                                                            super.onSuccess(ctx, s);
                                                                            context.onRefresh();
                                                                            Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });
                                                             }else{
                                                                 Toast.makeText(context,mess,Toast.LENGTH_LONG).show();

                                                             }

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        @Override
                                                        public void onFailed(Context context, int status, String msg) {
                                                            super.onFailed(context, status, msg);
                                                        }
                                                    });
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                builder.setMessage("需要登录才能收藏，现在去登录吗？");
                                                builder.setTitle("提示");
                                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent(context, LoginActivity.class);
                                                        context.startActivity(intent);
                                                    }
                                                });
                                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Context context, int status, String msg) {
                                super.onFailed(context, status, msg);
                            }
                        });
                    }
                    // The sort tabs set statetype and ask the activity to reload with newest,
                    // hottest or digest ordering; digest also passes "1" as the third argument.
                    holder.article_origin_fast_new.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statetype = 0;
                            context.getListData("lastpost","lastpost","",statetype);
                        }
                    });

                    holder.article_origin_fast_hot.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statetype = 1;
                            context.getListData("heats","heats","",statetype);
                        }
                    });
                    holder.article_origin_fast_digest.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statetype = 3;
                            context.getListData("digest","digest","1",statetype);
                        }
                    });
                    // The radio buttons reload the header text rows through initDate with choices
                    // 1 to 5 and then check themselves.
                    holder.r1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            initDate(origin_tv1, origin_tv2, gone1, gone2, gone3, 1);
                            holder.r1.setChecked(true);
                        }
                    });
                    holder.r2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            initDate(origin_tv1,origin_tv2,gone1,gone2,gone3,2);
                            holder.r2.setChecked(true);
                        }
                    });
                    holder.r3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            initDate(origin_tv1,origin_tv2,gone1,gone2,gone3,3);
                            holder.r3.setChecked(true);
                        }
                    });
                    holder.r4.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            initDate(origin_tv1,origin_tv2,gone1,gone2,gone3,4);
                            holder.r4.setChecked(true);
                        }
                    });
                    holder.r5.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            initDate(origin_tv1,origin_tv2,gone1,gone2,gone3,5);
                            holder.r5.setChecked(true);
                        }
                    });

                  // Paints only the chosen tab: 0 newest, 1 hottest, and any other value, such as
                  // the 3 set by the digest tab, digest.
                  switch (statetype){
                      case 0:
                          holder.article_origin_fast_new.setBackgroundResource(R.color.nzw_red);
                          holder.article_origin_fast_new.setTextColor(Color.WHITE);
                          break;
                      case 1:
                          holder.article_origin_fast_hot.setBackgroundResource(R.color.nzw_red);
                          holder.article_origin_fast_hot.setTextColor(Color.WHITE);
                          break;
                      default:
                          holder.article_origin_fast_digest.setBackgroundResource(R.color.nzw_red);
                          holder.article_origin_fast_digest.setTextColor(Color.WHITE);
                          break;
                  }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The pinned block is fetched fresh on every bind. Existing rows are removed first, so
            // a rebind does not stack duplicates. Each entry becomes one row with height 0 and
            // weight 1, so in a vertical container three entries each take a third of the height.
            case 1:
                fid =  ModuleExample.getFid();
                ThreadHttp.getTopList(context, fid, "", "", new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            JSONArray forum_threadlist = new JSONObject(jsonStr).optJSONObject("Variables").optJSONArray("forum_threadlist");
                            int countNum = forum_threadlist.length();
                            if (holder.item_article_top.getChildCount() != 0) {
                                holder.item_article_top.removeAllViews();
                            }
                            if (forum_threadlist.length() != 0) {
                                for (int i = 0; i < countNum; i++) {
                                    view = View.inflate(context, R.layout.item_module_top, null);
                                    view.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
                                    TextView subject = (TextView) view.findViewById(R.id.subject);
                                    final JSONObject topdatalist = (JSONObject) forum_threadlist.get(i);
                                    subject.setText(topdatalist.getString("subject"));
                                    view.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // tid is read at tap time from the entry captured for
                                            // this row, so each row opens its own thread.
                                            tid = topdatalist.optString("tid");
                                            Intent intent = new Intent(context,ArticlesDetailsActivity.class);
                                            intent.putExtra("tid",tid);
                                            intent.putExtra("ModuleID", fid);
                                            context.startActivity(intent);
                                        }
                                    }) ;
                                    holder.item_article_top.addView(view, i);
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailed(Context context, int status, String msg) {
                        super.onFailed(context, status, msg);
                    }
                });
                break;
            // The closing row has nothing to bind.
            case 2:
                break;
            default:
                // Thread rows sit two places after their list index, so position 2 shows
                // articleList entry 0 and position 6 shows entry 4.
                article = (JSONObject) articleList.opt(position - 2);
                holder.article_author_head_name.setText(article.optString("author"));
                holder.article_send_date.setText(article.optString("dateline"));
                holder.module_origin_articles_title.setText(article.optString("subject"));
                // filterHtml removes tag-like runs from the abstract before it is displayed.
                holder.module_origin_articles_summary.setText(filterHtml(article.optString("message_abstract")));
                holder.article_origin_talk.setText(article.optString("replies"));
                holder.article_origin_views.setText(article.optString("views"));
                final JSONArray picurls = article.optJSONArray("attachment_urls");
                String HeadPicUrl = article.optString("avatar");
                new LoadImagesTask(holder.author_head_img).execute(HeadPicUrl);
                // A two-column grid with no spacing holds the thread's attachment images.
                aritclesOriginImageAdapter = new AritclesOriginImageAdapter(context, picurls, ScreenWith);
                holder.article_origin_contents_img.setHorizontalSpacing(0);
                holder.article_origin_contents_img.setNumColumns(2);
                holder.article_origin_contents_img.setVerticalSpacing(0);
                holder.article_origin_contents_img.setAdapter(aritclesOriginImageAdapter);
                //分享文章
                holder.article_origin_share_article.setOnClickListener(new OnClickListener() {
                    // The row's entry is read again at tap time from the position captured at
                    // bind. The link is PostHeaderUrl plus tid, and the first attachment URL
                    // becomes the share image, with a fixed fallback image when there is none.
                    @Override
                    public void onClick(View v) {
                        JSONObject aritclemodule = (JSONObject) articleList.opt(position - 2);
                        tid = aritclemodule.optString("tid");
                        PostUrl = PostHeaderUrl+tid;
                        JSONArray picurls = aritclemodule.optJSONArray("attachment_urls");
                        String icon = (String)picurls.opt(0);
                        ShareSdkUtils shareSdkUtils = new ShareSdkUtils();
                        shareSdkUtils.setSetText(aritclemodule.optString("subject"));
                        shareSdkUtils.setSetTitleUrl(PostUrl);
                        if (icon != null && icon != ""){
                        shareSdkUtils.setImageUrl(icon);
                        }else {
                            shareSdkUtils.setImageUrl("http://ww3.sinaimg.cn/large/006tNbRwgy1ffpkng0okvj30250250sk.jpg");
                        }
                        ShareSdkUtils.showShare(context);
                    }
                });
                //赞一个

                holder.article_origin_thumb_up_article.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        JSONObject aritclemodule = (JSONObject) articleList.opt(position - 2);
                        tid = aritclemodule.optString("tid");
                        if (iflogin) {
                        ThreadHttp.praiseThread(context, tid, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String s) {
                                super.onSuccess(ctx, s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String messagestr = jsonObject.getJSONObject("Message").getString("messagestr");
                                   if (!messagestr.equals("to_login//1")){
                                    holder.Article_origin_thumb_img.setImageResource(R.mipmap.thumb_up_highlight_02);
                                    holder.Article_origin_thumb_title.setText("已赞");
                                    mGoodView.setText("+1");
                                    mGoodView.show(v);
                                   }
                                    Toast.makeText(context,messagestr,Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Context cxt, int status, String msg) {
                                super.onFailed(cxt, status, msg);
                                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("需要登录才能点赞，现在去登录吗？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
                //评论文章
                holder.article_origin_talk_article.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject aritclemodule = (JSONObject) articleList.opt(position - 2);
                        tid = aritclemodule.optString("tid");
                        Intent intent = new Intent(context,ArticlesDetailsActivity.class);
                        intent.putExtra("tid",tid);
                        intent.putExtra("Reverse","true");
                        context.startActivity(intent);
                    }
                });

                // Moderator controls are hidden unless the header bind has already set
                // ismoderators, so rows bound before the header see false.
                if (!ismoderators){
                    holder.manager_arctile_bt.setVisibility(View.GONE);
                }

                // Shows the shared dialog and points it at this row. The index comes from
                // getLayoutPosition at tap time rather than from the bind position, and the three
                // dialog buttons get a fresh listener. Delete and pin both toast the server's
                // show_message, reload the list with "lastpost" and the current statetype, and
                // then close the dialog.
                holder.manager_arctile_bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            mManagerDialog.show();
                            final int index = holder.getLayoutPosition();
                            JSONObject aritclemodule = (JSONObject) articleList.opt(index - 2);
                            tid = aritclemodule.optString("tid");
                            btnlistener = new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The handler reads the tid field when a button is pressed;
                                    // the lines above set it to this row's thread.
                                    switch (v.getId()) {
                                        case R.id.btn_delete_article:
                                            //删除帖子
                                         ThreadHttp.removeThread(context, fid, tid, "", new JSONCallback() {
                                             @Override
                                             public void onSuccess(Context ctx, String jsonStr) {
                                                 super.onSuccess(ctx, jsonStr);
                                                 String show_message;
                                                 try {
                                                     show_message = new JSONObject(jsonStr).optJSONObject("Variables").optString("show_message");
                                                     Toast.makeText(context,show_message,Toast.LENGTH_SHORT).show();
                                                     ArticlesOriginAdapter.this.context.getListData(filter[0],"","",statetype);
                                                 } catch (JSONException e) {
                                                     e.printStackTrace();
                                                 }
                                                 if (mManagerDialog != null) {
                                                     mManagerDialog.dismiss();
                                                 }
                                             }
                                         });
                                            break;
                                        case R.id.btn_set_top:
                                            //置顶帖子
                                            ThreadHttp.stickThread(context, fid, tid, "1", "", new JSONCallback() {
                                                @Override
                                                public void onSuccess(Context ctx, String jsonStr) {
                                                    super.onSuccess(ctx, jsonStr);
                                                    String show_message;
                                                    try {
                                                        show_message = new JSONObject(jsonStr).optJSONObject("Variables").optString("show_message");
                                                        Toast.makeText(context,show_message,Toast.LENGTH_SHORT).show();
                                                        ArticlesOriginAdapter.this.context.getListData(filter[0],"","",statetype);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (mManagerDialog != null) {
                                                        mManagerDialog.dismiss();
                                                    }


                                                }

                                                @Override
                                                public void onFailed(Context context, int status, String msg) {
                                                    super.onFailed(context, status, msg);
                                                }
                                            });

                                            break;

                                        case R.id.btn_cancel:
                                            if (mManagerDialog != null) {
                                                mManagerDialog.dismiss();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            root.findViewById(R.id.btn_delete_article).setOnClickListener(btnlistener);
                            root.findViewById(R.id.btn_set_top).setOnClickListener(btnlistener);
                            root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
                        }
                    });
                break;
        }
    }

    /**
     * Loads an image through the Universal Image Loader, with a stub while loading, an error image
     * on failure, memory and disk caching, EXIF orientation, and RGB_565, which stores two bytes
     * per pixel. When the bitmap arrives, type 1 puts it in the board icon and type 2 in the
     * author avatar; other types drop it.
     */
    public void setImage(final ViewHolder holder, String pic, int position, final int type) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        ImageLoader.getInstance().loadImage(pic, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                super.onLoadingComplete(imageUri, view, loadedImage);
                switch (type) {
                    case 1:
                        holder.module_origin_img.setImageBitmap(loadedImage);
                        break;
                    case 2:
                        holder.author_head_img.setImageBitmap(loadedImage);
                        break;
                    default:
                        break;
                }

            }

        });

    }

    /**
     * Switches the closing row on or off. With 5 threads the count goes from 7 to 8, and position
     * 7 becomes the closing row.
     */
    public void setIfNoMore(boolean ifNoMore) {
        this.ifNoMore = ifNoMore;
    }

    /**
     * Returns one row when articleList is null. Otherwise it returns the threads plus the header
     * and the pinned block, plus one more for the closing row when ifNoMore is set: with 5 threads
     * that is 7, or 8.
     */
    @Override
    public int getItemCount() {
        int itemCount = 1;
        if (ifNoMore) {
            if (articleList != null) {
                itemCount = articleList.length() + 3; //数据Item和头部的个数之和(包括没有更多一项)
            }
        } else {
            if (articleList != null) {
                itemCount = articleList.length() + 2; //数据Item和头部的个数之和
            }
        }
        return itemCount;
    }

    /**
     * Without the closing row, positions 0 and 1 keep their own types and every later position is
     * 4. With it, the position equal to articleList.length() + 2 is type 2, position 2 is type 4,
     * and other positions return their own number, which both onCreateViewHolder and
     * onBindViewHolder treat as a thread row. With 5 threads the types are 0, 1, 4, 3, 4, 5, 6, 2;
     * with an empty list, position 2 is the closing row because that test comes first.
     */
    @Override
    public int getItemViewType(final int position) {
        int viewType = position;
        if (ifNoMore) {
            //设置没有更多的Item type 为2
            if (position == articleList.length() + 2) {
                viewType = 2;
            } else if (position == 2) {
                //绑定浏览模式Item
                viewType = 4;
            }
        } else {
            if (position > 1) {
                viewType = 4;//绑定浏览模式Item
            }
        }
        return viewType;
    }

    /**
     * One holder type serves all four layouts. Every field is looked up by id in the inflated
     * view, ids the layout lacks give null, and each bind branch uses only the fields its own
     * layout provides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView shaishai_master;
        TextView shaishai_master_title;
        TextView talk_shaishai_master;
        TextView module_origin_title;
        ImageView module_origin_img;
        TextView module_origin_message_abstract;
        TextView module_origin_articles_num;
         TextView mmodule_origin_person;
        Button article_origin_fast_new;
        Button article_origin_fast_hot;
        Button article_origin_fast_digest;
         TextView article_typename;
         TextView Module_love;
         RadioButton r1;
         RadioButton r2;
         RadioButton r3;
         RadioButton r4;
         RadioButton r5;
         ImageView author_head_img;
         TextView article_author_head_name;
         TextView article_send_date;
         TextView module_origin_articles_title;
         TextView module_origin_articles_summary;
         GridView article_origin_contents_img;
         TextView   article_origin_views;
         TextView  article_origin_talk;
         TextView manager_arctile_bt;
        ImageView  Article_origin_thumb_img;
         TextView Article_origin_thumb_title;
        LinearLayout item_article_top;
        LinearLayout article_origin_share_article;
        LinearLayout article_origin_talk_article;
        LinearLayout article_origin_thumb_up_article;
        public ViewHolder(View itemView) {
            super(itemView);
            module_origin_title = (TextView) itemView.findViewById(R.id.module_origin_title);
            shaishai_master = (TextView) itemView.findViewById(R.id.shaishai_master);
            shaishai_master_title = (TextView) itemView.findViewById(R.id.shaishai_master_title);
            module_origin_img = (ImageView) itemView.findViewById(R.id.module_origin_img);
            module_origin_message_abstract = (TextView) itemView.findViewById(R.id.module_origin_message_abstract);
            module_origin_articles_num = (TextView) itemView.findViewById(R.id.module_origin_articles_num);
            mmodule_origin_person = (TextView) itemView.findViewById(R.id.mmodule_origin_person);
            article_origin_fast_new  = (Button) itemView.findViewById(R.id.article_origin_fast_new);
            article_origin_fast_hot  = (Button) itemView.findViewById(R.id.article_origin_fast_hot);
            article_origin_fast_digest  = (Button) itemView.findViewById(R.id.article_origin_fast_digest);
            article_typename = (TextView) itemView.findViewById(R.id.article_typename);
            Module_love = (TextView) itemView.findViewById(R.id.Module_love);
            r1 = (RadioButton) itemView.findViewById(R.id.r_1);
            r2 = (RadioButton) itemView.findViewById(R.id.r_2);
            r3 = (RadioButton) itemView.findViewById(R.id.r_3);
            r4 = (RadioButton) itemView.findViewById(R.id.r_4);
            r5 = (RadioButton) itemView.findViewById(R.id.r_5);
            author_head_img = (ImageView) itemView.findViewById(R.id.author_head_img);
            article_author_head_name = (TextView) itemView.findViewById(R.id.article_author_head_name);
            article_send_date  = (TextView) itemView.findViewById(R.id.article_send_date);
            module_origin_articles_title = (TextView) itemView.findViewById(R.id.module_origin_articles_title);
            module_origin_articles_summary = (TextView) itemView.findViewById(R.id.module_origin_articles_summary);
            article_origin_contents_img = (GridView) itemView.findViewById(R.id.article_origin_contents_img);
            article_origin_views = (TextView) itemView.findViewById(R.id.article_origin_views);
            article_origin_talk = (TextView) itemView.findViewById(R.id.article_origin_talk);
            manager_arctile_bt = (TextView)itemView.findViewById(R.id.manager_arctile_bt);
            Article_origin_thumb_img = (ImageView) itemView.findViewById(R.id.Article_origin_thumb_img);
            Article_origin_thumb_title = (TextView) itemView.findViewById(R.id.Article_origin_thumb_title);
            item_article_top = (LinearLayout) itemView.findViewById(R.id.item_article_top);
            article_origin_share_article = (LinearLayout) itemView.findViewById(R.id.article_origin_share_article);
            article_origin_talk_article = (LinearLayout) itemView.findViewById(R.id.article_origin_talk_article);
            article_origin_thumb_up_article = (LinearLayout) itemView.findViewById(R.id.article_origin_thumb_up_article);
        }
    }
    /**
     * Acts only on the header arrow. It flips the three extra rows between shown and hidden and
     * swaps the arrow icon, with count tracking the state. The two title rows and the three extra
     * rows also land here until initDate replaces their listeners, and for them nothing happens.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case  R.id.origin_open_img:
                if (count ==0) {
                    gone1.setVisibility(View.VISIBLE);
                    gone2.setVisibility(View.VISIBLE);
                    gone3.setVisibility(View.VISIBLE);
                    openImg.setImageResource(R.mipmap.origin_up);
                    count++;
                }else if ( count ==1){
                    gone1.setVisibility(View.GONE);
                    gone2.setVisibility(View.GONE);
                    gone3.setVisibility(View.GONE);
                    openImg.setImageResource(R.mipmap.origin_down);
                    count = 0;
                }

                break;
            default:
                break;
        }
    }
    /**
     * Reads the entry at the raw adapter position from the example's thread list into the static
     * Subject, replies and Views fields. It leaves imgUrl at the last attachment URL, for example
     * the third of three. Any failure, such as a position past the end of the list, is caught and
     * printed.
     */
    public  void getDataList(int position) {
        try {
            JSONArray Forum = moduleExample.getForum_threadlist();
            modObject = (JSONObject) Forum.get(position);
            imgUrls = modObject.getJSONArray("attachment_urls");
            Subject = modObject.getString("subject");
            replies = modObject.getString("replies");
            Views = modObject.getString("views");
            for (int i = 0; i < imgUrls.length(); i++) {
                imgUrl = imgUrls.get(i).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes each run that starts at '<', goes on over characters other than '<', and ends in a
     * literal dot followed by any two characters; the longest such run before the next '<' is
     * taken. For example "x<a>b.cd" becomes "x".
     */
    public static String filterHtml(String str)
    {
        if(!str.equals("")||str!=null) {
            str = str.replaceAll("<[.[^<]]*\\...", "");
        }
            return str;
    }

}
