/*
 * shouldOverrideUrlLoading loads the URL itself and returns true, so WebView does not hand the
 * link to another app.
 */
package com.brasaren.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 礼包页面内的链接留在本 WebView 中打开
 */
final class GiftWebViewClient extends WebViewClient {
	private GiftActivity activity;

	GiftWebViewClient(GiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
