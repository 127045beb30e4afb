/*
 * Base class for the bank-card payment screen. It holds view and list fields for a subclass,
 * handles the back key when the screen was opened with "short_pay", and provides
 * startBankCardPayment. That static method picks a path from the app's bound-card list.
 * messageHandler is created in an instance initializer, so it exists before onCreate runs.
 * buildApi is final and returns null.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnolor.pribetra.R;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.domain.ShortPayBankInfo;
import com.calnolor.pribetra.ui.activity.CreditCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.SavingCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.SelectBankActivity;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public abstract class LogicBankCardPaymentActivity extends BaseActivity implements View.OnClickListener {

    protected ScrollView pageContent;

    protected LinearLayout quickPaymentLayout;

    protected LinearLayout onlineBankingLayout;

    protected View productInfo;

    protected View cachedView;

    protected int selectedIndex;

    protected String pendingRequest;

    String bankCardNum;

    protected List itemList;

    protected List optionList;

    protected String cardTypes[];

    protected Handler messageHandler;

    /**
     * Has three outcomes. With no bank list, it shows a toast. With an empty list, it opens
     * SelectBankActivity with mark 1. Otherwise the first card sets the app's bank code and name,
     * shows a progress dialog and starts BankCardPaymentTask with the card's bank id. It then
     * opens the savings or credit screen by card type, passing bank_code and bank_card_num, and
     * returns.
     */
    protected static void startBankCardPayment(LogicBankCardPaymentActivity activity) {
        if (activity.hasBankList()) {
            if (activity.app.getBankList().size() > 0) {
                activity.optionList = new ArrayList<>();
                // only the first bound card is used
                for (int i = 0; i < activity.app.getBankList().size() && i == 0; i++) {
                    ShortPayBankInfo bankInfo = (ShortPayBankInfo) activity.app.getBankList().get(0);
                    activity.app.setBankCode(bankInfo.getBankCode());
                    activity.app.setBankName(bankInfo.getBankName());
                    Logger.log("setBindAuthCode:" + bankInfo.getBankName());
                    String bindToken = bankInfo.getBankId();
                    // cancelled is reset before the task starts so a cancel from an earlier
                    // request does not drop this result.
                    activity.cancelled = false;
                    activity.progressDialog = activity.showProgressDialog(activity, "", "\u8bf7\u7a0d\u540e...");
                    // The next screen is opened right after the task is started, without waiting
                    // for it to finish.
                    TaskRunner.execute(new BankCardPaymentTask(activity, bindToken));
                    Bundle bundle = new Bundle();
                    bundle.putInt("bank_code", bankInfo.getBankCode());
                    bundle.putString("bank_card_num", bankInfo.getCardNum());
                    Logger.log("\u94f6\u884c\u5361\u7f16\u53f7:",
                            new StringBuilder(String.valueOf(activity.app.getBankCode())).append("--").toString());
                    if (bankInfo.getCardType() == 0) {
                        activity.openActivityWithExtras(SavingCardPaymentActivity.class, bundle);
                    } else {
                        activity.openActivityWithExtras(CreditCardPaymentActivity.class, bundle);
                    }
                }
                return;
            }
            // This point is reached only when a bank list exists but is empty.
            Bundle bundle = new Bundle();
            bundle.putInt("mark", 1);
            activity.openActivityWithExtras(SelectBankActivity.class, bundle);
        } else {
            activity.toaster.show(activity.getApplicationContext(),
                    "\u6ca1\u6709\u5bf9\u5e94\u7684\u94f6\u884c\u5217\u8868");
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Applies only when the screen has the "short_pay" extra and Back is pressed. If no
        // payment info exists yet, it stores one with status -2, the app token, amount "0" and the
        // total amount; existing info is left as it is. It then shows the exit dialog and returns
        // true, so the default Back handling is skipped.
        if (hasExtra2("short_pay") && keyCode == KeyEvent.KEYCODE_BACK) {
            if (app.getPaymentInfo() == null) {
                final PayOrderInfo paymentInfo = new PayOrderInfo();
                paymentInfo.setStatus(-2);
                paymentInfo.setTokenId(app.getToken());
                paymentInfo.setAmount(String.valueOf(0));
                paymentInfo.setTotalAmt(app.getTotalAmt());
                app.setPaymentInfo(paymentInfo);
            }
            showExitDialog(getResources().getString(R.string.exit_prompt_content1));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    {
        messageHandler = new BankCardPaymentHandler(this);
    }

    @Override
    protected final ReturnValue buildApi() {
        return null;
    }
}
