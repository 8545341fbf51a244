/*
 * Binds the thread screen's controls, builds the presenter from the list, title and badge views
 * and the intent's extras, and starts the first load. Taps go through onClick: back always works,
 * everything else is blocked while the click gate is closed, and menus, sharing and forum
 * navigation are routed before the login check, so among the buttons only favourite, thumb,
 * add-picture and send need an account. Picked pictures are copied into the cache and collected
 * until the next send. The public methods update icons, labels and the click gate, or start other
 * screens, from the values passed in. A login broadcast reloads the list, and onDestroy tells the
 * header to release its web view.
 */
package com.welvolor.bbwnzw.module_ariticledetails.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.adpter.ArticleDetialListItemAdapter;
import com.welvolor.bbwnzw.module_ariticledetails.presenter.ArticlePresenterComPL;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ArticleModule;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesDetailsReward;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ReportActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.ShareSdkUtils;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;
import com.welvolor.bbwnzw.util.lj.ShareSdkWechatFavUitls;
import com.welvolor.bbwnzw.util.lj.ShareSdkWechatMoUitls;
import com.welvolor.bbwnzw.util.lj.ShareSdkWechatUitls;
import com.welvolor.bbwnzw.util.lj.ShareSdkqqUitls;
import com.welvolor.bbwnzw.util.lj.ShareSdkqqZooUitls;
import com.welvolor.bbwnzw.util.lj.ShareSdksinaweiboUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The thread details screen, opened with the extras tid (required), replies and forum_name. The
 * list and its data come from ArticlePresenterComPL; this screen gives it its views and the bottom
 * bar: comment box with pictures, favourite, recommend, share, and the menu with the author-only
 * filter, the order, the body font size, report and the thread's forum.
 */
public class ArticlesDetailsActivity extends Activity implements View.OnClickListener,
        ArticleDetialListItemAdapter.OnRecyclerViewItemClickListener {
    /**
     * Request code matched in onActivityResult, so only the picker's result is handled there.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * FONT_NAMES and FONT_VALUES are parallel: the tapped index picks the stored value, e.g. index
     * 2 shows 正常 and stores nomal. Keep both arrays the same length and order.
     */
    private static final String[] FONT_NAMES = {"最小", "较小", "正常", "较大", "最大"};
    private static final String[] FONT_VALUES = {"smallest", "smaller", "nomal", "larger", "largest"};

    private ArticlePresenterComPL presenter;
    private View loadingView;
    private TextView forumLabel;
    private EditText commentInput;
    private TextView imagesLabel;
    private ImageView favouriteIcon;
    private ImageView thumbIcon;
    /**
     * Gate for every button except back; it starts open and only disableClick and enableClick
     * change it.
     */
    private boolean clickable = true;
    /**
     * Pictures for the next comment, in the order they were picked. Send hands the presenter a
     * copy and then clears this list, so clearing does not empty the presenter's list.
     */
    private final List<File> images = new ArrayList<>();
    /** A login made from this screen's prompt reloads it, so the header binds for that user. */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing the current filter value back keeps the author-only choice as it was.
            presenter.onlySeeAuthor(presenter.onlySeeAuthor);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_details);
        loadingView = findViewById(R.id.details_loading);
        forumLabel = (TextView) findViewById(R.id.details_forum);
        commentInput = (EditText) findViewById(R.id.details_comment_input);
        imagesLabel = (TextView) findViewById(R.id.details_images);
        favouriteIcon = (ImageView) findViewById(R.id.details_favourite);
        thumbIcon = (ImageView) findViewById(R.id.details_thumb);
        for (int id : new int[]{R.id.details_back, R.id.details_more, R.id.details_forum, R.id.details_add_image,
                R.id.details_send, R.id.details_favourite, R.id.details_thumb, R.id.details_share}) {
            findViewById(id).setOnClickListener(this);
        }
        Intent intent = getIntent();
        // The presenter needs these views before the load below starts, so it is built first.
        presenter = new ArticlePresenterComPL(this, this, (XRecyclerView) findViewById(R.id.details_list), intent,
                (TextView) findViewById(R.id.details_title), (TextView) findViewById(R.id.details_jiaobiao),
                intent.getStringExtra("replies"), intent.getStringExtra("forum_name"));
        presenter.doInitListView("");
        // Registered only after the presenter exists, so onReceive can always reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter("android.intent.action.USER_LOGIN"));
    }

    @Override
    protected void onDestroy() {
        // The header row blanks its WebView on this broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("android.intent.action.closeWebView"));
        // Unregistered before super.onDestroy, so a login broadcast no longer reaches this screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is checked before the click gate, so the user can leave while a load is running.
        if (id == R.id.details_back) {
            finish();
        } else if (!clickable) {
            Toast.makeText(this, "正在加载，请稍候", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.details_more) {
            showMoreMenu();
        } else if (id == R.id.details_forum) {
            presenter.goTotArticleResource();
        } else if (id == R.id.details_share) {
            showShareMenu();
        } else if (!AllenCustomTools.checkUserLogin(this)) {
            thum_up_dialong(id == R.id.details_favourite ? "收藏" : id == R.id.details_thumb ? "点赞" : "评论");
        } else if (id == R.id.details_favourite) {
            // The favourite call uses the tid extra that opened this screen.
            presenter.likeThisArticle(getIntent().getStringExtra("tid"));
        } else if (id == R.id.details_thumb) {
            presenter.thumUpThisArticle();
        } else if (id == R.id.details_add_image) {
            // Opens the system content picker limited to image types; the answer comes back to
            // onActivityResult under PICK_IMAGE.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        } else if (id == R.id.details_send) {
            // Trimming means a comment of only spaces counts as empty and is rejected.
            String text = commentInput.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.commetArticle(text, new ArrayList<>(images), null);
            // The box and the picture list are cleared as soon as the comment is handed over, not
            // when the presenter reports success.
            commentInput.setText("");
            images.clear();
            imagesLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no content address.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The forum layer uploads files, so the picked picture is copied into the cache first.
        File file = new File(getCacheDir(), "comment_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        images.add(file);
        // The label shows the running count, e.g. 已选2张图片 after two successful picks.
        imagesLabel.setText("已选" + images.size() + "张图片");
        imagesLabel.setVisibility(View.VISIBLE);
    }

    private void showMoreMenu() {
        // The labels show the opposite of the current state: with the filter on, the first item
        // reads 查看全部, and with orderType "1" the second reads 正序查看. The switch below relies on
        // this item order.
        String[] items = {presenter.onlySeeAuthor ? "查看全部" : "只看楼主",
                presenter.orderType.equals("1") ? "正序查看" : "倒序查看", "字体大小", "举报", "进入版块"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Toggles the author-only filter.
                        presenter.onlySeeAuthor(!presenter.onlySeeAuthor);
                        break;
                    case 1:
                        presenter.orderType();
                        break;
                    case 2:
                        showFontMenu();
                        break;
                    case 3:
                        presenter.reportArticle();
                        break;
                    // Index 4, 进入版块, lands here.
                    default:
                        presenter.goTotArticleResource();
                        break;
                }
            }
        }).show();
    }

    /**
     * The header row reads the size from bbwnzw_sp/webViewFont when the broadcast arrives.
     */
    private void showFontMenu() {
        new AlertDialog.Builder(this).setTitle("字体大小").setItems(FONT_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // apply updates the in-memory preferences at once, so a reader reacting to the
                // broadcast below already sees the new value.
                getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit().putString("webViewFont", FONT_VALUES[which]).apply();
                LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(new Intent("android.intent.action.changWebViewFont"));
            }
        }).show();
    }

    private void showShareMenu() {
        // The switch below matches these items by position; index 8, 在浏览器中打开, falls to default.
        String[] items = {"一键分享", "QQ好友", "QQ空间", "微信好友", "微信朋友圈", "微信收藏", "新浪微博", "复制链接", "在浏览器中打开"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: presenter.shareArticleBT(); break;
                    case 1: presenter.shareQQ(); break;
                    case 2: presenter.shareQQZon(); break;
                    case 3: presenter.shareWX(); break;
                    case 4: presenter.shareWXPYQ(); break;
                    case 5: presenter.shareWXSC(); break;
                    case 6: presenter.shareWB(); break;
                    case 7: presenter.copyArticleURL(); break;
                    default: presenter.openUrlForBroser(); break;
                }
            }
        }).show();
    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void dissmissLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * While closed, every tap except back only shows the wait toast.
     */
    public void disableClick() {
        clickable = false;
    }

    public void enableClick() {
        clickable = true;
    }

    public void initListView(XRecyclerView recyclerView, ArticleDetialListItemAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void lodMoreListView(XRecyclerView recyclerView) {
        // Stops the load-more footer and tells the user there is nothing further.
        recyclerView.loadMoreComplete();
        Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
    }

    /**
     * "like" when the thread was already recommended, "" when it just was: both light the thumb.
     */
    public void thumUpThisArticle(String state) {
        thumbIcon.setImageResource(R.mipmap.thumb_up_highlight_02);
    }

    public void likeThisArticle(String state) {
        // Only the exact string like highlights the favourite icon; any other value shows the
        // plain one.
        favouriteIcon.setImageResource(state.equals("like") ? R.drawable.my_keep_highlight : R.drawable.my_keep_bark);
    }

    public void setArticleResource(String forumName) {
        forumLabel.setText("来自版块：" + forumName);
        forumLabel.setVisibility(View.VISIBLE);
    }

    public void gotoArticleResource(Bundle bundle) {
        Intent intent = new Intent(this, ArticlesOriginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void reportArticle(Bundle bundle) {
        // The report entry sits in the more menu, which onClick reaches before its login check, so
        // the login check is repeated here.
        if (!AllenCustomTools.checkUserLogin(this)) {
            thum_up_dialong("举报");
            return;
        }
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void copyArticleURL(String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The link goes to the clipboard as a plain-text clip labelled url.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        Toast.makeText(this, "链接已复制", Toast.LENGTH_SHORT).show();
    }

    public void openUrlForBroser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void sharArticle(String title, String url, String imgUrl) {
        ShareSdkUtils share = new ShareSdkUtils();
        share.setSetText(title);
        share.setSetTitleUrl(url);
        share.setImageUrl(imgUrl);
        ShareSdkUtils.showShare(this);
    }

    public void sharArticleQQ(String title, String text, String url, String imgUrl) {
        ShareSdkqqUitls share = new ShareSdkqqUitls();
        // Each platform helper below gets the title as its text, the link as its title URL and the
        // picture, then the body through a static setter before the static showShare call.
        share.setSetText(title);
        share.setSetTitleUrl(url);
        share.setImageUrl(imgUrl);
        ShareSdkqqUitls.setSetContent(text);
        ShareSdkqqUitls.showShare(this);
    }

    public void sharArticleQQZon(String title, String text, String url, String imgUrl) {
        ShareSdkqqZooUitls share = new ShareSdkqqZooUitls();
        share.setSetText(title);
        share.setSetTitleUrl(url);
        share.setImageUrl(imgUrl);
        ShareSdkqqZooUitls.setSetContent(text);
        ShareSdkqqZooUitls.showShare(this);
    }

    public void sharArticleWX(String title, String text, String url, String imgUrl) {
        ShareSdkWechatUitls share = new ShareSdkWechatUitls();
        share.setSetText(title);
        share.setSetTitleUrl(url);
        share.setImageUrl(imgUrl);
        ShareSdkWechatUitls.setSetConten(text);
        ShareSdkWechatUitls.showShare(this);
    }

    public void sharArticleWXPYQ(String title, String text, String url, String imgUrl) {
        ShareSdkWechatMoUitls share = new ShareSdkWechatMoUitls();
        share.setSetText(title);
        share.setSetTitleUrl(url);
        share.setImageUrl(imgUrl);
        ShareSdkWechatMoUitls.setSetConten(text);
        ShareSdkWechatMoUitls.showShare(this);
    }

    public void sharArticleWXSC(String title, String text, String url, String imgUrl) {
        ShareSdkWechatFavUitls share = new ShareSdkWechatFavUitls();
        share.setSetText(title);
        share.setSetTitleUrl(url);
        share.setImageUrl(imgUrl);
        ShareSdkWechatFavUitls.setSetConten(text);
        ShareSdkWechatFavUitls.showShare(this);
    }

    public void sharArticleWB(String title, String text, String url, String imgUrl) {
        ShareSdksinaweiboUitls share = new ShareSdksinaweiboUitls();
        share.setSetText(title);
        share.setSetTitleUrl(url);
        share.setImageUrl(imgUrl);
        ShareSdksinaweiboUitls.setSetConten(text);
        ShareSdksinaweiboUitls.showShare(this);
    }

    /**
     * A guest tapped an action that needs an account; what names it (点赞, 评论, 举报...).
     */
    @Override
    public void thum_up_dialong(String what) {
        // Builds the prompt with this screen, then sets the title and message and shows it. For
        // example, what = 收藏 gives 需要登录才能收藏，现在去登录吗？.
        new LoginPromptUtil(this);
        LoginPromptUtil.setmTitle("提示");
        LoginPromptUtil.setmMessage("需要登录才能" + what + "，现在去登录吗？");
        LoginPromptUtil.ShowLoginPrompt();
    }

    /**
     * The adapter hands over the reply editor, aimed at a floor.
     */
    @Override
    public void replycommnet(Intent intent) {
        startActivity(intent);
    }

    /**
     * Rates the first post with forum credits (extcredits2, 1 to 10) and then shows its ratings;
     * refusal is the server's reason when this user may not rate it (null when allowed).
     */
    public void rateArticle(final ArticleModule post, String refusal, final ImageView rewardIcon) {
        // When the server gives a reason for refusing, the reason is shown and the existing
        // ratings open instead of the rating dialog.
        if (refusal != null) {
            Toast.makeText(this, refusal, Toast.LENGTH_SHORT).show();
            showRatings(post);
            return;
        }
        // Users cannot rate their own post: when the ids match, the ratings list opens instead.
        if (AllenCustomTools.getUserId(this).equals(post.getAuthorID())) {
            Toast.makeText(this, "不能评分自己哦!看看谁评分了", Toast.LENGTH_SHORT).show();
            showRatings(post);
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.article_details_reward);
        final EditText reason = (EditText) dialog.findViewById(R.id.say_why_reward_ET);
        final EditText score = (EditText) dialog.findViewById(R.id.money_num);
        // The score starts at the lowest allowed value.
        score.setText("1");
        View.OnClickListener step = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 0 prefix makes an empty box parse as 0. For example, an empty box plus add
                // gives 1, 10 plus add gives 11, which is clamped to 10, and 1 minus gives 0,
                // which is clamped to 1.
                int value = Integer.parseInt("0" + score.getText().toString().trim());
                value += v.getId() == R.id.money_add ? 1 : -1;
                score.setText(String.valueOf(Math.max(1, Math.min(10, value))));
            }
        };
        dialog.findViewById(R.id.money_add).setOnClickListener(step);
        dialog.findViewById(R.id.money_deduct).setOnClickListener(step);
        dialog.findViewById(R.id.article_details_reward_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button confirm = (Button) dialog.findViewById(R.id.article_details_reward_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to stop a second submit while the request runs; only the failure path
                // turns it back on.
                confirm.setEnabled(false);
                HashMap<String, String> credits = new HashMap<>();
                // Keyed by credit number 2. The value is the box's text as it stands: the step
                // buttons keep it within 1 to 10, but typing into the box can change it.
                credits.put("2", score.getText().toString().trim());
                ThreadHttp.ratePost(ArticlesDetailsActivity.this, post.getTidID(), post.getPid(), reason.getText().toString(), credits, new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            // The server's text is read from Message.messagestr. A parse error is
                            // only logged, and the dialog still closes.
                            Toast.makeText(ArticlesDetailsActivity.this, new JSONObject(jsonStr).getJSONObject("Message").optString("messagestr"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        // On success the reward icon is marked, and the ratings screen opens with
                        // the new rating.
                        rewardIcon.setImageResource(R.drawable.reaward);
                        showRatings(post);
                    }

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        // On failure the dialog stays open and confirm is enabled again, so the
                        // user can retry.
                        confirm.setEnabled(true);
                        Toast.makeText(ArticlesDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.show();
    }

    private void showRatings(ArticleModule post) {
        Intent intent = new Intent(this, ArticlesDetailsReward.class);
        // The ratings screen is identified by the thread's tid and the post's pid.
        intent.putExtra("tid", post.getTidID());
        intent.putExtra("pid", post.getPid());
        startActivity(intent);
    }
}
