package com.calnolor.heepaysdk.common;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * What the web service answered: its error flag, message and code, and the return value, which
 * the service sends gzip-compressed and Base64-encoded.
 */
public class ServiceReturn {

	public boolean hasError;
	public String message;
	public int errorCode;
	public String returnValue;

	public ServiceReturn() {
	}

	public String GetErrorMessage() {
		return message + (errorCode != 0 ? " (" + errorCode + ")" : "");
	}

	public String GetUnzipReturnValue() throws Exception {
		if (returnValue == null || returnValue.length() == 0) {
			return "";
		}
		byte[] zipped = Base64.decode(returnValue, Base64.DEFAULT);
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
