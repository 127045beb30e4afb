/*
 * Wraps the Umeng social SDK as a platform Module that shares text and images. Requests arrive
 * through onCall: Share opens the SDK share panel, ShareDirect posts straight to one network, and
 * GetCfg returns a remote config value. Every share first calls setupWeixinOrQQ, which registers
 * Weixin and QQ handlers only when remote config switches them on, and the content builders let
 * remote config override the link and image. Share results come back through mUmengListener, and
 * init must run first because it sets mActivity and controller.
 */
package com.obdero.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obdero.platform.api.Module;
import com.obdero.platform.api.PlatformMgr;
import com.obdero.platform.api.Request;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

@TargetApi(4)
public class UmengSocial extends Module {
	private static final String TAG = "UmengSocial";
	// for umeng
	UMSocialService controller;

	/**
	 * Shared by the panel path and the direct share path. Code 200 counts as success and is
	 * reported to PlatformMgr as Native/ShareSuccess; any other code is only logged.
	 */
	private SocializeListeners.SnsPostListener mUmengListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			Log.d(TAG, "UmengShare.start");
		}

		@Override
		public void onComplete(SHARE_MEDIA media, int code, SocializeEntity engity) {
			Log.d(TAG, "UmengShare.onComplete code=" + code);
			if (code == 200) {
				PlatformMgr.getInstance();
				PlatformMgr.call("Native", "ShareSuccess", null);
			}
		}
	};

	public static Module getModule() {
		return new UmengSocial();
	}

	@Override
	public void init(Activity activity) {
		Log.d("Platform.UMengWrap", "init");
		mActivity = activity;
		controller = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	public void startFeedback() {
	}

	/**
	 * Returns an empty string for a null action, an unknown action and both share actions. Only
	 * GetCfg returns data, as "Value=" followed by the config value, which is empty when the key
	 * is unset.
	 */
	public String onCall(Request req) {
		String action = req.getAction();
		if (action == null)
			return "";

		if (action.contentEquals("Share")) {
			String info = req.get("Desc");
			share(info);
		} else if (action.contentEquals("ShareDirect")) {
			directShare(req);
		} else if (action.contentEquals("GetCfg")) {
			String key = req.get("Key");
			return "Value=" + getRemoteConfig(key);
		}
		return "";
	}

	/**
	 * Passes the result to the SSO handler registered for this request code, so a network login
	 * started during a share can finish. Nothing happens before init.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (controller != null) {
			UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Asks the Umeng module through PlatformMgr for the key and reads the Value field of the
	 * reply. A missing value becomes an empty string, so callers only need to test its length.
	 */
	public String getRemoteConfig(String key) {
		PlatformMgr.getInstance();
		String result = PlatformMgr.call("Umeng", "GetCfg", "Key=" + key);
		String value = new Request(result).get("Value");
		Log.d("UmengSocial.getRemoteConfig", key + ":" + value);
		if (value == null) {
			value = "";
		}
		return value;
	}

	/**
	 * Falls back to def when the value is empty or not an integer; for example "1" gives 1, while
	 * "yes" or "" gives def.
	 */
	public int getRemoteConfigInt(String key, int def) {
		int value = def;
		try {
			String str = getRemoteConfig(key);
			if (str != null && str.length() > 0) {
				value = Integer.parseInt(str);
			}
		} catch (Exception e) {
			value = def;
		}
		return value;
	}

	/**
	 * All SDK calls here run on the UI thread. setupWeixinOrQQ is called from that thread, so
	 * runOnUiThread executes its body at once and the handlers exist before the panel opens.
	 */
	public void share(final String str) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {

				setupWeixinOrQQ();

				// 设置腾讯微博SSO handler
				controller.getConfig().setSsoHandler(new TencentWBSsoHandler());
				SocializeConfig config = controller.getConfig();
				config.registerListener(mUmengListener);
				// The panel offers Sina, QZone and Tencent.
				config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
				controller.setGlobalConfig(config);
				// 内容
				controller.setShareContent(str);
				// 默认图片是应用图标
				controller.setShareMedia(new UMImage(mActivity, mActivity.getApplicationInfo().icon));

				// 显示分享面板
				controller.openShare(mActivity, false);
			}
		});
	}

	/**
	 * A null Method does nothing. For any non-null Method, setupWeixinOrQQ runs before the method
	 * name is checked.
	 */
	private void directShare(Request req) {
		String method = req.get("Method");
		final SHARE_MEDIA media;
		if (method != null) {
			setupWeixinOrQQ();
			if (method.contentEquals("Sina")) {
				media = SHARE_MEDIA.SINA;
				setSinaContent(req);
			} else if (method.contentEquals("WeixinCircle")) {
				media = SHARE_MEDIA.WEIXIN_CIRCLE;
				setWeixinCircleShareContent(req);
			} else if (method.contentEquals("Weixin")) {
				media = SHARE_MEDIA.WEIXIN;
				setWeixinShareContent(req);
			} else {
				// An unknown Method returns here, after setupWeixinOrQQ has already run or been
				// queued.
				return;
			}
			// The post is queued after the handler setup, which was either run directly or queued
			// earlier, so it sees the registered handlers.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					controller.postShare(mActivity, media, mUmengListener);
				}
			});
		}
	}

	private void setWeixinShareContent(Request req) {
		String info = req.get("Desc");
		String title = req.get("Title");
		String link = req.get("Link");
		String image = req.get("Image");
		int imageRes = req.getInt("ImageRes", 0);

		// Remote config wins over the request: a non-empty share_weixin_link replaces Link, and a
		// non-empty share_weixin_image replaces Image.
		String linkCfg = getRemoteConfig("share_weixin_link");
		if (linkCfg != null && linkCfg.length() >= 1) {
			link = linkCfg;
		}

		String imageCfg = getRemoteConfig("share_weixin_image");
		if (imageCfg != null && imageCfg.length() >= 1) {
			image = imageCfg;
		}

		WeiXinShareContent content = new WeiXinShareContent();
		content.setShareContent(info);
		// An image string takes precedence over a resource id. ImageRes is used only when no image
		// string remains and its value is above 0, so with neither set no media is attached.
		if (image != null && image.length() > 0) {
			content.setShareMedia(new UMImage(mActivity, image));
		} else if (imageRes > 0) {
			content.setShareMedia(new UMImage(mActivity, imageRes));
		}
		// An empty or missing title or link is simply not set on the content.
		if (title != null && title.length() > 0) {
			content.setTitle(title);
		}
		if (link != null && link.length() > 0) {
			content.setTargetUrl(link);
		}
		controller.setShareMedia(content);
		Log.d(TAG, "setWeixinShareContent link:" + link + " image:" + image + " title:" + title);
	}

	private void setWeixinCircleShareContent(Request req) {
		String info = req.get("Desc");
		String title = req.get("Title");
		String link = req.get("Link");
		String image = req.get("Image");
		int imageRes = req.getInt("ImageRes", 0);
		
		System.out.println("image = " + image);
		System.out.println("imageRes = " + imageRes);

		// Reads the same Weixin config keys as the plain Weixin share, so both use one link and
		// one image override.
		String linkCfg = getRemoteConfig("share_weixin_link");
		if (linkCfg != null && linkCfg.length() >= 1) {
			link = linkCfg;
		}

		String imageCfg = getRemoteConfig("share_weixin_image");
		if (imageCfg != null && imageCfg.length() >= 1) {
			image = imageCfg;
		}

		CircleShareContent content = new CircleShareContent();
		content.setShareContent(info);

		if (image != null && image.length() > 0) {
			content.setShareMedia(new UMImage(mActivity, image));
		} else if (imageRes > 0) {
			content.setShareMedia(new UMImage(mActivity, imageRes));
		}
		if (title != null && title.length() > 0) {
			content.setTitle(title);
		}
		if (link != null && link.length() > 0) {
			content.setTargetUrl(link);
		}

		controller.setShareMedia(content);
		Log.d(TAG, "setWeixinCircleShareContent link:" + link + " image:" + image + " title:" + title);
	}

	private void setSinaContent(Request req) {
		String info = req.get("Desc");
		String title = req.get("Title");
		String link = req.get("Link");
		String image = req.get("Image");
		int imageRes = req.getInt("ImageRes", 0);

		// Sina content takes its overrides from the share_weibo_ keys instead.
		String linkCfg = getRemoteConfig("share_weibo_link");
		if (linkCfg != null && linkCfg.length() >= 1) {
			link = linkCfg;
		}

		String imageCfg = getRemoteConfig("share_weibo_image");
		if (imageCfg != null && imageCfg.length() >= 1) {
			image = imageCfg;
		}

		SinaShareContent content = new SinaShareContent();
		content.setShareContent(info);

		if (image != null && image.length() > 0) {
			content.setShareMedia(new UMImage(mActivity, image));
		} else if (imageRes > 0) {
			content.setShareMedia(new UMImage(mActivity, imageRes));
		}
		if (title != null && title.length() > 0) {
			content.setTitle(title);
		}
		if (link != null && link.length() > 0) {
			content.setTargetUrl(link);
		}
		controller.setShareMedia(content);
		Log.d(TAG, "setSinaContent ");
	}

	/**
	 * Reads the switches on every share, so a config change applies to the next share. A switch
	 * must equal exactly 1. The Weixin switch registers two handlers from one app id: one for chat
	 * and one set to post to the circle.
	 */
	private void setupWeixinOrQQ() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// 微信
				{
					int enableWx = getRemoteConfigInt("weixin_share", 0);
					String weixinappid = getRemoteConfig("weixin_appid");
					Log.d(TAG, "setupWeixinOrQQ weixinappid=" + weixinappid);
					if (enableWx == 1) {
						UMWXHandler wxHandler = new UMWXHandler(mActivity, weixinappid);
						wxHandler.addToSocialSDK();
						// 支持微信朋友圈
						UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, weixinappid);
						wxCircleHandler.setToCircle(true);
						wxCircleHandler.addToSocialSDK();
					}
				}

				// QQ
				{
					int enableQQ = getRemoteConfigInt("qq_share", 0);
					String qqappid = getRemoteConfig("qq_appid");
					String qqappkey = getRemoteConfig("qq_appkey");
					Log.d(TAG, "setupWeixinOrQQ enableQQ=" + enableQQ + " qqappid:" + qqappid);
					// Passes qq_appid and qq_appkey as they are whenever the switch is 1, even if
					// one of them is empty.
					if (enableQQ == 1) {
						// 添加QQ支持
						UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, qqappid, qqappkey);
						qqSsoHandler.addToSocialSDK();
					}
				}
			}
		});
	}
}
