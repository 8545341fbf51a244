/*
 * Shares to the SinaWeibo platform through ShareSDK from static title, link, text and image
 * fields. The instance setters write the same statics as the static setter, so the latest stored
 * values are what showShare sends. On error a toast shows the throwable's text, on success a fixed
 * message, and cancel shows nothing.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

public class ShareSdksinaweiboUitls {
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
		ShareSdksinaweiboUitls.setConten = setConten;
	}
	public static void showShare(final Context context)
	{
		// Initialisation repeats on every call, before the params are built.
		ShareSDK.initSDK(context);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();  
        sp.setTitle(setText);
        // The link is passed as a title URL, and setConten becomes the body text.
        sp.setTitleUrl(setTitleUrl); 
        sp.setText(setConten);
        sp.setImageUrl(ImageUrl);
        sp.setSite("示例资讯网");
        sp.setSiteUrl("http://www.site.example");
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);  
        weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override  
			public void onError(Platform platform, int action,  
					Throwable t) {  
				// String concatenation shows the throwable's toString, or "null" if none was
				// passed.
				Toast.makeText(context, t+"",Toast.LENGTH_SHORT).show();
			}  

			@Override  
			public void onComplete(Platform platform, int action,  
					HashMap<String, Object> res) {  
				Toast.makeText(context, "分享成功！",Toast.LENGTH_SHORT).show();
			}  

			// Cancel is handled by doing nothing.
			@Override  
			public void onCancel(Platform platform, int action) {  
			}  
		});
        // 执行分享  
        weibo.share(sp);  
}
}
