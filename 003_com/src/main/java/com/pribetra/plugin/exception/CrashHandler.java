/*
 * Installs a lazily created singleton as the process-wide default handler for uncaught exceptions.
 * It keeps the handler it replaced, so each crash is logged and then still reaches that handler.
 */
package com.pribetra.plugin.exception;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception of the app, then hands it on to the handler that was there before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Without this check a second init would store this object as previous, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Needs the context given to init.
        Log.e("CrashHandler", context.getPackageName() + " crashed in " + thread.getName(), ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
