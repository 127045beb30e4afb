package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channel platforms. A platform logs in through its channel (loginPlatform), has the
 * channel's user checked by the BelvaZo server (loginSuccessCallBack reads the answer), orders a
 * payment at the BelvaZo server (pay) and pays it through its channel (payPlatform). The WeChat share
 * and the voice rooms are the BelvaZo core's own and work the same on every platform.
 */
public abstract class Platform implements SQSdkInterface {

	protected Context context;
	protected InitBean initBean;
	protected SQResultListener initListener;
	/** True while a request of this platform waits for the BelvaZo server. */
	protected boolean upingData25g;
	/** The platform's JSON of the channel user that pay sends with the order. */
	protected String pdata;

	protected SQResultListener switchAccountListener;
	protected SQResultListener backToGameLoginListener;
	/** The BelvaZo user of the last login, or null. */
	protected String uid;

	private SQResultListener joinRoomListener;
	private SQResultListener quitRoomListener;

	public Platform(Context context, InitBean initBean, SQResultListener initListener) {
		this.context = context;
		this.initBean = initBean;
		this.initListener = initListener;
		initPlatform();
	}

	protected abstract void initPlatform();

	protected abstract void loginPlatform(SQResultListener loginListener);

	protected abstract void payPlatform(Context context, String doid, String dpt, String dcn, String dsid,
			String dsname, String dext, String drid, String drname, int drlevel, float dmoney, int dradio,
			String moid, String data, SQResultListener payListener);

	@Override
	public void login(Context context, SQResultListener loginListener) {
		loginPlatform(loginListener);
	}

	@Override
	public void changeAccount(Context context, SQResultListener changeAccountListener) {
		BaseBelvaZoCore.sendLog("changeAccount");
	}

	@Override
	public void setSwitchAccountListener(SQResultListener switchAccountListener) {
		this.switchAccountListener = switchAccountListener;
	}

	@Override
	public void setBackToGameLoginListener(SQResultListener backToGameLoginListener) {
		this.backToGameLoginListener = backToGameLoginListener;
	}

	/**
	 * Orders the payment at the BelvaZo server; its answer (order id moid and the channel's order data)
	 * goes to payPlatform. A refused order reaches the listener as 203.
	 */
	@Override
	public void pay(final Context context, final String doid, final String dpt, final String dcn,
			final String dsid, final String dsname, final String dext, final String drid, final String drname,
			final int drlevel, final float dmoney, final int dradio, final SQResultListener payListener) {
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("pdata", pdata);
		order.put("uid", uid);
		order.put("doid", doid);
		order.put("dpt", dpt);
		order.put("dcn", dcn);
		order.put("dsid", dsid);
		order.put("dsname", dsname);
		order.put("dext", dext);
		order.put("drid", drid);
		order.put("drname", drname);
		order.put("drlevel", String.valueOf(drlevel));
		order.put("dmoney", String.valueOf(dmoney));
		order.put("dradio", String.valueOf(dradio));
		upingData25g = true;
		new MRequestManager(context).payOrderRequest(order, new MRequestCallBack() {
			@Override
			public void onRequestSuccess(String content) {
				upingData25g = false;
				try {
					JSONObject data = new JSONObject(content).getJSONObject("data");
					payPlatform(context, doid, dpt, dcn, dsid, dsname, dext, drid, drname, drlevel, dmoney, dradio,
							data.getString("moid"), data.getJSONObject("data").toString(), payListener);
				} catch (JSONException e) {
					payListener.onFailture(203, "下单失败");
				}
			}

			@Override
			public void onRequestError(String errorMsg) {
				upingData25g = false;
				payListener.onFailture(203, errorMsg);
			}
		});
	}

	@Override
	public void showExitDailog(Context context, SQResultListener exitListener) {
		logout(context, exitListener);
	}

	@Override
	public void logout(Context context, SQResultListener logoutListener) {
		BaseBelvaZoCore.sendLog("logout");
	}

	@Override
	public void creatRoleInfo(HashMap<String, String> infos) {
		BaseBelvaZoCore.sendLog("creatRoleInfo " + mapToJson(infos));
	}

	@Override
	public void submitRoleInfo(HashMap<String, String> infos) {
		BaseBelvaZoCore.sendLog("submitRoleInfo " + mapToJson(infos));
	}

	@Override
	public void upgradeRoleInfo(HashMap<String, String> infos) {
		BaseBelvaZoCore.sendLog("upgradeRoleInfo " + mapToJson(infos));
	}

	protected String mapToJson(HashMap<String, String> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * Reads the BelvaZo server's answer to a token check and reports the BelvaZo login (token, gid,
	 * pid, uid) to the listener. A login that no listener asked for is an account switch made in the
	 * channel's own screens: it goes to the switch-account listener.
	 */
	protected void loginSuccessCallBack(String content, SQResultListener loginListener) {
		SQResultListener listener = loginListener != null ? loginListener : switchAccountListener;
		try {
			JSONObject data = new JSONObject(content).getJSONObject("data");
			Bundle bundle = new Bundle();
			bundle.putString("token", data.getString("token"));
			bundle.putString("gid", data.getString("gid"));
			bundle.putString("pid", data.getString("pid"));
			bundle.putString("uid", data.getString("uid"));
			uid = data.getString("uid");
			listener.onSuccess(bundle);
		} catch (JSONException e) {
			listener.onFailture(203, "登录验证失败");
		}
	}

	/**
	 * Shares a web page to WeChat (type 1: the moments, else a chat) with the app's WeChat id; imgUrl,
	 * when it names a local picture, gives the thumbnail.
	 */
	@Override
	public void shareToWX(Context context, String title, String desc, String webUrl, String imgUrl, int type,
			SQResultListener shareListener) {
		String appId = initBean.getAppConfig().getWxAppId();
		IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
		if (!api.isWXAppInstalled()) {
			shareListener.onFailture(-1, "未安装微信");
			return;
		}
		api.registerApp(appId);
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = title;
		msg.description = desc;
		if (imgUrl != null && new File(imgUrl).isFile()) {
			Bitmap bmp = BitmapFactory.decodeFile(imgUrl);
			if (bmp != null) {
				msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 120, 120, true));
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		if (api.sendReq(req)) {
			shareListener.onSuccess(new Bundle());
		} else {
			shareListener.onFailture(-2, "分享失败");
		}
	}

	@Override
	public void speechInit(Context context, SQResultListener initListener) {
		GCloudVoiceEngine engine = GCloudVoiceEngine.getInstance();
		String openId = uid != null ? uid : installId(context);
		int code = engine.SetAppInfo(initBean.getAppConfig().getVoiceAppId(), initBean.getAppConfig().getVoiceAppKey(),
				openId);
		if (code == GCloudVoiceEngine.GV_OK) {
			code = engine.Init();
		}
		if (code == GCloudVoiceEngine.GV_OK) {
			code = engine.SetMode(GCloudVoiceEngine.MODE_REALTIME);
		}
		if (code != GCloudVoiceEngine.GV_OK) {
			initListener.onFailture(code, "语音初始化失败");
			return;
		}
		engine.SetNotify(new IGCloudVoiceNotify() {
			@Override
			public void OnJoinRoom(int code, String roomName, int memberID) {
				if (code == GCloudVoiceEngine.GV_ON_JOINROOM_SUCC) {
					Bundle bundle = new Bundle();
					bundle.putString("roomname", roomName);
					bundle.putInt("memberid", memberID);
					joinRoomListener.onSuccess(bundle);
				} else {
					joinRoomListener.onFailture(code, roomName);
				}
			}

			@Override
			public void OnQuitRoom(int code, String roomName) {
				if (code == GCloudVoiceEngine.GV_ON_QUITROOM_SUCC) {
					Bundle bundle = new Bundle();
					bundle.putString("roomname", roomName);
					quitRoomListener.onSuccess(bundle);
				} else {
					quitRoomListener.onFailture(code, roomName);
				}
			}
		});
		initListener.onSuccess(new Bundle());
	}

	/** The voice id of a player not logged in yet: one per installation, kept in the preferences. */
	private static String installId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("belvazo", Context.MODE_PRIVATE);
		String id = prefs.getString("install_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("install_id", id).apply();
		}
		return id;
	}

	@Override
	public void setJoinRoomListener(SQResultListener joinRoomListener) {
		this.joinRoomListener = joinRoomListener;
	}

	@Override
	public void setQuitRoomListener(SQResultListener quitRoomListener) {
		this.quitRoomListener = quitRoomListener;
	}

	/** anchor 1 joins as the room's speaker, else as a listener; time is the timeout in ms. */
	@Override
	public void joinNationalRoom(String roomName, int anchor, int time) {
		int code = GCloudVoiceEngine.getInstance().JoinNationalRoom(roomName,
				anchor == 1 ? GCloudVoiceEngine.ROLE_ANCHOR : GCloudVoiceEngine.ROLE_AUDIENCE, time);
		if (code != GCloudVoiceEngine.GV_OK) {
			joinRoomListener.onFailture(code, roomName);
		}
	}

	@Override
	public void quitRoom(String roomName, int time) {
		int code = GCloudVoiceEngine.getInstance().QuitRoom(roomName, time);
		if (code != GCloudVoiceEngine.GV_OK) {
			quitRoomListener.onFailture(code, roomName);
		}
	}

	@Override
	public void openMic() {
		BaseBelvaZoCore.sendLog("openMic " + GCloudVoiceEngine.getInstance().OpenMic());
	}

	@Override
	public void closeMic() {
		BaseBelvaZoCore.sendLog("closeMic " + GCloudVoiceEngine.getInstance().CloseMic());
	}

	@Override
	public void openSpeaker() {
		BaseBelvaZoCore.sendLog("openSpeaker " + GCloudVoiceEngine.getInstance().OpenSpeaker());
	}

	@Override
	public void closeSpeaker() {
		BaseBelvaZoCore.sendLog("closeSpeaker " + GCloudVoiceEngine.getInstance().CloseSpeaker());
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
