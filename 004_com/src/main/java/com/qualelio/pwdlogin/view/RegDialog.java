/*
 * A registration dialog that offers a username-and-password form and a phone form confirmed by an
 * SMS code. In onCreate, whether the device has a SIM decides which form shows first, and every
 * click is routed to onClick. A phone code request through getPhoneCode stores the server's sid
 * and starts a 30-second countdown. A Timer drives that countdown and passes each tick to
 * vfcodeHandler, which updates the code button on the UI thread. phoneReg sends the sid with its
 * request, so a code request must succeed first or sid stays null. After a successful
 * registration, the dialog dismisses itself and logs in, either through afterRegLogin or through
 * LoginDialog.onLogin.
 */
package com.qualelio.pwdlogin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.intf.JSONHelper;
import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.tool.QualelioMessageInfo;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.LoginManager;
import com.qualelio.pwdlogin.service.LoginResponse;
import com.qualelio.pwdlogin.service.PhoneRegNovcManager;
import com.qualelio.pwdlogin.service.RegManager;
import com.qualelio.pwdlogin.service.RegResponse;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Registration dialog; the host Activity is kept so follow-up dialogs, toasts and resource lookups
 * can use it after this dialog is dismissed.
 */
public class RegDialog extends Dialog implements View.OnClickListener {
	/**
	 * Values for fromDialog; the back link reopens the matching dialog, and any other value
	 * reopens nothing.
	 */
	public static final int FROM_MAIN_DIALOG = 1;
	public static final int  FROM_LOGIN_DIALOG = 2;
	public static final int  FROM_SWITCH_DIALOG = 3;
	private EditText usernameEditText;
	private EditText pwdEditText;
	private EditText vfcodeEditText;
	private EditText pwdNovcEditText;
	private EditText phoneNovcEditText;
	
	private ImageView phoneregBtn;
	private ImageView regBtnImageView;
	private ImageView phoneNovcregBtn;
	private RelativeLayout titleRl;
	private ImageView removeImageView;
	/**
	 * Countdown timer, created on each successful code request and cancelled on success, on back,
	 * or when switching to the custom form without a valid device number.
	 */
	private Timer timer = null;
	private TextView regBack;
	private ImageView customRegImageView;
	private TextView customRegTextView;
	private RelativeLayout customRegRelativeLayout;
	private ImageView phoneRegImageView;
	private TextView phoneRegTextView;
	private RelativeLayout phoneRegRelativeLayout;
	private RelativeLayout phoneNovcRegRelativeLayout;
	private Button vfcodeView;
	private EditText phoneNumberET;
	private EditText phoneRegPwdET;
	/**
	 * Device phone number after checkPhoneNum, or null when there is no SIM or the number fails
	 * the check; used to refill the phone field and to decide whether the phone form is reset.
	 */
	private String phoneNumber;
	private int fromDialog = FROM_MAIN_DIALOG;
	/**
	 * Message tag that vfcodeHandler checks to recognise countdown ticks.
	 */
	private  final int VFCODEMESSAGE = 231655451;
	
	private Activity activity;
	/**
	 * Session id taken from the code response in getPhoneCode and sent with the phone
	 * registration; it stays null until a code request succeeds.
	 */
	private   String sid = null; 
	/**
	 * Static flag set to true only after phone registration through phoneReg succeeds; nothing in
	 * this class resets it.
	 */
	public static boolean phoneRegFlag = false;  
	/**
	 * fromDialog records which dialog opened this one, so the back link can return to it.
	 */
	public RegDialog(Activity activity, int fromDialog) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme",
				"style"));
		this.activity = activity;
		this.fromDialog = fromDialog;
	}

	/**
	 * Looks up every view by resource name through Util.getResId, wires the clicks to onClick, and
	 * picks the starting form.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_reg", "layout"));
		this.setCancelable(false); // 返回键不关闭对话框
		QualelioDownLog.getDownLog().logcat("注册数据", "弹出注册框", "-1");
		titleRl = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_account_title_rl", "id"));
		regBtnImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_regBtn", "id"));
		vfcodeView = (Button) findViewById(Util.getResId(activity,
				"qualelio_account_get_phone_code", "id"));
		customRegImageView = (ImageView)  findViewById(Util.getResId(activity,
				"qualelio_customRegImageView", "id"));
		customRegTextView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_customRegTextView", "id"));
		phoneregBtn = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_phoneregBtn", "id"));
		removeImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_account_close_input", "id"));
		phoneNovcregBtn = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_phoneNovcregBtn", "id"));
		phoneRegImageView = (ImageView) findViewById(Util.getResId(activity,
				"qualelio_phoneRegImageView", "id"));
		phoneRegTextView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_phoneRegTextView", "id"));
		customRegRelativeLayout = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_customReg", "id"));
		phoneRegRelativeLayout = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_phoneReg", "id"));
		phoneNovcRegRelativeLayout = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_phoneRegNovc", "id"));
		phoneNumberET = (EditText)findViewById(Util.getResId(activity,
				"qualelio_phoneNumberET", "id"));
		vfcodeEditText = (EditText)findViewById(Util.getResId(activity,
				"qualelio_vfcodeEditText", "id"));
		phoneRegPwdET = (EditText)findViewById(Util.getResId(activity,
				"qualelio_phoneRegPwdET", "id"));
		
		usernameEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_username", "id"));
		pwdEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_pwd", "id"));
		phoneNovcEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_phoneNovcEditText", "id"));
		pwdNovcEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_pwdNovcEditText", "id"));
		regBack = (TextView) findViewById(Util.getResId(activity,
				"qualelio_RegBack", "id"));
		regBack.setOnClickListener(this);
		
		phoneregBtn.setOnClickListener(this);

		removeImageView.setOnClickListener(this);
		phoneNovcregBtn.setOnClickListener(this);
		vfcodeView.setOnClickListener(this);
		customRegTextView.setOnClickListener(this);
		phoneRegTextView.setOnClickListener(this);
		regBtnImageView.setOnClickListener(this);

		// Giving the title focus at start keeps the input fields from taking the initial focus.
		titleRl.setFocusable(true);
		titleRl.setFocusableInTouchMode(true);
		titleRl.requestFocus();

		TextView accountTextView = (TextView) findViewById(Util.getResId(
				activity, "qualelio_accountTextView", "id"));
		// Non-breaking spaces spread the two characters of the label apart, because plain repeated
		// spaces would collapse in HTML.
		accountTextView.setText(Html
				.fromHtml("<html>帐&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;号</html>"));

		TextView pwdTextView = (TextView) findViewById(Util.getResId(activity,
				"qualelio_pwdTextView", "id"));
		pwdTextView.setText(Html
				.fromHtml("<html>密&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;码</html>"));

		// The watcher shows the clear button only while the username field has text.
		usernameEditText.addTextChangedListener(textWatcher);
		// With a SIM, the phone form is shown and its tab highlighted; without one, the custom
		// form is shown and the colours are swapped.
		if (Util.hasSimCard(activity) ) {
			customRegImageView.setImageResource(Util.getResId(activity,
					"qualelio_gray_img_color", "color"));
			customRegTextView.setTextColor(Color.parseColor("#999999"));
			phoneRegImageView.setImageResource(Util.getResId(activity,
					"qualelio_title_text_color", "color"));
			phoneRegTextView.setTextColor(Color.parseColor("#0666BC"));
			this.phoneNumber = Util.getPhoneNumber(activity);
			phoneRegRelativeLayout.setVisibility(View.VISIBLE);
			customRegRelativeLayout.setVisibility(View.GONE);
			phoneNovcRegRelativeLayout.setVisibility(View.GONE);
			// The device number is only prefilled when checkPhoneNum accepts it; a null result
			// leaves the field empty.
			this.phoneNumber = QualelioAccountTool.checkPhoneNum(phoneNumber);
			if (this.phoneNumber != null) {
				this.phoneNumberET.setText(this.phoneNumber);
			}
		} else {
			phoneNovcRegRelativeLayout.setVisibility(View.GONE);
			phoneRegRelativeLayout.setVisibility(View.GONE);
			customRegRelativeLayout.setVisibility(View.VISIBLE);
			
			phoneRegImageView.setImageResource(Util.getResId(activity,
					"qualelio_gray_img_color", "color"));
			phoneRegTextView.setTextColor(Color.parseColor("#999999"));
			customRegTextView.setTextColor(Color.parseColor("#0666BC"));
			customRegImageView.setImageResource(Util.getResId(activity,
					"qualelio_title_text_color", "color"));

		}

		// The show-password checkbox switches only pwdEditText on the custom form between visible
		// and masked input.
		CheckBox check = (CheckBox) findViewById(Util.getResId(activity,
				"qualelio_account_show_pwd", "id"));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// 光标在文本的末尾。
				Editable etable = pwdEditText.getText();
				Selection.setSelection(etable, etable.length());
			}
		});

	}

	/**
	 * The checks are separate ifs, not an else chain, and each compares the clicked view by id or
	 * by reference to one of the wired views.
	 */
	@Override
	public void onClick(View v) {
		if (regBtnImageView.getId() == v.getId()) {
			String userName = usernameEditText.getText().toString();
			String pwd = pwdEditText.getText().toString();
			// The same password is passed twice because the custom form has a single password
			// field, which serves as its own confirmation.
			RegManager regManager = new RegManager(getContext());
			regManager.doReg(userName, pwd, pwd, new RegResponse() {

				@Override
				public void regSuc(String userName, String pwd) {
					// The dialog is dismissed first; the login in afterRegLogin then runs against
					// the Activity, not this dialog.
					RegDialog.this.dismiss();
					if (timer != null) {
						timer.cancel();
					}
					QualelioDownLog.getDownLog().logcat("注册数据", "自定义注册成功", "-1");
					afterRegLogin(userName, pwd, "yes");
				}

				@Override
				public void regFail(int errorCode, String errorInfo) {
					Toast.makeText(getContext(),errorInfo,Toast.LENGTH_LONG).show();
				}

			});
		}
		// Back cancels any running countdown and reopens the dialog chosen by fromDialog.
		if (regBack == v) {
			this.dismiss();
			if (timer != null) {
				timer.cancel();
			}
			if (fromDialog == FROM_MAIN_DIALOG) {
				MainLoginDialog mainDialog = new MainLoginDialog(activity);
				mainDialog.show();
			} else if (fromDialog == FROM_LOGIN_DIALOG) {
				LoginDialog dialog = new LoginDialog(activity);
				dialog.show();
			} else if (fromDialog == FROM_SWITCH_DIALOG) {
				AccountSwitchDialog accountSwitchDialog = new AccountSwitchDialog(activity);
				accountSwitchDialog.show();
			}
		}
		if (removeImageView.getId() == v.getId()) {
			usernameEditText.setText("");
		}
		if (customRegTextView.getId() == v.getId()) {
			phoneRegImageView.setImageResource(Util.getResId(activity,	"qualelio_gray_img_color", "color"));
			phoneRegTextView.setTextColor(Color.parseColor("#999999"));
			customRegTextView.setTextColor(Color.parseColor("#0666BC"));
			customRegImageView.setImageResource(Util.getResId(activity,	"qualelio_title_text_color", "color"));
			
			phoneRegRelativeLayout.setVisibility(View.GONE);
			customRegRelativeLayout.setVisibility(View.VISIBLE);
			phoneNovcRegRelativeLayout.setVisibility(View.GONE);
			
			// When no valid 11-digit device number exists, switching forms stops the countdown,
			// restores the code button and clears the phone fields. For example, with no SIM
			// phoneNumber is null and the form is reset; with a valid number the countdown keeps
			// running.
			if (this.phoneNumber == null || this.phoneNumber.length() != 11) {
				
				if (timer != null) {
					timer.cancel();
				}
				vfcodeView.setText("获取验证码");
				vfcodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				vfcodeView.setBackgroundResource(Util.getResId(activity,
						"qualelio_vfcode_selector", "drawable"));
				vfcodeView.setEnabled(true);
				phoneNumberET.setText("");
				vfcodeEditText.setText("");
				this.phoneRegPwdET.setText("");
			}
		}
		// Switching to the phone form clears the custom fields and puts the stored device number
		// back into the phone field.
		if (phoneRegTextView.getId() == v.getId()) {
			customRegImageView.setImageResource(Util.getResId(activity,	"qualelio_gray_img_color", "color"));
			customRegTextView.setTextColor(Color.parseColor("#999999"));
			phoneRegTextView.setTextColor(Color.parseColor("#0666BC"));
			phoneRegImageView.setImageResource(Util.getResId(activity,	"qualelio_title_text_color", "color"));
			
			phoneRegRelativeLayout.setVisibility(View.VISIBLE);
			customRegRelativeLayout.setVisibility(View.GONE);
			phoneNovcRegRelativeLayout.setVisibility(View.GONE);
			
			phoneNumberET.setText(this.phoneNumber);
			this.usernameEditText.setText("");
			this.pwdEditText.setText("");
			
		}
		// The typed number is normalised by checkPhoneNum; a null result shows a toast and stops
		// before any request is sent.
		if (vfcodeView == v) {
			String phoneNumber = phoneNumberET.getText().toString();
			phoneNumber = QualelioAccountTool.checkPhoneNum(phoneNumber);
			if (phoneNumber == null) {
				Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			getPhoneCode(phoneNumber);
		}
		
		if (phoneregBtn.getId() == v.getId()){
			phoneReg();
		}
		// Phone registration without a code; on success, LoginDialog.onLogin is called on a
		// LoginDialog that is never shown, to log in with the new credentials.
		if(phoneNovcregBtn.getId() == v.getId()){
			PhoneRegNovcManager phoneRegNovcManager = new PhoneRegNovcManager(activity);
			String phoneNumber = phoneNovcEditText.getText().toString();
			String pwd = pwdNovcEditText.getText().toString();
			phoneRegNovcManager.doRegNovc(phoneNumber, pwd, new RegResponse(){

				@Override
				public void regSuc(String phoneNumber, String pwd) {
					RegDialog.this.dismiss();
					if (timer != null) {
						timer.cancel();
					}
					QualelioDownLog.getDownLog().logcat("注册数据", "手机号注册成功", "-1");
					LoginDialog loginDialog = new LoginDialog(activity);					
					loginDialog.onLogin(phoneNumber, pwd, "yes");
					
				}

				@Override
				public void regFail(int errorCode, String errorInfo) {
					Toast.makeText(getContext(),errorInfo,Toast.LENGTH_LONG).show();
					
				}
				
			});
		}
	}
	
	/**
	 * Disables the code button at once so it cannot be requested twice. If parseHttpResult rejects
	 * the response the button is re-enabled; on success sid is stored and the countdown starts.
	 */
	public void getPhoneCode(final String phone) {
		vfcodeView.setEnabled(false);
		vfcodeView.setBackgroundResource(Util.getResId(activity,
				"qualelio_button_cancel_n", "drawable"));
		ProgressDialog mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("加载中...");
		DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
			
			@Override
			public void result(String content) {
				boolean result = QualelioHttpResult.parseHttpResult(activity, content);
				if (result) {
					sid = Util.doJson(content, "sid");					
					phoneCodeSuccess(phone);
				}else{
					vfcodeView.setEnabled(true);
					vfcodeView.setBackgroundResource(Util.getResId(activity,
							"qualelio_vfcode_selector", "drawable"));
				}
			}
		});
		// The request parameters come from generateRegPhoneCode for the given number.
		asyncTask.getHttpRequest("https://maccount-sdk.example/account_service.php", QualelioHttpParams.generateRegPhoneCode(phone));
	}
	
	/**
	 * Optionally shows a dialog that fills vfcodeEditText through its callback, then starts the
	 * countdown.
	 */
	private void phoneCodeSuccess(final String phone){
		
		int time = QualelioLogin.getInstance().getMaxLockSec();
		// The message dialog appears only when getMaxLockSec is positive, and receives that value
		// as its time.
		if(time>0){				
			ShowLoadingMessageDialog showLoadingMessageDialog = new ShowLoadingMessageDialog(activity,
					phone, time, new QualelioMessageInfo.MessageCallback() {

						@Override
						public void getMessage(String content) {
							vfcodeEditText.setText(content);
						}
					});
			showLoadingMessageDialog.show();
		}
		// Any earlier Timer reference is replaced here; a new request is only possible once the
		// button is re-enabled after the previous countdown.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			// Ticks start 100 ms after scheduling and repeat every second, sending 30, 29 and so
			// on down to 0. After 0 is sent, time becomes -1 and the timer cancels itself, so
			// there are 31 messages in about 30.1 seconds.
			int time = 30;

			public void run() {
				Message msg = new Message();
				msg.what = VFCODEMESSAGE;
				Bundle bd = new Bundle();
				bd.putInt("seconds", time--);
				msg.setData(bd);
				// run executes on the Timer thread, so the view changes go through the Handler
				// instead of being made here.
				vfcodeHandler.sendMessage(msg);
				if (time < 0) {
					timer.cancel();
				}
			}
		}, 100, 1000);
	}
	
	/**
	 * Checks the number, then a non-empty code, then checkPwdValid, and only sends the request
	 * when all three pass. The request carries the sid stored by getPhoneCode.
	 */
	public void phoneReg(){
		final String phoneNumber = QualelioAccountTool.checkPhoneNum(phoneNumberET.getText().toString());
		final String vfcode = vfcodeEditText.getText().toString();
		final String phoneRegPwd = phoneRegPwdET.getText().toString();
		if (phoneNumber == null) {
			Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (vfcode == null || vfcode.length() <= 0) {
			Toast.makeText(activity, "请输入验证码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (QualelioAccountTool.checkPwdValid(activity, phoneRegPwd)) {
			ProgressDialog mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("加载中...");
			DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(
					mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {

						@Override
						public void result(String content) {
							boolean result = QualelioHttpResult.parseHttpResult(
									activity, content);
							// When parseHttpResult rejects the response, this listener does
							// nothing further and the dialog stays open.
							if (result) {
								RegDialog.this.dismiss();
								QualelioDownLog.getDownLog().logcat("注册数据", "手机号注册成功",
										"-1");
								if (timer != null) {
									timer.cancel();
								}
								RegDialog.phoneRegFlag = true;
								LoginDialog loginDialog = new LoginDialog(
										activity);
								// Login runs through LoginDialog.onLogin with the number and
								// password that were just registered.
								loginDialog.onLogin(phoneNumber, phoneRegPwd, "yes");
							}
						}
					});
			asyncTask.getHttpRequest("https://maccount-sdk.example/account_service.php",
					QualelioHttpParams.generateRegPhone(phoneNumber, vfcode, sid, phoneRegPwd));
		}
	}

	/**
	 * Logs in with the new credentials. On success it stores the user in QualelioLogin and reports
	 * to the host callback, then offers phone binding. On failure it shows a toast and opens
	 * AccountSwitchDialog.
	 */
	public void afterRegLogin(String userName,String pwd,String isRemember) {
		// The fourth argument to doLogin is false here.
		LoginManager loginManager = new LoginManager(activity);
		loginManager.doLogin(userName, pwd, isRemember, false,
				new LoginResponse() {

					@Override
					public void loginSuc(String userName, String userId,String session) {
						QualelioDownLog.getDownLog().logcat("登录数据", "登录界面登录成功", userId);
						QualelioLogin.getInstance().setUserName(userName);
						QualelioLogin.getInstance().setUserId(userId);
						QualelioLogin.getInstance().setSession(session);
						
						// The user's fields are put into a table and serialised to JSON for the
						// host's onSuccess callback.
						Hashtable<String, String> table = new Hashtable<String, String>();
						table.put("userId", userId);
						table.put("userName",userName);
						table.put("session", session);
						try {
							String temp_result = JSONHelper.toJSON(table)
									.toString();
							// Result code 1010001 carries the JSON string; if serialisation
							// throws, 1010006 is sent with an empty string instead.
							QualelioLogin
									.getInstance()
									.getmLoginResponse()
									.onSuccess(
											1010001,
											temp_result);

						} catch (JSONException e) {
							e.printStackTrace();
							QualelioLogin
									.getInstance()
									.getmLoginResponse()
									.onSuccess(
											1010006,
											"");
						}
						// The phone-binding dialog opens after either callback path, whether or
						// not serialisation succeeded.
						BindPhoneAfterRegDialog bindPhoneAfterRegDialog = new BindPhoneAfterRegDialog(activity);
						bindPhoneAfterRegDialog.show();
						
					}

					@Override
					public void loginFail(int errorCode, String errorInfo) {

						QualelioDownLog.getDownLog().logcat("登录数据", "登录界面登录失败", "-1");
						Toast.makeText(activity,errorInfo,Toast.LENGTH_LONG).show();
						new AccountSwitchDialog(activity).show();

					}

				});
	}

	/**
	 * Created as a field initialiser, so it exists before onCreate registers it on the username
	 * field.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field itself instead of s; both hold the same text when this runs.
			// INVISIBLE keeps the clear button's space in the layout.
			int len = usernameEditText.getText().toString().length();
			if (len > 0) {
				removeImageView.setVisibility(View.VISIBLE);
			} else {
				removeImageView.setVisibility(View.INVISIBLE);
			}
		}

	};

	/**
	 * Runs on the thread that creates the dialog and turns countdown ticks into changes to the
	 * code button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler vfcodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == VFCODEMESSAGE) {
				int time = msg.getData().getInt("seconds");
				// For example, seconds 30 shows the countdown text at 14dip. Seconds 0 restores
				// the original label at 16dip, the selectable background and the enabled state.
				if (time > 0) {
					vfcodeView.setText(time + "秒后重新获取");
					vfcodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				} else {
					vfcodeView.setText("获取验证码");
					vfcodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					vfcodeView.setBackgroundResource(Util.getResId(activity,
							"qualelio_vfcode_selector", "drawable"));
					vfcodeView.setEnabled(true);
				}
			}
		}

	};

}
