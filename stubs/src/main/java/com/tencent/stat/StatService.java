/*
 * Stand-in for Tencent MTA statistics (com.tencent.stat.StatService): the payment app reports custom
 * events; here each event is only printed.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.Arrays;

public class StatService {

    public static void trackCustomEvent(Context context, String event, String... args) {
        System.out.println("[StatService] trackCustomEvent " + event + " " + Arrays.toString(args));
    }
}
