/*
 * Starts AppActivity against the stub server, waits for the native init result, then reads the
 * game name, ids and SDK state AppSDKHelper reports. A second test sets the brasaren.update
 * properties before the start and waits for the connect error in the BelvaZo log. tearDown clears
 * both properties and stops the server so the next test starts without them.
 */
package com.privozo.mychuanqi;

import static com.privozo.mychuanqi.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.server.StubServer;

/** AppActivity → AppSDKHelper.init → BelvaZoCore → XiaYou → Brasaren connService (checkToken) → native. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        System.clearProperty("brasaren.update");
        System.clearProperty("brasaren.update.force");
        StubServer.stop();
    }

    @Test
    public void startReachesNativeAndTheIdsComeFromTheAppConfig() throws Exception {
        start();
        assertEquals("安全支付", AppSDKHelper.getGameName());
        // The server log shows the checkToken request was made during the start.
        assertTrue(StubServer.log.stream().anyMatch(l -> l.endsWith("/sdkapi/loginController/checkToken")));
        assertEquals("1001", AppSDKHelper.getGameId());
        assertEquals("1", AppSDKHelper.getPartner());
        assertEquals("belvazo_xiayou", AppSDKHelper.getRefer());
        assertEquals(1, AppSDKHelper.getSDKState());
    }

    @Test
    public void forcedUpdateEndsInTheSdkError() {
        System.setProperty("brasaren.update", "1");
        System.setProperty("brasaren.update.force", "1");
        start();
        // The error is not part of the start's wait, so it is awaited separately; waitFor runs the
        // looper until a BelvaZo log line contains errorCode=11002.
        waitFor("the connect error", () -> ShadowLog.getLogsForTag("BelvaZo").stream()
                .anyMatch(l -> l.msg.contains("errorCode=11002")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
