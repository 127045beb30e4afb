/*
 * Shows the first-run login chooser with three routes: a visitor login that registers a random
 * password, an account login that opens the password dialog, and a phone login that, after a
 * confirmation dialog, sends a text message carrying the stored token and then polls the account
 * service. Both network routes show a loading dialog driven by a task manager. Its progress
 * listener updates the text when a response holds a userId. Its result listener passes the
 * response to an account tool and shows the chooser again when that tool returns false.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.android.tool.QualelioTools;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioLogin;

public class MainLoginDialog extends Dialog implements View.OnClickListener {
	private ImageView visitorImageView;
	private ImageView normalImageView;
	private ImageView onceImageView;
	/**
	 * Holds the password of the latest visitor or phone login; the result callbacks read this
	 * field when the response arrives, so a second login started before then replaces the value
	 * they check.
	 */
	private String pwd = null;

	private String OnceLoginUrlOrg = "http://account-service.example/account_service.php";
	private Activity activity;

	public MainLoginDialog(Activity activity) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme",
				"style"));
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_login_main",
				"layout"));
		setCancelable(false);
		visitorImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_login_visitor", "id"));
		normalImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_login_normal", "id"));
		onceImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_login_once", "id"));
		visitorImageView.setOnClickListener(this);
		normalImageView.setOnClickListener(this);
		onceImageView.setOnClickListener(this);
		QualelioDownLog.getDownLog().logcat("登录数据", "新用户弹出登录主界面",
				"-1");
	}

	@Override
	public void onClick(View v) {
		if (onceImageView.getId() == v.getId()) {
			dismiss();
			// The confirmation reuses the loading dialog class with a notice layout: button 1 only
			// closes it, button 2 closes it and starts onceLogin.
			final VisitorLoadingDialog oDialog = new VisitorLoadingDialog(
					activity,
					Util.getResId(activity, "qualelio_account_dialog_theme",
							"style"),
					Util.getResId(activity,
							"qualelio_account_oncelogin_notice", "layout"));
			oDialog.setDialogSize(320, 220);
			oDialog.setCanCancele(false);
			oDialog.setShowText(1, "友情提示");
			oDialog.setShowText(2, "您将会发送一条短信给示例公司！");

			oDialog.setBtnVisible(1,
					View.VISIBLE);
			oDialog.setBtnVisible(2,
					View.VISIBLE);

			oDialog.setOnClickListener(new VisitorLoadingDialog.VisitorLoadingOnClickListener() {
				@Override
				public void onClick(int btns, View v) {

					if (btns == 1) {
						oDialog.dismiss();
					} else if (btns == 2) {
						oDialog.dismiss();
						onceLogin();
					}
				}
			});

			oDialog.show();
			dismiss();
		}
		if (visitorImageView.getId() == v.getId()) {
			dismiss();
			QualelioDownLog.getDownLog().logcat("登录数据", "新用户点击快速进入",
					"-1");
			visitorLogin();
		}

		if (normalImageView.getId() == v.getId()) {
			dismiss();
			QualelioDownLog.getDownLog().logcat("登录数据", "新用户点击帐号登录",
					"-1");
			LoginDialog loginDialog = new LoginDialog(activity);
			loginDialog.show();
		}

	}

	public void visitorLogin() {
		// A random 16-character string is hashed with MD5, and only the hash is kept in pwd, sent
		// to the service and later checked.
		pwd = QualelioTools.getRandomCharAndNumr(16);
		pwd = Util.MD5(pwd);
		final VisitorLoadingDialog vDialog = new VisitorLoadingDialog(activity,
				Util.getResId(activity, "qualelio_account_dialog_theme", "style"),
				Util.getResId(activity, "qualelio_account_visitor_loading",
						"layout"));
		vDialog.setDialogSize(350, 165);
		vDialog.setCanCancele(false);
		vDialog.setShowText(2, "正在玩命登录中...\n");
		vDialog.setBtnVisible(1, View.GONE);

		DialogAsyncTaskManager.AsyncTaskListener listener = new DialogAsyncTaskManager.AsyncTaskListener() {
			public void result(String content) {
				LayoutInflater inflater = vDialog.getLayoutInflater();
				// The user name is passed as empty, the generated pwd as password and "visitor" as
				// the mode; a false return brings this chooser back for another choice.
				if (!QualelioAccountTool.parsLoginResult(inflater, activity, "",
						pwd, content, "visitor")) {
					show();
				}
			}
		};
		DialogAsyncTaskManager taskManager = new DialogAsyncTaskManager(
				vDialog, listener);

		taskManager.setAfterSleep(2);
		taskManager.setProgressListener(new DialogAsyncTaskManager.AsyncTaskProgressListener() {
			@Override
			public boolean updateProgress(String progress) {
				// The progress string is searched for a userId; only a non-empty id changes the
				// text, and every call returns true.
				String userid = Util.doJson(progress, "userId");
				if (userid != null && userid.length() > 0) {
					QualelioDownLog.getDownLog().logcat("游客数据", "新用户游客登录成功",
							userid);
					vDialog.setShowText(2,
							"游客" + userid + "登录成功\n正在进入游戏");
				}
				return true;
			}
		});
		taskManager.getHttpRequest("http://account-service.example/account_service.php",
				QualelioHttpParams.getVisitorRegParams(pwd));
	}

	@SuppressWarnings("deprecation")
	public void onceLogin() {
		// Same hashed random password as the visitor route; it goes into the query parameters and
		// is checked again when the result is parsed.
		pwd = QualelioTools.getRandomCharAndNumr(16);
		pwd = Util.MD5(pwd);
		String onceLoginparam = QualelioHttpParams.getOnceLoginQueryParams(pwd);

		@SuppressWarnings("unused")
		String url = OnceLoginUrlOrg + "?" + onceLoginparam;
		String phoneNumber = "1069000000000";
		String Token = QualelioLogin.getInstance().getQualelio_Token();
		// The token sits between '#' separators in the message body; Java string concatenation
		// turns a null token into the text null.
		String phonemsg = "sy#" + Token + "#this message is used to login Example games!";
		SmsManager smsManager = SmsManager.getDefault();
		// Sent through the default SmsManager with no sent or delivery intents, so this code gets
		// no report of whether the message went out, and the polling below starts regardless.
		smsManager.sendTextMessage(phoneNumber, null, phonemsg, null, null);
		final VisitorLoadingDialog vDialog = new VisitorLoadingDialog(activity,
				Util.getResId(activity, "qualelio_account_dialog_theme", "style"),
				Util.getResId(activity, "qualelio_account_visitor_loading",
						"layout"));
		vDialog.setDialogSize(350, 165);
		vDialog.setCanCancele(false);
		vDialog.setShowText(2, "正在玩命登录中...\n");
		vDialog.setBtnVisible(1, View.GONE);

		DialogAsyncTaskManager.AsyncTaskListener listener = new DialogAsyncTaskManager.AsyncTaskListener() {
			public void result(String content) {
				QualelioLog.getQualelioLog().logd(
						"AsyncTaskListener listener content length:"
								+ (content == null ? 0 : content.length()));
				LayoutInflater inflater = vDialog.getLayoutInflater();
				if (!QualelioAccountTool.parsOnceLoginResult(inflater, activity,
						"", pwd, content, "yes")) {
					show();
				}
			}
		};
		DialogAsyncTaskManager taskManager = new DialogAsyncTaskManager(
				vDialog, listener);

		// These settings set the waits before, between and after the requests and how many
		// requests are made; the visitor route sets only the after-wait.
		taskManager.setBeforeSleep(3);
		taskManager.setQuerySleep(2);
		taskManager.setAfterSleep(2);
		taskManager.setQueryCnt(6);
		taskManager.setProgressListener(new DialogAsyncTaskManager.AsyncTaskProgressListener() {
			@Override
			public boolean updateProgress(String progress) {
				String userid = Util.doJson(progress, "userId");
				if (userid != null && userid.length() > 0) {
					vDialog.setShowText(2,
							"用户  " + userid + "手机号一键登录成功\n正在进入游戏");
				}
				return true;
			}
		});
		taskManager.getHttpRequest(OnceLoginUrlOrg, onceLoginparam);
	}
}
