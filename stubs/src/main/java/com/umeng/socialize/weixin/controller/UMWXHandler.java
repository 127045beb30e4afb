/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private final String appId;
    private boolean circle;

    public UMWXHandler(Context context, String appId) {
        super(10086);
        this.appId = appId;
    }

    public void setToCircle(boolean circle) {
        this.circle = circle;
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    @Override
    public String toString() {
        return "UMWXHandler(" + appId + ")";
    }
}
