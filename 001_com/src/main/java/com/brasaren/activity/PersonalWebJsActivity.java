/*
 * Hosts a WebView that loads either a personal-center page or a caller-supplied URL, chosen by the
 * "mode" intent extra. In "personal" mode, onCreate builds the URL from the UserConfig member,
 * game and sdk ids, and any other mode loads the "url" extra. Page JavaScript can call
 * ChangeAccount.login to fire the account-change listener and close the screen. The Back key steps
 * through page history before closing, and finish destroys the WebView.
 */
package com.brasaren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.BrasaRenUtil;

@SuppressLint("SetJavaScriptEnabled")
public class PersonalWebJsActivity extends BaseActivity{

	private WebView webView;
	private WebSettings webSettings;

	ProgressBar progressBar;


	/**
	 * The personal center is launched without a result, while the other two starters use
	 * startActivityForResult with request codes 123 and 124, so the caller can tell which one
	 * returned.
	 */
	public static void startActivity(Activity activity){
		Intent intent = new Intent(activity, PersonalWebJsActivity.class);
		intent.putExtra("mode", "personal");
		intent.putExtra("title", "个人中心");
		activity.startActivity(intent);
	}

	public static void startActivity(Activity activity, String url, String title){
		Intent intent = new Intent(activity, PersonalWebJsActivity.class);
		intent.putExtra("mode", "fuck");
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 123);
	}

	public static void startGiftActivty(Activity activity, String url, String title){
		Intent intent = new Intent(activity, PersonalWebJsActivity.class);
		intent.putExtra("mode", "gift");
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 124);
	}

	@Override
	public void finish() {
		super.finish();
		// The WebView is destroyed here, so nothing may use webView after finish.
		webView.removeAllViews();
		webView.destroy();
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_web_main_layout"));

		webView = (WebView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_pay_web_wv"));
		webSettings = webView.getSettings();
		webSettings.setDefaultFontSize(20);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(false); // 网页不可读本地文件  
		webSettings.setJavaScriptEnabled(true); // 设置支持Javascript  
		webSettings.setSupportZoom(true); // 设置支持屏幕缩放  
		webView.requestFocusFromTouch();  
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);


		webView.setWebViewClient(new PersonalWebViewClient(PersonalWebJsActivity.this));
		// The page sees this object as window.ChangeAccount, and only its @JavascriptInterface
		// methods, here just login, can be called from script.
		webView.addJavascriptInterface(new ChanegAccount(), "ChangeAccount");
		webView.setWebChromeClient(new PersonalWebChromeClient(PersonalWebJsActivity.this));

		progressBar = (ProgressBar) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_pay_progress_pb"));
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));

		// Every starter puts a "mode" extra, which this line needs. With no logged-in user,
		// memberId is left blank, for example ".../sdkapi/?memberId=&gameId=5&pId=7".
		if(intent.getStringExtra("mode").equals("personal")){
			StringBuffer sb = new StringBuffer();
			sb.append("http://sdkserver.example:10040/sdkapi/").append("?");
			sb.append("memberId=" + (UserConfig.userInfoBean != null ? UserConfig.userInfoBean.getMemberId() : "")).append("&");
			sb.append("gameId=" + UserConfig.initInfo.getGameId()).append("&");
			sb.append("pId=" + UserConfig.initInfo.getSdkId());
			webView.loadUrl(sb.toString());
		}else{
			webView.loadUrl(intent.getStringExtra("url"));
		}

	}

	class ChanegAccount{
		@android.webkit.JavascriptInterface
		public void login(){//对应js中返回的方法：window.ChangeAccount.login();
			// The page calls in on the WebView's own thread; the WebView is destroyed on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// BrasaRen.onLoginListener must already be set, since it is called before the
					// screen closes.
					BrasaRen.onLoginListener.onChangeAccount();
					finish();
				}
			});
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// If the page has history, Back navigates within it and the key is consumed; otherwise
		// default handling applies and the activity closes.
		boolean isBack = false;
		if ((KeyEvent.KEYCODE_BACK == keyCode)  
				&& webView.canGoBack()) {  
			webView.goBack();
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}  

}
