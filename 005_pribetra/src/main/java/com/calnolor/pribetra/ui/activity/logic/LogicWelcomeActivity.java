/*
 * Drives the opening screen of a payment flow: it reads the caller's token and billing extras into
 * the shared app object, checks the network and then runs a background load task. Version fields
 * and dialogs decide whether the installed payment service is recent enough, offering a download
 * or install. The flow ends in either a call to verify with the shared handler or a status bundle
 * sent through PribetraService before the activity finishes. Helpers match comma-separated
 * pay-method codes against the channel list held by app and filter codes by numeric range.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.calnolor.pribetra.util.SystemChecker;
import com.calnolor.pribetra.util.TaskRunner;
import com.calnolor.pribetra.domain.ChannelInfo;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.PribetraService;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.ui.widget.gifview.GifView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面 。
 */
public abstract class LogicWelcomeActivity extends BaseActivity {

	protected LinearLayout loadingLayout;
	protected GifView loadingGifView;
	/**
	 * Compared with minVersion in startOrFinish; reaching minVersion lets the flow continue,
	 * anything lower ends it with status 2.
	 */
	protected int installedVersion;
	protected int minVersion;
	protected boolean hidden;
	protected boolean versionChecked;

	/**
	 * Handler passed to verify; it is built once per activity instance and given this activity.
	 */
	protected Handler handler = new WelcomeHandler(this);

	/**
	 * 读取intent包含的参数
	 */
	protected final void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// Extras are read only when "tid" is present; without it none of the app setters run and
		// hidden stays false.
		if (extras != null && extras.containsKey("tid")) {
			String tId = extras.getString("tid");
			app.setToken(tId);
			int aId = extras.getInt("aid");
			app.setAgentId(aId);
			String bn = extras.getString("bn");
			app.setAgentBillId(bn);
			// A missing pay_type falls back to "0"; the value is trimmed before parsing, so " 3 "
			// gives 3, but non-numeric text throws NumberFormatException out of this method.
			app.setOnlineBankPayType(Integer.parseInt(extras.getString("pay_type", "0").trim()));
			this.hidden = extras.getBoolean("hidden");
		}
	}

	/**
	 * 判断是否存在指定的包
	 * 
	 * @param packagename
	 *            包名
	 * @param version
	 *            版本名
	 */
	public final boolean checkPackageSign(String packagename, String version) {

		// Any exception from the checker, including its construction, is printed and turned into
		// false, so callers cannot tell a failed check from a negative one.
		try {
			SystemChecker checker = new SystemChecker(getApplicationContext());
			return checker.checkPackageSign(packagename, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Flags 0 asks for basic package data only; an unknown package name gives null instead of an
	 * exception.
	 */
	public static PackageInfo getPackageInfo2(Context context, String packagename) {
		try {
			return context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 返回第一个在支持范围内的支付方式编码
	 * 
	 * @return 支付方式编码，没有支持的编码时返回-99
	 */
	public final int findFirstValidCode(String payMethods) {

		// -99 is returned when no listed code matches a channel, and also for an empty or null
		// list.
		int ret = -99;// 用于标记某个codes不在界面支持的范围内
		if (!TextUtils.isEmpty(payMethods)) {
			// The first code found in the channel list wins: with "7,13,41" and channels holding
			// "13" and "41", the result is 13. Items are not trimmed, so " 13" does not match.
			String[] codes = payMethods.split(",");
			for (int i = 0; i < codes.length; i++) {
				if (isInCodeList(codes[i])) {
					ret = Integer.parseInt(codes[i]);
					break;
				}
			}
		}
		return ret;
	}

	public final boolean isInCodeList(String code) {
		if (!TextUtils.isEmpty(code)) {
			List<ChannelInfo> channels = app.getChannels();

			for (ChannelInfo channel : channels) {
				// Exact string match against each channel code; channels with an empty code are
				// skipped, and an empty or null code never matches.
				if (!TextUtils.isEmpty(channel.getCode())
						&& code.equals(channel.getCode())) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * 判断 codes数组中首个和末个值是否都在13到15之间
	 * 
	 * @param codes
	 *            数组
	 * @return 如果都在范围内就返回true，否则返回false
	 */
	public static boolean allCodesIn13To15(String codes[]) {
		// Only the first and last entries decide the result: the loop returns true on reaching the
		// last index in range and passes over middle values out of range. {"13","40","15"} gives
		// true; {"13","15","16"} gives false. The array must hold at least one numeric string.
		if (Integer.valueOf(codes[0]) >= 13 && Integer.valueOf(codes[0]) <= 15) {
			for (int i = 0; i < codes.length; i++) {
				if (Integer.valueOf(codes[i]) >= 13
						&& Integer.valueOf(codes[i]) <= 15) {
					if (i == codes.length - 1) {
						return true;
					} else {
						continue;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 解析codelst中在13到15之间的所有值
	 * 
	 * @param codelst
	 *            逗号分隔的字符串
	 * @return 范围内的值，没有时返回null
	 */
	public static Integer[] parseCodesIn13To15(String codelst) {
		Integer[] result = null;
		if (!TextUtils.isEmpty(codelst)) {
			String codes[] = codelst.split(",");
			List<Integer> ret = new ArrayList<Integer>();
			for (int i = 0; i < codes.length; i++) {
				// Every item must parse as an int, or NumberFormatException escapes; "12,13,15,20"
				// gives {13, 15}, and null results when none fall in range.
				int cd = Integer.parseInt(codes[i]);
				if (cd >= 13 && cd <= 15) {
					ret.add(Integer.valueOf(codes[i]));
				}
			}
			if (ret.size() != 0) {
				result = ret.toArray(new Integer[ret.size()]);
			}
		}

		return result;
	}

	/**
	 * 判断 codes数组中首个和末个值是否都在41到58之间
	 * 
	 * @param codes
	 *            数组
	 * @return 如果都在范围内就返回true，否则返回false
	 */
	public static boolean allCodesIn41To58(String codes[]) {
		// Same first-and-last rule as allCodesIn13To15, with bounds 41 and 58 inclusive.
		if (Integer.valueOf(codes[0]) >= 41 && Integer.valueOf(codes[0]) <= 58) {
			for (int i = 0; i < codes.length; i++) {
				if (Integer.valueOf(codes[i]) >= 41
						&& Integer.valueOf(codes[i]) <= 58) {
					if (i == codes.length - 1) {
						return true;
					} else {
						continue;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 解析codelst中大于等于35的所有值
	 * 
	 * @param codelst
	 *            逗号分隔的字符串
	 * @return 符合条件的值，没有时返回null
	 */
	public static Integer[] parseCodesAtLeast35(String codelst) {
		Integer[] result = null;
		if (!TextUtils.isEmpty(codelst)) {
			String codes[] = codelst.split(",");
			List<Integer> ret = new ArrayList<Integer>();
			for (int i = 0; i < codes.length; i++) {
				int cd = Integer.parseInt(codes[i]);
				// No upper bound: "20,35,99" yields {35, 99}.
				if (cd >= 35) {
					ret.add(Integer.valueOf(codes[i]));
				}
			}
			if (ret.size() != 0) {
				result = ret.toArray(new Integer[ret.size()]);
			}
		}

		return result;
	}

	/**
	 * 显示安装提示
	 */
	public final void showInstallDialog(Context context, final String url) {
		String title = "安全支付服务安装";
		String message = "为保证您的交易安全，需要您安装汇付宝安全支付服务，才能进行付款。\n\n点击确定，立即安装。";
		showConfirmDialog(title, message, new ApkInstallListener(this, url, context),
				new WelcomeSkipListener(this));
	}

	/**
	 * 显示安全支付服务最新版本的下载提示，已安装版本高于最低版本时为可选更新
	 */
	final void showDownloadDialog(Context context, String downloadUrl, int minVersion,
			int installedVersion, String savePath) {
		// Only an installed version strictly above minVersion gets the optional wording; an equal
		// or lower one gets the required wording.
		String message = installedVersion > minVersion
				? "为保证您有更好的体验,是否安装最新版本的汇付宝安全支付服务,。\n\n点击确定,立即下载。"
				: "为保证您的交易安全,需要您安装最新版本的汇付宝安全支付服务,才能进行付款。\n\n点击确定,立即下载。";
		// Not cancelable, so the user must pick a button: download hands the URL and save path to
		// the retry listener, cancel hands both versions to the version listener.
		new AlertDialog.Builder(context)
				.setTitle("安全支付服务最新版本下载").setMessage(message)
				.setPositiveButton("下载", new WelcomeRetryListener(this, downloadUrl, savePath))
				.setNegativeButton("取消", new WelcomeVersionListener(this, installedVersion, minVersion))
				.setCancelable(false).show();
	}

	/**
	 * 支付异常，返回错误状态并结束
	 */
	public final void finishWithPaymentError() {

		toaster.show(LogicWelcomeActivity.this,
				"支付出现异常，请稍后再试");
		Bundle bundleres = new Bundle();
		bundleres.putString("token_id", app.getToken());
		// Status -2 reports a payment error to the caller, alongside the current token.
		bundleres.putInt("status", -2);
		PribetraService.sendResult(bundleres);
		finishActivity();
	}

	/**
	 * 检测网络，并启动任务
	 */
	protected final void checkNetworkAndStart() {

		// Without a connection the activity ends with a toast and finishActivity, building no
		// status bundle here; otherwise the load task runs through TaskRunner.
		boolean available = new SystemChecker(getApplicationContext())
				.isNetworkAvailable();
		if (!available) {
			toaster.show(
					LogicWelcomeActivity.this,
					"网络未连接，请检查网络设置...");
			finishActivity();
		} else {
			TaskRunner.execute(new WelcomeLoadTask(this));
		}
	}

	/**
	 * 需要安装最新版本的安全支付服务，返回状态并结束
	 */
	final void finishWithInstallPrompt() {

		toaster
				.show(this,
						"为保证您的交易安全,需要安装最新版本的汇付宝安全支付服务,才能进行付款。");
		Bundle bundleres = new Bundle();
		bundleres.putString("token_id", app.getToken());
		// Status 2 tells the caller a newer payment service is needed.
		bundleres.putInt("status", 2);
		PribetraService.sendResult(bundleres);
		finishActivity();
	}

	/**
	 * installedVersion达到minVersion时启动任务，否则提示安装并结束
	 */
	final void startOrFinish() {
		if (installedVersion >= minVersion) {
			verify(handler);
		} else {
			finishWithInstallPrompt();
		}
	}

	/**
	 * 下载安装包到指定路径
	 */
	public final boolean downloadApk(String downloadUrl, String savePath) {
		try {
			String address = downloadUrl;
			// When the sdk.server system property is non-empty, the path and query of downloadUrl
			// are appended to that prefix in place of the original host.
			String server = System.getProperty("sdk.server");
			if (server != null && server.length() > 0) {
				address = server + new URL(downloadUrl).getFile();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			InputStream in = null;
			FileOutputStream out = null;
			try {
				// 15 s to connect and 30 s per read; a timeout surfaces as an IOException and
				// yields false.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				in = conn.getInputStream();
				out = new FileOutputStream(savePath);
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read reports end of stream; a status other than 200
				// has already returned false before the output file is created.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				return true;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException ignored) {
				}
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException ignored) {
				}
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs chmod as a separate process with the given mode and path; true means only that the
	 * process started and finished, since its exit code is not checked.
	 */
	protected static boolean runChmod(String permission, String path) {
		String[] cmd = { "chmod", permission, path };
		boolean ret = false;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(cmd);
			proc.waitFor();
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * No API return value is built for this screen.
	 */
	@Override
	protected final ReturnValue buildApi() {
		return null;
	}

}
