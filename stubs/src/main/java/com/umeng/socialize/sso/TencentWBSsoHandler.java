/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
        super(5668);
    }
}
