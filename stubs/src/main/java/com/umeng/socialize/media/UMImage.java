/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String source;

    public UMImage(Context context, String pathOrUrl) {
        source = pathOrUrl;
    }

    public UMImage(Context context, int resId) {
        source = "res:" + resId;
    }

    @Override
    public String toString() {
        return "image " + source;
    }
}
