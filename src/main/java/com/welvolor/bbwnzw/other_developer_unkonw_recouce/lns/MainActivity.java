/*
 * Hosts the main screen, where a bottom RadioGroup of four tabs drives changeFragment.
 * changeFragment hides every tab fragment already created and then adds or shows the chosen one in
 * R.id.main_content, all in one transaction. Each tab fragment is created on its first selection
 * and kept in a field, so a non-null field means that fragment has been added to the
 * FragmentManager. onCreate tries an automatic login from the user name stored in the "bbwnzw_sp"
 * preferences and the records UserUtil keeps for it, then checks for new messages, and every tab
 * change repeats that check. Back presses lead to a two-press exit timed by exitTime.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.framework.JsonUtils;
import com.milario.base.callback.HttpCallback;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.NewMessageJson;
import com.milario.base.json.friends.FriendsJson;
import com.milario.base.net.FriendHttp;
import com.milario.base.net.LoginHttp;
import com.milario.base.net.MessageHttp;
import com.milario.base.net.MobileLoginHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_home.fragment.recommend.Home_Recommend_Fragment;
import com.welvolor.bbwnzw.module_home.fragment.view_pager.Home_fragment;
import com.welvolor.bbwnzw.module_service.ServiceFragment;
import com.welvolor.bbwnzw.module_shaishai.ShaiShaiMianFragment;
import com.welvolor.bbwnzw.module_user_center.lns.AddFragment;
import com.welvolor.bbwnzw.module_user_center.lns.MyFragment;
import com.welvolor.bbwnzw.module_user_center.message.MyPMFragment;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.DatabaseHelper;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.other.Common;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Home tab button; onCreate checks it before attaching the listener, so that first check
     * raises no callback.
     */
    private RadioButton main_home;
    private RadioGroup group;
    private FragmentManager fm;
    /**
     * Null until the home tab is first shown; hideFragments and changeFragment use null to mean
     * "not yet added".
     */
    private Home_fragment mHomeFragment;
    private MyFragment mMyFragment;
    private ShaiShaiMianFragment shaiShaiMianFragment;
    private ServiceFragment serviceFragment;
    private AddFragment addFragment;
    private MyPMFragment myPMFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long exitTime = 0;
    /**
     * Opened in onCreate before onLogin runs, because onLogin reads the stored user name from it.
     */
    private SharedPreferences sp;
    private static DatabaseHelper sqlHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are added anew below (changeFragment), so the fragments saved before a rotation
        // or a process restore are not restored beside them.
        super.onCreate(null);

        // From Lollipop on, the layout extends under a transparent status bar; setTitleTextColor
        // later adjusts the same decor flags on Marshmallow and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_main);
        // Has to come before onLogin, which calls sp.getString.
        sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
        onLogin();// 自动登录aliim
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        Intent intent = getIntent();
        String indexStr = intent.getStringExtra("index");
        group = (RadioGroup) findViewById(R.id.main_bottom_tabs);
        main_home = (RadioButton) findViewById(R.id.main_home);
        fm = getSupportFragmentManager();
        // The listener is attached only on the next line, so this check fires no onCheckedChanged,
        // and changeFragment(0) below shows the home tab explicitly.
        main_home.setChecked(true);
        group.setOnCheckedChangeListener(this);

        // Adds the home fragment on first launch; the tab fragments are always added anew here,
        // which is why super.onCreate receives null.
        changeFragment(0);
        onCheckNew();
    }

    /**
     * Sets up an image loader builder with lowered thread priority, five loading threads,
     * MD5-hashed cache file names, a bounded disk cache and LIFO task order.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(Thread.NORM_PRIORITY - 2); // 设置线程的优先级
        config.denyCacheImageMultipleSizesInMemory();
        config.threadPoolSize(5); // 线程池内加载的数量
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator()); // 将保存的时候的URI名称用MD5
        // 加密
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb sd卡(本地)缓存的最大值
        // LIFO means the most recently requested images load first, which favors what was just
        // scrolled into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app
    }

    /**
     * 设置状态栏标题颜色
     */
    private void setTitleTextColor() {
        // setSystemUiVisibility replaces all decor flags, so this drops LAYOUT_STABLE from
        // onCreate and adds LIGHT_STATUS_BAR, which draws dark status icons over light content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 切换Fragment
     */
    public void changeFragment(int position) {
        // One transaction hides all existing tabs and then adds or shows exactly one, so at most
        // one tab is visible after the commit.
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                // The first visit creates and adds the fragment; later visits only show the kept
                // instance, so its state survives tab switches.
                if (mHomeFragment == null) {
                    mHomeFragment = new Home_fragment();
                    transaction.add(R.id.main_content, mHomeFragment);
                    setTitleTextColor();
                    // This recommend fragment is built only to read its page count and is not
                    // added to the transaction; the toast appears when the count is above 1.
                    Home_Recommend_Fragment fragment = new Home_Recommend_Fragment(this);
                    if (fragment.getPageConut() > 1) {
                        Toast.makeText(this, "大于一", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    transaction.show(mHomeFragment);
                    setTitleTextColor();
                }
                // Leaving another tab stops its loading animation; the null checks skip tabs never
                // opened and tabs with no animation running.
                if (serviceFragment != null &&
                        serviceFragment.loadingProgressViewAnimation != null) {
                    serviceFragment.disMissDataLoading();
                }
                if (shaiShaiMianFragment != null &&
                        shaiShaiMianFragment.loadingProgressViewAnimation != null) {
                    shaiShaiMianFragment.dismissDataLoading();
                }
                break;
            // Service tab, created with the application context rather than the activity.
            case 1:
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment(getApplicationContext());
                    transaction.add(R.id.main_content, serviceFragment);
                    setTitleTextColor();
                } else {
                    transaction.show(serviceFragment);
                    setTitleTextColor();
                }
                if (mHomeFragment != null) {
                }
                if (shaiShaiMianFragment != null &&
                        shaiShaiMianFragment.loadingProgressViewAnimation != null) {
                    shaiShaiMianFragment.dismissDataLoading();
                }
                break;
            // Tab for the main_message button, backed by ShaiShaiMianFragment.
            case 2:
                if (shaiShaiMianFragment == null) {
                    shaiShaiMianFragment = new ShaiShaiMianFragment();
                    transaction.add(R.id.main_content, shaiShaiMianFragment);
                    setTitleTextColor();
                } else {
                    transaction.show(shaiShaiMianFragment);
                    setTitleTextColor();
                }
                if (mHomeFragment != null) {
                }
                if (serviceFragment != null &&
                        serviceFragment.loadingProgressViewAnimation != null) {
                    serviceFragment.disMissDataLoading();
                }
                break;
            // The "my" tab does not call setTitleTextColor itself, but hideFragments has already
            // applied it.
            case 3:
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    transaction.add(R.id.main_content, mMyFragment);
                } else {
                    transaction.show(mMyFragment);
                }
                if (mHomeFragment != null) {
                }
                if (serviceFragment != null &&
                        serviceFragment.loadingProgressViewAnimation != null) {
                    serviceFragment.disMissDataLoading();
                }
                if (shaiShaiMianFragment != null &&
                        shaiShaiMianFragment.loadingProgressViewAnimation != null) {
                    shaiShaiMianFragment.dismissDataLoading();
                }
                break;
        }
        // If position is outside 0–3, no case matches, so the transaction only hides every tab and
        // the content area is left empty.
        transaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {

        // Only fragments already created are hidden; a null field means that tab was never added.
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
        if (shaiShaiMianFragment != null) {
            transaction.hide(shaiShaiMianFragment);
        }
        if (mMyFragment != null) {
            transaction.hide(mMyFragment);
        }
        setTitleTextColor();
    }

    //底部按钮
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The message check runs on every tab change, before the new tab is shown.
        onCheckNew();
        // Buttons map to positions: main_home 0, main_service 1, main_message 2, main_my 3; any
        // other id changes nothing.
        switch (checkedId) {
            case R.id.main_home:
                changeFragment(0);
                break;
            case R.id.main_service:
                changeFragment(1);
                break;
            case R.id.main_message:
                changeFragment(2);
                break;
            case R.id.main_my:
                changeFragment(3);
                break;
        }

    }

    /**
     * 自动登陆
     */
    public void onLogin() {
        // Null when no user has been stored; in that case, and when UserUtil has no login type for
        // the name, the method does nothing.
        String name = sp.getString("uName", null);
        if (name == null || UserUtil.queryLogin(name, this) == null) {

        } else {
            // loginType is non-null here because the check above returned early on null, so
            // switching on the string cannot fail on it.
            String loginType = UserUtil.queryLogin(name, this);
            String token = UserUtil.queryToken(name, this);
            String note = UserUtil.queryNote(name, this);
            String expiresin = UserUtil.queryExpiresin(name, this);
            // Four login types are recognized: QQ, SinaWeibo and Wechat re-check with the server
            // or accept directly, and nzw logs in again with the stored password. Any other value
            // shows the failure toast.
            switch (loginType) {
                case "QQ":
                    // QQ succeeds when Variables.messageval equals "login_succeed". A reply
                    // without Variables makes optJSONObject return null, so the dereference throws
                    // and the catch shows the failure toast.
                    LoginHttp.qqLoginCheck(MainActivity.this, token, note, new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String response) {
                            super.onSuccess(ctx, response);
                            try {
                                JSONObject firstLevelData = new JSONObject(response);
                                JSONObject secondLevelData = firstLevelData.optJSONObject(
                                        "Variables");
                                if (secondLevelData.optString(
                                        "messageval").equals(
                                        "login_succeed")) {
                                    String userid = secondLevelData.optString(
                                            "member_uid");
                                    // The IM login callbacks are empty, so the success toast below
                                    // appears whatever the IM login outcome.
                                    Common.aliim_login(userid, new IWxCallback() {
                                        @Override
                                        public void onSuccess(Object... result) {
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                        }

                                        @Override
                                        public void onError(int errCode, String description) {
                                        }
                                    });
                                    Toast.makeText(MainActivity.this, "自动登录成功",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                            super.onFailed(cxt, errorCode, errorMsg);
                            Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                // No server check happens for this type; the success toast is shown at once.
                case "SinaWeibo":
                    Toast.makeText(this, "自动登录成功",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "Wechat":
                    // WeChat also sends the stored expiry value, and unlike QQ it reads the result
                    // from the top-level Message object and the uid from Variables.
                    LoginHttp.wxLoginCheck(this, token, note, expiresin,
                            new JSONCallback() {
                                @Override
                                public void onSuccess(Context ctx, String response) {
                                    super.onSuccess(ctx, response);
                                    try {
                                        JSONObject firstLevelData = new JSONObject(response);
                                        JSONObject secondLevelData = firstLevelData.optJSONObject(
                                                "Variables");
                                        // For example,
                                        // {"Message":{"messageval":"login_succeed"},"Variables":{"member_uid":"5"}}
                                        // leads to an IM login as "5".
                                        if (firstLevelData
                                                .optJSONObject("Message")
                                                .optString("messageval")
                                                .equals("login_succeed")) {
                                            String userid = secondLevelData.optString(
                                                    "member_uid");
                                            Common.aliim_login(userid, new IWxCallback() {
                                                @Override
                                                public void onSuccess(Object... result) {
                                                }

                                                @Override
                                                public void onProgress(int progress) {
                                                }

                                                @Override
                                                public void onError(int errCode, String description) {
                                                }
                                            });
                                            Toast.makeText(MainActivity.this, "自动登录成功",
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        // Also a reply without Message or Variables.
                                        e.printStackTrace();
                                        Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                    super.onFailed(cxt, errorCode, errorMsg);
                                    Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                case "nzw":
                    // The stored password is sent again with the user name for a fresh account
                    // login.
                    final String pws = UserUtil.queryPws(name, this);
                    MobileLoginHttp.login(this, name, pws, new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String response) {
                            super.onSuccess(ctx, response);
                            try {
                                JSONObject firstLevelData = new JSONObject(response);
                                // optString returns "" for a missing retcode, so only an explicit
                                // "0" counts as success; unlike the other branches, no success
                                // toast is shown.
                                if (firstLevelData
                                        .optString("retcode")
                                        .equals("0")) {
                                    String userid = firstLevelData.optString("uid");
                                    Common.aliim_login(userid, new IWxCallback() {
                                        @Override
                                        public void onSuccess(Object... result) {
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                        }

                                        @Override
                                        public void onError(int errCode, String description) {
                                        }
                                    });
                                } else {
                                    Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Parse failures here only toast, without printing the stack
                                // trace.
                                Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                            super.onFailed(cxt, errorCode, errorMsg);
                            Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                default:
                    // Reached for any stored login type other than the four handled above.
                    Toast.makeText(this, "自动登录失败,请检查登陆状态",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        // Example: exitTime 0 and a press at 10,000 ms gives 10,000 > 2000, so the hint shows and
        // exitTime becomes 10,000. A press at 11,500 (1,500 apart) exits, while one at 12,500
        // (2,500 apart) shows the hint again. A gap of exactly 2000 exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Ends the whole process rather than finishing the activity, so no further lifecycle
            // callbacks of this activity run.
            System.exit(0);
        }
    }

    public void onCheckNew() {
        // Asks the server for the new-message state and parses the reply into NewMessageJson;
        // failures are passed to the base callback only.
        MessageHttp.checkNewMessage(this, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                NewMessageJson json = JsonUtils.parseObject(jsonStr, NewMessageJson.class);
                try {
                    // For example, newpm "3" gives 3. A null parse result, or a newpm that is
                    // empty or not numeric, throws and is swallowed by the empty catch.
                    int pmNumber = Integer.valueOf(json.getNewpm());
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });
    }

    public void onGetFriendOrCount() {
        // Requests the friend count with the argument "1"; the nested checks tolerate a reply that
        // does not parse, lacks Variables, or has no count.
        FriendHttp.getFriendOrCount(this, "1", new HttpCallback<String>() {
            @Override
            public void onSuccess(Context ctx, String s) {
                super.onSuccess(ctx, s);
                FriendsJson json = JsonUtils.parseObject(s, FriendsJson.class);
                if (json != null) {
                    if (json.getVariables() != null) {
                        if (!StringUtils.isEmptyOrNullOrNullStr(
                                json.getVariables().getCount())) {

                        }
                    }

                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);

            }
        });
    }

    /**
     * Shows a titled alert with the given text and one positive button whose listener does
     * nothing, so a tap only closes the dialog.
     */
    private void dialog(String content) {
        DialogInterface.OnClickListener dialogOnclicListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }
}
