/*
 * Process-wide singleton that reads telephony identifiers from the device and keeps them as
 * strings. Every field starts empty, and the getters return device data only after CalcPhoneInfo
 * has run with a Context. CalcPhoneInfo fills the line number, SIM serial, device ID, a shortened
 * phone ID and a 3DES-encrypted client summary. A number the user types, set through
 * SetInputPhoneNo, takes priority in GetPhoneNumber.
 */
package com.calnolor.heepaysdk.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo
{
	/**
	 * Created when the class loads; because the constructor is private, this is the only instance.
	 */
	static final PhoneInfo mPhoneInfo = new PhoneInfo();
	
	private String m_sPhoneCode; // 手机号码
	private String m_sPhoneID; // 手机标识id
	private String m_sClientInfo; // 手机客户端信息，用于服务器端验证
	private String m_sInputPhoneNo; // 用户手工输入的手机号码
	private String m_sSimCode; // sim卡标识
	private String m_sIMeiCode; // 手机imei身份码
	
	private PhoneInfo()
	{
		m_sPhoneCode = "";
		m_sPhoneID = "";
		m_sClientInfo = "";
		m_sInputPhoneNo = "";
		m_sSimCode = "";
		m_sIMeiCode = "";
	}
	
	public static PhoneInfo getInstance()
	{
		return mPhoneInfo;
	}
	
	public String GetPhoneCode()
	{
		return m_sPhoneCode;
	}
	
	public String GetSimCode()
	{
		return m_sSimCode;
	}
	
	public String GetIMeiCode()
	{
		return m_sIMeiCode;
	}
	
	public String GetInputPhoneNo()
	{
		return m_sInputPhoneNo;
	}
	
	public String GetPhoneNumber()
	{
		// Prefers the typed number. With m_sInputPhoneNo "" and m_sPhoneCode "555", this returns
		// "555".
		return (m_sInputPhoneNo.length() > 0 ? m_sInputPhoneNo : m_sPhoneCode);
	}
	
	public void SetPhoneCode(String sPhoneCode)
	{
		m_sPhoneCode = (null == sPhoneCode ? "" : sPhoneCode);
	}
	
	public void SetInputPhoneNo(String sPhoneNo)
	{
		m_sInputPhoneNo = (null == sPhoneNo ? "" : sPhoneNo);
	}
	
	public String GetPhoneID()
	{
		return m_sPhoneID;
	}
	
	public String GetClientInfo()
	{
		return m_sClientInfo;
	}
	
	public boolean CalcPhoneInfo(Context context)
	{
		boolean bSuccess = false;
		
		// 获得手机号码标识码
		TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
		
		if(null != tm)
		{
			m_sPhoneCode = tm.getLine1Number();
			if(null == m_sPhoneCode)
			{
				m_sPhoneCode = "";
			}
			
			m_sSimCode = tm.getSimSerialNumber();
			
			m_sIMeiCode = tm.getDeviceId(); // Returns the unique device ID, for example, the IMEI for GSM and the MEID or ESN for CDMA phones.
			
			m_sPhoneID = tm.getDeviceId();
			// A null device ID or one of fifteen zeros is replaced by a random integer below
			// 1000000. For example, 0.1234567 * 1000000 becomes "123456".
			if(null == m_sPhoneID || m_sPhoneID.equals("000000000000000"))
			{
				double dwRandomNum = Math.random() * 1000000;
				m_sPhoneID = Integer.toString((int)dwRandomNum);
			}
			
			m_sClientInfo = "line1=" + m_sPhoneCode;
			m_sClientInfo += (", phoneID=" + m_sPhoneID);
			m_sClientInfo += (", imei=" + tm.getDeviceId());
			
			m_sClientInfo += (", sim=" + tm.getSimSerialNumber());
			
			m_sClientInfo += (", simOp=" + tm.getSimOperator());
			m_sClientInfo += (", simIso=" + tm.getSimCountryIso());
			
			try
			{
				m_sClientInfo = WebEncrypt.Encrypt3Des(m_sClientInfo, 
						"YOUR_3DES_KEY_PLACEHOLDER", "ToHex16");
			}
			catch(Exception e)
			{
				// On an encryption failure the summary is cleared and false is returned, before
				// the phone ID is shortened.
				m_sClientInfo = "";
				return bSuccess;
			}
			
			int licz = m_sPhoneID.length();
			// An ID longer than ten characters is cut to the nine characters starting ten from the
			// end. For a 15-digit IMEI, substring(5, 14) keeps digits 6 through 14.
			if(licz > 10)
			{
				m_sPhoneID = m_sPhoneID.substring(licz - 10, licz - 1);
			}
			
			bSuccess = true;
		}
		
		// False when no telephony service is available or when encryption fails.
		return bSuccess;
	}
	
	@Override
	public String toString() {
		return "PhoneInfo [m_sPhoneCode=" + m_sPhoneCode + ", m_sPhoneID="
				+ m_sPhoneID + ", m_sClientInfo=" + m_sClientInfo
				+ ", m_sInputPhoneNo=" + m_sInputPhoneNo + ", m_sSimCode="
				+ m_sSimCode + ", m_sIMeiCode=" + m_sIMeiCode + "]";
	}
	
}
