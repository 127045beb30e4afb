/*
 * Collects a real name and an ID-card number, checks them locally, then submits them for real-name
 * certification. onClick stops at the first failing check and shows a toast: name empty, name not
 * Chinese, ID empty, then ID length not 18. When all checks pass, it shows a loading dialog and
 * calls CertificationRequest.certifyRealName. The reply comes back on RealNameHandler tagged with
 * code 60021, and Cancel just closes the screen.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaren.request.CertificationRequest;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

public class RealNameActivity extends BaseActivity implements View.OnClickListener{

	WaitRefreshDialog waitDialog;

	private int realnameViewId;
	private int idCardViewId;
	private int sureButtonId;
	private int cancelButtonId;
	private int realnameOkViewId;
	private String realName;
	private String idCard;

	/**
	 * The handler is built with this activity, so the certification reply is delivered to a
	 * handler that can reach this screen.
	 */
	private Handler resultHandler = new RealNameHandler(RealNameActivity.this);

	private EditText nameEdit;
	private EditText idCardEdit;
	Button sureButton;
	private Button cancelButton;
	TextView realnameOkView;


	public static void startRealnameActivity(Activity activity){
		Intent intent=new Intent(activity, RealNameActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_main_realname_layout"));
		setTitle("实名认证");

		realnameViewId = BrasaRenUtil.getIdByName(this, "id", "realname");
		idCardViewId = BrasaRenUtil.getIdByName(this, "id", "idcard");
		sureButtonId = BrasaRenUtil.getIdByName(this, "id", "sureBtn");
		cancelButtonId = BrasaRenUtil.getIdByName(this, "id", "cancelBtn");
		realnameOkViewId = BrasaRenUtil.getIdByName(this, "id", "isRealnameOk");

		nameEdit = (EditText) findViewById(realnameViewId);
		idCardEdit = (EditText) findViewById(idCardViewId);
		sureButton = (Button) findViewById(sureButtonId);
		cancelButton = (Button) findViewById(cancelButtonId);
		realnameOkView = (TextView) findViewById(realnameOkViewId);

		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The ids come from getIdByName at runtime and are not compile-time constants, so they are
		// compared in an if chain rather than a switch.
		int vId = v.getId();
		if(vId == sureButtonId){
			realName = nameEdit.getText().toString();
			idCard = idCardEdit.getText().toString();
			if(TextUtils.isEmpty(realName)){
				ToastUtil.showToast(RealNameActivity.this, "真实姓名不能为空");
				return;
			}

			if(!BrasaRenUtil.isChinese(realName)){
				ToastUtil.showToast(RealNameActivity.this, "请输入中文真实姓名");
				return;
			}

			if(TextUtils.isEmpty(idCard)){
				ToastUtil.showToast(RealNameActivity.this, "身份证号码不能为空");
				return;
			}

			// Only the length is checked: a 15- or 17-character number is rejected, while any 18
			// characters pass, letters included.
			if(idCard.length() != 18){
				ToastUtil.showToast(RealNameActivity.this, "身份证号码格式错误");
				return;
			}

			// The dialog created on this line is immediately replaced by the one showLoadAnim
			// returns, so waitDialog ends up holding the dialog actually on screen.
			waitDialog = new WaitRefreshDialog();
			waitDialog = BrasaRenUtil.showLoadAnim(RealNameActivity.this, "正在提交...");
			CertificationRequest.certifyRealName(RealNameActivity.this, realName, idCard, resultHandler, 60021);
		}else if(vId == cancelButtonId){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
