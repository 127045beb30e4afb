/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
    }
}
