/*
 * Shows a notice with a given title and text, then hands control back to the dialog that opened
 * it. The OK button closes it and, when the opener is a forgotten-password dialog, calls its
 * returnFromDialog; the back label closes it and shows the opener again if it is not already
 * showing.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualelio.pwdlogin.common.Util;


public class NoticeLoginPcDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private Button okBtn;
	private String spannableText;
	private TextView accountWeb;
	private TextView back;
	private String title;
	private TextView titleview;
	/**
	 * May be null; both click branches check for null before using it.
	 */
	private Dialog fromDialog;

	public NoticeLoginPcDialog(Activity activity, Dialog fromDialog,
			String title, String text) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme",
				"style"));
		this.activity = activity;
		this.title = title;
		this.spannableText = text;
		this.fromDialog = fromDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_notice_pc",
				"layout"));
		back = (TextView) findViewById(Util.getResId(activity,
				"qualelio_back", "id"));
		titleview = (TextView) findViewById(Util.getResId(activity,
				"qualelio_notice_pc_title", "id"));
		back.setOnClickListener(this);
		okBtn = (Button) findViewById(Util.getResId(activity,
				"qualelio_okBtn", "id"));
		okBtn.setOnClickListener(this);
		accountWeb = (TextView) findViewById(Util.getResId(activity,
				"qualelio_notice_pc_text", "id"));
		titleview.setText(title);
		accountWeb.setText(spannableText);
	}

	public void onClick(View v) {
		// Views are compared by reference, not by id, so only the exact OK and back views found in
		// onCreate match.
		if (v == okBtn) {
			dismiss();
			if (fromDialog != null && fromDialog instanceof ForgetPwdDialog) {
				((ForgetPwdDialog) fromDialog).returnFromDialog();
			}
		} else if (v == back) {
			dismiss();
			if (fromDialog != null && !fromDialog.isShowing()) {
				fromDialog.show();
			}
		}
	}

}
