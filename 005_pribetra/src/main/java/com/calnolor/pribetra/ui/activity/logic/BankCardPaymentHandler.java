/*
 * Handles replies posted to the bank-card payment screen: bank-list loads (4115, 4116) and
 * quick-pay initialisation replies (4162, 4163), which BankCardPaymentTask sends. Success cases
 * store data in the shared app object, and failure cases show msg.obj as a toast.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.domain.SessionResponse;
import com.calnolor.pribetra.util.Logger;

final class BankCardPaymentHandler extends Handler {

    /**
     * activity
     */
    final LogicBankCardPaymentActivity activity;

    /**
     * 银行卡消息构造
     */
    BankCardPaymentHandler(LogicBankCardPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取消息
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4115:
                // The bank list is stored in app before startBankCardPayment runs.
                activity.app.setBankList(((SessionResponse) msg.obj).getBankList());
                LogicBankCardPaymentActivity.startBankCardPayment(activity);
                break;
            // 出错
            case 4116:
                // Unlike 4163, this error path leaves progressDialog open.
                activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
                break;
            // 初始化快捷支付成功
            case 4162:
                activity.progressDialog.dismiss();
                PayOrderInfo initShortPayResult = (PayOrderInfo) msg.obj;
                // The reply gets pay type -2 before it becomes the app's payment info.
                initShortPayResult.setPayType(-2);
                activity.app.setPaymentInfo(initShortPayResult);
                // bankCardNum takes the order's amount field, and the same value is logged.
                activity.bankCardNum = initShortPayResult.getAmount();
                Logger.log("INIT_SHORT_PAY_SUCCESS:" + activity.bankCardNum);
                break;
            // 初始化快捷支付失败
            case 4163:
                activity.progressDialog.dismiss();
                activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
