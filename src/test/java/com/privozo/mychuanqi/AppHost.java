package com.privozo.mychuanqi;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.brasaren.GameSDK.BrasaRen;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;

import stub.nativelib.ShadowAppSDKHelper;
import stub.server.StubServer;

/** What the H3 tests share: the game's start, waiting, and what reached the native side. */
public class AppHost {

    static AppActivity start() {
        StubServer.start();
        ShadowAppSDKHelper.calls.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        waitNative("nativeSDKInitResult(success)");
        return activity;
    }

    /** Each test is a new process: the SDK is initialised again with this test's Application. */
    public static void initialiseSdkAgain() throws ReflectiveOperationException {
        Field initialized = BrasaRen.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /** No request is left unanswered: each answer is then on the main looper. */
    public static boolean answered() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        return calls.queuedCallsCount() == 0 && calls.runningCallsCount() == 0;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 100 ms of its clock at a time, and lets the server and worker threads answer. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Counted, not timed: the clock of classes that Robolectric instruments stands still.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the native side got this call, e.g. "nativeSDKExitGame()". */
    static void waitNative(String call) {
        waitFor(call + " in " + ShadowAppSDKHelper.calls, () -> new ArrayList<>(ShadowAppSDKHelper.calls).contains(call));
    }

    /** Puts WeChat on the device. */
    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
