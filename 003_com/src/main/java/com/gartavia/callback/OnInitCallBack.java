/*
 * Reports channel initialization, success with a result or failure with code, status and message.
 */
package com.gartavia.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
    void onInitSuccess(JSONObject result);

    void onInitFailed(String code, String status, String msg);
}
