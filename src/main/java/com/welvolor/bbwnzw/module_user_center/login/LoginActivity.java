/*
 * Signs a user in either with a forum name and password or through WeChat, QQ or Weibo. Password
 * login calls the mobile login service and stores uid and user name in the "bbwnzw_sp"
 * preferences. It then fetches the profile for the avatar, saves the account with UserUtil and
 * announces the login with two local broadcasts. Third-party login gets the platform's user info
 * through LoginApi, has the forum check its token, and saves the account with that token and the
 * platform name. Both paths also sign the uid into chat through Common.aliim_login, and the
 * callbacks that end the wait dismiss the shared progress dialog pd.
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
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.LoginHttp;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.other.Common;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";
	/**
	 * Set to the most recently created LoginActivity in onCreate so other classes can reach the
	 * open login screen; nothing in this class clears it.
	 */
	public static LoginActivity instance = null;
	private EditText userEt;
	private EditText pwsEt;
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
		init();
	}

	private void init() {
		userEt = (EditText) findViewById(R.id.username_et);
		pwsEt = (EditText) findViewById(R.id.password_et);
	}
	
	
	
	public void onLogin(View view) {
		// One-element arrays let the nested anonymous callbacks replace the name and avatar, which
		// a plain final local would not allow.
		final String [] user = {userEt.getText().toString()};
		final String [] avatar = new String[1];
		final String pws = pwsEt.getText().toString();

		if(user[0].equals("")){
			Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_LONG).show();;
			return;
		}else if(pws.equals("")){
			Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		
		loading("登录中..");

		MobileLoginHttp.login(this, user[0], pws, new JSONCallback() {
			@Override
			public void onSuccess(final Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);				
				// 解析 jsonStr
				try {
					final JSONObject firstLevelData = new JSONObject(jsonStr);
					if (firstLevelData.optString("retcode").equals("0")) {
						String uid = firstLevelData.optString("uid");
						// A non-empty username from the server replaces the typed one, so the
						// stored name is the account's name rather than the login input.
						if(!firstLevelData.optString("username").equals("")){
							
							user[0] = firstLevelData.optString("username");
						}
						
						SharedPreferences sp = getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
						SharedPreferences.Editor e = sp.edit();
						e.putString("uid", uid);
						e.putString("uName", user[0]);
						e.commit();
						
						// The profile request runs only after a successful login. Only its success
						// path saves the account, sends the broadcasts and closes the screen, so
						// the progress dialog stays up until it replies.
						ClanHttp.getProfile(LoginActivity.this, new JSONCallback() {
							@Override
							public void onSuccess(final Context ctx, String jsonStr) {
								super.onSuccess(ctx, jsonStr);				
								// 解析 jsonStr
								try {
									JSONObject secondLevelData = new JSONObject(jsonStr).optJSONObject("Variables");
									avatar[0] = secondLevelData.optString("member_avatar");
									// The account is saved with the typed password, the profile
									// avatar, three empty strings where check3 stores token, user
									// id and expiry, and "nzw" as its login type.
									UserUtil.insert(user[0], pws, avatar[0], "", "", "", "nzw", LoginActivity.this);
									Intent intent = new Intent("android.intent.action.USER_LOGIN");
									LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
									Intent intent2 = new Intent("android.intent.action.USER_GL");
									LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent2);
									pd.dismiss();
									finish();
								} catch (Exception e) {
									// The login is not finished, so the stored uid and name are taken back.
									sp.edit().remove("uid").remove("uName").commit();
									pd.dismiss();
									dialog("数据解析异常,请稍后再试");
								}
							}
							@Override
							public void onFailed(Context context, int errorCode, String errorMsg) {
								super.onFailed(context, errorCode, errorMsg);
								sp.edit().remove("uid").remove("uName").commit();
								pd.dismiss();
								dialog(errorCode + errorMsg);
							}
						});
						// Chat sign-in starts alongside the profile request, not after it, and its
						// results are ignored; it runs even if the profile request later fails.
						Common.aliim_login(uid, new IWxCallback() {
							@Override
							public void onSuccess(Object... objects) {
							}

							@Override
							public void onProgress(int i) {
							}

							@Override
							public void onError(int code, String description) {
							}
						});
					} else {
						// A login refused by the server (retcode other than "0") shows its retmsg.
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
			public void onFailed(Context context, int errorCode, String errorMsg) {
				super.onFailed(context, errorCode, errorMsg);
				// A failed request shows the code and message both in a dialog and in a toast.
				dialog( errorCode + errorMsg);
				Toast.makeText(LoginActivity.this.getApplication(), "" + errorMsg, Toast.LENGTH_LONG).show();
				pd.dismiss();
			}
		});
	}
	
	public void onRegister(View v) {
		Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
		startActivity(intent);
	}
	
	public void onPws(View v) {
		Intent intent = new Intent(LoginActivity.this,FindPwsActivity.class);
		startActivity(intent);
	}
	
	public void onBack(View view) {
		finish();
	}
	
	
	public void onWechat(View v) {
		Toast.makeText(LoginActivity.this, "正在唤起微信..", Toast.LENGTH_LONG).show();
		login3("Wechat");
	}
	
	public void onQQ(View v) {
		Toast.makeText(LoginActivity.this, "正在唤起QQ..", Toast.LENGTH_LONG).show();
		login3("QQ");
	}
	
	public void onSina(View v) {
		Toast.makeText(LoginActivity.this, "正在唤起微博..", Toast.LENGTH_LONG).show();
		login3("SinaWeibo");
	}
	
	//---------------------第三方登录--------------------
	private void login3(final String platformName) {

		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		// Only onRegister does work: it passes the platform's user info on to check3, while
		// onLogin just returns true.
		api.setOnLoginListener(new OnLoginListener() {
			
			@Override
			public boolean onRegister(UserInfo info) {
				check3(platformName, info);
				return true;
			}
			
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				return true;
			}
		});
		
		api.login(this);
	}

	// The forum checks the platform's token; the account is stored with its login type, for the
	// auto-login and the account manager.
	private void check3(final String platformName, final UserInfo info) {
		// Every outcome of the check, whether success, refusal, parse error or failure, dismisses
		// the dialog shown here.
		loading("登录中..");
		JSONCallback callback = new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				pd.dismiss();
				try {
					// getJSONObject throws JSONException when Variables is missing, which ends in
					// the parse-error dialog.
					JSONObject secondLevelData = new JSONObject(jsonStr).getJSONObject("Variables");
					// A reply counts as a login only when messageval is "login_succeed"; any other
					// value shows show_message and nothing is stored.
					if (!secondLevelData.optString("messageval").equals("login_succeed")) {
						dialog(secondLevelData.optString("show_message"));
						return;
					}
					String uid = secondLevelData.optString("member_uid");
					String name = secondLevelData.optString("member_username");
					SharedPreferences.Editor e = getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).edit();
					e.putString("uid", uid);
					e.putString("uName", name);
					e.commit();
					// Saved with an empty password, the platform's token, user id and expiry, and
					// the platform name as its login type.
					UserUtil.insert(name, "", secondLevelData.optString("member_avatar"), info.getToken(),
							info.getUserId(), info.getExpiresin(), platformName, LoginActivity.this);
					LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("android.intent.action.USER_LOGIN"));
					LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("android.intent.action.USER_GL"));
					Common.aliim_login(uid, new IWxCallback() {
						@Override
						public void onSuccess(Object... objects) {
						}

						@Override
						public void onProgress(int i) {
						}

						@Override
						public void onError(int code, String description) {
						}
					});
					finish();
				} catch (JSONException e) {
					dialog("数据解析异常,请稍后再试");
				}
			}

			@Override
			public void onFailed(Context context, int errorCode, String errorMsg) {
				super.onFailed(context, errorCode, errorMsg);
				pd.dismiss();
				dialog(errorCode + errorMsg);
			}
		};
		// QQ is checked without the expiry; any name other than QQ or Wechat, here SinaWeibo, goes
		// to the Weibo check.
		if (platformName.equals("QQ")) {
			LoginHttp.qqLoginCheck(this, info.getToken(), info.getUserId(), callback);
		} else if (platformName.equals("Wechat")) {
			LoginHttp.wxLoginCheck(this, info.getToken(), info.getUserId(), info.getExpiresin(), callback);
		} else {
			LoginHttp.wbLoginCheck(this, info.getToken(), info.getUserId(), info.getExpiresin(), callback);
		}
	}
	//---------------------通用方法--------------------
	public void loading(String s) {
		pd = new ProgressDialog(this);
		pd.setMessage(s);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	/**
	 * Shows s in a dialog whose only button just closes it.
	 */
	private void dialog(String s) {
		DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(s);
		builder.setPositiveButton("好的", dialogOnclicListener);
		builder.create().show();
	}
	
}
