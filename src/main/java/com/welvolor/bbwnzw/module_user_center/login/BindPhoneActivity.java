/*
 * Replaces the account's bound phone number. onPcode validates the number, requests an SMS code
 * and, on success, starts a 60-second countdown that blocks further requests. onForward validates
 * the number and code, then asks the server to unbind the current phone. Only when that returns
 * retcode "0" does it call bind with the new number and code, which closes the screen on success.
 * Server errors show retmsg in a dialog, and responses that fail to parse show a fixed message.
 */
package com.welvolor.bbwnzw.module_user_center.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import org.json.JSONObject;

public class BindPhoneActivity extends TitleActivity {

	private EditText phoneEt, pcodeEt;
	private TextView pcodeTv;
	/**
	 * Holds the last number read from the field; bind sends the value set by the onForward that
	 * started the chain.
	 */
	private String phome, pcode;
	/**
	 * True while the countdown runs; onPcode ignores taps during that time.
	 */
	private boolean runningDownTimer;
	private ProgressDialog pd;

	/**
	 * The timer runs 60 000 ms in 1 000 ms ticks, so the label counts down in whole seconds; for
	 * example, 42 500 ms left shows 42.
	 */
	private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			runningDownTimer = true;
			pcodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
		}

		@Override
		public void onFinish() {
			// Allows onPcode to send another request.
			runningDownTimer = false;
			pcodeTv.setText("重新发送");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		setTitle("绑定手机");
		showBackwardView(R.string.text_back, true);
		showForwardView(R.string.text_save, true);

		phoneEt = (EditText) findViewById(R.id.phone_et);
		pcodeEt = (EditText) findViewById(R.id.pcode_et);
		pcodeTv = (TextView) findViewById(R.id.pcode_tv);
	}

	public void onPcode(View view) {
		if (!runningDownTimer) {
			phome = phoneEt.getText().toString();
			if (phome.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
			} else if (!phome.matches("1(\\d{10})$")) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
			} else {
				pcodeTv.setText("正在发送");
				MobileLoginHttp.smscode(this, phome, "1", new JSONCallback() {
					@Override
					public void onSuccess(Context ctx, String jsonStr) {
						super.onSuccess(ctx, jsonStr);
						try {
							JSONObject firstLevelData = new JSONObject(jsonStr);
							// Only retcode "0" starts the countdown; otherwise no timer runs and
							// the user can request again at once.
							if (firstLevelData.optString("retcode").equals("0")) {
								downTimer.start();
							} else {
								String retmsg = firstLevelData.optString("retmsg");
								dialog(retmsg);
							}
						} catch (Exception e) {
							dialog("数据解析异常,请稍后再试");
						}
					}
				});
			}
		}
	}

	@Override
	protected void onForward(View forwardView) {
		super.onForward(forwardView);
		phome = phoneEt.getText().toString();
		pcode = pcodeEt.getText().toString();
		if (phome.equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else if (!phome.matches("1(\\d{10})$")) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		} else if (pcode.equals("")) {
			Toast.makeText(this, "手机验证码不能为空", Toast.LENGTH_LONG).show();
		} else {
			// The old phone is unbound first; the new one is bound once that succeeded.
			MobileLoginHttp.unbind(this, new JSONCallback() {
				@Override
				public void onSuccess(Context ctx, String jsonStr) {
					super.onSuccess(ctx, jsonStr);
					try {
						JSONObject firstLevelData = new JSONObject(jsonStr);
						if (!firstLevelData.optString("retcode").equals("0")) {
							String retmsg = firstLevelData.optString("retmsg");
							dialog(retmsg);
						} else {
							// bind runs inside this callback, so a failed unbind never reaches it.
							bind();
						}
					} catch (Exception e) {
						dialog("数据解析异常,请稍后再试");
					}
				}
			});
		}
	}

	private void bind() {
			MobileLoginHttp.bind(this, phome, pcode, new JSONCallback() {
				@Override
				public void onSuccess(Context ctx, String jsonStr) {
					super.onSuccess(ctx, jsonStr);
					try {
						JSONObject firstLevelData = new JSONObject(jsonStr);
						if (firstLevelData.optString("retcode").equals("0")) {
							Toast.makeText(BindPhoneActivity.this, "手机号更换成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							String retmsg = firstLevelData.optString("retmsg");
							dialog(retmsg);
						}
					} catch (Exception e) {
						dialog("数据解析异常,请稍后再试");
					}
				}
			});
	}

	public void loading(String s) {
		pd = new ProgressDialog(this);
		pd.setMessage(s);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	/**
	 * The button listener does nothing, so tapping it only closes the dialog.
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
