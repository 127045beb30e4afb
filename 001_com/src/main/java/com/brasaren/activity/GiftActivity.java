/*
 * Shows a gift-centre web page in a WebView with zoom, wide viewport, app cache and DOM storage
 * turned on. The URL is not put in the Intent. startActivity stores it in the static giftUrl
 * before launching, and onCreate loads it. The Back key steps back through the WebView history
 * before it leaves the screen.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

public class GiftActivity extends BaseActivity {

	/**
	 * Static, so a later startActivity call overwrites it for any instance created afterwards.
	 */
	private static String giftUrl;
	private WebView webView;
	private WebSettings settings;

	public static void startActivity(Activity activity, String url) {
		giftUrl = url;
		Intent intent = new Intent(activity, GiftActivity.class);
		activity.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BrasaRenUtil.getIdByName(this, "layout",
				"xygame_main_listview_layout"));
		webView = (WebView) this
				.findViewById(BrasaRenUtil.getIdByName(this, "id", "mwebview"));
		settings = webView.getSettings();
		settings.setSupportZoom(true);// 允许放缩
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);// 是否支持Viewport
		settings.setLoadWithOverviewMode(true);
		settings.supportMultipleWindows();
		settings.setAppCacheEnabled(true);// 应用可以有缓存
		settings.setDomStorageEnabled(true);// 启用DOM存储

		webView.setWebViewClient(new GiftWebViewClient(this));
		setTitle("礼包中心");
		webView.loadUrl(giftUrl);
		LogUtil.i("mUrl---", giftUrl);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// After the user follows two links, the first two Back presses each go back one page and
		// the third reaches super.onKeyDown. Other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();// 返回上个页面
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
