/*
 * Base class for the credit-card payment screen. CreditCardCountDownTimer and CreditCardHandler
 * read and write its send-code button, smsSent, secondsLeft and progressDialog directly. Both are
 * built in an instance initializer with this activity, so they exist before onCreate. buildApi is
 * final and returns null.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * Shared state for credit-card payment: CVV2, expiry and SMS-code inputs plus an SMS-code
 * countdown.
 */
public abstract class LogicCreditCardPaymentActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    protected EditText cvvInput;

    protected EditText expiryInput;

    protected EditText codeInput;

    protected ImageButton clearCvvButton;

    protected ImageButton clearExpiryButton;

    protected ImageButton clearCodeButton;

    protected Button submitButton;

    protected LinearLayout rootLayout;

    protected Button sendCodeButton;

    protected CustomTextView bankNameText;

    protected TextView cardTailText;

    protected ImageView bankIcon;

    protected RelativeLayout cvvRow;

    protected RelativeLayout expiryRow;

    protected LinearLayout codeRow;

    protected CheckBox agreeCheckBox;

    protected View productInfo;

    protected View bankInfo;

    protected ScrollView scrollView;

    protected CountDownTimer countDownTimer;

    /**
     * Written by the countdown on each tick. The handler's 4168 and 4169 cases and the timer's
     * finish reset it to 60.
     */
    protected int secondsLeft;

    protected Handler messageHandler;

    {
        // Built here but not started. Its length is fixed at 60,000 ms with 1,000 ms ticks.
        countDownTimer = new CreditCardCountDownTimer(this);
        messageHandler = new CreditCardHandler(this);
    }

    @Override
    protected final ReturnValue buildApi() {
        return null;
    }
}
