/*
 * Plays clips in VideoSurface while the shadow media player reports 500 ms for every source.
 * play() creates the surface by hand, then idles the main looper two seconds so the clip can end;
 * the result code is 12, with isFinishAV 1 and the file name. With a missing file and no surface,
 * the activity stays open until the surface is destroyed. That finishes it with isFinishAV 2.
 */
package com.zalvitec.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renzzl.wwllsy.zhongy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoSurfaceTest {

    private VideoSurface play(String name) {
        // MediaInfo(500, 0) is a 500 ms duration with no preparation delay, for any data source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSurface.class)
                .putExtra("filePath", "video").putExtra("fileName", name).putExtra("fileFormat", "mp4");
        VideoSurface activity = Robolectric.buildActivity(VideoSurface.class, intent).setup().get();
        SurfaceView view = activity.findViewById(R.id.video_surface);
        SurfaceHolder holder = view.getHolder();
        // Robolectric creates no surfaces itself, so each registered callback is told the surface
        // exists; playback starts from there.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Two seconds of looper time is longer than the 500 ms clip, so completion is delivered
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void playsTheAssetAndReturnsResult12() {
        VideoSurface activity = play("intro");
        assertEquals(12, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        // The default 0 makes a missing extra fail the check.
        assertEquals(1, data.getIntExtra("isFinishAV", 0));
        assertEquals("intro", data.getStringExtra("fileName"));
    }

    @Test
    public void missingFileIsOnlyLoggedAndALostSurfaceEndsWith2() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSurface.class)
                .putExtra("filePath", "video").putExtra("fileName", "none").putExtra("fileFormat", "mp4");
        VideoSurface activity = Robolectric.buildActivity(VideoSurface.class, intent).setup().get();
        // Setting up with a file that is not there must not finish the activity.
        assertFalse(activity.isFinishing());
        SurfaceView view = activity.findViewById(R.id.video_surface);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            // Destroying the surface is what ends the activity in this case.
            callback.surfaceDestroyed(view.getHolder());
        }
        assertTrue(activity.isFinishing());
        assertEquals(12, shadowOf(activity).getResultCode());
        // The result code stays 12; only isFinishAV tells this case (2) from a finished clip (1).
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("isFinishAV", 0));
    }
}
