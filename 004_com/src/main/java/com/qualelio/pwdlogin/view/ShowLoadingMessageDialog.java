/*
 * Shows a non-cancelable countdown dialog while waiting for an incoming message for a phone
 * number. It reports either the message content or, on timeout, an empty string to the caller's
 * callback, then closes. onCreate starts a QualelioMessageInfo listener and a background thread
 * that ticks once per second. Each tick posts the elapsed count to loadHandler, which moves the
 * progress bar on the main thread. The volatile isEnd flag is set by whichever path finishes and
 * stops further ticks.
 */
package com.qualelio.pwdlogin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.android.tool.QualelioMessageInfo;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.QualelioLogin;

public class ShowLoadingMessageDialog extends Dialog {
	private Activity activity = null;
	private ProgressBar progress = null;
	private TextView phoneText = null;
	private QualelioMessageInfo.MessageCallback callback = null;
	/**
	 * seconds is both the timeout and the progress bar's maximum; the constructor's time replaces
	 * the default of 30.
	 */
	private int seconds = 30;
	private volatile boolean isEnd = false;
	private String phoneNum = null;
	private QualelioMessageInfo mesInfo = null;

	@SuppressLint("HandlerLeak")
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			QualelioLog.getQualelioLog().logv("mess--- " + msg.what);
			// msg.what is the elapsed seconds, so with time 30 the 30th tick triggers the timeout
			// path unless a message already set isEnd.
			if (msg.what == seconds && !isEnd) {
				isEnd = true;
				mesInfo.cancelMessage();
				callback.getMessage("");
				ShowLoadingMessageDialog.this.dismiss();
			}
			progress.setProgress(msg.what);
		}
	};

	public ShowLoadingMessageDialog(Activity activity, String num, int time, QualelioMessageInfo.MessageCallback call) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
		this.activity = activity;
		this.callback = call;
		this.phoneNum = num;
		this.seconds = time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_loading_message", "layout"));
		setCancelable(false);
		isEnd = false;
		phoneText = (TextView) findViewById(Util.getResId(activity, "qualelio_account_load_message_phone", "id"));
		progress = (ProgressBar) findViewById(Util.getResId(activity, "qualelio_account_load_message_progress", "id"));
		phoneText.setText(phoneNum);
		progress.setMax(seconds);
		QualelioDownLog.getDownLog().logcat("注册数据", "弹出获取验证码框", QualelioLogin.getInstance().getUserId());

		mesInfo = new QualelioMessageInfo(activity);
		// isEnd is set before dismissing so the counting thread stops posting ticks.
		mesInfo.getMessageInfo(new QualelioMessageInfo.MessageCallback() {
			@Override
			public void getMessage(String content) {
				isEnd = true;
				mesInfo.cancelMessage();
				callback.getMessage(content);
				ShowLoadingMessageDialog.this.dismiss();
			}
		});

		new Thread(new Runnable() {
			private int s = 0;
			@Override
			public void run() {
				// With seconds 30, the loop sleeps 1000 ms between ticks and posts values 1
				// through 30, stopping early once isEnd is set.
				while (s < seconds && !isEnd) {
					QualelioLog.getQualelioLog().logv("thread runnable--- " + s);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Checks again after the sleep so that no tick is posted if the message
					// arrived while the thread was sleeping.
					if (!isEnd) {
						s = s + 1;
						loadHandler.sendEmptyMessage(s);
					}
				}
			}
		}).start();
	}
}
