/* Stand-in for the Umeng social share SDK (4.x): see UMSocialService. */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    /** The platform handlers that addToSocialSDK added, for the whole app. */
    private static final Map<SHARE_MEDIA, UMSsoHandler> added = new EnumMap<>(SHARE_MEDIA.class);

    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<>();
    private final List<SnsPostListener> listeners = new ArrayList<>();
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public void registerListener(SnsPostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<SnsPostListener> getListeners() {
        return listeners;
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public SHARE_MEDIA[] getPlatforms() {
        return platforms;
    }

    public static synchronized void addHandler(SHARE_MEDIA platform, UMSsoHandler handler) {
        added.put(platform, handler);
    }

    public static synchronized UMSsoHandler getHandler(SHARE_MEDIA platform) {
        return added.get(platform);
    }

    public static synchronized void clearHandlers() {
        added.clear();
    }
}
