/*
 * Shows the user name while a login is running. It cannot be cancelled, so the only way out is the
 * account-switch image. Tapping it cancels the automatic login task if one exists, closes this
 * dialog and opens AccountSwitchDialog.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.QualelioLogin;

/**
 * 登陆过程弹出框
 * 
 */
public class LoadingDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;
	private String mUserName;
	private ImageView accountSwitchImage;

	public LoadingDialog(Activity activity, String userName) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
		this.activity = activity;
		this.mUserName = userName;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Util.getResId(activity, "qualelio_account_login_loading", "layout"));
		setCancelable(false);

		accountSwitchImage = (ImageView) findViewById(Util.getResId(activity, "qualelio_account_switch", "id"));
		accountSwitchImage.setOnClickListener(this);

		TextView userNameTextView = (TextView) findViewById(Util.getResId(activity, "qualelio_userNameTextView", "id"));
		userNameTextView.setText(mUserName);
	}

	@Override
	public void onClick(View v) {
		// The id is looked up by name again here and compared with the clicked view's id.
		if (v.getId() == Util.getResId(activity, "qualelio_account_switch", "id")) {
			// The login manager and its auto-login task are each checked for null; cancel(true) is
			// called only when both exist, and the switch dialog opens either way.
			if (QualelioLogin.getInstance().getmLoginManager() != null) {
				if (QualelioLogin.getInstance().getmLoginManager().getmAutoLoginASynTask() != null) {
					QualelioLogin.getInstance().getmLoginManager().getmAutoLoginASynTask().cancel(true);
				}
			}
			dismiss();
			AccountSwitchDialog accountSwitchDialog = new AccountSwitchDialog(activity);
			accountSwitchDialog.show();
		}

	}

}
