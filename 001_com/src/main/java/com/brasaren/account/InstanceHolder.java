/*
 * Lazily creates one shared InstanceHolder under a class lock and returns it. The pay path calls
 * it only to make sure the instance exists.
 */
package com.brasaren.account;

public final class InstanceHolder {
    private static InstanceHolder instance = null;

    public static synchronized InstanceHolder getInstance() {
        InstanceHolder instanceHolder;
        synchronized (InstanceHolder.class) {
            if (instance == null) {
                instance = new InstanceHolder();
            }
            instanceHolder = instance;
        }
        return instanceHolder;
    }
}
