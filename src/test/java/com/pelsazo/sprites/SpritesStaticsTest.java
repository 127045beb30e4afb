/*
 * Starts the Sprites activity through SpritesHost before each test and stops it after, then calls
 * the static methods Lua uses and checks each answer against the Android service, file or bridge
 * record it reaches. State that outlives an activity is cleared first: the MessageEventSource
 * singleton and the static msesageList queue.
 */
package com.pelsazo.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.yunva.im.sdk.lib.event.MessageEventSource;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The other statics Lua calls on Sprites. */
@RunWith(RobolectricTestRunner.class)
public class SpritesStaticsTest {

    private Sprites sprites;

    @Before
    public void setUp() {
        // Cleared before the start so that nothing an earlier test left in the singleton reaches
        // this one.
        MessageEventSource.getSingleton().clear();
        Sprites.msesageList.clear();
        sprites = SpritesHost.start();
    }

    @After
    public void tearDown() {
        SpritesHost.stop();
    }

    @Test
    public void staticsAnswerAsTheirCodeSays() throws Exception {
        Sprites.SDK_copyString("invite-123");
        ClipboardManager clipboard = (ClipboardManager) sprites.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Only the shape is checked: some text, an underscore, then at least one more character.
        assertTrue(Sprites.SDK_getDeviceId().matches(".*_.+"));
        assertEquals("launcher/splash_taomee.png",
                new JSONArray(Sprites.SDK_getSplashConfig()).getJSONObject(0).getString("name"));
        assertFalse(Sprites.needInitPlatform());

        String folder = Sprites.getVoiceFolder();
        // The folder depends on hasSdcard, so the expected value is chosen the same way.
        assertEquals(Sprites.hasSdcard() ? Sprites.voice_path : sprites.getFilesDir() + "/voice/", folder);
        assertTrue(Sprites.createFolder());
        assertTrue(new File(folder).isDirectory());

        Sprites.callbackLua("onDone", 7);
        // The bridge records its calls; "function 7" pairs the handler number 7 passed in with a
        // success result.
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("function 7: success"));

        // Logout exits and re-inits the SDKs; the voice IM events still arrive once each.
        Sprites.SDK_logout();
        // Running the main looper lets what logout posted finish before the login below is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after logout so only messages from the login below are counted; a size of one
        // means the re-init added no second delivery.
        Sprites.msesageList.clear();
        Sprites.YY_Api(101, "1", "0", "player8", "token", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Sprites.msesageList.size());
    }
}
