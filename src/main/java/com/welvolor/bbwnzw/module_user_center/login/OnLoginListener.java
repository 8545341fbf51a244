/*
 * Callbacks for a third-party login: a finished login, or user info to register.
 */
package com.welvolor.bbwnzw.module_user_center.login;

import java.util.HashMap;

public interface OnLoginListener {
	public boolean onLogin(String platform, HashMap<String, Object> res);
	
	public boolean onRegister(UserInfo info);
}
