/*
 * Waits up to a given number of seconds for an incoming message while a progress bar advances once
 * per second. A message callback and a timer thread race: the message path forwards the text, the
 * timeout path forwards an empty string, and each sets isEnd and dismisses the dialog.
 */
package com.qualelio.pwdlogin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.qualelio.android.stat.QualelioLog;
import com.qualelio.android.tool.QualelioMessageInfo;
import com.qualelio.pwdlogin.common.Util;

public class OnceLoginLoadingMessageDialog extends Dialog {
	private Activity activity;

	private ProgressBar progress = null;
	private int seconds = 15;
	/**
	 * Written by the message callback and read by the worker thread, hence volatile; it also stops
	 * the handler from reporting a timeout after a message has arrived.
	 */
	private volatile boolean isEnd = false;
	private QualelioMessageInfo mesInfo = null;

	private QualelioMessageInfo.MessageCallback callback;


	public OnceLoginLoadingMessageDialog(Activity activity, int time,
			QualelioMessageInfo.MessageCallback callback) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme",
				"style"));
		this.activity = activity;
		this.callback = callback;
		this.seconds = time;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity,
				"qualelio_account_once_login_loading_message", "layout"));
		setCancelable(false);
		isEnd = false;
		progress = (ProgressBar) this.findViewById(Util.getResId(activity,
				"qualelio_account_load_message_progress", "id"));
		progress.setMax(seconds);

		mesInfo = new QualelioMessageInfo(this.activity);
		mesInfo.getMessageInfo(new QualelioMessageInfo.MessageCallback() {
			public void getMessage(String content) {
				isEnd = true;
				mesInfo.cancelMessage();
				callback.getMessage(content);
				OnceLoginLoadingMessageDialog.this.dismiss();
			}
		});

		new Thread(new Runnable() {
			private int s = 0;

			public void run() {
				// With seconds set to 15, the thread sleeps a second and posts 1, then 2, up to
				// 15; the post equal to seconds triggers the timeout in the handler.
				while (s < seconds && !isEnd) {
					QualelioLog.getQualelioLog().logv("thread runnable--- " + s);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (isEnd) {
						break;
					}
					s++;
					loadHandler.sendEmptyMessage(s);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			QualelioLog.getQualelioLog().logv("mess--- " + msg.what);
			if (msg.what == seconds && !isEnd) {
				isEnd = true;
				mesInfo.cancelMessage();
				callback.getMessage("");
				OnceLoginLoadingMessageDialog.this.dismiss();
			}
			// Runs on every tick, the last one included, so at timeout the bar ends full at its
			// maximum of seconds.
			progress.setProgress(msg.what);
		}
	};
}
