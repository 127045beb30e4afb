/*
 * MRequestManager's answer, called on the main thread with the body or the error text.
 */
package com.belvazo.msdk.api;

public interface MRequestCallBack {

	void onRequestSuccess(String content);

	void onRequestError(String errorMsg);
}
