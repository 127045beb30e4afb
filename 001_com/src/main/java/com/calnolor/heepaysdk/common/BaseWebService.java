/*
 * Subclasses supply WEB_SERVER_HOST and GetRequestContent. RunWebService builds the body, POSTs
 * it, and pulls the answer fields out by regex into a ServiceReturn. Every failure, from HTTP
 * status to parsing, ends as hasError with a message, and exception text goes to m_strError. init
 * fills mAppVersion, and the RSA, XML-escape and timestamp helpers serve subclasses that build
 * requests.
 */
package com.calnolor.heepaysdk.common;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Base of the SOAP 1.2 web-service clients: posts the envelope that the subclass builds to
 * WEB_SERVER_HOST and reads the answer's hasError, message, errorCode and returnValue elements.
 */
public abstract class BaseWebService {

	protected String WEB_SERVER_HOST;
	protected int mAppVersion;
	protected String m_publicKey;
	protected String m_strError;

	/**
	 * Always returns true; a version that cannot be read becomes 0.
	 */
	protected boolean init(Context context) {
		try {
			mAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			mAppVersion = 0;
		}
		return true;
	}

	protected abstract String GetRequestContent(String methodName, String param, String timestamp, boolean bEncrypt);

	/**
	 * The key is Base64 of an X.509 public key. PKCS#1 padding limits param to the key size minus
	 * 11 bytes, for example 117 for a 1024-bit key. Failure returns "" and sets m_strError.
	 */
	protected String RsaEncryptParam(String key, String param) {
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return Base64.encodeToString(cipher.doFinal(param.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			m_strError = e.getMessage();
			return "";
		}
	}

	protected String ConvertXml(String s) {
		if (s == null) {
			return "";
		}
		// & is escaped first, so the entities added after it are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	protected String GetTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	protected ServiceReturn RunWebService(String methodName, String timestamp, String params, boolean bEncrypt) {
		ServiceReturn ret = new ServiceReturn();
		HttpURLConnection conn = null;
		try {
			String body = GetRequestContent(methodName, params, timestamp, bEncrypt);
			conn = (HttpURLConnection) new URL(serverUrl(WEB_SERVER_HOST)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// A non-200 status gives a message such as "HTTP 500" with errorCode 0.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				ret.hasError = true;
				ret.message = "HTTP " + conn.getResponseCode();
				return ret;
			}
			String answer = read(conn.getInputStream());
			ret.hasError = "true".equalsIgnoreCase(element(answer, "hasError"));
			ret.message = unescape(element(answer, "message"));
			String code = element(answer, "errorCode");
			// A non-numeric code throws and lands in the catch as a network failure.
			ret.errorCode = code == null || code.length() == 0 ? 0 : Integer.parseInt(code.trim());
			ret.returnValue = element(answer, "returnValue");
		} catch (Exception e) {
			ret.hasError = true;
			ret.message = "网络通讯失败";
			m_strError = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return ret;
	}

	protected int GetJsonIntValue(JSONObject json, String key, int defaultValue) {
		return json.optInt(key, defaultValue);
	}

	protected String GetJsonStringValue(JSONObject json, String key) {
		// A missing key and a JSON null both give "".
		return json.isNull(key) ? "" : json.optString(key, "");
	}

	/** The URL as named, or with scheme, host and port taken from the system property sdk.server. */
	private static String serverUrl(String url) throws Exception {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		URL u = new URL(url);
		String file = u.getFile();
		// getFile keeps both path and query; an empty result becomes "/".
		return server + (file.length() == 0 ? "/" : file);
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}

	private static String element(String xml, String name) {
		// Non-greedy and first match only; only a bare tag with no prefix or attributes matches,
		// and a missing element gives null.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static String unescape(String s) {
		if (s == null) {
			return null;
		}
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}
}
