package com.qualelio.android.intf;

import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;

import java.util.Hashtable;

/**
 * @brief 充值模块对外接口定义文件
 * 
 */
public interface InterfaceIAP {
	
	/**
	 * @brief 初始化充值模块
	 * @param props CP信息，包含游戏充值相关的信息
	 */
	public void payInit(Hashtable<String, String> props);

	/**
	 * @brief 发起支付
	 * @param tPurchaseInfo 支付相关信息
	 * @param tCallBack 支付结果回调
	 */
	public void payForProduct(QualelioPurchaseInfo tPurchaseInfo, QualelioCallback tCallBack);
}
