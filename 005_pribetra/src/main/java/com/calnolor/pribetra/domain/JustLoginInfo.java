/*
 * Gathers login details (user, login type, session, device, bank cards, mobile, app id, signature,
 * version) and renders them as JSON text through toString. toJson builds a fresh JSONObject on
 * every call, so the output always reflects the current field values and nothing is cached.
 */
package com.calnolor.pribetra.domain;

import android.util.Log;

import com.calnolor.pribetra.constant.LoginParamKeys;
import com.calnolor.pribetra.constant.ParamKeys;
import com.calnolor.pribetra.util.ExceptionUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class JustLoginInfo
{
    private String userName;
    private int loginType;
    private String sessionId;
    private String deviceId;
    private ArrayList bankCards;
    private String mobile;
    private String appId;
    private String signature;
    private int version;

    public JustLoginInfo() {}

    /**
     * Every key comes from LoginParamKeys except bank cards, which uses ParamKeys. A null String
     * field leaves its key out, because put with a null value removes the mapping. Any exception
     * is logged under a fixed tag and the method returns null instead of a partial object.
     */
    private JSONObject toJson()
    {
        JSONObject json = null;
        try
        {
            json = new JSONObject();
            json.put(LoginParamKeys.USER_NAME, userName);
            json.put(LoginParamKeys.LOGIN_TYPE, loginType);
            json.put(LoginParamKeys.SESSION_ID, sessionId);
            json.put(LoginParamKeys.DEVICE_ID, deviceId);
            json.put(ParamKeys.BANK_CARDS, bankCards);
            json.put(LoginParamKeys.MOBILE, mobile);
            json.put(LoginParamKeys.APP_ID, appId);
            json.put(LoginParamKeys.SIGNATURE, signature);
            json.put(LoginParamKeys.VERSION, version);
        }
        catch (final Exception ex)
        {
            Log.e("JustLoginInfo.getJson", ExceptionUtils.getErrorInfo(ex));
            json = null;
        }

        return json;
    }

    public final String toString()
    {
        return toJson().toString();
    }
}
