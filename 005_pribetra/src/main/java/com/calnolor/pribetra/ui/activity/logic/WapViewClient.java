/*
 * Keeps every link inside the same WebView: shouldOverrideUrlLoading loads the URL itself and
 * returns true, which cancels the default handling.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WapViewClient extends WebViewClient
{

	WapViewClient(LogicWapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}

	final LogicWapActivity activity;
}
