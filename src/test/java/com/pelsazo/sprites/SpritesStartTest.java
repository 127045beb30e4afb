/*
 * Starts the game once and checks that its onCreate set up the SDK with the app id, key and game
 * version, then fetched a login token from the server's init action.
 */
package com.pelsazo.sprites;

import static com.pelsazo.sprites.SpritesHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualelio.pwdlogin.service.QualelioLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** Sprites.onCreate inits the Qualelio SDK: app id, key and game version are set and the login token is fetched. */
@RunWith(RobolectricTestRunner.class)
public class SpritesStartTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void startInitsTheSdk() {
        start();
        QualelioLogin login = QualelioLogin.getInstance();
        assertEquals("YOUR_APP_ID", login.getQualelio_appId());
        assertEquals("YOUR_APP_KEY", login.getQualelio_appKey());
        assertEquals(1001, login.getGame_version());
        // The token arrives from the server's init call, so it is polled instead of read at once.
        waitFor("token", () -> !login.getQualelio_Token().isEmpty());
        assertTrue(StubServer.log.stream().anyMatch(l -> l.contains("action=init&app_key=YOUR_APP_KEY")));
        // Once initialized, the game no longer reports that the platform needs setup.
        assertFalse(Sprites.needInitPlatform());
    }
}
