/*
 * Keeps one process-wide store of payment-session state that screens and the payment message
 * handler share by reading and writing its fields through plain getters and setters. Values arrive
 * piecemeal: order and merchant details, token and pay-type settings, bank lists and ids, the
 * chosen bank, and the card fields that bank asks for. Nothing is validated or synchronized, and
 * each field reads as null or 0 until some caller sets it. Setters store the reference they
 * receive, so lists and arrays stay shared with the caller; setInputItems alone copies its list,
 * and it also derives enabledFields from it.
 */
package com.calnolor.pribetra.ui.base;

import android.app.Application;

import com.calnolor.pribetra.domain.ChannelInfo;
import com.calnolor.pribetra.domain.PayOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
  /**
   * Set whole by setPaymentInfo, but BaseActivityHandler also edits it in place through
   * getPaymentInfo, so anyone holding the returned object sees the bank name, pay type and bank
   * code it writes.
   */
  private PayOrderInfo paymentInfo;
  /**
   * Raw List: elements are not type-checked on the way in, and getBankList hands back the same
   * list, so callers must cast each element themselves.
   */
  private List bankList;
  private String orderNo;
  /**
   * Written two ways: setItems stores the caller's list as is and leaves enabledFields alone,
   * while setInputItems stores a copy and rewrites enabledFields; getSavingCardInputCount reads
   * it.
   */
  private ArrayList items;
  private String notifyUrl;
  private int tokenType;
  private int status;
  private int pageNo;
  /**
   * getPayTypeIds and getBankIds return these arrays themselves, so a write into a returned array
   * changes the stored ids.
   */
  private Integer[] payTypeIds;
  private Integer[] bankIds;
  private String payTypes;
  private String bankChannels;
  private String merchantNo;
  private String remark;
  private String payAmt;
  private String totalAmt;
  private String enabledFields;
  private String token;
  private int agentId;
  private String agentBillId;
  private String productName;
  private String cardTypes;
  private int payTypeId;
  private String authNo;
  private String hyAuthUid;
  private String authParam;
  private int onlineBankPayType;
  private List<ChannelInfo> channels;
  /**
   * 0 while a U card number must be typed in full; otherwise its last 3 characters also do.
   */
  private int ucardType;

  public final String getToken() {
    return token;
  }

  public final void setTokenType(int tokenType) {
    this.tokenType = tokenType;
  }

  public final void setPaymentInfo(PayOrderInfo paymentInfo) {
    this.paymentInfo = paymentInfo;
  }

  public final void setToken(String token) {
    this.token = token;
  }

  public final void setItems(ArrayList items) {
    this.items = items;
  }

  public final void setBankList(List bankList) {
    this.bankList = bankList;
  }

  public final void setPayTypeIds(Integer[] payTypeIds) {
    this.payTypeIds = payTypeIds;
  }

  public final int getTokenType() {
    return tokenType;
  }

  public final void setStatus(int status) {
    this.status = status;
  }

  public final void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public final void setBankIds(Integer[] bankIds) {
    this.bankIds = bankIds;
  }

  public final String getOrderNo() {
    return orderNo;
  }

  public final void setPageNo(int pageNo) {
    this.pageNo = pageNo;
  }

  public final void setMerchantNo(String merchantNo) {
    this.merchantNo = merchantNo;
  }

  public final String getMerchantNo() {
    return merchantNo;
  }

  public final void setBankChannels(String bankChannels) {
    this.bankChannels = bankChannels;
  }

  public final String getBankChannels() {
    return bankChannels;
  }

  public final void setPayTypes(String payTypes) {
    this.payTypes = payTypes;
  }

  public final String getPayTypes() {
    return payTypes;
  }

  public final void setEnabledFields(String enabledFields) {
    this.enabledFields = enabledFields;
  }

  public final void setTotalAmt(String totalAmt) {
    this.totalAmt = totalAmt;
  }

  public final Integer[] getPayTypeIds() {
    return payTypeIds;
  }

  public final void setNotifyUrl(String notifyUrl) {
    this.notifyUrl = notifyUrl;
  }

  public final Integer[] getBankIds() {
    return bankIds;
  }

  public final String getEnabledFields() {
    return enabledFields;
  }

  public final void setPayAmt(String payAmt) {
    this.payAmt = payAmt;
  }

  public final String getTotalAmt() {
    return totalAmt;
  }

  public final void setRemark(String remark) {
    this.remark = remark;
  }

  public final String getNotifyUrl() {
    return notifyUrl;
  }

  public final String getPayAmt() {
    return payAmt;
  }

  public final String getRemark() {
    return remark;
  }

  public final int getStatus() {
    return status;
  }

  public final ArrayList getItems() {
    return items;
  }

  public final PayOrderInfo getPaymentInfo() {
    return paymentInfo;
  }

  public final int getPageNo() {
    return pageNo;
  }

  public final int getAgentId() {
    return agentId;
  }

  public final void setAgentId(int agentId) {
    this.agentId = agentId;
  }

  public final String getAgentBillId() {
    return agentBillId;
  }

  public final void setAgentBillId(String agentBillId) {
    this.agentBillId = agentBillId;
  }

  public final String getProductName() {
    return productName;
  }

  public final void setProductName(String productName) {
    this.productName = productName;
  }

  public final String getCardTypes() {
    return cardTypes;
  }

  public final void setCardTypes(String cardTypes) {
    this.cardTypes = cardTypes;
  }

  public final int getPayTypeId() {
    return payTypeId;
  }

  public final void setPayTypeId(int payTypeId) {
    this.payTypeId = payTypeId;
  }

  public final String getAuthNo() {
    return authNo;
  }

  public final void setAuthNo(String authNo) {
    this.authNo = authNo;
  }

  public final String getHyAuthUid() {
    return hyAuthUid;
  }

  public final void setHyAuthUid(String hyAuthUid) {
    this.hyAuthUid = hyAuthUid;
  }

  public final String getAuthParam() {
    return authParam;
  }

  public final void setAuthParam(String authParam) {
    this.authParam = authParam;
  }

  public final int getOnlineBankPayType() {
    return onlineBankPayType;
  }

  public final void setOnlineBankPayType(int onlineBankPayType) {
    this.onlineBankPayType = onlineBankPayType;
  }

  public final List<ChannelInfo> getChannels() {
    return channels;
  }

  public final void setChannels(List<ChannelInfo> channels) {
    this.channels = channels;
  }

  /**
   * Bank-card screens: the cards bound for quick pay (ShortPayBankInfo), the bank and card chosen,
   * and the card fields the chosen bank asks for.
   */
  private int bankCode;
  /**
   * Distinct from the bank name kept inside paymentInfo: BaseActivityHandler writes that one, not
   * this field.
   */
  private String bankName;
  private String bankId;
  private String smsToken;

  public final List getBankList() {
    return bankList;
  }

  public final int getBankCode() {
    return bankCode;
  }

  public final void setBankCode(int bankCode) {
    this.bankCode = bankCode;
  }

  public final String getBankName() {
    return bankName;
  }

  public final void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public final String getBankId() {
    return bankId;
  }

  public final void setBankId(String bankId) {
    this.bankId = bankId;
  }

  public final void setSmsToken(String smsToken) {
    this.smsToken = smsToken;
  }

  /**
   * The field codes "1".."9" the chosen bank asks for; they become the enabled fields.
   */
  public final void setInputItems(List inputItems) {
    // Copying here means later edits to the caller's list do not reach items; a null argument
    // makes this constructor throw before enabledFields changes. Example: ["1", "2", "5"] gives
    // items holding the same three codes and enabledFields "1,2,5".
    this.items = new ArrayList(inputItems);
    // TextUtils.join uses each element's toString, so the joined text mirrors whatever element
    // type the caller passed.
    this.enabledFields = android.text.TextUtils.join(",", inputItems);
  }

  /**
   * How many of the asked fields a savings card fills: all of them, unless the bank asks for a
   * credit card's expiry date (3) or CVV2 (4).
   */
  public final int getSavingCardInputCount() {
    // contains compares with equals, so only String elements match; an Integer 3 would not.
    // Traced: items ["1", "2", "5"] returns 3, ["1", "3"] returns 0, and a null list also returns
    // 0, so 0 does not tell these cases apart.
    if (items == null || items.contains("3") || items.contains("4")) {
      return 0;
    }
    return items.size();
  }

  /**
   * No method in this class writes ucardType, so here it holds its initial 0.
   */
  public final int getUcardType() {
    return ucardType;
  }

}
