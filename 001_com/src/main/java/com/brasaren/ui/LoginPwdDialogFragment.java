/*
 * Dialog for changing the login password. It checks the three inputs in onClick, then sends
 * updatePassword with LoginPwdHandler as the reply target and shows a loading animation.
 * LoginPwdHandler reads the package-visible fields (activity, inputs, loadingDialog,
 * callbackHandler) to report success to the caller, clear the inputs on error or close the loading
 * animation. The dialog cannot be cancelled, so only the close image dismisses it before a result
 * arrives.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brasaren.request.UserInfoRequest;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 修改登录密码dialog
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public final class LoginPwdDialogFragment extends DialogFragment implements View.OnClickListener {

	// Set in onCreateView, so toasts and requests made before the view exists would get null.
	Activity activity;
	/**
	 * 设置登陆密码的布局
	 */
	private View rootView;
	private ImageView closeImage;
	private Button sureButton;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	private int idClose;
	private int idSure;
	private int idNew;
	private int idOld;
	private int idConfig;
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	// Receives the updatePassword reply. Code 50028 means success; any other code is treated as an
	// error.
	private Handler handler = new LoginPwdHandler(this);
	WaitRefreshDialog loadingDialog;
	// Receives 50028 when the change succeeds. If it is null, onCreate dismisses the dialog.
	Handler callbackHandler;
	public LoginPwdDialogFragment(Handler handler) {
		this.callbackHandler = handler;
	}
	// The framework recreates a shown dialog through this one (rotation, process restore). The
	// caller's handler is gone then, so the dialog closes.
	public LoginPwdDialogFragment() {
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
		//关闭修改密码dialog
		if (viewId == idClose) {
			dismiss();
		}
		//确定修改密码
		else if (viewId == idSure) {
			oldPwd = oldPwdInput.getText().toString();
			newPwd = newPwdInput.getText().toString();
			confirmPwd = confirmPwdInput.getText().toString();
			// Checks run in order and only the first failure is toasted. For example, new "abc12"
			// and confirm "abc12" pass the match check but fail the 6-character minimum.
			if (TextUtils.isEmpty(oldPwd)) {
				BrasaRenUtil.showToast(activity, "原始密码不能为空");
			} else if(TextUtils.isEmpty(newPwd)) {
				BrasaRenUtil.showToast(activity, "请输入新密码");				
			} else if(TextUtils.isEmpty(confirmPwd)) {
				BrasaRenUtil.showToast(activity, "请再次确认新密码");	
			} else if (!TextUtils.isEmpty(newPwd) && !newPwd.equals(confirmPwd)) {
				BrasaRenUtil.showToast(activity, "两次的密码不同");
			} else if (newPwd.length() < 6) {
				BrasaRenUtil.showToast(activity, "新密码长度需要大于等于6位");
			} else {
				// Kept in a field so LoginPwdHandler can close it once the reply arrives.
				loadingDialog = BrasaRenUtil.showLoadAnim(activity, "正在设置");
				// The same 50028 code is checked by LoginPwdHandler to tell success from error.
				UserInfoRequest.updatePassword(activity, oldPwd, newPwd, handler, 50028);
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A transparent background lets the inflated layout shape the dialog, and the title
		// feature is removed before the content is created.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		// Layout and view ids are resolved by name at runtime, so the resources must exist under
		// these exact names.
		rootView = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_user_loginpwd_dialog_layout"), null);
		// Back presses and outside touches won't close the dialog, so the close image or a
		// successful change are the only ways out.
		setCancelable(false);
		idClose = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_loginPwd_close");
		idSure = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_loginPwd_sureBtn");
		idNew = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_new_loginPwd");
		idOld = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_old_loginPwd");
		idConfig = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_config_loginPwd");
		closeImage = (ImageView) rootView.findViewById(idClose);
		sureButton = (Button) rootView.findViewById(idSure);
		newPwdInput = (EditText) rootView.findViewById(idNew);
		oldPwdInput = (EditText) rootView.findViewById(idOld);
		confirmPwdInput = (EditText) rootView.findViewById(idConfig);
		closeImage.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// Clicks on the three inputs match neither branch in onClick, so they do nothing.
		newPwdInput.setOnClickListener(this);
		oldPwdInput.setOnClickListener(this);
		confirmPwdInput.setOnClickListener(this);
		return rootView;
	}
}
