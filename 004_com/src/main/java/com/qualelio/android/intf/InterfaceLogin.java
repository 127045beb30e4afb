package com.qualelio.android.intf;

import java.util.Hashtable;

/**
 * @brief 登陆接口
 * 
 */
public interface InterfaceLogin {
	public final static int PluginType = 1;

	/**
	 * @brief 获得Session
	 */
	String getSession();
	
	/**
	 * @brief 获得插件版本号
	 */
	String getPluginVersion();
	
	/**
	 * @brief 获得SDK版本号
	 */
	String getSDKVersion();
	
	/**
	 * @brief 从接入应用获取数据
     * @param devInfo 游戏信息
	 */
	void configDeveloperInfo(Hashtable<String, String> devInfo);
	
	/**
	 * @brief 调试开关
     * @param enabled 是否开启调试
	 */
	void setDebugMode(boolean enabled);
	
	/**
	 * @brief 执行注销注册函数
	 */
	void doUnregister();
	
	/**
	 * @brief 执行登录函数
	 */
	void doLogin();

	/**
	 * @brief 提交游戏扩展信息
     * @param extInfo 扩展信息
	 */
	void submitExtendData(Hashtable<String, String> extInfo);
	
	/**
	 * @brief 退出
	 */
	public void doSdkExit();
	
	/**
	 * @brief 注销
	 */
	public void doLogout();
	
	/**
	 * @brief 重新登录
	 */
	public void doReLogin();
	
	/**
	 * @brief 获取用户Id的接口
	 * @return String 用户id
	 */
	public String getUserId();
	
	/**
	 * @brief 获取用户昵称的接口
	 * @return 用户名
	 */
	public String getNickName();
	
	/**
	 * @brief 唤醒账号管理窗口
	 * 
	 */
	public void doAccountManager();
	
	public void doBBS();
	
	public void doPause();

	/**
	 * @brief 唤醒好友列表
	 */
	public void doFriendList();

	/**
     * @brief 创建悬浮按钮
	 */
	public void createFloatButton(Hashtable<String, String> extInfo);

	/**
     * @brief 显示悬浮按钮
	 */
	public void showFloatButton(Hashtable<String, String> extInfo);

	/**
     * @brief 销毁悬浮按钮
	 */
	public void destroyFloatButton();

	/**
     * @brief 实名认证接口
	 */
	public void doSdkRealNameRegister(Hashtable<String, String> extInfo);

	/**
     * @brief 防沉迷查询接口
	 */
	public void doSdkAntiAddictionQuery(Hashtable<String, String> extInfo);
}
