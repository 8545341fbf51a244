/*
 * Shares a web page to the WechatFavorite platform through ShareSDK, using the title, link, text
 * and image held in static fields. The instance setters write those same statics. Whatever any
 * instance or the static setter last stored is what every later showShare call sends.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import java.util.HashMap;

public class ShareSdkWechatFavUitls {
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
		ShareSdkWechatFavUitls.setConten = setConten;
	}

	public static void showShare(final Context context) {
		// ShareSDK is initialised on each call, before the params and platform are fetched.
		ShareSDK.initSDK(context);
		WechatFavorite.ShareParams sp = new WechatFavorite.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		// setText feeds the title, setTitleUrl the page URL, and setConten the body text.
		sp.setTitle(setText);
		sp.setUrl(setTitleUrl);
		sp.setText(setConten);
		sp.setImageUrl(ImageUrl);
		sp.setSite("示例资讯网");
		sp.setSiteUrl("http://www.site.example");

		Platform wechat = ShareSDK.getPlatform(WechatFavorite.NAME);

		// All three callbacks are empty, so the caller gets no report of success, error or cancel.
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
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
