/*
 * Presents a dialog for switching accounts. It has two tabs: a list of past logins loaded from
 * LoginRecordsManager, and a username and password form. Picking a history entry whose isRemember
 * is "yes" or "visitor" dismisses the dialog and passes the stored credentials to
 * QualelioLogin.userAutoLogin; any other entry opens the form with the name locked. The form's
 * login button calls onLogin, which runs LoginManager.doLogin and on success writes the session
 * into the QualelioLogin singleton and reports JSON to its login response. Links open
 * ForgetPwdDialog or RegDialog, and a previous dialog set through setfromDialog is reshown by the
 * back button.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.intf.JSONHelper;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.LoginManager;
import com.qualelio.pwdlogin.service.LoginRecordsManager;
import com.qualelio.pwdlogin.service.LoginResponse;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Registers itself as the click listener of every clickable view, so onClick tells the sources
 * apart by view id.
 */
public class AccountSwitchDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private ListView historyLV;

	private TextView oldAccountLoginTV;
	private TextView otherAccountLoginTV;
	private RelativeLayout oldAccountLoginRT;
	private RelativeLayout otherAccountLoginRT;
	private EditText accountEditText;
	private EditText pwdEditText;
	private ImageView removeImageView;
	private ImageView selectImageView;
	private TextView selectTextView;
	private TextView forgetPwdTextView;
	private TextView regImageView;
	private ImageView loginImageView;
	private RelativeLayout accountInputRL;
	private RelativeLayout pwdInputRL;
	private RelativeLayout pwdManagerRL;
	private RelativeLayout loginRegBtnRL;
	private TextView back;
	private SimpleAdapter simpleAdapter;
	/**
	 * One map per stored login, read with the keys userName, pwd, isRemember and loginKey; the
	 * adapter shows only userName in each row.
	 */
	private List<Map<String, String>> list;
	/**
	 * Flipped by the remember checkbox; it starts true, so a login from the form sends "yes"
	 * unless the user unticks it.
	 */
	private boolean rememberPwdFlag = true;
	/**
	 * Must be set before the first show(), because onCreate reads it once to decide whether the
	 * back view is visible.
	 */
	private Dialog fromDialog = null;

	public AccountSwitchDialog(Activity activity) {
		// The theme is looked up by resource name at run time, like every layout, id, color and
		// drawable in this class.
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme",
				"style"));
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity,
				"qualelio_account_account_switch", "layout"));
		// Back key and outside taps can't close the dialog, so it is left only through its own
		// controls or a login.
		this.setCancelable(false);
		oldAccountLoginTV = (TextView) findViewById(Util.getResId(activity,
				"qualelio_oldAccountLoginTV", "id"));
		otherAccountLoginTV = (TextView) findViewById(Util.getResId(activity,
				"qualelio_otherAccountLoginTV", "id"));
		oldAccountLoginRT = (RelativeLayout) findViewById(Util.getResId(
				activity, "qualelio_oldAccountLoginRT", "id"));
		otherAccountLoginRT = (RelativeLayout) findViewById(Util.getResId(
				activity, "qualelio_otherAccountLoginRT", "id"));
		historyLV = (ListView) findViewById(Util.getResId(activity,
				"qualelio_historyLV", "id"));
		accountEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_account_edittext", "id"));
		pwdEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_account_pwd_edittext", "id"));

		removeImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_close_input", "id"));
		selectImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_selected", "id"));
		selectTextView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_account_selected_text", "id"));
		forgetPwdTextView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_account_forget_pwd", "id"));
		regImageView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_account_reg", "id"));
		loginImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_login", "id"));
		oldAccountLoginRT.setOnClickListener(this);

		accountInputRL = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_accountInputRL", "id"));
		pwdInputRL = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_pwdInputRL", "id"));
		pwdManagerRL = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_pwdManagerRL", "id"));
		loginRegBtnRL = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_loginRegBtnRL", "id"));
		back = (TextView) findViewById(Util.getResId(activity, "qualelio_back",
				"id"));

		back.setOnClickListener(this);
		
		// ORing in the underline flag keeps the paint's existing flags, such as antialiasing,
		// instead of replacing them.
		regImageView.getPaint().setFlags(regImageView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG ); 
		forgetPwdTextView.getPaint().setFlags(forgetPwdTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
		
		// Runs only on the first show(), so calling setfromDialog after that does not change
		// whether back is visible.
		if (this.fromDialog != null) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
		}
		historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// SimpleAdapter reports a row's position as its id, so the id indexes list
				// directly: tapping the third row gives 2.
				int id = (int) arg3;
				String isRemember = list.get(id).get("isRemember");
				String userName = list.get(id).get("userName");
				String pwd = list.get(id).get("pwd");
				String loginKey = list.get(id).get("loginKey");
				QualelioLog.getQualelioLog().logd(
						"AccountSwitchDialog onclick id--" + id + "isRemember"
								+ isRemember + "name" + userName);
				// Entries with a saved password, or visitor entries, log in at once; the dialog is
				// dismissed before the login starts.
				if ("yes".equals(isRemember) || "visitor".equals(isRemember)) {
					dismiss();
					QualelioLogin.getInstance().userAutoLogin(userName, pwd,
							isRemember, loginKey);
				} else {
					// Opens the form while keeping the history tab highlighted, with the username
					// filled in and disabled so only the password can be typed.
					oldAccountLoginTV.setBackgroundResource(Util.getResId(
							activity, "qualelio_title_text_color", "color"));
					otherAccountLoginTV.setBackgroundResource(Util.getResId(
							activity, "qualelio_gray_img_color", "color"));
					accountInputRL.setVisibility(View.VISIBLE);
					pwdInputRL.setVisibility(View.VISIBLE);
					pwdManagerRL.setVisibility(View.VISIBLE);
					loginRegBtnRL.setVisibility(View.VISIBLE);
					historyLV.setVisibility(View.GONE);
					accountEditText.setText(userName);
					accountEditText.setEnabled(false);
					// Must come after setText, since setText fires textWatcher, which would make
					// the clear icon visible for a non-empty name.
					removeImageView.setVisibility(View.GONE);
				}
			}
		});

		otherAccountLoginRT.setOnClickListener(this);
		loginImageView.setOnClickListener(this);
		regImageView.setOnClickListener(this);
		forgetPwdTextView.setOnClickListener(this);
		selectTextView.setOnClickListener(this);
		selectImageView.setOnClickListener(this);
		removeImageView.setOnClickListener(this);
		accountEditText.addTextChangedListener(textWatcher);
		
		// Touching the history tab pulls focus away from the text fields and closes the soft
		// keyboard; returning false lets the click listener run as well.
		oldAccountLoginRT.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				oldAccountLoginRT.setFocusable(true);
				oldAccountLoginRT.setFocusableInTouchMode(true);
				oldAccountLoginRT.requestFocus();
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(oldAccountLoginRT.getWindowToken(),0);
				return false;
			}
		});
		//加载用户的历史数据
		LoginRecordsManager loginRecordsManager = new LoginRecordsManager(activity);
		// Records are read once here; the list and adapter are not refreshed while the dialog
		// lives.
		list = loginRecordsManager.getAllLoginRecords2Map();
		simpleAdapter = new SimpleAdapter(activity, 
				list, 
				Util.getResId(activity, "qualelio_account_history_cell", "layout"),
                new String[]{"userName"}, 
                new int[]{Util.getResId(activity, "qualelio_usernameTV", "id")});
		//设置Adapter
		historyLV.setAdapter(simpleAdapter);
		

	}

	/**
	 * Assigned as a field initializer, so it exists before onCreate registers it on
	 * accountEditText.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int len = accountEditText.getText().toString().length();
			// Typing "a" gives length 1 and shows the clear icon; deleting it gives 0 and hides
			// the icon but keeps its space.
			if (len > 0)
				removeImageView.setVisibility(View.VISIBLE);
			else
				removeImageView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back branch reshows fromDialog only when it is set and hidden; because of the else,
		// no other branch is checked after it.
		if (id == back.getId()) {
			this.dismiss();
			if (this.fromDialog != null && !this.fromDialog.isShowing()) {
				fromDialog.show();
			}
		} else {

			// The checks below are separate ifs, each comparing the clicked view's id with one
			// control's id.
			if (oldAccountLoginRT.getId() == id) {
				oldAccountLoginTV.setBackgroundResource(Util.getResId(activity,
						"qualelio_title_text_color", "color"));
				otherAccountLoginTV.setBackgroundResource(Util.getResId(
						activity, "qualelio_gray_img_color", "color"));
				accountInputRL.setVisibility(View.GONE);
				pwdInputRL.setVisibility(View.GONE);
				pwdManagerRL.setVisibility(View.GONE);
				loginRegBtnRL.setVisibility(View.GONE);
				historyLV.setVisibility(View.VISIBLE);
			}
			if (otherAccountLoginRT.getId() == id) {
				otherAccountLoginTV.setBackgroundResource(Util.getResId(
						activity, "qualelio_title_text_color", "color"));
				oldAccountLoginTV.setBackgroundResource(Util.getResId(activity,
						"qualelio_gray_img_color", "color"));
				accountInputRL.setVisibility(View.VISIBLE);
				pwdInputRL.setVisibility(View.VISIBLE);
				pwdManagerRL.setVisibility(View.VISIBLE);
				loginRegBtnRL.setVisibility(View.VISIBLE);
				historyLV.setVisibility(View.GONE);
				// Clearing the name fires textWatcher, which sets the icon INVISIBLE; the next
				// lines then re-enable the field and set the icon GONE.
				accountEditText.setText("");
				accountEditText.setEnabled(true);
				removeImageView.setVisibility(View.GONE);
			}
			if (removeImageView.getId() == id) {
				accountEditText.setText("");
			}
			if (selectImageView.getId() == id || selectTextView.getId() == id) {
				// Swaps the checkbox image and the flag together, so the image always shows the
				// value sent at login.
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

			if (forgetPwdTextView.getId() == id) {
				// A visitor session has no password to recover, so a toast is shown and the dialog
				// stays open.
				if (QualelioLogin.getInstance().getmIsRemember() != null
						&& QualelioLogin.getInstance().getmIsRemember()
								.equals("visitor")) {
					Toast.makeText(activity, "你当前是游客状态，没有密码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				this.dismiss();
				// The typed name, possibly empty, is handed to the forgot-password dialog, which
				// also gets this dialog through setFromDialog.
				String userName = accountEditText.getText().toString();
				ForgetPwdDialog forgetDialog = new ForgetPwdDialog(activity,
						userName);
				forgetDialog.setFromDialog(this);
				forgetDialog.show();
			}

			if (regImageView.getId() == id) {
				this.dismiss();
				RegDialog regDialog = new RegDialog(activity,
						3);
				regDialog.show();
			}

			// Fields are sent as typed, with no check here; a ticked box sends "yes" and an
			// unticked one sends "no".
			if (loginImageView.getId() == id) {
				String userName = accountEditText.getText().toString();
				String pwd = pwdEditText.getText().toString();
				String isRemember = "no";
				if (rememberPwdFlag) {
					isRemember = "yes";
				}
				onLogin(userName, pwd, isRemember);
			}
		}
	}

	/**
	 * Logs in through LoginManager. Success shows a name toast, stores the session in QualelioLogin
	 * and reports a JSON of userId, userName and session to the caller's response. Failure only
	 * shows the error text and keeps the dialog open.
	 */
	public void onLogin(String userName, String pwd, String isRemember) {
		LoginManager loginManager = new LoginManager(activity);
		loginManager.doLogin(userName, pwd, isRemember, false,
				new LoginResponse() {

					@Override
					public void loginSuc(String userName, String userId,
							String session) {
						// Closes this dialog before showing the toast and reporting the result.
						dismiss();
						// Inflates a custom layout for the toast so the user name appears in it,
						// stretched across the screen by FILL_HORIZONTAL.
						LayoutInflater inflater = getLayoutInflater();
						View view = inflater.inflate(Util.getResId(activity,
								"qualelio_account_login_suc", "layout"), null);
						TextView userNameTextView = (TextView) view
								.findViewById(Util.getResId(activity,
										"qualelio_userNameTextView", "id"));
						userNameTextView.setText(userName);
						Toast toast = new Toast(getContext());
						toast.setView(view);
						toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.show();
						// Stores the session on the singleton before the caller's response is
						// notified, so the callback can read it there.
						QualelioLogin.getInstance().setUserName(userName);
						QualelioLogin.getInstance().setUserId(userId);
						QualelioLogin.getInstance().setSession(session);
						// Hashtable rejects null values, so userId, userName and session must all
						// be non-null at this point.
						Hashtable<String, String> table = new Hashtable<String, String>();
						table.put("userId", userId);
						table.put("userName", userName);
						table.put("session", session);
						String temp_result;
						try {
							temp_result = JSONHelper.toJSON(table).toString();
							QualelioLogin.getInstance().getmLoginResponse()
									.onSuccess(1010001, temp_result);
						} catch (JSONException e) {
							// If the JSON cannot be built, the failure callback gets an empty
							// message, but the session stays stored.
							e.printStackTrace();
							QualelioLogin.getInstance().getmLoginResponse()
									.onFailure(1010006, "");
						}

					}

					@Override
					public void loginFail(int errorCode, String errorInfo) {
						Toast.makeText(getContext(), errorInfo,
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Call before show() so onCreate can see the previous dialog and show the back view.
	 */
	public void setfromDialog(Dialog fromDialog) {
		this.fromDialog = fromDialog;

	}

}
