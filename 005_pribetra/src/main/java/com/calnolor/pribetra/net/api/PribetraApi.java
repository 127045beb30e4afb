/*
 * Builds each server call of the payment flow from alternating key/value pairs, sends it through
 * the inherited GetDataFromServer under a method name, and turns the unzipped JSON answer into a
 * domain object with a Parser. call is the single path: a transport error is copied into the
 * ReturnValue and parsing is skipped; otherwise the Parser's object, or any parse exception, goes
 * into it. The shared helpers payOrder, sms, strings and cards fill the same result types for
 * several calls, with fixed defaults for missing fields. initialize only hands a Context to the
 * inherited init.
 */
package com.calnolor.pribetra.net.api;

import android.content.Context;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.heepaysdk.common.ServiceReturn;
import com.calnolor.pribetra.domain.GameCardFaceValues;
import com.calnolor.pribetra.domain.InputsInfoResult;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.domain.PayResult;
import com.calnolor.pribetra.domain.PaymentResultInfo;
import com.calnolor.pribetra.domain.SessionResponse;
import com.calnolor.pribetra.domain.ShortPayBankInfo;
import com.calnolor.pribetra.domain.SmsResult;
import com.calnolor.pribetra.service.PribetraSDKApi;
import com.calnolor.pribetra.service.VersionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment app's server calls, made over the SDK's web-service protocol (PribetraSDKApi): each
 * call sends its JSON parameters under a service method name and returns a ReturnValue that holds
 * either the error or the parsed answer.
 */
public class PribetraApi extends PribetraSDKApi {

	/**
	 * Single shared instance, created when the class loads; getInstance always returns it.
	 */
	private static final PribetraApi instance = new PribetraApi();

	/**
	 * Turns the decoded answer object into the call's result; any exception it throws is caught by
	 * call and reported as an error result.
	 */
	interface Parser {
		Object parse(JSONObject json) throws Exception;
	}

	public static PribetraApi getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		init(context);
	}

	/**
	 * Never returns null. On a transport error, hasError, the message and the error code are
	 * copied and the Parser is not run. Otherwise the answer text is parsed as one JSON object, so
	 * an answer that is not a JSON object ends in the catch below.
	 */
	private ReturnValue call(String methodName, JSONObject params, Parser parser) {
		ReturnValue retValue = new ReturnValue();
		ServiceReturn srValue = GetDataFromServer(methodName, params.toString(), false);
		if (srValue.hasError) {
			retValue.setHasError(true);
			retValue.setMessage(srValue.message);
			retValue.setErrorCode(srValue.errorCode);
			return retValue;
		}
		try {
			retValue.setReturnObject(parser.parse(new JSONObject(srValue.GetUnzipReturnValue())));
		} catch (Exception e) {
			retValue.setHasError(true);
			retValue.setException(e);
			retValue.setMessage("获取数据时出错");
			retValue.setInnerMessage(retValue.getMessage() + ", 原因：" + e.getMessage());
		}
		return retValue;
	}

	/**
	 * Reads pairs as key, value, key, value: params("token_id", "t1", "pay_type", 3) gives
	 * {"token_id":"t1","pay_type":3}. Each key must be a String, and an odd count fails with
	 * ArrayIndexOutOfBoundsException on the last key. A null value leaves its key out, as
	 * JSONObject.put removes the mapping.
	 */
	private static JSONObject params(Object... pairs) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			json.put((String) pairs[i], pairs[i + 1]);
		}
		return json;
	}

	/**
	 * A missing array gives an empty list, never null.
	 */
	private static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	/**
	 * Shared by every call that returns an order. Missing strings stay null, pay_type defaults to
	 * -1, and status and timestamp default to 0. The answer's url field is stored as the token,
	 * which the WeChat and online-banking paths read back.
	 */
	private static PayOrderInfo payOrder(JSONObject json) {
		PayOrderInfo info = new PayOrderInfo();
		info.setTokenId(json.optString("token_id", null));
		info.setMerchantId(json.optString("agent_id", null));
		info.setOrderNo(json.optString("agent_bill_id", null));
		info.setProductName(json.optString("goods_name", null));
		info.setAmount(json.optString("pay_amt", null));
		info.setTotalAmt(json.optString("total_amt", null));
		info.setPayType(json.optInt("pay_type", -1));
		info.setStatus(json.optInt("status", 0));
		info.setTimestamp(json.optLong("timestamp", 0));
		info.setToken(json.optString("url", null));
		info.setCardNo(json.optString("bk_card_no", null));
		info.setPayerName(json.optString("real_name", null));
		info.setPhoneNumber(json.optString("mobile_no", null));
		info.setIdNumber(json.optString("id_card_no", null));
		info.setBankName(json.optString("bank_name", null));
		return info;
	}

	/**
	 * Missing result_code and direct_pay_page read as 0, and a missing token or remark as null.
	 */
	private static SmsResult sms(JSONObject json) {
		SmsResult result = new SmsResult();
		result.setToken(json.optString("sms_token", null));
		result.setResultCode(json.optInt("result_code", 0));
		result.setRemark(json.optString("remark", null));
		result.setDirectPayPage(json.optInt("direct_pay_page", 0));
		return result;
	}

	/** VersionService.GetVersionInfo: latest version, lowest version allowed, download address, banks. */
	public ReturnValue loadVersionInfo() throws Exception {
		// mAppVersion is the inherited app version, sent as ver; a missing bank_list gives an
		// empty list.
		return call("VersionService.GetVersionInfo", params("ver", mAppVersion), new Parser() {
			public Object parse(JSONObject json) {
				VersionInfo info = new VersionInfo();
				info.setAppVer(GetJsonIntValue(json, "app_ver", 0));
				info.setVerName(GetJsonStringValue(json, "ver_name"));
				info.setDownloadUrl(GetJsonStringValue(json, "download_url"));
				info.setMinVersion(GetJsonIntValue(json, "min_ver", 0));
				info.setBankList(strings(json.optJSONArray("bank_list")));
				return info;
			}
		});
	}

	/** The order session: the pay codes and types the order may be paid with, merchant, amount. */
	public ReturnValue verify(String tokenId, int agentId, String agentBillId) throws Exception {
		return call("PribetraSDK.Verify", params("token_id", tokenId, "agent_id", agentId, "agent_bill_id", agentBillId),
				new Parser() {
					public Object parse(JSONObject json) {
						SessionResponse session = new SessionResponse();
						// pay_codes and pay_types default to empty strings, unlike the other
						// strings here, which stay null when missing.
						session.setPayCodes(json.optString("pay_codes", ""));
						session.setBankChannels(json.optString("bank_channels", null));
						session.setMerchantNo(json.optString("agent_id", null));
						session.setPayTypes(json.optString("pay_types", ""));
						// bank_list goes through cards, so the session's list holds
						// ShortPayBankInfo items and is empty when the answer has none.
						session.setBankList(cards(json.optJSONArray("bank_list")));
						session.setNotifyUrl(json.optString("notify_url", null));
						session.setTotalAmt(json.optString("total_amt", null));
						session.setProductName(json.optString("goods_name", null));
						return session;
					}
				});
	}

	/** Follow-up query after a submitted payment. */
	public ReturnValue queryPaymentResult(String tokenId, long orderId) throws Exception {
		return call("PribetraSDK.QueryPayment", params("token_id", tokenId, "order_id", orderId), new Parser() {
			public Object parse(JSONObject json) {
				PayResult result = new PayResult();
				// A missing status reads as -1 and a missing message as an empty string.
				result.setCode(json.optInt("status", -1));
				result.setMessage(json.optString("message", ""));
				result.setBankCode(json.optString("bank_code", null));
				return result;
			}
		});
	}

	/** Result poll of the result screen. */
	public ReturnValue queryPayResult(String tokenId, String merchantNo, String orderId) throws Exception {
		return call("PribetraSDK.QueryPayResult",
				params("token_id", tokenId, "agent_id", merchantNo, "agent_bill_id", orderId), new Parser() {
					public Object parse(JSONObject json) {
						PaymentResultInfo info = new PaymentResultInfo();
						// status is stored in the payType field; a missing status reads as 0.
						info.setPayType(json.optInt("status", 0));
						return info;
					}
				});
	}

	/** Card payment: cardInfo is "number,password,amount" ("…|…" for several cards). */
	public ReturnValue submitPayment(String tokenId, String merchantNo, String orderId, int payType, String cardInfo)
			throws Exception {
		// cardInfo is sent unchanged as cards_data; no splitting or checking happens here.
		return call("PribetraSDK.SubmitPayment", params("token_id", tokenId, "agent_id", merchantNo,
				"agent_bill_id", orderId, "pay_type", payType, "cards_data", cardInfo), new Parser() {
			public Object parse(JSONObject json) {
				return payOrder(json);
			}
		});
	}

	public ReturnValue sendAuthCode(String tokenId, int agentId, String agentBillId, String cardNo, String phone,
			String idNo) throws Exception {
		// Its answer has the same SmsResult shape as those of sendPreAuthorizationCode and
		// queryPayment, so all three are read by sms.
		return call("PribetraSDK.SendAuthCode", params("token_id", tokenId, "agent_id", agentId,
				"agent_bill_id", agentBillId, "bk_card_no", cardNo, "mobile_no", phone, "id_card_no", idNo), new Parser() {
			public Object parse(JSONObject json) {
				return sms(json);
			}
		});
	}

	public ReturnValue sendPreAuthorizationCode(String tokenId, String agentBillId, int payTypeId, String authCode,
			String payAmount, String cardNo, String password, String expiryDate, String cvv2, String phoneNo,
			String userName, int idType, String idNo) throws Exception {
		// Sends all card and holder fields in one request, including password, expiry date and
		// cvv2; idType goes as a number.
		return call("PribetraSDK.SendPreAuthCode", params("token_id", tokenId, "agent_bill_id", agentBillId,
				"pay_type", payTypeId, "bk_auth_no", authCode, "pay_amt", payAmount, "bk_card_no", cardNo,
				"pay_pwd", password, "expiry_date", expiryDate, "cvv2", cvv2, "mobile_no", phoneNo, "real_name", userName,
				"id_type", idType, "id_card_no", idNo), new Parser() {
			public Object parse(JSONObject json) {
				return sms(json);
			}
		});
	}

	public ReturnValue submitAuthInfo(String tokenId, int agentId, String agentBillId, String authUid, String hyAuthUid,
			String veriCode, String authParam, String cvv2, String expiryDate, boolean isNewCard) throws Exception {
		// isNewCard goes out as the boolean is_afresh; the answer is parsed as an order by
		// payOrder.
		return call("PribetraSDK.SubmitAuthInfo", params("token_id", tokenId, "agent_id", agentId,
				"agent_bill_id", agentBillId, "auth_uid", authUid, "hy_auth_uid", hyAuthUid, "veri_code", veriCode,
				"auth_param", authParam, "cvv2", cvv2, "expiry_date", expiryDate, "is_afresh", isNewCard), new Parser() {
			public Object parse(JSONObject json) {
				return payOrder(json);
			}
		});
	}

	public ReturnValue submitVeriCode(String tokenId, int agentId, String agentBillId, String bankId, String veriCode,
			String phone, String idNo, boolean isNewCard) throws Exception {
		// Like submitAuthInfo, but identifies the card by bankId rather than by the auth uids.
		return call("PribetraSDK.SubmitVeriCode", params("token_id", tokenId, "agent_id", agentId,
				"agent_bill_id", agentBillId, "bank_id", bankId, "veri_code", veriCode, "mobile_no", phone,
				"id_card_no", idNo, "is_afresh", isNewCard), new Parser() {
			public Object parse(JSONObject json) {
				return payOrder(json);
			}
		});
	}

	/** SMS code for paying with a bound savings card. */
	public ReturnValue queryPayment(String tokenId, int agentId, String agentBillId, String orderId) throws Exception {
		// Calls PribetraSDK.QueryShortPay, not QueryPayment; QueryPaymentTask calls it with the
		// app's token, agent id and bill id.
		return call("PribetraSDK.QueryShortPay", params("token_id", tokenId, "agent_id", agentId,
				"agent_bill_id", agentBillId, "order_id", orderId), new Parser() {
			public Object parse(JSONObject json) {
				return sms(json);
			}
		});
	}

	/** The card fields ("1".."9") that the bank of the pay channel asks for. */
	public ReturnValue queryBankList(String tokenId, String payChannel) throws Exception {
		// input_items is read as a list of strings; a missing array gives an empty list.
		return call("PribetraSDK.QueryBankList", params("token_id", tokenId, "pay_channel", payChannel), new Parser() {
			public Object parse(JSONObject json) {
				InputsInfoResult result = new InputsInfoResult();
				result.setInputItems(strings(json.optJSONArray("input_items")));
				return result;
			}
		});
	}

	/** The cards bound for quick pay. */
	private static List<ShortPayBankInfo> cards(JSONArray array) {
		// Each element's missing fields fall back to optInt's 0 and optString's empty string, so
		// an unknown bank comes out with bank code 0, which ShortPayBankAdapter shows with its
		// fallback icon.
		List<ShortPayBankInfo> cards = new ArrayList<ShortPayBankInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			ShortPayBankInfo card = new ShortPayBankInfo();
			card.setBankCode(item.optInt("bank_code"));
			card.setBankName(item.optString("bank_name"));
			card.setCardNum(item.optString("bk_card_no"));
			card.setCardType(item.optInt("bk_card_type"));
			card.setBankId(item.optString("bank_id"));
			cards.add(card);
		}
		return cards;
	}

	public ReturnValue initShortPay(String tokenId, int agentId, String agentBillId, String authCode, int payType)
			throws Exception {
		// authCode is sent as bk_short_code.
		return call("PribetraSDK.InitShortPay", params("token_id", tokenId, "agent_id", agentId,
				"agent_bill_id", agentBillId, "bk_short_code", authCode, "pay_type", payType), new Parser() {
			public Object parse(JSONObject json) {
				return payOrder(json);
			}
		});
	}

	public ReturnValue getFaceValues(String tokenId, int payType) throws Exception {
		// Only forwards to queryCardFaceValues.
		return queryCardFaceValues(tokenId, payType);
	}

	public ReturnValue queryCardFaceValues(String tokenId, int payType) throws Exception {
		// payType is copied from the argument, not from the answer. Missing fields give input
		// types 1, lengths 0 to 30, empty regexes, both checks off and an empty amounts string;
		// for example, an answer of {} yields a card number field of digits up to 30 long.
		return call("PribetraSDK.QueryFaceValues", params("token_id", tokenId, "pay_type", payType), new Parser() {
			public Object parse(JSONObject json) {
				GameCardFaceValues values = new GameCardFaceValues();
				values.setPayType(payType);
				values.setCardNumInputType(json.optInt("card_num_input_type", 1));
				values.setCardNumMinLength(json.optInt("card_num_min_len", 0));
				values.setCardNumMaxLength(json.optInt("card_num_max_len", 30));
				values.setCardNumTailLength(json.optInt("card_num_tail_len", 0));
				values.setCardNumRegex(json.optString("card_num_regex", ""));
				values.setCardPwdInputType(json.optInt("card_pwd_input_type", 1));
				values.setCardPwdMinLength(json.optInt("card_pwd_min_len", 0));
				values.setCardPwdMaxLength(json.optInt("card_pwd_max_len", 30));
				values.setCardPwdRegex(json.optString("card_pwd_regex", ""));
				values.setCheckCardNum(json.optBoolean("check_card_num", false));
				values.setCheckCardPwd(json.optBoolean("check_card_pwd", false));
				values.setAmounts(json.optString("amounts", ""));
				return values;
			}
		});
	}

	/** Online banking: the answer's url is the bank's page for the order. */
	public ReturnValue applyOnlineBankingPay(String tokenId, int agentId, String merchantNo, String bankCode)
			throws Exception {
		// The merchantNo argument is sent as agent_bill_id and bankCode as wap_bk_code; the
		// answer's url lands in the order's token through payOrder.
		return call("PribetraSDK.ApplyWapPay", params("token_id", tokenId, "agent_id", agentId,
				"agent_bill_id", merchantNo, "wap_bk_code", bankCode), new Parser() {
			public Object parse(JSONObject json) {
				return payOrder(json);
			}
		});
	}
}
