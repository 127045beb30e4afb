/*
 * Shows a non-cancelable dialog where the user types a new password, checks it, and sends a
 * password-change request for the stored phone number. onCreate binds the views by resource name
 * and wires the checkbox that masks or unmasks the field. onClick sends the confirm button to
 * changePwd and the back label to closing this dialog and re-showing the dialog that opened it.
 * When the server reports success, the password is saved locally as a double MD5 hash, and if the
 * caller asked for it, a login is started with the new password.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.data.LoginRecordsData;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

public class SetPwdDialog extends Dialog implements View.OnClickListener {
	private Activity activity = null;
	private Button sureBtn = null;
	private EditText pwdEdit1 = null;
	private TextView userName = null;
	private TextView returnView = null;
	private TextView titleView = null;
	private String userId = null;
	private String title = "";
	private Dialog fromDialog = null;
	private String phone = null;
	private boolean needLogin = false;
	/**
	 * dialog is re-shown on back, id is displayed and used for the optional login, phoneNum is
	 * sent with the change request, and isShowLogin decides whether a login follows success.
	 */
	public SetPwdDialog(Activity activity, Dialog dialog, String showTitle, String id, String phoneNum, boolean isShowLogin) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
		this.activity = activity;
		this.userId = id;
		this.title = showTitle;
		this.fromDialog = dialog;
		this.phone = phoneNum;
		this.needLogin = isShowLogin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_setpwd", "layout"));
		// Not cancelable, so the dialog closes only through the back label or a successful change.
		setCancelable(false);
		sureBtn = (Button) findViewById(Util.getResId(activity, "qualelio_set_pwd_btn", "id"));
		pwdEdit1 = (EditText) findViewById(Util.getResId(activity, "qualelio_set_pwd_edittext", "id"));
		userName = (TextView) findViewById(Util.getResId(activity, "qualelio_account_setpwd_user", "id"));
		returnView	 = (TextView) findViewById(Util.getResId(activity, "qualelio_back", "id"));
		titleView	 = (TextView) findViewById(Util.getResId(activity, "qualelio_account_setpwd_title", "id"));
		userName.setText("示例帐号：" + userId);
		sureBtn.setOnClickListener(this);
		returnView.setOnClickListener(this);
		titleView.setText(title);
		
		CheckBox check = (CheckBox) findViewById(Util.getResId(activity, "qualelio_account_show_pwd", "id"));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				// Changing the input type switches between a visible and a masked password, and
				// the next lines then put the caret back at the end.
				if(ischecked) {
					pwdEdit1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					pwdEdit1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				Editable etable = pwdEdit1.getText();//使光标始终在最后
				Selection.setSelection(etable, etable.length());
			}
		});
	}

	@Override
	public void onClick(View who) {
		if (sureBtn == who) {
			changePwd();
		}
		// The back path re-shows the parent only when one was given and it is hidden, so show is
		// not called on a dialog already on screen.
		if (returnView == who) {
			dismiss();
			if (fromDialog != null) {
				if (!fromDialog.isShowing()) {
					fromDialog.show();
				}
			}
		}
	}
	
	public void changePwd() {
		final String pwd1 = pwdEdit1.getText().toString();
		// If the password fails checkPwdValid, nothing is sent and the dialog stays open.
		if (QualelioAccountTool.checkPwdValid(activity, pwd1)) {
			ProgressDialog progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("加载中...");
			DialogAsyncTaskManager.AsyncTaskListener asyncTaskListener = new DialogAsyncTaskManager.AsyncTaskListener() {
				@Override
				public void result(String http_result) {
					// The dialog closes only when parseHttpResult accepts the response, so on
					// failure the user can try again.
					if(QualelioHttpResult.parseHttpResult(activity, http_result)) {
						Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
						// MD5 is applied twice to the plain text, and the record is keyed by the
						// login singleton's user name rather than userId.
						String pwdMd5 = Util.MD5(Util.MD5(pwd1));
						LoginRecordsData disk = new LoginRecordsData(activity);
						disk.updateUserPwdRecord(QualelioLogin.getInstance().getUserName(), pwdMd5);
						if (needLogin) {
							LoginDialog loginDialog = new LoginDialog(activity);
							loginDialog.onLogin(userId, pwd1, "yes");
						}
						dismiss();
					}
				}
			};
			DialogAsyncTaskManager dialogAsyncTaskManager = new DialogAsyncTaskManager(progressDialog, asyncTaskListener);
			// The progress dialog is handed to the task manager along with the listener, and the
			// request parameters come from the phone number and the new password.
			dialogAsyncTaskManager.getHttpRequest("https://account-service.example/account_service.php", QualelioHttpParams.generateChangePwdParams(phone, pwd1));
		}
	}
}
