package com.qualelio.pwdlogin.common;

/**
 * 账号 SDK 的全局开关。
 */
public class GlobalVars {

	/** 调试模式，由 QualelioInit.isDebug() 设置。 */
	public static boolean SDK_DEBUG_MODEL = false;
}
