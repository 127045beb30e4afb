/*
 * String constants that name JSON fields, grouped by area into nested classes: version data,
 * payment order fields, common account and user data, and charge parameters. Callers use these
 * constants rather than literal key strings. The fields are public static but not final, so any
 * code can reassign one, and every later lookup through it then uses the new key.
 */
package com.calnolor.heepaysdk.common;

public class JSONKeys
{
	public static class Version
	{
		public static String AppVer = "app_ver";
		public static String VerName = "ver_name";
		public static String DownloadUrl = "download_url";
		/**
		 * The constant Key holds "apk", so reading with it fetches the apk field.
		 */
		public static String Key = "apk";
		public static String PsRootUrl = "ps_rooturl";
	}
	
	/**
	 * Payment order fields: token, agent and bill IDs, amount, goods, bank card details and
	 * notification and extension flags.
	 */
	public static class PribetraSDK
	{
		public static String TokenID = "token_id";
		public static String AgentID = "agent_id";
		public static String AgentName = "agent_name";
		public static String AgentBillID = "agent_bill_id";
		public static String PayType = "pay_type";
		public static String WapBankCode = "wap_bk_code";
		public static String TotalAmt = "total_amt";
		public static String GoodsName = "goods_name";
		public static String GoodsNote = "goods_note";
		public static String GoodsNum = "goods_num";
		public static String BankAuthList = "bk_auth_list";
		public static String BankAuthNo = "bk_auth_no";
		public static String BankShortCode = "bk_short_code";
		public static String BankShortInfo = "bk_short_info";
		public static String BankCardNo = "bk_card_no";
		public static String BankCardType = "bk_card_type";
		public static String CVV2 = "cvv2";
		public static String NotifyAgentReturn = "notify_agent_ret";
		public static String AutoNotify = "auto_notify";
		public static String IsNeedPayExtCode = "is_need_pay_ext";
		public static String PayExtCode = "pay_ext_code";
		public static String IsAfresh = "is_afresh";
	}
	
	/**
	 * Account, ticket, balance, identity and date fields shared across groups; LoginAccount maps
	 * to "acc_name", not to a key named login.
	 */
	public static class Common
	{
		public static String LoginTicket = "login_ticket";
		public static String PayTicket = "pay_ticket";
		public static String AccountID = "acc_id";
		public static String LoginAccount = "acc_name";
		public static String LoginPassword = "login_pwd";
		public static String PayPassword = "pay_pwd";
		public static String AccountAmt = "account_amt";
		public static String CanUsedAmt = "can_used_amt";
		public static String AccountJPoint = "account_jpoint";
		public static String CanUsedJPoint = "can_used_jpoint";
		public static String AccountWealth = "account_wealth";
		public static String RealName = "real_name";
		public static String IDCardNo = "id_card_no";
		public static String MobileNo = "mobile_no";
		public static String PhoneNo = "phone_no";
		public static String Year = "year";
		public static String Month = "month";
		public static String Day = "day";
		public static String CardsData = "cards_data";
		public static String URL = "url";	
		public static String MD5 = "md5";
	}
	
	/**
	 * These keys are camelCase, unlike the lowercase underscore keys of the other groups. JSON
	 * keys are case-sensitive, so "prodID" will not match "prodid".
	 */
	public static class Charge
	{
		public static String ProductCode = "prodID";
		
		public static String GameID = "gameID";
		
		public static String ChargeAccount = "chargeAccount";
	}
	
}
