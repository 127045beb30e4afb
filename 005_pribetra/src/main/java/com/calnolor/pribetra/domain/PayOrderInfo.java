/*
 * Carries the data of one payment order: merchant and product details, amounts, timing, order
 * identifiers, payment type and channel codes, the payer's card, bank and identity details,
 * status, retry count and tokens. It is a passive holder with no logic. Setters store whatever
 * they get, including null, and getters return it unchanged, so every check on format or range
 * belongs to the callers. Fields that were never set read as null for text and 0 for numbers.
 */
package com.calnolor.pribetra.domain;

public final class PayOrderInfo
{
    private String merchantId;
    private String productName;
    /**
     * The amount is kept as text exactly as set. Nothing here parses, rounds or formats it, so its
     * units and precision come from the caller.
     */
    private String amount;
    private String productDesc;
    private String returnUrl;
    /**
     * Reads 0 until setTimestamp is called, and this class fixes no unit or epoch.
     */
    private long timestamp;
    private String token;
    private String orderTitle;
    private String orderNo;
    /**
     * payType, channel and status are int codes that default to 0, and this class gives no meaning
     * to any value.
     */
    private int payType;
    private int channel;
    private String bankCode;
    /**
     * Card number, account, payer name and bank name are stored as plain text with no masking or
     * checks here.
     */
    private String cardNo;
    private String bankAccount;
    private String payerName;
    private String bankName;
    private int status;
    /**
     * Starts at 0. No method here increments it, so callers must count retries and set the value
     * themselves.
     */
    private int retryCount;
    private String phoneNumber;
    private String idNumber;
    /**
     * tokenId is kept apart from token. Each has its own setter and getter, and setting one never
     * touches the other.
     */
    private String tokenId;
    /**
     * Like amount, totalAmt is text, and no method ties it to amount or computes one from the
     * other.
     */
    private String totalAmt;

    public PayOrderInfo() {}

    public final String getMerchantId()
    {
        return merchantId;
    }

    public final void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public final String getProductName()
    {
        return productName;
    }

    public final void setProductName(String productName)
    {
        this.productName = productName;
    }

    public final String getAmount()
    {
        return amount;
    }

    public final void setAmount(String amount)
    {
        this.amount = amount;
    }

    public final void setProductDesc(String productDesc)
    {
        this.productDesc = productDesc;
    }

    public final String getReturnUrl()
    {
        return returnUrl;
    }

    public final void setReturnUrl(String returnUrl)
    {
        this.returnUrl = returnUrl;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public final void setToken(String token)
    {
        this.token = token;
    }

    public final String getOrderTitle()
    {
        return orderTitle;
    }

    public final void setOrderTitle(String orderTitle)
    {
        this.orderTitle = orderTitle;
    }

    public final String getOrderNo()
    {
        return orderNo;
    }

    public final void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public final int getPayType()
    {
        return payType;
    }

    public final void setPayType(int payType)
    {
        this.payType = payType;
    }

    public final void setChannel(int channel)
    {
        this.channel = channel;
    }

    public final void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    public final String getCardNo()
    {
        return cardNo;
    }

    public final void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public final String getBankAccount()
    {
        return bankAccount;
    }

    public final void setBankAccount(String bankAccount)
    {
        this.bankAccount = bankAccount;
    }

    public final String getPayerName()
    {
        return payerName;
    }

    public final void setPayerName(String payerName)
    {
        this.payerName = payerName;
    }

    public final String getBankName()
    {
        return bankName;
    }

    public final void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final int getRetryCount()
    {
        return retryCount;
    }

    public final void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public final String getToken()
    {
        return token;
    }

    public final int getStatus()
    {
        return status;
    }

    public final String getTokenId()
    {
        return tokenId;
    }

    public final void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    public final String getTotalAmt()
    {
        return totalAmt;
    }

    public final void setTotalAmt(String totalAmt)
    {
        this.totalAmt = totalAmt;
    }

    public final String getPhoneNumber()
    {
        return phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public final String getIdNumber()
    {
        return idNumber;
    }

    public final void setIdNumber(String idNumber)
    {
        this.idNumber = idNumber;
    }
}
