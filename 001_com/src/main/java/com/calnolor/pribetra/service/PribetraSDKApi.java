/*
 * Singleton client that sends SOAP 1.2 requests through BaseWebService. GetRequestContent fills a
 * fixed envelope with the method name, app version, phone ID and client info from PhoneInfo, a
 * timestamp, the optionally RSA-encrypted parameter, and an MD5 signature over those fields.
 * GetDataFromServer takes a fresh timestamp, runs the call, and turns a null or failed reply into
 * an error ServiceReturn. InitPribetraService uses it to fetch version info and may replace
 * WEB_SERVER_HOST with a server-supplied root, while init computes the PhoneInfo the requests
 * read.
 */
package com.calnolor.pribetra.service;

import android.content.Context;
import android.util.Log;

import com.calnolor.heepaysdk.common.BaseWebService;
import com.calnolor.heepaysdk.common.JSONKeys;
import com.calnolor.heepaysdk.common.PhoneInfo;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.heepaysdk.common.ServiceReturn;
import com.calnolor.heepaysdk.common.WebEncrypt;

import org.json.JSONObject;

public class PribetraSDKApi extends BaseWebService {
	private static final String WEB_SERVICE_XML_PATTERN = 
	"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
	"<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
	"<soap12:Body>" + 
		"<@Service@ xmlns=\"http://www.jcard.cn/webservices/\">" +
		"<phoneVer>@phoneVer@</phoneVer>" +
		"<phoneID>@phoneID@</phoneID>" +
		"<phoneInfo>@phoneInfo@</phoneInfo>" +
		"<timestamp>@timestamp@</timestamp>" +
		"<encryptParam>@param@</encryptParam>" +
		"<sign>@sign@</sign>" +
		"</@Service@>" +
	"</soap12:Body>" + 
	"</soap12:Envelope>";
	public static final boolean bRelease = true;

	private static PribetraSDKApi m_PribetraSDKApi = new PribetraSDKApi();
	/**
	 * Instance counter used only to warn about repeated init calls.
	 */
	private int init_call_times = 0;

	protected static PribetraSDKApi getInstance() {
		return m_PribetraSDKApi;
	}

	/**
	 * Every call recomputes phone info and resets the host to the default. This overwrites any
	 * host set by InitPribetraService. Calls after the first are logged as warnings.
	 */
	@Override
	protected boolean init(Context context) {
		super.init(context);
		init_call_times++;
		if (init_call_times > 1) {
			Log.w("BusinessPhoneApi", "init called " + init_call_times
					+ " times");
		}
		// 获取手机信息
		PhoneInfo info = PhoneInfo.getInstance();
		info.CalcPhoneInfo(context);

		WEB_SERVER_HOST = "https://pay.pribetra.com/Phone/SDK";

		return true;
	}

	private String GetAppVerString() {
		// Example: an mAppVersion of 12 gives "a12", which goes into phoneVer and into the signed
		// string.
		return "a" + mAppVersion;
	}

	@Override
	protected String GetRequestContent(String methodName, String param,
			String timestamp, boolean bEncrypt) {
		PhoneInfo info = PhoneInfo.getInstance();

		String phoneID = info.GetPhoneID();
		String clientInfo = info.GetClientInfo();

		String ver = GetAppVerString();
		// The signature covers method name, version, phone ID, timestamp, client info and the
		// plain param joined by "/", with no separator between method name and version; it is
		// taken before encryption, so it signs the unencrypted param.
		String str = methodName + ver + "/" + phoneID + "/" + timestamp + "/"
				+ clientInfo + "/" + param;

		String enPassword = WebEncrypt.md5(str).toLowerCase();

		String encryptParams = param;

		if(bEncrypt)
		{
			// Only param is encrypted with m_publicKey; the other fields go into the envelope as
			// plain values through ConvertXml.
			encryptParams = RsaEncryptParam(m_publicKey,param);
		}
		
		// 生成web service调用参数
		String s = new String(WEB_SERVICE_XML_PATTERN)
				.replace("@Service@", methodName).replace("@phoneVer@",
						ver);
		s = s.replace("@phoneID@", ConvertXml(phoneID));
		s = s.replace("@phoneInfo@", ConvertXml(clientInfo));
		s = s.replace("@timestamp@", ConvertXml(timestamp));
		s = s.replace("@param@", ConvertXml(encryptParams));
		return s.replace("@sign@", ConvertXml(enPassword));
	}

	/*
	 * 向服务器发送请求，并返回结果
	 */
	protected ServiceReturn GetDataFromServer(String methodName, String params,
			boolean bEncrypt) {

		// Fallback when the host is still null, for example if init has not run.
		if (WEB_SERVER_HOST == null)
			WEB_SERVER_HOST = "https://pay.pribetra.com/Phone/SDK";

		String timestamp = GetTimeStamp();
		ServiceReturn retValue = RunWebService(methodName, timestamp, params, bEncrypt);
		// A null result from RunWebService becomes an error reply, so callers can read hasError
		// without a null check.
		if (retValue == null) {
			retValue = new ServiceReturn();
			retValue.hasError = true;
			retValue.message = "返回的对象为空";
		}

		if (retValue.hasError) {
			String sMessage = retValue.GetErrorMessage();
			String sDbgInfo = "";
			// m_strError keeps the text of the latest failure; sDbgInfo is empty, so only the
			// server message follows the prefix.
			m_strError = "服务失败，原因：" + sMessage + sDbgInfo;
		}

		return retValue;
	}

	/*
	 * 根据当前应用版本号，获取版本信息
	 */
	protected ReturnValue InitPribetraService() 
	{
		String methodName = "VersionService.GetVersionInfo";
		ReturnValue retValue = new ReturnValue();

		// 构建传递数据
		JSONObject jsonObject = new JSONObject();
		try {
			// The request carries only the app version under "ver" and is sent unencrypted.
			jsonObject.put("ver", mAppVersion);
		} catch (Exception e) {
			retValue.setHasError(true);
			retValue.setException(e);
			retValue.setMessage("获取数据时出错");
			retValue.setInnerMessage(retValue.getMessage() + ", 原因："
					+ e.getMessage());
			return retValue;
		}

		// 和服务器通讯
		ServiceReturn srValue = GetDataFromServer(methodName,
				jsonObject.toString(), false);
		// A server error copies message and error code into the ReturnValue; no exception is set
		// on this path.
		if (srValue.hasError) {
			retValue.setHasError(true);
			retValue.setMessage(srValue.message);
			retValue.setErrorCode(srValue.errorCode);
		} else {
			try {
				JSONObject ret = new JSONObject(
						srValue.GetUnzipReturnValue());

				VersionInfo info = new VersionInfo();
				info.setAppVer(GetJsonIntValue(ret,
						JSONKeys.Version.AppVer, 0));
				info.setVerName(GetJsonStringValue(ret,
						JSONKeys.Version.VerName));
				info.setDownloadUrl(GetJsonStringValue(ret,
						JSONKeys.Version.DownloadUrl));

				String RootUri = GetJsonStringValue(ret,
						JSONKeys.Version.PsRootUrl);
				// An absent or empty root leaves the host unchanged; otherwise later requests go
				// to root plus "/Phone/SDK" until init runs again and resets it.
				if (RootUri != null && RootUri.length() > 0) {
					WEB_SERVER_HOST = RootUri + "/Phone/SDK";
				}

				retValue.setReturnObject(info);
			} catch (Exception e) {
				// Parse failures of the unzipped reply, or exceptions from the setters, end here
				// as an error ReturnValue.
				retValue.setHasError(true);
				retValue.setException(e);
				retValue.setMessage("获取数据时出错");
				retValue.setInnerMessage(retValue.getMessage() + ", 原因："
						+ e.getMessage());
			}
		}

		return retValue;
	}

}
