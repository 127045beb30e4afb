/*
 * Shows the payment methods for a platform-currency top-up and starts an order for the one the
 * user taps. startPayListActivity stores the amount and the method list in static fields before
 * launching, and onCreate reads them to fill the header and the list. A tap maps the row's
 * PayTypeInfo code to a pay type and builds a PayInfoNew from the amount and the UserConfig ids.
 * It then sends that order either straight through HttpUtils or through an SdkApi confirm call.
 * Every reply comes back on resultHandler, tagged with that method's INIT_*_SUCCESS code;
 * startPribetra and startaliPay pass a config or an order id on to other payment helpers.
 */
package com.brasaren.activity;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.pribetra.service.PribetraServiceHelper;
import com.lzy.okgo.model.HttpParams;
import com.brasaren.adapter.PayTypeAdapter;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayInfoNew;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.paypwd.PribetraConfig;
import com.brasaren.task.SdkApi;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;
import java.util.List;

public class PayListActivity extends BaseActivity implements AdapterView.OnItemClickListener{


	/**
	 * Each *_TYPE string is compared with PayTypeInfo.getCode() in payConfig, and the INIT_* int
	 * beside it is the message code the request is tagged with, so resultHandler can tell which
	 * method's reply arrived.
	 */
	public static final String ZFB_TYPE = "22";
	public static final int INIT_ZFB_SUCCESS = 50051;

	public static final String WX_TYPE = "30";
	public static final int INIT_WX_SUCCESS = 50052;

	public static final String KJ_TYPE = "18";
	public static final int INIT_KJ_SUCCESS = 50053;
	public static final int ZFB_SDK_PAY_FLAG = 50054;

	public static final String ZFB_TYPE2 = "7";
	public static final int INIT_ZFB2_SUCCESS = 50055;

	public static final String ZFB_TYPE3 = "8";
	public static final int INIT_ZFB3_SUCCESS = 50056;

	public static final String WX_TYPE2 = "9";
	public static final int INIT_WX2_SUCCESS = 50057;

	public static final String WX_TYPE3 = "10";
	public static final int INIT_WX3_SUCCESS = 50058;
	
	WaitRefreshDialog waitDialog = new WaitRefreshDialog();
	PribetraConfig pribetraConfig = new PribetraConfig();
	PribetraServiceHelper pribetraHelper;


	/**
	 * amount and payTypes are static so startPayListActivity can hand them to the new instance
	 * without intent extras; they persist after the screen closes until the next call overwrites
	 * them.
	 */
	private static String amount;
	ListView payListView;
	private static List payTypes = new ArrayList();	
	private LayoutInflater inflater;
	private TextView goodsMoneyView;
	private TextView goodsNameView;
	private View footerView;
	private TextView protocolView;
	private PayTypeAdapter payTypeAdapter;
	private int goodsMoneyViewId;
	private int goodsNameViewId;
	private int protocolViewId;
	/**
	 * A single PayListHandler receives the order replies from payConfig and the callback from the
	 * helper's pay call, so it must handle every INIT_* code as well as the code used in
	 * startPribetra.
	 */
	Handler resultHandler = new PayListHandler(PayListActivity.this);

	String tempString1, tempString2, tempString3;
	String defaultPayType = "30";	
	String agreementUrl = "http://sdkserver.example:10040/sdkapi/pay/payAgreement";

	// Starts the Pribetra payment with the initialised config
	void startPribetra(){
		if(pribetraConfig == null){
			ToastUtil.showToast(PayListActivity.this, "请先进行支付初始化");
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("tid", pribetraConfig.getTokenId());
			// getAgentId must be a decimal string, since Integer.parseInt throws
			// NumberFormatException on anything else before the helper is created.
			bundle.putInt("aid", Integer.parseInt(pribetraConfig.getAgentId()));
			bundle.putString("bn", pribetraConfig.getOrderNo());
			bundle.putBoolean("hidden", false);
			pribetraHelper = new PribetraServiceHelper(PayListActivity.this);
			// The result is posted to resultHandler, the same handler the order requests use,
			// tagged with the fixed code passed here.
			pribetraHelper.pay(bundle, resultHandler, 1048578);
		}
	}

	/**
	 * Call this rather than starting the activity directly, because onCreate reads amount and
	 * payTypes from the statics set here; if they were never set, the header shows no amount and
	 * the list gets no adapter.
	 */
	public static void startPayListActivity(Activity activity, String amount2 ,  List types){
		amount = amount2;
		payTypes = types;
		Intent intent = new Intent();
		intent.setClass(activity, PayListActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("BRASAREN", "resultCode = " + resultCode);
		// Only result code 4128 is acted on. A respCode of "01" counts as success and calls
		// sendUserData before the toast, while "00" and "-1" both show the failure toast; an empty
		// or other code only leaves the log line above.
		if(4128 == resultCode){
			String payOrder = data.getExtras().getString("respCode");
			String payMsg = data.getExtras().getString("respMessage");
			if (!TextUtils.isEmpty(payOrder)) {
				if ("01".equals(payOrder)) {
					BrasaRenUtil.sendUserData();
					ToastUtil.showToast(PayListActivity.this, "微信支付成功");
					LogUtil.i("BRASAREN", "payOrder = 微信支付成功");
				}
				if ("00".equals(payOrder)) {
					ToastUtil.showToast(PayListActivity.this, "微信支付失败");
					LogUtil.i("BRASAREN", "payOrder = 微信支付失败");
				}
				if ("-1".equals(payOrder)) {
					ToastUtil.showToast(PayListActivity.this, "微信支付失败");
					LogUtil.i("BRASAREN", "payOrder = 微信支付失败");
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are resolved by name at runtime, so resources with exactly these
		// names must ship with the app or the lookups fail.
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_way_layout"));
		setTitle("支付中心");
		inflater = LayoutInflater.from(this);
		// The footer is inflated with no parent and is not yet part of the content view, which is
		// why its protocol TextView is found through footerView rather than findViewById.
		footerView = inflater.inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_way_foot_layout"), null);
		goodsMoneyViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_pay_goods_money_tv");
		goodsNameViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_pay_goods_name_tv");
		protocolViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_pay_way_protocol_tv");
		payListView = (ListView) findViewById(BrasaRenUtil.getIdByName(this, "id", "lv_pay_list"));

		goodsMoneyView = (TextView) findViewById(goodsMoneyViewId);
		goodsNameView = (TextView) findViewById(goodsNameViewId);
		protocolView = (TextView) footerView.findViewById(protocolViewId);

		goodsMoneyView.setText(amount);
		goodsNameView.setText("平台币充值");

		// The footer and the click listener are attached only when there is at least one pay type;
		// with an empty or null list, the agreement footer is never shown, though protocolView is
		// still set up below.
		if(payTypes != null && payTypes.size()>0){
			payListView.addFooterView(footerView);
			payTypeAdapter = new PayTypeAdapter(PayListActivity.this, payTypes);
			payListView.setAdapter(payTypeAdapter);
			payListView.setOnItemClickListener(PayListActivity.this);
		}


		// LinkMovementMethod is needed for spans in a TextView to receive taps. Html.fromHtml
		// turns the anchor into a URLSpan, and the block below swaps it for a PayListAgreementSpan
		// over the same range, so a tap runs that span instead of the default URL open.
		protocolView.setText(Html.fromHtml("我已阅读并同意 <a href=\"http://paysite.example:10040/sdkapi/pay/payAgreement\">《用户支付协议》</a> "));
		protocolView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = protocolView.getText();  
		if (text instanceof Spannable) {  
			int end = text.length();  
			Spannable sp = (Spannable) protocolView.getText();  
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
			SpannableStringBuilder style = new SpannableStringBuilder(text);  
			// The builder copies the text together with its spans; clearing them first keeps the
			// old URLSpan from still covering the link alongside the new span.
			style.clearSpans();//should clear old spans  
			for (URLSpan url : urls) {  
				PayListAgreementSpan pas = new PayListAgreementSpan(PayListActivity.this);
				style.setSpan(pas, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}  
			protocolView.setText(style);  
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bound check skips the footer row, whose position equals payTypes.size(): with 3
		// types the footer is position 3 and is ignored.
		if(payTypes != null && position < payTypes.size()){
			payConfig((PayTypeInfo) payTypes.get(position));
		}
	}

	
	public void payConfig(PayTypeInfo payBean){
		if(payBean != null){
			// The branches differ only in pay type, product and platform labels, and route.
			// ZFB_TYPE posts its own HttpParams, ZFB_TYPE2/3 and WX_TYPE2/3 use confirmHxPay, and
			// WX_TYPE and KJ_TYPE use confirmHfbPay. A code matching none of them does nothing and
			// shows no dialog.
			if(payBean.getCode().equals(ZFB_TYPE)){
				//支付宝	
				waitDialog.showWaitRefresh(PayListActivity.this, "正在生成订单...");

				PayInfoNew bean = new PayInfoNew();
				bean.setAmt(amount);
				bean.setPaytype(ZFB_TYPE);
				bean.setSdktype(UserConfig.sdktype);
				bean.setSdkId(UserConfig.initInfo.getSdkId());
				bean.setProductName("平台币支付宝充值");
				bean.setPlatformCode("支付宝");

				HttpParams params = new HttpParams();
				// The params copy the bean's fields, and userId requires UserConfig.userInfoBean
				// to be set; sdktype is set on the bean but is not sent in this request.
				params.put("userId", UserConfig.userInfoBean.getMemberId());
				params.put("amt", bean.getAmt());
				params.put("paytype", bean.getPaytype());
				params.put("sdkId", bean.getSdkId());
				params.put("gameid", UserConfig.initInfo.getSdkId());
				params.put("platformCode", bean.getPlatformCode());
				params.put("productName", bean.getProductName());
				HttpUtils.postRequestData(PayListActivity.this, //
						resultHandler, "http://sdkserver.example:10040/sdkapi/recOrder/cpPayZfbConfirm", //
						params
						, INIT_ZFB_SUCCESS);	      
			}else if(payBean.getCode().equals(ZFB_TYPE2)){
				//支付宝2	
				waitDialog.showWaitRefresh(PayListActivity.this, "正在生成订单...");

				PayInfoNew bean = new PayInfoNew();
				bean.setAmt(amount);
				bean.setPaytype(ZFB_TYPE2);
				bean.setSdktype(UserConfig.sdktype);
				bean.setSdkId(UserConfig.initInfo.getSdkId());
				bean.setProductName("平台币支付宝充值");
				bean.setPlatformCode("支付宝");

				SdkApi.confirmHxPay(PayListActivity.this, bean, resultHandler, INIT_ZFB2_SUCCESS);
			}else if(payBean.getCode().equals(ZFB_TYPE3)){
				//支付宝3	
				waitDialog.showWaitRefresh(PayListActivity.this, "正在生成订单...");

				PayInfoNew bean = new PayInfoNew();
				bean.setAmt(amount);
				bean.setPaytype(ZFB_TYPE3);
				bean.setSdktype(UserConfig.sdktype);
				bean.setSdkId(UserConfig.initInfo.getSdkId());
				bean.setProductName("平台币支付宝充值");
				bean.setPlatformCode("支付宝");

				SdkApi.confirmHxPay(PayListActivity.this, bean, resultHandler, INIT_ZFB3_SUCCESS);
			}else if(payBean.getCode().equals(WX_TYPE2)){
				//微信2
				waitDialog.showWaitRefresh(PayListActivity.this, "正在生成订单...");

				PayInfoNew bean = new PayInfoNew();
				bean.setAmt(amount);
				bean.setPaytype(WX_TYPE2);
				bean.setSdktype(UserConfig.sdktype);
				bean.setSdkId(UserConfig.initInfo.getSdkId());
				bean.setProductName("平台币微信充值");
				bean.setPlatformCode("微信");
				SdkApi.confirmHxPay(PayListActivity.this, bean, resultHandler, INIT_WX2_SUCCESS);
			}else if(payBean.getCode().equals(WX_TYPE3)){
				//微信3
				waitDialog.showWaitRefresh(PayListActivity.this, "正在生成订单...");

				PayInfoNew bean = new PayInfoNew();
				bean.setAmt(amount);
				bean.setPaytype(WX_TYPE3);
				bean.setSdktype(UserConfig.sdktype);
				bean.setSdkId(UserConfig.initInfo.getSdkId());
				bean.setProductName("平台币微信充值");
				bean.setPlatformCode("微信");
				SdkApi.confirmHxPay(PayListActivity.this, bean, resultHandler, INIT_WX3_SUCCESS);
			}else if(payBean.getCode().equals(WX_TYPE)){
				//微信
				waitDialog.showWaitRefresh(PayListActivity.this, "正在生成订单...");

				PayInfoNew bean = new PayInfoNew();
				bean.setAmt(amount);
				bean.setPaytype(WX_TYPE);
				bean.setSdktype(UserConfig.sdktype);
				bean.setSdkId(UserConfig.initInfo.getSdkId());
				bean.setProductName("平台币微信充值");
				bean.setPlatformCode("微信");
				SdkApi.confirmHfbPay(PayListActivity.this, bean, resultHandler, INIT_WX_SUCCESS);
			}else if(payBean.getCode().equals(KJ_TYPE)){
				//快捷
				waitDialog.showWaitRefresh(PayListActivity.this, "初始化中...");

				PayInfoNew bean = new PayInfoNew();
				bean.setAmt(amount);
				bean.setPaytype(KJ_TYPE);
				bean.setSdktype(UserConfig.sdktype);
				bean.setSdkId(UserConfig.initInfo.getSdkId());
				bean.setProductName("平台币快捷充值");
				bean.setPlatformCode("快捷");
				SdkApi.confirmHfbPay(PayListActivity.this, bean, resultHandler, INIT_KJ_SUCCESS);
			}
		}
	}


	/**
	 * PayListAlipayTask runs on a new thread, so the pay call stays off the UI thread; each call
	 * starts its own thread.
	 */
	public void startaliPay(String orderId){
		PayListAlipayTask payTask = new PayListAlipayTask(PayListActivity.this, orderId);
		Thread payThread = new Thread(payTask);
		payThread.start();
	}
}
