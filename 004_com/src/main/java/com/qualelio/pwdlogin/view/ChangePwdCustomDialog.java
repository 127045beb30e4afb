/*
 * Shows a dialog where the logged-in user changes their password by typing the old and the new
 * one. onCreate finds every view by resource name through Util.getResId. It wires the back and
 * submit views to onClick and sets up a checkbox that shows or hides both passwords. On submit,
 * QualelioAccountTool.checkPwdValid must pass before DialogAsyncTaskManager sends the change
 * request behind a progress dialog and hands the response text back. Only when
 * QualelioHttpResult.parseHttpResult accepts that text does the dialog close and the saved login
 * record receive the new password hash.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.data.LoginRecordsData;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

public class ChangePwdCustomDialog extends Dialog implements View.OnClickListener {

	private Activity activity;

	private EditText oldPwdEditText;
	private EditText newPwdEditText;
	private TextView backImageView;
	private RelativeLayout changepwdAndLogin;

	public ChangePwdCustomDialog(Activity activity) {
		// The theme is looked up by resource name rather than through a generated constant, the
		// same way every view is found in onCreate.
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
		this.activity = activity;

	}

	/**
	 * Layout that is made focusable and takes focus when the dialog is built, so neither password
	 * field starts out focused.
	 */
	private RelativeLayout focusRL;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Util.getResId(activity, "qualelio_account_changepwd_custom", "layout"));

		oldPwdEditText = (EditText) findViewById(Util.getResId(activity, "qualelio_oldPwdEditText", "id"));
		newPwdEditText = (EditText) findViewById(Util.getResId(activity, "qualelio_newPwdEditText", "id"));
		TextView userView = (TextView) findViewById(Util.getResId(activity, "qualelio_changepwd_user", "id"));
		backImageView = (TextView) findViewById(Util.getResId(activity, "qualelio_back", "id"));
		backImageView.setOnClickListener(this);
		changepwdAndLogin = (RelativeLayout) findViewById(Util.getResId(activity, "qualelio_changepwdAndLogin", "id"));
		changepwdAndLogin.setOnClickListener(this);

		focusRL = (RelativeLayout) findViewById(Util.getResId(activity, "qualelio_focusRL", "id"));
		focusRL.setFocusable(true);
		focusRL.setFocusableInTouchMode(true);
		focusRL.requestFocus();

		CheckBox check = (CheckBox) this.findViewById(Util.getResId(activity, "qualelio_account_show_pwd", "id"));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both fields switch together: the visible-password variation shows the
				// characters, and the plain password variation masks them again.
				if (isChecked) {
					newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					oldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					oldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

				// After the input type changes, each field's cursor is put at the end of its text,
				// so typing continues after what is already entered.
				Editable etable = newPwdEditText.getText();
				Selection.setSelection(etable, etable.length());

				Editable etable1 = oldPwdEditText.getText();
				Selection.setSelection(etable1, etable1.length());
			}
		});

		// The account name comes from the QualelioLogin singleton, not from a constructor
		// argument, so a login must already exist when the dialog is created.
		userView.setText("淘米帐号：" + QualelioLogin.getInstance().getUserName());
	}

	@Override
	public void onClick(View v) {
		// The two ids are checked with separate ifs; a click on any other view does nothing.
		if (v.getId() == backImageView.getId()) {
			dismiss();
		}
		if (v.getId() == changepwdAndLogin.getId()) {
			final String oldPwd = oldPwdEditText.getText().toString();
			final String newPwd = newPwdEditText.getText().toString();
			// checkPwdValid gets the new password first and the old one second; no request is sent
			// unless it returns true.
			if (QualelioAccountTool.checkPwdValid(activity, newPwd, oldPwd)) {
				ProgressDialog mProgressDialog = new ProgressDialog(activity);
				mProgressDialog.setMessage("加载中...");
				DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog,
						new DialogAsyncTaskManager.AsyncTaskListener() {

							@Override
							public void result(String content) {
								// If parseHttpResult rejects the response, nothing here runs and
								// the dialog stays open for another try.
								if (QualelioHttpResult.parseHttpResult(activity, content)) {

									dismiss();
									Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

									// The saved record holds MD5 applied twice, MD5(MD5(newPwd)),
									// stored under the current user name rather than the plain
									// password.
									String pwdMd5 = Util.MD5(Util.MD5(newPwd));
									LoginRecordsData loginRecordsData = new LoginRecordsData(activity);
									loginRecordsData.updateUserPwdRecord(
											QualelioLogin.getInstance().getUserName(), pwdMd5);
								}
							}
						});
				// The request parameters carry both passwords and the user id of the current
				// login.
				asyncTask.getHttpRequest("http://sdk.example/account_service.php",
						QualelioHttpParams.generateChangePwdCustomParams(oldPwd, newPwd, QualelioLogin.getInstance()
								.getUserId()));
			}
		}
	}
}
