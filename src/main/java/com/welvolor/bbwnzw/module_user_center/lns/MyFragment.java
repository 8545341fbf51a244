/*
 * Drives the "我的" tab. showUser switches the header between the logged-in user's name and avatar
 * and a guest state, and it reruns on every local USER_LOGIN or USER_LOGIN_OUT broadcast. One
 * click handler routes each tile: a few screens open for anyone, the rest need a login, and a
 * guest gets a login prompt. The user's lists are child fragments swapped into one container. The
 * static lists and adapters are set by keepFragment, so that its row deletes can go through bkDel
 * and wzDel.
 */
package com.welvolor.bbwnzw.module_user_center.lns;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;
import com.welvolor.bbwnzw.module_user_center.friends.ContactActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.AboutActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.AconutSecurActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.CommonSiteActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.DraftActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.FriendSiteActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.GroupSiteActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.NoticeSiteActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.NumberManageListActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.PrivacySiteActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.RewardActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.ServiceActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.ShareActivity;
import com.welvolor.bbwnzw.module_user_center.set_up.SiteTextActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.UserBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;
import com.welvolor.bbwnzw.util.other.LoadImagesTask;

import java.util.List;

/**
 * 我的: the fourth tab. Shows whether and who is logged in (name and avatar; a guest taps the head
 * to log in), leads to every user-centre screen, and shows the user's lists (replies, threads,
 * favourites, credits) below. It follows the local USER_LOGIN and USER_LOGIN_OUT broadcasts.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * The favourite forums (bk) and threads (wz) on show with their adapters: the favourites list
     * puts them here, so that its rows' delete can drop them (bkDel, wzDel).
     */
    public static List bkList, wzList;
    /**
     * The adapters are refreshed right after each removal so the favourites lists redraw without
     * the deleted row.
     */
    public static BaseAdapter bkAdapter, wzAdapter;

    /**
     * SETTINGS and SETTINGS_PAGES are parallel: the dialog index picks the page. For example, "草稿"
     * at index 7 opens DraftActivity. Entries must be added to both arrays in the same order.
     */
    private static final String[] SETTINGS = {"帐号设置", "帐号管理", "通知管理", "隐私设置", "好友设置",
            "群设置", "字体设置", "草稿", "意见反馈", "打赏"};
    private static final Class<?>[] SETTINGS_PAGES = {CommonSiteActivity.class, NumberManageListActivity.class,
            NoticeSiteActivity.class, PrivacySiteActivity.class, FriendSiteActivity.class, GroupSiteActivity.class,
            SiteTextActivity.class, DraftActivity.class, ServiceActivity.class, RewardActivity.class};

    private SharedPreferences sp;
    private TextView nameTv, hintTv;
    private ImageView avatarImg;
    private RadioGroup tabs;
    private BroadcastReceiver mReceiver;

    /**
     * keepFragment must have set bkList and bkAdapter first; otherwise they are null. position
     * must be a valid index in bkList.
     */
    public static void bkDel(int position) {
        bkList.remove(position);
        bkAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as bkDel, for the threads that keepFragment handed over.
     */
    public static void wzDel(int position) {
        wzList.remove(position);
        wzAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        sp = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        nameTv = (TextView) view.findViewById(R.id.my_name);
        hintTv = (TextView) view.findViewById(R.id.my_hint);
        avatarImg = (ImageView) view.findViewById(R.id.my_avatar);
        tabs = (RadioGroup) view.findViewById(R.id.my_tabs);
        // Every tile shares this fragment's onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.my_head, R.id.my_security, R.id.my_accounts, R.id.my_chats,
                R.id.my_share, R.id.my_about, R.id.my_settings, R.id.my_replies, R.id.my_threads,
                R.id.my_keep, R.id.my_credits}) {
            view.findViewById(id).setOnClickListener(this);
        }
        showUser();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
        // receiver.
        IntentFilter filter = new IntentFilter("android.intent.action.USER_LOGIN");
        filter.addAction("android.intent.action.USER_LOGIN_OUT");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showUser();
            }
        };
        // The receiver is registered here with each new view and removed in onDestroyView, so the
        // two calls stay paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /** Name and avatar of the logged-in user (the avatar stored with the account), or the guest's head; a guest sees no list. */
    private void showUser() {
        // The default head is set first, so a previous user's avatar doesn't stay while the new
        // one loads or after logout.
        avatarImg.setImageResource(R.drawable.my_avatar_default);
        if (!AllenCustomTools.checkUserLogin(getActivity())) {
            nameTv.setText(R.string.my_guest);
            hintTv.setText(R.string.my_tap_login);
            // A guest loses the tab selection and any shown list. The removal allows state loss
            // because a logout broadcast may arrive after the state has been saved.
            tabs.clearCheck();
            Fragment list = getChildFragmentManager().findFragmentById(R.id.my_list);
            if (list != null) {
                getChildFragmentManager().beginTransaction().remove(list).commitAllowingStateLoss();
            }
            return;
        }
        String name = sp.getString("uName", "");
        nameTv.setText(name);
        hintTv.setText("");
        // The avatar comes from the stored account whose name equals "uName". Every match starts a
        // load, and with no match the default head stays.
        for (UserBean user : UserUtil.queryUser(getActivity())) {
            if (name.equals(user.getUserName())) {
                new LoadImagesTask(avatarImg).execute(user.getUserIcon());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The login state is read once per tap and used for both the head tile and the gate
        // further down.
        boolean login = AllenCustomTools.checkUserLogin(getActivity());
        if (id == R.id.my_head) {
            // A logged-in user tapping the head gets nothing; only a guest is sent to log in.
            if (!login) {
                open(LoginActivity.class);
            }
        } else if (id == R.id.my_accounts) {
            open(NumberManageListActivity.class);
        } else if (id == R.id.my_share) {
            open(ShareActivity.class);
        } else if (id == R.id.my_about) {
            open(AboutActivity.class);
        } else if (id == R.id.my_settings) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.my_settings)
                    .setItems(SETTINGS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            open(SETTINGS_PAGES[which]);
                        }
                    }).show();
        } else if (!login) {
            tabs.clearCheck();
            // LoginPromptUtil is configured through static setters after it is built, so the title
            // and message must be set before ShowLoginPrompt.
            new LoginPromptUtil(getActivity());
            LoginPromptUtil.setmTitle("提示");
            LoginPromptUtil.setmMessage("必须登录才能查看, 现在去登录?");
            LoginPromptUtil.ShowLoginPrompt();
        } else if (id == R.id.my_security) {
            open(AconutSecurActivity.class);
        } else if (id == R.id.my_chats) {
            open(ContactActivity.class);
        } else if (id == R.id.my_replies) {
            showList(new backpostFragment());
        } else if (id == R.id.my_threads) {
            showList(new mainpostFragment());
        } else if (id == R.id.my_keep) {
            showList(new keepFragment());
        } else if (id == R.id.my_credits) {
            showList(new starFragment());
        }
    }

    private void open(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    /** Shows one of the user's lists below the tabs. */
    private void showList(Fragment fragment) {
        // Replacing the fragment keeps only one list in the container at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.my_list, fragment).commit();
    }
}
