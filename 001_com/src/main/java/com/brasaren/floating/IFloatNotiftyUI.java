/*
 * Receives the loaded message list for redrawing, as a raw ArrayList.
 */
package com.brasaren.floating;

import java.util.ArrayList;

/**
 * 消息列表界面：null 表示请求失败
 */
public interface IFloatNotiftyUI {
	void invalidateView(ArrayList datas);
}
