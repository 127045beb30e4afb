/*
 * Starts the Sprites activity with shadowed memory figures of 4096 MiB total and 1000 MiB
 * available. It checks the channel strings ChannelJni reports and its private used-memory
 * percentage.
 */
package com.zalvitec.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.zalvitec.kenan.Sprites;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelJniTest {

    @Test
    public void engineQueriesAnswerFromTheRunningGame() throws Exception {
        Sprites game = Robolectric.buildActivity(Sprites.class).setup().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L << 20;
        memory.availMem = 1000L << 20;
        // Set after setup, on the running activity's ActivityManager, which the queries below
        // read.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals("kenan", ChannelJni.SDK_getChannelStr());
        assertEquals("AndroidTest", ChannelJni.SDK_getDataEyeChannel());
        // The method is private, so it is reached by reflection with setAccessible.
        Method used = ChannelJni.class.getDeclaredMethod("SDK_getAvailMemoryUsedPercent");
        used.setAccessible(true);
        // 3096 of 4096 MiB used is 75.6 percent; the expected 75 shows the fraction is dropped,
        // not rounded.
        assertEquals(75, used.invoke(null));
    }
}
