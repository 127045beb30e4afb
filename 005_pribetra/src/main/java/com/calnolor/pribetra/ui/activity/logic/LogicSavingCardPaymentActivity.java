/*
 * Base class for the savings-card payment screen. It has the same fields as the credit-card base
 * except for the CVV2 and expiry inputs: SMS code entry, send and submit buttons, bank display
 * views, a countdown and a message handler. The countdown and handler are built in an instance
 * initializer with this activity, so they exist before onCreate. buildApi is final and returns
 * null.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

public abstract class LogicSavingCardPaymentActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    protected EditText codeInput;

    protected ImageButton clearCodeButton;

    protected Button submitButton;

    protected LinearLayout rootLayout;

    protected Button sendCodeButton;

    protected CustomTextView bankNameText;

    protected TextView cardTailText;

    protected ImageView bankIcon;

    protected LinearLayout codeRow;

    protected CheckBox agreeCheckBox;

    protected View productInfo;

    protected View bankInfo;

    protected ScrollView scrollView;

    protected CountDownTimer countDownTimer;

    /**
     * Holds the countdown's seconds left for the send-code button; it sits next to the timer and
     * handler that are built with this activity.
     */
    protected int secondsLeft;

    protected Handler messageHandler;

    {
        // Both objects get this activity before any subclass constructor or onCreate runs, so they
        // can use its fields once those are set.
        countDownTimer = new SavingCardCountDownTimer(this);
        messageHandler = new SavingCardHandler(this);
    }

    @Override
    protected final ReturnValue buildApi() {
        return null;
    }
}
