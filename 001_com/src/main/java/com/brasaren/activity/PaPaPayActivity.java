/*
 * Runs a checkout screen that shows the order amount and product name, lists payment channels and
 * sends a confirm request for the chosen channel. startActivity puts the order and callback into
 * static fields, and onCreate reads them. Each SdkApi request takes payHandler and a message code,
 * so results come back through that handler. A result returned by another activity is read in
 * onActivityResult, which fills the result panel and calls payCallBack. The code-"1" channel first
 * opens a password dialog, which calls back into pay_pabi before any request is sent.
 */
package com.brasaren.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.pribetra.service.PribetraServiceHelper;
import com.brasaren.adapter.PayTypeAdapter;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.PayInfoNew;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.paypwd.PribetraConfig;
import com.brasaren.paypwd.PabiPayCallback;
import com.brasaren.paypwd.PayPwdDialog;
import com.brasaren.paypwd.PayPwdShower;
import com.brasaren.paypwd.PayResult;
import com.brasaren.task.SdkApi;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面
 */
@TargetApi(16)
public class PaPaPayActivity extends BaseActivity implements AdapterView.OnItemClickListener, PabiPayCallback {

	/**
	 * Paytype values for the second and third variants of each channel. payConfig matches list
	 * codes against string literals, not these constants, so changing a value here changes the
	 * paytype that is sent but not the list code that selects it.
	 */
	public static final String ZFB_TYPE2 = "7";// 支付宝2
	public static final String ZFB_TYPE3 = "8";// 支付宝3
	public static final String WX_TYPE2 = "9";// 微信2
	public static final String WX_TYPE3 = "10";// 微信3

	public static final String ZFB_TYPE = "22";// 支付宝
	public static final String WX_TYPE = "30";// 微信
	public static final String KJ_TYPE = "18";// 快捷

	/**
	 * ZHIFUBAO_TYPE, WEIXIN_TYPE and YINLIAN_TYPE repeat the values of ZFB_TYPE, WX_TYPE and
	 * KJ_TYPE ("22", "30", "18"). Any change must be made to both names of a pair.
	 */
	public static final String PABI_TYPE = "2";// 啪币
	public static final String ZHIFUBAO_TYPE = "22";
	public static final String WEIXIN_TYPE = "30";
	public static final String YINLIAN_TYPE = "18";

	/**
	 * Message codes passed to the SdkApi confirm calls together with payHandler. Each channel has
	 * its own value, so the reply can be told apart when it comes back.
	 */
	public static final int CP_INIT_WX2_SUCCESS = 50057;//微信2
	public static final int CP_INIT_WX3_SUCCESS = 50058;//微信3
	public static final int CP_INIT_ZFB2_SUCCESS = 50055;//支付宝2
	public static final int CP_INIT_ZFB3_SUCCESS = 50056;//支付宝3

	public static final int CP_INIT_ZFB_SUCCESS = 50061;//支付宝成功
	public static final int CP_INIT_WX_SUCCESS = 50062;//微信成功
	public static final int CP_INIT_KJ_SUCCESS = 50063;//快捷成功

	public static final int CP_INIT_PABI_CUCCESS = 50060;//啪币成功
	public static final int CP_INIT_PABI_SET_PWD = 50064;//啪币密码

	public static final int ZFB_SDK_PAY_FLAG = 50054;

	ListView payTypeListView;
	PayTypeAdapter payTypeAdapter;
	WaitRefreshDialog waitDialog;
	DecimalFormat decimalFormat;
	View payWayFootView;//支付方式列表尾部
	private LayoutInflater layoutInflater;
	private View payWayView;
	private View payResultView;

	private TextView resultPaymentTv;
	private ImageView resultIcon;
	private TextView resultTextTv;
	private TextView resultContentTv;

	PribetraServiceHelper pribetraHelper;

	/**
	 * Static, so each call to startActivity replaces the order and callback of any earlier call.
	 * payInfo must be set before onCreate reads it, or getAmt() fails on null.
	 */
	private static PayInfo payInfo;
	static PayCallBack payCallBack;

	String payAgreementUrl = "http://agreement.example:10040/sdkapi/pay/payAgreement";
	String payInitInfo;
	String pendingPayInitInfo;
	String pendingText1,pendingText2,pendingText3,pendingText4;
	String paymentDescription;//支付结算界面的商品描述
	
	private PayPwdShower pabiPayDialog;

	/**
	 * Both are created when the field is declared, so startPribetraPay sees a non-null config even
	 * if nothing has filled it yet.
	 */
	PribetraConfig pendingPayInitInfoConfig = new PribetraConfig();
	PribetraConfig payInitInfoConfig = new PribetraConfig();

	/**
	 * Indexed by list position in onItemClick. Nothing in this class adds entries to it.
	 */
	List<PayTypeInfo> payTypes = new ArrayList<>();
	
	/**
	 * The statics are assigned after startActivity returns. This still works because the new
	 * activity's onCreate runs later, on the main thread, once the caller's current step has
	 * finished.
	 */
	public static void startActivity(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {
		activity.startActivity(new Intent(activity, PaPaPayActivity.class));
		PaPaPayActivity.payInfo = payInfo;
		PaPaPayActivity.payCallBack = payCallBack;
	};

	/**
	 * 使用汇付宝发起支付
	 */
	void startPribetraPay() {
		if (payInitInfoConfig == null) {
			ToastUtil.showToast(this, "请先进行支付初始化");
		} else {
			// Integer.parseInt throws NumberFormatException if the agent id is null or not
			// numeric, and the pay call is then never made. The result comes back through
			// payHandler under the given message code.
			Bundle bundle = new Bundle();
			bundle.putString("tid", payInitInfoConfig.getTokenId());
			bundle.putInt("aid", Integer.parseInt(payInitInfoConfig.getAgentId()));
			bundle.putString("bn", payInitInfoConfig.getOrderNo());
			bundle.putBoolean("hidden", false);
			pribetraHelper = new PribetraServiceHelper(this);
			pribetraHelper.pay(bundle, payHandler, 1048578);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("BRASAREN", "resultCode = "+resultCode);
		// Only result code 4128 is handled. For that code, data and its extras must be non-null,
		// or getExtras().getString fails.
		if(resultCode==4128){
			String respCode = data.getExtras().getString("respCode");//支付结果
			String respMessage = data.getExtras().getString("respMessage");// 支付支付提示信息
			// Success shows nothing in the result panel, because showPayResult changes the icon
			// and texts only when the code is nonzero. Any non-empty respCode other than "01",
			// "00" and "-1" shows no panel and calls neither onSuccess nor onError.
			if(!TextUtils.isEmpty(respCode)){
				if("01".equals(respCode)){
					showPayResult(0, respMessage, paymentDescription);
					ToastUtil.showToast(this, "微信支付成功");
					LogUtil.i("BRASAREN", "payOrder = 微信支付成功");
					payCallBack.onSuccess("微信支付成功");
				}
				if("00".equals(respCode)){
					showPayResult(-1, "微信支付失败", paymentDescription);
					ToastUtil.showToast(this, "微信支付失败");
					LogUtil.i("BRASAREN", "payOrder = 微信支付失败");
					payCallBack.onError(-1, "微信支付失败");
				}
				// parseInt("-1") gives -1, so this case fills the panel the same way as "00". Both
				// send -1 to onError.
				if("-1".equals(respCode)){
					showPayResult(Integer.parseInt(respCode), "微信支付失败", paymentDescription);
					ToastUtil.showToast(this, "微信支付失败");
					LogUtil.i("BRASAREN", "payOrder = 微信支付失败");
					payCallBack.onError(-1, "微信支付失败");
				}
			}
			
			// This check does not depend on the respCode block, so one result can show two toasts.
			// For example, respCode "01" with a status of "9000" shows both a success toast and a
			// status toast. "9000" means success, "8000" means pending, and any other status shows
			// the failure toast.
			if(!TextUtils.isEmpty(respMessage)){
				PayResult payResult = new PayResult(respMessage);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showToast(this, "支付成功");
					LogUtil.i("BRASAREN", "支付成功");
				}else if(TextUtils.equals(resultStatus, "8000")){
					ToastUtil.showToast(this, "支付结果确认中");
					LogUtil.i("BRASAREN", "支付确认中");
				}else{
					ToastUtil.showToast(this, "支付失败");
					LogUtil.i("BRASAREN", "支付失败");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are looked up by name at run time through BrasaRenUtil.getIdByName,
		// not through compiled R fields. Renaming a resource breaks this code when it runs, not
		// when it compiles.
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_main_layout"));
		layoutInflater = LayoutInflater.from(this);
		payWayFootView = layoutInflater.inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_way_foot_layout"), null);

		LinearLayout payMainLl = (LinearLayout) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_pay_main_ll"));
		LayoutInflater mi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		payWayView = mi.inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_way_layout"), null);
		payMainLl.addView(payWayView);

		TextView payGoodsMoneyTv = (TextView) payWayView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_goods_money_tv"));
		TextView payGoodsNameTv = (TextView) payWayView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_goods_name_tv"));

		payTypeListView = (ListView) payWayView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "lv_pay_list"));

		TextView payProtocolTv = (TextView) payWayFootView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_way_protocol_tv"));
		payProtocolTv.setText(Html.fromHtml("我已阅读并同意 <a href=\"http://sdkpay.example:10040/sdkapi/pay/payAgreement\">《用户支付协议》</a> "));//设置文本链接
		payProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());//响应链接事件

		// Html.fromHtml marks the link text with URLSpans. The builder copies the text, removes
		// every span, then puts a PaymentAgreementSpan on the same start and end of each old link.
		// Taps then go to PaymentAgreementSpan instead of the plain URL handler.
		CharSequence text = payProtocolTv.getText();
		if (text instanceof Spannable) {
			int len = text.length();
			Spannable spanText = (Spannable)payProtocolTv.getText();
			URLSpan spans[] = spanText.getSpans(0, len, URLSpan.class);
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			builder.clearSpans();
			for(URLSpan span : spans) {
				builder.setSpan(new PaymentAgreementSpan(this), spanText.getSpanStart(span), spanText.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			payProtocolTv.setText(builder);
		}

		payResultView = mi.inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_result_layout"), null);
		resultIcon = (ImageView) payResultView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_result_iv"));
		resultTextTv = (TextView) payResultView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_result_text_tv"));
		resultContentTv = (TextView) payResultView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_result_content_tv"));
		resultPaymentTv = (TextView) payResultView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_result_payment_tv"));
		Button resultButton = (Button) payResultView.findViewById(BrasaRenUtil.getIdByName(this,
				"id", "xygame_pay_result_sure_btn"));

		setTitle("商品支付");
		resultButton.setOnClickListener(new PaPaPayCloseListener(this));
		// The result panel is added to the layout but stays hidden until showPayResult swaps it in
		// for the payment list.
		payResultView.setVisibility(View.GONE);
		payMainLl.addView(payResultView);

		payGoodsMoneyTv.setText(payInfo.getAmt());
		payGoodsNameTv.setText(payInfo.getProductName());
		// The loading dialog made here is the one that the channel codes "7", "8", "9" and "10"
		// reuse in payConfig. The pay list result comes back through payHandler.
		waitDialog = BrasaRenUtil.showLoadAnim(this);
		SdkApi.queryPayList(this, payHandler, "1");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes payTypes directly; the footer row lies past the list.
		if (payTypes != null && position < payTypes.size())
			payConfig(payTypes.get(position));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back closes the screen without calling payCallBack, so the caller gets no success or
		// error from a back press.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	//点击支付列表创建订单的回调
	Handler payHandler = new PaPaPayHandler(this);

	/**
	 * 支付配置
	 *
	 * @param payType
	 */
	public void payConfig(PayTypeInfo payType) {
		// Each branch copies the amount, order number and submit time from the static payInfo into
		// a new PayInfoNew. UserConfig.initInfo must be non-null. Codes that match no branch do
		// nothing. Codes "22", "30" and "18" replace waitDialog with a new loading dialog, while
		// "7", "8", "9" and "10" reuse the one created in onCreate.
		if(payType!=null) {
			if(payType.getCode().equals("22")){//支付宝
				waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this, "正在支付...");
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setPaytype(ZFB_TYPE);
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("支付宝支付");
				payInfotoConfirm.setPlatformCode("支付宝");
				SdkApi.confirmZfbCpPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_ZFB_SUCCESS);
			}else if (payType.getCode().equals("7")) {// 支付宝2
				waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setPaytype(ZFB_TYPE2);
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("支付宝支付");
				payInfotoConfirm.setPlatformCode("支付宝");
				SdkApi.confirmHxZfbCpPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_ZFB2_SUCCESS);
				
			}else if (payType.getCode().equals("8")) {// 支付宝3
				waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setPaytype(ZFB_TYPE3);
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("支付宝支付");
				payInfotoConfirm.setPlatformCode("o");
				SdkApi.confirmHxZfbCpPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_ZFB3_SUCCESS);
				
			}else if (payType.getCode().equals("30")) {// 微信
				waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this, "正在支付...");
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setPaytype(WX_TYPE);
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("微信支付");
				payInfotoConfirm.setPlatformCode("微信");
				SdkApi.confirmHfbCpPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_WX_SUCCESS);
			}else if (payType.getCode().equals("9")) {// 微信2
				waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setPaytype(WX_TYPE2);
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("微信支付");
				payInfotoConfirm.setPlatformCode("微信");
				SdkApi.confirmHxZfbCpPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_WX2_SUCCESS);
			}else if (payType.getCode().equals("10")) {// 微信3
				waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setPaytype(WX_TYPE3);
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("微信支付");
				payInfotoConfirm.setPlatformCode("微信");
				SdkApi.confirmHxZfbCpPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_WX3_SUCCESS);
			}else if (payType.getCode().equals("18")) {// 快捷
				waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this, "正在支付...");
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setPaytype(KJ_TYPE);
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("快捷支付");
				payInfotoConfirm.setPlatformCode("快捷");
				SdkApi.confirmHfbCpPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_KJ_SUCCESS);
			}else if(payType.getCode().equals("1")){// 啪币
				PayInfoNew payInfotoConfirm = new PayInfoNew();
				payInfotoConfirm.setAmt(payInfo.getAmt());
				payInfotoConfirm.setPaytype("0");
				payInfotoConfirm.setOrderno(payInfo.getOrderno());
				payInfotoConfirm.setSubmittime(payInfo.getSubmittime());
				payInfotoConfirm.setSdktype(UserConfig.sdktype);
				payInfotoConfirm.setSdkId(UserConfig.initInfo.getSdkId());
				payInfotoConfirm.setProductName("啪币支付");
				payInfotoConfirm.setPlatformCode("啪币");
				pabiPayDialog = new PayPwdDialog(this, payInfotoConfirm);
				showPaBiPayDialog(payTypeListView);
				
			}
		}
	}
	
	@Override
	public void pay_pabi(String paPwd, PayInfoNew payInfotoConfirm){
		// An empty password or a null order is dropped with no toast or callback. Otherwise the
		// password is written into the PayInfoNew the dialog passed back, and the platform pay
		// request is sent with CP_INIT_PABI_CUCCESS.
		if(!TextUtils.isEmpty(paPwd)&&payInfotoConfirm!=null){
			waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this, "正在支付...");
			payInfotoConfirm.setPassword(paPwd);
			SdkApi.confirmPlatformPay(PaPaPayActivity.this, payInfotoConfirm, payHandler, CP_INIT_PABI_CUCCESS);
		}
	}

	/**
	 * 显示啪币支付窗口
	 */
	public void showPaBiPayDialog(View view) {
		// pabiPayDialog is only created by the code-"1" branch of payConfig. Before that, this
		// call does nothing.
		if(pabiPayDialog!=null){
			pabiPayDialog.showDialog(PaPaPayActivity.this, PaPaPayActivity.this);
		}
	}

	public void showPayResult(int resultCode, String resultContent, String paymentDescription) {
		payWayView.setVisibility(View.GONE);
		payResultView.setVisibility(View.VISIBLE);
		// StringBuilder.append(null) writes "null", so a null description shows as "null" on a
		// success result. A failure result then sets the same view again with setText, and a null
		// description there shows empty text.
		resultPaymentTv.setText(new StringBuilder().append(paymentDescription).toString());
		// Only a nonzero code changes the icon and texts. Code 0 keeps whatever the result layout
		// shows by default, and resultContent is then not shown.
		if (resultCode != 0) {
			resultIcon.setBackground(PaPaPayActivity.this.getResources().getDrawable(BrasaRenUtil.getIdByName(
					PaPaPayActivity.this, "drawable", "xygame_pay_result_error_icon")));
			resultTextTv.setText("支付失败");
			resultContentTv.setText(resultContent);
			resultPaymentTv.setText(paymentDescription);
		}
	}
	
	/**
	 * 在子线程中发起支付宝支付
	 * @param payUrl 支付信息
	 */
	public void startaliPay(String payUrl) {
		// The payment task runs on a new background thread so that its work does not block the UI
		// thread. How the result gets back is up to AlipayPayTask.
		AlipayPayTask alipayPayTask = new AlipayPayTask(PaPaPayActivity.this, payUrl);
		new Thread(alipayPayTask).start();
	}
	
	
}
