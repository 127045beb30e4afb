package com.pellalix.channelagent;

/** A purchase the game asks for: product, the game's order id and the amount in yuan. */
public class PayRequest {
    private final String productName;
    private final String orderId;
    private final int moneyAmount;

    public PayRequest(String productName, String orderId, int moneyAmount) {
        this.productName = productName;
        this.orderId = orderId;
        this.moneyAmount = moneyAmount;
    }

    public String GetProductName() {
        return productName;
    }

    public String GetOrderId() {
        return orderId;
    }

    public int GetMoneyAmount() {
        return moneyAmount;
    }
}
