/*
 * Callbacks the registration dialog makes: going back to login, registering by account or by
 * phone, and requesting a code for a phone number.
 */
package com.brasaren.dialog;

import android.app.Activity;

public interface RegistCallback {
	void backToLogin(Activity activity);

	void registerByAccount(String username, String password, Activity activity);

	void registerByPhone(String phone, String code, String password, Activity activity);

	void sendCode(String phone, Activity activity);
}
