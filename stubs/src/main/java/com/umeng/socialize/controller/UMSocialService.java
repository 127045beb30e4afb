/*
 * Stand-in for the Umeng social share SDK (4.x). Sharing goes to outside apps and servers, so it is
 * not rebuilt: the share panel is a plain list of the configured platforms and of those whose handler
 * was added; a share prints (and keeps in shares) what it was handed and the handler it goes through, and
 * reports code 200 to the registered listeners, as the SDK does when a post succeeds. WeChat and its
 * circle share only through an added WeChat handler; without one the post fails (code -1).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** The posts made, as printed. */
    public static final List<String> shares = new ArrayList<>();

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
        List<SHARE_MEDIA> shown = new ArrayList<>(List.of(config.getPlatforms()));
        for (SHARE_MEDIA weixin : new SHARE_MEDIA[] {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}) {
            if (!shown.contains(weixin) && SocializeConfig.getHandler(weixin) != null) {
                shown.add(weixin);
            }
        }
        final SHARE_MEDIA[] platforms = shown.toArray(new SHARE_MEDIA[0]);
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
        UMSsoHandler handler = SocializeConfig.getHandler(media);
        boolean weixin = media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE;
        String share = "share to " + media + (handler == null ? "" : " through " + handler) + ": " + shareContent
                + " " + shareMedia;
        listener.onStart();
        if (weixin && handler == null) {
            System.out.println("[umeng] no handler for " + media);
            listener.onComplete(media, -1, new SocializeEntity());
            return;
        }
        System.out.println("[umeng] " + share);
        shares.add(share);
        listener.onComplete(media, 200, new SocializeEntity());
    }
}
