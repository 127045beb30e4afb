/*
 * Inits voice after start, joins two rooms and waits for each success by room name, sets mic and
 * speaker, then quits one room twice. The second quit is for a room already left, and native gets
 * the engine's not-in-room code with the room name. The three TP2 calls must each return 0.
 */
package com.privozo.mychuanqi;

import static com.privozo.mychuanqi.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.server.StubServer;

/** Voice rooms through BelvaZo (join two, quit one, quit one not joined; mic and speaker) and the TP2 calls. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void roomsAnswerNativeWithTheirNamesAndTp2Answers() {
        start();
        AppSDKHelper.initRoom();
        waitNative("nativeSDKInitSpeech(success)");
        AppSDKHelper.joinNationalRoom("guild-7", 1, 10000);
        AppSDKHelper.joinNationalRoom("world", 2, 10000);
        waitNative("nativeSDKJoinRoomSuccess(guild-7)");
        waitNative("nativeSDKJoinRoomSuccess(world)");
        AppSDKHelper.openMic(1);
        AppSDKHelper.openSpeaker(1);
        idle();
        // Called with 1, mic and speaker log "openMic 0" and "openSpeaker 0" under the BelvaZo
        // tag, which is what is matched after idling.
        assertTrue(ShadowLog.getLogsForTag("BelvaZo").stream().anyMatch(l -> l.msg.equals("openMic 0")));
        assertTrue(ShadowLog.getLogsForTag("BelvaZo").stream().anyMatch(l -> l.msg.equals("openSpeaker 0")));
        AppSDKHelper.quitNationalRoom("guild-7", 10000);
        // The first quit succeeds; its native call carries no room name.
        waitNative("nativeSDKQuitRoomSuccess()");
        AppSDKHelper.quitNationalRoom("guild-7", 10000);
        waitNative("nativeSDKQuitRoomFail(" + GCloudVoiceEngine.GV_ON_QUITROOM_NOT_IN_ROOM + ", guild-7)");

        assertEquals(0, AppSDKHelper.mtpLogin("u1", "r1", 1, 2));
        assertEquals(0, AppSDKHelper.mtpPause());
        assertEquals(0, AppSDKHelper.mtpResume());
    }
}
