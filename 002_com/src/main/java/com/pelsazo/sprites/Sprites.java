/*
 * Bridges a Cocos2d-x Lua game to two native SDKs: QualelioAPI for login and payment, and
 * YunvaImSdk for voice chat. Lua calls the static SDK_* and YY_Api entry points, which pack their
 * arguments into a Bundle and post a Message to m_handler, so the SDK work runs on the thread that
 * created the activity. Login and payment results go straight back to Lua through stored function
 * ids. Voice IM events arrive in handleMessageEvent, are turned into JSON strings on the UI thread
 * and queued in msesageList, which Lua drains by polling YY_getMessage. Much of the shared state
 * is static, including the handler, the context, the Lua ids and the queue, so it is reachable
 * from Lua without an instance.
 */
package com.pelsazo.sprites;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.qualelio.android.sdk.api.PayInfo;
import com.qualelio.android.sdk.api.QualelioAPI;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioInit;
import com.yaya.gson.Gson;
import com.yunva.im.sdk.lib.YvLoginInit;
import com.yunva.im.sdk.lib.core.YunvaImSdk;
import com.yunva.im.sdk.lib.event.MessageEvent;
import com.yunva.im.sdk.lib.event.MessageEventListener;
import com.yunva.im.sdk.lib.event.MessageEventSource;
import com.yunva.im.sdk.lib.event.RespInfo;
import com.yunva.im.sdk.lib.model.channel.ImChannelMsgNotify;
import com.yunva.im.sdk.lib.model.channel.ImChannelSendMsgResp;
import com.yunva.im.sdk.lib.model.chat.ImChatFriendNotify;
import com.yunva.im.sdk.lib.model.chat.ImChatFriendResp;
import com.yunva.im.sdk.lib.model.login.ImThirdLoginResp;
import com.yunva.im.sdk.lib.model.login.ThirdBindInfoResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.yunva.im.sdk.lib.model.tool.PlayPercentNotify;
import com.yunva.im.sdk.lib.model.tool.RecordVolumeNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game activity that also acts as the voice IM event listener; yyInit registers it with
 * MessageEventSource, and onDestroy removes it.
 */
public class Sprites extends Cocos2dxActivity implements MessageEventListener {
	// constant value
	public final String TAG = "Qualelio Sprites";
	/**
	 * Set only in onCreate, so any SDK_* or YY_Api call made before then throws a
	 * NullPointerException at sendMessage.
	 */
	public static Handler m_handler = null;

	public static final int CMD_LOGIN = 10;
	public static final int CMD_LOGOUT = 20;
	public static final int CMD_Purchase = 30;
	public static final int CMD_VsersionUpdate = 40;

	/**
	 * Lua function handles for the pending login and pay callbacks; each is overwritten by the
	 * next SDK_login or SDK_Pay call and released after its first successful reply.
	 */
	public static int luaFunc_LoginCbk = 0;
	public static int luaFunc_PayCbk = 0;
	/**
	 * Application context used by the static helpers (clipboard, device id, internal voice
	 * folder); it is null until onCreate has run.
	 */
	private static Context context = null;

	// global variable
	private String userId = null;

	private String appId = "YOUR_APP_ID";
	private String appKey = "YOUR_APP_KEY";

	static {
		// Loads the native game library when the class is loaded, before any instance or native
		// engine call exists.
		System.loadLibrary("game");
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PSNative.init(this);
		initSDK();

		// Set after initSDK, so nothing inside initSDK may rely on getContext().
		context = getApplicationContext();

		// The no-argument Handler binds to the looper of the thread running onCreate, so every
		// command below executes there whatever thread posted it.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();

				// msg.what selects the command; the Bundle keys must match those written by
				// SDK_Pay ("pay", "orderId", ...) or YY_Api ("i1", "i2", "s1", "s2", "s3"); a
				// missing key reads as null or 0L.
				switch (msg.what) {
				case CMD_LOGIN:
					login();
					break;
				case CMD_LOGOUT:
					logout();
					break;
				case CMD_Purchase:
					pay(b.getString("pay"), b.getString("orderId"),
							b.getString("pName"), b.getString("userId"),
							b.getString("ext"), b.getString("pInfo"),
							b.getString("num"), b.getString("cbkUrl"));
					break;
				// --- yunvaIM
				case YY_LOGIN:
					// YY_Api stores numeric arguments as long, so int parameters are narrowed
					// here; values above Integer.MAX_VALUE wrap.
					yy_login(b.getString("s1"), b.getString("s2"),
							(int) b.getLong("i1"));
					break;
				case YY_LOGOUT:
					yy_logout();
					break;
				case YY_SET_DEVICE_INFO:
					yy_setDeviceInfo(b.getString("s1"), b.getString("s2"));
					break;
				case YY_GET_THIRD_BIND_INFO:
					yy_getThirdBindInfo((int) b.getLong("i1"), b.getString("s1"));
					break;
				case YY_START_RECORD:
					yy_startRecord(b.getString("s1"), b.getString("s2"));
					break;
				case YY_STOP_RECORD:
					yy_stopRecord();
					break;
				case YY_START_PLAYAUDIO:
					yy_playAudio(b.getString("s1"), b.getString("s2"),
							b.getString("s3"));
					break;
				case YY_STOP_PLAYAUDIO:
					yy_stopPlayAudio();
					break;
				case YY_UPLOAD_FILE:
					yy_uploadFile(b.getString("s1"), b.getString("s2"));
					break;
				case YY_DOWNLOAD_FILE:
					yy_downloadFile(b.getString("s1"), b.getString("s2"),
							b.getString("s3"));
					break;
				case YY_SET_RECORD_INFO:
					yy_setRecordInfo((int) b.getLong("i1"), b.getString("s1"));
					break;
				case YY_VOICE_CHANNEL:
					yy_voice_channel(b.getString("s1"), (int) b.getLong("i1"),
							b.getString("s2"), b.getString("s3"));
					break;
				case YY_VOICE_FRIEND:
					// The friend id keeps the full long from i1, while the duration in i2 is
					// narrowed to int.
					yy_voice_friend(b.getLong("i1"), b.getString("s1"),
							(int) b.getLong("i2"), b.getString("s2"),
							b.getString("s3"));
					break;
				default:
					break;
				}
			}

		};

	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener and clears yyListening so a later activity instance registers
		// again in yyInit.
		MessageEventSource.getSingleton().removeLinstener(this);
		yyListening = false;
		// Cleared only when it still points to this activity, so a newer activity that has already
		// set itself is left alone.
		if (YvLoginInit.context == this)
			YvLoginInit.context = null;
		super.onDestroy();
	}

	public static Context getContext() {
		return context;
	}

	public Sprites() {
	}

	/**
	 * Initializes the payment SDK with the app credentials and then the voice IM listeners; logout
	 * calls it again, so it must tolerate repeated runs.
	 */
	public void initSDK() {
		QualelioInit qualelioInit = new QualelioInit();
		qualelioInit.setAppId(appId);
		qualelioInit.setAppKey(appKey);
		qualelioInit.setVersion(1001);
		QualelioAPI.getQualelioAPI().doInitQualelioSDK(this, qualelioInit);
		// ----YY----
		yyInit();
	}

	public void login() {
		QualelioAPI.getQualelioAPI().doLoginQualelio(callback);
	}

	public void logout() {
		QualelioAPI.getQualelioAPI().doExitQualelio();
		// Re-runs initSDK after exiting; yyInit then keeps the voice IM listeners registered once.
		initSDK();
	}

	/**
	 * Builds a PayInfo from the strings Lua passed through SDK_Pay and starts the purchase; only
	 * onSuccess reports back to Lua.
	 */
	public void pay(String payAmount, String orderId, String productName,
			String userId, String extend, String productInfo,
			String productNum, String cbkUrl) {
		PayInfo payInfo = new PayInfo();
		payInfo.setCallbackUrl(cbkUrl);
		payInfo.setOrderId(orderId);
		payInfo.setProductAmount(payAmount);
		payInfo.setProductName(productName);
		payInfo.setUserId(userId);
		payInfo.setExtend(extend);
		payInfo.setProductInfo(productInfo);
		payInfo.setProductNum(productNum);

		QualelioAPI.getQualelioAPI().doPayQualelio(this, payInfo,
				new QualelioCallback() {
					@Override
					public void onSuccess(int code, String msg) {
						// Passes the SDK message string to the Lua function stored by SDK_Pay and
						// then releases it, so each purchase needs a fresh funId.
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								luaFunc_PayCbk, msg);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_PayCbk);
					}

					@Override
					public void onFailure(int code, String msg) {
					}
				});
	}

	public void change() {
		QualelioAPI.getQualelioAPI().doAccountManager(callback);
	}

	/**
	 * Shared by login() and change(), so account-manager results reach the same Lua login
	 * callback.
	 */
	QualelioCallback callback = new QualelioCallback() {
		@Override
		public void onSuccess(int code, String msg) {
			// login result codes
			if (code == 1010001
					|| code == 1010010) {
				try {
					JSONObject json = new JSONObject(msg);

					// optString yields "" for absent keys, so userId becomes "" rather than null
					// if the reply lacks it.
					userId = json.optString("userId");
					String userName = json.optString("userName");
					String session = json.optString("session");

					// callback to lua
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							luaFunc_LoginCbk, msg);
					// The handle is released after one use; a second success without a new
					// SDK_login would call a released id.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_LoginCbk);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			// Failures are only logged; Lua gets no callback and luaFunc_LoginCbk stays
			// unreleased.
			Log.v(TAG, "onFailure:" + msg);
		}
	};

	/**
	 * Copies text to the clipboard from any thread, since Lua may call it off the main thread.
	 */
	@SuppressLint("NewApi")
	public static void SDK_copyString(String string)
	{
		final String str = string;
		if(Looper.myLooper() == null)
			Looper.prepare();
		ClipboardManager clipboard = (ClipboardManager)getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(null, str);
		clipboard.setPrimaryClip(clip);
		// Only a looper prepared for a script thread is quit; the main thread's may not be.
		if (Looper.myLooper() != Looper.getMainLooper())
			Looper.myLooper().quit();
	}
	/**
	 * Returns the constant 123 after logging it.
	 */
	public static int Stringtest1() {
		int num = 123;
		Log.e("test1", " --- msg= ,num= " + num);
		return num;
	}

	/**
	 * Calls the given Lua function id with the fixed string "success" and then releases it; the
	 * function name argument is not read.
	 */
	public static void callbackLua(String function, int num) {
		int LuaFunctionId1 = num;
		String luafunctionBackMsg = "success";
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LuaFunctionId1,luafunctionBackMsg);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunctionId1);

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The chooser asks for 5/6/5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * Always reports false to the caller.
	 */
	public static boolean needInitPlatform(){
		return false;
	}
	/**
	 * Stores the Lua callback before posting CMD_LOGIN, so the handler's login result goes to this
	 * funId.
	 */
	public static void SDK_login(int funId)
	{
		Message msg = new Message();
		Bundle b = new Bundle();
		luaFunc_LoginCbk = funId;
		msg.setData(b);
		msg.what = CMD_LOGIN;
		m_handler.sendMessage(msg);
	}
	public static void SDK_logout()
	{
		Message msg = new Message();
		Bundle b = new Bundle();
		msg.setData(b);
		msg.what = CMD_LOGOUT;
		m_handler.sendMessage(msg);
	}
	/**
	 * Copies every argument into the Bundle under the keys the CMD_Purchase case reads; funId is
	 * stored statically, so a second SDK_Pay before the first reply redirects both replies to the
	 * newer function.
	 */
	public static void SDK_Pay(int funId,String pay,String orderId,String pName,String userId,String ext,String pInfo,String num,String cbkUrl)
	{
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("pay", pay);
		b.putString("orderId", orderId);
		b.putString("pName", pName);
		b.putString("userId", userId);
		b.putString("ext", ext);
		b.putString("pInfo", pInfo);
		b.putString("num", num);
		b.putString("cbkUrl", cbkUrl);
		
		luaFunc_PayCbk = funId;
		msg.setData(b);
		msg.what = CMD_Purchase;
		m_handler.sendMessage(msg);
	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only or removed card returns false.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With a mounted card returns voice_path under external storage, otherwise "<filesDir>/voice/"
	 * in internal storage; both end with a separator.
	 */
	public static String getVoiceFolder() {
		if (hasSdcard()) {
			return voice_path;
		} else {
			return getContext().getFilesDir().getAbsolutePath()
					+ File.separator + "voice" + File.separator;
		}
	}

	/**
	 * Returns true if the folder already exists or mkdirs succeeds; a failed creation returns
	 * false without throwing.
	 */
	public static boolean createFolder() {
		File file = new File(getVoiceFolder());
		if (file.exists()) {
			return true;
		} else {
			return file.mkdirs();
		}
	}

	/**
	 * Voice command codes share msg.what with CMD_LOGIN and the other CMD_ constants (10 to 40),
	 * so new values must stay distinct from all of them.
	 */
	public static final int YY_LOGIN = 101;
	public static final int YY_LOGOUT = 102;
	public static final int YY_SET_DEVICE_INFO = 103;
	public static final int YY_GET_THIRD_BIND_INFO = 104;
	public static final int YY_START_RECORD = 105;
	public static final int YY_STOP_RECORD = 106;
	public static final int YY_START_PLAYAUDIO = 107;
	public static final int YY_STOP_PLAYAUDIO = 108;
	public static final int YY_UPLOAD_FILE = 109;
	public static final int YY_DOWNLOAD_FILE = 110;
	public static final int YY_SET_RECORD_INFO = 111;
	public static final int YY_VOICE_CHANNEL = 112;
	public static final int YY_VOICE_FRIEND = 113;

	/**
	 * Generic entry point for every YY_ command; i1 and i2 arrive as decimal strings so Lua can
	 * pass 64-bit ids without precision loss.
	 */
	public static void YY_Api(int cmd, String i1, String i2, String s1, String s2,
			String s3) {
		Message msg = new Message();
		Bundle b = new Bundle();
		
		 // Both strings must parse as longs even for commands that ignore them, e.g. "0"; an
		 // empty, null or non-numeric value throws NumberFormatException before anything is
		 // posted.
		 long i1Temp=Long. parseLong(i1); 
		 long i2Temp=Long. parseLong(i2); 
		
		b.putLong("i1", i1Temp);
		b.putLong("i2", i2Temp);

		b.putString("s1", s1);
		b.putString("s2", s2);
		b.putString("s3", s3);

		msg.setData(b);
		msg.what = cmd;
		m_handler.sendMessage(msg);
	}
	/**
	 * Lua function handle kept for voice IM callbacks; 0 until YY_CallBack is called.
	 */
	public static int luaFunc_YYCbk = 0;

	/**
	 * Retains the function so Lua keeps it alive after the calling script returns; it is never
	 * released in this class.
	 */
	public static void YY_CallBack(int funId) {
		luaFunc_YYCbk = funId;
		Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunc_YYCbk);
	}

	public static int maxRecordDuration = 60;
	/**
	 * Computed once at class load from external storage; getVoiceFolder falls back to internal
	 * storage when no card is mounted.
	 */
	public static final String path = Environment.getExternalStorageDirectory()
			.toString() + "/im_sdk_voice";
	public static final String voice_path = path + "/voice/";
	private String yy_appId = "YOUR_YY_APP_ID";
	/**
	 * Guards against registering the same listener twice; reset in onDestroy.
	 */
	private boolean yyListening = false;

	/**
	 * Points YvLoginInit at this activity on every call, then subscribes to the IM response and
	 * notify codes once.
	 */
	void yyInit() {
		YvLoginInit.context = this;
		// Registered once: logout runs initSDK again, and a second registration would queue each event twice.
		if (yyListening)
			return;
		yyListening = true;
		// Each code registered here needs a matching case in handleMessageEvent, otherwise its
		// events are received and silently ignored.
		MessageEventSource.getSingleton().addLinstener(
				69635, this); // ImThirdLoginResp
		MessageEventSource.getSingleton().addLinstener(
				69653, this); // ThirdBindInfoResp
		MessageEventSource.getSingleton().addLinstener(
				90128, this); // ImChannelSendMsgResp
		MessageEventSource.getSingleton().addLinstener(
				90116, this); // ImChannelMsgNotify
		MessageEventSource.getSingleton().addLinstener(
				81924, this); // ImChatFriendResp
		MessageEventSource.getSingleton().addLinstener(
				81923, this); // ImChatFriendNotify

		MessageEventSource.getSingleton().addLinstener(
				102421, this); // RecordVolumeNotify
		MessageEventSource.getSingleton().addLinstener(
				102402, this); // ImAudioRecordResp
		MessageEventSource.getSingleton().addLinstener(
				102404, this); // ImAudioPlayResp
		MessageEventSource.getSingleton().addLinstener(
				102422, this); // PlayPercentNotify
	}

	/**
	 * Initializes the IM SDK with the voice folder, sets the app version, then binds the
	 * third-party user to the IM service; the result arrives later as event 69635.
	 */
	void yy_login(String openid, String sdkTocken, int thirdType) {
		YvLoginInit.initApplicationOnCreate(getApplication(), yy_appId);

		String imsdk_voice_root_path = getVoiceFolder();
		YunvaImSdk.getInstance().init(this, yy_appId, imsdk_voice_root_path,
				false);

		String version = "";
		PackageManager pm = getPackageManager();
		try {
			// If the package is not found, version stays "" and is still passed to setAppVesion.
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		YunvaImSdk.getInstance().setAppVesion(version);
		// The open id serves as both uid and nickname; the other fields stay null and Gson leaves
		// null fields out of the JSON by default.
		TtInfo tt = new TtInfo();
		tt.uid = openid;
		tt.nickname = openid;

		String thirdUserName = new Gson().toJson(tt);

		ArrayList<String> idLines = new ArrayList<String>();
		// Binding subscribes the user to the single wildcard channel given here.
		idLines.add(channel_word_wildcard);
		YunvaImSdk.getInstance().Binding(thirdUserName, sdkTocken, idLines);
	}

	/**
	 * Only userId is forwarded; the other five profile fields are sent as empty strings.
	 */
	void yy_setDeviceInfo(String userId, String userName) {
		YunvaImSdk.getInstance().setUserInfo(userId, "", "", "",
				"", "");
	}

	void yy_getThirdBindInfo(int thirdType, String openid) {
		YunvaImSdk.getInstance().getThirdBindInfo(thirdType, openid);
	}

	/**
	 * Clears the SDK cache before logging out.
	 */
	void yy_logout() {
		YunvaImSdk.getInstance().clearCache();
		YunvaImSdk.getInstance().logout();
	}

	void yy_startRecord(String fid, String did) {
		YunvaImSdk.getInstance().startAudioRecord(fid, did);
	}

	void yy_stopRecord() {
		YunvaImSdk.getInstance().stopAudioRecord();
	}
	void yy_playAudio(String fid,String did,String context){
		YunvaImSdk.getInstance().playAudio(fid, did, context);
	}
	void yy_stopPlayAudio(){
		YunvaImSdk.getInstance().stopPlayAudio();
	}
	void yy_uploadFile(String s1,String s2){
		YunvaImSdk.getInstance().uploadFile(s1, s2);
	}
	void yy_downloadFile(String s1,String s2,String s3){
		YunvaImSdk.getInstance().downloadFileReq(s1, s2, s3);
	}
	/**
	 * The duration comes from i1; Boolean.parseBoolean gives true only for "true" in any letter
	 * case, so "1", "" or null give false.
	 */
	void yy_setRecordInfo(int s1,String s2) {
		YunvaImSdk.getInstance().setRecordMaxDuration(s1, Boolean.parseBoolean(s2));
	}
	/**
	 * time is the narrowed i1 from YY_Api, e.g. YY_Api(112, "15", "0", url, text, ext) sends a 15
	 * with an empty fourth argument.
	 */
	void yy_voice_channel(String url,int time,String text,String ext) {
		YunvaImSdk.getInstance().sendChannelVoiceMessage(url, time, text, "", ext);
	}
	/**
	 * fid is the unnarrowed long friend id; the fourth SDK argument is always "".
	 */
	void yy_voice_friend(long fid,String url,int time,String context,String title) {
		YunvaImSdk.getInstance().sendChatVoiceMessage(fid, url, time, "", context, title);
	}

	public static final int channel_game_world = 1;
	/**
	 * Wildcard channel id bound at login in yy_login.
	 */
	public static final String channel_word_wildcard = "0x001"; // 讨论组暗语

	/**
	 * FIFO of JSON event strings shared between the UI thread, which appends, and Lua, which
	 * removes via YY_getMessage; Vector makes each single call synchronized.
	 */
	public static Vector<String> msesageList = new Vector<String>();

	/**
	 * Returns the oldest queued JSON string and removes it, or "" when the queue is empty, so Lua
	 * can poll it each frame.
	 */
	public static String YY_getMessage() {
		String msg = "";
		if (msesageList.size() > 0) {
			msg = msesageList.firstElement();
			msesageList.remove(0);
		}
		return msg;
	}

	@Override
	public void handleMessageEvent(MessageEvent messageEvent) {
		// The body and code are read into finals so the Runnable can use them after this method
		// returns.
		final RespInfo respInfo = messageEvent.getMessage();
		final int code = messageEvent.getbCode();
		switch (code) {

		case 69635: // 登录
			final ImThirdLoginResp rsp = (ImThirdLoginResp) respInfo
					.getResultBody();
			final int resultCode = respInfo.getResultCode();
			// JSON is built and queued on the UI thread, so the queue is filled in the order the
			// SDK delivered the events.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (resultCode == 0) {
						try {
							// The voice folder is created before the success message is queued, so
							// Lua can use it once it sees the login reply.
							createFolder();
							Log.i("loginresp", "id:" + rsp.getOpenId()
									+ ",nickname:" + rsp.getThirdUserName()
									+ "");
							// 将从YunvaIM收到的消息发送给Lua
							JSONObject json = new JSONObject();
							json.put("code", code); // 消息码,用于区分回调消息的类型.
							json.put("result", rsp.getResult()); // 登录结果
							json.put("describe", rsp.getDescribe()); // 登录结果描述
							json.put("openId", rsp.getOpenId()); // yunva id
							json.put("nickName", rsp.getNickName()); // YunvaIM
																		// 用户昵称
							json.put("iconUrl", rsp.getIconUrl()); // YunvaIM
																	// 用户头像
							json.put("thirdUserId", rsp.getThirdUserId()); // 运营商平台某个产品的userId
							json.put("thirdUserName", rsp.getThirdUserName()); // 运营商平台某个产品的name
							msesageList.addElement(json.toString());

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// On a non-zero result nothing is queued; the user only sees a toast, and
						// the SDK is released, so a retry must call yy_login again.
						Toast.makeText(getApplicationContext(),
								rsp.getDescribe(), Toast.LENGTH_SHORT).show();
						YunvaImSdk.getInstance().release();
					}
				}

			});
			break;
		case 69653:
			final ThirdBindInfoResp thirdInfo = (ThirdBindInfoResp) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// ThirdParty
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("result", thirdInfo.getResult());
						json.put("msg", thirdInfo.getMsg());
						json.put("yunvaid", thirdInfo.getYunvaid());
						json.put("nickName", thirdInfo.getNickname());
						json.put("iconUrl", thirdInfo.getIconUrl());
						json.put("level", thirdInfo.getLevel());
						json.put("vip", thirdInfo.getVip());
						json.put("ext", thirdInfo.getExt());
						msesageList.addElement(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			break;
		case 90128:
			final ImChannelSendMsgResp ImChannelSendMsgRespInfo = (ImChannelSendMsgResp) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("result", ImChannelSendMsgRespInfo.getResult());
						json.put("msg", ImChannelSendMsgRespInfo.getMsg());
						json.put("type", ImChannelSendMsgRespInfo.getType()); // 消息类型
						json.put("wildCard", ImChannelSendMsgRespInfo.getWildCard()); // wildCard

						json.put("textMsg", ImChannelSendMsgRespInfo.getTextMsg()); // textMsg
						json.put("url", ImChannelSendMsgRespInfo.getUrl()); // 语音语音URL

						json.put("voiceDurationTime",
								ImChannelSendMsgRespInfo.getVoiceDurationTime()); // 语音时长
						json.put("expand", ImChannelSendMsgRespInfo.getExpand());
						json.put("shield", ImChannelSendMsgRespInfo.getShield()); // 禁言标志
						json.put("channel", ImChannelSendMsgRespInfo.getChannel());

						msesageList.addElement(json.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			});
			break;
		case 90116:
			final ImChannelMsgNotify ImChannelMsgNotifyInfo = (ImChannelMsgNotify) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("user_id", ImChannelMsgNotifyInfo.getUser_id()); // 发送说话消息的sdk的YunvaId
						json.put("message_body",
								ImChannelMsgNotifyInfo.getMessage_body()); // 消息内容
						json.put("nickname", ImChannelMsgNotifyInfo.getNickname()); // 发送说话消息的sdk的用户名
						json.put("ext1", ImChannelMsgNotifyInfo.getExt1()); // 扩展字段
						json.put("ext2", ImChannelMsgNotifyInfo.getExt2()); // 扩展字段
						json.put("channel", ImChannelMsgNotifyInfo.getChannel()); // 直属频道频道

						json.put("wildcard", ImChannelMsgNotifyInfo.getWildcard()); // 暗语频道
						json.put("message_type",
								ImChannelMsgNotifyInfo.getMessage_type()); // 消息类型
						json.put("voiceDuration",
								ImChannelMsgNotifyInfo.getVoiceDuration()); // 语音时长
						// attach 扩展字段
						json.put("attach", ImChannelMsgNotifyInfo.getAttach());

						msesageList.addElement(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

			break;

		case 81924:
			final ImChatFriendResp ImChatFriendRespInfo = (ImChatFriendResp) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("result", ImChatFriendRespInfo.getResult());
						json.put("msg", ImChatFriendRespInfo.getMsg());
						json.put("type", ImChatFriendRespInfo.getType()); // 消息类型
						json.put("userid", ImChatFriendRespInfo.getUserid());
						json.put("flag", ImChatFriendRespInfo.getFlag()); // 标签
						json.put("indexId", ImChatFriendRespInfo.getIndexId());
						json.put("text", ImChatFriendRespInfo.getText());
						json.put("audiourl", ImChatFriendRespInfo.getAudiourl()); // 语音链接地址
						// 语音时间
						json.put("audiotime", ImChatFriendRespInfo.getAudiotime());
						json.put("imageurl_small",
								ImChatFriendRespInfo.getImageurl_small()); // 文件小图URL
						json.put("imageurl_large",
								ImChatFriendRespInfo.getImageurl_large()); // 文件大图URL
						json.put("ext", ImChatFriendRespInfo.getExt()); // 扩展字段
						msesageList.addElement(json.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			});
			break;
		case 81923:
			final ImChatFriendNotify ImChatFriendNotifyInfo = (ImChatFriendNotify) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("userId", ImChatFriendNotifyInfo.getUserId());
						json.put("name", ImChatFriendNotifyInfo.getName());
						json.put("signature", ImChatFriendNotifyInfo.getSignature());
						json.put("headicon", ImChatFriendNotifyInfo.getHeadicon());
						json.put("sendtime", ImChatFriendNotifyInfo.getSendtime());
						json.put("type", ImChatFriendNotifyInfo.getType()); // 消息类型
						json.put("data", ImChatFriendNotifyInfo.getData());
						json.put("imageurl", ImChatFriendNotifyInfo.getImageurl()); // 小图
						json.put("audiotime", ImChatFriendNotifyInfo.getAudiotime());
						json.put("attach", ImChatFriendNotifyInfo.getAttach()); // 附加字段
						json.put("ext1", ImChatFriendNotifyInfo.getExt1());
						json.put("shield", ImChatFriendNotifyInfo.getShield());
						json.put("indexId", ImChatFriendNotifyInfo.getIndexId());
						json.put("sourceType",
								ImChatFriendNotifyInfo.getSourceType());

						msesageList.addElement(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			break;
		case 102421:
			final RecordVolumeNotify ImMessageInfo = (RecordVolumeNotify) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("ext", ImMessageInfo.getExt()); // 回调的扩展字段
						json.put("volume", ImMessageInfo.getVolume()); // 录音音量
						msesageList.addElement(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			break;
		case 102402:
			final ImAudioRecordResp imAudioRecordResp = (ImAudioRecordResp) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("time", imAudioRecordResp.getTime()); // 录音时间
						json.put("strfilepath", imAudioRecordResp.getStrfilepath()); // 录音文件路径
						json.put("ext", imAudioRecordResp.getExt()); // 扩展字段
						msesageList.addElement(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			break;
		case 102422:
			final PlayPercentNotify PlayPercentNotifyInfo = (PlayPercentNotify) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("percent", PlayPercentNotifyInfo.getPercent()); // 播放进度的百分比
						json.put("ext", PlayPercentNotifyInfo.getExt()); // 回调的扩展字段
						msesageList.addElement(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			break;
		case 102404:
			final ImAudioPlayResp ImAudioPlayRespInfo = (ImAudioPlayResp) respInfo
					.getResultBody();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
						json.put("result", ImAudioPlayRespInfo.getResult()); // 播放结果
						json.put("describe", ImAudioPlayRespInfo.getDescribe()); // 返回结果说明
						json.put("ext", ImAudioPlayRespInfo.getExt()); // 扩展字段
						msesageList.addElement(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			break;

		}
	}
	
	/**
	 * Payload serialized by Gson in yy_login; the field names become the JSON keys sent as the
	 * third-party user name.
	 */
	public class TtInfo {
		String uid;
		String nickname;
		String iconUrl;
		String level;
		String vip;
		String ext;
	}

	/**
	 * Concatenates the telephony device id and the Wi-Fi MAC address with "_"; a null device id
	 * becomes "", so the result then starts with "_", and a null MAC is appended as "null".
	 */
	static public String SDK_getDeviceId()
	{
		TelephonyManager telephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String id = telephonyManager.getDeviceId();
		if(id == null)
			id = "";
		id += "_" + ((WifiManager)getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		return id;
	}

	/**
	 * Returns a fixed JSON array describing one splash image and its three timing values.
	 */
	static public String SDK_getSplashConfig(){
		String ret = "[{\"name\":\"launcher/splash_taomee.png\",\"t1\":0.5,\"t2\":1.5,\"t3\":0.5}]";
		return ret;
	}

}
