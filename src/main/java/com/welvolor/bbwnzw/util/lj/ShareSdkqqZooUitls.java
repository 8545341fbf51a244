/*
 * Shares to the QZone platform through ShareSDK from static title, link, text and image fields,
 * and reports the result with a short toast. The instance setters write the same statics as the
 * static setter, so the last value any caller stored is sent. Like the QQ class, it passes the
 * link as a title URL and sets no share type.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;

public class ShareSdkqqZooUitls {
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

	private static String setContent = "";

	public static String getSetContent() {
		return setContent;
	}

	public static void setSetContent(String setContent) {
		ShareSdkqqZooUitls.setContent = setContent;
	}

	public static void showShare(final Context context)
	{
		// Initialisation repeats on every call, before the params are built.
		ShareSDK.initSDK(context);
		    QZone.ShareParams sp = new QZone.ShareParams();  
		    
		    sp.setTitle(setText);
		    // setText is the title and setTitleUrl the link. setContent becomes the body text.
		    sp.setTitleUrl(setTitleUrl);
		    sp.setText(setContent);
		    sp.setImageUrl(ImageUrl);
		    sp.setSite("示例资讯网");
		    sp.setSiteUrl("http://www.site.example"); 
		   
		    Platform qqz = ShareSDK.getPlatform(QZone.NAME);  
		    // Failure, success and cancel each show a distinct short toast on the given context.
		    qqz.setPlatformActionListener(new PlatformActionListener() {

				@Override  
				public void onError(Platform platform, int action,  
						Throwable t) {  
					Toast.makeText(context, "分享失败",Toast.LENGTH_SHORT).show();
				}  

				@Override  
				public void onComplete(Platform platform, int action,  
						HashMap<String, Object> res) {  
					Toast.makeText(context, "分享成功",Toast.LENGTH_SHORT).show();
				}  

				@Override  
				public void onCancel(Platform platform, int action) {  
					Toast.makeText(context, "分享取消",Toast.LENGTH_SHORT).show();
				}  
			});
			// 执行分享  
		    qqz.share(sp);
	} 
	

	}
