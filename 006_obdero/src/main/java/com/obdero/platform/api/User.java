package com.obdero.platform.api;

/** A module that signs the player in: PlatformMgr passes the actions Login, Logout, SwitchAccount, UserCenter and Exit to it. */
public interface User {
	void onLogin();

	void onLogout();

	void onSwitchAccount();

	void onUserCenter();

	int onExit();
}
