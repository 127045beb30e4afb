/*
 * post builds a form from baseParams plus the request's own fields, runs send on a new thread, and
 * posts the outcome to the main looper, where the optional wait dialog is closed before the
 * callback runs. baseParams reads the BelvaZoCore singleton, so BelvaZoCore.init must have run.
 * HTTP statuses of 400 and up, bodies that are not JSON objects and a missing code field all end
 * as errors.
 */
package com.belvazo.msdk.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvazo.msdk.BelvaZoCore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests to the BelvaZo server: the check of a channel login token and the order of a payment. Each
 * posts a form with the game's ids; an answer {"code":0,"msg":…,"data":…} is a success, any other
 * code or a network failure an error. Answers come back on the main thread. When the system property
 * sdk.server is set, it replaces the scheme, host and port of the URLs.
 */
public class MRequestManager {

	private static final String HOST = "http://msdk.belvazo.example";
	private static final String VERIFY_TOKEN_URL = HOST + "/msdk/verifyToken";
	private static final String PAY_ORDER_URL = HOST + "/msdk/payOrder";

	private final Context context;

	public MRequestManager(Context context) {
		this.context = context;
	}

	/**
	 * pdata is the platform's JSON of the channel user, token the channel's login token; showLoading
	 * shows a wait dialog until the answer.
	 */
	public void verifyTokenRequst(String pdata, String token, MRequestCallBack callBack, boolean showLoading) {
		// baseParams returns a LinkedHashMap, so the form lists appkey, gid, pid and refer first,
		// then pdata and token.
		Map<String, String> params = baseParams();
		params.put("pdata", pdata);
		params.put("token", token);
		post(VERIFY_TOKEN_URL, params, callBack, showLoading);
	}

	public void payOrderRequest(Map<String, String> order, MRequestCallBack callBack) {
		Map<String, String> params = baseParams();
		// Order keys follow the base keys; an order key equal to a base key would replace that
		// base value.
		params.putAll(order);
		post(PAY_ORDER_URL, params, callBack, true);
	}

	private Map<String, String> baseParams() {
		SQAppConfig config = BelvaZoCore.getInstance().getAppConfig();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appkey", BelvaZoCore.getInstance().getAppKey());
		params.put("gid", config.getGameid());
		params.put("pid", config.getPartner());
		params.put("refer", config.getRefer());
		return params;
	}

	private void post(final String url, final Map<String, String> params, final MRequestCallBack callBack,
			boolean showLoading) {
		final Handler main = new Handler(Looper.getMainLooper());
		// One-slot array so the main-thread Runnable can reach a dialog created here; the slot
		// stays null when no dialog is shown.
		final ProgressDialog[] loading = new ProgressDialog[1];
		// A dialog needs a live Activity window; with any other context, or an Activity that is
		// finishing, the request runs without one.
		if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
			// Indeterminate and not cancelable, so the user waits until the answer comes back.
			loading[0] = ProgressDialog.show(context, null, "请稍候...", true, false);
		}
		BelvaZoCore.sendLog("request " + url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = null;
				String error = null;
				try {
					content = send(url, params);
					JSONObject json = new JSONObject(content);
					// A missing or non-numeric code reads as -1, so only an explicit 0 succeeds;
					// the error text is msg, or the whole body when msg is absent.
					if (json.optInt("code", -1) != 0) {
						error = json.optString("msg", content);
					}
				} catch (Exception e) {
					// Catches I/O failures, the IOException that send throws for HTTP 400 and up,
					// and JSON parse errors.
					error = "网络异常: " + e.getMessage();
				}
				final String answer = content;
				final String failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (loading[0] != null && loading[0].isShowing()) {
							loading[0].dismiss();
						}
						BelvaZoCore.sendLog("answer " + url + " " + (failure == null ? "ok" : failure));
						if (failure == null) {
							callBack.onRequestSuccess(answer);
						} else {
							callBack.onRequestError(failure);
						}
					}
				});
			}
		}).start();
	}

	private static String send(String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Null values go out as empty fields; keys and values are URL-encoded as UTF-8, so a
			// space is sent as +.
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		try {
			// 15 s to connect and 15 s per read; a timeout throws and reaches the callback as a
			// network error.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Any status from 400 up fails before the body is read; lower statuses have their body
			// read as the answer.
			if (code >= 400) {
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static String serverUrl(String url) {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		// Keeps the path from the first / after the host: for .../msdk/verifyToken and sdk.server
		// S the result is S/msdk/verifyToken, so S must hold scheme and host and no trailing /.
		int scheme = url.indexOf("://");
		int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
