/*
 * Stand-in for the Umeng social share SDK (4.x). Sharing goes to outside apps and servers, so it is
 * not rebuilt: the share panel is a plain list of the configured platforms, and a share prints what it
 * was handed and reports code 200 to the registered listeners, as the SDK does when a post succeeds.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    private SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMediaObject shareMedia;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setGlobalConfig(SocializeConfig config) {
        this.config = config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void openShare(final Activity activity, boolean forceLogin) {
        final SHARE_MEDIA[] platforms = config.getPlatforms();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        new AlertDialog.Builder(activity).setTitle(shareContent)
                .setItems(names, (dialog, which) -> {
                    for (SnsPostListener listener : config.getListeners()) {
                        post(platforms[which], listener);
                    }
                }).show();
    }

    public void postShare(Activity activity, SHARE_MEDIA media, SnsPostListener listener) {
        post(media, listener);
    }

    private void post(SHARE_MEDIA media, SnsPostListener listener) {
        System.out.println("[umeng] share to " + media + ": " + shareContent + " " + shareMedia);
        listener.onStart();
        listener.onComplete(media, 200, new SocializeEntity());
    }
}
