package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.domain.ApiResponse;
import com.calnolor.pribetra.util.MessageFactory;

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
            ApiResponse result = activity.dataService.loadVersionInfo();
            if (result.hasError()) {
                activity.handler.sendMessage(MessageFactory.create(4100, result));
            } else {
                activity.handler.sendMessage(MessageFactory.createFromResponse(4099, result));
            }
        } catch (Exception e) {
            activity.handler.sendMessage(MessageFactory.createFromException(4100, e, ""));
        }
    }
}
