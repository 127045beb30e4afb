package com.obdero.platform;

import com.obdero.platform.api.Module;
import com.obdero.platform.api.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng's online parameters for the game and the other modules: "GetCfg" with Key answers
 * "Value=<the parameter>", empty when it is not set.
 */
public class Umeng extends Module {

	public static Module getModule() {
		return new Umeng();
	}

	@Override
	public String onCall(Request req) {
		if ("GetCfg".equals(req.getAction())) {
			return "Value=" + MobclickAgent.getConfigParams(mActivity, req.get("Key"));
		}
		return "";
	}
}
