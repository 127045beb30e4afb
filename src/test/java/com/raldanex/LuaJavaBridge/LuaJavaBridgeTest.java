/*
 * Sets up a Robolectric device: battery level 63, a fixed Android id, an active Wi-Fi network, and
 * a mounted sdcard with registered StatFs figures. It then starts the game activity and checks
 * each LuaJavaBridge query against those values. The activity is restarted with the sdcard's stats
 * removed, to check that the storage roots chosen the first time come back unchanged. Finally it
 * checks that callbackLua records its call in the engine bridge's calls list.
 */
package com.raldanex.LuaJavaBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.privozo.mychuanqi.AppActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The Lua side's queries answer from the device, the storage roots are picked once (sdcard with
 * the most space first) and kept across a restart, and callbacks reach Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {

    @Test
    public void queriesAnswerFromTheDeviceAndStorageIsKeptAcrossARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sticky, so the battery intent is still there whenever the bridge asks for it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 63));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5a6b7");
        // An active, connected Wi-Fi network; the test expects phoneNetwork() to report 5 for it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        File sdcard = new File(RuntimeEnvironment.getTempDirectory().create("storage").toFile(), "sdcard0");
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are 262144 blocks in total, with 131072 free and 131072 available. At
        // ShadowStatFs's 4096-byte block size, 131072 blocks are 512 MiB, which gives the 512
        // checked below.
        ShadowStatFs.registerStats(sdcard, 262144, 131072, 131072);

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The expected version is read from the package manager's record of this package.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, LuaJavaBridge.getAppVersion());
        assertEquals(63, LuaJavaBridge.getBattery());
        assertEquals(5, LuaJavaBridge.phoneNetwork());
        assertTrue(LuaJavaBridge.networkState());
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo reads "MemTotal: N kB", and its second field divided
            // by 1024 gives MiB (16318412 kB gives 15935). The file is read on the host, so it
            // must exist there.
            assertEquals(Integer.parseInt(meminfo.readLine().split("\\s+")[1]) / 1024, LuaJavaBridge.getTotalMemory());
        }
        // getIMEI is expected to return the ANDROID_ID set above.
        assertEquals("a0b1c2d3e4f5a6b7", LuaJavaBridge.getIMEI());
        LuaJavaBridge.coppyToBoard("invite-7");
        // The copied text must be the first item of the primary clip.
        assertEquals("invite-7", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());

        String sd = LuaJavaBridge.getOptimalFilesDir1();
        String internal = LuaJavaBridge.getOptimalFilesDir2();
        // The sdcard root is followed by /Android/data/<package>/, with a trailing slash; the
        // internal root is the files dir plus a slash.
        assertEquals(sdcard.getPath() + "/Android/data/" + app.getPackageName() + "/", sd);
        assertEquals(app.getFilesDir().getPath() + "/", internal);
        assertEquals(512, LuaJavaBridge.calculateAvailableStorageSize(sdcard.getPath()));
        // Sets the internal root as the current one before the restart.
        LuaJavaBridge.setOptimalFilesDirCurr(internal);

        // The sdcard's stats are removed before the second start. The checks below therefore pass
        // only if the roots come back as chosen before, not from new space figures.
        game.pause().stop().destroy();
        ShadowStatFs.unregisterStats(sdcard);
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(sd, LuaJavaBridge.getOptimalFilesDir1());
        assertEquals(internal, LuaJavaBridge.getOptimalFilesDirCurr());

        // The checked record is "function 7: success", the last entry of the bridge's calls list.
        LuaJavaBridge.callbackLua("ignored", 7);
        assertEquals("function 7: success", Cocos2dxLuaJavaBridge.calls.get(Cocos2dxLuaJavaBridge.calls.size() - 1));
    }
}
