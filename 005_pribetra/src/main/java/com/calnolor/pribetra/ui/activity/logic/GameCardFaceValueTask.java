package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.domain.ApiResponse;
import com.calnolor.pribetra.util.MessageFactory;

final class GameCardFaceValueTask implements Runnable {

    /**
     * 游戏卡面额
     */
    private final int amount;
    /**
     * activity
     */
    final LogicGameCardPaymentActivity activity;

    /**
     * 构造
     */
    GameCardFaceValueTask(LogicGameCardPaymentActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    /**
     * 多线程
     */
    @Override
    public final void run() {
        try {
            ApiResponse faceValueResult = activity.dataService.getFaceValues(activity.application.getToken(), amount);
            if (faceValueResult.hasError()) {
                activity.handler.sendMessage(MessageFactory.create(4131, faceValueResult));
            } else {
                if (!activity.requesting) {
                    activity.handler.sendMessage(MessageFactory.createFromResponse(4132, faceValueResult));
                }
            }
        } catch (Exception e) {
            activity.handler.sendMessage(MessageFactory.createFromException(4131, e, "获取面额失败"));
        }
    }
}
