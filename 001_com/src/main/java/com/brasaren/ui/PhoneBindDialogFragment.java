/*
 * Dialog for binding a phone number. It checks the number, asks for an SMS code and then submits
 * the number and code. Requests reply to PhoneDialogHandler with 50027 (code sent) or 50024
 * (bound); the handler reads the package-visible phone, activity, loadingDialog and
 * callbackHandler fields. The get-code button is locked while VerifyCodeTimer counts down using
 * the shared countdown field, and the dialog cannot be cancelled.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brasaren.request.AccountRequest;
import com.brasaren.request.UserInfoRequest;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 手机绑定dialog
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public final class PhoneBindDialogFragment extends DialogFragment implements View.OnClickListener {

	Activity activity;
	/**
	 * 设置手机号的布局
	 */
	private View rootView;
	private ImageView closeButton;
	private Button submitButton;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;

	/**获取验证码按钮*/
	Button getCodeButton;
	// Seconds left, read and decremented by VerifyCodeTimer on each tick to build the button
	// label.
	int countdown = 0;
	private int idPhone;
	private int idCode;
	private int idPassword;
	private int idGetCode;
	private int idSure;
	private int idClose;
	// Package-visible because PhoneDialogHandler sends it to the caller as msg.obj after a
	// successful bind.
	String phone;
	private String code;
	private String password;
	private Handler handler = new PhoneDialogHandler(this);
	WaitRefreshDialog loadingDialog;
	// Receives 50024 with the bound phone. If it is null, onCreate dismisses the dialog.
	Handler callbackHandler;
	private CountDownTimer countDownTimer;
	public PhoneBindDialogFragment(Handler handler) {
		callbackHandler = handler;
	}
	// The framework recreates a shown dialog through this one (rotation, process restore). The
	// caller's handler is gone then, so the dialog closes.
	public PhoneBindDialogFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (callbackHandler == null) {
			dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Taps on the three inputs land in these empty branches and do nothing.
		if(viewId == idPhone) {
			
		} else if (viewId == idCode) {
			
		} else if (viewId == idPassword) {
			
		}
		//获取验证码
		else if (viewId == idGetCode) {
			phone = phoneInput.getText().toString();
			// The number must be exactly 11 characters and also pass isMobileNO. For example, a
			// 10-digit entry is rejected without checking the pattern.
			if (phone.length() != 11 || !BrasaRenUtil.isMobileNO(phone)) {
				BrasaRenUtil.showToast(activity, "请输入正确的手机号码");
			} else {
				// Reset so that the timer's first tick shows "59s可再获取".
				countdown = 59;
				getCodeButton.setClickable(false);
				// One timer is created and then reused; cancelling it before start makes the
				// countdown restart from the full 60 seconds.
				if (countDownTimer == null) {
					countDownTimer = new VerifyCodeTimer(this, 60000, 1000);
				} else {
					countDownTimer.cancel();
				}
				countDownTimer.start();
				// The reply code 50027 only triggers a "sent" toast in PhoneDialogHandler; any
				// other reply is shown as an error.
				AccountRequest.sendSmsCode(activity, phone, handler, 50027);
			}
		}
		//确定绑定手机号
		else if (viewId == idSure) {
			phone = phoneInput.getText().toString();
			code = codeInput.getText().toString();
			password = passwordInput.getText().toString();
			//验证手机号
			if (phone.length() != 11 || !BrasaRenUtil.isMobileNO(phone)) {
				BrasaRenUtil.showToast(activity, "请输入正确的手机号码");
			} 
			//验证验证码
			else if (TextUtils.isEmpty(code)) {
				BrasaRenUtil.showToast(activity, "请输入验证码");
			}
			else {
				loadingDialog = BrasaRenUtil.showLoadAnim(activity, "正在设置");
				// 50024 tells PhoneDialogHandler to pass the phone to the caller and close the
				// dialog.
				UserInfoRequest.updatePhoneNumber(activity, phone, code, handler, 50024);
			}
		} 
		//关闭手机设置dialog
		else if (viewId == idClose) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		rootView = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_user_phone_dialog_layout"), null);
		// The dialog cannot be dismissed with back or an outside touch; only the close image or a
		// successful bind close it.
		setCancelable(false);
		idPhone = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_phone_number");
		idCode = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_phone_YzCode");
		idPassword = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_phone_loginPwd");
		idGetCode = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_phone_getYzCode");
		idSure = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_phone_sureBtn");
		idClose = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_phone_close");
		phoneInput = (EditText) rootView.findViewById(idPhone);
		codeInput = (EditText) rootView.findViewById(idCode);
		passwordInput = (EditText) rootView.findViewById(idPassword);
		getCodeButton = (Button) rootView.findViewById(idGetCode);
		submitButton = (Button) rootView.findViewById(idSure);
		closeButton = (ImageView) rootView.findViewById(idClose);
		phoneInput.setOnClickListener(this);
		codeInput.setOnClickListener(this);
		passwordInput.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		return rootView;
	}
}
