/*
 * When the WeChat QR dialog closes, finishes the pay activity through the handler's
 * package-private activity field.
 */
package com.brasaren.activity;

import com.brasaren.ui.DismissCallback;

final class WechatQrCloseListener implements DismissCallback
{
	 private PaPaPayHandler handler;
	 WechatQrCloseListener(PaPaPayHandler handler)
	 {
	  this.handler = handler;
	 }
	 @Override
	 public final void onDismiss()
	 {
	  handler.activity.finish();
	 }
}
