package com.brasaren;

import com.brasaren.account.FloatManager;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.UserInfoBean;

/**
 * 网页里的“切换账号”（window.ChangeAccount.login()）：退出当前账号并通知游戏
 */
public final class BrasaRen {

	public interface OnLoginListener {
		void onChangeAccount();
	}

	public static OnLoginListener onLoginListener = new OnLoginListener() {
		@Override
		public void onChangeAccount() {
			UserInfoBean preUser = UserConfig.userInfoBean;
			UserConfig.userInfoBean = null;
			FloatManager.getInstance().unbind();
			if (UserConfig.ixyGameSdkCallBack != null) {
				UserConfig.ixyGameSdkCallBack.onOutLoginSucess(preUser);
			}
		}
	};

	private BrasaRen() {
	}
}
