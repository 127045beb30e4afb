/*
 * Registers an account by phone and then recovers its password through the account switcher's
 * forget link. Each step uses the SpritesHost helpers to act on the dialog the last click opened
 * and to wait for toasts and logins. smsCode reads the code sent to the phone, and luaLogin(31)
 * reads what Lua received. The refusals are checked on the same dialogs before the right input is
 * given.
 */
package com.pelsazo.sprites;

import static com.pelsazo.sprites.SpritesHost.*;
import static org.junit.Assert.assertEquals;

import com.qualelio.pwdlogin.view.AccountManagerDialog;
import com.qualelio.pwdlogin.view.AccountSwitchDialog;
import com.qualelio.pwdlogin.view.CheckPhoneDialog;
import com.qualelio.pwdlogin.view.ForgetPwdDialog;
import com.qualelio.pwdlogin.view.LoginDialog;
import com.qualelio.pwdlogin.view.MainLoginDialog;
import com.qualelio.pwdlogin.view.RegDialog;
import com.qualelio.pwdlogin.view.SetPwdDialog;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A phone-registered account forgets its password: ForgetPwdDialog → CheckPhoneDialog (SMS code)
 * → SetPwdDialog → logged in with the new password → Lua; an unknown account and a wrong code are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SpritesForgetPwdTest {

    private static final String PHONE = "13900002222";

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void forgotPasswordOverThePhone() throws Exception {
        Sprites sprites = start();
        Sprites.SDK_login(31);
        // Phone registration: pick the phone tab, request and type the SMS code and set a
        // password; the resulting login reaches Lua with the phone as userName.
        click(dialog(MainLoginDialog.class), "qualelio_account_login_normal");
        click(dialog(LoginDialog.class), "qualelio_account_reg");
        RegDialog reg = dialog(RegDialog.class);
        click(reg, "qualelio_phoneRegTextView");
        type(reg, "qualelio_phoneNumberET", PHONE);
        click(reg, "qualelio_account_get_phone_code");
        type(reg, "qualelio_vfcodeEditText", smsCode(reg, PHONE));
        type(reg, "qualelio_phoneRegPwdET", "first123");
        click(reg, "qualelio_phoneregBtn");
        assertEquals(PHONE, luaLogin(31).getString("userName"));

        sprites.change();
        click(dialog(AccountManagerDialog.class), "qualelio_switchAccountRL");
        click(dialog(AccountSwitchDialog.class), "qualelio_account_forget_pwd");
        ForgetPwdDialog forget = dialog(ForgetPwdDialog.class);
        type(forget, "qualelio_account_forget_username", "nobody_here");
        click(forget, "qualelio_account_forget_pwd_btn");
        // An unknown account leaves the forget dialog open with a toast, so the same dialog is
        // reused with the registered phone.
        waitToast("帐号不存在");
        type(forget, "qualelio_account_forget_username", PHONE);
        click(forget, "qualelio_account_forget_pwd_btn");
        CheckPhoneDialog check = dialog(CheckPhoneDialog.class);
        // The check dialog arrives prefilled with the account's phone.
        assertEquals(PHONE, text(check, "qualelio_check_phone_edittext"));
        click(check, "qualelio_account_get_phone_code");
        // The real code is read first, so a wrong 000000 can be refused before the real one is
        // accepted in the same dialog.
        String code = smsCode(check, PHONE);
        type(check, "qualelio_check_phone_edittext1", "000000");
        click(check, "qualelio_check_phone_btn");
        waitToast("验证码不正确");
        type(check, "qualelio_check_phone_edittext1", code);
        click(check, "qualelio_check_phone_btn");
        SetPwdDialog set = dialog(SetPwdDialog.class);
        type(set, "qualelio_set_pwd_edittext", "second456");
        // Counting bridge calls beforehand lets the wait tell the new login apart from the one
        // made at registration.
        int calls = Cocos2dxLuaJavaBridge.calls.size();
        click(set, "qualelio_set_pwd_btn");
        waitToast("修改成功");
        waitFor("login with the new password", () -> Cocos2dxLuaJavaBridge.calls.size() > calls);
        // The same callback 31 is read again, now holding the login made with the new password.
        assertEquals(PHONE, luaLogin(31).getString("userName"));
    }
}
