/*
 * Diagnostic helpers. GetExceptionStackString builds the exception message followed by one stack
 * frame per line, and TraceException writes that text to the Android error log.
 */
package com.calnolor.heepaysdk.common;

import android.util.Log;

import org.json.JSONObject;

public class DebugUtil {
	
	public static String GetExceptionStackString(Exception e)
	{
		String sStack = e.getMessage() + ":\n";
		StackTraceElement []elems = e.getStackTrace();
		
		for(int i = 0; i < elems.length; i++)
		{
			sStack += elems[i].toString() + "\n";
		}
		
		return sStack;
	}
	
	public static void TraceException(Exception e, String sPrefix)
	{
		Log.e("Exception", sPrefix + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u28fa" + GetExceptionStackString(e));
	}
	
	/**
	 * Returns null instead of throwing when the key is missing or jo.getString fails, so callers
	 * must check for null.
	 */
	public static String GetJsonString(JSONObject jo, String sKey)
	{	
		String sJsonString = null;
		
		try
		{
			sJsonString = jo.getString(sKey);
		}
		catch(Exception e)
		{
		}
		
		return sJsonString;
	}
	
}
