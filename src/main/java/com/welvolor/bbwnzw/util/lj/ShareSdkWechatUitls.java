/*
 * Shares a web page to the Wechat platform through ShareSDK, using the title, link, text and image
 * held in static fields. The instance setters write those same statics, so every instance and the
 * static setter feed one shared set of values. showShare reads whatever was stored last. It builds
 * Wechat share params from those values, attaches a listener and starts the share.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSdkWechatUitls {
		private static String setTitleUrl="";
		public String getSetTitleUrl() {
			return setTitleUrl;
		}


		/**
		 * This is an instance method, but it writes the static field that showShare reads.
		 */
		public void setSetTitleUrl(String setTitleUrl) {
			this.setTitleUrl = setTitleUrl;
		}
		private static String setText="";
		
		public String getSetText() {
			return setText;
		}


		public void setSetText(String setText) {
			this.setText = setText;
		}
		private static String ImageUrl="";
		
		public String getImageUrl() {
			return ImageUrl;
		}


		public void setImageUrl(String imageUrl) {
			this.ImageUrl = imageUrl;
		}
		private static String setConten="";
		
		 public static String getSetConten() {
			return setConten;
		}


		public static void setSetConten(String setConten) {
			ShareSdkWechatUitls.setConten = setConten;
		}


		public static void showShare(final Context context) {
			        // 不管是好友分享还是朋友圈分享，它们设置的分享参数都是一样的      
			        ShareSDK.initSDK(context);
			        Wechat.ShareParams sp = new Wechat.ShareParams();  
			        WechatMoments.ShareParams spg = new WechatMoments.ShareParams();  
			        sp.setShareType(Platform.SHARE_WEBPAGE);
			        // setText becomes the title and setTitleUrl the page URL. setConten becomes
			        // the body text.
			        sp.setTitle(setText);
			        sp.setUrl(setTitleUrl);
			        sp.setText(setConten);
			        sp.setImageUrl(ImageUrl);
			        sp.setSite("示例资讯网");
			        sp.setSiteUrl("http://www.site.example");
			  
			        // Wechat.NAME selects the platform these Wechat params were built for.
			        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);  
			        
			        // Every callback is empty, so success, error and cancel all pass silently.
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
