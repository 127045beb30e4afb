/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
