/*
 * Shows a non-cancelable registration dialog with two pages in a ViewPager: phone registration at
 * index 0 and username registration at index 1, under a tab bar with a sliding indicator.
 * onCreateView inflates both pages, resolves every layout, id and view by name through
 * BrasaRenUtil.getIdByName, and makes this fragment the click listener. Tab clicks and page swipes
 * both end in switchTab, which keeps currentMode, tab selection and pager position together. The
 * enter button checks the fields of the current mode and passes valid input to the static
 * RegistCallback. currentMode also decides which page's text onSaveInstanceState writes and
 * onActivityCreated restores.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brasaren.adapter.RegistPagerAdapter;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class RegistDialog extends DialogFragment implements OnClickListener, StatusDialogHost {
	private EditText accountInput;
	private int backToLoginId;
	private ImageButton backToLoginButton;
	/**
	 * Static, so every instance shares it. It is set only in showWithStatus, and onClick calls it
	 * without a null check. A dialog that the system restores in a new process has none, and closes.
	 */
	private static RegistCallback callback;
	private CountDownTimer countDownTimer;
	int countdownSeconds = 0;
	/**
	 * 0 is the phone page and 1 is the username page. onClick, PageChangeListener and switchTab
	 * write it. It chooses which fields are checked, saved and restored.
	 */
	int currentMode = 0;
	private int enterGameId;
	private Button enterGameButton;
	private int getCodeId;
	private int identityId;
	private EditText identityInput;
	private View mainView;
	private int phoneAccountId;
	private EditText phoneInput;
	private int phonePasswordId;
	private int phoneTabId;
	Button phoneTabButton;
	private View phoneView;
	/**
	 * Both PasswordToggleListener and UserPasswordToggleListener read this flag and flip it on
	 * each press.
	 */
	boolean passwordVisible = false;
	EditText passwordInput;
	/**
	 * Page views in pager order: index 0 phone, index 1 username, matching currentMode.
	 */
	private ArrayList pages;
	private int showPwdPhoneId;
	private int showPwdUserId;
	private int userAccountId;
	private int userPasswordId;
	private EditText userPasswordInput;
	private int userRepeatPasswordId;
	private int usernameTabId;
	private Button usernameTabButton;
	private View usernameView;
	private int wayIconId;
	ImageView tabIndicator;
	/**
	 * Slide distance in pixels. It stays 0 until the first move to the username tab reads the
	 * phone tab's width.
	 */
	int indicatorOffset;
	/**
	 * Built on first use and then reused by both onClick and PageChangeListener.
	 */
	TranslateAnimation toUsernameAnimation;
	TranslateAnimation toPhoneAnimation;
	EditText repeatPasswordInput;
	Button getCodeButton;
	Activity activity;
	ImageButton showPwdPhoneButton;
	ImageView showPwdUserIcon;
	private ViewPager viewPager;

	/**
	 * When selected is true, the phone tab becomes selected and unclickable while the username tab
	 * becomes unselected and clickable; false does the reverse. This way the active tab ignores
	 * repeat presses. tab is the pager index and becomes currentMode.
	 */
	final void switchTab(final TranslateAnimation animation, boolean selected,
			int tab) {
		this.usernameTabButton.setSelected(!selected);
		this.usernameTabButton.setClickable(selected);
		this.phoneTabButton.setSelected(selected);
		this.phoneTabButton.setClickable(!selected);
		animation.setDuration(100L);
		// Fill-after keeps the indicator at the end point of the 100 ms slide; without it the
		// image returns to its layout position when the animation ends.
		animation.setFillAfter(true);
		this.tabIndicator.startAnimation(animation);
		// Changing the pager item can fire PageChangeListener.onPageSelected, which calls back
		// here with the same tab.
		this.viewPager.setCurrentItem(tab);
		this.currentMode = tab;
	}

	@Override
	public void showDialog(Activity activity) {
		// This method closes the dialog rather than showing it. If dismissing this instance
		// throws, it dismisses the fragment tagged RegistDialog in the activity's fragment
		// manager, if one exists.
		try {
			dismiss();
		} catch (Exception e) {
			DialogFragment preFragment = (DialogFragment) activity
					.getFragmentManager().findFragmentByTag("RegistDialog");
			if (preFragment != null) {
				preFragment.dismiss();
			}
		}
	}

	@Override
	public void showWithStatus(Activity activity, RegistCallback registCallback) {
		// Returns early while this instance is attached, so a repeat call neither shows it twice
		// nor replaces the callback.
		if (this.isAdded()) {
			return;
		}
		callback = registCallback;
		// RegistDialog is the same tag that showDialog searches for.
		show(activity.getFragmentManager(), "RegistDialog");
	}

	@Override
	public void showToast(String message) {
		// Uses the activity captured in onCreateView, so this needs the view to have been created
		// first.
		BrasaRenUtil.showToast(this.activity, message.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (callback == null) {
			dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the input fields already exist. Only the page that was
		// current at save time has keys in the bundle, and these keys must match
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			currentMode = savedInstanceState.getInt("currentMode");
			if (currentMode == 0) {
				phoneInput.setText(savedInstanceState.getString("mobile"));
				identityInput.setText(savedInstanceState.getString("identity"));
				passwordInput.setText(savedInstanceState.getString("password"));
			} else {
				accountInput.setText(savedInstanceState.getString("account"));
				userPasswordInput
						.setText(savedInstanceState.getString("pwd"));
				repeatPasswordInput.setText(savedInstanceState
						.getString("rePwd"));
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		String str;
		String str2;
		// Each branch compares the view against the ids resolved in onCreateView; a view whose id
		// matches none of them does nothing.
		if (this.backToLoginId == id) {
			RegistDialog.callback.backToLogin(getActivity());
			this.dismiss();
		} else if (this.enterGameId == id) {
			switch (currentMode) {
			// The checks run in order, and the first failure shows a toast and stops: a valid
			// mobile number, a non-empty code, then a password of 6 to 18 characters inclusive.
			// For example, 5 characters is refused, 6 and 18 pass, and 19 is refused.
			case 0:
				str = this.phoneInput.getText().toString();
				str2 = this.identityInput.getText().toString();
				String str3 = this.passwordInput.getText().toString();
				if (!BrasaRenUtil.isMobileNO(str)) {
					BrasaRenUtil.showToast(this.activity, "请输入正确手机号");
				} else if ("".equals(str2)) {
					BrasaRenUtil.showToast(this.activity, "请输入验证码");
				} else if (str3.length() < 6 || str3.length() > 18) {
					BrasaRenUtil.showToast(this.activity, "新密码在6~18位");
				} else {
					RegistDialog.callback
							.registerByPhone(str, str2, str3, getActivity());
				}
				break;
			// The account and the password must each have 6 to 18 characters, the password must
			// equal its repeat, and compileExChar must flag neither. Only then is
			// registerByAccount called.
			case 1:
				str = this.accountInput.getText().toString();
				str2 = this.userPasswordInput.getText().toString();
				String str4 = this.repeatPasswordInput.getText().toString();
				if (str.length() < 6 || str.length() > 18) {
					BrasaRenUtil.showToast(this.activity, "账号长度6~18");
				} else if (str2.length() < 6 || str2.length() > 18) {
					BrasaRenUtil.showToast(this.activity, "密码长度6~18");
				} else if (!str2.equals(str4)) {
					BrasaRenUtil.showToast(this.activity, "两次密码不一致");
				} else if (BrasaRenUtil.compileExChar(str2)
						|| BrasaRenUtil.compileExChar(str)) {
					BrasaRenUtil.showToast(this.activity, "包含特殊符号");
				} else {
					RegistDialog.callback.registerByAccount(str, str2,
							getActivity());
				}
			}
		} else if (this.phoneTabId == id) {
			// This is the same lazy build as in PageChangeListener, and both paths share the
			// animations cached on this dialog.
			if (toPhoneAnimation == null) {
				toPhoneAnimation = new TranslateAnimation(
						indicatorOffset, 0, 0, 0);
			}
			switchTab(toPhoneAnimation, true, 0);
		} else if (this.usernameTabId == id) {
			if (toUsernameAnimation == null) {
				indicatorOffset = phoneTabButton.getWidth();
				toUsernameAnimation = new TranslateAnimation(
						0, indicatorOffset, 0, 0);
			}
			switchTab(toUsernameAnimation, false, 1);
		} else {
			if (this.getCodeId == id) {
				str = this.phoneInput.getText().toString();
				// Both an exact length of 11 and isMobileNO are required; a 10-character entry,
				// for example, gets a toast and no request.
				if (str.length() == 11 && BrasaRenUtil.isMobileNO(str)) {
					// Blocks repeat code requests while the countdown runs.
					this.getCodeButton.setClickable(false);
					this.countdownSeconds = 59;
					// One timer is kept per dialog. It is created on the first request with 60000
					// and 1000 as arguments; on later requests it is cancelled and then restarted,
					// so two countdowns never run at once.
					if (this.countDownTimer == null) {
						this.countDownTimer = new CodeCountDownTimer(this,
								60000L, 1000L);
					} else {
						this.countDownTimer.cancel();
					}
					this.countDownTimer.start();
					RegistDialog.callback.sendCode(str, this.activity);
				} else {
					BrasaRenUtil.showToast(this.activity, "请输入正确的手机号");
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog is not cancelable, so back presses and outside taps leave it open; in this
		// class the back-to-login button dismisses it.
		this.setCancelable(false);
		// Color 0 is fully transparent, so only the inflated layout's own background shows.
		this.getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		// 切换的布局
		this.mainView = inflater.inflate(BrasaRenUtil.getIdByName(activity,
				"layout", "xygame_regist_layout"), null);
		this.phoneView = inflater.inflate(
				BrasaRenUtil.getIdByName(getActivity(), "layout",
						"xygame_regist_phone_layout"), null);
		this.usernameView = inflater.inflate(BrasaRenUtil.getIdByName(
				getActivity(), "layout", "xygame_regist_username_layout"),
				null);
		//分别获取id
		this.phoneTabId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_phone_btn");
		this.usernameTabId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_username_btn");
		this.backToLoginId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_backToLogin_ib");
		this.enterGameId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_enterGame_btn");
		this.wayIconId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_way_iv");
		// showPwdPhoneId and showPwdUserId resolve the same name. Each is searched in a different
		// page view, so they reach separate widgets.
		this.showPwdPhoneId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_show_pwd_ib");
		this.getCodeId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_getIdentity_btn");
		this.phoneAccountId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_phoneAccount_et");
		this.identityId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_identity_et");
		this.phonePasswordId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_password_et");
		this.userAccountId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_userAccount_et");
		this.userPasswordId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_userpassword_et");
		this.userRepeatPasswordId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_userpassword_repeat_et");
		this.showPwdUserId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_regist_show_pwd_ib");
		//初始化控件，给控件绑定点击事件
		this.backToLoginButton = (ImageButton) this.mainView
				.findViewById(this.backToLoginId);
		this.enterGameButton = (Button) this.mainView
				.findViewById(this.enterGameId);
		this.phoneTabButton = (Button) this.mainView
				.findViewById(this.phoneTabId);
		this.usernameTabButton = (Button) this.mainView
				.findViewById(this.usernameTabId);
		this.tabIndicator = (ImageView) this.mainView
				.findViewById(this.wayIconId);
		this.phoneInput = (EditText) this.phoneView
				.findViewById(this.phoneAccountId);
		this.identityInput = (EditText) this.phoneView
				.findViewById(this.identityId);
		this.passwordInput = (EditText) this.phoneView
				.findViewById(this.phonePasswordId);
		this.showPwdPhoneButton = (ImageButton) this.phoneView
				.findViewById(this.showPwdPhoneId);
		this.getCodeButton = (Button) this.phoneView
				.findViewById(this.getCodeId);
		this.accountInput = (EditText) this.usernameView
				.findViewById(this.userAccountId);
		this.userPasswordInput = (EditText) this.usernameView
				.findViewById(this.userPasswordId);
		this.repeatPasswordInput = (EditText) this.usernameView
				.findViewById(this.userRepeatPasswordId);
		this.showPwdUserIcon = (ImageView) this.usernameView
				.findViewById(this.showPwdUserId);
		//给返回登录、进入游戏、切换标签和获取验证码按钮绑定点击事件
		this.backToLoginButton.setOnClickListener(this);
		this.enterGameButton.setOnClickListener(this);
		this.phoneTabButton.setOnClickListener(this);
		this.usernameTabButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
		//明码暗码切换按钮
		this.showPwdPhoneButton
				.setOnClickListener(new PasswordToggleListener(this));
		this.showPwdUserIcon
				.setOnClickListener(new UserPasswordToggleListener(this));
		// The phone tab starts selected, matching pager item 0 and currentMode 0.
		phoneTabButton.setSelected(true);
		phoneTabButton.setClickable(true);
		//初始化ViewPager
		viewPager = (ViewPager) this.mainView.findViewById(BrasaRenUtil
				.getIdByName(activity, "id", "xygame_regist_viewpager"));
		pages = new ArrayList<View>();
		pages.add(phoneView);
		pages.add(usernameView);
		viewPager.setAdapter(new RegistPagerAdapter(pages, getActivity()
				.getFragmentManager()));
		viewPager.setCurrentItem(0);
		currentMode = 0;
		// This listener is attached after setCurrentItem(0), so the initial position does not pass
		// through PageChangeListener.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		return this.mainView;
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops further ticks once the views are going away. A null timer means no code
		// was ever requested.
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the current page's fields are written, under keys that onActivityCreated reads
		// back. The other page's text is not kept across recreation.
		if (currentMode == 0) {
			outState.putString("mobile", this.phoneInput.getText().toString());
			outState.putString("identity", this.identityInput.getText()
					.toString());
			outState.putString("password", this.passwordInput.getText()
					.toString());
		} else {
			outState.putString("account", this.accountInput.getText()
					.toString());
			outState.putString("pwd", this.userPasswordInput.getText()
					.toString());
			outState.putString("rePwd", this.repeatPasswordInput.getText()
					.toString());
		}
		outState.putInt("currentMode", currentMode);
	}
}
