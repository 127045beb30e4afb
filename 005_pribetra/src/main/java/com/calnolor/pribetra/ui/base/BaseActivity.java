/*
 * Abstract base for the payment screens. onCreate binds the shared application object, the api
 * singleton and the toaster, which the helpers here and the package's Runnable tasks read through
 * public fields. sendAuthCode, submitVeriCode, submitCardInfo, queryPayment, queryOrder and
 * showPayingDialog each clear cancelled, open a cancellable progress dialog whose CancelListener
 * sets cancelled to true, and hand a task to TaskRunner; the shown tasks report back through
 * Handler messages. Form fields follow the application's comma-separated enabled-field codes:
 * applyLayoutVisibility parses them into supportedTypes, and validateInputs needs that list to
 * copy trimmed text into the card fields the submit tasks read.
 */
package com.calnolor.pribetra.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.domain.GameCardFaceValues;
import com.calnolor.pribetra.domain.PayInfo;
import com.calnolor.pribetra.net.api.PribetraApi;
import com.calnolor.pribetra.ui.widget.CustomTextView;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.util.DensityUtil;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.domain.PaymentInfo;
import com.calnolor.pribetra.util.TaskRunner;
import com.calnolor.pribetra.util.ToastUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BaseActivity - 基础界面
 *
 */
public abstract class BaseActivity extends Activity {
	
    /**
     * Set in onCreate. Tasks read the token, agent id and agent bill id from it when they run.
     */
    public BaseApplication app;

	/**
	 * Set from the singleton in onCreate and set to null in onDestroy. A task that runs after that
	 * hits a NullPointerException, which the shown tasks catch and report as their failure
	 * message.
	 */
	public PribetraApi api;

	public ToastUtil toaster;

	/**
	 * Reassigned by each helper that starts a background task, so it refers to the most recent
	 * progress dialog.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Shared by showConfirmDialog, showProgressDialog and showExitDialog, so it holds whichever
	 * dialog was shown last. After showProgressDialog it is the same object as progressDialog.
	 */
	protected AlertDialog dialog;

	/**
	 * Cleared before each progress dialog opens and set to true by CancelListener when the user
	 * cancels that dialog.
	 */
	public boolean cancelled;

	/**
	 * Index-parallel with bankNames: 19 entries each, and the last is the fallback for other
	 * cards. Any edit must keep both arrays in step.
	 */
	protected int[] bankIconIds = new int[] {
			R.drawable.icon_bank_gong_shang, R.drawable.icon_bank_jian_she,
			R.drawable.icon_bank_nong_ye, R.drawable.icon_bank_you_zheng,
			R.drawable.icon_bank_zhong_guo, R.drawable.icon_bank_jiao_tong,
			R.drawable.icon_bank_zhao_shang, R.drawable.icon_bank_guang_da,
			R.drawable.icon_bank_pu_fa, R.drawable.icon_bank_hua_xia,
			R.drawable.icon_bank_guang_fa, R.drawable.icon_bank_zhong_xin,
			R.drawable.icon_bank_xing_ye, R.drawable.icon_bank_min_sheng,
			R.drawable.icon_bank_hang_zhou, R.drawable.icon_bank_shang_hai,
			R.drawable.icon_bank_ning_bo, R.drawable.icon_bank_ping_an,
			R.drawable.icon_bank_else };

	/**
	 * Display names matching bankIconIds index by index.
	 */
	protected String[] bankNames = new String[] { "工商银行", "建设银行", "农业银行",
			"邮政储蓄银行", "中国银行", "交通银行", "招商银行", "光大银行", "上海浦东发展银行", "华夏银行",
			"广东发展银行", "中信银行", "兴业银行", "民生银行", "杭州银行", "上海银行", "宁波银行", "平安银行",
			"其他卡" };

	/**
	 * The same 19 icons as bankIconIds, with the seventh entry moved to second place and the ones
	 * between shifted down by one. It is parallel to bankNamesAlt.
	 */
	protected int[] bankIconIdsAlt = new int[] { R.drawable.icon_bank_gong_shang,
			R.drawable.icon_bank_zhao_shang, R.drawable.icon_bank_jian_she,
			R.drawable.icon_bank_nong_ye, R.drawable.icon_bank_you_zheng,
			R.drawable.icon_bank_zhong_guo, R.drawable.icon_bank_jiao_tong,
			R.drawable.icon_bank_guang_da, R.drawable.icon_bank_pu_fa,
			R.drawable.icon_bank_hua_xia, R.drawable.icon_bank_guang_fa,
			R.drawable.icon_bank_zhong_xin, R.drawable.icon_bank_xing_ye,
			R.drawable.icon_bank_min_sheng, R.drawable.icon_bank_hang_zhou,
			R.drawable.icon_bank_shang_hai, R.drawable.icon_bank_ning_bo,
			R.drawable.icon_bank_ping_an, R.drawable.icon_bank_else };

	/**
	 * Names in the same order as bankIconIdsAlt.
	 */
	protected String[] bankNamesAlt = new String[] { "工商银行", "招商银行", "建设银行",
			"农业银行", "邮政储蓄银行", "中国银行", "交通银行", "光大银行", "上海浦东发展银行", "华夏银行",
			"广东发展银行", "中信银行", "兴业银行", "民生银行", "杭州银行", "上海银行", "宁波银行", "平安银行",
			"其他卡" };

	protected String bankName;
	
	protected List payTypes;
	
	protected String[] payTypeNames;
	
	/**
	 * Filled as a side effect of hasCardTypes.
	 */
	protected String[] cardTypeArray;
	
	/**
	 * Filled as a side effect of hasPayTypes.
	 */
	protected String[] payTypeArray;

	/**
	 * Filled as a side effect of hasBankList.
	 */
	protected String[] bankArray;
	
	protected List payTypeList;
	
	protected String orderAmount;

	public int payStatus;

	public int authType;

	public int payId;

	public int payType;

	protected int tokenStatus;

	public int payMode;

	public String orderId;
	
	protected boolean supportCard;
	
	protected boolean supportCheck;

	public boolean smsSent;

	public boolean paySuccess;
	
	protected PaymentInfo paymentInfo;

	/**
	 * Card input rules of the chosen card type, set by applyFaceValues: whether and how the number
	 * and password are checked, their input types and lengths, and the face values as a comma list.
	 */
	public boolean checkCardNumber;

	public boolean checkCardPassword;

	public int minLength;

	public int maxLength;

	public String cardNumberRegex;

	public String cardPasswordRegex;

	public int cardNumberInputType;

	/**
	 * Assigned from getCardNumMaxLength by applyFaceValues, so it always equals maxLength.
	 */
	public int cardNumberLength;

	public int cardNumberTailLength;

	public int passwordInputType;

	public int passwordLength;

	public String amountsText;
	
    /**
     * Attached by showProgressDialog to every progress dialog it creates.
     */
    protected DialogInterface.OnCancelListener cancelListener = new CancelListener(
            this);

	protected ImageView titleBack;
	protected TextView titleSetting;

	/**
	 * SubmitTask and SubmitVeriCodeTask post their success and error results here, not to the
	 * handler passed to them. Only their exception path uses the passed handler.
	 */
	Handler handler = new BaseActivityHandler(this);

	/**
	 * Stays null until applyLayoutVisibility runs with a non-empty field list. validateInputs
	 * dereferences it, so that call must come first.
	 */
	private List supportedTypes;

	/**
	 * The fields from here to veriCode hold the last values read by validateInputs or
	 * submitVeriCode. The submit tasks read veriCode, cvv2 and expiryDate from here.
	 */
	String cardNo;

	String password;

	String cvv2;

	String expiryDate;

	String userName;

	String phoneNo;

	int idType;

	String idNo;

	String veriCode;

	/**
	 * 在后台线程执行计时任务
	 */
	static void runTimedTask(BaseActivity activity, long time) {
		// The activity and the time value are passed unchanged to QueryResultTask.
		TaskRunner.execute(new QueryResultTask(activity, time));
	}

	/**
	 * 构建支付结果参数
	 */
	static Bundle buildPayResultBundle(BaseActivity activity) {
		// Every value is read fresh from the application's PaymentInfo each time the bundle is
		// built.
		Bundle bundle = new Bundle();
		bundle.putString("token_id", activity.app.getPaymentInfo().getTokenId());
		int status = activity.app.getPaymentInfo().getStatus();
		bundle.putString("total_amt", activity.app.getPaymentInfo().getTotalAmt());
		bundle.putString("pay_amt", activity.app.getPaymentInfo().getAmount());
		bundle.putInt("status", status);
		// pay_type is added only for status 1 or 0. With status 2 the bundle carries only
		// token_id, total_amt, pay_amt and status.
		if (status == 1 || status == 0) {
			bundle.putInt("pay_type", activity.app.getPaymentInfo().getPayType());
		}
		return bundle;
	}

	/**
	 * Helper method for string validation
	 * @param value 待校验的字符串
	 * @return 是否是空串或"null"字符串
	 */
	protected static boolean isEmptyOrNull(String value) {
		// Both equals calls are made on literals, so a null value returns false. "null" and ""
		// return true, while " " returns false.
		return ("null".equals(value) || "".equals(value) ? true : false);
	}

	/**
	 * Method - 显示确认对话框
	 * @param positiveListener 
	 * @param negativeListener 
	 */
	protected final AlertDialog showConfirmDialog(String title, String message, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		// The shown dialog is also stored in the shared dialog field, replacing any earlier one.
		dialog = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setPositiveButton(android.R.string.ok,
						positiveListener).setNegativeButton(
						android.R.string.cancel, negativeListener).show();
		return dialog;
	}

	/**
	 * Method - 显示带旋转进度条的Dialog
	 * @param context 
	 * @param title 
	 * @param message 
	 * @return progressDialog
	 */
	public final ProgressDialog showProgressDialog(Context context,
			String title, String message) {
		// The last two arguments make the dialog indeterminate and cancelable, so the back key
		// cancels it and triggers cancelListener.
		dialog = ProgressDialog.show(context, title, message, true, true);
		dialog.setOnCancelListener(cancelListener);
		// The cast holds because dialog was just assigned from ProgressDialog.show.
		return (ProgressDialog) dialog;
	}

	/**
	 * 构建Api
	 * @return 结果
	 */
	protected abstract ReturnValue buildApi() throws Exception;

	/**
	 * Method - 设置Button样式
	 * @param button
	 */
	protected final void styleButton(Button button) {
		// The button gets full width, the default margin on the left, top and right, and no bottom
		// margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtil.getDefaultMargin(this), DensityUtil
				.getDefaultMargin(this), DensityUtil.getDefaultMargin(this), 0);
		button.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_frame_clickable));
		button.setLayoutParams(params);
		button.setEnabled(true);
	}

	/**
	 * Method - 验证信息校验
	 */
	public final void verify(Handler handler) {
		// Unlike the other task starters, this opens no progress dialog and leaves cancelled as it
		// is.
		TaskRunner.execute(new VerifyTask(this, handler));
	}

	/**
	 * Method - 查询支付
	 * @param handler
	 * @param orderId
	 */
	public final void queryPayment(Handler handler, String orderId) {
		// cancelled is cleared first so that an earlier cancel does not mark this new request as
		// cancelled.
		cancelled = false;
		progressDialog = showProgressDialog(this, "", "请稍后...");
		TaskRunner.execute(new QueryPaymentTask(this, orderId, handler));
	}

	/**
	 * Method - 订单查询
	 */
	public final void queryOrder(Handler handler, String orderId) {
		cancelled = false;
		progressDialog = showProgressDialog(this, "", "请稍后...");
		// Starts a SendAuthCodeTask with the order id and handler. The query and progress setup is
		// the same as in queryPayment.
		TaskRunner.execute(new SendAuthCodeTask(this, orderId, handler));
	}

	/**
	 * Method - 短信验证信息获取
	 * @param handler
	 * @param cardNo 银行卡号
	 * @param phoneNo 手机号码
	 * @param idNo 证件号码
	 */
	public final void sendAuthCode(Handler handler, String cardNo, String phoneNo, String idNo) {
		cancelled = false;
		progressDialog = showProgressDialog(this, "", "请稍后...");
		TaskRunner.execute(new AuthCodeTask(this, cardNo, phoneNo, idNo, handler));
	}

	/**
	 * Method - 短信验证码校验并提交
	 * @param authCodeEditText
	 * @param countDownTimer 计时器，设置短信获取时间
	 * @param authCodeButton 短信获取button
	 * @param bankId 银行ID
	 * @param handler
	 * @param phoneNo 入网手机号
	 * @param idNo 证件号
	 * @param isNewCard 是否新卡绑定
	 */
	public final void submitVeriCode(EditText authCodeEditText, CountDownTimer countDownTimer,
			Button authCodeButton, String bankId, Handler handler, 
			String phoneNo, String idNo, boolean isNewCard) {

		boolean validationPassed = false;

		// The trimmed text is stored in veriCode before it is checked, so veriCode changes even
		// when the input is later rejected.
		if (TextUtils.isEmpty(this.veriCode = authCodeEditText.getText()
				.toString().trim())) {
			toaster.show(getApplicationContext(), "验证码不能为空!");
		} else {
			// Exactly six digits are required: "123456" passes, while "12345" and "12345a" show
			// the error toast.
			String regex = "^\\d{6}$";
			String input = this.veriCode;
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(input);
			if (!matcher.matches()) {
				toaster.show(getApplicationContext(), "请输入正确的验证码");
			} else {
				validationPassed = true;
			}
		}

		if (validationPassed) {
			// The countdown is stopped and the button is re-enabled as a resend button, so the
			// user can ask for a new code after submitting.
			countDownTimer.cancel();
			setVeriCodeButtonState(true, authCodeButton);
			authCodeButton.setText("重新发送");
			cancelled = false;
			progressDialog = showProgressDialog(this, "", "请稍后...");
			// SubmitVeriCodeTask reads this.veriCode when it runs, and that value was set above.
			TaskRunner.execute(new SubmitVeriCodeTask(this, bankId, phoneNo, idNo, isNewCard, handler));
		}
	}

	/**
	 * Method - 输入框提交
	 * @param cardNoEditText
	 * @param expiryDateEditText
	 * @param cvv2EditText
	 * @param phoneNoEditText
	 * @param userNameEditText
	 * @param idNoEditText
	 * @param authCodeEditText
	 * @param countDownTimer 设置短信获取时间
	 * @param authCodeButton 短信获取button
	 * @param authUid
	 * @param handler
	 * @param isNewCard 是否新卡绑定
	 */
	public final void submitCardInfo(EditText cardNoEditText, 
			EditText expiryDateEditText, EditText cvv2EditText, EditText phoneNoEditText,
			EditText userNameEditText, EditText idNoEditText, EditText authCodeEditText, 
			CountDownTimer countDownTimer, Button authCodeButton,
			String authUid, Handler handler, boolean isNewCard) {

		// checkRequired is true here, so the code field is required when code 9 is enabled.
		boolean verified = validateInputs(cardNoEditText, 
				expiryDateEditText, cvv2EditText, phoneNoEditText,
				userNameEditText, idNoEditText, authCodeEditText, true);

		if (verified) {
			countDownTimer.cancel();
			setVeriCodeButtonState(true, authCodeButton);
			authCodeButton.setText("重新发送");
			cancelled = false;
			progressDialog = showProgressDialog(this, "", "请稍后...");
			// SubmitTask reads veriCode, cvv2 and expiryDate, which validateInputs has just
			// filled.
			TaskRunner.execute(new SubmitTask(this, authUid, isNewCard, handler));
		}
	}

	/**
	 * 根据协议信息显示对应的输入框
	 */
	protected final void applyLayoutVisibility(RelativeLayout cardNoLayout, 
			RelativeLayout expiryDateLayout, RelativeLayout cvv2Layout, RelativeLayout phoneNoLayout,
			RelativeLayout userNameLayout, RelativeLayout idNoLayout,
			LinearLayout authLayout) {
		
		// For a null or empty field list no layout is shown and supportedTypes keeps its previous
		// value.
		if (!TextUtils.isEmpty(app.getEnabledFields())) {
			
			// Codes are matched as whole strings. For "1,3,9", the card number, expiry date and
			// auth layouts are shown, while " 3" with a space would not match "3".
			supportedTypes = Arrays.asList(app.getEnabledFields().split(","));
			if (supportedTypes.contains("1")) {
				cardNoLayout.setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("2")) {
				((RelativeLayout) null).setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("3")) {
				expiryDateLayout.setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("4")) {
				cvv2Layout.setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("5")) {
				phoneNoLayout.setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("6")) {
				userNameLayout.setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("7")) {
				((RelativeLayout) null).setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("8")) {
				idNoLayout.setVisibility(View.VISIBLE);
			}
			if (supportedTypes.contains("9")) {
				authLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Method - 提交支付请求
	 */
	protected final void showPayingDialog() {
		// Same setup as the other task starters, with a paying message.
		cancelled = false;
		progressDialog = showProgressDialog(this, "", "正在支付...");
		TaskRunner.execute(new SubmitPaymentTask(this));
	}

	/**
	 * Method - 设置验证码button可用性
	 * @param enabled
	 * @param authButton
	 */
	public final void setVeriCodeButtonState(boolean enabled, Button authButton) {
		// With a null button, the view btnGetVeriCode in the current layout is used instead.
		if (authButton == null) {
			authButton = (Button) findViewById(R.id.btnGetVeriCode);
		}
		authButton.setEnabled(enabled);
		// Enabled gives a blue background with white text. Disabled gives a grey background with
		// dark grey text.
		authButton.setBackgroundColor(enabled ? getResources().getColor(
						R.color.btn_blue) : getResources().getColor(
						R.color.btn_grey));
		authButton.setTextColor(enabled ? getResources().getColor(
						R.color.text_white) : getResources().getColor(
						R.color.text_grey_dark));
	}

	/**
	 * Method - 设置title
	 * @param flag
	 * @param title
	 */
	protected final void setupTitleBar(boolean flag, String title, int id) {
		// When flag is true, the back arrow is shown and wired to BackClickListener.
		if (flag) {
			titleBack = (ImageView) findViewById(R.id.ivTitleBack);
			titleBack.setVisibility(View.VISIBLE);
			titleBack.setOnClickListener(new BackClickListener(this));
		}
		((TextView) findViewById(R.id.tvTitleName)).setText(title);

		// Passing -1 keeps the settings view hidden. Any other value only makes it visible.
		if (!(id == -1)) {
			titleSetting = (TextView) findViewById(R.id.tvTitleSetting);
			titleSetting.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method - 输入框内容校验
	 * @param cardNoEditText
	 * @param expiryDateEditText
	 * @param cvv2EditText
	 * @param phoneNoEditText
	 * @param userNameEditText
	 * @param idNoEditText
	 * @param authCodeEditText
	 * @param checkRequired
	 */
	protected final boolean validateInputs(EditText cardNoEditText, 
			EditText expiryDateEditText, EditText cvv2EditText, EditText phoneNoEditText, 
			EditText userNameEditText, EditText idNoEditText, EditText authCodeEditText, 
			boolean checkRequired) {

		// Fields are checked in code order, and the method returns false at the first empty one
		// after a toast. With codes "1,5", a filled card number and an empty phone, cardNo is
		// stored, the phone toast shows and later fields keep their old values.
		if (supportedTypes.contains("1")) {
			cardNo = cardNoEditText.getText().toString().trim();
			if (TextUtils.isEmpty(cardNo)) {
				toaster.show(getApplicationContext(), "卡号不能为空!");
				return false;
			}
		}
		if (supportedTypes.contains("2")) {
			password = ((EditText) null).getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				toaster.show(getApplicationContext(), "密码不能为空!");
				return false;
			}
		}
		if (supportedTypes.contains("3")) {
			expiryDate = expiryDateEditText.getText().toString().trim();
			if (TextUtils.isEmpty(expiryDate)) {
				toaster.show(getApplicationContext(), "有效期不能为空!");
				return false;
			}
		}
		if (supportedTypes.contains("4")) {
			cvv2 = cvv2EditText.getText().toString().trim();
			if (TextUtils.isEmpty(cvv2)) {
				toaster.show(getApplicationContext(), "CVV2码不能为空!");
				return false;
			}
		}
		if (supportedTypes.contains("5")) {
			phoneNo = phoneNoEditText.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNo)) {
				toaster.show(getApplicationContext(), "手机号码不能为空!");
				return false;
			}
		}
		if (supportedTypes.contains("6")) {
			userName = userNameEditText.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				toaster.show(getApplicationContext(), "姓名不能为空!");
				return false;
			}
		}
		if (supportedTypes.contains("7")) {
		}
		if (supportedTypes.contains("8")) {
			// The ID is upper-cased, so a trailing "x" is stored as "X".
			idNo = idNoEditText.getText().toString().trim().toUpperCase();
			if (TextUtils.isEmpty(idNo)) {
				toaster.show(getApplicationContext(), "证件号码不能为空!");
				return false;
			}
		}
		// With checkRequired false, the code field is neither read nor checked even when code 9 is
		// enabled.
		if (checkRequired) {
			if (supportedTypes.contains("9")) {
				veriCode = authCodeEditText.getText().toString().trim();
				if (TextUtils.isEmpty(veriCode)) {
					toaster.show(getApplicationContext(), "验证码不能为空!");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Method - 结束当前Activity
	 */
	public final void finishActivity() {
		// Calls super.finish directly, so a finish override in a subclass is bypassed.
		super.finish();
	}

	/**
	 * Method - 打开新Activity
	 * @param toClass
	 */
	public final void openActivity(Class toClass) {
		// A null bundle starts the activity with no extras.
		openActivityWithExtras(toClass, null);
	}

	/**
	 * Method - 打开新Activity并传递参数
	 * @param toClass
	 * @param bundle
	 */
	public final void openActivityWithExtras(Class toClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Method - 弹出退出框
	 * @param reason
	 */
	protected final void showExitDialog(final String reason) {
		// The dialog is shown before its window content is replaced with the exit layout, whose
		// two buttons get the cancel and stop-service listeners.
		dialog = new AlertDialog.Builder(this).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.activity_exit);
		((CustomTextView) window.findViewById(R.id.tvExitPrompt)).setText(reason);
		((CustomTextView) window.findViewById(R.id.tvExitCancel))
				.setOnClickListener(new CancelClickListener(this));
		((CustomTextView) window.findViewById(R.id.tvExitEnter))
				.setOnClickListener(new StopServiceClickListener(this));
	}

	protected final boolean hasExtra2(String tag) {
		// Returns false when the activity has no intent.
		return getIntent() != null ? getIntent().hasExtra(tag) : false;
	}

	/**
	 * Method - 判断是否有支付类型的param
	 * @return
	 */
	public final boolean hasPayTypes() {
		boolean flag = false;
		// Besides returning a flag, this fills payTypeArray. The length check matters because
		// String.split drops trailing empty strings: ",," gives a zero-length array, so the result
		// is false.
		if (!TextUtils.isEmpty(app.getPayTypes())) {
			payTypeArray = app.getPayTypes().split(",");
			if (payTypeArray.length > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Method - 判断是否有银行列表 (the signed bank codes of bankChannels)
	 * @return
	 */
	protected final boolean hasBankList() {
		boolean flag = false;
		if (!TextUtils.isEmpty(app.getBankChannels())) {
			// Same pattern as hasPayTypes, filling bankArray.
			bankArray = app.getBankChannels().split(",");
			if (bankArray.length > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Method - 判断是否有卡类型的param
	 * @return
	 */
	protected final boolean hasCardTypes() {
		boolean flag = false;
		if (!TextUtils.isEmpty(app.getCardTypes())) {
			// Same pattern as hasPayTypes, filling cardTypeArray.
			cardTypeArray = app.getCardTypes().split(",");
			if (cardTypeArray.length > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Method - 赋值支付参数
	 * @param payInfo
	 */
	public final void applyPayInfo(PayInfo payInfo) {

		// Copies the PayInfo values into fields that subclasses and tasks read later. Nothing is
		// validated here.
		payId = payInfo.getPayId();
		supportCard = payInfo.isSupportCard();
		payStatus = payInfo.getPayStatus();
		payType = payInfo.getPayType();
		orderAmount = payInfo.getOrderAmount();
		authType = payInfo.getAuthType();
		supportCheck = payInfo.isSupportCheck();
		tokenStatus = payInfo.getTokenStatus();
		payMode = payInfo.getPayMode();
		bankName = payInfo.getBankName();
		orderId = payInfo.getOrderId();
	}

	/**
	 * Method - 赋值卡面额及输入规则
	 * @param faceValues
	 */
	public final void applyFaceValues(GameCardFaceValues faceValues) {
		checkCardNumber = faceValues.isCheckCardNum();
		checkCardPassword = faceValues.isCheckCardPwd();
		minLength = faceValues.getCardNumMinLength();
		maxLength = faceValues.getCardNumMaxLength();
		cardNumberRegex = faceValues.getCardNumRegex();
		cardPasswordRegex = faceValues.getCardPwdRegex();
		cardNumberInputType = faceValues.getCardNumInputType();
		cardNumberLength = faceValues.getCardNumMaxLength();
		cardNumberTailLength = faceValues.getCardNumTailLength();
		passwordInputType = faceValues.getCardPwdInputType();
		passwordLength = faceValues.getCardPwdMaxLength();
		amountsText = faceValues.getAmounts();
	}

	@Override
	protected void onCreate(Bundle arg1) {
		super.onCreate(arg1);
		Logger.info("BaseActivity", getClass().getSimpleName() + " onCreate() invoked!!");

		// requestWindowFeature has to come before setContentView. Subclasses that set their layout
		// after calling super.onCreate meet this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = (BaseApplication) getApplication();
		api = PribetraApi.getInstance();
		toaster = ToastUtil.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("BaseActivity", getClass().getSimpleName() + " onDestroy() invoked!!");
		// Dropping the api reference makes any later task fail into its catch branch instead of
		// calling the server.
		api = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.info("BaseActivity", getClass().getSimpleName() + " onStart() invoked!!");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("BaseActivity", getClass().getSimpleName() + " onResume() invoked!!");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info("BaseActivity", getClass().getSimpleName() + " onPause() invoked!!");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info("BaseActivity", getClass().getSimpleName() + " onStop() invoked!!");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info("BaseActivity", getClass().getSimpleName() + " onRestart() invoked!!");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is passed to UiHelper.handle. Returning false leaves the event
		// unconsumed for the framework.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			UiHelper.handle(event, this);
			break;
		}
		return false;
	}
}
