/*
 * Dialog that asks for a payment password and hands it, together with the PayInfoNew given at
 * construction, to a PabiPayCallback. showDialog shows the dialog and stores the callback.
 * onCreateView builds the layout by resource name and wires the cancel and confirm buttons to
 * handlers. Those handlers read the package-private fields passwordEdit, payInfo and listener.
 */
package com.brasaren.paypwd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brasaren.entity.PayInfoNew;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 功能：支付时获取密码的dialog
 */
@SuppressLint({"NewApi", "ValidFragment"})
public final class PayPwdDialog extends DialogFragment implements PayPwdShower {
	EditText passwordEdit;
	PayInfoNew payInfo;
	PabiPayCallback listener;
	private View rootView;
	private Button cancelButton;
	private Button sureButton;

	public PayPwdDialog(Activity activity, PayInfoNew payInfo) {
		new WaitRefreshDialog();
		this.payInfo = payInfo;
	}

	@Override
	public final void showDialog(Activity activity, PabiPayCallback payCallback) {
		// If the fragment is already added, nothing happens and the callback from the first call
		// is kept.
		if (!isAdded()) {
			show(activity.getFragmentManager(), "PayPwdDialog");
			this.listener = payCallback;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {
		// A ColorDrawable of color 0 is fully transparent, so only the inflated layout shows; the
		// title bar is removed as well.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout and view ids are looked up by name at runtime through
		// BrasaRenUtil.getIdByName, not through R constants.
		rootView = inflater.inflate(
				BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_pay_password_dialog_layout"), null);

		passwordEdit = (EditText) rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_pay_dialog_password_et"));
		cancelButton = (Button) this.rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_pay_dialog_cancel_btn"));
		sureButton = (Button) this.rootView.findViewById(BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_pay_dialog_sure_btn"));

		cancelButton.setOnClickListener(new PayPwdCancelClick(this));
		sureButton.setOnClickListener(new PayPwdSureClick(this));
		return rootView;
	}
}
