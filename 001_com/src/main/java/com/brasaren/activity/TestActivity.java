/*
 * Opens a gift-center page in a WebView, loading a URL that startActivity passes through a static
 * field. JavaScript and script-opened windows are enabled, and the first load sends a Referer
 * header. Links are then handled by ExternalLinkWebClient.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brasaren.utils.BrasaRenUtil;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends BaseActivity {


	private WebView webView;
	/**
	 * The URL is static so startActivity can hand it to the new instance without an intent extra;
	 * the most recent call wins.
	 */
	static String  url ;

	public static void  startActivity(Activity activity,String url2){
		url = url2;
		Intent intent = new Intent(activity,TestActivity.class);
		activity.startActivity(intent);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_main_listview_layout"));

		webView = (WebView) findViewById(BrasaRenUtil.getIdByName(this, "id", "mwebview"));

		setTitle("礼包中心");

		Map<String, String> extraHeaders = new HashMap<String, String>();
		// Extra headers apply only to this loadUrl call, so later navigations in the WebView do
		// not carry this Referer.
		extraHeaders.put("Referer", "http://sdkserver.example");

		webView.getSettings().setJavaScriptEnabled(true);//启用js脚本
		webView.getSettings().setDefaultTextEncodingName("UTF-8");  
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//可以打开窗口
		webView.loadUrl(url,extraHeaders);//访问网页
		webView.setWebViewClient(new ExternalLinkWebClient(TestActivity.this));
	}

}
