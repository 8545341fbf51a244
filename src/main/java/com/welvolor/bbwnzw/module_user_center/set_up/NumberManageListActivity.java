/*
 * Lists the stored user accounts and lets the title's forward button switch between view and edit
 * mode, kept as the string flag NumberManage_edit in the bbwnzw_sp preferences. Every change of
 * mode, every pause and every USER_GL local broadcast reloads the list from UserUtil through a new
 * adapter. The receiver is registered in onCreate and removed in onDestroy. Logging out goes
 * through MobileLoginHttp: on a zero retcode it clears the stored uid and uName, announces
 * USER_LOGIN_OUT locally and closes the screen.
 */
package com.welvolor.bbwnzw.module_user_center.set_up;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.login.LoginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns.UserListAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.UserBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class NumberManageListActivity extends TitleActivity {
    private ListView mListView;

    private UserListAdapter mListAdapter;
     /**
      * Holds the edit-mode flag and the uid and uName keys that isLogin reads and logout clears.
      */
     private SharedPreferences sp;
    private BroadcastReceiver mReceiver;
    private IntentFilter intentFilter;
    private LocalBroadcastManager broadcastManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_site_number_manage);

        // Resetting the flag to "0" on each creation opens the screen in view mode. It also means
        // the read in onForward always finds the key present. commit writes the value before the
        // code continues.
        sp =getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("NumberManage_edit","0");
        e.commit();

        setTitle("帐号管理");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_edit, true);
        mListView = (ListView)findViewById(R.id.lv_main);
        sp =getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
        // The first load runs before the receiver exists. Later loads come from the broadcast, the
        // forward button and onPause.
        onInit();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.USER_GL");
        // Any local broadcast with the USER_GL action rebuilds the list, so other code can refresh
        // it without a reference to this activity.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onInit();
            }
        };
        broadcastManager.registerReceiver(mReceiver, intentFilter);

    }
    /**
     * Reads the stored accounts afresh and installs a new adapter on each call, so the list
     * matches the store at the moment of the call.
     */
    public void onInit(){
        ArrayList<UserBean> userBeen = UserUtil.queryUser(this);
        mListAdapter = new UserListAdapter( this, userBeen);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();


    }
    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);

    // Toggles the flag: "0" becomes "1" and the button shows text_ok; "1" becomes "0" and it shows
    // text_edit.
    if (sp.getString("NumberManage_edit",null).equals("0")){
        SharedPreferences.Editor e = sp.edit();
        e.putString("NumberManage_edit","1");
        e.commit();
        showForwardView(R.string.text_ok, true);
    }else {
        SharedPreferences.Editor e = sp.edit();
        e.putString("NumberManage_edit","0");
        e.commit();
        showForwardView(R.string.text_edit, true);
    }
        // The list is rebuilt after the flag changes, so its rows are recreated under the new
        // mode.
        onInit();
    }




    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor e = sp.edit();
        e.putString("NumberManage_edit","0");
        e.commit();
        showForwardView(R.string.text_edit, true);
        onInit();
    }

    /**
     * Opens the login screen to add another account; no result is awaited.
     */
    public void onNew(View view){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
    public void onLogOut(View view){
        // Logs out with two empty arguments. On success the stored uid is checked first, and when
        // it is missing isLogin itself starts the login screen.
        MobileLoginHttp.logout(this, "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if (!isLogin()) {
                    Toast.makeText(NumberManageListActivity.this, "未登陆", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject FirstLevelData = new JSONObject(jsonStr);
                        String retcode = FirstLevelData.optString("retcode");
                        // A retcode of "0" clears uid and uName, so isLogin returns false
                        // afterwards. The screen then broadcasts USER_LOGIN_OUT and closes. Any
                        // other code shows the server's retmsg.
                        if (retcode.equals("0")) {
                            final SharedPreferences.Editor e = sp.edit();
                            e.putString("uid",null);
                            e.putString("uName",null);
                            e.commit();
                            Intent loginout = new Intent("android.intent.action.USER_LOGIN_OUT");
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(loginout);
                            Toast.makeText(NumberManageListActivity.this, "账号退出成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            String retmsg = FirstLevelData.optString("retmsg");
                            dialog(retmsg);
                        }
                    } catch (Exception e) {
                        dialog("数据解析异常,请稍后再试");
                    }
                }
            }
            // Failures are left to the base callback; this screen shows nothing of its own.
            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });
    }


    /**
     * Shows a message with one confirm button. Its listener is empty because pressing the button
     * already dismisses the dialog.
     */
    private void dialog(String s) {
        DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton("好的",dialogOnclicListener);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        broadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Returns whether a uid is stored. When none is, it also shows a login prompt and starts the
     * login screen, so calling it has side effects.
     */
    public boolean isLogin() {
        boolean login = false;
        String uid = sp.getString("uid", null);

        if (uid == null) {
            new LoginPromptUtil(this);
            LoginPromptUtil.setmMessage("必须登录才能发帖, 现在去登录?");
            LoginPromptUtil.setmTitle("提示");
            LoginPromptUtil.ShowLoginPrompt();

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            login = true;
        }
        return login;
    }
}
