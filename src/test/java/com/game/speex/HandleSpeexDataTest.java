/*
 * Feeds a recorded tone to HandleSpeexData through VoiceDevice and checks each form the recording
 * takes. These are little-endian PCM bytes, an AMR stream with its header, a Speex encoding, and
 * samples close to the input once played back. Each test builds AppActivity before calling
 * startRecord. Recording and playback complete asynchronously, so every check polls with 20 ms
 * sleeps for up to two seconds.
 */
package com.game.speex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.privozo.mychuanqi.AppActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import stub.nativelib.VoiceDevice;

/**
 * Samples from the microphone are recorded, kept as PCM, converted to AMR, Speex-encoded and played
 * back as they were recorded; a microphone that gives nothing brings up the permission dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleSpeexDataTest {

    @Test
    public void recordingIsEncodedPlayedBackAndConverted() throws Exception {
        // 800 samples of a 400 Hz sine at 8000 Hz with amplitude 9000: 100 ms holding exactly 40
        // cycles.
        short[] voice = new short[800];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (short) (9000 * Math.sin(i * 2 * Math.PI * 400 / 8000));
        }
        VoiceDevice.install(voice);
        Robolectric.buildActivity(AppActivity.class).setup();

        HandleSpeexData.startRecord();
        // Waits until the high byte of sample 799, the last of the 1600 PCM bytes, is nonzero;
        // while it is still zero the recording has not reached the end of the tone.
        for (int i = 0; i < 100 && HandleSpeexData.getPCMData()[voice.length * 2 - 1] == 0; i++) {
            Thread.sleep(20);
        }
        byte[] pcm = HandleSpeexData.getPCMData();
        // Sample 5 sits at bytes 10 and 11, low byte first, so the PCM is 16-bit little-endian.
        assertEquals((byte) voice[5], pcm[10]);
        assertEquals((byte) (voice[5] >> 8), pcm[11]);
        byte[] amr = HandleSpeexData.getAmrData();
        assertEquals("#!AMR\n", new String(amr, 0, 6, "US-ASCII"));
        // After the 6-byte header each 320 bytes (160 samples) of PCM gives a 32-byte frame. The
        // tone alone gives 1600/320 = 5 frames, at least 166 bytes, and the total must stay below
        // what the whole PCM buffer would give.
        assertTrue(amr.length >= 6 + voice.length * 2 / 320 * 32 && amr.length < 6 + pcm.length / 320 * 32);
        byte[] encoded = HandleSpeexData.stopRecord();
        assertTrue(encoded.length >= voice.length);

        HandleSpeexData.playAudio(encoded, encoded.length, 0.8f);
        for (int i = 0; i < 100 && VoiceDevice.playedSamples < encoded.length; i++) {
            Thread.sleep(20);
        }
        assertEquals(encoded.length, VoiceDevice.playedSamples);
        for (int i = 0; i < voice.length; i++) {
            // The tolerance is |sample|/32 + 4 in integer division, so a peak of 9000 may drift by
            // 285, while a sample near zero may drift by only 4.
            assertEquals("sample " + i, voice[i], VoiceDevice.played.get(i), Math.abs(voice[i]) / 32 + 4);
        }
    }

    @Test
    public void aSilentMicrophoneShowsThePermissionDialog() throws Exception {
        // An empty sample array means the microphone gives nothing. That must bring up a dialog
        // whose message contains 权限, and stopRecord then returns null instead of encoded bytes.
        VoiceDevice.install(new short[0]);
        Robolectric.buildActivity(AppActivity.class).setup();

        HandleSpeexData.startRecord();
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("权限"));
        assertNull(HandleSpeexData.stopRecord());
    }
}
