/*
 * Applies face-value lookups to the game-card screen. 4131 closes the progress dialog and toasts
 * the error. 4132 passes the GameCardFaceValues to applyFaceValues and then sets up the card
 * number and password inputs from activity fields: input type through FaceValueFormatter and
 * maximum length through LengthFilter. Finally it either lists the selectable amounts or hides the
 * amount area.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.calnolor.pribetra.domain.GameCardFaceValues;
import com.calnolor.pribetra.util.FaceValueFormatter;

final class GameCardPaymentHandler extends Handler {

    /**
     * activity
     */
    final LogicGameCardPaymentActivity activity;

    /**
     * 构造
     */
    GameCardPaymentHandler(LogicGameCardPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取消息
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // 获取面额失败，显示错误信息
            case 4131:
                activity.progressDialog.dismiss();
                activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
                break;
            // 获取面额成功
            case 4132:
                activity.progressDialog.dismiss();
                GameCardFaceValues gcf = (GameCardFaceValues) msg.obj;
                // This call runs before the input setup below, which reads cardNumberInputType,
                // cardNumberLength, passwordInputType, passwordLength and amountsText from the
                // activity.
                activity.applyFaceValues(gcf);
                activity.cardNumInput.setInputType(FaceValueFormatter.toInputType(activity.cardNumberInputType));
                activity.cardNumInput.setFilters(
                        new InputFilter[]{new InputFilter.LengthFilter(activity.cardNumberLength)});
                // 卡密码输入框附加密码显示方式
                activity.cardPwdInput.setInputType(FaceValueFormatter.toInputType(activity.passwordInputType)
                        | 0x80);
                // The password input type above ORs in 0x80, Android's
                // TYPE_TEXT_VARIATION_PASSWORD, which masks typed characters; the password length
                // is capped here in the same way as the card number.
                activity.cardPwdInput.setFilters(
                        new InputFilter[]{new InputFilter.LengthFilter(activity.passwordLength)});
                // amountsText is a comma list, so "10,30,50" becomes three values for showAmounts.
                // When it is null or empty, the amount area is hidden and the user is told the
                // amount exceeds this method's limit.
                if (!TextUtils.isEmpty(activity.amountsText)) {
                    activity.amountValues = activity.amountsText.split(",");
                    activity.showAmounts(activity.amountValues);
                } else {
                    activity.amountLayout.setVisibility(View.GONE);
                    CharSequence content =
                            "交易金额已超过该支付方式的最大限额,请选择其他支付方式";
                    activity.toaster.show(activity.getApplicationContext(),content);
                }
                break;
            default:
                break;
        }
    }
}
