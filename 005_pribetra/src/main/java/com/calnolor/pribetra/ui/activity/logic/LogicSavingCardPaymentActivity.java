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

/**
 * Shared state for savings-card payment: card number input and SMS-code countdown, with no expiry
 * or CVV fields.
 */
public abstract class LogicSavingCardPaymentActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    protected EditText cardNoInput;

    protected ImageButton clearCardNoButton;

    protected Button submitButton;

    protected LinearLayout rootLayout;

    protected Button sendCodeButton;

    protected CustomTextView titleText;

    protected TextView hintText;

    protected ImageView helpIcon;

    protected LinearLayout cardNoRow;

    protected CheckBox agreeCheckBox;

    protected View firstDivider;

    protected View secondDivider;

    protected ScrollView scrollView;

    protected CountDownTimer countDownTimer;

    protected int secondsLeft;

    protected Handler messageHandler;

    {
        // Created at construction, before onCreate, so subclasses can rely on them being non-null.
        countDownTimer = new SavingCardCountDownTimer(this);
        messageHandler = new SavingCardHandler(this);
    }

    @Override
    protected final ReturnValue buildApi() {
        return null;
    }
}
