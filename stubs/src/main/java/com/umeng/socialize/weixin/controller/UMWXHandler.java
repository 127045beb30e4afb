/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean circle;

    public UMWXHandler(Context context, String appId) {
        super(10086);
    }

    public void setToCircle(boolean circle) {
        this.circle = circle;
    }
}
