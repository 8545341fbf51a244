/*
 * Binds a thread's posts, held as one JSONArray, to a RecyclerView with three kinds of row. Row 0
 * is the main post's footer with a rating button, the rows after it are replies drawn in WebViews,
 * and an optional last row marks that no more pages exist. getListData must supply the array
 * before the list lays out, because getItemCount, getItemViewType and onBindViewHolder all read
 * it, and EndPage decides whether the end row is counted. Clicks reach the server through
 * ThreadHttp and ClanHttp callbacks and check login either by the uid stored in the "bbwnzw_sp"
 * preferences or by the server's reply. They then open other activities, passing the thread id,
 * forum id and post fields in the Intent, and one rating Dialog built in the constructor serves
 * every row that opens it.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.ProfileJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.ThreadHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.friends.FriendActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ArticleModule;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesDetailsReward;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ReportActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish2Activity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish3Activity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.GoodView;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;
import com.welvolor.bbwnzw.util.lj.MJavascriptInterface;
import com.welvolor.bbwnzw.util.lj.MyWebViewClient;
import com.welvolor.bbwnzw.util.lj.StringUtilsForUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesDetailsAdapter extends RecyclerView.Adapter<ArticlesDetailsAdapter.ViewHolder> {
    private LayoutInflater mInflater;

    /**
     * Shared by every reply row; each praise result sets its text to "+1".
     */
    GoodView mGoodView;
    Context context;
    private JSONArray listData;
    /**
     * Image URLs from the reply bound most recently; each bind of a reply row replaces this array
     * and hands the new one to that row's JavaScript interface.
     */
    private String[] imageUrls;

    /**
     * Thread id sent with the rating, praise, report and reply requests and put into every Intent
     * that opens a rating list.
     */
    private String mTid;
    /**
     * All posts, with the main post at index 0 and replies after it, in the same order as adapter
     * positions. getListData sets it, and it is read without a null check, so it must be set
     * before the RecyclerView asks for a count.
     */
    JSONArray userObjects;
    ArticleModule articleModule = new ArticleModule();
    private boolean onclick = false;
    private String ModuleId = "";//帖子版块id
    /**
     * Pixel cap for images inside reply HTML, written into a CSS max-width rule when each reply is
     * bound.
     */
    int imgwith;
    /**
     * Side length in pixels of the square rating dialog.
     */
    int screenwith = 0;
    /**
     * Single rating dialog created once in the constructor; its views are looked up again on each
     * click, and their listeners are replaced each time it is prepared.
     */
    Dialog dialog;
    /**
     * Share title link, text and image, filled by setShareContents.
     */
    String setTitleUrl = "";
    String setText = "";
    String setImageUrl = "";
    String JumpOrigin = "ArticlesDetails";
    /**
     * When true, getItemCount adds one row after the posts and getItemViewType marks that row as
     * the end-of-list row.
     */
    private boolean EndPage = false;

    /**
     * Preference store, read again on each click that checks for a stored uid.
     */
    private SharedPreferences sp;
    private static final String TAG = "ArticlesDetailsAdapter";

    /**
     * Ignores a reply page's request to show a custom view, such as fullscreen video, because the
     * override does nothing with the view or the callback.
     */
    private WebChromeClient m_chromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }
    };


    /**
     * One holder type serves all three layouts. findViewById returns null for ids a layout lacks,
     * so only the fields that belong to the row's own kind can be used.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            reply_user_name = (TextView) itemView.findViewById(R.id.reply_user_name);
            article_details_reply_date = (TextView) itemView.findViewById(R.id.article_details_reply_date);
            web_reply = (WebView) itemView.findViewById(R.id.web_reply);
            article_details_reply_user_img = (ImageView) itemView.findViewById(R.id.article_details_reply_user_img);
            talk_title = (TextView) itemView.findViewById(R.id.talk_title);
            article_details_rpost = (LinearLayout) itemView.findViewById(R.id.article_details_rpost);
            article_details_rpost_icon = (ImageView) itemView.findViewById(R.id.article_details_rpost_icon);
            article_details_reward = (ImageButton) itemView.findViewById(R.id.article_details_reward);
            article_details_talk = (LinearLayout) itemView.findViewById(R.id.article_details_talk);
            article_details_reward_title = (TextView) itemView.findViewById(R.id.article_details_reward_title);
            user_report = (LinearLayout) itemView.findViewById(R.id.user_report);

        }

        TextView reply_user_name, article_details_reply_date, talk_title;
        WebView web_reply;
        ImageView article_details_reply_user_img, article_details_rpost_icon;
        LinearLayout article_details_rpost, article_details_talk, user_report;
        ImageButton article_details_reward;
        TextView article_details_reward_title;
    }

    /**
     * Maps positions to layouts: 0 is the main-post footer, 1 is the end-of-list row and 2 is a
     * reply.
     */
    @Override
    public int getItemViewType(int position) {
        int ItemViewType;
        if (position == 0) {
            ItemViewType = 0;
        } else {
            // The end row sits right after the last post, at index userObjects.length(). Example:
            // with 4 posts and EndPage true, the positions run from 0 to 4; position 4 is type 1
            // and positions 1 to 3 are replies.
            if (EndPage && position == userObjects.length()) {
                ItemViewType = 1;
            } else {
                ItemViewType = 2;
            }
        }
        return ItemViewType;
    }

    public ArticlesDetailsAdapter() {
    }

    /**
     * Stores the thread id, forum id and both widths, then builds the rating dialog once so every
     * later bind reuses it.
     */
    public ArticlesDetailsAdapter(Context context, int imgwith, int screenwith, String ID, String ModuleId) {
        this.context = context;
        this.imgwith = imgwith;
        mInflater = LayoutInflater.from(context);
        mGoodView = new GoodView(context);
        mTid = ID;
        this.ModuleId = ModuleId;
        dialog = new Dialog(context);
        this.screenwith = screenwith;
        dialog.setContentView(R.layout.article_details_reward);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width and height both take screenwith, giving a centered square dialog screenwith pixels
        // on a side.
        lp.width = (screenwith);
        lp.height = screenwith;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Stores the three share values in the matching fields; nothing else changes.
     */
    public void setShareContents(String setTitleUrl, String setText, String setImageUrl) {
        this.setTitleUrl = setTitleUrl;
        this.setText = setText;
        this.setImageUrl = setImageUrl;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to that array show in
     * the list once the caller notifies the adapter.
     */
    public void getListData(JSONArray listData) {
        this.userObjects = listData;
    }

    /**
     * Turns the end row on or off. It does not notify the RecyclerView, so the caller has to.
     */
    public void EndPage(boolean isend) {
        this.EndPage = isend;
    }

    /**
     * Inflates the layout for the type that getItemViewType gives for the position.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                //代表为主帖
                v = mInflater.inflate(R.layout.item_articles_details_bottom, parent, false);
                break;
            case 1:
                v = mInflater.inflate(R.layout.end_loaded_completed, parent, false);
                break;
            default:
                //代表为回复
                v = mInflater.inflate(R.layout.item_articles_details_reply, parent, false);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Boolean requested = false;
        try {
            // Both branches give indexData the position, so adapter position n binds post n of
            // userObjects.
            int indexData = 0;
            if (position == 0) {
                indexData = 0;
            } else {
                indexData = position;
            }
            // For the end row the position equals userObjects.length(), and on an empty array
            // position 0 is past the end; in both cases get throws JSONException and the outer
            // catch ends binding before the switch.
            final JSONObject Module = (JSONObject) userObjects.get(indexData);
            switch (getItemViewType(position)) {
                case 0:
                    // If the post lacks a pid, an empty pid is still sent to checkRate; the
                    // exception is only printed.
                    String pid = "";
                    try {
                        pid = Module.getString("pid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String finalPid = pid;
                    // Asks the server whether the user may still rate this post; the answer sets
                    // the reward button's icon and click behaviour once the reply arrives, after
                    // this bind has returned.
                    ThreadHttp.checkRate(context, mTid, pid, new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String jsonStr) {
                            super.onSuccess(ctx, jsonStr);
                            JSONObject result = new JSONObject();
                            // One-element arrays let the nested anonymous listeners read and
                            // change these values, since locals captured by inner classes must be
                            // final.
                            final boolean[] request = {false};
                            final String[] unRequestBecause = new String[1];
                            final JSONObject[] message = new JSONObject[1];
                            try {
                                // A malformed reply is only printed and leaves request false,
                                // which leads to the already-rated branch.
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                message[0] = jsonObject.optJSONObject("Message");
                                // No Message object means rating is allowed. With a Message, only
                                // the messageval "group_nopermission//1" also allows it; any other
                                // value leaves request false.
                                if (jsonObject.optJSONObject("Message") == null) {
                                    request[0] = true;
                                } else {
                                    String messageval = message[0].optString("messageval");
                                    if (message[0].equals(null)) {

                                    } else if (messageval.equals("group_nopermission//1")) {
                                        // 没有评分
                                        request[0] = true;
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Ratable post: the button shows the award icon, and a click first
                            // checks login through getProfile before the dialog opens.
                            if (request[0] == true) {
                                holder.article_details_reward.setBackgroundResource(R.drawable.post_award_icon);
                                holder.article_details_reward.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The rating amount and the one-shot submit flag are
                                        // created fresh for each click on the button, so reopening
                                        // the dialog starts again at 1 and allows one more submit.
                                        final int[] MoneyNum = {1};
                                        final boolean[] ifallowsurce = {true};
                                        // These views belong to the shared dialog, so every row
                                        // that opens it works on the same widgets.
                                        final EditText say_why_reward_ET = (EditText) dialog.findViewById(R.id.say_why_reward_ET);
                                        final Button money_deduct = (Button) dialog.findViewById(R.id.money_deduct);
                                        final Button money_add = (Button) dialog.findViewById(R.id.money_add);
                                        final EditText money_num = (EditText) dialog.findViewById(R.id.money_num);
                                        final Button article_details_reward_confirm = (Button) dialog.findViewById(R.id.article_details_reward_confirm);
                                        final Button article_details_reward_cancle = (Button) dialog.findViewById(R.id.article_details_reward_cancle);
                                        ClanHttp.getProfile(context, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String t) {
                                                final ProfileJson profileJson = JsonUtils.parseObject(t, ProfileJson.class);
                                                // A non-null message in the profile reply is taken
                                                // to mean the user is not logged in, so the login
                                                // prompt is shown instead of the dialog.
                                                if (profileJson.getMessage() != null) {
                                                    new LoginPromptUtil(context);
                                                    LoginPromptUtil.setmMessage("需要登录才能评分，现在去登录吗？");
                                                    LoginPromptUtil.setmTitle("提示");
                                                    LoginPromptUtil.ShowLoginPrompt();
                                                }
                                                else if (request[0]) {
                                                    // The stored uid is compared with the post's
                                                    // authorid. A user rating their own post gets a
                                                    // toast and the list of who rated instead of the
                                                    // dialog.
                                                    String myid = context.getSharedPreferences("bbwnzw_sp", Activity.MODE_PRIVATE).getString("uid", null);
                                                    String authorid = "";
                                                    try {
                                                        authorid = Module.getString("authorid");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (myid.equals(authorid)) {
                                                        Toast.makeText(context, "不能评分自己哦!看看谁评分了", Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(context, ArticlesDetailsReward.class);
                                                        intent.putExtra("tid", mTid);
                                                        intent.putExtra("pid", finalPid);
                                                        context.startActivity(intent);
                                                    }else {
                                                        // Shows the shared dialog; intentReward is filled
                                                        // with the tid and pid and started only after a
                                                        // rating succeeds.
                                                        final Intent intentReward = new Intent(context, ArticlesDetailsReward.class);
                                                        if (request[0]) {
                                                            dialog.show();
                                                        } else {
                                                            intentReward.putExtra("tid", mTid);
                                                            intentReward.putExtra("pid", finalPid);
                                                            context.startActivity(intentReward);
                                                        }
                                                        // Listeners are set again on every prepare and
                                                        // replace those from earlier clicks, so each dialog
                                                        // button acts on the latest row's pid and counters.
                                                        article_details_reward_cancle.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        article_details_reward_confirm.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // ifallowsurce blocks a second submit while the
                                                                // first is in flight; it is cleared before ratePost
                                                                // and never set back.
                                                                if (ifallowsurce[0] == true) {
                                                                    say_why_reward_ET.getText();
                                                                    // Reason and amount are read when confirm is
                                                                    // pressed. The amount field is editable, so its text
                                                                    // may differ from MoneyNum.
                                                                    String because = say_why_reward_ET.getText().toString();
                                                                    String money = money_num.getText().toString();
                                                                    HashMap<String, String> hashMap = new HashMap<>();
                                                                    // The amount goes into the map under the key "2",
                                                                    // which is passed to ratePost together with the
                                                                    // reason.
                                                                    hashMap.put("2", money);
                                                                    final JSONObject[] result = new JSONObject[1];
                                                                    final String[] resultmessage = new String[1];
                                                                    ifallowsurce[0] = false;
                                                                    ThreadHttp.ratePost(context, mTid, finalPid, because, hashMap, new JSONCallback() {
                                                                        @Override
                                                                        public void onSuccess(Context ctx, String jsonStr) {
                                                                            super.onSuccess(ctx, jsonStr);
                                                                            try {
                                                                                JSONObject jsonObject = new JSONObject(jsonStr);
                                                                                result[0] = jsonObject.getJSONObject("Message");
                                                                                resultmessage[0] = result[0].optString("messagestr");
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            // A reply without Message has no text to show.
                                                                            if (resultmessage[0] != null) {
                                                                                Toast.makeText(context, resultmessage[0], Toast.LENGTH_SHORT).show();
                                                                            }
                                                                            // After a successful reply the dialog closes, the
                                                                            // row switches to the rated look and the rating list
                                                                            // opens for this thread and post.
                                                                            dialog.dismiss();
                                                                            intentReward.putExtra("tid", mTid);
                                                                            intentReward.putExtra("pid", finalPid);
                                                                            request[0] = false;
                                                                            holder.article_details_reward_title.setText("已评分");
                                                                            holder.article_details_reward.setBackgroundResource(R.drawable.reaward);
                                                                            context.startActivity(intentReward);
                                                                        }

                                                                        @Override
                                                                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                                            super.onFailed(cxt, errorCode, errorMsg);
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                        // Minus and plus keep the amount between 1 and 10:
                                                        // from 1, minus stays at 1; from 10, plus stays at
                                                        // 10; each press rewrites the centered field.
                                                        money_deduct.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (MoneyNum[0] > 1) {
                                                                    MoneyNum[0] = MoneyNum[0] - 1;
                                                                }
                                                                money_num.setText(String.valueOf(MoneyNum[0]));
                                                                money_num.setGravity(Gravity.CENTER);
                                                            }
                                                        });
                                                        money_add.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (MoneyNum[0] < 10) {
                                                                    MoneyNum[0] = MoneyNum[0] + 1;
                                                                }
                                                                money_num.setText(String.valueOf(MoneyNum[0]));
                                                                money_num.setGravity(Gravity.CENTER);
                                                            }
                                                        });
                                                        // Shows the starting amount of 1 each time the
                                                        // dialog is prepared.
                                                        money_num.setText(String.valueOf(MoneyNum[0]));
                                                        money_num.setGravity(Gravity.CENTER);

                                                    }
                                                } else {
                                                    // Reached only after a successful rating in this
                                                    // bind: shows the rated look, a toast, and the
                                                    // rating list for this post.
                                                    holder.article_details_reward.setBackgroundResource(R.drawable.reaward);
                                                    holder.article_details_reward_title.setText("已评分");
                                                    unRequestBecause[0] = "您已评分过，现在跳到到评分详情！";
                                                    Toast.makeText(context, unRequestBecause[0], Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, ArticlesDetailsReward.class);
                                                    intent.putExtra("tid", mTid);
                                                    intent.putExtra("pid", finalPid);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        });

                                    }
                                });
                            } else {
                                // Not ratable: the button shows the rated look, and a click shows
                                // the messagestr from the checkRate Message and opens the rating
                                // list.
                                holder.article_details_reward.setBackgroundResource(R.drawable.reaward);
                                holder.article_details_reward_title.setText("已评分");
                                holder.article_details_reward.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            unRequestBecause[0] = message[0].getString("messagestr");
                                            Toast.makeText(context, unRequestBecause[0], Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context, ArticlesDetailsReward.class);
                                            intent.putExtra("tid", mTid);
                                            intent.putExtra("pid", finalPid);
                                            context.startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                            super.onFailed(cxt, errorCode, errorMsg);
                        }
                    });

                    // If only the main post is present there are no replies, so the title says
                    // there are no comments yet.
                    if (userObjects.length() == 1 || userObjects.equals(null)) {
                        holder.talk_title.setText("暂时还没有评论");
                    }
                    break;
                // End-of-list row: its layout needs no data.
                case 1:
                    break;
                // Reply row: text, click handlers, avatar and the HTML body are all set from this
                // post's JSON.
                default:
                    try {
                        // Author name and dateline are shown exactly as the server sends them.
                        holder.reply_user_name.setText(Module.getString("author"));
                        holder.article_details_reply_date.setText(Module.getString("dateline"));

                        holder.article_details_rpost.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Praise is sent for the whole thread by mTid, not for this
                                // reply's pid, so every reply row sends the same request.
                                ThreadHttp.praiseThread(context, mTid, new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context ctx, String s) {
                                        super.onSuccess(ctx, s);
                                        try {
                                            String messagestr;
                                            String messageval;
                                            String pid;
                                            JSONObject result = new JSONObject(s);
                                            // getJSONObject throws if the reply has no Message,
                                            // and the catch below then ends the click without
                                            // feedback.
                                            JSONObject ms = result.getJSONObject("Message");
                                            messagestr = ms.optString("messagestr");
                                            messageval = ms.optString("messageval");
                                            try {
                                                pid = Module.getString("pid");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // messageval picks the outcome: login needed, already
                                            // praised, praised now, or any other case shown as a
                                            // toast of messagestr.
                                            switch (messageval) {
                                                case "to_login//1":
//                                                    没有登陆
                                                    new LoginPromptUtil(context);
                                                    LoginPromptUtil.setmMessage("需要登录才能点赞，现在去登录？");
                                                    LoginPromptUtil.setmTitle("提示");
                                                    LoginPromptUtil.ShowLoginPrompt();
                                                    break;
                                                // A duplicate still highlights the icon, so the row
                                                // looks praised either way.
                                                case "recommend_duplicate":
//                                                    重复评赞
                                                    holder.article_details_rpost_icon.setImageResource(R.mipmap.thumb_up_highlight_02);
                                                    Toast.makeText(context, messagestr, Toast.LENGTH_SHORT).show();
                                                    mGoodView.setText("+1");
                                                    break;
                                                case "recommend_succeed":
//                                                    评赞成功
                                                    holder.article_details_rpost_icon.setImageResource(R.mipmap.thumb_up_highlight_02);
                                                    mGoodView.setText("+1");
                                                    break;
                                                default:
                                                    Toast.makeText(context, messagestr, Toast.LENGTH_SHORT).show();
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailed(Context cxt, int errorCode, String msg) {
                                        super.onFailed(cxt, errorCode, msg);
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        });

                        holder.user_report.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                // Login is judged only by a uid in the preferences; without one
                                // the user is asked to log in instead of reporting.
                                sp = context.getSharedPreferences("bbwnzw_sp", Activity.MODE_PRIVATE);
                                String uid = sp.getString("uid", null);
                                if (uid == null) {
                                    new LoginPromptUtil(context);
                                    LoginPromptUtil.setmMessage("需要登录才能举报，现在去登录？");
                                    LoginPromptUtil.setmTitle("提示");
                                    LoginPromptUtil.ShowLoginPrompt();
                                } else {
                                    Intent intent = new Intent(context, ReportActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("uid", sp.getString("uid", null));
                                    //fid是指论坛版块id
                                    bundle.putString("fid", ModuleId);
                                    bundle.putString("tid", mTid);
                                    //rtype指类型，thread是指帖子
                                    bundle.putString("rtype", "thread");
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }
                        });

                        holder.article_details_reply_user_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opening the author's profile also needs a stored uid.
                                sp = context.getSharedPreferences("bbwnzw_sp", Activity.MODE_PRIVATE);
                                String uid = sp.getString("uid", null);
                                if (uid == null) {
                                    new LoginPromptUtil(context);
                                    LoginPromptUtil.setmMessage("需要登录才能查看，现在去登录？");
                                    LoginPromptUtil.setmTitle("提示");
                                    LoginPromptUtil.ShowLoginPrompt();
                                } else {
                                    Intent intent = new Intent(context, FriendActivity.class);
                                    Bundle bundle = new Bundle();
                                    // A missing key stops filling the bundle at that point, so the
                                    // profile screen may get only some of the author fields.
                                    try {
                                        // 作者的名
                                        bundle.putString("author", Module.getString("author"));
                                        // 作者的Id
                                        bundle.putString("authorid", Module.getString("authorid"));
                                        // 作者的头像URL
                                        bundle.putString("avatar", Module.getString("avatar"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }
                        });

                        // getString throws if avatar is missing, which skips the rest of this
                        // reply's setup, WebView included, through the catch below.
                        final String pic = Module.getString("avatar");
                        // Placeholder drawables for loading and failure, memory and disk caching,
                        // and RGB_565, which stores two bytes per pixel instead of four.
                        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.ic_stub)
                                .showImageOnFail(R.drawable.ic_error)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        // loadImage fetches the bitmap without a target view; the listener puts it
                        // on the avatar when loading completes.
                        ImageLoader.getInstance().loadImage(pic, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                holder.article_details_reply_user_img.setImageBitmap(loadedImage);

                            }
                        });
                        String webViewContent = Module.getString("message");
                        // Puts a style block before the reply so no image in it is wider than
                        // imgwith pixels. Example: imgwith 600 gives img{max-width:600px
                        // !important;}.
                        String newcontent = "<head>" +
                                "<style>" +
                                "img{max-width:" + imgwith + "px !important;}" +
                                "</style>" +
                                "</head>" + webViewContent;
                        // URLs are taken from the wrapped HTML, and the same array goes to this
                        // row's JavaScript interface below.
                        imageUrls = StringUtilsForUrl.returnImageUrlsFromHtml(newcontent);

                        holder.web_reply.setVisibility(View.VISIBLE);
                        // 作者回复的背景色
                        holder.web_reply.setBackgroundColor(Color.TRANSPARENT);
                        holder.web_reply.setScrollBarStyle(WebView
                                .SCROLLBARS_INSIDE_OVERLAY);
                        holder.web_reply.setWebChromeClient(m_chromeClient);
                        holder.web_reply.setHorizontalScrollBarEnabled(false);
                        // Settings turn on caching, DOM storage and a database, and turn off wide
                        // viewport and overview mode so the content lays out at the WebView's own
                        // width.
                        WebSettings webSettings = holder.web_reply.getSettings();
                        // 设置缓存
                        webSettings.setAppCacheEnabled(true);
                        webSettings.setLoadsImagesAutomatically(true);
                        webSettings.setAllowContentAccess(true);
                        webSettings.setNeedInitialFocus(true);
                        webSettings.setDatabaseEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setUseWideViewPort(false);
                        webSettings.setLoadWithOverviewMode(false);
                        //设置排版
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                        // With a null base URL the page loads as about:blank, so relative links in
                        // the reply have no origin to resolve against.
                        holder.web_reply.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);
                        // Page scripts reach MJavascriptInterface under the name imagelistener,
                        // built with this reply's image URLs.
                        holder.web_reply.addJavascriptInterface(new MJavascriptInterface(context, imageUrls), "imagelistener");
                        holder.web_reply.setWebViewClient(new MyWebViewClient());
                        // Replying needs a stored uid and then a checkPost call for this forum to
                        // learn whether posting is allowed.
                        holder.article_details_talk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sp = context.getSharedPreferences("bbwnzw_sp", Activity.MODE_PRIVATE);
                                String uid = sp.getString("uid", null);
                                if (uid == null) {
                                    new LoginPromptUtil(context);
                                    LoginPromptUtil.setmMessage("需要登录才能回复，现在去登录？");
                                    LoginPromptUtil.setmTitle("提示");
                                    LoginPromptUtil.ShowLoginPrompt();
                                } else {
                                    ThreadHttp.checkPost(context, ModuleId, new JSONCallback() {
                                        @Override
                                        public void onSuccess(Context ctx, String json) {
                                            super.onSuccess(ctx, json);
                                            // The raw checkPost reply is stored in
                                            // Publish3Activity's static field before it is parsed.
                                            Publish3Activity.articles = json;
                                            CheckPostJson checkPostJson;
                                            //处理返回的json数据
                                            checkPostJson = JsonUtils.parseObject(json, CheckPostJson.class);
                                            //处理信息,variables指检查结果
                                            CheckPostVariables variables = checkPostJson.getVariables();
                                            String auth = variables.getAuth();
                                            //如果返回值不为空
                                            if (!(StringUtils.isEmptyOrNullOrNullStr(auth))) {
//                                                        allowPost是指发帖权限，1代表有权限
                                                Allowperm allowperm = variables.getAllowperm();
                                                // Posting is allowed only when allowPost is exactly
                                                // "1"; any other value shows the no-permission
                                                // toast.
                                                String allowPost = allowperm.getAllowPost();
                                                if (allowPost.equals("1")) {
                                                    //在新的页面发送帖子
                                                    try {
                                                        // Publish2Activity gets the quoted reply's ids,
                                                        // time, HTML message and author. A missing key stops
                                                        // at that field, and the screen does not open,
                                                        // because startActivity is inside the same try.
                                                        Intent intent = new Intent(context, Publish2Activity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("fid", ModuleId);

                                                        //帖子id
                                                        bundle.putString("tid", Module.getString("tid"));
                                                        //帖子Id
                                                        bundle.putString("pid", Module.getString("pid"));
                                                        //帖子时间
                                                        bundle.putString("dateline", Module.getString("dateline"));
                                                        bundle.putString("message", Module.getString("message"));
                                                        //作者的名
                                                        bundle.putString("author", Module.getString("author"));
                                                        //作者的Id
                                                        bundle.putString("authorid", Module.getString("authorid"));

                                                        intent.putExtras(bundle);
                                                        context.startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    Toast.makeText(context, "您还没有发帖的权限！", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                            super.onFailed(cxt, errorCode, errorMsg);
                                        }
                                    });
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts the posts plus the optional end row, with at least one post row. Example: 5 posts
     * with EndPage true give 6 rows; an empty array gives 1 row, or 2 with the end row.
     */
    @Override
    public int getItemCount() {
        int COUNT;
        if (userObjects.length() == 0) {
            COUNT = 1;
        } else {
            COUNT = userObjects.length();
        }
        if (EndPage) {
            return COUNT + 1;
        } else {
            return COUNT;
        }

    }

    public void haverecomemend() {
    }


}
