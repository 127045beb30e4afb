package com.qualelio.mmcard.scan;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the DecodeHandler on its own Looper, so frames are parsed off the UI thread.
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private Handler handler;
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);

	DecodeThread(CaptureActivity activity) {
		this.activity = activity;
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
