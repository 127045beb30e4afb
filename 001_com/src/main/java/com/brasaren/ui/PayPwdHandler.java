/*
 * Handles the payment-password reply. On code 50029 it sends a bare 50029 message to the caller,
 * shows a success toast and closes both the wait dialog and the form. Any other code shows the
 * shared error and hides only the wait dialog, leaving the form open for another try.
 */
package com.brasaren.ui;

import android.os.Handler;
import android.os.Message;

import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 支付密码设置界面Handler
 */
final class PayPwdHandler extends Handler
{
    private PayPwdDialog dialog;
    
    PayPwdHandler(PayPwdDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 50029:
                // The forwarded message carries only what, so the caller receives no password.
                Message msg2 = dialog.resultHandler.obtainMessage();
                msg2.what = 50029;
                dialog.resultHandler.sendMessage(msg2);
                ToastUtil.showToast(dialog.activity, "设置成功");
                if (dialog.waitDialog != null)
                {
                    dialog.waitDialog.dismiss();
                }
                dialog.dismiss();
                break;
            
            default:
                BrasaRenUtil.error(dialog.activity, msg);
                if (dialog.waitDialog != null)
                {
                    dialog.waitDialog.dismiss();
                }
                break;
        }
    }
}
