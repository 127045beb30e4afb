/*
 * Bridges the BrasaRen game SDK into the Platform base class: initialisation, login, account
 * switching, payment, role-data reporting, the exit dialog and Activity lifecycle forwarding. SDK
 * calls are posted to the UI thread of the context, which is cast to Activity throughout, so that
 * context must be an Activity. Login runs in two stages: the SDK login callback hands the member
 * number and token to loginTo37, which verifies them through MRequestManager before reporting to
 * the listener saved by loginPlatform. Role data from the create, submit and upgrade hooks is
 * cached in mInfos so the exit path can report it again.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;
import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.enums.SdkTypeEnum;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 厦游接入
 */
public class XiaYou extends Platform implements SQSdkInterface{
	/**
	 * Created by initSDK; every method that uses it assumes initialisation has already run.
	 */
	private IXYGameSDK sdkInstance;
	/**
	 * Set by onStart so that initSDK does not call sdkInstance.onStart() a second time when the
	 * lifecycle start came first.
	 */
	private boolean isStarted;
	/**
	 * Saved by loginPlatform and read later by the SDK login callback, which arrives
	 * asynchronously.
	 */
	private SQResultListener mLoginListener;
	private SQResultListener mChangeAccountListener;
	/**
	 * Last role map passed to a role hook; the exit confirmation reuses it.
	 */
	private HashMap<String, String> mInfos;
    /**
     * Member id from the last SDK login; pay puts it into pdata under "playerid".
     */
    private String menberId;
	
    private SQResultListener mBackToGameListener;

    /**
     * 构造方法
     * @param context
     * @param initBean
     * @param initListener
     */
	public XiaYou(Context context, InitBean initBean, SQResultListener initListener) {
		super(context, initBean, initListener);
	}

	/**
	 * Initialisation is posted to the UI thread, and initSDK runs there.
	 */
	@Override
	protected void initPlatform() {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				initSDK();
			}
		});
	}
	
	private void initSDK() {
		BrasaRen.setDebug(false);// 设置sdk是否处于debug模式
		BrasaRen.setConfigInfoInAssets(true);
		// The callback routes SDK events: login success continues into server verification, logout
		// success starts a fresh login with the account-switch listener, and errors are only
		// logged.
		sdkInstance = BrasaRen.getSdkInstance((Activity)context, new IXYGameSdkCallBack() {
			@Override
			public void onConnServiceSuccess(String successMsg) {
				BaseBelvaZoCore.sendLog("厦游onConnServiceSuccess sucess, " + successMsg);
			}

			@Override
			public void onLoginSuccess(UserInfoBean userInfoBean) {
				BaseBelvaZoCore.sendLog("厦游onLoginSuccess");
				String memberNo = userInfoBean.getMemberNo();
				String token = userInfoBean.getToken();
				menberId = userInfoBean.getMemberId();
				loginTo37(memberNo, token, mLoginListener);
			}

			@Override
			public void onOutLoginSucess(UserInfoBean userInfoBean) {
				BaseBelvaZoCore.sendLog("厦游outLogin\n" + userInfoBean.toString());
				loginPlatform(mChangeAccountListener);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				BaseBelvaZoCore.sendLog("厦游errorCode=" + errorCode + ",errorMSG=" + errorMsg);
			}
		});
		// The order is connect, then onCreate, then onStart unless the lifecycle already did it;
		// initListener is told of success right after, without waiting for onConnServiceSuccess.
		sdkInstance.connService((Activity)context, SdkTypeEnum.PPUSDK);
		sdkInstance.onCreate();
		if(!isStarted) 
		sdkInstance.onStart();
		if (initListener != null) {
			initListener.onSuccess(new Bundle());
		} else {
			System.out.println("initListener  is null !");
		}
	}

	@Override
	protected void loginPlatform(final SQResultListener loginListener) {
		upingData25g = false;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stored on the UI thread just before the SDK login, so the later onLoginSuccess
				// callback passes this listener to loginTo37.
				mLoginListener = loginListener;
				sdkInstance.login((Activity) context, false);
			}
		});
	}
	
	/**
	 * Verifies the SDK token with the server: memberNo is put in a map under "puid" and turned
	 * into pdata by mapToJson, and token is sent as ptoken. Success passes the response to
	 * loginSuccessCallBack; failure reports code 203 to loginListener, or to switchAccountListener
	 * when loginListener is null.
	 */
	private void loginTo37(String memberNo, String token, final SQResultListener loginListener){
		HashMap<String, String> loginMap = new HashMap<String, String>();
		loginMap.put("puid", memberNo);
		String pdata = mapToJson(loginMap);
		String ptoken = token;
		MRequestManager requestManager = new MRequestManager(context);
		requestManager.verifyTokenRequst(pdata, ptoken, new MRequestCallBack() {
			
			@Override
			public void onRequestSuccess(String content) {
				BelvaZoCore.sendLog("loginTo37 --> onRequest");
				upingData25g = false;
				loginSuccessCallBack(content, loginListener);
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				upingData25g = false;
				(loginListener != null ? loginListener : switchAccountListener).onFailture(203,errorMsg);
			}
		}, true);
	}
	
	@Override
	public void changeAccount(Context changeActivity, SQResultListener changeAccountListener) {
		super.changeAccount(changeActivity, changeAccountListener);
		// Copied to finals for the Runnable; this local shadows the field, so the UI thread used
		// here is that of changeActivity.
		final Context context = changeActivity;
		final SQResultListener listener = changeAccountListener;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseBelvaZoCore.sendLog("厦游开始游戏内切换账号...");
				upingData25g=false;
				// Kept so the SDK logout callback can restart login with the same listener.
				mChangeAccountListener = listener;
				loginPlatform(listener);
			}
		});
	}
	
	@Override
    /**
     * 设置【返回游戏】监听器
     * @param backToGameLoginListener
     */
    public void setBackToGameLoginListener(SQResultListener backToGameLoginListener) {
    	super.setBackToGameLoginListener(backToGameLoginListener);
    	mBackToGameListener = backToGameLoginListener;
    }

	@Override
	public void pay(Context context, String doid, String dpt, String dcn,
			String dsid, String dsname, String dext, String drid,
			String drname, int drlevel, float dmoney, int dradio,
			SQResultListener payListener) {
		// Replaces pdata with a JSON object holding the member id before the base pay runs; for
		// menberId "m1" it becomes {"playerid":"m1"}, and when menberId is null org.json drops the
		// key, giving {}.
		try {
    		JSONObject data = new JSONObject();
    		data.put("playerid", menberId);
    		pdata = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BelvaZoCore.sendLog("厦游调用 pay 方法之前获取pdata:" + pdata);
		super.pay(context, doid, dpt, dcn, dsid, dsname, dext, drid, drname, drlevel, dmoney, dradio, payListener);
	}
	
	/**
	 * data must be JSON holding "submittime" and "orderno"; a missing key or malformed JSON
	 * throws, is caught below and is reported as failure 203.
	 */
	@Override
	protected void payPlatform(final Context context, String doid, final String dpt,
			String dcn, String dsid, String dsname, String dext, String drid,
			String drname, int drlevel, final float dmoney, int dradio,
			final String moid, final String data, final SQResultListener payListener) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObjData = new JSONObject(data);
					BelvaZoCore.sendLog("厦游支付参数：" + jsonObjData.toString());
					String submittime = jsonObjData.getString("submittime");// 提交参数时间
					String orderno = jsonObjData.getString("orderno");// 订单号
					BaseBelvaZoCore.sendLog("submittime=" + submittime + "\norderno=" + orderno);

					PayInfo payInfo = new PayInfo();
					payInfo.setSubmittime(submittime);
					// moid is sent as the outer order number and the server's orderno as the order
					// number.
					payInfo.setOutorderno(moid);
					payInfo.setOrderno(orderno);
					// The float amount becomes text by concatenation, so 6f is sent as "6.0".
					payInfo.setAmt("" + dmoney);
					payInfo.setProductName(dpt);

					sdkInstance.consumptionPay((Activity) context, payInfo, new PayCallBack() {

						@Override
						public void onSuccess(String outOrderNo) {
							BaseBelvaZoCore.sendLog("厦游支付成功");
							payListener.onSuccess(new Bundle());
						}

						@Override
						public void onError(int errCode, String message) {
							BaseBelvaZoCore.sendLog("厦游支付失败");
							// 充值失败 错误信息查看 message
							switch (errCode) {
							case -1:
								BaseBelvaZoCore.sendLog("检查参数是否有误");
								break;
							case -99:
								BaseBelvaZoCore.sendLog("网络异常");
								break;
							default:
								break;
							}
							payListener.onFailture(203, "支付失败");
						}

					});

				} catch (Exception e) {
					upingData25g = false;
					BaseBelvaZoCore.sendLog("解析服务端给的json失败啦");
					payListener.onFailture(203, "充值失败");
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void showExitDailog(Context context, SQResultListener exitListener) {
		// The exit dialog and logout share one path, the SDK quit dialog.
		logout(context, exitListener);
	}

	@Override
	public void logout(final Context context, final SQResultListener logoutListener) {
		super.logout(context, logoutListener);
		BaseBelvaZoCore.sendLog("要退出游戏啦");
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkInstance.showQuitDialog((Activity) context, new IGameQuitDialogIntetface() {
					@Override
					public void confirmExit() {
						BaseBelvaZoCore.sendLog("退出游戏确定");
						// A missing or empty map is replaced by an empty one, so each role field
						// taken from it for the type 4 report is null.
						if(mInfos == null || mInfos.isEmpty()) {
							mInfos = new HashMap<String, String>();
						}
						// Reported before the listener, finish and System.exit, since nothing
						// after System.exit runs.
						submitdataToXiaYou(mInfos, 4);
						logoutListener.onSuccess(new Bundle());
						((Activity) context).finish();
						System.exit(0);
					}
					
					@Override
					public void cancelExit() {
						// Cancelling leaves the game running and tells logoutListener nothing.
						BaseBelvaZoCore.sendLog("取消退出");
					}
				});
			}
		});
	}
	
	@Override
	public void creatRoleInfo(HashMap<String, String> infos) {
		super.creatRoleInfo(infos);
		// Cached before submitting so a later exit can report the latest role.
		mInfos = infos;
		submitdataToXiaYou(infos, 1);
	}
	
	@Override
	public void submitRoleInfo(HashMap<String, String> infos) {
		super.submitRoleInfo(infos);
		mInfos = infos;
		submitdataToXiaYou(infos, 2);
	}
	
	@Override
	public void upgradeRoleInfo(HashMap<String, String> infos) {
		super.upgradeRoleInfo(infos);
		mInfos = infos;
		submitdataToXiaYou(infos, 3);
	}
	
	/**
	 * Builds the SDK extra-data record from the role map and submits it; type is 1 for role
	 * creation, 2 for submitRoleInfo, 3 for upgradeRoleInfo and 4 on confirmed exit. Keys absent
	 * from infos give null fields, and roleLevel fills both the level name and the role level.
	 */
	private void submitdataToXiaYou(HashMap<String, String> infos, int type) {
		BaseBelvaZoCore.sendLog("提交数据到厦游");
		Log.w("xiayou", "提交数据到厦游");
	BelvaZoCore.getInstance();
	String serverId = infos.get("serverId");
	BelvaZoCore.getInstance();
	String serverName = infos.get("serverName");
	BelvaZoCore.getInstance();
	String roleName = infos.get("roleName");
	BelvaZoCore.getInstance();
	String roleId = infos.get("roleId");
	BelvaZoCore.getInstance();
	String roleLevel = infos.get("roleLevel");
	BelvaZoCore.getInstance();
	String vipLevel = infos.get("vipLevel");
	BelvaZoCore.getInstance();
	String partyName = infos.get("partyName");
	BelvaZoCore.getInstance();
	String balance = infos.get("balance");
	BelvaZoCore.getInstance();
	String roleCTime = infos.get("roleCTime");
    UserExtraData userExtraData =new UserExtraData();
    userExtraData.setDataType(type);
    userExtraData.setLevelName(roleLevel);
    userExtraData.setMoneyNum(balance);
    userExtraData.setRoleGendar("1");
    userExtraData.setRoleID(roleId);
    userExtraData.setRoleName(roleName);
    userExtraData.setRoleLevel(roleLevel);
    userExtraData.setServerID(serverId);
    userExtraData.setServerName(serverName);
    sdkInstance.submitExtraData((Activity)context, userExtraData);
	}
	
	/**
	 * Each lifecycle hook forwards to the SDK first, then to the base class.
	 */
	@Override
	public void onStart() {
		sdkInstance.onStart();
		isStarted = true;
		super.onStart();
	}

	@Override
    public void onResume() {
    	sdkInstance.onResume();
    	super.onResume();
    }

    @Override
	public void onRestart() {
		sdkInstance.onRestart();
		super.onRestart();
	}

    @Override
	public void onStop() {
		sdkInstance.onStop();
		super.onStop();
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdkInstance.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	public void onNewIntent(Intent intent) {
		sdkInstance.onNewIntent(intent);
		super.onNewIntent(intent);
	}

    @Override
	public void onPause() {
		sdkInstance.onPause();
		super.onPause();
	}

    @Override
	public void onDestroy() {
		sdkInstance.onDestroy();
		super.onDestroy();
	}
}
