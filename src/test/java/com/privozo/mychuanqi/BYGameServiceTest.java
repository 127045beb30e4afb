/*
 * Checks the watchdog service by setting the process list through the ActivityManager shadow.
 * AppActivity's setup starts the service; the test builds that service from the same intent,
 * starts it twice and counts receivers for the broadcast action. A broadcast while the game's
 * process is listed starts nothing; once the list is empty, AppActivity is started with
 * FLAG_ACTIVITY_NEW_TASK. The restart is polled for with real sleeps rather than found by idling
 * the looper alone.
 */
package com.privozo.mychuanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The watchdog that AppActivity starts restarts AppActivity on "bayeAndroid.send.gameService" once
 * the game's process is gone; starting it again adds no second receiver, and it stops cleanly even when
 * it was never started.
 */
@RunWith(RobolectricTestRunner.class)
public class BYGameServiceTest {

    @Test
    public void restartsTheGameOnceItsProcessIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        // The process name the service looks for; while it is listed the game counts as running.
        game.processName = "com.sy37.wuyichuanqi_dev";
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));

        Robolectric.buildActivity(AppActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        // AppActivity may start other services first, so the queue is read until the watchdog's
        // intent comes up.
        while (!start.getComponent().getClassName().equals(BYGameService.class.getName())) {
            start = shadowOf(app).getNextStartedService();
        }
        ServiceController<BYGameService> service = Robolectric.buildService(BYGameService.class, start).create()
                .startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("bayeAndroid.send.gameService")).size());
        // Cleared so the checks below see only activities started after the broadcast.
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent("bayeAndroid.send.gameService"));
        shadowOf(Looper.getMainLooper()).idle();
        // Real time is given for a restart; none must have been started while the process is
        // listed.
        Thread.sleep(700);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(am).setProcesses(Collections.emptyList());
        Intent restart = null;
        // Polls up to 100 times, 20 ms apart, about two seconds in all, for the restart.
        for (int i = 0; i < 100 && restart == null; i++) {
            Thread.sleep(20);
            restart = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        service.destroy();
        // A service created and destroyed with no start command must also destroy without
        // throwing.
        Robolectric.buildService(BYGameService.class).create().destroy();
    }
}
