/*
 * Stand-in for the Shengpay SMC SDK's payment callback: reads the state out of the result JSON
 * ({"status":"SUCCESS"|"FAILED"|...}) and then calls onPaymentFinished.
 */
package com.shengpay.smc.sdk.callback;

import org.json.JSONObject;

public abstract class AbstractPaymentCallback implements IDispatcherCallback {

    private String status;

    @Override
    public void onFinished(String data) {
        try {
            status = new JSONObject(data).optString("status");
        } catch (Exception e) {
            status = null;
        }
        onPaymentFinished(data);
    }

    protected abstract void onPaymentFinished(String data);

    protected boolean isSuccess() {
        return "SUCCESS".equals(status);
    }

    protected boolean isFailed() {
        return "FAILED".equals(status);
    }
}
