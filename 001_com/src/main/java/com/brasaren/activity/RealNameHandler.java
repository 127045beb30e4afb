/*
 * Updates the real-name screen from messages. Code 60021 shows the result text and disables the
 * confirm button with a cancel-style background, while every other code shows msg.obj, reports it
 * through BrasaRenUtil.error and re-enables the button; the wait dialog is dismissed after either
 * branch.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

final class RealNameHandler extends Handler
{
 private RealNameActivity activity;
 RealNameHandler(RealNameActivity activity)
 {
  this.activity = activity;
 }
 @Override
 public final void handleMessage(Message msg)
 {
  switch (msg.what)
  {
  case 60021:
  {
   //实名认证成功
   String resultInfo = (String) msg.obj;   
   activity.realnameOkView.setText(String.valueOf(resultInfo));
   activity.sureButton.setEnabled(false);
   activity.sureButton.setBackgroundResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_realname_btn_cancel_bg"));
   break;
  }
  default:
  {
   LogUtil.i("BRASAREN", String.valueOf((String) msg.obj));
   activity.realnameOkView.setText(String.valueOf((String) msg.obj));
   //错误弹出信息
   BrasaRenUtil.error(activity, msg);
   activity.sureButton.setEnabled(true);
   break;
  }
  }
  BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
 }
}
