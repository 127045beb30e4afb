/*
 * Shows a web page for online banking payment in a WebView, setting up its title bar, settings and
 * clients before loading the address in the inherited url field.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicWapActivity;

public class WapActivity extends LogicWapActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wap);
		ActivityHelper.init(this);
		// Looked up after setContentView, because findViewById finds views only in the layout
		// already set.
		webView = (WebView) findViewById(R.id.webView);
		readIntentExtras();

		setupTitleBar(true, getResources().getString(R.string.online_banking_payment), -1);

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// Together with overview mode below, this zooms the page out to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDatabaseEnabled(true);

		initWebViewClient();
		initWebChromeClient();

		// Loads last, so settings and clients are in place before the page starts.
		webView.loadUrl(url);

	}

}
