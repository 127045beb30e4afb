package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

/** A channel container's login result, before JuHe turns it into a JuHeUserInfo. */
public interface OnChannelLoginCallback {
    void onLoginSuccess(ChannelUserInfo userInfo);
}
