/*
 * Checks the Brasaren update and quit flows on a fresh game. Before each test the SDK is
 * initialised again, the stub server starts and the recorded native calls are cleared. After each
 * test the game is destroyed, the update property cleared and the server stopped. Log output under
 * the tag BelvaZo shows which paths the game took.
 */
package com.brasaren.account;

import static com.privozo.mychuanqi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brasaren.constant.UserConfig;
import com.privozo.mychuanqi.AppActivity;
import com.privozo.mychuanqi.AppHost;
import com.privozo.mychuanqi.AppSDKHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stub.nativelib.ShadowAppSDKHelper;
import stub.server.StubServer;

/** Update and quit, Brasaren side: the update offered at connect is downloaded and installed; "返回游戏" keeps the game. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndQuitTest {

    private ActivityController<AppActivity> game;

    @Before
    public void start() throws Exception {
        // A new SDK initialisation for each test, so state from an earlier test does not carry
        // over.
        AppHost.initialiseSdkAgain();
        StubServer.start();
        ShadowAppSDKHelper.calls.clear();
    }

    @After
    public void stop() {
        game.pause().stop().destroy();
        // Cleared so that the update offer does not reach the tests that follow.
        System.clearProperty("brasaren.update");
        StubServer.stop();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("BelvaZo").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void updateDownloadsTheApkForTheInstaller() throws Exception {
        // Set before the game is built, so it is already in place when the game connects.
        System.setProperty("brasaren.update", "1");
        game = Robolectric.buildActivity(AppActivity.class).setup();
        waitFor("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(logged("onConnServiceSuccess"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("installer", () -> shadowOf(game.get()).peekNextStartedActivity() != null);
        // peek only waits for the installer intent; get then takes it off the queue.
        Intent install = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("com.calnolor.pribetra.fileprovider", uri.getAuthority());
        // The APK is looked up in the download folder under the name that ends the URI.
        File apk = new File(UserConfig.saveDownFilePath, uri.getLastPathSegment());
        // The saved file has to start with the stub server's first block, which shows that the
        // served bytes were written to disk.
        assertTrue(Files.readString(apk.toPath()).startsWith("APK game-4.1.8.apk block 0"));
        assertTrue(StubServer.log.contains("GET /sdkapi/download/game-4.1.8.apk"));
    }

    @Test
    public void returnToGameKeepsTheGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        AppSDKHelper.showExit();
        waitFor("quit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("cancelled", () -> logged("取消退出"));
        assertFalse(dialog.isShowing());
        assertFalse(game.get().isFinishing());
        // Cancelling must not reach native's exit call.
        assertFalse(ShadowAppSDKHelper.calls.contains("nativeSDKExitGame()"));
    }
}
