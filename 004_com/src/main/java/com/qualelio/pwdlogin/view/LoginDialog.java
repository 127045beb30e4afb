/*
 * Runs the account-and-password login screen: it collects the account and password, tracks a
 * remember-password toggle and passes them to a login manager. On failure the manager's callback
 * shows a toast. On success it stores the user name, id and session in the shared login instance
 * and forwards them as JSON to the registered login response. The other controls close this dialog
 * and open the chooser, forgotten-password or registration dialog instead. A preset user name must
 * be given through setmUserName before the first show, because onCreate reads it only then.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.intf.JSONHelper;
import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.LoginManager;
import com.qualelio.pwdlogin.service.LoginResponse;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.util.Hashtable;

import org.json.JSONException;

public class LoginDialog extends Dialog implements View.OnClickListener {

	private ImageView loginImageView;
	private TextView regImageView;
	private TextView forgetPwdTextView;
	private EditText accountEditText;
	private EditText pwdEditText;
	private ImageView removeImageView;
	private ImageView selectImageView;
	private TextView loginBack;
	private TextView selectTextView;
	private String mUserName;
	/**
	 * Starts true, so a login made without touching the checkbox sends "yes"; each tap on the icon
	 * or its label flips it and swaps the icon.
	 */
	private boolean rememberPwdFlag = true;

	private Activity activity;

	public LoginDialog(Activity activity) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme",
				"style"));
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_login", "layout"));
		// Turns off cancelling, so the Back key does not close the dialog and leaving goes through
		// one of the controls.
		setCancelable(false);
		accountEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_account_edittext", "id"));
		pwdEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_account_pwd_edittext", "id"));
		removeImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_close_input", "id"));
		selectImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_selected", "id"));
		loginBack = (TextView) findViewById(Util.getResId(activity,
				"qualelio_loginBack", "id"));
		selectTextView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_account_selected_text", "id"));

		forgetPwdTextView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_account_forget_pwd", "id"));
		regImageView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_account_reg", "id"));
		loginImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_login", "id"));

		loginBack.setOnClickListener(this);
		loginImageView.setOnClickListener(this);
		regImageView.setOnClickListener(this);
		forgetPwdTextView.setOnClickListener(this);
		selectTextView.setOnClickListener(this);
		selectImageView.setOnClickListener(this);
		removeImageView.setOnClickListener(this);
		accountEditText.addTextChangedListener(textWatcher);
		// ORs flag bit 8 into each label's existing paint flags, keeping the flags already set.
		regImageView.getPaint().setFlags(regImageView.getPaint().getFlags() | 8);
		forgetPwdTextView.getPaint().setFlags(forgetPwdTextView.getPaint().getFlags() | 8);
		if (mUserName != null) {
			accountEditText.setText(mUserName);
			removeImageView.setVisibility(View.VISIBLE);
		}
		QualelioDownLog.getDownLog().logcat("登录数据", "弹出帐号登录界面", "-1");
	}

	/**
	 * Keeps the clear icon in step with the account field: visible when the field holds at least
	 * one character, INVISIBLE (still taking its space) when it is empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int len = accountEditText.getText().toString().length();
			if (len > 0) {
				removeImageView.setVisibility(View.VISIBLE);
			} else {
				removeImageView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Controls are matched by view id in separate if statements rather than else-if, so a tap runs
	 * every branch whose id matches; navigation branches dismiss this dialog and build a fresh one
	 * for the next screen.
	 */
	public void onClick(View v) {
		if (loginBack.getId() == v.getId()) {
			dismiss();
			MainLoginDialog mainLoginDialog = new MainLoginDialog(activity);
			mainLoginDialog.show();
		}
		if (removeImageView.getId() == v.getId()) {
			accountEditText.setText("");
		}
		if (selectImageView.getId() == v.getId()
				|| selectTextView.getId() == v.getId()) {
			if (rememberPwdFlag) {
				selectImageView.setImageResource(Util.getResId(activity,
						"qualelio_btn_unselect", "drawable"));
				rememberPwdFlag = false;
			} else {
				selectImageView.setImageResource(Util.getResId(activity,
						"qualelio_btn_selected", "drawable"));
				rememberPwdFlag = true;
			}
		}
		if (forgetPwdTextView.getId() == v.getId()) {
			// The typed account is read before dismiss and passed on, and this dialog is handed
			// over as the one the forgotten-password screen can return to.
			String userName = accountEditText.getText().toString();
			dismiss();
			ForgetPwdDialog forgetDialog = new ForgetPwdDialog(activity,
					userName);
			forgetDialog.setFromDialog(this);
			forgetDialog.show();
		}
		if (regImageView.getId() == v.getId()) {
			dismiss(); 
			QualelioDownLog.getDownLog().logcat("登录数据", "登录界面点击注册", "-1");
			RegDialog regDialog = new RegDialog(
					activity,
					2);
			regDialog.show();
		}
		if (loginImageView.getId() == v.getId()) {
			String userName = accountEditText.getText().toString();
			String pwd = pwdEditText.getText().toString();
			// The remember choice travels as the string "yes" or "no", not as a boolean.
			String isRemember = "no";
			if (rememberPwdFlag) {
				isRemember = "yes";
			}
			onLogin(userName, pwd, isRemember);
		}
	}

	/**
	 * Public, so callers can start a login with their own values; the fourth doLogin argument is
	 * always false here, and the dialog stays open until the success callback dismisses it.
	 */
	public void onLogin(String userName, String pwd, String isRemember) {
		LoginManager loginManager = new LoginManager(activity);
		loginManager.doLogin(userName, pwd, isRemember, false,
				new LoginResponse() {
					public void loginSuc(String userName, String userId,
							String session) {
						dismiss();
						QualelioDownLog.getDownLog().logcat("登录数据", "登录界面登录成功",
								userId);
						LayoutInflater layoutInflater = getLayoutInflater();
						View loginSucView = layoutInflater.inflate(
								Util.getResId(activity,
										"qualelio_account_login_suc", "layout"),
								null);
						TextView userNameTextView = (TextView) loginSucView
								.findViewById(Util.getResId(activity,
										"qualelio_userNameTextView", "id"));
						userNameTextView.setText(userName);
						Toast toast = new Toast(LoginDialog.this.getContext());
						toast.setView(loginSucView);
						toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
						toast.setDuration(1);
						toast.show();
						// The three values are stored in the shared login instance before the
						// registered response is notified, so code run by that response can
						// already read them.
						QualelioLogin.getInstance().setUserName(userName);
						QualelioLogin.getInstance().setUserId(userId);
						QualelioLogin.getInstance().setSession(session);
						// Hashtable rejects null keys and values, so userId, userName and session
						// must all be non-null or put throws NullPointerException; the map is
						// turned into JSON and sent with code 1010001.
						Hashtable<String, String> table = new Hashtable<String, String>();
						table.put("userId", userId);
						table.put("userName", userName);
						table.put("session", session);
						try {
							String temp_result = JSONHelper.toJSON(table)
									.toString();
							QualelioLogin.getInstance().getmLoginResponse()
									.onSuccess(1010001,
											temp_result);
						} catch (JSONException e) {
							// If conversion fails the response is still called, with code 1010006
							// and an empty string.
							e.printStackTrace();
							QualelioLogin
									.getInstance()
									.getmLoginResponse()
									.onSuccess(
											1010006,
											"");
						}
					}

					// On failure the dialog stays open for another try, and the error text from
					// the login manager is shown as a long toast.
					public void loginFail(int errorCode, String errorInfo) {
						QualelioDownLog.getDownLog().logcat("登录数据", "登录界面登录失败",
								"-1");
						Toast.makeText(LoginDialog.this.getContext(),
								errorInfo, Toast.LENGTH_LONG).show();
					}
				});
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
}
