/*
 * Closes the advert dialog on tap, then opens either the notice or the game advert, depending on
 * the notice's game id.
 */
package com.brasaren.ui;

import android.view.View;

import com.brasaren.constant.UserConfig;
import com.brasaren.floating.NoticeInfo;

final class NoticeClickListener implements View.OnClickListener {

	private com.brasaren.ui.AdvertDialog dialog;
	private final NoticeInfo noticeInfo;

	NoticeClickListener(com.brasaren.ui.AdvertDialog dialog, NoticeInfo noticeInfo) {
		this.dialog = dialog;
		this.noticeInfo = noticeInfo; 
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		String gameId = noticeInfo.getGameId();
		 //跳转公告
		if (gameId.equals("0")) {
			dialog.openNotice();
		}
		//跳转游戏广告
		else if (gameId.equals(UserConfig.initInfo.getGameId())) {
			dialog.openGame();
		}
	}
}
