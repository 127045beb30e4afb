/*
 * Drives the game's login entry point through the shared host helpers. The helpers start the
 * activity, run the main looper and read the Lua calls the bridge recorded. start() clears those
 * recorded calls, and tearDown exits the SDK and stops the server after each test, even a failed
 * one. The number passed to SDK_login tags the Lua callback. luaLogin then matches the recorded
 * call that begins with that number, so each login step uses its own id.
 */
package com.pelsazo.sprites;

import static com.pelsazo.sprites.SpritesHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.qualelio.pwdlogin.view.MainLoginDialog;
import com.qualelio.pwdlogin.view.VisitorLoadingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import stub.server.AccountService;
import stub.server.StubServer;

/**
 * SDK_login from the game → update check → main login dialog → visitor login → Lua; auto-login
 * from the saved record at the next start; one-key SMS login.
 */
@RunWith(RobolectricTestRunner.class)
public class SpritesLoginTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void visitorLoginThenAutoLoginAtNextStart() throws Exception {
        // The id 11 is what luaLogin(11) later looks for, as a recorded call beginning "function
        // 11: ".
        start();
        Sprites.SDK_login(11);
        MainLoginDialog main = dialog(MainLoginDialog.class);
        // Checked only after the main dialog shows, since dialog() waits until that dialog is on
        // top and showing.
        assertTrue(StubServer.log.stream().anyMatch(l -> l.contains("/check_version_update")));
        click(main, "qualelio_account_login_visitor");
        JSONObject login = luaLogin(11);
        String userId = login.getString("userId");
        // For a visitor account the user name and the user id are the same value.
        assertEquals(userId, login.getString("userName"));
        assertFalse(login.getString("session").isEmpty());

        // Exits the SDK but leaves the app's saved login record, so the second start() can log in
        // from it without any dialog input.
        com.qualelio.android.sdk.api.QualelioAPI.getQualelioAPI().doExitQualelio();
        start();
        // start() cleared the recorded calls, and a new id keeps this login's callback apart from
        // the first one.
        Sprites.SDK_login(12);
        // No main dialog this time: the saved record leads straight to the visitor loading dialog.
        VisitorLoadingDialog loading = dialog(VisitorLoadingDialog.class);
        assertEquals("你现在是游客,帐号不安全,赶快设置密码!", text(loading, "qualelio_account_visitor_loading_text2"));
        JSONObject again = luaLogin(12);
        assertEquals(userId, again.getString("userId"));
        assertTrue(StubServer.log.stream().anyMatch(l -> l.contains("action=visitor_login")));
    }

    @Test
    public void oneKeySmsLogin() throws Exception {
        start();
        Sprites.SDK_login(13);
        // This button opens the one-key SMS notice rather than a form.
        click(dialog(MainLoginDialog.class), "qualelio_account_login_once");
        VisitorLoadingDialog notice = dialog(VisitorLoadingDialog.class);
        assertEquals("您将会发送一条短信给示例公司！", text(notice, "qualelio_account_visitor_loading_text2"));
        // Confirming sends the SMS through SmsManager, whose Robolectric shadow records it so it
        // can be read below.
        click(notice, "qualelio_account_visitor_loading_btn2");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("1069000000000", sms.getDestinationAddress());
        // Hands the sent text to the server side as if it arrived from this phone; only then can
        // the login finish and reach Lua.
        AccountService.receiveSms("13600004444", sms.getText());
        JSONObject login = luaLogin(13);
        assertFalse(login.getString("userId").isEmpty());
        assertEquals(login.getString("userId"), login.getString("userName"));
    }
}
