/*
 * Walks a visitor account through the account manager that Sprites.change opens, using the
 * SpritesHost helpers. They find dialogs, type, click, read the SMS code and wait for the login
 * delivered to Lua. The manager's contents depend on the account: the bind-phone row stays hidden
 * until the visitor has a password. Each step acts on the dialog the previous click opened. The
 * final switch must log in with the original userId under the bound phone number.
 */
package com.pelsazo.sprites;

import static com.pelsazo.sprites.SpritesHost.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.qualelio.pwdlogin.view.AccountManagerDialog;
import com.qualelio.pwdlogin.view.AccountSwitchDialog;
import com.qualelio.pwdlogin.view.ChangePwdCustomDialog;
import com.qualelio.pwdlogin.view.MainLoginDialog;
import com.qualelio.pwdlogin.view.VisitorBindPhoneDialog;
import com.qualelio.pwdlogin.view.VisitorSetPwdDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account manager (Sprites.change): a visitor sets a password, then changes it, binds a phone
 * with an SMS code, and switches back to the account from the history list → Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class SpritesAccountManagerTest {

    private static final String PHONE = "13700003333";

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void setChangePasswordBindPhoneAndSwitch() throws Exception {
        Sprites sprites = start();
        // The number given here is the callback luaLogin later waits on to read the login result
        // as JSON.
        Sprites.SDK_login(41);
        click(dialog(MainLoginDialog.class), "qualelio_account_login_visitor");
        JSONObject visitor = luaLogin(41);
        String userId = visitor.getString("userId");

        sprites.change();
        AccountManagerDialog manager = dialog(AccountManagerDialog.class);
        assertEquals(View.GONE, view(manager, "qualelio_bindPhoneRL").getVisibility());
        click(manager, "qualelio_changePwdRL");
        VisitorSetPwdDialog setPwd = dialog(VisitorSetPwdDialog.class);
        type(setPwd, "qualelio_visitor_change_pwd_edittext", "visitor123");
        click(setPwd, "qualelio_visitor_change_pwd_btn");
        // The success button exists only once setting the password has finished, so its presence
        // is the signal to go on.
        waitFor("set password done", () -> setPwd.findViewById(setPwd.getContext().getResources().getIdentifier(
                "qualelio_account_setpwd_success_btn", "id", setPwd.getContext().getPackageName())) != null);
        click(setPwd, "qualelio_account_setpwd_success_btn");

        sprites.change();
        manager = dialog(AccountManagerDialog.class);
        // With a password set, the bind-phone row now shows.
        assertEquals(View.VISIBLE, view(manager, "qualelio_bindPhoneRL").getVisibility());
        click(manager, "qualelio_changePwdRL");
        ChangePwdCustomDialog change = dialog(ChangePwdCustomDialog.class);
        type(change, "qualelio_oldPwdEditText", "visitor123");
        type(change, "qualelio_newPwdEditText", "changed456");
        click(change, "qualelio_changepwdAndLogin");
        // Once the change succeeds, the next clicks go back to the same manager dialog, which is
        // still open.
        waitToast("修改成功");

        click(manager, "qualelio_bindPhoneRL");
        VisitorBindPhoneDialog bind = dialog(VisitorBindPhoneDialog.class);
        type(bind, "qualelio_visitor_bind_phone_edittext", PHONE);
        click(bind, "qualelio_account_get_phone_code");
        // smsCode reads the code sent to the phone, and it is typed into the code field of the
        // bind dialog.
        type(bind, "qualelio_visitor_bind_phone_edittext1", smsCode(bind, PHONE));
        click(bind, "qualelio_visitor_bind_phone_btn");
        waitToast("绑定成功");

        click(manager, "qualelio_switchAccountRL");
        AccountSwitchDialog switcher = dialog(AccountSwitchDialog.class);
        ListView history = (ListView) view(switcher, "qualelio_historyLV");
        // The history list holds one entry, the visitor account, now bound to the phone.
        assertEquals(1, history.getCount());
        // The switched login reports through luaFunc_LoginCbk, so setting 42 sends it to a fresh
        // callback that luaLogin(42) reads.
        Sprites.luaFunc_LoginCbk = 42;
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        JSONObject again = luaLogin(42);
        // The userId is the same as before, but the user name is now the bound phone.
        assertEquals(userId, again.getString("userId"));
        assertEquals(PHONE, again.getString("userName"));
    }
}
