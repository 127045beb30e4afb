/*
 * Sends every hostname check to HttpsURLConnection's default verifier, so it accepts exactly the
 * hosts that verifier accepts.
 */
package com.qualelio.android.intf;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @brief 主机合法性校验类，使用系统默认校验
 * 
 */
class MyHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
