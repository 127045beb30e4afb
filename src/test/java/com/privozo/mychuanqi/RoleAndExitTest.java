/*
 * Drives role reports and the exit dialog through AppSDKHelper after start has reached native
 * init, and reads what the stub server's BrasarenService recorded. Reports arrive while the test
 * waits, so the shared roles list is cleared under its lock and copied before it is read. The exit
 * test installs a SecurityManager to catch the process exit that follows the native exit call,
 * then restores the previous one.
 */
package com.privozo.mychuanqi;

import static com.privozo.mychuanqi.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.nativelib.ShadowAppSDKHelper;
import stub.server.BrasarenService;
import stub.server.StubServer;

/** Role data through BelvaZo and XiaYou to the Brasaren server; the quit dialog's confirm reaches native. */
@RunWith(RobolectricTestRunner.class)
public class RoleAndExitTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void roleCallsReachTheServerWithTheirFields() {
        start();
        // Cleared under the list's own lock, so the clear does not interleave with a report still
        // being recorded.
        synchronized (BrasarenService.roles) {
            BrasarenService.roles.clear();
        }
        AppSDKHelper.creatRole("s1", "Server 1", "r1", "Hero", "1", "0", "Guild", "0", "1700000000", "1700000000");
        AppSDKHelper.submitRole("s1", "Server 1", "r1", "Hero", "1", "0", "Guild", "0", "1700000000", "1700000000");
        AppSDKHelper.upgradeRole("s2", "Server 2", "r1", "Hero", "7", "30", "Guild", "1", "1700000000", "1700000600");
        // The three calls are reported asynchronously, so the test waits for the count before
        // reading.
        waitFor("three role reports", () -> BrasarenService.roles.size() == 3);
        List<String> seen = new ArrayList<>();
        for (Map<String, String> role : new ArrayList<>(BrasarenService.roles)) {
            seen.add(role.get("posttype") + ":" + role.get("serviceid") + "/" + role.get("sgameplay") + "/"
                    + role.get("roleid") + "/" + role.get("srole") + "/" + role.get("sleve"));
        }
        // Arrival order is not fixed, so entries are sorted; the posttype prefixes 1, 2 and 3 then
        // line up with create, submit and upgrade.
        seen.sort(null);
        assertEquals(List.of("1:s1/Server 1/r1/Hero/1", "2:s1/Server 1/r1/Hero/1", "3:s2/Server 2/r1/Hero/7"), seen);
    }

    @Test
    public void exitConfirmReachesTheNativeExit() {
        start();
        AppSDKHelper.showExit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The game ends its process after the confirm; here the JVM must stay.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything so only exit is blocked; checkExit throws, so
        // System.exit raises a SecurityException instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException expected) {
            // System.exit(0) after the native call
        } finally {
            // Restored in finally so later code runs with the previous manager whatever the click
            // throws.
            System.setSecurityManager(before);
        }
        // The native exit is recorded before the exit call, so it is present even though the click
        // was cut short.
        assertTrue(ShadowAppSDKHelper.calls.contains("nativeSDKExitGame()"));
        // The exit report, posttype 4, reaches the server after the dialog, so it is awaited.
        waitFor("the exit report", () -> new ArrayList<>(BrasarenService.roles).stream()
                .anyMatch(r -> "4".equals(r.get("posttype"))));
    }
}
