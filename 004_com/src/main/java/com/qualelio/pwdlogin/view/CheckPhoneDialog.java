/*
 * Verifies a phone number with a code sent by the server, then reports the result to a
 * caller-supplied listener. getPhoneCode checks the number and requests a code. On success it
 * stores the returned sid and the checked number, then phoneCodeSuccess starts a 30-second
 * countdown on the request button. The next button calls validPhoneCode with that sid, number and
 * the typed code, so a code must be requested first. A Timer thread posts each countdown value to
 * vfcodeHandler, which updates the button on the thread that created the dialog.
 */
package com.qualelio.pwdlogin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.tool.QualelioMessageInfo;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号验证dialog
 * 
 */
public class CheckPhoneDialog extends Dialog implements View.OnClickListener {
	/**
	 * The shown code reports type 0 with the verified phone number on success, and type 1 with a
	 * cancel message when the user goes back.
	 */
	public interface CheckPhoneResult {
		public void checkResult(int type, String result);
	}

	private Activity activity;
	private TextView returnBtn = null;
	private TextView titleView = null;
	private TextView userView = null;
	private EditText editPhone = null;
	private EditText editCode = null;

	private Button getCode = null;
	private Button nextBtn = null;
	
	private String userName = null;
	private String title = null;
	private String btnText = null;
	/**
	 * Dialog that opened this one; going back shows it again if it is hidden.
	 */
	private Dialog fromDialog = null;
	private CheckPhoneResult checkListener;

	public CheckPhoneDialog(Activity activity, Dialog fromDialog, String title, String userName, String btnText,
			CheckPhoneResult checkListener) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
		this.activity = activity;
		this.userName = userName;
		this.title = title;
		this.btnText = btnText;
		this.fromDialog = fromDialog;
		this.checkListener = checkListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity, "qualelio_account_check_phone", "layout"));
		// Not cancelable, so the back key does not close it; the user leaves through the return
		// view, which also reports the cancel.
		setCancelable(false);
		returnBtn = (TextView) findViewById(Util.getResId(activity, "qualelio_back", "id"));
		titleView = (TextView) findViewById(Util.getResId(activity, "qualelio_check_phone_title", "id"));
		userView = (TextView) findViewById(Util.getResId(activity, "qualelio_check_phone_user", "id"));
		editPhone = (EditText) findViewById(Util.getResId(activity, "qualelio_check_phone_edittext", "id"));
		editCode = (EditText) findViewById(Util.getResId(activity, "qualelio_check_phone_edittext1", "id"));
		getCode = (Button) findViewById(Util.getResId(activity, "qualelio_account_get_phone_code", "id"));
		nextBtn = (Button) findViewById(Util.getResId(activity, "qualelio_check_phone_btn", "id"));
		returnBtn.setOnClickListener(this);
		getCode.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		if (userName != null) {
			userView.setText("淘米帐号：" + userName);
		}
		titleView.setText(title);
		nextBtn.setText(btnText);
		// When the user name itself passes checkPhoneNum (a non-null result), it is prefilled as
		// the phone number.
		if (QualelioAccountTool.checkPhoneNum(userName) != null) {
			editPhone.setText(userName);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == returnBtn) {
			dismiss();
			if (fromDialog != null) {
				if (!fromDialog.isShowing()) {
					fromDialog.show();
				}
			}
			if (checkListener != null) {
				checkListener.checkResult(1, "操作取消");
			}
		} else if (v == getCode) {
			getPhoneCode();
		} else if (v == nextBtn) {
			String code = editCode.getText().toString();
			if (code == null || code.length() <= 0) {
				Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				// sid is set only after a successful code request, so pressing next before that
				// asks the user to request a code again.
				if (sid != null && sid.length() > 0) {
					validPhoneCode(code);
				} else {
					Toast.makeText(activity, "请重新获取验证码", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Both are set in getPhoneCode and sent together with the typed code in validPhoneCode.
	 */
	private String sid = null;
	private String phone = null;

	/******** 计时 start *************/
	private final int VFCODEMESSAGE = 231655451;

	private Timer timer = null;

	private void getPhoneCode() {

		String phoneNum = editPhone.getText().toString();
		// checkPhoneNum returns null for a rejected number, otherwise the number to use; the field
		// keeps it for the later validation.
		phone = QualelioAccountTool.checkPhoneNum(phoneNum);

		if (phone == null) {
			Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {

			// The button is disabled before the request. A failed request re-enables it at once;
			// after a success, only the countdown reaching zero re-enables it.
			getCode.setEnabled(false);
			getCode.setBackgroundResource(Util.getResId(activity, "qualelio_button_cancel_n", "drawable"));

			ProgressDialog mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("加载中...");
			DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog,
					new DialogAsyncTaskManager.AsyncTaskListener() {

						@Override
						public void result(String content) {
							if (QualelioHttpResult.parseHttpResult(activity, content)) {

								// The sid from this response must come back unchanged in the
								// validation request.
								sid = Util.doJson(content, "sid");

								phoneCodeSuccess(phone);
							} else {
								getCode.setEnabled(true);
								getCode.setBackgroundResource(Util.getResId(activity, "qualelio_vfcode_selector", "drawable"));
							}

						}
					});

			asyncTask.getHttpRequest("http://sdk.example/account_service.php",
					QualelioHttpParams.generateChangePwdPhoneCode(phone));
		}
	}

	private void phoneCodeSuccess(String phone) {
		// A positive getMaxLockSec opens ShowLoadingMessageDialog, whose callback writes the
		// received message into the code field; zero or less skips it.
		int time = QualelioLogin.getInstance().getMaxLockSec();

		if (time > 0) {
			new ShowLoadingMessageDialog(activity, phone, time, new QualelioMessageInfo.MessageCallback() {

				@Override
				public void getMessage(String message) {
					editCode.setText(message);
				}
			}).show();
		}

		timer = new Timer();

		// The first tick comes after 100 ms and then one every 1000 ms. The task's own counter
		// posts 30, 29 … 0, 31 messages in all, and cancels the timer right after posting 0.
		timer.schedule(new TimerTask() {

			private int time = 30;

			@Override
			public void run() {
				// run executes on the Timer thread, so it touches no views and passes the seconds
				// through vfcodeHandler instead.
				Message msg = new Message();
				msg.what = VFCODEMESSAGE;
				Bundle bd = new Bundle();
				bd.putInt("seconds", time--);
				msg.setData(bd);
				vfcodeHandler.sendMessage(msg);
				if (time < 0) {
					timer.cancel();
				}
			}
		}, 100, 1000);

		/******** 计时end *************/
	}

	@SuppressLint("HandlerLeak")
	private Handler vfcodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == VFCODEMESSAGE) {
				int seconds = msg.getData().getInt("seconds");
				// A positive value shows the countdown at 14dp. A value of 0 restores the label,
				// the 16dp size and the normal background, and enables the button again.
				if (seconds > 0) {
					getCode.setText(new StringBuilder().append(seconds).append("秒后重新获取"));
					getCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				} else {
					getCode.setText("获取验证码");
					getCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					getCode.setBackgroundResource(Util.getResId(activity, "qualelio_vfcode_selector", "drawable"));
					getCode.setEnabled(true);
				}
			}
		}
	};

	public void validPhoneCode(String code) {

		ProgressDialog mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("加载中...");
		DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog,
				new DialogAsyncTaskManager.AsyncTaskListener() {

					@Override
					public void result(String content) {
						if (QualelioHttpResult.parseHttpResult(activity, content)) {

							// On success the dialog closes and the listener gets type 0 with the
							// checked phone number; a failed response leaves the dialog open.
							dismiss();
							if (checkListener != null) {
								checkListener.checkResult(0, phone);
							}
						}
					}
				});

		asyncTask.getHttpRequest("http://sdk.example/account_service.php",
				QualelioHttpParams.generateValidPwdPhoneCode(phone, sid, code));
	}
}
