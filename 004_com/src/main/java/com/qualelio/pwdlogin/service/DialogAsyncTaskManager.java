/*
 * Runs one account-service GET on the thread-pool executor while a caller-supplied dialog is
 * shown, then hands the reply body to AsyncTaskListener on the UI thread. The setters must be
 * called before getHttpRequest, because HttpTask reads beforeSleep, querySleep, queryCnt,
 * afterSleep and progressListener from the outer instance while it runs. The background loop
 * repeats until a reply's status_code is "0" or the attempts run out. On success with a progress
 * listener, the background thread blocks on a latch until the UI thread has shown the content.
 * cancelAsyncTask cancels the latest task and closes the dialog.
 */
package com.qualelio.pwdlogin.service;

import android.app.Dialog;
import android.os.AsyncTask;

import com.qualelio.pwdlogin.common.Util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 带等待框的账号请求：显示 dialog，在后台 GET url?params，结束后关掉 dialog 并把返回内容交给
 * listener（网络出错时为 ""）。
 * beforeSleep 秒后发出请求；queryCnt 大于 1 时为轮询，每次间隔 querySleep 秒，直到成功（status_code 为 0）
 * 或次数用完。设置了 progressListener 时先把成功的内容交给它显示，它返回 true 则再等 afterSleep 秒。
 */
public class DialogAsyncTaskManager {

	public interface AsyncTaskListener {
		void result(String content);
	}

	public interface AsyncTaskProgressListener {
		boolean updateProgress(String progress);
	}

	private Dialog dialog;
	private AsyncTaskListener listener;
	private AsyncTaskProgressListener progressListener = null;
	private int beforeSleep = 0;
	private int afterSleep = 0;
	private int querySleep = 0;
	/**
	 * Number of GET attempts; doInBackground treats zero or below as 1.
	 */
	private int queryCnt = 1;
	/**
	 * Only the latest task is kept, so cancelAsyncTask reaches just the most recent getHttpRequest
	 * call.
	 */
	private HttpTask task = null;

	public DialogAsyncTaskManager(Dialog dialog, AsyncTaskListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public void setBeforeSleep(int seconds) {
		this.beforeSleep = seconds;
	}

	public void setAfterSleep(int seconds) {
		this.afterSleep = seconds;
	}

	public void setQuerySleep(int seconds) {
		this.querySleep = seconds;
	}

	public void setQueryCnt(int count) {
		this.queryCnt = count;
	}

	public void setProgressListener(AsyncTaskProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void getHttpRequest(String url, String params) {
		task = new HttpTask();
		// args[0] is the url and args[1] the query params, read in that order by doInBackground;
		// the thread-pool executor lets this run alongside other AsyncTasks instead of queuing
		// behind them.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params);
	}

	public void cancelAsyncTask() {
		if (task != null) {
			// Passing true interrupts a thread that is sleeping or waiting on the latch, and those
			// paths then return null. A cancelled AsyncTask gets onCancelled instead of
			// onPostExecute, so the listener is not called.
			task.cancel(true);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private class HttpTask extends AsyncTask<String, String, String> {

		/**
		 * A new latch is made for each successful reply and counted down by onProgressUpdate on
		 * the UI thread.
		 */
		private CountDownLatch progressShown;
		/**
		 * Volatile because the UI thread writes it and the background thread reads it after the
		 * latch.
		 */
		private volatile boolean waitAfter;

		@Override
		protected void onPreExecute() {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... args) {
			if (!sleep(beforeSleep)) {
				return null;
			}
			String content = "";
			// Example: with queryCnt 3 and querySleep 2 there are up to three GETs, 2 seconds
			// apart, and no pause before the first.
			int count = queryCnt > 0 ? queryCnt : 1;
			for (int i = 0; i < count && !isCancelled(); i++) {
				if (i > 0 && !sleep(querySleep)) {
					return null;
				}
				content = Util.httpGet(args[0], args[1]);
				if ("0".equals(Util.doJson(content, "status_code"))) {
					if (progressListener != null) {
						progressShown = new CountDownLatch(1);
						publishProgress(content);
						try {
							// If the UI thread has not counted down within 10 seconds, the loop
							// goes on with whatever waitAfter holds, which is false unless set
							// earlier.
							progressShown.await(10, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							return null;
						}
						if (waitAfter && !sleep(afterSleep)) {
							return null;
						}
					}
					break;
				}
			}
			// When no attempt succeeds, this is the last reply received.
			return content;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			waitAfter = progressListener.updateProgress(values[0]);
			progressShown.countDown();
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (listener != null) {
				// A null result from an interrupted sleep or wait becomes "", so the listener
				// never gets null.
				listener.result(result == null ? "" : result);
			}
		}

		private boolean sleep(int seconds) {
			// A zero or negative delay returns at once without checking for cancellation.
			if (seconds <= 0) {
				return true;
			}
			try {
				Thread.sleep(seconds * 1000L);
				return !isCancelled();
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
