/*
 * Wraps OkGo to build GET and POST requests that carry the engine's tag and signed params. Inside
 * requests are signed with the built-in key pair and run at once. Foreign requests are signed with
 * the caller's key and secret and only returned, so the caller must later pass them to
 * aesForeignExecute. Every run goes through executeWithLoading, which wraps the caller's
 * StringCallback in RequestCallbackWrapper, so showLoad runs before and dismissLoad after.
 * okGoInit must run once, before any request, to set up the shared OkGo instance.
 */
package com.brasaren.net;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.task.SdkApi;
import com.brasaren.utils.BrasaRenUtil;

import java.util.logging.Level;

/**
 * 网络处理类
 */
public class OkGoNetEngine {

	/**
	 * Used for the connect, read and write timeouts alike, so each phase may take up to 10
	 * seconds.
	 */
	public static final int OUTTIME = 10000;  //网络超时处理的时间 单位ms

	private static OkGoNetEngine instance = null;

	/**
	 * Lazily creates one shared engine with no locking; later calls get that first instance, and
	 * the context and tag they pass are ignored.
	 */
	public static OkGoNetEngine getInstance(Context context, Object tag) {
		if (instance == null) {
			instance = new OkGoNetEngine(context, tag);
		}
		return instance;
	}

	private Object tag;
	private OkGoNetEngine(Context context, Object tag) {
		this.tag = tag;
		if (context != null) {
			context.getResources().getString(BrasaRenUtil.getIdByName(context, "string", "loading"));
		}
	}

	/**
	 * 显示加载框
	 */
	public void showLoad() {

	}

	/**
	 * 关闭加载框
	 */
	public void dismissLoad() {

	}

	/**
	 * 设置是否显示加载框
	 */
	public void setShowLoad(boolean isShow) {
	}

	/**
	 * 显示加载框并执行请求
	 */
	private void executeWithLoading(BaseRequest request, final StringCallback callback) {
		// A null request is silently skipped: the loader is not shown and the callback is never
		// called.
		if (null != request) {

			showLoad();

			// Passing this engine lets the wrapper call dismissLoad once the request ends, whether
			// it succeeds or fails.
			request.execute(new RequestCallbackWrapper(this, callback));
		} 
	}

	/**
	 * 处理参数后执行请求
	 */
	private void executeWithParams(BaseRequest request, HttpParams params, final StringCallback callback) {
		request.params(SdkApi.signParams(params, "YOUR_APP_KEY", "YOUR_APP_SECRET"));
		executeWithLoading(request, callback);
	}

	/**
	 * Runs the request immediately; the returned request can be used with cancelTag through the
	 * engine's tag.
	 */
	public GetRequest getaesInsideRequest(String url, HttpParams params, StringCallback callback) {
		GetRequest request = OkGo.get(url).tag(tag);
		executeWithParams(request, params, callback);
		return request;
	}

	public PostRequest postInsideRequest(String url, HttpParams params, StringCallback callback) {
		PostRequest request = OkGo.post(url).tag(tag);
		executeWithParams(request, params, callback);
		return request;
	}

	/**
	 * Only builds and signs the request; nothing is sent until aesForeignExecute is called with
	 * it.
	 */
	public GetRequest getaesForeignRequest(String secret, String key, String url, HttpParams params) {
		GetRequest request = OkGo.get(url).tag(tag);
		request.params(SdkApi.signParams(params, key, secret));
		return request;
	}

	public PostRequest postForeignRequest(String secret, String key, String url, HttpParams params) {
		PostRequest request = OkGo.post(url).tag(tag);
		request.params(SdkApi.signParams(params, key, secret));
		return request;
	}

	public PostRequest postForeignCpRequest(String secret, String key, String url, HttpParams params) {
		PostRequest request = OkGo.post(url).tag(tag);
		// Unlike the other foreign requests, this one is signed with signBasicParams rather than
		// signParams.
		request.params(SdkApi.signBasicParams(params, key, secret));
		return request;
	}

	public void aesForeignExecute(BaseRequest request, StringCallback callback) {
		executeWithLoading(request, callback);
	}


	/**
	 * 取消所有网络请求
	 */
	public void cancelAll() {
		OkGo.getInstance().cancelAll();
	}

	/**
	 * 取消某个TAG的网络请求
	 */
	public void cancelTag(Object tag) {
		OkGo.getInstance().cancelTag(tag);
	}

	/**
	 * OkGo.init must come before getInstance is configured, and both branches set the same
	 * timeouts, no automatic retries and a persistent cookie store; debug builds also turn on OkGo
	 * logging at INFO level.
	 */
	public static void okGoInit(Application application) {
		OkGo.init(application);
		try {
			if (BrasaRen.isDebug()) {
				OkGo.getInstance()
				.debug("OkGo", Level.INFO, true)
				.setConnectTimeout(OUTTIME)  //全局的连接超时时间
				.setReadTimeOut(OUTTIME)     //全局的读取超时时间
				.setWriteTimeOut(OUTTIME)    //全局的写入超时时间
				.setRetryCount(0)
				.setCookieStore(new PersistentCookieStore());
			} else {
				OkGo.getInstance()
				.setConnectTimeout(OUTTIME)  //全局的连接超时时间
				.setReadTimeOut(OUTTIME)     //全局的读取超时时间
				.setWriteTimeOut(OUTTIME)    //全局的写入超时时间
				.setRetryCount(0)
				.setCookieStore(new PersistentCookieStore());
			}
		} catch (Exception e) {
			// A setup failure is only printed, so the app keeps running with whatever OkGo state
			// was set before the exception.
			e.printStackTrace();
		}
	}

}
