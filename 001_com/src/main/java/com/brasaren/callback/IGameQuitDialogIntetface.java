/*
 * Callback the quit dialog uses to report whether exit was confirmed or cancelled.
 */
package com.brasaren.callback;

public interface IGameQuitDialogIntetface {
    void confirmExit();

    void cancelExit();
}
