/*
 * Click listener that closes PaPaPayActivity by calling finish on it when its attached view is
 * clicked.
 */
package com.brasaren.activity;

import android.view.View;

final class PaPaPayCloseListener implements View.OnClickListener
{
 private PaPaPayActivity activity;

 PaPaPayCloseListener(PaPaPayActivity activity)
 {
  this.activity = activity;
 }
 @Override
 public final void onClick(View v)
 {
  activity.finish();// 返回上一个视图
 }
}
