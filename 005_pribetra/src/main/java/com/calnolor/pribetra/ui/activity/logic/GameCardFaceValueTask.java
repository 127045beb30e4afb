/*
 * Background lookup of game-card face values for the given amount using the session token. Results
 * go to the activity's handler as 4132 on success or 4131 on failure.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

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
            ReturnValue faceValueResult = activity.api.getFaceValues(activity.app.getToken(), amount);
            if (faceValueResult.hasError()) {
                // Here msg.obj is the ReturnValue itself, so the handler's toast shows its
                // toString().
                activity.handler.sendMessage(MessageUtil.getMessage(4131, faceValueResult));
            } else {
                // Success is skipped after cancellation, while failures are always posted so the
                // progress dialog closes.
                if (!activity.cancelled) {
                    activity.handler.sendMessage(MessageUtil.getReturnInfo(4132, faceValueResult));
                }
            }
        } catch (Exception e) {
            activity.handler.sendMessage(MessageUtil.getMessage(4131, "获取面额失败"));
        }
    }
}
