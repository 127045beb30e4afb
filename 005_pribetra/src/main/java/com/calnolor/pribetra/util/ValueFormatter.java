package com.calnolor.pribetra.util;

/**
 * The label of a card pay code in the provider spinners: phone cards 13 to 15 by carrier, game
 * cards (41 to 58) by their code.
 */
public final class ValueFormatter {

	private ValueFormatter() {
	}

	public static String format(Integer code) {
		switch (code.intValue()) {
		case 13:
			return "移动充值卡";
		case 14:
			return "联通充值卡";
		case 15:
			return "电信充值卡";
		default:
			return "游戏点卡" + code;
		}
	}
}
