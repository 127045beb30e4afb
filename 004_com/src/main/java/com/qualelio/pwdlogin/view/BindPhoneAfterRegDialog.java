/*
 * Offers phone binding right after registration: the user enters a number, requests an SMS code,
 * types it and submits, or skips with the later button. getPhoneCode sends the code request
 * through DialogAsyncTaskManager, keeps the returned sid, and starts a Timer that posts a
 * countdown to vfcodeHandler. The handler relabels the code button on the UI thread and finally
 * re-enables it. phoneReg checks both fields, then sends number, code, sid and the current
 * QualelioLogin session and user id; on success it closes the dialog, stops the timer and rewrites
 * the local login record's user name to the phone number.
 */
package com.qualelio.pwdlogin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.tool.QualelioMessageInfo;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.data.LoginRecordsData;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneAfterRegDialog extends Dialog implements View.OnClickListener {
	private Activity activity;

	/**
	 * Null until a code request succeeds; each exit path cancels it when set, so the countdown
	 * doesn't outlive the dialog.
	 */
	private Timer timer = null;
	private RelativeLayout bindPhoneBtn;
	private RelativeLayout bindlaterRL;
	private RelativeLayout focusRL ;
	private Button vfcodeView;
	private EditText vfcodeEditText;
	private TextView pwdProtectTip;
	private EditText phoneNumberET;
	/**
	 * Tag that vfcodeHandler checks to recognise countdown messages.
	 */
	private final int VFCODEMESSAGE = 231655451;//短信验证消息
	/**
	 * Stays null until a code request succeeds; phoneReg sends whatever value is held.
	 */
	private String sid = null; //验证码ID
	
	public BindPhoneAfterRegDialog(Activity activity) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme",
				"style"));
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResId(activity,
				"qualelio_account_bind_afterreg", "layout"));
		this.setCancelable(false);
		bindPhoneBtn = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_bindPhoneBtn", "id"));
		focusRL = (RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_focusRL", "id"));
		bindlaterRL =(RelativeLayout) findViewById(Util.getResId(activity,
				"qualelio_bindlaterRL", "id"));
		vfcodeView = (Button) findViewById(Util.getResId(activity,
				"qualelio_account_get_phone_code", "id"));
		vfcodeEditText = (EditText) findViewById(Util.getResId(activity,
				"qualelio_vfcodeEditText", "id"));
		pwdProtectTip = (TextView) findViewById(Util.getResId(activity,
				"qualelio_pwdProtectTip", "id"));	
		phoneNumberET = (EditText) findViewById(Util.getResId(activity,
				"qualelio_phoneNumberET", "id"));	
		
		bindlaterRL.setOnClickListener(this);
		bindPhoneBtn.setOnClickListener(this);
		vfcodeView.setOnClickListener(this);
		
		// Parks focus on a plain layout so neither EditText takes focus and opens the keyboard
		// when the dialog appears.
		focusRL.setFocusable(true);
		focusRL.setFocusableInTouchMode(true);
		focusRL.requestFocus();
		
		// Makes links inside the tip text respond to taps.
		pwdProtectTip.setMovementMethod(new LinkMovementMethod());

	}

	@Override
	public void onClick(View v) {
		if (this.vfcodeView == v) {
			String phoneNumber = phoneNumberET.getText().toString();
			// checkPhoneNum returns null for a rejected number; otherwise its return value, not
			// the raw text, is used.
			phoneNumber = QualelioAccountTool.checkPhoneNum(phoneNumber);
			if(phoneNumber == null){
				// The duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(activity, "请输入正确的手机号码", 0).show();
				return;
			}
			getPhoneCode(phoneNumber);
			
		}
		if (this.bindPhoneBtn == v) {
			phoneReg();
		}
		
		if (this.bindlaterRL == v) {
			if(timer != null) timer.cancel();
			this.dismiss();
		}

	}
	/**
	 * 请求短信验证码
	 * @param phone  电话号码
	 */
	public void getPhoneCode(final String phone){
		// The button is disabled and greyed before the request so repeated taps can't send it
		// twice; a failed reply re-enables it.
		this.vfcodeView.setEnabled(false);
		vfcodeView.setBackgroundResource(Util.getResId(activity,
				"qualelio_button_cancel_n", "drawable"));
		ProgressDialog mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("加载中...");
		DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {		
			@Override
			public void result(String content) {
				if (QualelioHttpResult.parseHttpResult(activity, content)) {
					sid = Util.doJson(content, "sid");
					phoneCodeSuccess(phone);
				}else {
					vfcodeView.setEnabled(true);
					vfcodeView.setBackgroundResource(Util.getResId(activity,
							"qualelio_vfcode_selector", "drawable"));

				}
			}
		});
		asyncTask.getHttpRequest("https://account.example/account_service.php", QualelioHttpParams.generateRegPhoneCode(phone));
	}
	private void phoneCodeSuccess(String phone){
		// When the lock time is positive, a waiting dialog is shown whose callback copies the
		// received message into the code field.
		int time = QualelioLogin.getInstance().getMaxLockSec();
		if(time > 0)
		{
			new ShowLoadingMessageDialog(activity, phone, time, new QualelioMessageInfo.MessageCallback() {
				@Override
				public void getMessage(String msg) {
					vfcodeEditText.setText(msg);
				}
			}).show();
		}
		// Starts after 100 ms and repeats every second, posting 30, 29, ... 0, so the button comes
		// back after about 30 seconds.
		timer = new Timer();
		timer.schedule(new TimerTask() { 
			private int time = 30;
            @Override
            public void run() {
                // 需要做的事:发送消息
            	Message msg = new Message();
            	msg.what = VFCODEMESSAGE;
            	Bundle bd = new Bundle();
            	// Posts the current value, then decrements; after 0 is posted time is -1, which
            	// cancels the timer.
            	bd.putInt("seconds", time--);
            	msg.setData(bd);
            	vfcodeHandler.sendMessage(msg);
            	if(time < 0) timer.cancel();
            }
        }, 100, 1000);
	}
	/**
	 * 用于倒计时
	 */
	@SuppressLint("HandlerLeak")
	private Handler vfcodeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==VFCODEMESSAGE){
				int seconds = msg.getData().getInt("seconds");
				// A positive count shows the countdown in smaller text; 0 restores the label,
				// size, background and enabled state.
				if(seconds>0){
					vfcodeView.setText(seconds+"秒后重新获取");
					vfcodeView.setTextSize(1, 14);
				}else{
					vfcodeView.setText("获取验证码"); 	
					vfcodeView.setTextSize(1, 16);
					vfcodeView.setBackgroundResource(Util.getResId(activity,
							"qualelio_vfcode_selector", "drawable"));
					vfcodeView.setEnabled(true);
				}
			}
		}
		
	};
	/**
	 * 绑定手机号
	 */
	public void phoneReg() {
		// Final so the async callback can capture these values; userId is read at submit time.
		final String phoneNum = QualelioAccountTool.checkPhoneNum(phoneNumberET.getText().toString());
		final String phoneCode = vfcodeEditText.getText().toString();
		final String userId = QualelioLogin.getInstance().getUserId();
		// The number is passed through checkPhoneNum, the same as when requesting the code; the
		// code field is checked only for being non-empty.
		if (phoneNum == null || phoneNum.length() <= 0) {
			Toast.makeText(activity, "请输入正确的手机号码", 0).show();
			return;
		}
		if (phoneCode == null || phoneCode.length() <= 0) {
			Toast.makeText(activity, "验证码不能为空", 0).show();
			return;
		}
		ProgressDialog mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("加载中...");
		DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(
				mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
					@Override
					public void result(String content) {
						// On a failed reply nothing here changes, so the dialog and any running
						// countdown stay as they were.
						if (QualelioHttpResult.parseHttpResult(activity, content)) {
							dismiss();
							if(timer != null) timer.cancel();
							LoginRecordsData loginRecordsData = new LoginRecordsData(activity);
							// Rewrites the stored record for this user id so its user name becomes
							// the bound phone number.
							loginRecordsData.updateUserNameRecord(userId, phoneNum);
							
							Toast.makeText(activity, "绑定成功", 0).show();
							QualelioDownLog.getDownLog().logcat("游客数据", "绑定手机成功", "-1");
						}
					}
				});
		asyncTask.getHttpRequest(
				"https://account.example/account_service.php",
				QualelioHttpParams.generateValidBindPhoneCode(phoneNum,
						QualelioLogin.getInstance().getSession(), userId,
						phoneCode,sid));
	}
}
