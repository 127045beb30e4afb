/*
 * Connects the game's channel Accessor interface to the JuHeSdk aggregation SDK under the agent id
 * "sj1". Each activity lifecycle callback is forwarded to the SDK after the superclass has handled
 * it, and onCreate starts SDK initialization, whose success reports "0" through
 * Accessor.Singleton().InitCallBack. Login, logout and payment go to the SDK, and their callbacks
 * turn login results into LoginData and logout results into notifications on the Accessor
 * singleton. Role details stored by OnUserInfoGet feed both behaviour reports and payment
 * requests, so that call must come before OnBehaviourTrigger or Pay. A role login sets a flag that
 * decides whether exit runs through the SDK's exit flow.
 */
package com.pellalix.channelagent.sj1;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;

import org.json.JSONObject;

public class MainAgent extends Accessor {
    private static final String TAG = "ContentValues";

    @Override
    public String AgentId() {
        return "sj1";
    }

    /**
     * Latest role and zone details from OnUserInfoGet; OnBehaviourTrigger and Pay dereference it
     * directly, so it must be set before either of them runs.
     */
    private UserInfo userInfo;
    @Override
    public void OnUserInfoGet(UserInfo userInfo)
    {
    	this.userInfo = userInfo;
    }
    
    @Override
    public boolean SDKHasUpdateVoid() {
        return false;
    }

    @Override
    public void Init() {
    	// Only logs; the SDK is initialized in onCreate, and the init result is reported from that
    	// callback instead.
    	Log.e(TAG, "Init-------------------------");
    }

    @Override
    public void Login() 
    {
    	Log.e(TAG, "Login-------------------------");
    	 // The login result arrives asynchronously, and only the success path hands anything back
    	 // to Accessor; the failure and logout callbacks do nothing.
    	 JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
             @Override
             public void onLoginSuccess(JuHeUserInfo juHeUserInfo) {
                 Log.d("kxd", "Demo login result , getChannel_id = " + juHeUserInfo.getChannel_id());
                 Log.d("kxd", "Demo login result , getChannel_name = " + juHeUserInfo.getChannel_name());
                 Log.d("kxd", "Demo login result , getChannel_userid = " + juHeUserInfo.getChannel_userid());
                 Log.d("kxd", "Demo login result , getCode = " + juHeUserInfo.getCode());
                 Log.d("kxd", "Demo login result , getMsg = " + juHeUserInfo.getMsg());
                 Log.d("kxd", "Demo login result , getJuhe_nickname = " + juHeUserInfo.getJuhe_nickname());
                 Log.d("kxd", "Demo login result , getJuhe_token = " + (juHeUserInfo.getJuhe_token() != null ? "<received>" : "null"));
                 Log.d("kxd", "Demo login result , getJuhe_userid = " + juHeUserInfo.getJuhe_userid());
                 Log.d("kxd", "Demo login result , getJuhe_username = " + juHeUserInfo.getJuhe_username());

                 // The JuHe user id, token and username become the account data passed on, not the
                 // channel-side ids logged above; the timestamp is local clock milliseconds as a
                 // decimal string, so 1700000000000 becomes "1700000000000".
                 LoginData loginData = new LoginData();
                 loginData.SetAccountId(juHeUserInfo.getJuhe_userid());
                 loginData.SetToken(juHeUserInfo.getJuhe_token());
                 loginData.SetUserName(juHeUserInfo.getJuhe_username());
                 loginData.SetTimeStamp("" + System.currentTimeMillis());
                 Accessor.Singleton().LoginCallBack(loginData);
             }

             @Override
             public void onLogoutSuccess(String msg) {

             }

             @Override
             public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {

             }
         });
    }

    @Override
    public void Logout() {
        Log.e(TAG, "Logout-------------------------");
        JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {
            @Override
            public void onLogoutSuccess(String msg) {
                Log.d("kxd", "Demo logout success , msg = " + msg);
                // Logout is reported with the string "0", the same value onCreate passes to
                // InitCallBack on successful init.
                Accessor.Singleton().LogoutCallBack("0");
            }

            @Override
            public void onLogoutFailed(String msg) {

            }
        });
    }

    @Override
    public void OnBehaviourTrigger(String behaviour) {
    	// The role snapshot is built from userInfo for every behaviour; numeric fields become
    	// strings through "" + concatenation, so role id 42 is sent as "42".
    	JuHeGameData gameData = new JuHeGameData();
        gameData.setRoleCreateTime(userInfo.GetRoleCreateTime());
        gameData.setRoleId("" + userInfo.GetRoleId());
        gameData.setRoleLevel("" + userInfo.GeteRoleLevel());
        gameData.setRoleName(userInfo.GetRoleName());
        gameData.setServerId("" + userInfo.GetZoneId());
        gameData.setServerName(userInfo.GetZoneName());
        Log.e(TAG, "服务器id = " + userInfo.GetZoneId());
        // Only these three behaviour names reach the SDK; any other string still builds the game
        // data and logs the zone id, but submits nothing.
        switch (behaviour)
        {
        	case "RoleLogin":
        		// Recording a role login is what later makes onExitPressed use the SDK exit flow
        		// rather than exiting directly.
        		hasRole = true;
        		JuHeSdk.getInstance().doJuHeSubmitGameData(gameData, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
        		break;
        	case "CreateRole":
        		JuHeSdk.getInstance().doJuHeSubmitGameData(gameData, JuHeConstants.JUHE_DATA_CREATE_ROLE);
        		break;
        	case "LevelUp":
        		JuHeSdk.getInstance().doJuHeSubmitGameData(gameData, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
        		break;
        }
    }

	/**
	 * Does nothing for this channel; purchases go through Pay.
	 */
	@Override
    public void Charge(String name, String value, int amount) {
    }

    @Override
    public void Pay(PayRequest payRequest) {
    	 	Log.e(TAG, "Pay-------------------------");
        JuHePayInfo payInfo = new JuHePayInfo();
        payInfo.setProductName(payRequest.GetProductName());
        // getPid runs twice per payment, once here and once for the log line below, so the
        // meta-data lookup is repeated.
        payInfo.setProductId(getPid(payRequest));
        payInfo.setCpOrderId(payRequest.GetOrderId());
        payInfo.setProductDesc("购买 " + payRequest.GetProductName());
        payInfo.setProductPrice("" + payRequest.GetMoneyAmount());
        // The quantity is always "1", and the price is the request's money amount as a string; the
        // order id is sent both as the CP order id and as the extra field.
        payInfo.setProductNumber("1");
        payInfo.setExtra(payRequest.GetOrderId());
        Log.e(TAG, "productId = " + getPid(payRequest));
        // Role and server fields come from userInfo, so OnUserInfoGet must already have supplied
        // them.
        payInfo.setRoleId("" + userInfo.GetRoleId());
        payInfo.setRoleName(userInfo.GetRoleName());
        payInfo.setRoleLevel("" + userInfo.GeteRoleLevel());
        payInfo.setServerId("" + userInfo.GetZoneId());
        payInfo.setServerName(userInfo.GetZoneName());
        // Both pay callbacks only log; no payment result is passed back to Accessor from this
        // class.
        JuHeSdk.getInstance().doJuHePay(payInfo, new OnPayCallBack() {
            @Override
            public void onPaySuccess(String msg) {
                Log.d("kxd", "Demo pay success , msg = " + msg);
            }

            @Override
			public void onPayFailed(String code, String status, String msg) {
	            Log.d("kxd", "Demo pay failed, errorcode = " + code + ", errorMsg = " + status);
			}
        });
    }
    
    /**
     * Set only by a "RoleLogin" behaviour and never cleared anywhere in this class.
     */
    private boolean hasRole = false;
    @Override
    public boolean onExitPressed() {

    	Log.e(TAG, "onExitPressed-------------------------");
    	// With a role logged in, the SDK exit flow runs and both of its outcomes end in doExit;
    	// without one the game exits at once. Either way the press is reported as handled by
    	// returning true.
    	if(hasRole)
    	{
    		 JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {
    	            @Override
    	            public void ChannelSDKExit() {
    	                Log.d("kxd", "ChannelSDKExit");
    	                Accessor.Singleton().doExit();
    	            }

	            @Override
	            public void GameExit() {
	                Log.d("kxd", "GameExit");
	                Accessor.Singleton().doExit();
	            }
    		 });
    	}
    	else
    	{
    		Accessor.Singleton().doExit();
    	}
    	return true;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    	// The superclass handles the event first, then the SDK; every lifecycle forwarder below
    	// keeps the same order.
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	
    	JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	Log.e(TAG, "onCreate-------------------------");
    	super.onCreate(savedInstanceState);
    	// MainActivity.Get() supplies the activity for init. Success reports "0" to InitCallBack,
    	// while failure logs and reports the SDK's error code to InitCallBack.
    	JuHeSdk.getInstance().doJuHeInit(MainActivity.Get(), new OnInitCallBack() {
    		@Override
    		public void onInitSuccess(JSONObject jsonObject) {
                Log.e("kxd", "Demo init result = " + jsonObject.toString());
                Accessor.Singleton().InitCallBack("0");
    		}

        @Override
			public void onInitFailed(String code, String status, String msg) {
            Log.e("kxd", "初始化失败----------------" + "\ncode = " + code + "\nerrorMsg = " + status);
            Accessor.Singleton().InitCallBack(code);
        	}
    	});
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.e(TAG, "onActivityResult-------------------------");
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy-------------------------");
    	super.onDestroy();
    	
    	JuHeSdk.getInstance().onDestroy();
	}
	
    @Override
	public void onNewIntent(Intent intent) {
		Log.e(TAG, "onNewIntent-------------------------");
		super.onNewIntent(intent);
		
		JuHeSdk.getInstance().onNewIntent(intent);
	}
	
    @Override
	public void onPause() {
		Log.e(TAG, "onPause-------------------------");
		super.onPause();
	
		JuHeSdk.getInstance().onPause();
	}
	
    @Override
	public void onRestart() {
		Log.e(TAG, "onRestart-------------------------");
		super.onRestart();
		
		JuHeSdk.getInstance().onRestart();
	}
	
    @Override
	public void onResume() {
		Log.e(TAG, "onResume-------------------------");
		super.onResume();
		
		JuHeSdk.getInstance().onResume();
	}
	
    @Override
	public void onStart() {
		Log.e(TAG, "onStart-------------------------");
		super.onStart();
		
		JuHeSdk.getInstance().onStart();
	}
	
    @Override
	public void onStop() {
		Log.e(TAG, "onStop-------------------------");
		super.onStop();
		
		JuHeSdk.getInstance().onStop();
	}
    
    // Product ids are read from manifest meta-data keyed by the payment amount
    private String getPid(PayRequest payRequest)
    {
    	Log.e(TAG, "getPid-------------------------" + "\norder id = " + payRequest.GetOrderId());
    	
    	ApplicationInfo appInfo = getApplicationInfo(MainActivity.Get());
        // The key joins the fixed prefix with the amount, so a request of 6 looks up
        // "RMB_sj1_en_6"; Bundle.getString returns null when no meta-data entry has that key.
        String key = "RMB_sj1_en_" + payRequest.GetMoneyAmount();
        Log.e(TAG, "getPid-------------------------" + "\nkey = " + key);
        return appInfo.metaData.getString(key);
    }
}
