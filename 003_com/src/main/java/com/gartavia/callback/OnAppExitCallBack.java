package com.gartavia.callback;

public interface OnAppExitCallBack {
    /** The channel SDK showed its own exit and the user left. */
    void ChannelSDKExit();

    /** The channel has no exit of its own: the game exits. */
    void GameExit();
}
