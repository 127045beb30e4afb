/*
 * Receives the loaded gift list for redrawing, as a raw ArrayList.
 */
package com.brasaren.floating;

import java.util.ArrayList;

/**
 * 礼包列表界面：null 表示请求失败
 */
public interface IFloatGiftUI {
	void invalidateView(ArrayList datas);
}
