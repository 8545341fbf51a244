/*
 * Runs the Android registration screen: it checks the typed fields locally, asks the server for an
 * SMS code with a 60-second resend lock, and then chains the requests register, login and profile
 * fetch. On full success it saves uid and name in the "bbwnzw_sp" preferences, writes a user
 * record through UserUtil, sends two local broadcasts and closes the screen. runningDownTimer is
 * set by the timer and read by onPcode, and isCheckBox is set by the checkbox listener and read by
 * onRegister. loading must create pd before any request, because every ending branch of the chain
 * calls pd.dismiss().
 */
package com.welvolor.bbwnzw.module_user_center.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.set_up.PactActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.other.Common;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity {
    private EditText userEt, pwsEt, pws2Et, phoneEt, pcodeEt;
    private String userName, pws, pws2, phome, pcode;
    private CheckBox xyCb;
    /**
     * Follows the checkbox through its listener. It starts false, so onRegister refuses to run
     * until the box has been ticked at least once.
     */
    private Boolean isCheckBox = false;
    private TextView pcodeTv;
    /**
     * True from the timer's ticks until onFinish. While it is true, onPcode returns at once and
     * sends no new code request.
     */
    private boolean runningDownTimer;

    public static String uid = null;
    public static String articles = null;
    /**
     * Replaced on each loading call. Every success and failure branch of onRegister dismisses the
     * dialog held here.
     */
    private ProgressDialog pd;

    /* 定义倒计时 */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {

        // Integer division drops the milliseconds, so 45,300 ms left shows as "45秒后重发". The timer
        // runs 60 s in total and ticks every 1 s.
        @Override
        public void onTick(long millisUntilFinished) {
            runningDownTimer = true;
            pcodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        // Clearing the flag lets the next tap on the label request a new code.
        @Override
        public void onFinish() {
            runningDownTimer = false;
            pcodeTv.setText("重新发送");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this line
        // must stay above the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        /* 初始化控件 */
        userEt = (EditText) findViewById(R.id.uesrName_et);
        pwsEt = (EditText) findViewById(R.id.pws_et);
        pws2Et = (EditText) findViewById(R.id.pws2_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        pcodeEt = (EditText) findViewById(R.id.pcode_et);
        pcodeTv = (TextView) findViewById(R.id.pcode_tv);
        xyCb = (CheckBox) findViewById(R.id.xy_cb);
        // 注册监听
        xyCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheckBox = b;
            }
        });
    }

    // 短信验证码点击触发的事件
    public void onPcode(View view) {
        if (runningDownTimer) return;
        phome = phoneEt.getText().toString();
        if (phome.equals("")) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (!phome.matches("1(\\d{10})$")) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
            return;
        }

        pcodeTv.setText("正在发送");
        MobileLoginHttp.smscode(this, phome, "1", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject firstLevelData = new JSONObject(jsonStr);
                    // optString returns an empty string for a missing key, so a reply without
                    // retcode counts as a failure. The countdown starts only when retcode is "0";
                    // otherwise retmsg is shown in a dialog.
                    if (firstLevelData.optString("retcode").equals("0")) {
                        downTimer.start();
                    } else {
                        String retmsg = firstLevelData.optString("retmsg");
                        dialog(retmsg);
                    }
                } catch (Exception e) {
                    // This dialog is reached when the reply is not valid JSON.
                    dialog("数据解析异常,请稍后再试");
                }
            }
        });
    }

    // 点击注册按钮触发的事件
    public void onRegister(View v) {
        // One-element arrays let the nested anonymous callbacks assign these values, because
        // captured locals must be effectively final.
        final String[] user = new String[1];
        userName = userEt.getText().toString();
        pws = pwsEt.getText().toString();
        pws2 = pws2Et.getText().toString();
        phome = phoneEt.getText().toString();
        pcode = pcodeEt.getText().toString();
        final String[] icon = new String[1];
//        判断
        if (!isCheckBox) {
            Toast.makeText(this, "请同意用户协议", Toast.LENGTH_LONG).show();
            return;
        } else if (userName.equals("")) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (userName.length() < 3) {
            Toast.makeText(this, "用户名过短", Toast.LENGTH_LONG).show();
            return;
        } else if (userName.length() > 15) {
            Toast.makeText(this, "用户名过长", Toast.LENGTH_LONG).show();
            return;
        } else if (pws.equals("") || pws2.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (pws.length() < 6) {
            Toast.makeText(this, "密码过短", Toast.LENGTH_LONG).show();
            return;
        } else if (!pws.equals(pws2)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
            return;
        } else if (phome.equals("")) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (!phome.matches("1(\\d{10})$")) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
            return;
        } else if (pcode.equals("")) {
            Toast.makeText(this, "手机验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // The progress dialog must exist before the request, because the callbacks below dismiss
        // pd.
        loading("正在注册..");
        // 注册请求
        MobileLoginHttp.register(this, phome, userName, pws, pws2, pcode, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String t) {
                super.onSuccess(ctx, t);
                try {
                    JSONObject firstLevelData = new JSONObject(t);
                    if (firstLevelData.optString("retcode").equals("0")) {
                        //注册成功之后做登录操作
                        MobileLoginHttp.login(RegisterActivity.this, userName, pws, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String t) {
                                super.onSuccess(ctx, t);
                                try {
                                    JSONObject firstLevelData = new JSONObject(t);
                                    if (firstLevelData.optString("retcode").equals("0")) {
                                        String uid = firstLevelData.optString("uid");
                                        // If the login reply has an empty or missing username,
                                        // user[0] stays null, and null is then written as uName
                                        // and passed to UserUtil.
                                        if (!firstLevelData.optString("username").equals("")) {
                                            user[0] = firstLevelData.optString("username");
                                        }
                                        // 存储登录状态
                                        SharedPreferences sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
                                        SharedPreferences.Editor e = sp.edit();
                                        e.putString("uid", uid);
                                        e.putString("uName", user[0]);
                                        e.commit();
                                        //存到数据库（用户名，密码，和头像，用户组可以不需要）
                                        ClanHttp.getProfile(RegisterActivity.this, new JSONCallback() {
                                            @Override
                                            public void onSuccess(Context ctx, String t) {
                                                super.onSuccess(ctx, t);
                                                try {
                                                    // If "Variables" is missing, optJSONObject returns
                                                    // null and the next line throws. The catch below
                                                    // then rolls back the saved uid and name.
                                                    JSONObject secondLevelData = new JSONObject(t).optJSONObject("Variables");
                                                    icon[0] = secondLevelData.optString("member_avatar");
                                                    // The record is written with the typed password and
                                                    // the avatar from the profile reply.
                                                    UserUtil.insert(user[0], pws, icon[0], "", "", "", "nzw",
                                                            RegisterActivity.this);
                                                    // 发送登录成功的消息
                                                    Intent intent = new Intent("android.intent.action.USER_LOGIN");
                                                    LocalBroadcastManager.getInstance(RegisterActivity.this)
                                                            .sendBroadcast(intent);
                                                    //发送成功捕获用户组的消息
                                                    Intent intent2 = new Intent("android.intent.action.USER_GL");
                                                    LocalBroadcastManager.getInstance(RegisterActivity.this)
                                                            .sendBroadcast(intent2);

                                                    // The screen closes only after the record is saved
                                                    // and both broadcasts are sent.
                                                    pd.dismiss();
                                                    RegisterActivity.this.finish();
                                                } catch (Exception e) {
                                                    // The login is not finished, so the stored uid and name are taken back.
                                                    sp.edit().remove("uid").remove("uName").commit();
                                                    pd.dismiss();
                                                    dialog("数据解析异常,请稍后再试");
                                                }
                                            }

                                            @Override
                                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                super.onFailed(cxt, errorCode, errorMsg);
                                                sp.edit().remove("uid").remove("uName").commit();
                                                pd.dismiss();
                                                // An int plus a String concatenates, so code 500
                                                // with "timeout" shows "500timeout".
                                                dialog(errorCode + errorMsg);
                                            }
                                        });
                                        //用户登录信息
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
                                        // The login reply had a nonzero retcode, so the server's
                                        // retmsg is shown and nothing is stored.
                                        pd.dismiss();
                                        String retmsg = firstLevelData.optString("retmsg");
                                        dialog(retmsg);
                                    }
                                } catch (Exception e) {
                                    pd.dismiss();
                                    dialog("数据解析异常,请稍后再试");
                                }
                            }

                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                super.onFailed(cxt, errorCode, errorMsg);
                                pd.dismiss();
                                dialog(errorCode + errorMsg);
                            }
                        });
                    } else {
                        pd.dismiss();
                        String retmsg = firstLevelData.optString("retmsg");
                        // This one server message is replaced by a phone-already-registered text
                        // before it is shown.
                        if (retmsg.equals("非法的邮件地址")) {
                            retmsg = "手机号已注册";
                        }
                        dialog(retmsg);
                    }
                } catch (Exception e) {
                    pd.dismiss();
                    dialog("数据解析异常,请稍后再试");
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                pd.dismiss();
                dialog(errorCode + errorMsg);
            }
        });
    }

    // 返回上一个页面
    public void onBack(View view) {
        // Closes only this screen; nothing has been saved unless registration already finished.
        finish();
    }

    // 打开用户协议
    public void onLookXy(View view) {
        // Opens the agreement on top of this screen, so returning from it keeps the fields that
        // were typed.
        Intent intent = new Intent(this, PactActivity.class);
        startActivity(intent);
    }

    // 加载dialog
    public void loading(String s) {
        // A new dialog is built on each call. Touches outside it do not close it, so it stays
        // until a callback dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage(s);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    //dialog框
    private void dialog(String s) {
        //提示框
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        // The single button's listener does nothing, and pressing the button simply closes the
        // alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                RegisterActivity.this);
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }
}
