/*
 * Logs a user into the Alibaba mobile IM kit. It creates the kit for that user, keeps it in a
 * shared static field, and passes each login event on to the caller's callback.
 */
package com.welvolor.bbwnzw.util.other;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public final class Common {
	public static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";
	public static YWIMKit mIMKit;

	public static void aliim_login(final String userid, final IWxCallback callback) {
		// Replaced on every call, so mIMKit holds the kit from the most recent login attempt.
		mIMKit = YWAPI.getIMKitInstance(userid, ALI_APP_KEY);
		// The login password is the user id itself.
		String password = userid;
		IYWLoginService loginService = mIMKit.getLoginService();
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userid,
				password);
		// Results, progress values and errors go unchanged to the caller's callback.
		loginService.login(loginParam, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				callback.onSuccess(result);
			}
			@Override
			public void onProgress(int progress) {
				callback.onProgress(progress);
			}
			@Override
			public void onError(int errCode, String description) {
				callback.onError(errCode, description);
			} });
	}
}
