package com.calnolor.pribetra.util;

import android.text.InputType;

/**
 * Maps the server's codes to the app's: a bank code to the index of its icon and name (bank codes
 * 1 to 19 in the order of BaseActivity.bankIconIds, negative for the same bank's credit cards; -1
 * for an unknown bank), and an input type code to an Android input type (1 digits, 2 letters and
 * digits, 3 digits hidden, 4 text hidden).
 */
public final class FaceValueFormatter {

	private FaceValueFormatter() {
	}

	public static int getBankIndex(Integer bankCode) {
		if (bankCode == null || Math.abs(bankCode) < 1 || Math.abs(bankCode) > 19) {
			return -1;
		}
		return Math.abs(bankCode) - 1;
	}

	public static int toInputType(int type) {
		switch (type) {
		case 1:
			return InputType.TYPE_CLASS_NUMBER;
		case 3:
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		case 4:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		default:
			return InputType.TYPE_CLASS_TEXT;
		}
	}
}
