/*
 * Shows the stored accounts in a list and lets the user switch to one or delete one. getView binds
 * each UserBean to a recycled row, picks the row's icon from the "bbwnzw_sp" preferences and
 * attaches three listeners. A tap logs out, then logs back in with credentials that UserUtil looks
 * up by the row's name; a long press or a tap on the icon asks whether to delete that account.
 * Requests show progress through loading and report problems through dialog. A successful switch
 * writes uid and uName to the preferences before sending local broadcasts. The sp field is set
 * only when getView inflates a new row, and dialogDel, onLogOut and the click callbacks all read
 * that field.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lns;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.LoginHttp;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.UserBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.other.Common;
import com.welvolor.bbwnzw.util.other.LoadImagesTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows come from the caller's list, which is held by reference, so changes to it appear only after
 * the caller notifies the adapter through BaseAdapter's notifyDataSetChanged.
 */
public class UserListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list whose items getView casts to UserBean; an element of any other type throws
     * ClassCastException when its row is bound.
     */
    private List mDataList;
    /**
     * Preferences handle shared by getView, the click callbacks, dialogDel and onLogOut; it stays
     * null until getView inflates its first row.
     */
    private SharedPreferences sp;
    public static String uid = null;
    /**
     * Holds the progress dialog from the most recent loading call; each call replaces it, so the
     * callbacks dismiss whichever dialog was opened last.
     */
    private ProgressDialog pd;
    /**
     * Used for inflation, preferences, toasts, broadcasts and AlertDialog.Builder; the dialogs
     * need a context that can show windows, such as an activity.
     */
    private Context context;

    /**
     * Only the inflater is prepared here; rows are inflated later, in getView.
     */
    public UserListAdapter(Context context, List dataList) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        mDataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count is the list's current size, so getView receives positions from 0 to size
        // minus one.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an account: after the first
        // of three accounts is removed, the former second account has id 0.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //选择循环获取控件，复制数据,为adapter更换视图做准备
        ViewHolder holder = null;
        // Only a new row is inflated and has its children looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // The preferences are fetched again on each inflation, always from the same private
            // "bbwnzw_sp" file, so sp points to the same data every time.
            sp = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
            convertView = mLayoutInflater.inflate(R.layout.list_item_site_number_manage, null);
            holder.name = (TextView) convertView.findViewById(R.id.user_numeber_tv);
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.user_numeber_head_img);
            holder.imageView = (ImageView) convertView.findViewById(R.id.user_numeber_img);
            convertView.setTag(holder);
        } else {
            // The tag always holds a ViewHolder, because only the branch above creates rows and it
            // sets the tag on each of them.
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips the binding below, so a recycled view keeps the name, avatar and icon
        // it showed before.
        final UserBean userBean = (UserBean) mDataList.get(position);
        if (userBean != null) {
            holder.name.setText(userBean.getUserName());
            Log.i("UserListAdapter", "getView: " + userBean.getUserIcon());
            // A new LoadImagesTask is created and run on every bind, including a rebind of a
            // recycled row, and it receives this row's avatar view and the bean's icon value.
            new LoadImagesTask(holder.headImg).execute(userBean.getUserIcon());
            Log.i("UserListAdapter", "userBean.getUserName(): " + userBean.getUserName());
            Log.i("UserListAdapter", "sp.getString"+"\"uName\": " + sp.getString("uName", null));
            // The stored value "1" puts the list in edit mode: every row shows the remove icon.
            // Otherwise only the row whose name matches the stored uName gets the check mark; the
            // other rows get no icon (rows are recycled).
            if (sp.getString("NumberManage_edit", null).equals("1")) {
                holder.imageView.setImageResource(R.drawable.remove_plate);
            } else {
                if (userBean.getUserName().equals(sp.getString("uName", null))) {
                    holder.imageView.setImageResource(R.drawable.aliwx_common_checkbox_pressed_new);
                } else {
                    holder.imageView.setImageDrawable(null);
                }
            }
        }
        // holder is assigned in two branches, so it is not effectively final; the listeners below
        // capture this final copy, and each reads the row it was bound with.
        final ViewHolder finalHolder = holder;
        // The listener is set on every bind, not only at inflation, because the closure captures
        // this position's userBean; set only once, a recycled row would switch to the account it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress dialog opens before logout. It is dismissed first thing in each
                // login branch's onSuccess, before the reply is parsed, so it closes on both
                // success and failure replies; every failed request or reply closes it too.
                loading("正在切换账号..");
                // Logout runs first, with empty arguments, and the login starts only inside its
                // success callback, so the two requests never overlap.
                MobileLoginHttp.logout(context, "", "", new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String retcode = jsonObject.optString("retcode");
                            // optString gives "" for a missing key, so a reply without retcode is
                            // treated as failure, and its retmsg is shown.
                            if (retcode.equals("0")) {
                                // On the Android editor, putString with a null value removes the
                                // key, so afterwards getString("uName", null) returns null and no
                                // row shows the check mark.
                                SharedPreferences.Editor e = sp.edit();
                                e.putString("uid", null);
                                e.putString("uName", null);
                                // commit writes synchronously, before the broadcast below, so
                                // anything that reacts to the broadcast and reads the preferences
                                // sees the signed-out state.
                                e.commit();
                                // The USER_LOGIN_OUT broadcast goes out before the new login
                                // starts, so receivers see the signed-out state even if the login
                                // then fails.
                                Intent loginout = new Intent("android.intent.action.USER_LOGIN_OUT");
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(loginout);
                                // The row's name is set again and read back, so the UserUtil
                                // lookups below use exactly the name the row shows, which is the
                                // bean's name.
                                finalHolder.name.setText(userBean.getUserName());
                                String userName = finalHolder.name.getText().toString();
                                // loginType chooses the login path: "nzw" uses the stored password, and
                                // the other cases re-check the stored token. A value matching no
                                // case starts no login. A null loginType makes the string switch throw,
                                // and the outer catch reports it.
                                String loginType = UserUtil.queryLogin(userName, context);
                                // token, note and expiresin are read for every branch: the nzw
                                // branch uses none of them, QQ uses token and note, and Wechat and
                                // SinaWeibo use all three.
                                final String token = UserUtil.queryToken(userName, context);
                                final String note = UserUtil.queryNote(userName, context);
                                final String expiresin = UserUtil.queryExpiresin(userName, context);
                                switch (loginType) {
                                    case "nzw":
                                        // The stored password is read only in this branch, which
                                        // sends it to the mobile login with the row's name.
                                        String pws = UserUtil.queryPws(userName, context);
                                        MobileLoginHttp.login(context, userName, pws, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String t) {
                                                super.onSuccess(ctx, t);
                                                pd.dismiss();
                                                try {
                                                    JSONObject firstLevelData = new JSONObject(t);
                                                    String retcode = firstLevelData.optString("retcode");
                                                    // In the nzw reply, the status, uid and username all
                                                    // sit at the top level of the JSON, unlike in the
                                                    // third-party replies.
                                                    if (retcode.equals("0")) {
                                                        // This local uid shadows the static field uid, so
                                                        // the login leaves UserListAdapter.uid unchanged.
                                                        String uid = firstLevelData.optString("uid");
                                                        String username = firstLevelData.optString("username");
                                                        // This local sp shadows the field but opens the same
                                                        // "bbwnzw_sp" file, so it writes the same keys that
                                                        // getView reads.
                                                        SharedPreferences sp = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor e = sp.edit();
                                                        e.putString("uid", uid);
                                                        e.putString("uName", username);
                                                        e.commit();
                                                        // The preferences are committed before USER_LOGIN
                                                        // and USER_GL are sent, so receivers that read uid
                                                        // and uName get the new account.
                                                        Intent intent = new Intent("android.intent.action.USER_LOGIN");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                        Intent intent2 = new Intent("android.intent.action.USER_GL");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                                                        Toast.makeText(context, "帐号切换成功", Toast.LENGTH_SHORT).show();
                                                        // The IM login starts after the switch is already
                                                        // reported as successful; its callbacks are empty,
                                                        // so an IM failure leaves the switch in place and
                                                        // shows nothing.
                                                        Common.aliim_login(uid, new IWxCallback() {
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
                                                        // A non-zero retcode shows the server's retmsg; the
                                                        // preferences stay as the logout left them, with uid
                                                        // and uName removed.
                                                        String retmsg = firstLevelData.optString("retmsg");
                                                        dialog(retmsg);
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception from parsing or from the success
                                                    // steps lands here; pd was already dismissed at the
                                                    // top of onSuccess.
                                                    dialog("数据解析异常,请稍后再试");
                                                }
                                            }

                                            @Override
                                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                super.onFailed(cxt, errorCode, errorMsg);
                                                // A failed request closes the progress dialog and
                                                // shows the error text that the callback received.
                                                pd.dismiss();
                                                dialog(errorMsg);
                                            }
                                        });
                                        break;
                                    case "QQ":
                                        // The QQ check sends the stored token and note, with no
                                        // expiry value; the reply nests everything under
                                        // "Variables".
                                        LoginHttp.qqLoginCheck(context, token, note, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String t) {
                                                super.onSuccess(ctx, t);
                                                pd.dismiss();
                                                try {
                                                    JSONObject firstLevelData = new JSONObject(t);
                                                    // If "Variables" is missing, optJSONObject returns
                                                    // null and the next line throws
                                                    // NullPointerException, which the catch below turns
                                                    // into the parse-error dialog.
                                                    JSONObject secondLevelData = firstLevelData.optJSONObject("Variables");
                                                    String messageval = secondLevelData.optString("messageval");
                                                    // Success is the exact string "login_succeed" in
                                                    // messageval; the new uid and name come from the
                                                    // member_uid and member_username fields.
                                                    if (messageval.equals("login_succeed")) {
                                                        String member_username = secondLevelData.optString("member_username");
                                                        String member_uid = secondLevelData.optString("member_uid");
                                                        String member_avatar = secondLevelData.optString("member_avatar");
                                                        // Unlike the nzw branch, this one writes through the
                                                        // adapter's sp field, which points to the same
                                                        // preferences file.
                                                        SharedPreferences.Editor e = sp.edit();
                                                        e.putString("uid", member_uid);
                                                        e.putString("uName", member_username);
                                                        e.commit();
                                                        Intent intent = new Intent("android.intent.action.USER_LOGIN");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                        Intent intent2 = new Intent("android.intent.action.USER_GL");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                                                        Toast.makeText(context, "帐号切换成功", Toast.LENGTH_SHORT).show();
                                                        // The IM login receives member_uid, the same value
                                                        // just stored as uid.
                                                        Common.aliim_login(member_uid, new IWxCallback() {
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
                                                        // On failure, the text shown is the reply's
                                                        // show_message, which optString gives as "" when it
                                                        // is missing.
                                                        String show_message = secondLevelData.optString("show_message");
                                                        dialog(show_message);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    dialog("数据解析异常,请稍后再试");
                                                }
                                            }

                                            @Override
                                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                super.onFailed(cxt, errorCode, errorMsg);
                                                pd.dismiss();
                                                dialog(errorMsg);
                                            }
                                        });
                                        break;

                                    case "Wechat":

                                        // The WeChat check also sends the stored expiresin, along
                                        // with the token and the note.
                                        LoginHttp.wxLoginCheck(context, token, note, expiresin, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String t) {
                                                super.onSuccess(ctx, t);
                                                pd.dismiss();
                                                try {
                                                    JSONObject firstLevelData = new JSONObject(t);
                                                    JSONObject secondLevelData = firstLevelData.optJSONObject("Variables");
                                                    // The WeChat reply holds the status in "Message" and
                                                    // the account in "Variables"; a missing "Message"
                                                    // throws at once, and a missing "Variables" throws
                                                    // only on the success path.
                                                    JSONObject secondLevelData2 = firstLevelData.optJSONObject("Message");
                                                    String messageval = secondLevelData2.optString("messageval");
                                                    if (messageval.equals("login_succeed")) {
                                                        String member_username = secondLevelData.optString("member_username");
                                                        String member_uid = secondLevelData.optString("member_uid");
                                                        String member_avatar = secondLevelData.optString("member_avatar");
                                                        SharedPreferences.Editor e = sp.edit();
                                                        e.putString("uid", member_uid);
                                                        e.putString("uName", member_username);
                                                        e.commit();
                                                        Intent intent = new Intent("android.intent.action.USER_LOGIN");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                        Intent intent2 = new Intent("android.intent.action.USER_GL");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                                                        Toast.makeText(context, "帐号切换成功", Toast.LENGTH_SHORT).show();
                                                        Common.aliim_login(member_uid, new IWxCallback() {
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
                                                        // The WeChat failure text comes from
                                                        // Message.messagestr, not from show_message as in
                                                        // the QQ and Weibo branches.
                                                        String show_message = secondLevelData2.optString("messagestr");
                                                        dialog(show_message);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // WeChat parse errors show a different message than
                                                    // the other branches, telling the user that the
                                                    // authorised login failed.
                                                    dialog("授权登录失败,尝试更换账号或稍后再试");
                                                }
                                            }

                                            @Override
                                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                super.onFailed(cxt, errorCode, errorMsg);
                                                pd.dismiss();
                                                dialog(errorMsg);
                                            }
                                        });
                                        break;
                                    case "SinaWeibo":
                                        // The Weibo check sends the same token, note and expiresin
                                        // as WeChat, but its reply is read like QQ's, entirely
                                        // from "Variables".
                                        LoginHttp.wbLoginCheck(context, token, note, expiresin, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String t) {
                                                super.onSuccess(ctx, t);
                                                pd.dismiss();
                                                try {
                                                    JSONObject firstLevelData = new JSONObject(t);
                                                    JSONObject secondLevelData = firstLevelData.optJSONObject("Variables");
                                                    String messageval = secondLevelData.optString("messageval");
                                                    if (messageval.equals("login_succeed")) {
                                                        String member_username = secondLevelData.optString("member_username");
                                                        String member_uid = secondLevelData.optString("member_uid");
                                                        String member_avatar = secondLevelData.optString("member_avatar");
                                                        SharedPreferences.Editor e = sp.edit();
                                                        e.putString("uid", member_uid);
                                                        e.putString("uName", member_username);
                                                        e.commit();
                                                        Intent intent = new Intent("android.intent.action.USER_LOGIN");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                        Intent intent2 = new Intent("android.intent.action.USER_GL");
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                                                        Toast.makeText(context, "帐号切换成功", Toast.LENGTH_SHORT).show();
                                                        Common.aliim_login(member_uid, new IWxCallback() {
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
                                                        String show_message = secondLevelData.optString("show_message");
                                                        dialog(show_message);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    dialog("数据解析异常,请稍后再试");
                                                }
                                            }

                                            @Override
                                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                super.onFailed(cxt, errorCode, errorMsg);
                                                pd.dismiss();
                                                dialog(errorMsg);
                                            }
                                        });
                                        break;

                                }
                            } else {
                                // A non-zero retcode from the logout skips the login entirely; the
                                // progress dialog closes and the server's retmsg is shown.
                                pd.dismiss();
                                dialog(jsonObject.optString("retmsg"));
                            }
                        } catch (Exception e) {
                            // This catch covers the logout reply parsing and every step before a
                            // login request is handed off, such as a failing UserUtil lookup.
                            pd.dismiss();
                            dialog("数据解析异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                        // When the logout request itself fails, no login is attempted and the
                        // stored uid and uName stay as they were.
                        pd.dismiss();
                        dialog(errorMsg);
                    }
                });
            }
        });
        // Because the icon has its own click listener, it takes the tap and the row's switch
        // listener does not run; the delete prompt opens whichever icon is shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read from the row's TextView, which holds the name bound last, so a
                // recycled row prompts for the account it currently shows.
                final String user = finalHolder.name.getText().toString();
                dialogDel(user);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String user = finalHolder.name.getText().toString();
                dialogDel(user);
                // Returning true consumes the press, so lifting the finger after a long press does
                // not also run the row's click listener (switching to this account).
                return true;
            }
        });
        return convertView;
    }

    /**
     * Asks for confirmation before deleting the named account; the same listener serves both
     * buttons and tells them apart by the which value.
     */
    private void dialogDel(final String user) {
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The account is deleted before USER_GL is sent, so receivers that reload
                        // the account list no longer find it.
                        UserUtil.deleteUser(user, context);
                        Intent intent = new Intent("android.intent.action.USER_GL");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // Deleting the account that is currently signed in also logs it out; when
                        // uName is absent, equals(null) is false and only the deletion happens.
                        if (user.equals(sp.getString("uName", null))) {
                            onLogOut();
                        }
                        break;
                    // Cancel does nothing more, because the AlertDialog closes itself when either
                    // button is pressed.
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定删除" + user + "?");
        builder.setPositiveButton("确定", dialogOnclicListener);
        builder.setNegativeButton("取消", dialogOnclicListener);
        builder.create().show();
    }

    /**
     * Each call builds and shows a new dialog and stores it in pd, which is the dialog the request
     * callbacks later dismiss.
     */
    public void loading(String s) {
        pd = new ProgressDialog(context);
        pd.setMessage(s);
        // Only touches outside the dialog are ignored; its cancelable flag is left at the default,
        // so the back key can still close it.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    public void onLogOut() {
        // Sends the same empty-argument logout as the row tap, but shows no progress dialog; this
        // callback overrides only onSuccess.
        MobileLoginHttp.logout(context, "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String retcode = jsonObject.optString("retcode");
                    // Only retcode "0" clears the session; any other code, and any parse error, is
                    // dropped without a message.
                    if (retcode.equals("0")) {
                        SharedPreferences.Editor e = sp.edit();
                        e.putString("uid", null);
                        e.putString("uName", null);
                        e.commit();
                        // After the logout, this sends USER_LOGIN, not the USER_LOGIN_OUT action
                        // the row tap sends, so listeners of that action are the ones told about
                        // the sign-out.
                        Intent intent = new Intent("android.intent.action.USER_LOGIN");
                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows a notice with a fixed title and a single button; the button's listener is empty
     * because the AlertDialog closes itself on any button press.
     */
    private void dialog(String s) {
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }

    /**
     * Caches a row's three child views in its tag, so binding a recycled row needs no findViewById
     * lookups.
     */
    private class ViewHolder {
        public CircleImageView headImg;
        public TextView name;
        public ImageView imageView;
    }
}
