/*
 * Stand-in for the WeChat open SDK's factory. There is no WeChat app: the handle it makes prints the
 * app it was registered with and each request it was handed, and keeps them in "requests".
 * WeChat would answer a pay request in the app's own WXPayEntryActivity; nothing answers here (unpaid).
 * handleIntent reads an answer the way WeChat sends it to those screens: the extras
 * "_wxapi_command_type" and "_wxapi_baseresp_errcode" (ints, or their text) become a BaseResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final List<PayReq> requests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }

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

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.get("_wxapi_command_type") == null) {
                    return false;
                }
                final int type = Integer.parseInt(String.valueOf(extras.get("_wxapi_command_type")));
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                Object errCode = extras.get("_wxapi_baseresp_errcode");
                resp.errCode = errCode == null ? 0 : Integer.parseInt(String.valueOf(errCode));
                System.out.println("[wx] answer type " + type + " errCode " + resp.errCode);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
