/*
 * Stand-in for the WeChat open SDK's factory. There is no WeChat app: the handle it makes prints the
 * app it was registered with and each request it was handed, and keeps them in "requests".
 * WeChat would answer a pay request in the app's own WXPayEntryActivity; nothing answers here (unpaid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final List<PayReq> requests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                System.out.println("[wx] registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                requests.add(req);
                System.out.println("[wx] sendReq " + req);
                return true;
            }
        };
    }
}
