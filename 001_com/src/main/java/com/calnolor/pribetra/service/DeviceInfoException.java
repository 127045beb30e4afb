/*
 * Checked exception for when no device identifier can be obtained. The no-argument and
 * cause-wrapping constructors share one fixed message, while the string constructor takes the
 * caller's message.
 */
package com.calnolor.pribetra.service;

/**
 * UUID生成异常类
 */
public class DeviceInfoException extends Exception {
    
	private static final String NO_ANDROID_ID = "Could not retrieve a device ID";

	private static final long serialVersionUID = 7834459996713041856L;

	public DeviceInfoException(Throwable exception) {
        super(NO_ANDROID_ID, exception);
    }
	public DeviceInfoException ( String detailMessage ) {
		super(detailMessage);
	}
    public DeviceInfoException() {
        super(NO_ANDROID_ID);
    }
}
