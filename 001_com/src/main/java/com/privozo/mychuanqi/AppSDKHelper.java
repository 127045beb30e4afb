/*
 * Relays calls from the native game layer to the account, payment, push, crash-report,
 * game-security, voice-room and sharing SDKs, and returns their results through the native methods
 * declared at the end. Most requests are posted to the UI thread with context.runOnUiThread before
 * the SDK is called. Each SDK callback then posts its result to the GL thread with runOnGLThread
 * before calling a native method, so native code receives nearly all results on that thread. init
 * must run first, because it stores the activity in the static context field that nearly every
 * method dereferences. registerWXShare must run before any sendToWX* method, because it creates
 * the api object those methods use. QQ and related features are reached by reflection inside
 * posted Runnables, and their exceptions end in empty catch blocks, so such a failure produces no
 * native callback.
 */
package com.privozo.mychuanqi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.igexin.sdk.PushManager;
import com.ldcj.xw.R;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tersafe2.TP2Sdk;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static bridge between the Java-side SDKs (BelvaZo, Getui push, Bugly, TP2Sdk, WeChat, reflective
 * QQ calls) and the native game code. All state is static, so it serves one activity at a time,
 * set by init.
 */
@SuppressLint("NewApi")
public class AppSDKHelper {

	/**
	 * Passed to BelvaZoCore.init in initSDK; it is read only there.
	 */
	static private String appkey = "YOUR_BELVAZO_APP_KEY";

	/**
	 * Assigned only by init. Methods that post work, read resources or hand an activity to an SDK
	 * all dereference it, so calling any of them before init throws NullPointerException.
	 */
	private static AppActivity context = null;
	private static SQAppConfig config = null;
	/**
	 * Created by registerWXShare. sendToWXText, sendToWXImage and sendToWXURL call
	 * api.isWXAppInstalled before anything else, so they need registerWXShare to have run.
	 */
	private static IWXAPI api;
	/**
	 * Stays 0 until the BelvaZo init reports success, then becomes 1 on the GL thread. Nothing here
	 * sets it back.
	 */
	public static int sdk_state = 0;
	
	/*
	 * activity初始化在onCreate中
	 */
	public static void init(AppActivity con) {
		// Stored before anything else because initSDK, the listeners it registers and the push and
		// crash-report calls below all read context.
		context = con;
		
		// SDK初始化
		initSDK();		
		
		// 初始化个推
		PushManager.getInstance().initialize(context.getApplicationContext(), GTPushService.class);
		// The Getui calls pass the application context rather than the activity, as do the Bugly
		// init below and getuiGetClientId.
		PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GTIntentServiceEx.class);
		
		// 腾讯bugly
		CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		
		// 腾讯手游安全SDK初始化
		TP2Sdk.initEx(0, "YOUR_TP2_APP_KEY");
	}
	
	/*
	 * 微信回调处理
	 */
	public static void registerWXShare(String wxAppID) {
		// The false argument is WXAPIFactory.createWXAPI's signature-check flag. Each call
		// replaces api, so the last registered wxAppID is the one the sendToWX* methods use.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppID, false);
		// The app ID is registered with WeChat before any share request is sent through this api
		// instance.
		api.registerApp(wxAppID);
		// Passes the activity's current intent to a WXEntryService handler, so a WeChat response
		// carried by the intent that started this activity is delivered at registration time.
		api.handleIntent(context.getIntent(), new WXEntryService());
	}	
	
	/*
	 * SDK 初始化
	 * */
	public static void initSDK() {
		// Only BelvaZoCore.init is posted to the UI thread. The listener registrations after this
		// block run at once on the calling thread, so they can be registered before init has
		// completed.
		context.runOnUiThread(new Runnable() {
			public void run () {
				
				// The SDK receives the activity itself, while the Getui and Bugly calls in init
				// use the application context.
				BelvaZoCore.getInstance().init(context, appkey, new SQResultListener(){
				    @Override 
				    public void onSuccess(Bundle bundle){				    	
				    	// sdk_state is set and nativeSDKInitResult is called inside the same
				    	// GL-thread task, so the flag is already 1 when native code receives
				    	// "success".
				    	context.runOnGLThread(new Runnable() {					        
				    		@Override					        
				    		public void run() {
				    			sdk_state = 1;
				    			nativeSDKInitResult("success");        
				    		}   
				    	});

				    }
				    
				    // A failed init is not forwarded: native code gets no nativeSDKInitResult
				    // call, and sdk_state stays 0.
				    @Override
				    public void onFailture(int i, String s) {
				  	}
				});
			}
		});

		// The switch-account, back-to-login and room listeners are registered once here. A second
		// initSDK registers them again with BelvaZoCore.
		setSwitchAccountListener();
		
    	// 注册返回游戏登录的监听
    	BelvaZoCore.getInstance().setBackToGameLoginListener(new SQResultListener(){  
    	  		  	// The bundle is not read. Native code only learns that it should go back to
    	  		  	// its login screen, and that news arrives on the GL thread.
    	  		  	public void onSuccess(Bundle bundle){
    	  			context.runOnGLThread(new Runnable() {					        
			    		@Override					        
			    		public void run() {
			    			nativeSDKBackToGameLogin();       
			    		}   
			    	});
    	  	    }  
    	  		  	public void onFailture(int errorCode, String msg){  
    	  		 
    	  	 }  
    	 });

    	// The join and quit room listeners are registered against the activity held in context at
    	// this moment.
    	onJoinRoomListener();
    	onQuitRoomListener();

	}
	
	/*
	 * 监听游戏切换账号 *
	 */
	public static void setSwitchAccountListener() {
		BelvaZoCore.getInstance().setSwitchAccountListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				// Bundle.getString returns null for a missing key, so token, gid or pid can reach
				// native code as null. tencentType and loginType fall back to "2" and "1" when the
				// bundle lacks them.
				final String token = bundle.getString("token");
				final String gid = bundle.getString("gid");
				final String pid = bundle.getString("pid");
				final String tencentType = bundle.getString("tencentType", "2");
				final String loginType = bundle.getString("loginType", "1");
				// The result goes through runOnGLThread, as in login(), so
				// nativeLoingSuccess/nativeLoingFail run on the GL thread for this path.
				context.runOnGLThread(new Runnable() {
					@Override

					public void run() {
						// The from argument lets native code tell the three login paths apart:
						// "setSwitchAccountListener", "login" and "changeAccount".
						nativeLoingSuccess(token,gid,pid, "setSwitchAccountListener", tencentType,loginType);
					}
				});
			}

			@Override
			public void onFailture(int errorCode, String msg) {
				// Copied into final locals so the anonymous Runnable can capture them. The same
				// pattern recurs in every failure callback below.
				final int code = errorCode;
				final String message = msg;
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeLoingFail(code, message, "setSwitchAccountListener");
					}
				});
			}
		});
	}
		
	/**
	 * Reads the flag without waiting. It returns 0 until a successful BelvaZo init callback has
	 * run on the GL thread, and 1 from then on.
	 */
	public static int getSDKState() {
		return sdk_state;
	}
	
	/**
	 * pause through newIntent forward activity lifecycle events to BelvaZoCore one to one. The
	 * activity has to call each of them from its matching callback.
	 */
	public static void pause() {
		BelvaZoCore.getInstance().onPause();
	}
	
	public static void resume() {
		BelvaZoCore.getInstance().onResume();
	}
	
	/**
	 * Only forwards to the SDK. The static context and api fields keep their values after this
	 * call.
	 */
	public static void destroy() {
		BelvaZoCore.getInstance().onDestroy();
	}
	
	public static void start() {
		BelvaZoCore.getInstance().onStart();
	}
	
	public static void restart() {
		BelvaZoCore.getInstance().onRestart();
	}
	
	public static void stop() {
		BelvaZoCore.getInstance().onStop();
	}
	
	/**
	 * The three values from the activity's onActivityResult are passed through unchanged.
	 */
	public static void activityResult(int requestCode, int resultCode, Intent data){
		BelvaZoCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public static void newIntent(Intent intent){
		BelvaZoCore.getInstance().onNewIntent(intent);
	}
	
	/**
	 * Returns at once without a result. The SDK is called on the UI thread, and the outcome
	 * reaches native code later on the GL thread as nativeLoingSuccess or nativeLoingFail with
	 * from = "login".
	 */
	public static void login() {
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				BelvaZoCore.getInstance().login(context,new SQResultListener(){
	             @Override
	             public void onSuccess(Bundle bundle) {
	                 //登录成功回调
	                 final String token = bundle.getString("token");
	                 // Absent keys give null here too, and the two type fields default to "2" and
	                 // "1" exactly as in the switch-account listener.
	                 final String gid = bundle.getString("gid");
	                 final String pid = bundle.getString("pid");
	                 final String tencentType = bundle.getString("tencentType", "2");
	                 final String loginType = bundle.getString("loginType", "1");	                 
	                 
	                 context.runOnGLThread(new Runnable() {					        
				    		@Override					        
				    		public void run() {
				    			nativeLoingSuccess(token,gid,pid, "login", tencentType,loginType);		        
				    		}   
				     });
	             }
	             @Override
	             public void onFailture(int errorCode, String msg) {
	            	 final int f_code = errorCode;
	            	 final String f_msg = msg;
	                 context.runOnGLThread(new Runnable() {					        
				    		@Override					        
				    		public void run() {
				    			nativeLoingFail(f_code,f_msg, "login");		        
				    		}   
				    });
	             }
	          });
			}
		});
		
	}
	
	/*
	 * 退出游戏 *
	 */
	public static void showExit() {
		// Only a confirmed exit reaches native code. Unlike every other result here,
		// nativeSDKExitGame is called straight from the SDK callback instead of being posted to
		// the GL thread, so it runs on whatever thread the SDK uses for callbacks.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().showExitDailog(context, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						nativeSDKExitGame();
					}

					// A cancelled or failed exit dialog is not reported; the game simply keeps
					// running.
					@Override
					public void onFailture(int errorCode, String msg) {
					}
				});
			}
		});
	}
	
	/*
	 * 切换账号
	 */
	public static void changeAccount() {
		// Same result handling as setSwitchAccountListener, with from = "changeAccount". Results
		// go through the GL thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().changeAccount(context, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						final String token = bundle.getString("token");
						final String gid = bundle.getString("gid");
						final String pid = bundle.getString("pid");
						final String tencentType = bundle.getString("tencentType", "2");
						final String loginType = bundle.getString("loginType", "1");						
						context.runOnGLThread(new Runnable() {
							@Override

							public void run() {
								// This from string is the only thing that distinguishes an
								// explicit account change from a switch reported by the listener
								// registered in initSDK.
								nativeLoingSuccess(token,gid,pid, "changeAccount", tencentType,loginType);
							}
						});

					}

					@Override
					public void onFailture(int errorCode, String msg) {
						final int code = errorCode;
						final String message = msg;
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								nativeLoingFail(code, message, "changeAccount");
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 * All arguments go to BelvaZoCore.pay unchanged and in the same order. Success reports code 0
	 * with "success"; failure passes on the SDK's own code and message.
	 */
	public static void pay(final String cp_order, final String comm_name, final String hb_name, 
			final String server_id, final String server_name, final String cp_kz, final String role_id,
			final String role_name, final int role_level, final int pay_num, final int pay_bili)
	{
		// Returns before payment completes. The only outcome native code sees is the later
		// nativeSDKPayCallBack call on the GL thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Argument order must match BelvaZoCore.pay exactly. Eight of the arguments are
				// strings and three are ints, so two swapped strings would still compile and would
				// send wrong order or role data.
				BelvaZoCore.getInstance().pay(context, cp_order, comm_name, hb_name, server_id, server_name, cp_kz, role_id, role_name, role_level, pay_num, pay_bili, 
					new SQResultListener(){
						@Override
						public void onSuccess(Bundle bundle)
						{
							context.runOnGLThread(new Runnable() {					        
					    		@Override					        
					    		public void run() {
					    			nativeSDKPayCallBack(0, "success");		        
					    		}   
					    	});
							
						}
						@Override
						public void onFailture(int code, String msg)
						{
							final int code_ = code;
							final String resultMsg = msg;
							context.runOnGLThread(new Runnable() {					        
					    		@Override					        
					    		public void run() {
					    			nativeSDKPayCallBack(code_, resultMsg);		        
					    		}   
					    	});
							
						}
					});
			}
		});
	} 
	
	/*
	 * 渠道创建角色接口 *
	 */
	public static void creatRole(String serverId, String serverName, 
			String roleId, String roleName, String roleLevel, String balance, 
			String partyName, String vipLevel, String roleCTime, String roleLevelMTime) {		

		// creatRole, submitRole and upgradeRole build the same ten-key map and differ only in the
		// BelvaZoCore method they call. Null arguments are stored as null values.
		final HashMap<String, String> infos = new HashMap<String, String>();
		// Values go in as the caller's strings, unparsed, so roleLevel, balance and the two time
		// fields reach the SDK exactly as native code formatted them. HashMap accepts null values.
		infos.put("serverId", serverId);
		infos.put("serverName", serverName);
		infos.put("roleId", roleId);
		infos.put("roleName", roleName);
		//上报角色等级
		infos.put("roleLevel", roleLevel);	
		infos.put("balance", balance);
		infos.put("partyName", partyName);
		infos.put("vipLevel", vipLevel);
		//上报角色创建时间
		infos.put("roleCTime", roleCTime);
		//上报角色等级变化时间
		infos.put("roleLevelMTime", roleLevelMTime);
		
		// Called directly on the caller's thread, unlike most SDK calls in this class, which are
		// posted to the UI thread. No result is reported back.
		BelvaZoCore.getInstance().creatRoleInfo(infos);
	}
 
	/*
	 * 渠道提交角色接口 *
	 */
	public static void submitRole(String serverId, String serverName, 
			String roleId, String roleName, String roleLevel, String balance, 
			String partyName, String vipLevel, String roleCTime, String roleLevelMTime) {

		// Same ten keys as creatRole; only the SDK method at the end differs.
		final HashMap<String, String> infos = new HashMap<String, String>();
		
		infos.put("serverId", serverId);
		infos.put("serverName", serverName);
		infos.put("roleId", roleId);
		infos.put("roleName", roleName);
		//上报角色等级
		infos.put("roleLevel", roleLevel);	
		infos.put("balance", balance);
		infos.put("partyName", partyName);
		infos.put("vipLevel", vipLevel);
		//上报角色创建时间
		infos.put("roleCTime", roleCTime);
		//上报角色等级变化时间
		infos.put("roleLevelMTime", roleLevelMTime);
		
		// Also called on the caller's thread, with no result passed back to native code.
		BelvaZoCore.getInstance().submitRoleInfo(infos);
	}

	/*
	 * 渠道更新角色接口 *
	 */
	public static void upgradeRole(String serverId, String serverName, 
			String roleId, String roleName, String roleLevel, String balance, 
			String partyName, String vipLevel, String roleCTime, String roleLevelMTime) {

		// Same ten keys again, sent through upgradeRoleInfo.
		final HashMap<String, String> infos = new HashMap<String, String>();
		
		infos.put("serverId", serverId);
		infos.put("serverName", serverName);
		infos.put("roleId", roleId);
		infos.put("roleName", roleName);
		//上报角色等级
		infos.put("roleLevel", roleLevel);	
		infos.put("balance", balance);
		infos.put("partyName", partyName);
		infos.put("vipLevel", vipLevel);
		//上报角色创建时间
		infos.put("roleCTime", roleCTime);
		//上报角色等级变化时间
		infos.put("roleLevelMTime", roleLevelMTime);
		
		BelvaZoCore.getInstance().upgradeRoleInfo(infos);
		
	}
	
	/**
	 * 获取gameid
	 * 类型为String
	 */
	public static String getGameId(){
		// Reads a new config from BelvaZoCore on every call; the static config field is not used.
		SQAppConfig config = BelvaZoCore.getInstance().getAppConfig();
		return config.getGameid();
	}

	/**
	 * 获取partner
	 * 类型为String
	 */
	public static String getPartner(){
		SQAppConfig config = BelvaZoCore.getInstance().getAppConfig();
		return config.getPartner();
	}

	/**
	 * 获取refer
	 * 类型为String
	 */
	public static String getRefer(){
		SQAppConfig config = BelvaZoCore.getInstance().getAppConfig();
		return config.getRefer();
	}
	
	/*
	 * 将个推客户端ID传给native层
	 */
	public static void setGTClientID(String client_id) {
	
		// Runs on the caller's thread, not the GL thread. The client ID is not stored in this
		// class and is only forwarded.
		nativeGTSetClientID(client_id);
		
	}
	
	/*
	 * 获取客户端ID*
	 */
	public static String getuiGetClientId() {
		// Getui is queried on every call using the application context. No value is cached here.
		return PushManager.getInstance().getClientid(context.getApplicationContext());
	} 
	
	
	 /*
	  * 分享到微信
	  */		
	public static void shareToWX(String title, String desc, String webUrl, String imgUrl, int type) {
			 // Goes through the BelvaZo SDK, unlike sendToWX*, which use the api object directly.
			 // Results return on the GL thread as nativeSDKShareWXSucc or nativeSDKShareWXFail.
			 BelvaZoCore.getInstance().shareToWX(context, title, desc, webUrl, imgUrl, type, 
			 new SQResultListener(){
	             @Override
	             public void onSuccess(Bundle bundle) {
	            	 context.runOnGLThread(new Runnable() {					        
				    		@Override					        
				    		public void run() {
				    			nativeSDKShareWXSucc();		        
				    		}   
				    	 });
	             }
	             @Override
	             public void onFailture(int errorCode, String msg) {
	            	 final int code_ = errorCode;
					 final String msg_ = msg;
					 
	            	 context.runOnGLThread(new Runnable() {					        
				    		@Override					        
				    		public void run() {
				    			nativeSDKShareWXFail(code_, msg_);
				    		}   
				     });
	             }
	        });
	 }	
	
	/*
	 * 广告界面
	 * webUrl 广告URL
	 */
	public static void showWebDialog(String webUrl) {
		
		// Copied into a final local for the Runnable. The URL reaches showSQWebDialog unchanged,
		// and no result is reported.
		final String u = webUrl;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().showSQWebDialog(u);					
			}
		}); 
	}
	
	/*
	 * 个人中心
	 */
	public static void showPersonalDialog() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().showSQPersonalDialog(context);					
			}
		}); 
	}
	
	/*
	 * 初始化对讲机
	 * 
	 * */
	public static void initRoom() {
		
		// The outcome reaches native code only as the strings "success" or "fail". The SDK's error
		// code and message are dropped.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().speechInit(context,new SQResultListener(){
	                 @Override
	                 public void onSuccess(Bundle bundle) {
						//初始化成功
						context.runOnGLThread(new Runnable() {					        
				    		@Override					        
				    		public void run() {
				    			nativeSDKInitSpeech("success");		        
				    		}   
				    	});
	                 }
	                 @Override
	                 public void onFailture(int errorCode, String msg) {
						//初始化失败
						context.runOnGLThread(new Runnable() {					        
				    		@Override					        
				    		public void run() {
				    			nativeSDKInitSpeech("fail");		        
				    		}   
				    	});
	                 }
	             });		
			}
		});
		
	}
	
	/*
	 * 监听加入房间
	 */
	private static void onJoinRoomListener() {		
		// joinNationalRoom passes no listener to the SDK, so join results reach native code only
		// through this listener, registered once from initSDK.
		BelvaZoCore.getInstance().onJoinRoomListener(context, new SQResultListener(){
		    @Override 
		    public void onSuccess(Bundle bundle){
		        //加入房间成功
		    	final String roomName = bundle.getString("roomname");
		    	// roomName is null when the bundle has no "roomname" key, and native code receives
		    	// that null.
		    	context.runOnGLThread(new Runnable() {					        
		    		@Override					        
		    		public void run() {
		    			nativeSDKJoinRoomSuccess(roomName);		        
		    		}   
		    	});
		    }
            @Override
            public void onFailture(int errorCode, String msg) {
				//加入房间失败
            	final int code_ = errorCode;
            	final String msg_ = msg;
            	context.runOnGLThread(new Runnable() {					        
		    		@Override					        
		    		public void run() {
		    			nativeSDKJoinRoomFail(code_, msg_);
		    		}   
		    	});
            }
			
		});
		
	}
	
	/*
	 * 监听退出房间
	 */
	private static void onQuitRoomListener() {
		// Mirrors the join listener. quitNationalRoom passes no listener, and a successful quit
		// carries no data to native code.
		BelvaZoCore.getInstance().onQuitRoomListener(context, new SQResultListener(){
		    @Override 
		    public void onSuccess(Bundle bundle){
		        //退出房间成功
		    	context.runOnGLThread(new Runnable() {					        
		    		@Override					        
		    		public void run() {
		    			nativeSDKQuitRoomSuccess();
		    		}   
		    	});
		    }
            @Override
            public void onFailture(int errorCode, String msg) {
				//退出房间失败
            	final int code_ = errorCode;
            	final String msg_ = msg;
            	context.runOnGLThread(new Runnable() {					        
		    		@Override					        
		    		public void run() {
		    			nativeSDKQuitRoomFail(code_, msg_);
		    		}   
		    	});
            }
			
		});
	}

	/**
	 * 加入指定频道
	 * @param roomName 房间名称
	 */
	public static void joinNationalRoom(String roomName, int anchor, int time) {

		// Copied into finals for the Runnable. anchor and time are passed to the SDK unchanged and
		// unchecked; the result arrives through the join listener.
		final String roomName_ = roomName;
		final int anchor_ = anchor;
		final int time_ = time;

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().joinNationalRoom(roomName_,anchor_,time_);
			}
		});
	}
	
	/**
	 * 退出指定频道
	 * @param roomName 频道名称
	 */
	public static void quitNationalRoom(String roomName,  int time) {

		// Only the SDK call differs from joinNationalRoom: quitRoom takes the room name and time,
		// with no anchor argument.
		final String roomName_ = roomName;
		final int time_ = time;

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().quitRoom(roomName_,time_);
			}
		});

	}
	
	/**
	 * 开启或关闭麦克风
	 */
	public static void openMic(int open) {
				
		// Only exactly 1 opens the microphone. 0, negative values and any other number close it;
		// for example, openMic(2) calls closeMic.
		if(open == 1)
		{
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					 BelvaZoCore.getInstance().openMic();
				}
			});
		}
		else
		{
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					 BelvaZoCore.getInstance().closeMic();
				}
			});
		}
		
	}
	
	/**
	 * 开启或关闭扬声器
	 */
	public static void openSpeaker(int open) {
		
		// Same rule as openMic: 1 opens the speaker, and any other value, such as -1 or 2, closes
		// it.
		if(open == 1)
		{
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					 BelvaZoCore.getInstance().openSpeaker();
				}
			});
		}
		else
		{
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					 BelvaZoCore.getInstance().closeSpeaker();
				}
			});
		}
		
	}
	
	/*
	 * 构建交互码
	 */
	private static String buildTransaction(final String type) {
		// Appends the current milliseconds to the type. If currentTimeMillis is 1234,
		// buildTransaction("text") gives "text1234" and buildTransaction(null) gives "1234", so
		// IDs are unique only to the millisecond.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/*
	 * 分享到微信 -文本 
	 * 	strText：发送的文本
	 *	iSendScene：发送到场景
	*/
	 
	public static void sendToWXText(String strText, int iSendScene) {
		// Without WeChat installed, nothing is sent and native code receives code -1 on the GL
		// thread. sendToWXImage and sendToWXURL begin with the same check.
		if(api.isWXAppInstalled() == false) {
			
			context.runOnGLThread(new Runnable() {					        
	    		@Override					        
	    		public void run() {
	    			nativeWXShareHandler(-1);
	    		}   
	    	});
			
			return;
		}
		
		// 初始化一个WXTextObject对象
	    WXTextObject textObj = new WXTextObject();
	    textObj.text = strText;

	    // 用WXTextObject对象初始化一个WXMediaMessage对象
	    WXMediaMessage msg = new WXMediaMessage();
	    msg.mediaObject = textObj;

	    // The same string fills both the text object and the message description.
	    msg.description = strText;

	    // 构造一个Req
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
	    req.message = msg;
	    // The scene value is passed to WeChat unchanged and unchecked. No result is reported from
	    // here; later share results reach native code through onShareWXCallBack.
	    req.scene = iSendScene;

	    // 调用api接口发送数据到微信
	    api.sendReq(req);
	}

	/*
	 * 分享到微信 -图片
	 * 	strPath：图片路径(本地路径)
	 * 	iSendScene：发送到场景
	 */
	public static void sendToWXImage(String strPath, int iSendScene)  {

		// Same not-installed check and -1 callback as sendToWXText.
		if(api.isWXAppInstalled() == false) {
			
			context.runOnGLThread(new Runnable() {					        
	    		@Override					        
	    		public void run() {
	    			nativeWXShareHandler(-1);
	    		}   
	    	});
			
			return;
		}
		
		final String filePath = strPath;
	    File file = new File(filePath);
	    // A missing file returns silently, with no native callback at all, unlike the -1 sent when
	    // WeChat is absent.
	    if (!file.exists()) 
	    {

	        return; 
	    }
	    
	    // The full-size decode becomes the image object, and a 150 by 150 copy becomes the
	    // thumbnail. The scale ignores aspect ratio, so a 300 by 150 picture is squeezed to half
	    // its width in the thumbnail.
	    Bitmap bmp = BitmapFactory.decodeFile(filePath);

	    // 初始化一个WXImageObject对象
	    WXImageObject imgObj = new WXImageObject(bmp);

	    // 用WXImageObject对象初始化一个WXMediaMessage对象
	    WXMediaMessage msg = new WXMediaMessage();
	    msg.mediaObject = imgObj;

	    // 设置缩略图
	    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
	    bmp.recycle();
	    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

	    // 构造一个Req
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
	    req.message = msg;
	    req.scene = iSendScene;

	    // 调用api接口发送数据到微信
	    api.sendReq(req);
	}
	
	/*
	 * 分享到微信 -URL 
	 * 	strUrl：分享的网址
	 * 	strTitle：分享的标题
	 * 	strDesc：分享的描述
	 * 	iSendScene：发送到场景
	 */
	public static void sendToWXURL(String strUrl, String strTitle, String strDesc, int iSendScene) {
		
		if(api.isWXAppInstalled() == false){
			
			context.runOnGLThread(new Runnable() {					        
	    		@Override					        
	    		public void run() {
	    			nativeWXShareHandler(-1);
	    		}   
	    	});
			
			return;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = strUrl;
        // The page object goes through the WXMediaMessage constructor here, not through the
        // mediaObject field as in the text and image methods.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = strTitle;
        msg.description = strDesc;
              
        // The thumbnail is always the launcher icon scaled to 150 by 150, whatever page is shared,
        // because this method takes no image argument.
        Bitmap imgBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
 
        Bitmap thumbBmp = Bitmap.createScaledBitmap(imgBit, 150, 150, true);
        imgBit.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = iSendScene;
    
        api.sendReq(req);		
	}
	
	/*
	 * 安全登陆 
	 * 	String strUID：用户UID
	 * 	String strRoleID：玩家角色ID
	 * 	int iAccountType：账号类型
	 * 	int ServerID：服务器编号
	 */
	public static int mtpLogin(String strUID, String strRoleID, int iAccountType, int ServerID) {

		// Passes the arguments in the SDK's order, which puts account type and server ID before
		// the two strings, and returns TP2Sdk's code unchanged.
		int iRet = TP2Sdk.onUserLogin(iAccountType, ServerID, strUID, strRoleID);
		return iRet;
	}

	/*
	 * 安全退出 
	 */
	public static int mtpPause() {
		// The TP2Sdk return code is passed straight back to native code, with no interpretation
		// here.
		int iRet = TP2Sdk.onAppPause();
		
		return iRet;
	}

	/*
	 * 安全进入
	 */
	public static int mtpResume() {
		int iRet = TP2Sdk.onAppResume();
		
        return iRet;
	}
	
	/*
	 * 启动手Q论坛
	 */
	public static void openYsdkBBS() throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException{
        // All reflection runs inside the posted Runnable and ends in an empty catch. If the
        // ImmersiveIconApi class or a method is absent, the call does nothing and no exception
        // reaches the caller.
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Looked up by name at run time, so this compiles without the class on the
                    // build path. getInstance is invoked with a null receiver because it is
                    // static.
                    Class<?> clazz = Class.forName("com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi");
                    Method getInstance = clazz.getMethod("getInstance");
                    Object objInst = getInstance.invoke(null);
                    Method performFeature = clazz.getMethod("performFeature", String.class);                    
                    performFeature.invoke(objInst, "bbs");
                } catch (Exception e) {
                }
            }
        });

    }
	
	/*
	 * 启动视频
	 */
	public static void openYsdkVPlayer() throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException{
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi");
                    Method getInstance = clazz.getMethod("getInstance");
                    Object objInst = getInstance.invoke(null);
                    Method performFeature = clazz.getMethod("performFeature", String.class);                    
                    // Same reflective path as openYsdkBBS; only the feature string passed to
                    // performFeature differs.
                    performFeature.invoke(objInst, "vplayer");
                } catch (Exception e) {
                }
            }
        });

    }
	
	/*
	 * 
	 * wx share call back
	 */	
    public static void onShareWXCallBack(int code) {
    	
    	// Posts a WeChat share result code to the GL thread for nativeWXShareHandler, the same
    	// handler that gets -1 when WeChat is not installed.
    	final int error = code;

    	context.runOnGLThread(new Runnable() {					        
    		@Override					        
    		public void run() {
    			
    			nativeWXShareHandler(error);
    					        
    		}   
    	});
    }
    
	public static String getPackageName() {

		// Scans the running processes for this PID and returns that entry's process name, which
		// can differ from the package name in a secondary process. If no entry matches, it returns
		// the empty string.
		int pid = android.os.Process.myPid();
		String process_name = "";
		
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
		{
            if (process.pid == pid) {
            	process_name = process.processName;
                return process_name;
            }
		}
		
		return process_name;
		
	}
	
	/**
	 * Looks up package info for context's own package name, so the returned name is that same
	 * package name.
	 */
	public static String getPackageName2() throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
		return info.packageName;
	}

	public static String getGameName() throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
		// labelRes is the string resource ID of the application label. When the label is a literal
		// string rather than a resource, labelRes is 0 and getString throws
		// Resources.NotFoundException.
		int lableRes = info.applicationInfo.labelRes;
		return context.getResources().getString(lableRes);
	}
	
	/**
	 * qq share
	 */
	public static void shareToQQ(final String url_, final String title_, final String desc_, final String picUrl_, final String btnText_, final int extInt_) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {
		
        // QGSK.shareToQQ is found by name with the signature (Activity, Bundle, SQResultListener,
        // boolean). shareToQZone calls the same method with true where this call passes false.
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");
                    Method shareToQQ = clazz.getMethod("shareToQQ",Activity.class,Bundle.class,SQResultListener.class,boolean.class);
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1); // 分享类型
                    params.putString("audio_url", url_);  // 音乐链接
                    params.putString("title", title_); // 分享的标题   
                    params.putString("summary", desc_); // 分享的描述 
                    params.putString("imageUrl", picUrl_); // 分享图片
                    params.putString("appName", btnText_);
                    // extInt_ goes in as cflag unchanged. Success reports 0 to
                    // nativeQQShareHandler, and failure reports the SDK error code without its
                    // message.
                    params.putInt("cflag", extInt_);
                    // The null receiver makes this a static call. Any exception from the lookup or
                    // invoke is swallowed by the catch below, and no callback follows.
                    shareToQQ.invoke(null, context,params,new SQResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        	context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeQQShareHandler(0); 
                         		}      
                         	});
                        }

                        @Override
                        public void onFailture(int error, String msg) {
                        	final int error_ = error;
                    		
                    		context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeQQShareHandler(error_); 
                         		}      
                         	});
                        }
                    },false);
                } catch (Exception e) {
                }
            }
        });
	}	
 
	/**
	 * 纯图片
	 */
	public static void shareToQQImage(final String picUrl_, final String btnText_, final int extInt_) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {
		
        // Image-only variant: it uses a local image path instead of URL, title and summary, and
        // reports results through nativeQQShareHandler with the same codes as shareToQQ.
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");                    
                    Method shareToQQ = clazz.getMethod("shareToQQ",Activity.class,Bundle.class,SQResultListener.class,boolean.class);
                    Bundle params = new Bundle();
                    params.putInt("req_type", 5); // 分享类型
                    params.putString("imageLocalUrl", picUrl_);  // 分享的图片本地URL
                    params.putString("appName", btnText_);
                    params.putInt("cflag", extInt_);
                    shareToQQ.invoke(null, context,params,new SQResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        	context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeQQShareHandler(0); 
                         		}      
                         	});
                        }

                        @Override
                        public void onFailture(int error, String msg) {
                        	final int error_ = error;
                    		
                    		context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeQQShareHandler(error_); 
                         		}      
                         	});
                        }
                    },false);
                } catch (Exception e) {
                }
            }
        });
	}
	
	/**
	 * Takes no button text or flag argument. It passes true as the last shareToQQ argument, and
	 * results reach nativeQQShareHandler just as they do for shareToQQ.
	 */
	public static void shareToQZone(final String url_, final String title_, final String desc_, final String picUrl_) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {
		
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");
                    Method shareToQQ = clazz.getMethod("shareToQQ",Activity.class,Bundle.class,SQResultListener.class,boolean.class);
                    // The image list always has one element, and a null picUrl_ is stored as a
                    // null entry.
                    ArrayList<String> imgArr = new ArrayList<String>(); 
                    imgArr.add(picUrl_);
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1); // 分享类型
                    params.putString("title", title_);   
                    params.putString("summary", desc_); 
                    params.putString("targetUrl", url_);
                    params.putStringArrayList("imageUrl", imgArr); // 分享图片列表
                    shareToQQ.invoke(null, context,params,new SQResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        	context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeQQShareHandler(0); 
                         		}      
                         	});
                        }

                        @Override
                        public void onFailture(int error, String msg) {
                        	final int error_ = error;
                    		
                    		context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeQQShareHandler(error_); 
                         		}      
                         	});
                        }
                    },true);
                } catch (Exception e) {
                }
            }
        });
	}
	
	/**
	 * join qq group new version
	 */
	public static void joinQQGroup(final String guildId_, final String serverId_, final String roleId_) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {

		 // The four group methods share one result channel. nativeSDKQQGroupSucc carries a type
		 // code (1 join, 2 bind, 3 check, 4 unbind), while nativeSDKQQGroupFail carries only the
		 // error code, with no type.
		 context.runOnUiThread(new Runnable() {
          public void run() {
              try {
                  Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");
                  // gameJoinGroup is looked up with three parameters and no boolean, unlike
                  // shareToQQ. A signature mismatch ends silently in the catch.
                  Method joinGroup = clazz.getMethod("gameJoinGroup",Activity.class,Bundle.class,SQResultListener.class);
                  Bundle params = new Bundle();
                  params.putString("guild_id", guildId_);   
                  params.putString("zone_id", serverId_); 
                  params.putString("role_id", roleId_);
                  joinGroup.invoke(null, context,params,new SQResultListener() {
                      @Override
                      public void onSuccess(Bundle data) {
                      	context.runOnGLThread(new Runnable() {                                
                       		@Override
                       		public void run() {
                       			nativeSDKQQGroupSucc(1,""); 
                       		}      
                       	});
                      }

                      @Override
                      public void onFailture(int error, String msg) {
                      	final int erro_code = error;
                  		
                  		context.runOnGLThread(new Runnable() {                                
                       		@Override
                       		public void run() {
                       			nativeSDKQQGroupFail(erro_code); 
                       		}      
                       	});
                      }
                  });
              } catch (Exception e) {
              }
          }
      });
		
	}
	/**
	 * set qq group bind invite box 
	 */
	public static void bindQQGroup(final String guildId_, final String serverId_, final String guildName, final String roleId_) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {
		
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");
                    Method bindGroup = clazz.getMethod("gameBindGroup",Activity.class,Bundle.class,SQResultListener.class);
                    Bundle params = new Bundle();
                    // The key names differ from the other group methods: unionid and zoneid
                    // without underscores, plus union_name. role_id is the only key shared with
                    // them.
                    params.putString("unionid", guildId_);   
                    params.putString("zoneid", serverId_); 
                    params.putString("union_name", guildName); 
                    params.putString("role_id", roleId_);
                    bindGroup.invoke(null, context,params,new SQResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        	context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeSDKQQGroupSucc(2,""); 
                         		}      
                         	});
                        }
 
                        @Override
                        public void onFailture(int error, String msg) {
                        	final int erro_code = error;
                    		
                    		context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeSDKQQGroupFail(erro_code); 
                         		}      
                         	});
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
	}
	/**
	 * 检查玩家的群绑定状态
	 */
	public static void checkBindQQGroup(final String guildId_, final String serverId_, final String roleId_) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {
		
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");
                    Method checkBind = clazz.getMethod("checkBindGroup",Activity.class,Bundle.class,SQResultListener.class);
                    Bundle params = new Bundle();
                    params.putString("guild_id", guildId_);   
                    params.putString("zone_id", serverId_); 
                    params.putString("role_id", roleId_);
                    checkBind.invoke(null, context,params,new SQResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        	// group_no is read only on this path and sent with type 3. It is null
                        	// if the bundle lacks that key.
                        	final String group_no = data.getString("group_no");
                        	context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeSDKQQGroupSucc(3,group_no); 
                         		}      
                         	});
                        }
 
                        @Override
                        public void onFailture(int error, String msg) {
                        	final int erro_code = error;
                    		
                    		context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeSDKQQGroupFail(erro_code); 
                         		}      
                         	});
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
		
	}
	/**
	 * 解绑QQ群
	 */
	public static void unBindQQGroup(final String guildId_, final String serverId_, final String roleId_) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {
		
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");
                    Method unbindGroup = clazz.getMethod("unBindGroup",Activity.class,Bundle.class,SQResultListener.class);
                    Bundle params = new Bundle();
                    params.putString("guild_id", guildId_);   
                    params.putString("zone_id", serverId_); 
                    params.putString("role_id", roleId_); 
                    unbindGroup.invoke(null, context,params,new SQResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        	context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeSDKQQGroupSucc(4,""); 
                         		}      
                         	});
                        }
 
                        @Override
                        public void onFailture(int error, String msg) {
                        	final int erro_code = error;
                    		
                    		context.runOnGLThread(new Runnable() {                                
                         		@Override
                         		public void run() {
                         			nativeSDKQQGroupFail(erro_code); 
                         		}      
                         	});
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
	}
	
	/**QQ结束*/
	
	/**部落*/
	
	/**
	 * open buluo
	 */
	public static void openBuluo(final String param, final int screen) 
			throws ClassNotFoundException,InstantiationException,IllegalAccessException,NoSuchMethodException,IllegalArgumentException,InvocationTargetException {
		
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.belvazo.msdk.api.sdk.QGSK");
                    // The method is looked up with (Context, String, int), and the call passes
                    // AppActivity.getContext() rather than the context field. No result is passed
                    // back to native code.
                    Method openBL = clazz.getMethod("openBuluo",Context.class,String.class,int.class);
                    openBL.invoke(null, AppActivity.getContext(),param,screen);
                } catch (Exception e) {
                }
            }
        });
	}
	
	public static String getImgExterPath() {
		
		// Creates the Pictures folder in the app's external files area when it is missing, then
		// returns its path with a trailing slash, so callers can append a file name directly.
		if(!context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).exists()){
			context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).mkdir();
		} 
		
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
	}
 
	/*
	 * native interface
	 */
	private static native void nativeSDKInitResult(String result);
	/**
	 * The only public native method, so code outside this class can deliver WeChat share results
	 * to native code directly.
	 */
	public static native void nativeWXShareHandler(int code);
	/**
	 * nativeLoingSuccess and nativeLoingFail must keep these exact names and parameter lists. JNI
	 * resolves native methods by class, name and signature, and a rename throws
	 * UnsatisfiedLinkError on the first call.
	 */
	private static native void nativeLoingSuccess(String token, String gid, String pid, 
			String from, String tencentType, String loginType);
	private static native void nativeLoingFail(int code, String msg, String from);
	private static native void nativeSDKExitGame();
	/**
	 * Success arrives as code 0 with "success". Otherwise code and msg are the SDK's own failure
	 * values.
	 */
	private static native void nativeSDKPayCallBack(int code, String msg);
	private static native void nativeGTSetClientID(String clientId);
	private static native void nativeSDKBackToGameLogin();
	private static native void nativeSDKShareWXSucc();
	private static native void nativeSDKShareWXFail(int code, String msg);
	private static native void nativeSDKInitSpeech(String result);
	private static native void nativeSDKJoinRoomSuccess(String roomName);
	private static native void nativeSDKJoinRoomFail(int code, String msg);
	private static native void nativeSDKQuitRoomSuccess();
	private static native void nativeSDKQuitRoomFail(int code, String msg);
	private static native void nativeQQShareHandler(int code);
	/**
	 * type is 1 for join, 2 for bind, 3 for check and 4 for unbind. groupNo is the empty string
	 * except for a check, where it carries the bundle's group_no value.
	 */
	private static native void nativeSDKQQGroupSucc(int type, String groupNo);
	private static native void nativeSDKQQGroupFail(int code);
}
