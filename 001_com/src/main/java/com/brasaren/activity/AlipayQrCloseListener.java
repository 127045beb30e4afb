/*
 * When the Alipay QR dialog is dismissed, finishes the pay activity through the handler's
 * package-private activity field.
 */
package com.brasaren.activity;

import com.brasaren.ui.DismissCallback;

final class AlipayQrCloseListener implements DismissCallback
{
 private PaPaPayHandler handler;
 AlipayQrCloseListener(PaPaPayHandler handler)
 {
  this.handler = handler;
 }
 @Override
 public final void onDismiss()
 {
  handler.activity.finish();
 }
}
