/*
 * Toggles the phone page's password field between visible and masked input and swaps the toggle
 * button's background drawable to match. Its state is the dialog's passwordVisible flag, which
 * UserPasswordToggleListener also flips, so pressing one toggle changes the branch the other takes
 * next.
 */
package com.brasaren.dialog;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.brasaren.utils.BrasaRenUtil;

final class PasswordToggleListener implements OnClickListener {
	private RegistDialog dialog;

	PasswordToggleListener(RegistDialog registDialog) {
		this.dialog = registDialog;
	}

	@Override
	public void onClick(View view) {
		// While the flag is true, the field becomes visible text with the hide icon and the flag
		// is cleared. Otherwise the field is masked with the show icon and the flag is set.
		if (this.dialog.passwordVisible) {
			this.dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			this.dialog.showPwdPhoneButton
					.setBackgroundDrawable(this.dialog.activity
							.getResources().getDrawable(
									BrasaRenUtil.getIdByName(
											this.dialog.activity, "drawable",
											"xygame_forget_hide_pwd_icon")));
			this.dialog.passwordVisible = false;
		} else {
			this.dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.dialog.showPwdPhoneButton
					.setBackgroundDrawable(this.dialog.activity
							.getResources().getDrawable(
									BrasaRenUtil.getIdByName(
											this.dialog.activity, "drawable",
											"xygame_forget_show_pwd_icon")));
			this.dialog.passwordVisible = true;
		}
	}
}
