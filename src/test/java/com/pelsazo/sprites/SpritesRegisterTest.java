/*
 * Walks the account dialogs behind SDK_login. One test registers by user name, binds a phone with
 * an SMS code, and at a second start switches back to the same account by password. The other test
 * registers by phone number. Dialogs are opened by clicking ids and waited for by class through
 * the host helpers. Each login result is read from its own Lua callback id. SMS codes come from
 * the server side through smsCode, which first waits for the countdown that shows the request was
 * answered.
 */
package com.pelsazo.sprites;

import static com.pelsazo.sprites.SpritesHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.qualelio.android.sdk.api.QualelioAPI;
import com.qualelio.pwdlogin.view.AccountManagerDialog;
import com.qualelio.pwdlogin.view.AccountSwitchDialog;
import com.qualelio.pwdlogin.view.BindPhoneAfterRegDialog;
import com.qualelio.pwdlogin.view.LoginDialog;
import com.qualelio.pwdlogin.view.MainLoginDialog;
import com.qualelio.pwdlogin.view.RegDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Register a user name from the login dialog → logged in → Lua; bind a phone after registering;
 * then at the next start log in again with the same password (a wrong one is refused first).
 */
@RunWith(RobolectricTestRunner.class)
public class SpritesRegisterTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void registerBindPhoneThenLoginWithSamePassword() throws Exception {
        Sprites sprites = start();
        Sprites.SDK_login(21);
        // The normal button leads to the password login dialog, whose registration link opens
        // RegDialog.
        click(dialog(MainLoginDialog.class), "qualelio_account_login_normal");
        click(dialog(LoginDialog.class), "qualelio_account_reg");
        RegDialog reg = dialog(RegDialog.class);
        // Switches the registration dialog to its user-name form before the fields are typed.
        click(reg, "qualelio_customRegTextView");
        type(reg, "qualelio_username", "player_one");
        type(reg, "qualelio_pwd", "secret123");
        click(reg, "qualelio_regBtn");
        // Registering logs the user in at once, so the callback for id 21 arrives without another
        // login.
        JSONObject login = luaLogin(21);
        assertEquals("player_one", login.getString("userName"));
        String userId = login.getString("userId");

        // The bind dialog comes after the login callback, so it is waited for only now.
        BindPhoneAfterRegDialog bind = dialog(BindPhoneAfterRegDialog.class);
        type(bind, "qualelio_phoneNumberET", "13800001111");
        click(bind, "qualelio_account_get_phone_code");
        // The code is the one the server issued for this number after the request was answered.
        type(bind, "qualelio_vfcodeEditText", smsCode(bind, "13800001111"));
        click(bind, "qualelio_bindPhoneBtn");
        waitToast("绑定成功");

        // Exits the SDK but keeps the server, so the registered account and its password are still
        // there at the next start.
        QualelioAPI.getQualelioAPI().doExitQualelio();
        sprites = start();
        // change() opens the account manager directly, without SDK_login.
        sprites.change();
        click(dialog(AccountManagerDialog.class), "qualelio_switchAccountRL");
        AccountSwitchDialog other = dialog(AccountSwitchDialog.class);
        // Exactly one saved account is listed: the one just registered.
        assertEquals(1, ((ListView) view(other, "qualelio_historyLV")).getCount());
        click(other, "qualelio_otherAccountLoginRT");
        type(other, "qualelio_account_edittext", "player_one");
        type(other, "qualelio_account_pwd_edittext", "wrong999");
        click(other, "qualelio_account_login");
        // A wrong password shows a toast and leaves the dialog open, so the right one can be typed
        // next.
        waitToast("密码不正确");
        type(other, "qualelio_account_pwd_edittext", "secret123");
        // There is no SDK_login call here, so the callback id is set on the field directly, and 22
        // keeps it apart from 21.
        Sprites.luaFunc_LoginCbk = 22;
        click(other, "qualelio_account_login");
        assertEquals(userId, luaLogin(22).getString("userId"));
        assertTrue(StubServer.log.stream().anyMatch(l -> l.contains("action=reg&")));
    }

    @Test
    public void phoneRegistrationWithCountryPrefixUsesTheCheckedNumber() throws Exception {
        start();
        Sprites.SDK_login(23);
        click(dialog(MainLoginDialog.class), "qualelio_account_login_normal");
        click(dialog(LoginDialog.class), "qualelio_account_reg");
        RegDialog reg = dialog(RegDialog.class);
        click(reg, "qualelio_phoneRegTextView");
        // The number is typed with a country prefix. The code is then looked up under the bare
        // number, so registration uses the number without that prefix.
        type(reg, "qualelio_phoneNumberET", "+8613500005555");
        click(reg, "qualelio_account_get_phone_code");
        type(reg, "qualelio_vfcodeEditText", smsCode(reg, "13500005555"));
        type(reg, "qualelio_phoneRegPwdET", "secret123");
        click(reg, "qualelio_phoneregBtn");
        // A phone registration takes the bare number as the user name.
        assertEquals("13500005555", luaLogin(23).getString("userName"));
    }
}
