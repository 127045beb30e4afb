/*
 * Background fetch of version info from the API. It posts 4099 on success, for WelcomeHandler to
 * check the version, and 4100 on an error reply or an exception.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

final class WelcomeLoadTask implements Runnable {

    /**
     * activity
     */
    final LogicWelcomeActivity activity;

    /**
     * 取得实例
     */
    WelcomeLoadTask(LogicWelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 多线程
     */
    @Override
    public final void run() {
        try {
            ReturnValue result = activity.api.loadVersionInfo();
            if (result.hasError()) {
                activity.handler.sendMessage(MessageUtil.getMessage(4100, result));
            } else {
                // WelcomeHandler casts this message's obj to VersionInfo, and no cancellation
                // check is made before posting.
                activity.handler.sendMessage(MessageUtil.getReturnInfo(4099, result));
            }
        } catch (Exception e) {
            activity.handler.sendMessage(MessageUtil.getMessage(4100, ""));
        }
    }
}
