/*
 * Chrome client for the activity's WebView. Its progress and title callbacks just pass through to
 * WebChromeClient's default behaviour, and it keeps a reference to the activity.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WapChromeClient extends WebChromeClient
{

	WapChromeClient(LogicWapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		super.onProgressChanged(view, progress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
	}

	final LogicWapActivity activity;
}
