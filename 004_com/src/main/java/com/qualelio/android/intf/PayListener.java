package com.qualelio.android.intf;

/**
 * @brief 充值结果通知接口
 * 
 */
public interface PayListener {

	/**
	 * @brief 充值结果回调函数
	 * 
	 * @param code 充值结果对应的返回值
	 * @param message 结果描述
	 */
	public void onPayResult(int code, String message);

}
