/*
 * Clickable text span that opens PaPaPayActivity's payAgreementUrl in PersonalWebJsActivity under
 * the pay-agreement title. It keeps the default link drawing but removes the underline; the byte
 * constructor ignores its argument.
 */
package com.brasaren.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PaymentAgreementSpan extends ClickableSpan
{
 private PaPaPayActivity activity;
 
 PaymentAgreementSpan(PaPaPayActivity activity)
 {
   super();
   this.activity = activity;
 }
 PaymentAgreementSpan(PaPaPayActivity activity, byte b)
 {
   this(activity);
 }
 @Override
 public final void onClick(View widget)
 {
  PersonalWebJsActivity.startActivity(activity, activity.payAgreementUrl, "支付协议");
 }
 @Override
 public final void updateDrawState(TextPaint ds)
 {
  super.updateDrawState(ds);
  ds.setUnderlineText(false);// 去掉下划线
 }
}
