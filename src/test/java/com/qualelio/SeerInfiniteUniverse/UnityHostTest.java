/*
 * Builds MainActivity under the default runner, where the channel is 0 and calls go to U8SDK, and
 * checks what reaches Unity through UnityPlayer.messages. Each test starts with cleared Unity
 * messages and U8SDK call record and a set-up activity, and sets the receiving object to GameRoot
 * after confirming the start sent nothing. The first test switches the active network and
 * broadcasts the connectivity action; the second drives login, pay, role data, logout, lifecycle
 * and the back key's exit dialog; the third sets memory, location and installed packages through
 * shadows and reads the device queries. Most checks idle the main looper first, as replies are
 * posted to it.
 */
package com.qualelio.SeerInfiniteUniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.qualelio.SeerInfiniteUniverse.Net.NetBroadcastReceiver;
import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** H2 under the main manifest (channel 0, U8SDK): start, channel calls, device queries. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostTest {

    /**
     * Kept so the lifecycle test can pause, stop and restart the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        UnityPlayer.messages.clear();
        U8SDK.getInstance().calls.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the receiver's first report at start finds no receiving object yet, so nothing is sent
        assertTrue(UnityPlayer.messages.isEmpty());
        activity.SetRecvObject("GameRoot");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        // The newest Unity message; it throws on an empty list, so it is read only after an action
        // that sends one.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    /** The connectivity receiver tells Unity the new network type; the package picks channel 0. */
    @Test
    public void startRegistersReceiverAndPicksChannelFromPackage() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The first receiver registered for the connectivity action must be a
        // NetBroadcastReceiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).get(0)
                instanceof NetBroadcastReceiver);
        assertTrue(U8SDK.getInstance().calls.contains("init"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported to Unity as 1.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(change);
        idle();
        assertEquals("GameRoot.NetStateChange(1)", last());

        // No active network is reported as 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(change);
        idle();
        assertEquals("GameRoot.NetStateChange(0)", last());
    }

    /** Login, pay (unpaid), role data, logout reach Unity; lifecycle is forwarded; back asks to exit. */
    @Test
    public void u8ChannelCallsAndLifecycle() {
        activity.login();
        idle();
        // Only the start of the login JSON is fixed; the assertion message prints the whole text
        // on failure.
        assertTrue(last(), last().startsWith("GameRoot.OnLoginSuc({\"userID\""));
        activity.pay("{\"productId\":\"p1\",\"productName\":\"Gold\",\"price\":6,\"orderID\":\"o100\"}");
        idle();
        // With no payment made, the pay fails with "unpaid" and the order id from the JSON.
        assertEquals("GameRoot.OnPayFail(unpaid o100)", last());
        activity.submitExtraData("{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"Hero\",\"serverID\":2}");
        // Role data is parsed from the JSON and stored in U8SDK's extraData, serverID as a number.
        assertEquals("Hero", U8SDK.getInstance().extraData.roleName);
        assertEquals(2, U8SDK.getInstance().extraData.serverID);
        activity.logout();
        idle();
        assertEquals("GameRoot.OnLogout()", last());
        // After logout a pay fails for not being logged in.
        activity.pay("{\"orderID\":\"o101\"}");
        idle();
        assertEquals("GameRoot.OnPayFail(not logged in)", last());

        // The controller drives the lifecycle; U8SDK must record onStop and onRestart from it.
        controller.pause().stop().restart();
        assertTrue(U8SDK.getInstance().calls.toString(), U8SDK.getInstance().calls.contains("onStop"));
        assertTrue(U8SDK.getInstance().calls.contains("onRestart"));

        // Back returns true, being consumed to show the exit dialog rather than finishing at once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        // Confirming the dialog finishes the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Device queries answer from the host, and from the memory the system reports. */
    @Test
    public void deviceQueries() {
        // Splitting with limit -1 keeps trailing empty fields, so the count is 8 even when the
        // last fields are empty.
        String[] data = activity.GetSystemData().split("\\|", -1);
        assertEquals(8, data.length);
        // Fields are key:value; the first and third values must parse as positive numbers.
        assertTrue(data[0], Integer.parseInt(data[0].substring(data[0].indexOf(':') + 1)) > 0);
        assertTrue(data[2], Long.parseLong(data[2].substring(data[2].indexOf(':') + 1)) > 0);
        assertTrue(activity.IsCanRunGame(1));
        assertTrue(activity.GetScreenDensity().matches("\\d+x\\d+"));

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 512 MB available of 2 GB total: a 256 MB need fits and a 1 GB need does not.
        mi.availMem = 512L << 20;
        mi.totalMem = 2L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        assertTrue(activity.IsCanRunGame(256 << 20));
        assertFalse(activity.IsCanRunGame(1 << 30));
        // With this memory info the phone level must be 4.
        assertEquals(4, activity.GetPhoneLevel());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        assertTrue(activity.GPSIsOpen());
        // The last known GPS location comes back as "latitude,longitude".
        assertEquals("31.2,121.5", activity.GetLatAndLon());
        float metres = activity.GetDistance(31.2f, 121.5f, 39.9f, 116.4f);
        // The two points are about 1.07e6 m apart, so the result must fall between 1.0e6 and 1.1e6
        // metres.
        assertTrue(String.valueOf(metres), metres > 1.0e6f && metres < 1.1e6f);

        // With the package not installed, only the given toast text is shown.
        activity.OpenOtherAppByUrl("market://details?id=com.other.game", "com.other.game", "请先安装");
        assertEquals("请先安装", ShadowToast.getTextOfLatestToast());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(other);
        activity.OpenOtherAppByUrl("market://details?id=com.other.game", "com.other.game", "请先安装");
        // Once installed, the market URL is opened as the started activity's data.
        assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
