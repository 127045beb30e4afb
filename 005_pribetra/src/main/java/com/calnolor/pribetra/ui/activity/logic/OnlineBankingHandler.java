/*
 * Turns online-banking payment replies into UI changes, and both cases first dismiss the progress
 * dialog. 4180 toasts the error. 4179 opens WapActivity with the order's token ID and a URL.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.ui.activity.WapActivity;

final class OnlineBankingHandler extends Handler {

    /**
     * activity
     */
    final LogicOnLineBankingPaymentActivity activity;

    /**
     * 构造
     */
    OnlineBankingHandler(LogicOnLineBankingPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取消息
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // 失败，显示错误信息
            case 4180:
                activity.progressDialog.dismiss();
                activity.toaster.show(activity.getApplicationContext(),
                        msg.obj.toString());
                break;
            // 成功，打开网银支付页面
            case 4179:
                activity.progressDialog.dismiss();
                PayOrderInfo payOrderInfo = (PayOrderInfo) msg.obj;
                Bundle bundle = new Bundle();
                // WapActivity receives getTokenId() under "tokenID" and the order's getToken()
                // value under "url".
                bundle.putString("tokenID", payOrderInfo.getTokenId());
                bundle.putString("url", payOrderInfo.getToken());
                activity.openActivityWithExtras(WapActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
