/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
