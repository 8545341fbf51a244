/*
 * Binds an article detail screen into a RecyclerView. Row 0 shows the thread's first post: article
 * HTML in a WebView, author, view, reply and favourite counts, likers and a rating entry. Every
 * later row shows one reply, taken from the JSON array at index position-1. The constructor pulls
 * the ArticleModule and the reply array out of list, getItemViewType and onCreateViewHolder choose
 * the header or reply holder, and onBindViewHolder fills it. The header bind also registers two
 * local broadcast receivers, one to resize the WebView text and one to blank it through
 * closeWEBWiew. Login-gated actions go through ThreadHttp callbacks and the host-supplied listener
 * and Callback.
 */
package com.welvolor.bbwnzw.module_ariticledetails.adpter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.net.ThreadHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.model.ShareContenImage;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_ariticledetails.view.DzListActivity;
import com.welvolor.bbwnzw.module_ariticledetails.view.ReportReplyActivity;
import com.welvolor.bbwnzw.module_ariticledetails.viewhodler.ArticleDetialsViewHoldler;
import com.welvolor.bbwnzw.module_ariticledetails.viewhodler.ArticlePostViewHolder;
import com.welvolor.bbwnzw.module_user_center.friends.FriendActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ArticleModule;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish2Activity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish3Activity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.lj.MJavascriptInterface;
import com.welvolor.bbwnzw.util.lj.MyWebViewClient;
import com.welvolor.bbwnzw.util.lj.StringUtilsForUrl;
import com.welvolor.bbwnzw.util.lj.VideoEnabledWebChromeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Class:文章详细页的适配器
 */
public class ArticleDetialListItemAdapter extends RecyclerView.Adapter {
    /**
     * Bound to the main looper in the constructor, so the like request posted from a click is
     * started from the UI thread.
     */
    private Handler handler;
    private Context context;
    /**
     * Replaced in the constructor by element 0 of list. The header row and the reply and report
     * intents (fid, tid) read the thread's data from it.
     */
    private ArticleModule articleModule = new ArticleModule();
    /**
     * Shared by every reply row. Its parity decides whether a tap on article_details_layout or
     * dian shows or hides that row's menu, so a tap on one row changes the parity the next row
     * sees.
     */
    private int diancont;
    private LayoutInflater inflater;
    /**
     * Reply array, element 1 of list. Reply row p reads index p-1, and getItemCount depends on its
     * length.
     */
    private JSONArray jsonArray;
    private int listLength = 0;
    /**
     * Likers of the thread, one JSON object per user with a "username" field. The header reads it
     * for the name line and the like count, and passes it whole to DzListActivity.
     */
    private JSONArray dzArray;
    /**
     * Kept so the like callback can write the new support count back into element 1 of this list
     * after a successful request.
     */
    private List list;
    /**
     * Favourite count, shown as given in sc_conunt.
     */
    private String sccount;
    private String tid;
    /**
     * Reply count; null shows an empty label instead of the count plus its suffix.
     */
    private String replies;
    private String forname;
    /**
     * Share model; each header bind overwrites its URL list with the image URLs found in the
     * article HTML.
     */
    private ShareContenImage shareImg;
    private int kongbaicount;
    /**
     * Stays null until setOnItemClickListener is called. Every logged-out action, the rating tap
     * before the permission check, and every allowed reply call into it.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Receives the clicks on pl_lz, pl_zz and pl_zx with the tapped view, so the host can tell
     * them apart by view.
     */
    private Callback mCallback;
    /** The header's receivers of its last bind: a bind or the screen's close lets them go. */
    private BroadcastReceiver mRefreshBroadcastReceiver, closeWEBViewReciver;

    /**
     * @param context
     * @param list          数据列表 0号ArticleModule 1号json列表
     * @param dzArray       点赞人数列表
     * @param tid
     * @param shareImg      分享数据模型
     * @param sccount       收藏数
     * @param replies       评论数
     * @param forname
     * @param callback      回调函数
     */
    public ArticleDetialListItemAdapter(Context context, List list, JSONArray dzArray, String tid, ShareContenImage shareImg,
                                        String sccount, String replies,String forname,Callback callback) {
        this.shareImg = shareImg;
        this.dzArray=dzArray;
        this.tid = tid;
        this.list = list;
        this.context = context;
        this.sccount = sccount;
        inflater = LayoutInflater.from(this.context);
        // The order in list is fixed. The casts throw ClassCastException if element 0 is not an
        // ArticleModule or element 1 is not a JSONArray.
        articleModule = (ArticleModule) list.get(0);
        this.jsonArray = (JSONArray) list.get(1);
        // dzArray must not be null, since its length is read here and again on every header bind.
        this.listLength = dzArray.length() + 1;
        this.replies = replies;
        this.forname=forname;
        this.mCallback=callback;
        // Posting from this handler puts work on the UI thread whichever thread builds the
        // adapter.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 点击事件处理
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Must be called before the user can tap like, rate, reply or report, because those
        // handlers call the listener without a null check.
        this.mOnItemClickListener =  listener;
    }

    /**
     * thum_up_dialong receives a label for the attempted action ("评分", "点赞", "评论" or "举报") when
     * login is missing or rating is tapped before the permission reply. replycommnet receives a
     * ready Publish2Activity intent once posting is allowed.
     */
    public interface OnRecyclerViewItemClickListener {
        void thum_up_dialong(String type);
        void replycommnet(Intent intent);
    }

    /**
     * Only the three sort buttons of the header call click, each passing the tapped view.
     */
    public interface Callback {
        void click(View view);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.article_details_message_adpter_item, parent, false);
            holder = new ArticleDetialsViewHoldler(view);
        } else {// 当循环到内容页时的item 加载布局
            View view = inflater.inflate(R.layout.article_detials_post_adapter_item, parent, false);
            holder = new ArticlePostViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder type, not the position, picks the branch. The header holder only comes from
        // viewType 0, so position 0 always lands here.
        if (holder instanceof ArticleDetialsViewHoldler) {
            ((ArticleDetialsViewHoldler) holder).readTotal.setText(articleModule.getAuthorViews() + "阅读量");
            ((ArticleDetialsViewHoldler) holder).postDateline.setText(articleModule.getAuthorDateLine());
            ((ArticleDetialsViewHoldler) holder).userLevle.setText(articleModule.getAuthorName());
            ((ArticleDetialsViewHoldler) holder).articleTitle.setText(articleModule.getArticleTitle());
            ((ArticleDetialsViewHoldler) holder).pl_lz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.click(v);
                }
            });
            ((ArticleDetialsViewHoldler) holder).pl_zz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.click(v);

                }
            });
            ((ArticleDetialsViewHoldler) holder).pl_zx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.click(v);

                }
            });
            ((ArticleDetialsViewHoldler) holder).tz_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow button only shows a hint to tap the avatar, which opens
                    // FriendActivity.
                    Toast.makeText(context,"请点击头像进行关注",Toast.LENGTH_SHORT).show();

                }
            });
            // replies is shown with the "评论" suffix; with null the label is cleared rather than
            // showing "null评论".
            if( replies==null){
                ((ArticleDetialsViewHoldler) holder).tz_pl.setText("");
            }else {
                ((ArticleDetialsViewHoldler) holder).tz_pl.setText(replies + "评论");
            }
            ((ArticleDetialsViewHoldler) holder).tz_forname.setText(forname);
            // Only the two titles tested here change tz_hy. Any other title leaves the label as
            // the layout defines it.
            if (articleModule.getZuthorHy().equals("网站编辑")) {
                ((ArticleDetialsViewHoldler) holder).tz_hy.setText(articleModule.getZuthorHy());
                ((ArticleDetialsViewHoldler) holder).tz_hy.setBackgroundColor(Color.rgb(254, 254, 65));//设置背景色
            }
            // setBackgroundResource runs after setBackgroundColor, so the shape drawable is the
            // background that remains.
            if (articleModule.getZuthorHy().equals("新手上路")) {
                ((ArticleDetialsViewHoldler) holder).tz_hy.setText(articleModule.getZuthorHy());
                ((ArticleDetialsViewHoldler) holder).tz_hy.setBackgroundColor(Color.rgb(189,252,201));//设置背景色
                ((ArticleDetialsViewHoldler) holder).tz_hy.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud);//设置圆角
            }

            // Both the user name and the avatar open FriendActivity with the article author's
            // name, id and avatar.
            AllenCustomTools.loadNetWorkImage(context, ((ArticleDetialsViewHoldler) holder).userIcon, articleModule.getAuthorAvatar());

            ((ArticleDetialsViewHoldler) holder).userLevle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("author", articleModule.getAuthorName());
                    bundle.putString("authorid", articleModule.getAuthorID());
                    bundle.putString("avatar", articleModule.getAuthorAvatar());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            ((ArticleDetialsViewHoldler) holder).userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("author", articleModule.getAuthorName());
                    bundle.putString("authorid", articleModule.getAuthorID());
                    bundle.putString("avatar", articleModule.getAuthorAvatar());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            ((ArticleDetialsViewHoldler) holder).videoLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.vedio_player_layout, null);
            // WebView 文章相关begin
            //利用StringBuilder 来对html进行拼接
            StringBuilder sb = new StringBuilder();
            // The bare document built here is loaded once as-is, then again below with the style
            // head prepended after the settings are applied.
            sb.append("<html>");
            sb.append("<head>");

            sb.append("<title> 欢迎您 </title>");
            sb.append("</head>");
            sb.append("<body>");
            sb.append(articleModule.getmMessage()); //拼装需要解析的Html元素
            sb.append("</body>");
            sb.append("</html>");


            // The screen width comes from YWChannel's resources, while the density on the next
            // line comes from this adapter's context.
            DisplayMetrics dm = YWChannel.getResources().getDisplayMetrics();

            //获取屏幕的宽度
            int Screenwidth = dm.widthPixels;

            float scale = context.getResources().getDisplayMetrics().density;//获取屏幕密度
            // Converts the pixel width to CSS pixels and keeps 28 for side margins. Example: 1080
            // px at density 3.0 gives (int)(360 + 0.5) - 28 = 332, so images and iframes are
            // capped at 332px.
            int imgwith = (int) (Screenwidth / scale + 0.5f) - 28;

            int imgmargintop = 8;
            // This string opens a head element and the video style closes it, so the two must stay
            // in this order in front of the document.
            String imageStyle = "<head><style>img{max-width:" + imgwith + "px !important;margin-top:" + imgmargintop + "px;width:px;height:auto}</style>";

            String videoStyle = "<style>iframe{max-width:" + imgwith + "px !important;height:250px;allowfullscreen:true;allowtransparency:true}</style></head>";
            // The line-height script is appended after the closing html tag of sb.
            String newcontent = imageStyle + videoStyle + sb.toString() + "<script> document.body.style.lineHeight = 1.5 </script>";

            ((ArticleDetialsViewHoldler) holder).imageUrls = StringUtilsForUrl.returnImageUrlsFromHtml(newcontent);
            // The URLs are parsed from the styled HTML and shared by reference with shareImg and,
            // below, with the JavaScript interface.
            shareImg.setUrls(((ArticleDetialsViewHoldler) holder).imageUrls);
            ((ArticleDetialsViewHoldler) holder).webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            ((ArticleDetialsViewHoldler) holder).webView.setVisibility(View.VISIBLE);
            ((ArticleDetialsViewHoldler) holder).webView.setBackgroundColor(Color.TRANSPARENT);
            ((ArticleDetialsViewHoldler) holder).webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            ((ArticleDetialsViewHoldler) holder).webView.setWebChromeClient(new VideoEnabledWebChromeClient(context, ((ArticleDetialsViewHoldler) holder).videoLayout, ((ArticleDetialsViewHoldler) holder).article_details_layout));
            // Final so the font receiver created below can change this same WebView's text size
            // later.
            final WebSettings webSettings = ((ArticleDetialsViewHoldler) holder).webView.getSettings();
            webSettings.setJavaScriptEnabled(true);//支持js
            webSettings.setAppCacheEnabled(true);//启用应用缓存

            webSettings.setLoadsImagesAutomatically(true);//图片
            webSettings.setAllowContentAccess(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setSupportZoom(true);//进行放大 操作
            webSettings.setDatabaseEnabled(true);//设置有数据库
            webSettings.setDomStorageEnabled(true);//启用DOM存储
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            // On API 21 and above the page may load both http and https resources; older versions
            // keep their defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置可混合使用
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // Overrides the earlier setUseWideViewPort(true), so the wide viewport ends up
            // disabled. Overview mode and the narrow-columns layout apply to the second load.
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            ((ArticleDetialsViewHoldler) holder).webView.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);
            ((ArticleDetialsViewHoldler) holder).webView.addJavascriptInterface(new MJavascriptInterface(context, ((ArticleDetialsViewHoldler) holder).imageUrls), "imagelistener");
            // The client is handed the context and the styled HTML before it is set on the
            // WebView.
            MyWebViewClient myWebViewClient = new MyWebViewClient();
            myWebViewClient.getContext(context, newcontent);
            ((ArticleDetialsViewHoldler) holder).webView.setWebViewClient(myWebViewClient);
            // WebView 文章相关 end


            //接收通知改变字体大小
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mRefreshBroadcastReceiver);
            // With the call above, drops the receivers of the previous header bind before new ones
            // are made, so a rebind leaves one receiver of each kind registered.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(closeWEBViewReciver);
            mRefreshBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the choice stored under "webViewFont" in the "bbwnzw_sp" preferences,
                    // with "" when nothing is stored.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
                    String fontSize = sharedPreferences.getString("webViewFont", "");
                    // Only the five exact strings below change the size, including "nomal" as
                    // spelled. Any other value, or "", leaves the current size.
                    if (fontSize.equals("smallest")) {
                        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
                    } else if (fontSize.equals("smaller")) {
                        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                    } else if (fontSize.equals("nomal")) {
                        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    } else if (fontSize.equals("larger")) {
                        webSettings.setTextSize(WebSettings.TextSize.LARGER);
                    } else if (fontSize.equals("largest")) {
                        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                    }
                }
            };

            IntentFilter webViewIntenFilter = new IntentFilter();
            // Any local broadcast with this action re-reads the preference. The broadcast carries
            // no size itself.
            webViewIntenFilter.addAction("android.intent.action.changWebViewFont");
            //注册本地接收广播
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            //广播接收活动
            broadcastManager.registerReceiver(mRefreshBroadcastReceiver, webViewIntenFilter);

            //用于释放webview
            closeWEBViewReciver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Blanks this header's WebView, then unregisters the current font receiver and
                    // itself. After one close broadcast neither reacts until a later header bind
                    // registers new ones.
                    closeWEBWiew(((ArticleDetialsViewHoldler) holder).webView);
                    broadcastManager.unregisterReceiver(mRefreshBroadcastReceiver);
                    broadcastManager.unregisterReceiver(this);
                }
            };

            IntentFilter webViewIntenFilter2 = new IntentFilter();
            // The close action; sending it through LocalBroadcastManager triggers the release
            // above.
            webViewIntenFilter2.addAction("android.intent.action.closeWebView");
            //广播接收活动
            broadcastManager.registerReceiver(closeWEBViewReciver, webViewIntenFilter2);

            List<String> usernamelist = new ArrayList<>();

            int length = dzArray.length();
            // The name line starts with "." and puts ",   " after every name, so the last name is
            // followed by a separator too.
            String dznames =".";
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = dzArray.optJSONObject(i);
                dznames = dznames + jsonObject.optString("username");
                dznames=dznames+",   ";
                // The break comes after the append, so at most twelve names (i = 0 to 11) are
                // joined, whatever the length.
                if (i > 10) {
                    break;
                }
            }

            // Only more than 15 likers adds "等". Example: 20 likers shows twelve names, then
            // "等,共20人点赞". 14 likers shows twelve names, then " 共14人点赞".
            if (length > 15) {
                ((ArticleDetialsViewHoldler) holder).dz_name.setText(dznames + "等,共" + length + "人点赞");
            } else {
                ((ArticleDetialsViewHoldler) holder).dz_name.setText(dznames + " 共" + length + "人点赞");
            }
            ((ArticleDetialsViewHoldler) holder).dz_conunt.setText(" " + length);
            ((ArticleDetialsViewHoldler) holder).sc_conunt.setText(sccount);
            ((ArticleDetialsViewHoldler) holder).dz_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DzListActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> list = new ArrayList<>();
                    // DzListActivity gets the whole likers array serialized into one string, as
                    // the single element of "userlist".
                    list.add(dzArray.toString());
                    bundle.putStringArrayList("userlist", list);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            ((ArticleDetialsViewHoldler) holder).rewardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This first handler is in place until the permission check below succeeds.
                    // For a logged-out user it stays, and every tap asks the listener with "评分".
                    mOnItemClickListener.thum_up_dialong("评分");
                }
            });
            // Only a logged-in user triggers the rating permission request for the thread's first
            // post (tid and pid of articleModule).
            if (AllenCustomTools.checkUserLogin(context)) {
                //检查是否有点评权限
                ThreadHttp.checkRate(context, articleModule.getTidID(), articleModule.getPid(), new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);

                        // Rating is allowed when the reply has no "Message" object, or when its
                        // messageval is exactly "group_nopermission//1". Any other message denies
                        // it.
                        boolean canRate = false;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = new JSONObject(jsonStr);
                            jsonObject.optJSONObject("Message");
                            if (jsonObject.optJSONObject("Message") == null) {
                                canRate = true;
                            } else {
                                String messageval = jsonObject.optJSONObject("Message").optString("messageval");
                                if ((!jsonObject.optJSONObject("Message").equals(null)) && (messageval.equals("group_nopermission//" + "1"))) {
                                    canRate = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The rating screen's way in: rate the first post, or see its ratings.
                        final String refusal = canRate ? null : jsonObject.optJSONObject("Message").optString("messagestr");
                        // A denied user sees the reaward drawable. Either way the new listener
                        // below replaces the one set before the request.
                        if (!canRate) {
                            ((ArticleDetialsViewHoldler) holder).rewardIcon.setImageResource(R.drawable.reaward);
                        }
                        ((ArticleDetialsViewHoldler) holder).rewardIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ArticlesDetailsActivity) context).rateArticle(articleModule, refusal, (ImageView) v);
                            }
                        });
                    }
                });
            }
        } else {
            //第0项是文章本身，跟评数据从position-1取
            final JSONObject jsonObject = jsonArray.optJSONObject(position-1);
            ((ArticlePostViewHolder) holder).videoLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.vedio_player_layout, null);
            // WebView 文章相关begin
            //利用StringBuilder 来对html进行拼接
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            sb.append("<head>");

            sb.append("<title> 欢迎您 </title>");
            sb.append("</head>");
            sb.append("<body>");
            // Each reply row loads its own "message" HTML, styled in the same way as the header.
            jsonObject.optString("message");
            sb.append(jsonObject.optString("message")); //拼装需要解析的Html元素
            sb.append("</body>");
            sb.append("</html>");

            //获取屏幕的宽度
            int Screenwidth = YWChannel.getResources().getDisplayMetrics().widthPixels;

            float scale = context.getResources().getDisplayMetrics().density;//获取屏幕密度
            // Same width rule as the header: screen pixels over density, rounded, minus 28 CSS
            // pixels.
            int imgwith = (int) (Screenwidth / scale + 0.5f) - 28;

            int imgmargintop = 8;
            String imageStyle = "<head><style>img{max-width:" + imgwith + "px !important;margin-top:" + imgmargintop + "px;width:px;height:auto}</style>";

            String videoStyle = "<style>iframe{max-width:" + imgwith + "px !important;height:250px;allowfullscreen:true;allowtransparency:true}</style></head>";
            String newcontent = imageStyle + videoStyle + sb.toString() + "<script> document.body.style.lineHeight = 1.5 </script>";

            ((ArticlePostViewHolder) holder).imageUrls = StringUtilsForUrl.returnImageUrlsFromHtml(newcontent);
            ((ArticlePostViewHolder) holder).webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            ((ArticlePostViewHolder) holder).webView.setVisibility(View.VISIBLE);
            ((ArticlePostViewHolder) holder).webView.setBackgroundColor(Color.TRANSPARENT);
            ((ArticlePostViewHolder) holder).webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            ((ArticlePostViewHolder) holder).webView.setWebChromeClient(new VideoEnabledWebChromeClient(context, ((ArticlePostViewHolder) holder).videoLayout, ((ArticlePostViewHolder) holder).article_details_layout));
            // The reply WebView receives the same settings sequence as the header. Here no
            // receiver keeps webSettings, so reply text size is not changed by the font broadcast.
            final WebSettings webSettings = ((ArticlePostViewHolder) holder).webView.getSettings();
            webSettings.setJavaScriptEnabled(true);//支持js
            webSettings.setAppCacheEnabled(true);//启用应用缓存

            webSettings.setLoadsImagesAutomatically(true);//图片
            webSettings.setAllowContentAccess(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setSupportZoom(true);//进行放大 操作
            webSettings.setDatabaseEnabled(true);//设置有数据库
            webSettings.setDomStorageEnabled(true);//启用DOM存储
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置可混合使用
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            ((ArticlePostViewHolder) holder).webView.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);
            ((ArticlePostViewHolder) holder).webView.addJavascriptInterface(new MJavascriptInterface(context, ((ArticlePostViewHolder) holder).imageUrls), "imagelistener");
            // Each reply row gets a fresh client carrying that row's styled HTML.
            MyWebViewClient myWebViewClient = new MyWebViewClient();
            myWebViewClient.getContext(context, newcontent);
            ((ArticlePostViewHolder) holder).webView.setWebViewClient(myWebViewClient);
            // WebView 文章相关 end

            AllenCustomTools.loadNetWorkImage(this.context, ((ArticlePostViewHolder) holder).userIcon, jsonObject.optString("avatar"));

            ((ArticlePostViewHolder) holder).postTime.setText(jsonObject.optString("dateline"));
            ((ArticlePostViewHolder) holder).postUserName.setText(jsonObject.optString("username"));
            ((ArticlePostViewHolder) holder).sppotNumber.setTextColor(Color.GRAY);
            // authortitle picks the badge shape and text colour. "网站编辑" and "金牌会员" get black text,
            // the other known titles white, and unknown titles fall back to the "新手上路" style.
            String typeName = jsonObject.optString("authortitle");

            ((ArticlePostViewHolder) holder).type_name.setText(typeName);
            if (typeName.equals("新手上路")) {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud_pl_xs);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(255, 255, 255));
            } else if (typeName.equals("高级会员")) {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(255, 255, 255));
            } else if (typeName.equals("中级会员")) {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud_pl_zj);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(255, 255, 255));
            } else if (typeName.equals("网站编辑")) {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud_pl_bj);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(0, 0, 0));
            } else if (typeName.equals("论坛元老")) {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud_pl_ltyl);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(255, 255, 255));
            } else if (typeName.equals("南珠会员")) {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud_pl_nzhy);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(255, 255, 255));
            } else if (typeName.equals("金牌会员")) {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud_pl_jphy);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(0, 0, 0));
            } else {
                ((ArticlePostViewHolder) holder).type_name.setBackgroundResource(R.drawable.article_forumnav_shape_backgroud_pl_xs);
                ((ArticlePostViewHolder) holder).type_name.setTextColor(Color.rgb(255, 255, 255));
            }

            ((ArticlePostViewHolder) holder).article_details_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Even count shows the hf_jb_l menu; odd count hides both menus. Example:
                    // counter 0 shows and becomes 1, and the next tap on any reply row hides.
                    if (diancont % 2 == 0) {
                        ((ArticlePostViewHolder) holder).hf_jb_l.setVisibility(View.VISIBLE);
                        diancont++;
                    } else {
                        ((ArticlePostViewHolder) holder).hf_jb.setVisibility(View.GONE);
                        ((ArticlePostViewHolder) holder).hf_jb_l.setVisibility(View.GONE);
                        diancont++;
                    }
                }
            });
            ((ArticlePostViewHolder) holder).dian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same parity rule as the layout tap, but the even case shows hf_jb instead of
                    // hf_jb_l.
                    if (diancont % 2 == 0) {
                        ((ArticlePostViewHolder) holder).hf_jb.setVisibility(View.VISIBLE);
                        diancont++;
                    } else {
                        ((ArticlePostViewHolder) holder).hf_jb.setVisibility(View.GONE);
                        ((ArticlePostViewHolder) holder).hf_jb_l.setVisibility(View.GONE);
                        diancont++;
                    }
                }
            });

            ((ArticlePostViewHolder) holder).postUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    // The profile opened from a reply uses that reply's "author", "authorid" and
                    // "avatar" fields.
                    bundle.putString("author", jsonObject.optString("author"));
                    bundle.putString("authorid", jsonObject.optString("authorid"));
                    bundle.putString("avatar", jsonObject.optString("avatar"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
            ((ArticlePostViewHolder) holder).userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("author", jsonObject.optString("author"));
                    bundle.putString("authorid", jsonObject.optString("authorid"));
                    bundle.putString("avatar", jsonObject.optString("avatar"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });


            // A support value of "0" shows the word "点赞" instead of a count. Any other string is
            // shown as-is.
            if (jsonObject.optString("support").equals("0")) {
                ((ArticlePostViewHolder) holder).sppotNumber.setText("点赞");
            } else {
                ((ArticlePostViewHolder) holder).sppotNumber.setText(jsonObject.optString("support"));
            }
            // The highlighted icon only appears for a logged-in user whose reply data has
            // enable_support "2". Otherwise, or when logged out, the layout's icon stays.
            if (AllenCustomTools.checkUserLogin(this.context)) {

                if (jsonObject.optString("enable_support").equals("2")) {

                    ((ArticlePostViewHolder) holder).thumbs_up_image.setImageResource(R.mipmap.thumb_up_highlight_02);
                } else {
                    ((ArticlePostViewHolder) holder).thumbs_up_image.setImageResource(R.mipmap.thumb_up_02);
                }
            }

            ((ArticlePostViewHolder) holder).thumbs_up_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AllenCustomTools.checkUserLogin(context)) {

                        // enable_support "2" marks a reply as already liked, so the like request
                        // is not sent again.
                        if (jsonObject.optString("enable_support").equals("2")) {

                            Toast.makeText(context, "不能重复点赞哦!", Toast.LENGTH_SHORT).show();

                        } else {

                            //点个赞
                            handler.postDelayed(new Runnable() {
                                // Posted with a 1 ms delay to the main-thread handler, so the
                                // request starts after this click handler returns.
                                public void run() {
                                    ThreadHttp.praisePost(context, jsonObject.optString("tid"), jsonObject.optString("pid"), new JSONCallback() {
                                        @Override
                                        public void onSuccess(Context ctx, String jsonStr) {
                                            super.onSuccess(ctx, jsonStr);
                                            // Requires support to hold a decimal integer string.
                                            // Example: "5" becomes 6, then the icon is highlighted
                                            // and "6" is shown.
                                            int supportCount = Integer.parseInt(jsonObject.optString("support"));
                                            supportCount = supportCount + 1;
                                            ((ArticlePostViewHolder) holder).thumbs_up_image.setImageResource(R.mipmap.thumb_up_highlight_02);
                                            ((ArticlePostViewHolder) holder).sppotNumber.setText("" + supportCount);
                                            // Writes the new count and the liked flag into the
                                            // JSONArray at index 1 of list, at this row's index. A
                                            // later bind of the row then reads the liked state and
                                            // count from the array.
                                            try {
                                                ((JSONObject) ((JSONArray) list.get(1)).get(position-1)).put("support", "" + supportCount);
                                                ((JSONObject) ((JSONArray) list.get(1)).get(position-1)).put("enable_support", "2");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                            super.onFailed(cxt, errorCode, errorMsg);
                                            // A failed like only logs. The icon and count keep
                                            // their previous values.
                                            Log.d("点赞失败", "" + errorMsg);
                                        }
                                    });
                                }
                            }, 1);


                        }

                    } else {
                        // Logged-out users are sent to the listener with "点赞" instead of starting
                        // the request.
                        mOnItemClickListener.thum_up_dialong("点赞");

                    }
                }
            });

            ((ArticlePostViewHolder) holder).f_hf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ArticlePostViewHolder) holder).hf_jb_l.setVisibility(View.GONE);
                    // f_hf and commentText run the same flow. They differ only in which menu they
                    // hide first.
                    if (AllenCustomTools.checkUserLogin(context)) {

                        // Asks the server whether the user may post in the thread's forum (fid of
                        // the article, not of the reply).
                        ThreadHttp.checkPost(context, articleModule.getFid(), new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String json) {
                                super.onSuccess(ctx, json);
                                // The raw check response is stored in Publish3Activity's static
                                // field before parsing, so it is set even when the user is then
                                // refused.
                                Publish3Activity.articles = json;

                                CheckPostJson checkPostJson = JsonUtils.parseObject(json, CheckPostJson.class);
                                CheckPostVariables variables = checkPostJson.getVariables();
                                String auth = variables.getAuth();
                                // An empty or "null" auth ends the flow with no message. Only a
                                // non-empty auth goes on to the permission test.
                                if (!StringUtils.isEmptyOrNullOrNullStr(auth)) {
                                    Allowperm allowperm = variables.getAllowperm();
                                    // allowPost must equal "1". The intent then carries the forum
                                    // id and the replied-to post's tid, pid, time, HTML message
                                    // and author.
                                    if (allowperm.getAllowPost().equals("1")) {
                                        try {
                                            Intent intent = new Intent(context, Publish2Activity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("fid", articleModule.getFid());
                                            bundle.putString("tid", jsonObject.optString("tid"));
                                            bundle.putString("pid", jsonObject.optString("pid"));
                                            bundle.putString("dateline", jsonObject.optString("dateline"));
                                            bundle.putString("message", jsonObject.optString("message"));// 帖子的内容
                                            bundle.putString("author", jsonObject.optString("author"));
                                            bundle.putString("authorid", jsonObject.optString("authorid"));
                                            intent.putExtras(bundle);
                                            // The host starts the reply screen itself through
                                            // replycommnet, so it can choose how to launch it and
                                            // handle its result.
                                            mOnItemClickListener.replycommnet(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A logged-in user with auth but without post permission
                                        // gets a toast and no intent.
                                        Toast.makeText(context, "您还没有发帖的权限！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                // A failed check shows nothing to the user.
                                super.onFailed(cxt, errorCode, errorMsg);
                            }
                        });
                    } else {
                        mOnItemClickListener.thum_up_dialong("评论");
                    }
                }
            });

            ((ArticlePostViewHolder) holder).commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ArticlePostViewHolder) holder).hf_jb.setVisibility(View.GONE);
                    if (AllenCustomTools.checkUserLogin(context)) {
                        // Same permission check and intent as the f_hf handler.
                        ThreadHttp.checkPost(context, articleModule.getFid(), new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String json) {
                                super.onSuccess(ctx, json);
                                Publish3Activity.articles = json;

                                CheckPostJson checkPostJson = JsonUtils.parseObject(json, CheckPostJson.class);
                                CheckPostVariables variables = checkPostJson.getVariables();
                                String auth = variables.getAuth();
                                if (!StringUtils.isEmptyOrNullOrNullStr(auth)) {
                                    Allowperm allowperm = variables.getAllowperm();
                                    if (allowperm.getAllowPost().equals("1")) {
                                        try {
                                            Intent intent = new Intent(context, Publish2Activity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("fid", articleModule.getFid());
                                            bundle.putString("tid", jsonObject.optString("tid"));
                                            bundle.putString("pid", jsonObject.optString("pid"));
                                            bundle.putString("dateline", jsonObject.optString("dateline"));
                                            bundle.putString("message", jsonObject.optString("message"));// 帖子的内容
                                            bundle.putString("author", jsonObject.optString("author"));
                                            bundle.putString("authorid", jsonObject.optString("authorid"));
                                            intent.putExtras(bundle);
                                            mOnItemClickListener.replycommnet(intent);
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
                    } else {
                        mOnItemClickListener.thum_up_dialong("评论");
                    }
                }
            });

            ((ArticlePostViewHolder) holder).repotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ArticlePostViewHolder) holder).hf_jb.setVisibility(View.GONE);
                    // repotText and f_jb build the same report intent. Only the hidden menu
                    // differs.
                    if (AllenCustomTools.checkUserLogin(context)) {
                        Intent intent = new Intent(context, ReportReplyActivity.class);
                        Bundle bundle = new Bundle();
                        // The report names the current user, the thread's fid and tid from
                        // articleModule, and this reply's pid, with rtype fixed to "post".
                        bundle.putString("uid", AllenCustomTools.getUserId(context));
                        bundle.putString("fid", articleModule.getFid());
                        bundle.putString("tid", articleModule.getTidID());
                        bundle.putString("pid", jsonObject.optString("pid"));
                        bundle.putString("rtype", "post");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        mOnItemClickListener.thum_up_dialong("举报");
                    }

                }
            });
            ((ArticlePostViewHolder) holder).f_jb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ArticlePostViewHolder) holder).hf_jb_l.setVisibility(View.GONE);
                    // Logged-out users go to the listener with "举报" instead of the report screen.
                    if (AllenCustomTools.checkUserLogin(context)) {

                        Intent intent = new Intent(context, ReportReplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", AllenCustomTools.getUserId(context));
                        bundle.putString("fid", articleModule.getFid());
                        bundle.putString("tid", articleModule.getTidID());
                        bundle.putString("pid", jsonObject.optString("pid"));
                        bundle.putString("rtype", "post");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        mOnItemClickListener.thum_up_dialong("举报");
                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {

        // One header row plus one row per reply. Example: 3 replies give 4 rows, and rows 1 to 3
        // map to array indices 0 to 2.
        return jsonArray.length() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the article itself and every other position is a reply. onCreateViewHolder
        // and onBindViewHolder rely on this split.
        if (position == 0) {
            return 0;
        }
        return 1;

    }

    public void closeWEBWiew(WebView webView) {
        // Loading a blank page replaces the article so its content and any playing media stop. It
        // runs when the close broadcast reaches the header's receiver.
        webView.loadUrl("about:blank");

    }
}
