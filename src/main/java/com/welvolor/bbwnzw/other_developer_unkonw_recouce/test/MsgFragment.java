/*
 * On creation, gets an IM kit instance for a set user name and app key and logs in with a set user
 * name and password. On success it opens the kit's conversation screen from this fragment. The
 * progress and error callbacks are empty, so a failed login shows nothing.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

   public class MsgFragment extends Fragment{
 		  final String APP_KEY=
			  "YOUR_APP_KEY";

@Override
public void onCreate( Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    //初始化 IMKit
    final YWIMKit mIMKit = YWAPI.getIMKitInstance("demo_user", APP_KEY);
    IYWLoginService loginService = mIMKit.getLoginService();
    final YWLoginParam loginParam = YWLoginParam.createLoginParam("demo_user", "YOUR_PASSWORD");
    loginService.login(loginParam , new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            // mIMKit is declared final so this anonymous callback can capture it and build the
            // conversation intent.
            Intent intent = mIMKit.getConversationActivityIntent();
            startActivity(intent);
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(int errCode, String description) {
        }
    });

}
}
