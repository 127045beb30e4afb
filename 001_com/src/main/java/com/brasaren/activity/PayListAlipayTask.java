/*
 * Calls PayTask.pay with the order string and posts the raw result string to the activity's
 * resultHandler as code 50054, which PayListHandler turns into a toast.
 */
package com.brasaren.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayListAlipayTask implements Runnable
{
 private PayListActivity activity;
 private final String payUrl;
 PayListAlipayTask(PayListActivity activity, String payUrl)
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
  activity.resultHandler.sendMessage(msg);
 }
}
