/*
 * Shows the images of one thread as a full-screen gallery you can swipe, with buttons to share,
 * favorite, like, reply and open the normal detail page. onCreate reads the thread id from the
 * intent, binds the views, wires the listeners and then requests the thread detail. The pager, the
 * page label and the like button are filled only once that request succeeds, because imageUrls,
 * module, ModuleID and the share fields are all set in its callback. At start-up the favorite
 * state is probed by trying to add the thread as a favorite. A loading animation is shown through
 * a posted runnable and is dismissed when a page image finishes loading or when the detail request
 * fails.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.ProfileJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.FavoriteHttp;
import com.milario.base.net.ThreadHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.photoview.HackyViewPager;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.photoview.PhotoView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish2Activity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish3Activity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.GoodView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.ShareSdkUtils;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;
import com.welvolor.bbwnzw.util.lj.StringUtilsForUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePhotoPagerActivity extends Activity {
    private HackyViewPager mViewPager;       //可滑动的图片控件
    private String[] imageUrls;      //存储图片路径的字符串数组
    /**
     * Only the thread subject is ever added, so only page one gets a caption beyond its number.
     */
    private List<String> descs = new ArrayList<>();        //存存储图片描述的数组
    private ImageView picture_iv_back;      //图片退出按钮
    private TextView picture_iv_index;      //当前图片所在位置的TextView
    /**
     * The first entry of the thread's postlist. ThumbUp reads its recommended flag and the like
     * callback reads its authorid, so it is null until the detail request succeeds.
     */
    private JSONObject module;
    private ImageView share_photo_article;   //分享按钮
    private TextView article_details_reply_user_img_pt;   //图片
    /**
     * Raw JSON of the thread detail response.
     */
    String articleData;
    /**
     * Thread id from the intent. Every request here carries it, as do the intents to the detail
     * and reply pages.
     */
    String mTid;
    /**
     * Favorite icon: highlighted when the thread is a favorite, dark when it is not.
     */
    private ImageView article_collection;
    /**
     * Taken from the detail's fid, so it stays null until that response arrives; checkPost sends
     * it for the reply permission check.
     */
    String ModuleID;    //模块ID
    private String forum_name;  //板块名称
    private TextView article_details_reply_pt;    //回复内容点击进入的地方
    private EditText article_details_reply_sy;   //回复内容点击进入的地方的EditText
    private String ShareUrl;    //分享地址
    private ImageView thumb_up;  //点赞按钮
    private GoodView mGoodView;  //点赞数字显示
    /**
     * Set to true only when the first post's recommended field is "1", and never reset to false.
     */
    private boolean ifrecomemend = false;   //是否推荐用于判断点赞功能
    /**
     * Assigned again on each reply click rather than once.
     */
    private SharedPreferences sp;
    private String Sharetext;  //分享内容
    LoadingProgressViewAnimation loadingProgressViewAnimation;   //等待效果加载

    /**
     * Order matters. initView must run before Listener and initParams, because both use the view
     * fields. requestWindowFeature has to come before setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_view_pager);
        getIntentData();   //获取帖子ID等
        initView();         //初始化控件
        Listener(); //控件的相关监听
        initParams(); //获取数据填充控件
    }

    /**
     * 获取intent传递过来的参数
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // Both extras are null if the caller did not set them; mTid is passed as is to every
        // request.
        mTid = intent.getStringExtra("tid");
        forum_name = intent.getStringExtra("forum_name");
    }


    /**
     * 从后台获取数据
     */
    private void initParams() {
        // Fetches the thread detail. The four empty strings fill the remaining parameters of
        // getThreadDetail.
        ThreadHttp.getThreadDetail(getApplicationContext(), mTid, "", "", "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {

                    articleData = jsonStr;
                    // Expected shape: Variables holds fid, thread (with share_url and subject) and
                    // postlist, whose first element is the main post; the HTML message of that
                    // post carries the images.
                    JSONObject topJsonObject = new JSONObject(articleData);
                    JSONObject Variables = topJsonObject.getJSONObject("Variables");
                    ModuleID = Variables.getString("fid");
                    JSONArray postlist = Variables.getJSONArray("postlist");
                    JSONObject thread = Variables.getJSONObject("thread");
                    // Only the first post is used. An empty postlist makes get(0) throw a
                    // JSONException, which ends in onFailed.
                    module = (JSONObject) postlist.get(0);
                    String msg = module.getString("message");
                    // Each image URL found in the post's HTML becomes one pager page, in order.
                    imageUrls = StringUtilsForUrl.returnImageUrlsFromHtml(msg);
                    ShareUrl = thread.getString("share_url");
                    Sharetext = thread.getString("subject");

                    //开始填充数据显示摄影贴的详情
                    descs.add(thread.getString("subject"));      //标题加入描述图片描述中
                    // The adapter reads imageUrls whenever it builds pages, so it is attached only
                    // after imageUrls is filled.
                    mViewPager.setAdapter(new ViewPagerAdapter());
                    // For 5 images the label starts as "1/5" followed directly by the subject.
                    picture_iv_index.setText("1/" + imageUrls.length + descs.get(0));
                    mViewPager.setOnPageChangeListener(new ViewPagerChangeListener());
                    mViewPager.setCurrentItem(0);
                    // The back button gets its listener only once the detail request returns,
                    // either here or in onFailed.
                    picture_iv_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArticlePhotoPagerActivity.this.finish();  //点击退出图片详情页面
                        }
                    });
                    // ThumbUp reads module, so it runs last, after module is set.
                    ThumbUp();   //初始化点赞任务
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or binding error goes down the same path as a network failure: the
                    // animation is hidden and the retry toast appears.
                    onFailed(ctx, 0, e.toString());
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // Posted as the show is, so it comes after the show even when the failure comes first.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressViewAnimation.dismiss();
                    }
                });
                Toast.makeText(ArticlePhotoPagerActivity.this, "服务器在开小差，您再试试！", Toast.LENGTH_SHORT).show();
                // The empty viewer can still be left by its own back button.
                picture_iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticlePhotoPagerActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mViewPager = (HackyViewPager) findViewById(R.id.photo_vp);    //可滑动的图片控件
        // The animation exists before any request; View.post shows it once the pager is attached.
        // The adapter later dismisses the animation through this field.
        loadingProgressViewAnimation = new LoadingProgressViewAnimation(ArticlePhotoPagerActivity.this);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                loadingProgressViewAnimation.show(ArticlePhotoPagerActivity.this);
            }
        });
        picture_iv_back = (ImageView) findViewById(R.id.picture_iv_back);     //退出按钮
        picture_iv_index = (TextView) findViewById(R.id.picture_iv_index);     //图片详情描述的文字和页码控件
        share_photo_article = (ImageView) findViewById(R.id.share_photo_article); //分享按钮
        article_details_reply_user_img_pt = (TextView) findViewById(R.id.article_details_reply_user_img_pt);  //图片
        article_collection = (ImageView) findViewById(R.id.article_collection);  //收藏
        thumb_up = (ImageView) findViewById(R.id.thumb_up);    //点赞按钮
        // A floating text shown over the tapped button. The like and favorite callbacks both reuse
        // this one instance.
        mGoodView = new GoodView(getApplicationContext());    //点赞上浮出现列表
        article_details_reply_pt = (TextView) findViewById(R.id.article_details_reply_pt);       //点击进入回复页面的按钮

    }

    /**
     * 控件的相关监听
     */
    public void Listener() {
        //点击图片返回详情
        try {
            article_details_reply_user_img_pt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the regular detail page for the same thread; this activity is not
                    // finished, so it stays on the back stack.
                    Intent intent = new Intent(getApplicationContext(), ArticlesDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", mTid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        //开始设置点击分享的监听事件
        share_photo_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动分享的方法
                ShareSdkUtils shareSdkUtils = new ShareSdkUtils();
                // Sharetext and ShareUrl come from the detail request, so before it succeeds both
                // are null.
                shareSdkUtils.setSetText(Sharetext);
                shareSdkUtils.setSetTitleUrl(ShareUrl);
                shareSdkUtils.showShare(ArticlePhotoPagerActivity.this);
            }
        });

        //开始设置帖子的收藏

        FavoriteHttp.addFavThread(this, mTid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject topJsonObject = new JSONObject(jsonStr);
                    // optJSONObject returns null for a missing key. A response without Message or
                    // Variables then throws a NullPointerException, which the catch swallows,
                    // leaving the icon unchanged.
                    JSONObject secondLevelData = topJsonObject.optJSONObject("Message");
                    String msg = secondLevelData.getString("messagestr");
                    String messageval = secondLevelData.optString("messageval");
                    JSONObject thirdLevelData = topJsonObject.optJSONObject("Variables");
                    String favid = thirdLevelData.getString("favid");
                    // The state is found by trying to add. favorite_repeat means the thread
                    // already was a favorite, so the icon is highlighted. favorite_do_success
                    // means this call has just added it, so that new favorite is deleted again
                    // using the returned favid, and the icon goes dark.
                    if (messageval.equals("favorite_repeat")) {
                        article_collection.setImageResource(R.drawable.my_keep_highlight);
                    } else if (messageval.equals("favorite_do_success")) {
                        FavoriteHttp.deleteFavForum(ArticlePhotoPagerActivity.this, favid, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String jsonStr) {
                                super.onSuccess(ctx, jsonStr);
                                article_collection.setImageResource(R.drawable.my_keep_bark);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });
        article_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Every tap sends the same add request; the reply decides whether the tap adds the
                // favorite or removes it.
                FavoriteHttp.addFavThread(ArticlePhotoPagerActivity.this, mTid, new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            JSONObject topJsonObject = new JSONObject(jsonStr);
                            JSONObject secondLevelData = topJsonObject.optJSONObject("Message");
                            String msg = secondLevelData.getString("messagestr");
                            String messageval = secondLevelData.optString("messageval");
                            JSONObject thirdLevelData = topJsonObject.optJSONObject("Variables");
                            String favid = thirdLevelData.optString("favid");
                            // A fresh add highlights the icon and shows 收藏成功. favorite_repeat
                            // means the thread was already a favorite, so it is removed with the
                            // returned favid and 取消收藏 is shown.
                            if (messageval.equals("favorite_do_success")) {
                                article_collection.setImageResource(R.drawable.my_keep_highlight);
                                mGoodView.setTextInfo("收藏成功", Color.parseColor("#f66467"), 12);
                                // v is the tapped icon, so the floating text rises over it; it is
                                // final so the nested callbacks can use it.
                                mGoodView.show(v);
                            } else if (messageval.equals("favorite_repeat")) {
                                FavoriteHttp.deleteFavForum(ArticlePhotoPagerActivity.this, favid, new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context ctx, String jsonStr) {
                                        super.onSuccess(ctx, jsonStr);
                                        article_collection.setImageResource(R.drawable.my_keep_bark);
                                        mGoodView.setTextInfo("取消收藏", Color.parseColor("#f66467"), 12);
                                        mGoodView.show(v);
                                    }
                                });
                            } else if (messageval.equals("to_login//1")) {
                                LoginPromptUtil loginPromptUtil = new LoginPromptUtil(ArticlePhotoPagerActivity.this);
                                loginPromptUtil.setmMessage("需要登录才能收藏发表文章，现在去登录吗？");
                                loginPromptUtil.setmTitle("提示");
                                loginPromptUtil.ShowLoginPrompt();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        //开始设置点击进入回复页面的事件
        article_details_reply_pt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user counts as logged in when a uid is stored in the bbwnzw_sp preferences.
                sp = getApplicationContext().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);

                if (sp.getString("uid", null) == null) {
                    LoginPromptUtil loginPromptUtil = new LoginPromptUtil(ArticlePhotoPagerActivity.this);
                    loginPromptUtil.setmMessage("需要登录才能评论，现在去登录吗？");
                    loginPromptUtil.setmTitle("提示");
                    loginPromptUtil.ShowLoginPrompt();
                } else {
                    // ModuleID is still null here if the detail request has not succeeded yet.
                    ThreadHttp.checkPost(ArticlePhotoPagerActivity.this, ModuleID, new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String json) {
                            super.onSuccess(ctx, json);
                            // The raw permission response is also kept in a static field of
                            // Publish3Activity.
                            Publish3Activity.articles = json;
                            CheckPostJson checkPostJson = JsonUtils.parseObject(json, CheckPostJson.class);
                            CheckPostVariables variables = checkPostJson.getVariables();
                            String auth = variables.getAuth();
                            // An empty or missing auth ends the click silently: no page opens and
                            // no message is shown.
                            if (!StringUtils.isEmptyOrNullOrNullStr(auth)) {
                                Allowperm allowperm = variables.getAllowperm();
                                // Only an allowPost value of "1" opens the reply page. This viewer
                                // then finishes, so going back from the reply page does not return
                                // here.
                                if (allowperm.getAllowPost().equals("1")) {
                                    Intent intent = new Intent(getApplicationContext(), Publish2Activity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ModuleID", ModuleID);
                                    bundle.putString("mTid", mTid);    //将帖子的ID传递过去提交发表
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    ArticlePhotoPagerActivity.this.finish();
                                } else {
                                    Toast.makeText(ArticlePhotoPagerActivity.this, "您还没有发帖的权限！", Toast.LENGTH_SHORT).show();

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

    }

    /**
     * 点赞功能实现
     */
    public void ThumbUp() {
        // optString yields "" for a missing recommended key, so only an explicit "1" counts as
        // already liked.
        if (module.optString("recommended").equals("1")) {
            ifrecomemend = true;
        }
        if (ifrecomemend)   //让点赞图片显示是否被点赞
        {
            thumb_up.setImageResource(R.mipmap.thumb_up_highlight);
        } else
            thumb_up.setImageResource(R.mipmap.thumb_up);
        // A one-element array lets the click callbacks change the flag, which a captured local
        // could not. From here on it, not the field, holds the like state for later taps.
        final Boolean[] finalIfrecomemend = {ifrecomemend};
        thumb_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap first asks for the profile. A profile response that carries a Message
                // is taken as not logged in.
                ClanHttp.getProfile(ArticlePhotoPagerActivity.this, new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String t) {
                        ProfileJson profileJson = JsonUtils.parseObject(t, ProfileJson.class);
                        //个人信息识别错误的解析
                        if (profileJson.getMessage() != null) {
                            LoginPromptUtil loginPromptUtil = new LoginPromptUtil(ArticlePhotoPagerActivity.this);
                            loginPromptUtil.setmMessage("需要登录才能点赞，现在去登录吗？");
                            loginPromptUtil.setmTitle("提示");
                            loginPromptUtil.ShowLoginPrompt();
                        } else {
                            if (finalIfrecomemend[0]) {     //已点赞过
                                // When already liked, praiseThread is sent again and the icon is
                                // left as it is; only a failure shows anything, as a toast.
                                ThreadHttp.praiseThread(ArticlePhotoPagerActivity.this, mTid, new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context ctx, String s) {
                                        super.onSuccess(ctx, s);
                                        try {
                                            JSONObject Json = new JSONObject(s);
                                            JSONObject Message = Json.getJSONObject("Message");
                                            String messagestr = Message.getString("messagestr");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailed(Context cxt, int errorCode, String msg) {
                                        super.onFailed(cxt, errorCode, msg);
                                        Toast.makeText(ArticlePhotoPagerActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // The flag is set before the request returns, so a second tap
                                // while it is in flight takes the already-liked branch.
                                finalIfrecomemend[0] = true;
                                ThreadHttp.praiseThread(ArticlePhotoPagerActivity.this, mTid, new JSONCallback() {
                                    @Override
                                    public void onSuccess(Context ctx, String s) {
                                        super.onSuccess(ctx, s);
                                        String messagestr = "";
                                        SharedPreferences sp = getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
                                        String myid = sp.getString("uid", null);
                                        String authorid = "";
                                        try {
                                            JSONObject Json = new JSONObject(s);
                                            JSONObject Message = Json.getJSONObject("Message");
                                            messagestr = Message.getString("messagestr");
                                            authorid = module.getString("authorid");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // A user liking their own post gets the server's message
                                        // as a toast instead of the +1. myid comes from the stored
                                        // uid, and authorid from the first post.
                                        if (myid.equals(authorid)) {
                                            Toast.makeText(ArticlePhotoPagerActivity.this, messagestr, Toast.LENGTH_SHORT).show();
                                        } else {
                                            thumb_up.setImageResource(R.mipmap.thumb_up_highlight);
                                            mGoodView.setText("+1");
                                            mGoodView.show(v);
                                        }
                                    }

                                    @Override
                                    public void onFailed(Context cxt, int errorCode, String msg) {
                                        super.onFailed(cxt, errorCode, msg);
                                        Toast.makeText(ArticlePhotoPagerActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                    }
                });
            }
        });
    }


    /**
     * Keeps the page label in step with the pager as pages are selected.
     */
    private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            String contents = "";
            // descs holds only the subject at index 0. So on page 3 of 5 the label reads "3/5 "
            // with an empty caption, while page 1 reads "1/5 " followed by the subject.
            if (descs.size() > position) {
                contents = descs.get(position);
            }
            // 默认从第一张开始，所以position从0开始
            picture_iv_index.setText((position + 1) + "/" + imageUrls.length + " " + contents);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Builds one PhotoView page per image URL. Pages are inflated on demand and removed in
     * destroyItem, so only the pages the pager keeps alive exist at a time.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with a null parent because the view is added to the container by hand
            // below.
            View view = getLayoutInflater().inflate(R.layout.item_news_picture, null);
            final PhotoView picture_iv_item = (PhotoView) view.findViewById(R.id.picture_iv_item);

            // The options are rebuilt for each page: a stub while loading, an error image on
            // failure, caching in memory and on disk, and RGB_565 decoding, which uses half the
            // bitmap memory of ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

            // 下载图片
            ImageLoader.getInstance().loadImage(imageUrls[position], options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // loadImage is not given a target view, so the bitmap is set on the PhotoView
                    // here.
                    picture_iv_item.setImageBitmap(loadedImage);
                    // Each page that finishes loading calls dismiss, not only the first one.
                    loadingProgressViewAnimation.dismiss();  //图片布局加载出来后消失等待效果
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }


}
