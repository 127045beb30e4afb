/*
 * Stand-in for the Yunva IM SDK's event hub: listeners register per event code, and every answer of
 * the SDK is delivered to the listeners of its code later on the main thread, once per registration.
 */
package com.yunva.im.sdk.lib.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageEventSource {

    private static final MessageEventSource singleton = new MessageEventSource();

    private final Map<Integer, List<MessageEventListener>> listeners = new HashMap<>();

    public static MessageEventSource getSingleton() {
        return singleton;
    }

    public synchronized void addLinstener(int code, MessageEventListener listener) {
        List<MessageEventListener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        list.add(listener);
    }

    public synchronized void removeLinstener(MessageEventListener listener) {
        for (List<MessageEventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** For tests: drops every listener, as a fresh start of the game process would. */
    public synchronized void clear() {
        listeners.clear();
    }

    /** Used by the SDK (YunvaImSdk) to send an answer or notice with the given event code. */
    public void post(int code, int resultCode, Object body) {
        final MessageEvent event = new MessageEvent(code, new RespInfo(resultCode, body));
        final List<MessageEventListener> targets;
        synchronized (this) {
            List<MessageEventListener> list = listeners.get(code);
            targets = list == null ? new ArrayList<MessageEventListener>() : new ArrayList<>(list);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final MessageEventListener listener : targets) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.handleMessageEvent(event);
                }
            });
        }
    }
}
