/*
 * Declares the two text-reading operations a bitmap parser provides.
 */
package com.qualelio.mmcard.parse;

public abstract class BaseBitmapParser {
	public abstract String getOneLineText();
	public abstract String getTwoLineText();
}
