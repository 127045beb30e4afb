/*
 * Adapts the OKWan channel SDK to the aggregator's IContainer interface. doChannelInit stores the
 * activity, reads the orientation flag and the three OKWan credentials from XML config, and
 * reports success at once. Login and pay only launch SDK activities and keep their callbacks in
 * static fields, so that code holding no container reference, such as PlatformLoginReceiver, can
 * answer them. doChannelSubmitGameData caches role data that pay and exit reuse, so init must run
 * before login or pay, and game data must be submitted before pay.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.melraria.zwq.kxwansdk.activity.KxwAccountInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwGetRoleInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwLoginOutActivity;
import com.melraria.zwq.kxwansdk.activity.NotificationStarterActivity;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeXmlTools;

public class JuHeSdkContainer_OKWan implements IContainer {

	private JuHeGameData gameData;
	private Activity activity;

	private boolean isLandScape = false;

	private String userid_OKWan;
	private String accesstokenString;
	/*
	 * OKWan特殊设置
	 */
	private String gid_okwan;
	private String api_key_okwan;
	private String secret_key_okwan;

	@Override
	public void doChannelInit(Activity activity, OnInitCallBack icb) {
		this.activity = activity;
		Log.d("kxd", "do OKWan init");
		String orientation = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Landscape");
		// Only the exact value "false" selects portrait; any other value, including "true",
		// selects landscape.
		if (orientation.equals("false")) {
			isLandScape = false;
		} else {
			isLandScape = true;
		}

		gid_okwan = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_OKWAN_GID");
		api_key_okwan = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_OKWAN_API_KEY");
		secret_key_okwan = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_OKWAN_SECRET_KEY");
		icb.onInitSuccess(null);
	}

	/**
	 * Static so that PlatformLoginReceiver can deliver the login result without a container
	 * instance; each new login call replaces the previous callback.
	 */
	public static OnChannelLoginCallback lcb;

	/**
	 * Kept static in the same way as lcb, reachable without a container reference.
	 */
	public static OnPayCallBack pcb;

	@Override
	public void doChannelLogin(OnChannelLoginCallback lcb) {
		Log.d("kxd", "do OKWan login");
		this.lcb = lcb;
		
		// Login is asynchronous: this only starts the SDK activity with the credentials read in
		// init, and the result arrives later through PlatformLoginReceiver.
		Intent intent = new Intent(activity, NotificationStarterActivity.class);
		intent.putExtra("gid", gid_okwan);
		intent.putExtra("api_key", api_key_okwan);
		intent.putExtra("secret_key", secret_key_okwan);
		activity.startActivity(intent);

	}

	@Override
	public void doChannelSwitchAccount(OnLogoutCallBack logoutcb) {

		
	}

	@Override
	public void doChannelLogout(OnLogoutCallBack logoutcb) {
		Log.d("kxd", "do OKWan logout");
		KxwLoginOutActivity loginOut = new KxwLoginOutActivity();
		loginOut.loginOut(activity);
		// Success is reported as soon as loginOut returns, without waiting for any confirmation
		// from the SDK.
		logoutcb.onLogoutSuccess("channel OKWansdk logout");
	}

	@Override
	public void doChannelShowGameCenter() {
		//okwansdk不显示游戏中心
	}

	@Override
	public void doChannelShowFloat() {
		
		Log.d("kxd", "do OKWan ShowFloat");

	}

	@Override
	public void doChannelHideFloat() {
		
		Log.d("kxd", "do OKWan HideFloat");

	}

	@Override
	public void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb) {
		this.pcb = pcb;
		Log.d("kxd", "do OKWan Pay");
		/*
		 * 上传角色信息
		 */
		KxwGetRoleInfoActivity info = new KxwGetRoleInfoActivity();
		// Role info is uploaded again before every payment, using the gameData cached by
		// doChannelSubmitGameData.
		info.getRoleInfo(activity, gameData.getRoleName(), gameData.getRoleLevel(), gameData.getServerId(), gameData.getServerName());

		Intent intent = new Intent(activity, KxwAccountInfoActivity.class);
		// The game name is looked up by resource name "app_name" in the host app's package rather
		// than through a compiled resource id.
		intent.putExtra("gameName", activity.getResources().getString(activity.getResources().getIdentifier("app_name", "string", activity.getPackageName())));
		// The aggregator's order id is passed as orderOn so the payment can be matched back to it;
		// goodsNum is fixed at "1", so amount is the full product price.
		intent.putExtra("orderOn", payInfo.getJuHeOrderId());
		intent.putExtra("body", payInfo.getProductName()); 
		intent.putExtra("roleId", gameData.getRoleId()); 
		intent.putExtra("serverName", gameData.getServerName()); 
		intent.putExtra("amount", payInfo.getProductPrice()); 
		intent.putExtra("goodsNum", "1");
		activity.startActivity(intent);

	}

	@Override
	public void doChannelSubmitGameData(JuHeGameData data, String flag) {
		/*
		 * 提交游戏角色相关信息
		 */
		Log.d("kxd", "do OKWan SubmitGameData " + flag);
		// Cached for later use by doChannelPay and doChannelAppExit.
		this.gameData = data;
		/*
		 * 上传角色信息
		 */
		KxwGetRoleInfoActivity info = new KxwGetRoleInfoActivity();
		info.getRoleInfo(activity, gameData.getRoleName(), gameData.getRoleLevel(), gameData.getServerId(), gameData.getServerName());

		// Every flag gets the same role upload above; the branches add nothing per event.
		switch (flag) {
		case JuHeConstants.JUHE_DATA_CREATE_ROLE:
			// 创建角色

			break;
		case JuHeConstants.JUHE_DATA_ROLE_LEVELUP:
			// 升级

			break;
		case JuHeConstants.JUHE_DATA_ROLE_LOGIN:
			// 登陆
			

			break;
		default:
			break;
		}

	}

	@Override
	public String getChannelSdkVersion() {
		// 获取渠道SDK的版本号
		return "1.1.0";
	}

	@Override
	public void onStart() {
		// 同Activity的onStart
	
	}

	@Override
	public void onRestart() {
		// 同Activity的onRestart
		
	}

	@Override
	public void onResume() {
		// 同Activity的onResume
	
	}

	@Override
	public void onPause() {
		// 同Activity的onPause
	}

	@Override
	public void onStop() {
		// 同Activity的onStop

	}

	@Override
	public void onDestroy() {
		// 同Activity的onDestroy
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		// 同Activity的onNewIntent
		

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 同Activity的onActivityResult
	

	}

	@Override
	public void onBackPressed() {
		// 同Activity的onBackPressed
	
	}

	@Override
	public void doChannelAppExit(final OnAppExitCallBack exit) {
		/*
		  退出游戏调用游戏退出接口
		 */
		if (gameData != null) {
			// Role info is uploaded only if game data was submitted earlier in the session.
			KxwGetRoleInfoActivity info = new KxwGetRoleInfoActivity();
			info.getRoleInfo(activity, gameData.getRoleName(), gameData.getRoleLevel(), gameData.getServerId(), gameData.getServerName());
		}
		// The exit callback fires in every case, after the optional upload.
		exit.GameExit();		
	}

	@Override
	public void doChannelShowFloat(Activity activity) {
		
	}

}
