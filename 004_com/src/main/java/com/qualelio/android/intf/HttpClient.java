/*
 * Runs each GET or POST on a new thread with HttpURLConnection and posts the outcome to the main
 * thread through one shared Handler, so handler callbacks never run on the request thread. Codes
 * below 400 mean success; 400 and above, or any exception, mean failure, and an error body is
 * passed along when one was read. The handler class decides what a body becomes: text, a parsed
 * JSON object, or a written file.
 */
package com.qualelio.android.intf;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 异步 HTTP：请求在后台线程执行，结果回到主线程的处理器。
 * 设置了系统属性 sdk.server 时，URL 的协议、主机和端口换成它的值（路径和参数不变）。
 */
public class HttpClient {

	private static final int TIMEOUT = 15000;
	/**
	 * Created at class load on the main looper, so results arrive there whichever thread started
	 * the request.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void get(String url, HttpResponseHandler handler) {
		request("GET", url, null, handler);
	}

	public static void post(String url, HttpRequestParams params, HttpResponseHandler handler) {
		request("POST", url, params, handler);
	}

	private static void request(final String method, final String url, final HttpRequestParams params,
			final HttpResponseHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					// Only post passes params, so a GET sends no body.
					if (params != null) {
						byte[] body = params.toString().getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream os = conn.getOutputStream();
						os.write(body);
						os.close();
					}
					int code = conn.getResponseCode();
					// getErrorStream may be null for an error code; read turns null into an empty
					// array.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					final byte[] data = read(in);
					if (code < 400) {
						handler.received(data, mainHandler);
					} else {
						handler.failed(new IOException("HTTP " + code), data, mainHandler);
					}
				} catch (final Exception e) {
					handler.failed(e, null, mainHandler);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private static String serverUrl(String url) {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		// The part from the first "/" after "://" is kept and appended to the sdk.server value;
		// with no such "/", or no "://" at all, the result is just that value.
		int scheme = url.indexOf("://");
		int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			int n;
			// read(byte[]) returns 0 only for an empty buffer, so with 4096 bytes the loop ends
			// only at -1, the end of the stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}

	public static class HttpRequestParams {
		private final List<String[]> params = new ArrayList<String[]>();

		public void put(String key, String value) {
			// put overwrites the first pair with this key, while add always appends: put("a","1"),
			// add("a","2"), put("a","3") yields a=3&a=2.
			for (String[] p : params) {
				if (p[0].equals(key)) {
					p[1] = value;
					return;
				}
			}
			params.add(new String[] { key, value });
		}

		public void add(String key, String value) {
			params.add(new String[] { key, value });
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			try {
				for (String[] p : params) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// A null value is encoded as empty, so put("b", null) gives "b=".
					sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
							.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			return sb.toString();
		}
	}

	/**
	 * 文本结果：成功调 onSuccess(String)，失败调 onFailure(Throwable, String)，其默认实现转到 onFailure(Throwable)。
	 */
	public static class HttpResponseHandler {

		public void onSuccess(String content) {
		}

		public void onFailure(Throwable error, String content) {
			onFailure(error);
		}

		public void onFailure(Throwable error) {
		}

		/**
		 * Runs on the request thread: the bytes are decoded there and only the callback is posted.
		 */
		void received(byte[] data, Handler handler) {
			final String content = text(data);
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(content);
				}
			});
		}

		void failed(final Throwable error, byte[] data, Handler handler) {
			final String content = text(data);
			handler.post(new Runnable() {
				@Override
				public void run() {
					onFailure(error, content);
				}
			});
		}

		/**
		 * A null body, as after an exception, stays null rather than becoming an empty string.
		 */
		static String text(byte[] data) {
			if (data == null) {
				return null;
			}
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return new String(data);
			}
		}
	}

	/**
	 * JSON 结果：对象给 onSuccess(JSONObject)，不是 JSON 对象时按失败处理。
	 */
	public static class JsonHttpResponseHandler extends HttpResponseHandler {

		public void onSuccess(JSONObject response) {
		}

		public void onFailure(Throwable error, JSONObject errorResponse) {
		}

		public void onFailure(Throwable error, JSONArray errorResponse) {
		}

		@Override
		public void onSuccess(String content) {
			try {
				// Only a JSON object counts as success. A body "[1,2]" goes to
				// onFailure(Throwable, String) below, which parses it again and calls
				// onFailure(error, JSONArray).
				Object value = parse(content);
				if (value instanceof JSONObject) {
					onSuccess((JSONObject) value);
				} else {
					onFailure(new JSONException("not JSON: " + content), content);
				}
			} catch (JSONException e) {
				onFailure(e, content);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A body that fails to parse leaves value null and ends at the JSONObject overload
			// with null.
			Object value = null;
			try {
				value = parse(content);
			} catch (JSONException e) {
			}
			if (value instanceof JSONObject) {
				onFailure(error, (JSONObject) value);
			} else if (value instanceof JSONArray) {
				onFailure(error, (JSONArray) value);
			} else {
				onFailure(error, (JSONObject) null);
			}
		}

		private static Object parse(String content) throws JSONException {
			// A blank body parses to null, so an empty success response is reported as a failure.
			if (content == null || content.trim().length() == 0) {
				return null;
			}
			return new JSONTokener(content.trim()).nextValue();
		}
	}

	/**
	 * 下载到文件：append 为 true 时追加写入。
	 */
	public static class FileHttpResponseHandler extends HttpResponseHandler {
		/**
		 * Fixed at construction, so each request that uses this handler writes to the same file.
		 */
		private final File file;
		private final boolean append;

		public FileHttpResponseHandler(String path, boolean append) {
			this.file = new File(path);
			this.append = append;
		}

		public void onSuccess(File file) {
		}

		public void onFailure(Throwable error, File file) {
		}

		@Override
		void received(byte[] data, Handler handler) {
			try {
				FileOutputStream out = new FileOutputStream(file, append);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (final IOException e) {
				// Write errors go to onFailure(Throwable, File); onSuccess(String) is never called
				// for this class.
				failed(e, null, handler);
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(file);
				}
			});
		}

		@Override
		void failed(final Throwable error, byte[] data, Handler handler) {
			// The error body is dropped; the callback gets only the error and the target file.
			handler.post(new Runnable() {
				@Override
				public void run() {
					onFailure(error, file);
				}
			});
		}
	}
}
