/*
 * Shows an account-service page inside a non-cancelable dialog with a title and a close view.
 * Closing it reopens fromDialog when that dialog is set and hidden. The layout and view ids are
 * looked up by name through Util.getResId, so those resource names must exist.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qualelio.pwdlogin.common.Util;

/**
 * 在弹框里打开账号服务给出的网页（网页修改密码、绑定手机、密保问题找回密码）。
 */
public class WebViewDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private String title;
	private String userName;
	private String url;
	private Dialog fromDialog = null;
	private View closeView;

	public WebViewDialog(Activity activity, String title, String userName, String url, int theme) {
		super(activity, theme);
		this.activity = activity;
		this.title = title;
		this.userName = userName;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_webview", "layout"));
		setCancelable(false);
		TextView titleView = (TextView) findViewById(Util.getResId(activity, "qualelio_account_webview_title", "id"));
		// Example: title "Change password" with userName "u1" shows "Change password  u1" with two
		// spaces; a null userName shows the title alone.
		titleView.setText(userName == null ? title : title + "  " + userName);
		closeView = findViewById(Util.getResId(activity, "qualelio_account_webview_close", "id"));
		closeView.setOnClickListener(this);
		WebView webView = (WebView) findViewById(Util.getResId(activity, "qualelio_account_webview", "id"));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == closeView) {
			dismiss();
			if (fromDialog != null && !fromDialog.isShowing()) {
				fromDialog.show();
			}
		}
	}

	/**
	 * Must be set before the dialog closes to take effect; null means nothing is reopened.
	 */
	public void setFromDialog(Dialog fromDialog) {
		this.fromDialog = fromDialog;
	}
}
