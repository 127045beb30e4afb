/*
 * Submits the user-entered authorization code to the API along with the card and identity fields
 * stored on the activity and the token, bill id, pay type and amount from the app. It reports back
 * through the handler passed in, not the activity's own. An error result is posted as 4167,
 * success as 4166, and any exception becomes a 4167 message with a fixed failure text.
 */
package com.calnolor.pribetra.ui.base;

import android.os.Handler;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.service.MessageUtil;

final class SendAuthCodeTask implements Runnable {
    final BaseActivity activity;
    private final String authCode;
    private final Handler handler;

    SendAuthCodeTask(BaseActivity activity, String authCode, Handler handler) {
        this.activity = activity;
        this.authCode = authCode;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Logger.debug("sendPreAuthorizationCode");
            ReturnValue result = this.activity.api.sendPreAuthorizationCode(this.activity.app.getToken(), this.activity.app.getAgentBillId(), this.activity.app.getPayTypeId(), this.authCode, this.activity.app.getPayAmt(), this.activity.cardNo, this.activity.password, this.activity.expiryDate, this.activity.cvv2, this.activity.phoneNo, this.activity.userName, this.activity.idType, this.activity.idNo);
            if(result.hasError()) {
                this.handler.sendMessage(MessageUtil.getMessage(4167, result));
            } else {
                this.handler.sendMessage(MessageUtil.getReturnInfo(4166, result));
            }
        } catch (Exception e) {
            this.handler.sendMessage(MessageUtil.getMessage(4167, "提交信息失败!"));
        }
    }
}
