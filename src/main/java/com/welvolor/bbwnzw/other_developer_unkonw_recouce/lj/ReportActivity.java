/*
 * Lets the user pick one of five report reasons and send a report for the item whose ids arrive in
 * the launching intent. onCreate reads the extras, binds the views, then wires the listeners. Each
 * reason button stores its index (0 to 4) in position, sets ifChoice, clears every reason's
 * highlight, highlights itself and turns the submit button red. Submit calls report() only after a
 * reason was picked. report() sends the ids, rtype and position through ThreadHttp.report, shows
 * the server's message and closes the screen on success.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.milario.base.callback.HttpCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends Activity {
	Button report_reason_spam, report_reason_illegal, report_reason_irrigation,
			report_reason_repeat, report_reason_other,report_surce;
	ImageButton report_back;
	OnClickListener btnlistener;

	private String reason = "";
	private String uid = "";
	private String tid = "";
	private String fid = "";
	private String pid = "";
	private String rtype = "";
	/**
	 * Index of the chosen reason, sent as is: spam 0, illegal 1, irrigation 2, repeat 3, other 4.
	 * Its default of 0 is never sent without a tap, because submit is gated by ifChoice.
	 */
	private int position = 0;
	/**
	 * Starts false and is set by any reason tap. Nothing resets it, so once a reason is picked,
	 * submit stays enabled.
	 */
	private boolean ifChoice=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_reason);
		// Order matters: listener() dereferences the buttons that initView() looks up, so wiring
		// first would throw on null views.
		ReceiveIntent();
		initView();
		listener();
	}

	/**
	 * The ids and rtype come from the launching intent's extras. A missing key leaves that field
	 * null rather than "", except pid, which is "" when a thread is reported.
	 */
	public void ReceiveIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		uid = bundle.getString("uid");
		fid = bundle.getString("fid");
		tid = bundle.getString("tid");
		rtype = bundle.getString("rtype");
		pid = bundle.getString("pid", "");
	}

	public void initView() {
		report_surce = (Button) findViewById(R.id.report_surce);
		report_reason_spam = (Button) findViewById(R.id.report_reason_spam);
		report_reason_illegal = (Button) findViewById(R.id.report_reason_illegal);
		report_reason_irrigation = (Button) findViewById(R.id.report_reason_irrigation);
		report_reason_repeat = (Button) findViewById(R.id.report_reason_repeat);
		report_reason_other = (Button) findViewById(R.id.report_reason_other);
		report_back = (ImageButton) findViewById(R.id.report_back);
	}

	public void listener() {
		report_surce.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps before any reason is chosen are silently ignored, with no toast or other
				// feedback.
				if(ifChoice){
					report();
				}
			}			
		});
		report_reason_spam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 0;
				ifChoice = true;
				// Clearing all five reasons first leaves exactly one highlighted; without it, an
				// earlier pick would keep its highlighted colours.
				initColor();
				report_reason_spam
						.setBackgroundResource(R.color.report_chocie_bg);
				report_reason_spam.setTextColor(Color.WHITE);				
				report_surce.setBackgroundResource(R.color.red);
			}

		});
		report_reason_illegal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 1;
				ifChoice = true;
				initColor();
				report_reason_illegal
						.setBackgroundResource(R.color.report_chocie_bg);
				report_reason_illegal.setTextColor(Color.WHITE);
				report_surce.setBackgroundResource(R.color.red);
			}

		});
		report_reason_irrigation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 2;
				ifChoice = true;
				initColor();
				report_reason_irrigation
						.setBackgroundResource(R.color.report_chocie_bg);
				report_reason_irrigation.setTextColor(Color.WHITE);
				report_surce.setBackgroundResource(R.color.red);
			}

		});
		report_reason_repeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 3;
				ifChoice = true;
				initColor();
				report_reason_repeat
						.setBackgroundResource(R.color.report_chocie_bg);
				report_reason_repeat.setTextColor(Color.WHITE);
				report_surce.setBackgroundResource(R.color.red);
			}

		});
		report_reason_other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 4;
				ifChoice = true;
				initColor();
				report_reason_other
						.setBackgroundResource(R.color.report_chocie_bg);
				report_reason_other.setTextColor(Color.WHITE);
				report_surce.setBackgroundResource(R.color.red);
			}

		});
		report_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}			
		});
	}

	public void report() {
		// The reason travels only as the numeric position, not as text.
		ThreadHttp.report(this, uid, tid, fid, pid, rtype, position,
				new HttpCallback<String>() {
					@Override
					public void onSuccess(Context ctx, String result) {
						super.onSuccess(ctx, result);
							try {
								JSONObject json = new JSONObject(result);
								// Expects a body shaped like {"Message":{"messagestr":"..."}}.
								// Only a JSONException from an unparsable body is caught, and in
								// that case the screen stays open with no toast.
								String messagestr = json.optJSONObject("Message").optString("messagestr");
								Toast.makeText(ReportActivity.this, messagestr, Toast.LENGTH_SHORT).show();
								// Closes the screen only after the server's message has been
								// queued as a toast.
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}

					@Override
					public void onFailed(Context cxt, int errorCode,
							String errorMsg) {
						// Failure only runs the base callback's handling, and the screen stays
						// open so the user can submit again.
						super.onFailed(cxt, errorCode, errorMsg);
					}

				});
	}

	/**
	 * Resets the five reason buttons to a white background and gray text. The submit button's red
	 * colour is left unchanged.
	 */
	public void initColor() {
		report_reason_spam.setBackgroundResource(R.color.white);
		report_reason_illegal.setBackgroundResource(R.color.white);
		report_reason_irrigation.setBackgroundResource(R.color.white);
		report_reason_repeat.setBackgroundResource(R.color.white);
		report_reason_other.setBackgroundResource(R.color.white);
		report_reason_spam.setTextColor(Color.GRAY);
		report_reason_illegal.setTextColor(Color.GRAY);
		report_reason_irrigation.setTextColor(Color.GRAY);
		report_reason_repeat.setTextColor(Color.GRAY);
		report_reason_other.setTextColor(Color.GRAY);
	}

}
