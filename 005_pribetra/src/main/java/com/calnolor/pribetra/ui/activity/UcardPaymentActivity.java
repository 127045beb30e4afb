/*
 * Shows a Ucard payment form with up to three card groups, each made of a number prefix, a number
 * suffix and a password, plus a clear button per field. onCreate binds every view into fields
 * inherited from LogicUcardPaymentActivity, makes this activity the click listener and text
 * watcher for all of them, fills the product name and price from app, and then calls
 * queryCardInfo. onClick steps the card count, which decides how many groups are shown, empties
 * single fields, and starts payment once collectCardInfo accepts the input. afterTextChanged keeps
 * each clear button visible only while its field holds text.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicUcardPaymentActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * Only the layout wiring and event handling live here; payMode, the view fields, queryCardInfo,
 * collectCardInfo, updateGroupVisibility and showPayingDialog are inherited.
 */
public class UcardPaymentActivity extends LogicUcardPaymentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ucard_payment);

    ActivityHelper.init(this);
    // 初始化组件
    formScrollView = (ScrollView) findViewById(R.id.slPageContent);
    // productInfo is an included block, so its name and price views are looked up inside it
    // further down rather than on the whole activity.
    productInfo = findViewById(R.id.icProductInfo);
    cardCountText = (TextView) findViewById(R.id.tvUcardCount);
    minusButton = (Button) findViewById(R.id.btnMinus);
    plusButton = (Button) findViewById(R.id.btnPlus);
    firstGroupLayout = (LinearLayout) findViewById(R.id.llUcardInfo1);
    secondGroupLayout = (LinearLayout) findViewById(R.id.llUcardInfo2);
    thirdGroupLayout = (LinearLayout) findViewById(R.id.llUcardInfo3);
    cardPrefixEdit = (EditText) findViewById(R.id.etUcardNum1);
    cardSuffixEdit = (EditText) findViewById(R.id.etUcardNum2);
    secondPrefixEdit = (EditText) findViewById(R.id.etUcardNum3);
    secondSuffixEdit = (EditText) findViewById(R.id.etUcardNum4);
    thirdPrefixEdit = (EditText) findViewById(R.id.etUcardNum5);
    thirdSuffixEdit = (EditText) findViewById(R.id.etUcardNum6);
    clearPrefixButton = (ImageButton) findViewById(R.id.ibUcardNum1Del);
    clearSuffixButton = (ImageButton) findViewById(R.id.ibUcardNum2Del);
    clearSecondPrefixButton = (ImageButton) findViewById(R.id.ibUcardNum3Del);
    clearSecondSuffixButton = (ImageButton) findViewById(R.id.ibUcardNum4Del);
    clearThirdPrefixButton = (ImageButton) findViewById(R.id.ibUcardNum5Del);
    clearThirdSuffixButton = (ImageButton) findViewById(R.id.ibUcardNum6Del);
    passwordEdit = (EditText) findViewById(R.id.etUcardPwd1);
    secondPasswordEdit = (EditText) findViewById(R.id.etUcardPwd2);
    thirdPasswordEdit = (EditText) findViewById(R.id.etUcardPwd3);
    clearPasswordButton = (ImageButton) findViewById(R.id.ibUcardPwd1Del);
    clearSecondPasswordButton = (ImageButton) findViewById(R.id.ibUcardPwd2Del);
    clearThirdPasswordButton = (ImageButton) findViewById(R.id.ibUcardPwd3Del);
    payButton = (Button) findViewById(R.id.btnUcardPayment);

    UiHelper.adjustLayout(this, formScrollView);

    // A single listener object serves every button, so onClick tells them apart by view id; a new
    // button needs its own case there.
    minusButton.setOnClickListener(this);
    plusButton.setOnClickListener(this);
    // All nine fields share one watcher, so each edit makes afterTextChanged recheck every field,
    // not only the one that changed.
    cardPrefixEdit.addTextChangedListener(this);
    cardSuffixEdit.addTextChangedListener(this);
    secondPrefixEdit.addTextChangedListener(this);
    secondSuffixEdit.addTextChangedListener(this);
    thirdPrefixEdit.addTextChangedListener(this);
    thirdSuffixEdit.addTextChangedListener(this);
    passwordEdit.addTextChangedListener(this);
    secondPasswordEdit.addTextChangedListener(this);
    thirdPasswordEdit.addTextChangedListener(this);
    clearPrefixButton.setOnClickListener(this);
    clearSuffixButton.setOnClickListener(this);
    clearSecondPrefixButton.setOnClickListener(this);
    clearSecondSuffixButton.setOnClickListener(this);
    clearThirdPrefixButton.setOnClickListener(this);
    clearThirdSuffixButton.setOnClickListener(this);
    clearPasswordButton.setOnClickListener(this);
    clearSecondPasswordButton.setOnClickListener(this);
    clearThirdPasswordButton.setOnClickListener(this);
    payButton.setOnClickListener(this);

    // The title text is the same either way; only the first flag differs, false when the activity
    // was started with the ucard_pay extra and true otherwise.
    if (hasExtra2("ucard_pay")) {
      setupTitleBar(false,
          getResources().getString(R.string.ucard_payment), -1);
    } else {
      setupTitleBar(true,
          getResources().getString(R.string.ucard_payment), -1);
    }

    // 初始化界面
    CustomTextView name = (CustomTextView) productInfo
        .findViewById(R.id.ctProductName);
    name.setText(app.getProductName());
    CustomTextView price = (CustomTextView) productInfo
        .findViewById(R.id.ctProductMoney);
    // A total of "12.50" is shown as "¥12.50元"; the value is used exactly as app returns it.
    price.setText("\u00A5" + app.getTotalAmt() + "\u5143");

    // Ucard type 0 replaces the hints of the three prefix fields with other strings; any other
    // type keeps the hints from the layout.
    if (app.getUcardType() == 0) {
      cardPrefixEdit.setHint(getResources().getString(R.string.ucard_num1_1));
      secondPrefixEdit.setHint(getResources().getString(R.string.ucard_num3_3));
      thirdPrefixEdit.setHint(getResources().getString(R.string.ucard_num5_5));
    }

    // Called last, once every view is bound and every listener is registered.
    queryCardInfo();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The toaster's message is cancelled when the activity is destroyed.
    toaster.cancel();
  }

  @Override
  public void onClick(View v) {
    // A tap that isFastClick reports as too quick is dropped before any case runs, so a double tap
    // on pay acts once.
    if (UiHelper.isFastClick())
      return;
    switch (v.getId()) {
      // The count label must hold an integer or Integer.valueOf throws. Together the two cases
      // keep the shown count within 1..3: 1 minus is rejected, and 3 plus is rejected.
      case R.id.btnMinus:
        // Label "2" and minus give payMode 1, so the label shows "1" and updateGroupVisibility(1)
        // runs.
        payMode = Integer.valueOf(cardCountText.getText().toString());
        payMode--;
        if (payMode > 0) {
          cardCountText.setText(Integer.toString(payMode));
          updateGroupVisibility(payMode);
        }
        break;
      case R.id.btnPlus:
        payMode = Integer.valueOf(cardCountText.getText().toString());
        payMode++;
        if (payMode <= 3) {
          cardCountText.setText(Integer.toString(payMode));
          updateGroupVisibility(payMode);
        }
        break;
      case R.id.ibUcardNum1Del:
        // Clearing the text fires afterTextChanged, which then hides this clear button; the other
        // clear cases work the same way.
        cardPrefixEdit.setText(null);
        break;
      case R.id.ibUcardNum2Del:
        cardSuffixEdit.setText(null);
        break;
      case R.id.ibUcardPwd1Del:
        passwordEdit.setText(null);
        break;
      case R.id.ibUcardNum3Del:
        secondPrefixEdit.setText(null);
        break;
      case R.id.ibUcardNum4Del:
        secondSuffixEdit.setText(null);
        break;
      case R.id.ibUcardPwd2Del:
        secondPasswordEdit.setText(null);
        break;
      case R.id.ibUcardNum5Del:
        thirdPrefixEdit.setText(null);
        break;
      case R.id.ibUcardNum6Del:
        thirdSuffixEdit.setText(null);
        break;
      case R.id.ibUcardPwd3Del:
        thirdPasswordEdit.setText(null);
        break;
      case R.id.btnUcardPayment:
        // The paying dialog appears only when collectCardInfo returns true; otherwise this tap
        // does nothing more here.
        if (collectCardInfo()) {
          showPayingDialog();
        }
        break;
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (TextUtils.isEmpty(cardPrefixEdit.getText()))
      clearPrefixButton.setVisibility(View.GONE);
    else
      clearPrefixButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(cardSuffixEdit.getText()))
      clearSuffixButton.setVisibility(View.GONE);
    else
      clearSuffixButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(secondPrefixEdit.getText()))
      clearSecondPrefixButton.setVisibility(View.GONE);
    else
      clearSecondPrefixButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(secondSuffixEdit.getText()))
      clearSecondSuffixButton.setVisibility(View.GONE);
    else
      clearSecondSuffixButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(thirdPrefixEdit.getText()))
      clearThirdPrefixButton.setVisibility(View.GONE);
    else
      clearThirdPrefixButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(thirdSuffixEdit.getText()))
      clearThirdSuffixButton.setVisibility(View.GONE);
    else
      clearThirdSuffixButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(passwordEdit.getText()))
      clearPasswordButton.setVisibility(View.GONE);
    else
      clearPasswordButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(secondPasswordEdit.getText()))
      clearSecondPasswordButton.setVisibility(View.GONE);
    else
      clearSecondPasswordButton.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(thirdPasswordEdit.getText()))
      clearThirdPasswordButton.setVisibility(View.GONE);
    else
      clearThirdPasswordButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
