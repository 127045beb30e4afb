/*
 * Pays through the Alipay SDK. payForProduct first checks that an Alipay service package or client
 * is installed, asks the order server for an order string, then runs PayTask on a worker thread
 * and maps its resultStatus to a result code. If neither package is installed, it offers to
 * install a component APK bundled in assets. Before installing, it asks the update server whether
 * a newer APK should be downloaded, and uses the download only when its signatures match the
 * bundled copy. Progress dialogs are shown and hidden on the UI thread through the shared mDialog
 * field, and outcomes are reported through onPayResult.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.qualelio.android.intf.APKHelper;
import com.qualelio.android.intf.HttpClient;
import com.qualelio.android.intf.InterfaceIAP;
import com.qualelio.android.intf.PayListener;
import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.stat.QualelioLog;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 支付宝支付模块，实现支付宝支付
 * 
 */
public class IAPAlipay implements InterfaceIAP {
	/**
	 * These ids index the text array read by getText and must stay in its order; for example,
	 * ALIPAY_CREATE_ORDER_ID 3 selects the fourth string.
	 */
	private static final int ALIPAY_CHECK_SERVICE_ID 	= 0;
	private static final int ALIPAY_CHECK_VERSION_ID 	= 1;
	private static final int ALIPAY_DOWNLOAD_TEXT_ID 	= 2;
	private static final int ALIPAY_CREATE_ORDER_ID 	= 3;
	private static final int ALIPAY_INSTALL_TITLE_ID 	= 4;
	private static final int ALIPAY_INSTALL_MESSAGE_ID 	= 5;
	private static final int ALIPAY_INSTALL_CANCEL_ID 	= 6;
	private static final int ALIPAY_INSTALL_CONFIRM_ID	= 7;

	private static final String ALIPAY_UPDATE_URL = "https://msp.alipay.com/x.htm";
	/**
	 * %s receives the component version, and the resulting JSON is posted as the requestData form
	 * field.
	 */
	private static final String ALIPAY_UPDATE_TPL = "{\"data\":{\"platform\":\"android\",\"partner\":\"\",\"version\":\"%s\"},\"action\":\"update\"}";

	/**
	 * The order endpoint is set in the constructor, and makeRequest appends the query string to
	 * it.
	 */
	private String mURL = null;
	/**
	 * Only showLoading and hideLoading set and clear this field, and both do so on the UI thread.
	 */
	private Dialog mDialog = null;
	private Context mContext = null;
	/**
	 * This stays null when the context is not an Activity, and then no loading or install dialog
	 * is shown.
	 */
	private Activity mActivity = null;
	/**
	 * Replaced on each payForProduct call; onPayResult uses it only when the context is not a
	 * PayListener.
	 */
	private QualelioCallback callback;

	public IAPAlipay(Context context) {
		mContext = context;
		if(context instanceof Activity) {
			mActivity = (Activity)context;
		}
		mURL = "http://mpay-sdk.example/iap_order/order_process.php";
	}

	@Override
	public void payInit(Hashtable<String, String> payInfo) {
		if(payInfo != null) {
			String debug = payInfo.get("debug");
			if(debug != null) {
				if("true".equals(debug)) {
				}
			}
		}
	}

	@Override
	public void payForProduct(QualelioPurchaseInfo tPurchaseInfo, QualelioCallback callback) {
		this.callback = callback;
		String message = getText(ALIPAY_CHECK_SERVICE_ID);
		showLoading(message);
		//检测支付宝服务程序或客户端是否存在
		boolean hasService = APKHelper.isPackageExists(mContext, "com.alipay.android.app");
		boolean hasClient = APKHelper.isPackageExists(mContext, "com.eg.android.AlipayGphone");
		hideLoading();
		if(!hasService && !hasClient) {
			showInstallDialog();
		}
		else {
			String url = makeRequest(tPurchaseInfo);
			QualelioLog.getQualelioLog().logd("IAPAlipay payForProduct request:" + url);
			showLoading(getText(ALIPAY_CREATE_ORDER_ID));	
			
			//请求服务端，获取支付宝订单
			HttpClient.get(url, new HttpClient.HttpResponseHandler(){
				@Override
				public void onSuccess(String response) {
					hideLoading();
					sendAliRequest(response);
					QualelioLog.getQualelioLog().logd("IAPAlipay payForProduct  Order:" + response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					hideLoading();
					onPayResult(1010009, "创建订单失败");
				}
			});
		}
	}

	/**
	 * Builds the order query by plain concatenation in a fixed order, for example
	 * ?app_id=A&app_key=K&..., appending values as they are and ending with an empty detail
	 * parameter.
	 */
	private String makeRequest(QualelioPurchaseInfo tPurchaseInfo) {
		String url = mURL + "?app_id=" + tPurchaseInfo.getPayInfo().getAppId();
		url += "&app_key=" + tPurchaseInfo.getPayInfo().getAppKey();
		url += "&user_id=" + tPurchaseInfo.getPayInfo().getUserId();
		url += "&session=" + tPurchaseInfo.getPayInfo().getSessionId();
		url += "&pay_channel=" + tPurchaseInfo.getPayChannel();
		url += "&callback_url=" + tPurchaseInfo.getPayInfo().getCallbackUrl();
		url += "&product_name=" + tPurchaseInfo.getPayInfo().getProductName();
		url += "&pd_info=" + tPurchaseInfo.getPayInfo().getProductInfo();
		url += "&extend_data=" + tPurchaseInfo.getPayInfo().getExtend();
		url += "&amount=" + tPurchaseInfo.getPayInfo().getProductNum();
		url += "&total_fee=" + tPurchaseInfo.getPayInfo().getProductAmount();
		url += "&cp_order_id=" + tPurchaseInfo.getPayInfo().getOrderId();
		url += "&sdk_version=105";
		url += "&recommend_id=" + tPurchaseInfo.getPushPayId();
		url += "&detail=";
		
		return url;
	}

	private void sendAliRequest(final String response) {
		//使用线程发送请求
		Thread workThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// A null request means the response was empty, was not JSON, or did not have
				// result "0"; that is reported as order failure 1010009.
				String request = checkRequest(response);
				if(request != null) {
					String final_res = processRequest(request);
					if(checkResult(final_res)) {
						onPayResult(1010001, "操作成功");
					}
					else {
						onPayResult(1010002, "操作失败");
					}
				}
				else {
					onPayResult(1010009, "创建订单失败");
				}
			}
		});
		workThread.start();
	}

	private String processRequest(String request) {
		PayTask alipay = new PayTask(mActivity);
		String response = alipay.pay(request);
		return response;
	}

	private String checkRequest(String response) {
		String request = null;
		// optString returns an empty string, not null, for a missing key, so only a result of "0"
		// matters: {"result":"0","content":"X"} yields X, while {"result":"2"} yields null.
		if(null != response && 0 != response.length()) {
			try {
				JSONObject json = new JSONObject(response);
				String result = json.optString("result");
				String content = json.optString("content");
				if(result != null) {
					if(result.equals("0") && content != null) {
						request = content;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return request;
	}
	
	private boolean checkResult(String result) {
		boolean status = false;
		if(null != result && 0 != result.length()) {
			String pattern = "resultStatus={";
			String end = "}";
			// The value between resultStatus={ and } is read from the SDK result; only 9000 counts
			// as success, so resultStatus={6001} gives false.
			String value = UIHelper.substring(pattern, end, result);
			if(null != value
					&& value.equals("9000")) {
				status = true;
			}
		}
		return status;
	}

	private void showLoading(final String text) {
		if(mActivity != null) {
			// runOnUiThread runs at once when already on the UI thread and posts otherwise, so
			// show and hide calls keep their order.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog = UIHelper.showProgress(mContext, "", text, false, false);
				}
			});
		}
	}

	private void hideLoading() {
		if(mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The null check and reset make repeated hides, or a hide before any show, do
					// nothing.
					if(mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
				}
			});
		}
	}

	private void showInstallDialog() {
		if(mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Buttons are passed as label and listener pairs: cancel reports 1010003, and
					// confirm starts installService.
					Object[] buttons = {
							getText(ALIPAY_INSTALL_CANCEL_ID),
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									onPayResult(1010003, "操作取消");
								}
							},
							getText(ALIPAY_INSTALL_CONFIRM_ID),
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									installService();
								}
							}
					};
					String title = getText(ALIPAY_INSTALL_TITLE_ID);
					String message = getText(ALIPAY_INSTALL_MESSAGE_ID);
					UIHelper.showConfirmDialog(mContext, title, message, buttons);
				}
			});
		}
	}

	private void installService() {
		//默认版本
		String version = "1.0.0";
		//默认本地安装包
		String name = "android-alipay-msp.apk";
		// The bundled APK is copied into the app cache dir so it can be parsed there and handed to
		// the installer.
		String folder = mContext.getCacheDir().getAbsolutePath();
		String filePath = folder + File.separator + name;
		//复制本地安装包
		boolean ret = APKHelper.copyAssetToFolder(mContext, name, folder);
		if(ret) {
			//获取文件版本
			String apkVersion = APKHelper.getAPKVersion(mContext, filePath);
			// Falls back to 1.0.0 when the copy fails or the archive's version name cannot be
			// read.
			if (apkVersion != null) version = apkVersion;
		}
		String message = getText(ALIPAY_CHECK_VERSION_ID);
		showLoading(message);
		//查询服务端版本号
		checkVersion(version);
	}

	private void checkVersion(String version) {
		String data = String.format(ALIPAY_UPDATE_TPL, version);
		HttpClient.HttpRequestParams params = new HttpClient.HttpRequestParams();
		params.put("requestData", data);
		HttpClient.post(ALIPAY_UPDATE_URL, params, new HttpClient.JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				try {
					hideLoading();
					//获取最新版本信息，如下载地址
					String needUpdate = response.getString("needUpdate");
					// Only a case-insensitive "true" starts a download; any other value installs
					// the bundled copy.
					if("true".equalsIgnoreCase(needUpdate)) {
						String updateUrl = response.getString("updateUrl");
						if(updateUrl != null) {
							String fileName = "android-alipay-msp-last.apk";
							String folderName = mContext.getCacheDir().getAbsolutePath();
							String filePath = folderName + File.separator + fileName;
							String message = getText(ALIPAY_DOWNLOAD_TEXT_ID);
							showLoading(message);
							// The download goes to the fixed cache name that installApk(true)
							// looks for.
							downloadLast(updateUrl, filePath);
						}
						else {
							installApk(false);
						}
					}
					else {
						installApk(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				hideLoading();
				//安装本地版本
				installApk(false);
				//返回结果
				onPayResult(1010002, "操作失败");
			}
		});
	}

	private void downloadLast(String url, String file) {
		HttpClient.get(url, new HttpClient.FileHttpResponseHandler(file, true) {
			@Override
			public void onSuccess(File file) {
				hideLoading();
				//安装最新版本
				installApk(file.exists());
				//返回结果
				onPayResult(1010002, "操作失败");
			}

			@Override
			public void onFailure(Throwable error, File file) {
				hideLoading();
				//安装本地版本
				installApk(false);
				//返回结果
				onPayResult(1010002, "操作失败");
			}
		});
	}

	/**
	 * Uses the downloaded APK only when it exists and its signatures match the bundled one;
	 * otherwise it deletes the download and falls back to the bundled copy. It returns false
	 * without launching anything when the bundled file is also missing. For example, isLast true
	 * with a mismatched download deletes that file and installs the bundled APK.
	 */
	private boolean installApk(boolean isLast) {
		boolean needUpdate = false;
		String folder = mContext.getCacheDir().getAbsolutePath();
		String fileName = null;
		String filePath = null;
		File file = null;

		if(isLast) {
			fileName = "android-alipay-msp-last.apk";
			filePath = folder + File.separator + fileName;
			file = new File(filePath);
			if(!file.exists()) {
				file = null;
			}
			else if(!hasSameSignatures(filePath, folder + File.separator + "android-alipay-msp.apk")) {
				file.delete();
				file = null;
			}
		}
		if(file == null) {
			fileName = "android-alipay-msp.apk";
			filePath = folder + File.separator + fileName;
			file = new File(filePath);
			if(!file.exists()) {
				return needUpdate;
			}
		}

		//设置安装包权限
		if(APKHelper.chmod("644", filePath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because mContext may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			mContext.startActivity(intent);

			needUpdate = true;
		}
		return needUpdate;
	}

	private boolean hasSameSignatures(String archivePath, String referencePath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		PackageInfo reference = pm.getPackageArchiveInfo(referencePath, PackageManager.GET_SIGNATURES);
		// Both archives must parse and have the same package name before their signatures are
		// compared.
		if(archive == null || reference == null || archive.packageName == null
				|| !archive.packageName.equals(reference.packageName)) {
			return false;
		}
		Signature[] archiveSigs = archive.signatures;
		Signature[] referenceSigs = reference.signatures;
		// An empty reference signature list is rejected, so two unsigned archives never count as a
		// match.
		if(archiveSigs == null || referenceSigs == null || referenceSigs.length == 0) {
			return false;
		}
		// Arrays.equals compares element by element in order, so the same signers in a different
		// order do not match.
		return Arrays.equals(archiveSigs, referenceSigs);
	}

	private void onPayResult(int ret, String msg) {
		// A context that implements PayListener receives every result and the callback is skipped;
		// otherwise only 1010001 goes to onSuccess, and any other code goes to onFailure. For that
		// branch, payForProduct must have set the callback first.
		if(mContext instanceof PayListener) {
			PayListener listener = (PayListener)mContext;
			listener.onPayResult(ret, msg);
		}
		else if(ret == 1010001){
			callback.onSuccess(ret, msg);
		}
		else 
		{
			callback.onFailure(ret, msg);
		}
	}

	private static String getText(int id) {
		// Out-of-range ids such as 8 or -1 return an empty string instead of throwing.
		return (id < text.length && id >= 0) ? text[id] : "";
	}

	private static String[] text = {
		"检测服务...",
		"检查版本...",
		"下载支付宝组件...",
		"生成订单...",
		"安装提示",
		"为保证您的交易安全，需要您安装支付宝安全支付服务，才能进行付款。点击确定，立即安装。",
		"取消",
		"确认"
	};
}
