/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Hands an outside app's sign-in answer to the SDK; there is no outside app here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        System.out.println("[umeng] sso answer " + requestCode + " " + resultCode);
    }

    /** The platform that shares through this handler, if any. */
    protected SHARE_MEDIA getPlatform() {
        return null;
    }

    /** Adds the platform to the share panel's handlers. */
    public void addToSocialSDK() {
        System.out.println("[umeng] platform added " + getClass().getSimpleName());
        if (getPlatform() != null) {
            SocializeConfig.addHandler(getPlatform(), this);
        }
    }
}
