/*
 * Sits between OkGo and the caller's StringCallback, passing on onBefore, onSuccess and onError
 * while making sure the engine's dismissLoad runs when a request ends. On any error the caller
 * receives a generic "网络正忙" exception instead of the original one. If the caller's onSuccess
 * throws, the same generic error is sent to the caller's onError.
 */
package com.brasaren.net;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.brasaren.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

final class RequestCallbackWrapper extends StringCallback {
	private final StringCallback callback;
	private OkGoNetEngine engine;

	RequestCallbackWrapper(OkGoNetEngine engine, StringCallback callback) {
		this.engine = engine;
		this.callback = callback;
	}

	@Override
	public void onBefore(BaseRequest request) {
		super.onBefore(request);
		if (callback != null) {
			callback.onBefore(request);
		}
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		super.onError(call, response, e);
		try {
			// The original exception is replaced here, so the caller cannot see the real network
			// cause.
			e = new Exception("网络正忙");
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			engine.dismissLoad();
			if (callback != null) {
				callback.onError(call, response, e);
			}
		}
	}

	@Override
	public void onSuccess(String t, Call call, Response response) {
		try{
			LogUtil.i("BRASAREN", t);
			if (callback != null) {
				callback.onSuccess(t, call, response);
			}
		}catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				Exception e1 = new Exception("网络正忙");
				callback.onError(call, response, e1);
			}
		}finally {
			engine.dismissLoad();
		}
	}}
