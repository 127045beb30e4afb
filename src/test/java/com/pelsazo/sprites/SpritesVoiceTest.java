/*
 * Drives the voice IM command numbers through Sprites.YY_Api and reads each reply from the queue
 * with YY_getMessage, checking its JSON fields. The main test runs the commands in order: login
 * yields the openId that the bind and send replies must echo, record returns the path that upload
 * stores, and the stored file's URL is then sent, sent to a friend and played. Each test starts
 * with an empty event singleton and message queue, so replies are read one for one.
 */
package com.pelsazo.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yunva.im.sdk.lib.event.MessageEventSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The voice IM commands Lua sends through YY_Api, read back with YY_getMessage. */
@RunWith(RobolectricTestRunner.class)
public class SpritesVoiceTest {

    @Before
    public void setUp() {
        MessageEventSource.getSingleton().clear();
        Sprites.msesageList.clear();
        SpritesHost.start();
    }

    @After
    public void tearDown() {
        SpritesHost.stop();
    }

    /**
     * Sends one command, idles the main looper so posted work runs, and takes one queued message;
     * an empty string becomes null, so commands that leave no reply are asserted as null.
     */
    private static JSONObject call(int cmd, String i1, String i2, String s1, String s2, String s3) throws Exception {
        Sprites.YY_Api(cmd, i1, i2, s1, s2, s3);
        shadowOf(Looper.getMainLooper()).idle();
        String msg = Sprites.YY_getMessage();
        return msg.isEmpty() ? null : new JSONObject(msg);
    }

    @Test
    public void voiceCommandsLeaveTheirMessages() throws Exception {
        JSONObject login = call(101, "1", "0", "player7", "token", "");
        assertEquals(69635, login.getInt("code"));
        assertEquals("player7", login.getString("thirdUserId"));
        // Kept to check that the bind and send replies carry the same id, under yunvaid and
        // user_id.
        long yunvaId = login.getLong("openId");
        assertTrue(new File(Sprites.getVoiceFolder()).isDirectory());

        JSONObject bind = call(104, "1", "0", "player7", "", "");
        assertEquals(69653, bind.getInt("code"));
        assertEquals(yunvaId, bind.getLong("yunvaid"));

        // Command 111 with "30" and "true" queues no reply.
        assertEquals(null, call(111, "30", "0", "true", "", ""));
        String path = Sprites.getVoiceFolder() + "r1.amr";
        // The s2 value "rec" comes back unchanged as ext in the reply.
        JSONObject volume = call(105, "0", "0", path, "rec", "");
        assertEquals(102421, volume.getInt("code"));
        assertEquals("rec", volume.getString("ext"));
        JSONObject record = call(106, "0", "0", "", "", "");
        assertEquals(102402, record.getInt("code"));
        assertEquals(path, record.getString("strfilepath"));
        // The host's recorder writes no sound: the test gives the file its content.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        }

        assertEquals(null, call(109, "0", "0", path, "r1", ""));
        String url = "file://" + Sprites.getVoiceFolder() + "store/r1";
        assertTrue(new File(Sprites.getVoiceFolder() + "store/r1").isFile());

        JSONObject sent = call(112, "3", "0", url, "hello", "x1");
        assertEquals(90128, sent.getInt("code"));
        assertEquals(url, sent.getString("url"));
        assertEquals(3, sent.getInt("voiceDurationTime"));
        // A send queues two messages: the reply read by call, then this second one carrying the
        // login's id.
        JSONObject notice = new JSONObject(Sprites.YY_getMessage());
        assertEquals(90116, notice.getInt("code"));
        assertEquals(yunvaId, notice.getLong("user_id"));

        JSONObject friend = call(113, "42", "3", url, "ctx", "title");
        assertEquals(81924, friend.getInt("code"));
        assertEquals(42, friend.getLong("userid"));

        String copy = Sprites.getVoiceFolder() + "p1.amr";
        // Registers a 1000 ms duration for the second path so the shadow media player can prepare
        // and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Sprites.YY_Api(107, "0", "0", url, copy, "play1");
        // Advances two seconds of looper clock, past the 1000 ms duration, so the playback
        // finishes and its reply is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String last = "";
        // Drains the queue; the reply checked is the last one, after any other messages queued
        // during playback.
        for (String m = Sprites.YY_getMessage(); !m.isEmpty(); m = Sprites.YY_getMessage()) {
            last = m;
        }
        JSONObject played = new JSONObject(last);
        assertEquals(102404, played.getInt("code"));
        assertEquals(0, played.getInt("result"));
        assertEquals("play1", played.getString("ext"));
        // Play also leaves a file at the second path it was given.
        assertTrue(new File(copy).isFile());
    }

    @Test
    public void loginWithEmptyUserIdShowsTheReasonAndQueuesNothing() throws Exception {
        // An empty third user id queues no reply; the reason appears as a toast instead.
        assertEquals(null, call(101, "1", "0", "", "token", ""));
        assertEquals("third user id is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedGameGetsEachEventOnce() throws Exception {
        // Cleared again so only what the activities built in this test register can deliver
        // events.
        MessageEventSource.getSingleton().clear();
        // Builds and recreates an activity in addition to the one from setUp; the login below must
        // still give one reply and then an empty queue.
        Robolectric.buildActivity(Sprites.class).setup().recreate();
        JSONObject login = call(101, "1", "0", "player7", "token", "");
        assertEquals(69635, login.getInt("code"));
        assertEquals("", Sprites.YY_getMessage());
    }
}
