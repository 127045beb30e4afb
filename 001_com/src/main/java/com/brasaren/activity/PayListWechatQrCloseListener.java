/*
 * When the WeChat QR dialog on the pay list closes, finishes PayListActivity through the handler's
 * activity field.
 */
package com.brasaren.activity;

import com.brasaren.ui.DismissCallback;

final class PayListWechatQrCloseListener implements DismissCallback
{
	 private PayListHandler handler;
	 PayListWechatQrCloseListener(PayListHandler handler)
	 {
	  this.handler = handler;
	 }
	 @Override
	 public final void onDismiss()
	 {
	  handler.activity.finish();
	 }
}
