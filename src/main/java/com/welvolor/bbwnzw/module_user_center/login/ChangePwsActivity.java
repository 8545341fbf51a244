/*
 * Changes the account password and then signs the user out. onForward checks that the old password
 * is given and that the new one matches its confirmation. It then sends the uid, the user name and
 * all three fields through PasswordAndPrivateHttp.setPassword. A "succ" messagestr leads to
 * unLogin, which logs out on the server. On retcode "0" it broadcasts USER_LOGIN, deletes the
 * stored user, clears the uid and name in preferences, and opens LoginActivity before finishing.
 */
package com.welvolor.bbwnzw.module_user_center.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.milario.base.net.PasswordAndPrivateHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.UserUtil;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChangePwsActivity extends TitleActivity {

	private EditText pwsEt, pws1Et, pws2Et;
	private String uid, uName;
	private ProgressDialog pd;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pws);
		setTitle("改密码");
		showBackwardView(R.string.text_back, true);
		showForwardView(R.string.text_save, true);

		pwsEt = (EditText) findViewById(R.id.pws_et);
		pws1Et = (EditText) findViewById(R.id.pws1_et);
		pws2Et = (EditText) findViewById(R.id.pws2_et);
		// The TimerTask fires once, one second after creation, to show the soft keyboard for the
		// old-password field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) pwsEt.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pwsEt, 0);
			}
		}, 1000);
		sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
		// uid and uName are read once here and are null when nothing is stored; both are sent as
		// they are.
		uid = sp.getString("uid", null);
		uName = sp.getString("uName", null);
	}

	@Override
	protected void onForward(View forwardView) {
		super.onForward(forwardView);
		String pws = pwsEt.getText().toString();
		String pws1 = pws1Et.getText().toString();
		String pws2 = pws2Et.getText().toString();
		if (pws == null || pws.equals("")) {
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (pws1 == null || pws1.equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!pws1.equals(pws2)) {
			Toast.makeText(this, "确认密码和新密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			PasswordAndPrivateHttp.setPassword(this, uid, uName, pws, pws1, pws2, new JSONCallback() {
				@Override
				public void onSuccess(Context ctx, String jsonStr) {
					super.onSuccess(ctx, jsonStr);
					try {
						// The result sits under "Message"; only messagestr decides the outcome,
						// and any text other than "succ" is shown to the user.
						JSONObject secondLevelData = new JSONObject(jsonStr).optJSONObject("Message");
						String messagestr = secondLevelData.optString("messagestr");
						secondLevelData.optString("messageval");
						if (messagestr.equals("succ")) {
							unLogin();
						} else {
							dialog(messagestr);
						}
					} catch (Exception e) {
						dialog("数据解析异常,请稍后再试");
					}
				}
			});
		}
	}

	public void unLogin() {
		MobileLoginHttp.logout(this, "", "", new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				try {
					JSONObject firstLevelData = new JSONObject(jsonStr);
					if (firstLevelData.optString("retcode").equals("0")) {
						// Receivers registered for this action, such as the pages that reload on
						// login, refresh when it arrives.
						Intent intent = new Intent("android.intent.action.USER_LOGIN");
						LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
						// uName is the name read in onCreate.
						UserUtil.deleteUser(uName, ChangePwsActivity.this);
						SharedPreferences.Editor e = sp.edit();
						// Putting null removes each key, so later reads get whatever default their
						// caller passes.
						e.putString("uid", null);
						e.putString("uName", null);
						e.commit();
						// Opens the sign-in screen, then closes this one.
						Intent intent2 = new Intent(ChangePwsActivity.this, LoginActivity.class);
						startActivity(intent2);
						Toast.makeText(ChangePwsActivity.this, "改密成功,请重新登陆", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						String retmsg = firstLevelData.optString("retmsg");
						dialog(retmsg);
					}
				} catch (Exception e) {
					dialog("数据解析异常,请稍后再试");
				}
			}

			@Override
			public void onFailed(Context cxt, int errorCode, String errorMsg) {
				super.onFailed(cxt, errorCode, errorMsg);
			}
		});
	}

	public void loading(String s) {
		pd = new ProgressDialog(this);
		pd.setMessage(s);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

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
