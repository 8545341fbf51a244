/*
 * Resets a forgotten password by phone number in two steps. onPcode checks the number, asks the
 * server for an SMS code and starts a 60-second resend countdown once the server accepts. onFind
 * checks the new password, number and code, then sends the reset request. Both server replies are
 * JSON with retcode "0" for success and a retmsg text. The progress dialog field pd is created by
 * loading and dismissed by the reset callbacks, so loading must run before the request is sent.
 */
package com.welvolor.bbwnzw.module_user_center.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.R;

import org.json.JSONObject;

public class FindPwsActivity extends Activity{
	private EditText phoneEt;
	private EditText pcodeEt;
	private EditText pws1Et;
	private EditText pws2Et;
	private TextView pcodeTv;
	
	private String phone;
	private String pcode;	
	private String pws1;
	private String pws2;	
	
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_pws);
		
		init();
	}
	
	private void init() {
		phoneEt = (EditText) findViewById(R.id.phone_et);
		pcodeEt = (EditText) findViewById(R.id.pcode_et);
		pws1Et = (EditText) findViewById(R.id.pws1_et);
		pws2Et = (EditText) findViewById(R.id.pws2_et);
		
		pcodeTv = (TextView) this.findViewById(R.id.pcode_tv);
	}

	/**
	 * Set on every tick and cleared on finish; onPcode ignores taps while it is true, so no new
	 * code is requested during the countdown.
	 */
	private boolean runningDownTimer;
	
	/**
	 * Counts down 60 seconds in 1-second steps; the label shows whole seconds left, e.g. 42500 ms
	 * remaining shows 42.
	 */
	private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
		
	    public void onTick(long millisUntilFinished) {
	    	runningDownTimer = true;
	    	pcodeTv.setText(millisUntilFinished/1000+"秒后重发");
	    }

	    public void onFinish() {
	    	runningDownTimer = false;
	    	pcodeTv.setText("重新发送");
	    }
	};

	
	public void onPcode(View view) {
		if(runningDownTimer){
			return;
		}
		
		phone = phoneEt.getText().toString();
		
		if(phone.equals("")){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();;
			return;
		}else if(!phone.matches("1(\\d{10})$")){
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		
		pcodeTv.setText("正在发送");
		
		MobileLoginHttp.smscodes(this, phone, new JSONCallback() {
			@Override
			public void onSuccess(final Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);				
				// 解析 jsonStr
				try {
					final JSONObject firstLevelData = new JSONObject(jsonStr);
					if (firstLevelData.optString("retcode").equals("0")) {
						// The countdown starts only after the server accepts the request, not when
						// the button is tapped.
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
	
	public void onFind(View v) {
		
		pws1 = pws1Et.getText().toString();
		pws2 = pws2Et.getText().toString();
		phone = phoneEt.getText().toString();
		pcode = pcodeEt.getText().toString();

		// Checks run in the order password, phone, code, and the first failure shows a toast and
		// stops. Only pws1 is length-checked; the equality check then holds pws2 to the same rule,
		// e.g. "abc12" (5 chars) is rejected as too short.
		if(pws1.equals("")||pws2.equals("")){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}else if(pws1.length()<6){
			Toast.makeText(this, "密码过短", Toast.LENGTH_LONG).show();
			return;
		}else if(!pws1.equals(pws2)){
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(phone.equals("")){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();;
			return;
		}else if(!phone.matches("1(\\d{10})$")){
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(pcode.equals("")){
			Toast.makeText(this, "手机验证码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		
		loading("正在找回..");
		
		MobileLoginHttp.resetpass(FindPwsActivity.this, phone, pws1, pws2, pcode, new JSONCallback() {
			@Override
			public void onSuccess(final Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				pd.dismiss();
				// 解析 jsonStr
				try {
					final JSONObject firstLevelData = new JSONObject(jsonStr);
					String retcode = firstLevelData.optString("retcode");
					String retmsg = firstLevelData.optString("retmsg");
					// The server message is shown whether or not the reset succeeded; only retcode
					// "0" closes the screen.
					dialog(retmsg);
					
					if(retcode.equals("0")){
						finish();
					}
					
				} catch (Exception e) {
					dialog("数据解析异常,请稍后再试");
				}
			}
			@Override
			public void onFailed(Context cxt, int errorCode, String msg) {
				super.onFailed(cxt, errorCode, msg);
				// On a request failure only the progress dialog is closed; no message is shown
				// here.
				pd.dismiss();
			}
		});
	}
	
	
	public void onBack(View view) {
		finish();
		
	}
	
	//---------------------通用方法--------------------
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
	
	/**
	 * Each call builds a new ProgressDialog and replaces pd; touches outside it do not close it.
	 */
	public void loading(String s) {
		pd = new ProgressDialog(this);
		pd.setMessage(s);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

}
