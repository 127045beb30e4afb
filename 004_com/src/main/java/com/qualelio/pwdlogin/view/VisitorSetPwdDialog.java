/*
 * Lets a visitor set a password. The entered text is checked, then sent with the visitor's current
 * password through DialogAsyncTaskManager. On status "0" the dialog stores a remembered record and
 * replaces its layout with a success view. If fromDialog is set, it is shown again when this
 * dialog closes through the close view or the success button. The dialog is not cancelable, so
 * those two views are the only ways to close it.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.data.LoginRecordsData;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

/**
 * 游客设置密码：给游客帐号设一个密码，成功后帐号不再是游客，登录记录改为记住密码。
 */
public class VisitorSetPwdDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private String userName;
	/**
	 * The visitor's current password as the caller gave it; it is sent unhashed as old_passwd.
	 */
	private String pwd;
	private Dialog fromDialog = null;
	private View closeView;
	private Button sureBtn;
	private EditText pwdEdit;
	/**
	 * Stays null until showSuccess runs, so before then only closeView and sureBtn are handled.
	 */
	private Button successBtn = null;

	public VisitorSetPwdDialog(Activity activity, String userName, String pwd) {
		// The theme, layouts and view ids are looked up by name at runtime, so those resource
		// names must exist.
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
		this.activity = activity;
		this.userName = userName;
		this.pwd = pwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_visitor_set_pwd", "layout"));
		// Back presses and outside taps do not close it.
		setCancelable(false);
		closeView = findViewById(Util.getResId(activity, "qualelio_visitor_change_pwd_close_button", "id"));
		sureBtn = (Button) findViewById(Util.getResId(activity, "qualelio_visitor_change_pwd_btn", "id"));
		pwdEdit = (EditText) findViewById(Util.getResId(activity, "qualelio_visitor_change_pwd_edittext", "id"));
		TextView userView = (TextView) findViewById(Util.getResId(activity, "qualelio_visitor_change_pwd_user", "id"));
		userView.setText("示例帐号：" + userName);
		closeView.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		QualelioDownLog.getDownLog().logcat("游客数据", "弹出设置密码", userName);
	}

	@Override
	public void onClick(View v) {
		if (v == closeView || v == successBtn) {
			dismiss();
			// Shows the earlier dialog again only if it is hidden.
			if (fromDialog != null && !fromDialog.isShowing()) {
				fromDialog.show();
			}
		} else if (v == sureBtn) {
			setPwd();
		}
	}

	private void setPwd() {
		// The text is trimmed here, and the trimmed text is both hashed for the request and
		// stored.
		final String newPwd = pwdEdit.getText().toString().trim();
		if (!QualelioAccountTool.checkPwdValid(activity, newPwd)) {
			return;
		}
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("加载中...");
		DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(progressDialog,
				new DialogAsyncTaskManager.AsyncTaskListener() {
					@Override
					public void result(String content) {
						// parseHttpResult shows its own toast on failure, so nothing else happens
						// in that case.
						if (QualelioHttpResult.parseHttpResult(activity, content)) {
							LoginRecordsData loginRecordsData = new LoginRecordsData(activity);
							// Stores the same double-MD5 digest the request sent as passwd, with
							// the remember flag set to yes.
							loginRecordsData.addLoginRecord(userName, Util.MD5(Util.MD5(newPwd)), "yes", "-1");
							QualelioLogin.getInstance().setmIsRemember("yes");
							QualelioDownLog.getDownLog().logcat("游客数据", "设置密码成功", userName);
							showSuccess();
						}
					}
				});
		// The manager is not kept, so this dialog cannot cancel the request.
		asyncTask.getHttpRequest("http://account-service.example/account_service.php",
				QualelioHttpParams.generateVisitorSetPwdParams(userName, pwd, newPwd));
	}

	private void showSuccess() {
		// Replaces the whole content view, so the old views and their listeners are gone and
		// successBtn becomes the way out.
		setContentView(Util.getResId(activity, "qualelio_account_visitor_setpwd_success", "layout"));
		TextView text1 = (TextView) findViewById(Util.getResId(activity, "qualelio_account_setpwd_success_text1", "id"));
		TextView text2 = (TextView) findViewById(Util.getResId(activity, "qualelio_account_setpwd_success_text2", "id"));
		successBtn = (Button) findViewById(Util.getResId(activity, "qualelio_account_setpwd_success_btn", "id"));
		text1.setText("密码设置成功");
		text2.setText("示例帐号：" + userName);
		successBtn.setOnClickListener(this);
	}

	public void setFromDialog(Dialog fromDialog) {
		this.fromDialog = fromDialog;
	}
}
