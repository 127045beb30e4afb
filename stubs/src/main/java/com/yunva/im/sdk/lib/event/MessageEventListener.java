/*
 * Stand-in for the Yunva IM SDK's event listener interface: receives the SDK's answers and notices.
 */
package com.yunva.im.sdk.lib.event;

public interface MessageEventListener {

    void handleMessageEvent(MessageEvent messageEvent);
}
