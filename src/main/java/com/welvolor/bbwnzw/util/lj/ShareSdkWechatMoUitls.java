/*
 * Shares a web page to the WechatMoments platform through ShareSDK, using the title, link, text
 * and image held in static fields. The instance setters write those same statics. A value stored
 * through any instance, or through the static setter, is the one every later showShare call sends.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSdkWechatMoUitls {
	private static String setTitleUrl = "";

	public String getSetTitleUrl() {
		return setTitleUrl;
	}

	public void setSetTitleUrl(String setTitleUrl) {
		this.setTitleUrl = setTitleUrl;
	}

	private static String setText = "";

	public String getSetText() {
		return setText;
	}

	public void setSetText(String setText) {
		this.setText = setText;
	}

	private static String ImageUrl = "";

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}
	private static String setConten = "";

	public static String getSetConten() {
		return setConten;
	}

	public static void setSetConten(String setConten) {
		ShareSdkWechatMoUitls.setConten = setConten;
	}
	
	public static void showShare(final Context context) {
		// Initialisation runs on every call, before the platform is looked up.
		ShareSDK.initSDK(context);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		
		// The share type is web page. setText supplies the title, setTitleUrl the URL, and
		// setConten the body.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(setText);
		sp.setUrl(setTitleUrl);
		sp.setText(setConten);
		sp.setImageUrl(ImageUrl);
		sp.setSite("示例资讯网");
		sp.setSiteUrl("http://www.site.example");

        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);  
        
        // The listener callbacks do nothing, so no outcome is reported back.
        wechat.setPlatformActionListener(new PlatformActionListener() {

			@Override  
			public void onError(Platform platform, int action,  
					Throwable t) {  
			}  

			@Override  
			public void onComplete(Platform platform, int action,  
					HashMap<String, Object> res) {  
			}  

			@Override  
			public void onCancel(Platform platform, int action) {  
			}  
		});
		// 执行分享  
		wechat.share(sp);  
	}

}
