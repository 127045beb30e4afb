/*
 * Receives an operation's outcome as a numeric flag plus message.
 */
package com.qualelio.android.sdk.api;

/**
 *
 * 
 *  @usage QualelioSDK操作结果回调
 *  
 */
public interface QualelioCallback {
	
	public abstract void onSuccess(int flag, String message);
	
	public abstract void onFailure(int flag, String message);
}
