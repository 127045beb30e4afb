package com.qualelio.android.sdk.api;

import android.content.Context;

import com.qualelio.android.main.IAPQualelio;
import com.qualelio.android.main.LoginQualelio;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.pwdlogin.common.GlobalVars;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *
 * 
 *  @usage QualelioSDK主要操作类
 *  
 */
public class QualelioAPI {
	private static QualelioAPI tmContext = null;
	private LoginQualelio loginContext = null;
	private IAPQualelio iapQualelio = null;
	
	
	private QualelioAPI(){
	}
	
	/**
	 * Creates the shared instance on first use. After doExitQualelio clears it, the next call builds
	 * a fresh one with no login or payment state.
	 */
	public static QualelioAPI getQualelioAPI(){
		if(tmContext == null){
			tmContext = new QualelioAPI();
		}
		return tmContext;
	}
	
	/**
	 * Does nothing when context is null. The debug flag is applied first, and everything else is
	 * skipped unless app id and key are non-empty and version is positive.
	 */
	public void doInitQualelioSDK(Context context, QualelioInit sInfo){
		if(context != null){
			String tm_appId = sInfo.getAppId();
			String tm_appKey = sInfo.getAppKey();
			int tm_product = sInfo.getVersion();
			GlobalVars.SDK_DEBUG_MODEL = sInfo.isDebug();
			if(tm_appId != null && tm_appId.length() > 0  && tm_appKey != null && tm_appKey.length() > 0 && tm_product > 0 ){
				if(this.loginContext == null){
					this.loginContext = new LoginQualelio(context);
				}
				// init runs on every accepted call and reuses the LoginQualelio built by the first
				// one.
				this.loginContext.init(tm_appId, tm_appKey, tm_product);
				if(this.iapQualelio == null){
					this.iapQualelio = new IAPQualelio(context);
				}
				this.iapQualelio.QualelioPayInit();
			}
		}
		
	}
	
	/**
	 * Ignored before a successful init or with a null callback, and the callback then never fires.
	 */
	public void doLoginQualelio(QualelioCallback tcallback){
		if(this.loginContext != null && tcallback != null){
			this.loginContext.doLogin(tcallback);
		}
	}
	
	public void doPayQualelio(Context context, PayInfo payinfo, QualelioCallback tcallback){
		if(payinfo != null && tcallback != null){
			// The check encodes a copy, so the game can pay again with the same PayInfo.
			payinfo = payinfo.clone();
			if(checkPayInfo(payinfo)){
				// Payment does not need init: IAPQualelio is built here if missing, and
				// QualelioPayInit is not called on this path.
				if(this.iapQualelio == null){
					this.iapQualelio = new IAPQualelio(context);
				}
				this.iapQualelio.payForProduct(payinfo, tcallback);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void doReLoginQualelio(QualelioCallback tcallback){
		if(this.loginContext != null && tcallback != null){
			this.loginContext.doLogout(tcallback);
		}
	}
	
	public void doAccountManager(QualelioCallback tcallback){
		if(this.loginContext != null && tcallback != null){
			this.loginContext.doManager(tcallback);
		}
	}
	
	/**
	 * The shared instance is dropped only when login was initialised; otherwise this call has no
	 * effect.
	 */
	public void doExitQualelio(){
		if(this.loginContext != null){
			this.loginContext.doSdkExit();
			QualelioAPI.this.tmContext = null;
		}
	}
	
	/**
	 * Fails when callback URL, name, amount, order id or user id is null or empty. On success it
	 * URL-encodes four fields of payinfo in place.
	 */
	private boolean checkPayInfo(PayInfo payinfo){
		boolean checkbool = true;
		
		String back_url = payinfo.getCallbackUrl();
		String product_name = payinfo.getProductName();
		String product_amount = payinfo.getProductAmount();
		String order_id = payinfo.getOrderId();
		String user_id = payinfo.getUserId();
		if(back_url == null || back_url.length() <= 0 
				|| product_name == null || product_name.length() <= 0
				|| product_amount == null || product_amount.length() <= 0
				|| order_id == null || order_id.length() <= 0
				|| user_id == null || user_id.length() <= 0){
			QualelioLog.getQualelioLog().logd("pay info error!");
			checkbool = false;
			return checkbool;
		}
		
		String product_info = payinfo.getProductInfo();
		String extend_data = payinfo.getExtend();
		try {
			payinfo.setCallbackUrl(URLEncoder.encode(back_url, "utf-8"));
			payinfo.setProductName(URLEncoder.encode(product_name, "utf-8"));
			payinfo.setProductInfo(product_info == null ? null : URLEncoder.encode(product_info, "utf-8"));
			payinfo.setExtend(extend_data == null ? null : URLEncoder.encode(extend_data, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		String tm_appId = payinfo.getAppId();
		String tm_appKey = payinfo.getAppKey();
		String sessionId = payinfo.getSessionId();
		
		// Blank app id, key or session are filled from the current login.
		if(tm_appId == null || tm_appId.length() <= 0){
			payinfo.setAppId( QualelioLogin.getInstance().getQualelio_appId());
		}
		if(tm_appKey == null || tm_appKey.length() <= 0){
			payinfo.setAppKey( QualelioLogin.getInstance().getQualelio_appKey());
		}
		if(sessionId == null || sessionId.length() <= 0){
			payinfo.setSessionId(QualelioLogin.getInstance().getSession());
		}

		
		return checkbool;
	}
}
