/*
 * Calls PayTask.pay with the order string and posts the raw result string to the activity's
 * payHandler as code 50054, which PaPaPayHandler parses into a PayResult.
 */
package com.brasaren.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements Runnable
{
 private PaPaPayActivity activity;
 private final String payUrl;
 AlipayPayTask(PaPaPayActivity activity, String payUrl)
 {
  this.activity = activity;
  this.payUrl = payUrl;
 }
 @Override
 public final void run()
 {
  // 构造PayTask 对象 
  // 调用支付接口，获取支付结果 
  String result = new PayTask(activity).pay(payUrl, true);
  Message msg = new Message();
  msg.what = 50054;
  msg.obj = result;
  activity.payHandler.sendMessage(msg);
 }
}
