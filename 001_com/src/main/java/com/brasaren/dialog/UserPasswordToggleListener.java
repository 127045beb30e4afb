/*
 * Toggles the username page's repeat-password field between visible and masked input and swaps the
 * toggle icon's background drawable. It uses the same passwordVisible flag as
 * PasswordToggleListener, so a press here also changes the branch the phone page's toggle takes
 * next. Only repeatPasswordInput changes type; userPasswordInput is left as it is.
 */
package com.brasaren.dialog;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.brasaren.utils.BrasaRenUtil;

final class UserPasswordToggleListener implements OnClickListener {

	private RegistDialog dialog;

	UserPasswordToggleListener(RegistDialog registDialog) {
		this.dialog = registDialog;
	}

	@Override
	public void onClick(View view) {
		// While the flag is true, the field becomes visible text with the hide icon and the flag
		// is cleared. Otherwise the field is masked with the show icon and the flag is set.
		if (this.dialog.passwordVisible) {
			this.dialog.repeatPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			this.dialog.showPwdUserIcon
					.setBackgroundDrawable(this.dialog.activity
							.getResources().getDrawable(
									BrasaRenUtil.getIdByName(
											this.dialog.activity, "drawable",
											"xygame_forget_hide_pwd_icon")));
			this.dialog.passwordVisible = false;
		} else {
			this.dialog.repeatPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.dialog.showPwdUserIcon
					.setBackgroundDrawable(this.dialog.activity
							.getResources().getDrawable(
									BrasaRenUtil.getIdByName(
											this.dialog.activity, "drawable",
											"xygame_forget_show_pwd_icon")));
			this.dialog.passwordVisible = true;
		}
	}
}
