/*
 * Mutable holder whose fields start as false, null and 0. Nothing here ties the error flag to the
 * other fields, so whoever fills it sets each one. Besides the user-facing message, it can carry
 * an inner message and the exception behind the error.
 */
package com.calnolor.heepaysdk.common;

/**
 * Result of one web-service call: an error flag with its message and code, or the object that the
 * call returned.
 */
public class ReturnValue {

	private boolean hasError;
	private Exception exception;
	private String message;
	private String innerMessage;
	private int errorCode;
	private Object returnObject;

	public boolean hasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getInnerMessage() {
		return innerMessage;
	}

	public void setInnerMessage(String innerMessage) {
		this.innerMessage = innerMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public Object getReturnObject() {
		return returnObject;
	}

	public void setReturnObject(Object returnObject) {
		this.returnObject = returnObject;
	}
}
