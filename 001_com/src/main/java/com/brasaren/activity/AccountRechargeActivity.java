/*
 * Lets the user choose a recharge amount, either from six preset buttons or by typing one, and
 * then starts a pay-list request. onCreate looks up every layout, drawable and view id by name
 * through BrasaRenUtil.getIdByName, keeps the ids in fields and makes this activity the click
 * listener of all eight buttons. onClick matches the clicked view against those ids. A preset
 * button writes its fixed amount into amountView and highlights itself through selectTab. The sure
 * button copies the typed amount, held to at most 2000. The surecz button shows the wait dialog
 * and calls SdkApi.queryPayList with payHandler, an AccountRechargeHandler built with this
 * activity.
 */
package com.brasaren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaren.entity.PayInfo;
import com.brasaren.task.SdkApi;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountRechargeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button oneButton;
	private Button twoButton;
	private Button threeButton;
	private Button fourButton;
	private Button fineButton;
	private Button sixButton;
	private Button sureButton;
	private Button sureczButton;
	/**
	 * Background drawables for the highlighted and the plain preset button. Both are resolved in
	 * onCreate, which must run before selectTab can use them.
	 */
	private int selectedBgId;
	private int unselectedBgId;
	/**
	 * Holds the amount to be charged. Preset buttons and the sure button write it, and its text is
	 * what the surecz button checks before the request.
	 */
	TextView amountView;
	/**
	 * Free-text amount. Its value reaches amountView only when the sure button is pressed, so
	 * typing alone changes nothing that is charged.
	 */
	private EditText amountEdit;
	private PayInfo payInfo = new PayInfo();
	/**
	 * Shown by showLoadAnim just before the pay-list query is sent.
	 */
	WaitRefreshDialog waitDialog = new WaitRefreshDialog();
	List payList = new ArrayList();
	/**
	 * Built during field initialisation with a reference to this activity; it is the handler
	 * handed to SdkApi.queryPayList.
	 */
	private Handler payHandler = new AccountRechargeHandler(this);
	public static final int GET_PAY_LIST = 50050;

	/**
	 * View ids found by name at runtime, so they are plain ints rather than compile-time
	 * constants.
	 */
	private int oneButtonId;
	private int twoButtonId;
	private int threeButtonId;
	private int fourButtonId;
	private int fineButtonId;
	private int sixButtonId;
	private int amountViewId;
	private int amountEditId;
	private int sureButtonId;
	private int sureczButtonId;
	/**
	 * Text last read from amountEdit when the sure button was pressed.
	 */
	private String amountText;
	/**
	 * Highlights button number position (1 to 6) and gives the other five the plain background and
	 * text colour. Each branch sets all six, so whichever button was highlighted before is
	 * cleared. For example, position 3 gives threeButton the selected background and white text. A
	 * value outside 1 to 6 changes nothing.
	 */
	private void selectTab(int position) {
		if (position == 1) {
			oneButton.setBackgroundResource(selectedBgId);
			oneButton.setTextColor(Color.parseColor("#FFFFFF"));
			twoButton.setBackgroundResource(unselectedBgId);
			twoButton.setTextColor(Color.parseColor("#108ee9"));
			threeButton.setBackgroundResource(unselectedBgId);
			threeButton.setTextColor(Color.parseColor("#108ee9"));
			fourButton.setBackgroundResource(unselectedBgId);
			fourButton.setTextColor(Color.parseColor("#108ee9"));
			fineButton.setBackgroundResource(unselectedBgId);
			fineButton.setTextColor(Color.parseColor("#108ee9"));
			sixButton.setBackgroundResource(unselectedBgId);
			sixButton.setTextColor(Color.parseColor("#108ee9"));
		} else if (position == 2) {
			oneButton.setBackgroundResource(unselectedBgId);
			oneButton.setTextColor(Color.parseColor("#108ee9"));
			twoButton.setBackgroundResource(selectedBgId);
			twoButton.setTextColor(Color.parseColor("#FFFFFF"));
			threeButton.setBackgroundResource(unselectedBgId);
			threeButton.setTextColor(Color.parseColor("#108ee9"));
			fourButton.setBackgroundResource(unselectedBgId);
			fourButton.setTextColor(Color.parseColor("#108ee9"));
			fineButton.setBackgroundResource(unselectedBgId);
			fineButton.setTextColor(Color.parseColor("#108ee9"));
			sixButton.setBackgroundResource(unselectedBgId);
			sixButton.setTextColor(Color.parseColor("#108ee9"));
		} else if (position == 3) {
			oneButton.setBackgroundResource(unselectedBgId);
			oneButton.setTextColor(Color.parseColor("#108ee9"));
			twoButton.setBackgroundResource(unselectedBgId);
			twoButton.setTextColor(Color.parseColor("#108ee9"));
			threeButton.setBackgroundResource(selectedBgId);
			threeButton.setTextColor(Color.parseColor("#FFFFFF"));
			fourButton.setBackgroundResource(unselectedBgId);
			fourButton.setTextColor(Color.parseColor("#108ee9"));
			fineButton.setBackgroundResource(unselectedBgId);
			fineButton.setTextColor(Color.parseColor("#108ee9"));
			sixButton.setBackgroundResource(unselectedBgId);
			sixButton.setTextColor(Color.parseColor("#108ee9"));
		} else if (position == 4) {
			oneButton.setBackgroundResource(unselectedBgId);
			oneButton.setTextColor(Color.parseColor("#108ee9"));
			twoButton.setBackgroundResource(unselectedBgId);
			twoButton.setTextColor(Color.parseColor("#108ee9"));
			threeButton.setBackgroundResource(unselectedBgId);
			threeButton.setTextColor(Color.parseColor("#108ee9"));
			fourButton.setBackgroundResource(selectedBgId);
			fourButton.setTextColor(Color.parseColor("#FFFFFF"));
			fineButton.setBackgroundResource(unselectedBgId);
			fineButton.setTextColor(Color.parseColor("#108ee9"));
			sixButton.setBackgroundResource(unselectedBgId);
			sixButton.setTextColor(Color.parseColor("#108ee9"));
		} else if (position == 5) {
			oneButton.setBackgroundResource(unselectedBgId);
			oneButton.setTextColor(Color.parseColor("#108ee9"));
			twoButton.setBackgroundResource(unselectedBgId);
			twoButton.setTextColor(Color.parseColor("#108ee9"));
			threeButton.setBackgroundResource(unselectedBgId);
			threeButton.setTextColor(Color.parseColor("#108ee9"));
			fourButton.setBackgroundResource(unselectedBgId);
			fourButton.setTextColor(Color.parseColor("#108ee9"));
			fineButton.setBackgroundResource(selectedBgId);
			fineButton.setTextColor(Color.parseColor("#FFFFFF"));
			sixButton.setBackgroundResource(unselectedBgId);
			sixButton.setTextColor(Color.parseColor("#108ee9"));
		} else if (position == 6) {
			oneButton.setBackgroundResource(unselectedBgId);
			oneButton.setTextColor(Color.parseColor("#108ee9"));
			twoButton.setBackgroundResource(unselectedBgId);
			twoButton.setTextColor(Color.parseColor("#108ee9"));
			threeButton.setBackgroundResource(unselectedBgId);
			threeButton.setTextColor(Color.parseColor("#108ee9"));
			fourButton.setBackgroundResource(unselectedBgId);
			fourButton.setTextColor(Color.parseColor("#108ee9"));
			fineButton.setBackgroundResource(unselectedBgId);
			fineButton.setTextColor(Color.parseColor("#108ee9"));
			sixButton.setBackgroundResource(selectedBgId);
			sixButton.setTextColor(Color.parseColor("#FFFFFF")); 
		}
	}

	/**
	 * Uses an explicit Intent with no extras, so no amount is carried into the new screen.
	 */
	public static void startAccountRechargeActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AccountRechargeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The ids are runtime values, so an if/else chain tells the buttons apart; a switch would
		// need constant case labels.
		int id = v.getId();
		if (id == oneButtonId) {
			// Each preset writes its amount as text. The surecz button later reads only this text,
			// not which button is highlighted.
			amountView.setText("0.2");
			selectTab(1);

		} else if (id == twoButtonId) {
			amountView.setText("10");
			selectTab(2);

		} else if (id == threeButtonId) {
			amountView.setText("30");
			selectTab(3);

		} else if (id == fourButtonId) {
			amountView.setText("100");
			selectTab(4);

		} else if (id == fineButtonId) {
			amountView.setText("200");
			selectTab(5);

		} else if (id == sixButtonId) {
			amountView.setText("500");
			selectTab(6);

		}else if(id == sureButtonId){
			amountText = amountEdit.getText().toString();
			// An empty field only shows a toast and leaves amountView as it was.
			if (TextUtils.isEmpty(amountText)){
				ToastUtil.showToast(this,"输入金额不能为空");
			}else if (Double.parseDouble(amountEdit.getText().toString()) > 2000){
				ToastUtil.showToast(this,"单笔充值金额不能超过2000");
				amountView.setText("2000");
			}else {
				// Accepted text is copied unchanged, so 150 shows as "150". selectTab is not
				// called, so a preset highlighted earlier stays highlighted.
				amountView.setText(amountText);
			}
		}else if(id == sureczButtonId){
			// When amountView is empty this click does nothing; otherwise the request starts
			// through showLoadAnim.
			if (!TextUtils.isEmpty(amountView.getText()) && !amountView.getText().equals("0")){
				showLoadAnim();
			}

		}
	}

	 /**
	  * Shows the wait dialog first, then asks SdkApi for the pay list with type "2", handing it
	  * payHandler.
	  */
	 private void showLoadAnim() {
			waitDialog
					.showWaitRefresh(this, "加载中...");
			SdkApi.queryPayList(this, payHandler, "2");
		}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: BaseActivity.onCreate builds the title frame and contentLayout that the
		// calls below depend on.
		super.onCreate(savedInstanceState);
		// Goes through BaseActivity.setContentView, which inflates the layout and adds it inside
		// contentLayout instead of replacing the frame.
		this.setContentView(BrasaRenUtil.getIdByName(this, "layout",
				"xygame_user_account_recharge_layout"));
		// Uses BaseActivity's title view, which exists only after super.onCreate.
		setTitle("账号充值"); 
		selectedBgId = BrasaRenUtil.getIdByName(this, "drawable",
				"xygame_user_recharge_blue");
		unselectedBgId = BrasaRenUtil.getIdByName(this, "drawable",
				"xygame_user_recharge_white");
		oneButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_one");
		twoButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_two");
		threeButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_three");
		fourButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_four");
		fineButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_fine");
		sixButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_six");
		amountViewId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_much");
		amountEditId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_edt");
		sureButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_sure_btn");
		sureczButtonId = BrasaRenUtil.getIdByName(this, "id",
				"xygame_user_recharge_surecz_btn");
		// These views are found inside the frame because the layout was added to contentLayout
		// above. The casts expect the layout to use these view types.
		oneButton = (Button) findViewById(oneButtonId);
		twoButton = (Button) findViewById(twoButtonId);
		threeButton = (Button) findViewById(threeButtonId);
		fourButton = (Button) findViewById(fourButtonId);
		fineButton = (Button) findViewById(fineButtonId);
		sixButton = (Button) findViewById(sixButtonId);
		amountView = (TextView) findViewById(amountViewId);
		amountEdit = (EditText) findViewById(amountEditId);
		sureButton = (Button) findViewById(sureButtonId);
		sureczButton = (Button) findViewById(sureczButtonId);

		// Every button shares this one listener, and onClick tells them apart by id.
		oneButton.setOnClickListener(this);
		twoButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		fineButton.setOnClickListener(this);
		sixButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		sureczButton.setOnClickListener(this);

	}

}
