/*
 * Channel 0 of MainActivity: creates and initialises the U8SDK instance, turns the game's JSON role
 * and order data into U8SDK calls, and sends the channel's answers back to Unity through
 * MainActivity.SendMessage (OnLoginSuc with the account JSON, OnLogout, OnPaySuc / OnPayFail).
 */
package com.qualelio.SeerInfiniteUniverse.U8SDK;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualelio.SeerInfiniteUniverse.MainActivity;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

public class U8SDKManager {

	private MainActivity activity;

	public U8SDKManager(MainActivity activity)
	{
		this.activity = activity;
		// The listener is registered before init below, so a callback fired from init already
		// finds it.
		U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
			@Override
			public void onResult(int code, String msg) {
				// General results are only logged and are not sent to the game.
				U8SDKManager.this.activity.ShowLog("U8SDK onResult：" + code + " " + msg);
			}

			@Override
			public void onLoginResult(String data) {
				// The login data string is forwarded to Unity unchanged.
				U8SDKManager.this.activity.SendMessage("OnLoginSuc", data);
			}

			@Override
			public void onLogout() {
				U8SDKManager.this.activity.SendMessage("OnLogout");
			}

			@Override
			public void onPayResult(int code, String msg) {
				// Any code other than CODE_PAY_SUCCESS goes to OnPayFail with the SDK's message.
				if(code == U8SDK.CODE_PAY_SUCCESS)
				{
					U8SDKManager.this.activity.SendMessage("OnPaySuc", msg);
				}else
				{
					U8SDKManager.this.activity.SendMessage("OnPayFail", msg);
				}
			}
		});
		U8SDK.getInstance().init(activity);
	}

	public void Login()
	{
		U8SDK.getInstance().login();
	}

	public void Logout()
	{
		U8SDK.getInstance().logout();
	}

	//roleData：{"dataType","roleID","roleName","roleLevel","serverID","serverName","moneyNum"}
	public void submitExtraData(String roleData)
	{
		try {
			JSONObject json = new JSONObject(roleData);
			UserExtraData data = new UserExtraData();
			// optInt and optString do not throw for missing keys: absent numbers become 0 and
			// absent strings become "", so only text that is not a JSON object reaches the catch.
			data.dataType = json.optInt("dataType");
			data.roleID = json.optString("roleID");
			data.roleName = json.optString("roleName");
			// roleLevel is read as text here but as a number in Pay, following the field types of
			// the two U8SDK objects.
			data.roleLevel = json.optString("roleLevel");
			data.serverID = json.optInt("serverID");
			data.serverName = json.optString("serverName");
			data.moneyNum = json.optInt("moneyNum");
			U8SDK.getInstance().submitExtraData(data);
		} catch (JSONException e) {
			// A bad role JSON is only logged; the game gets no reply.
			activity.ShowLog("submitExtraData：" + e.getMessage());
		}
	}

	//roleinfo：{"productId","productName","productDesc","price","buyNum","coinNum","serverId","serverName",
	//"roleId","roleName","roleLevel","vip","orderID","extension"}
	public void Pay(String roleinfo)
	{
		try {
			JSONObject json = new JSONObject(roleinfo);
			PayParams params = new PayParams();
			params.productId = json.optString("productId");
			params.productName = json.optString("productName");
			params.productDesc = json.optString("productDesc");
			// optInt also converts numeric strings, so "price":"600" and "price":600 both give
			// 600.
			params.price = json.optInt("price");
			// A missing buyNum counts as one item.
			params.buyNum = json.optInt("buyNum", 1);
			params.coinNum = json.optInt("coinNum");
			params.serverId = json.optString("serverId");
			params.serverName = json.optString("serverName");
			params.roleId = json.optString("roleId");
			params.roleName = json.optString("roleName");
			params.roleLevel = json.optInt("roleLevel");
			params.vip = json.optInt("vip");
			params.orderID = json.optString("orderID");
			params.extension = json.optString("extension");
			U8SDK.getInstance().pay(params);
		} catch (JSONException e) {
			activity.ShowLog("Pay：" + e.getMessage());
			// Unlike submitExtraData, a malformed order is also reported to the game as OnPayFail
			// together with the raw text.
			activity.SendMessage("OnPayFail", "bad order: " + roleinfo);
		}
	}

	//返回键：确认后退出游戏
	public void ExitGame()
	{
		new AlertDialog.Builder(activity)
			.setTitle("退出游戏")
			.setMessage("确定要退出游戏吗？")
			.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the Activity finishes; "取消" has no listener and just closes the dialog.
					activity.finish();
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}
}
