package com.obdero.platform.api;

import com.obdero.mgg.base.BaseActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins the game's scripts to the platform modules. The scripts call call(module, action, params):
 * "Native" is the game itself (the call goes to its scripts through BaseActivity.androidCallUnity);
 * any other name is a module class of com.obdero.platform, created on first use through its static
 * getModule() and given the game's Activity.
 */
public class PlatformMgr {
	private static PlatformMgr instance;
	private final Map<String, Module> modules = new HashMap<String, Module>();

	public static PlatformMgr getInstance() {
		if (instance == null) {
			instance = new PlatformMgr();
		}
		return instance;
	}

	/** A User module reports the signed-in player's id to the game. */
	public static void callLoginResult(String uid) {
		call("Native", "LoginResult", "Uid=" + uid);
	}

	public static String call(String module, String action, String params) {
		if ("Native".equals(module)) {
			BaseActivity.androidCallUnity(action, params == null ? "" : params);
			return "";
		}
		Module m = getInstance().module(module);
		if (m == null) {
			return "";
		}
		Request req = new Request(params);
		req.mAction = action;
		if (m instanceof User) {
			User user = (User) m;
			if ("Login".equals(action)) {
				user.onLogin();
				return "";
			} else if ("Logout".equals(action)) {
				user.onLogout();
				return "";
			} else if ("SwitchAccount".equals(action)) {
				user.onSwitchAccount();
				return "";
			} else if ("UserCenter".equals(action)) {
				user.onUserCenter();
				return "";
			} else if ("Exit".equals(action)) {
				return String.valueOf(user.onExit());
			}
		}
		if (m instanceof Pay && "Buy".equals(action)) {
			((Pay) m).onBuy(req);
			return "";
		}
		return m.onCall(req);
	}

	private Module module(String name) {
		Module m = modules.get(name);
		if (m == null) {
			try {
				m = (Module) Class.forName("com.obdero.platform." + name).getMethod("getModule").invoke(null);
			} catch (Exception e) {
				return null;
			}
			m.init(UnityPlayer.currentActivity);
			m.onCreate(null);
			modules.put(name, m);
		}
		return m;
	}
}
