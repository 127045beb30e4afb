package com.obdero.platform.api;

/** A module that sells: PlatformMgr passes the action Buy to it. */
public interface Pay {
	void onBuy(Request req);
}
