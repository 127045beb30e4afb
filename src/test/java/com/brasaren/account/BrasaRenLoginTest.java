/*
 * Runs the real game Activity under Robolectric against the stub server to test the Brasaren
 * account dialogs. Before each test the server starts, the application's services are bound and
 * launch() builds the game, waiting until UserConfig.sIsInited is true. After each test the game
 * is destroyed and the server stopped. The helpers find a dialog by its fragment tag, find a view
 * by its resource-id name, and type or click with the main looper idled. Native callbacks are read
 * from the call list that ShadowAppSDKHelper records.
 */
package com.brasaren.account;

import static com.privozo.mychuanqi.AppHost.answered;
import static com.privozo.mychuanqi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brasaren.constant.UserConfig;
import com.brasaren.dialog.ForgetPasswordDialog;
import com.brasaren.dialog.LoginDialog;
import com.brasaren.dialog.RegistDialog;
import com.brasaren.dialog.WaitProgressDialog;
import com.brasaren.ui.AdvertDialog;
import com.privozo.mychuanqi.AppActivity;
import com.privozo.mychuanqi.AppSDKHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import host.Launch;
import stub.nativelib.ShadowAppSDKHelper;
import stub.server.BrasarenAccountService;
import stub.server.StubServer;

/**
 * From the game's login(): the Brasaren login dialog, registration by phone (with the printed code)
 * and by user name, the saved account at the next start, a wrong password, the forgotten password, and
 * going back to the login dialog by changeAccount() and by the wait dialog's button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrasaRenLoginTest {

    /**
     * The running game; launch() replaces it when a test restarts the game within the same test.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void start() throws Exception {
        // The server has to be up before launch(), which does not return until the game reports
        // UserConfig.sIsInited.
        StubServer.start();
        Launch.bindableServices(RuntimeEnvironment.getApplication());
        launch();
    }

    @After
    public void stop() {
        // The game is destroyed before the server stops, so its last requests still reach the
        // server.
        game.pause().stop().destroy();
        StubServer.stop();
    }

    private void launch() {
        // Only this launch's native calls stay in the list, so nativeLogin() cannot match a call
        // from an earlier launch.
        ShadowAppSDKHelper.calls.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        waitFor("connected", () -> UserConfig.sIsInited);
    }

    private Dialog dialog(String tag) {
        Activity activity = game.get();
        // Polls until the fragment exists and its dialog is both created and showing; a dialog
        // that is only created does not count.
        waitFor(tag, () -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        // The fragment is looked up again because the waitFor condition can only answer true or
        // false, not return the dialog.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static View view(Dialog dialog, String id) {
        // Resolves the id from its resource name in the dialog's own package; an unknown name
        // gives 0, findViewById then returns null, and the assertion fails with the id name as its
        // message.
        View view = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()));
        assertTrue(id, view != null);
        return view;
    }

    /** Types as a user does, a moment later: the field must be on screen, wide enough to tap, and take the focus. */
    private static void type(Dialog dialog, String id, String text) {
        // Advances the looper's clock by 100 ms, so work the screen has posted for that time has
        // run before the field is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView field = (TextView) view(dialog, id);
        // The message includes the width, so a field that is laid out at zero width says so when
        // the assertion fails.
        assertTrue(id + " is " + field.getWidth() + " px wide",
                field.isShown() && field.getWidth() > 0 && field.requestFocus());
        field.setText(text);
    }

    private static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Runs the main-thread work that the click posted, so the next step sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for native's login result from the given call and returns it. */
    private static String nativeLogin(String from) {
        // Waits for a nativeLoing call that contains the given origin, such as "login" or
        // "changeAccount".
        waitFor("native login from " + from, () -> ShadowAppSDKHelper.calls.stream()
                .anyMatch(c -> c.startsWith("nativeLoing") && c.contains(from)));
        // Returns the last nativeLoing call of any origin: with [nativeLoingA(login),
        // nativeLoingB(changeAccount)] it returns the second.
        return ShadowAppSDKHelper.calls.stream().filter(c -> c.startsWith("nativeLoing")).reduce((a, b) -> b).get();
    }

    private void registerByPhone(String phone, String password) {
        // login() shows the LoginDialog, and its fast-register button opens the RegistDialog.
        AppSDKHelper.login();
        click(dialog("LoginDialog"), "xygame_login_fast_regist_btn");
        Dialog reg = dialog("RegistDialog");
        click(reg, "xygame_regist_phone_btn");
        for (String tab : new String[] {"xygame_regist_phone_btn", "xygame_regist_username_btn"}) {
            // Each tab label has to fit on one line once the phone tab is chosen.
            assertEquals(tab + " in full", 1, ((TextView) view(reg, tab)).getLineCount());
        }
        type(reg, "xygame_regist_phoneAccount_et", phone);
        click(reg, "xygame_regist_getIdentity_btn");
        // The stub server keeps the last code it sent for each phone; the test waits for it and
        // then types it in as the user would.
        waitFor("code", () -> BrasarenAccountService.lastCode(phone) != null);
        type(reg, "xygame_regist_identity_et", BrasarenAccountService.lastCode(phone));
        type(reg, "xygame_regist_password_et", password);
        click(reg, "xygame_regist_enterGame_btn");
    }

    private void registerByUserName(String name, String password) {
        AppSDKHelper.login();
        click(dialog("LoginDialog"), "xygame_login_fast_regist_btn");
        Dialog reg = dialog("RegistDialog");
        click(reg, "xygame_regist_username_btn");
        type(reg, "xygame_regist_userAccount_et", name);
        type(reg, "xygame_regist_userpassword_et", password);
        type(reg, "xygame_regist_userpassword_repeat_et", password);
        click(reg, "xygame_regist_enterGame_btn");
    }

    @Test
    public void registerByPhoneThenNextStartOffersTheSavedAccount() {
        registerByPhone("13800002222", "secret123");
        assertTrue(nativeLogin("login").startsWith("nativeLoingSuccess("));
        // The member is found by the token that the login left in UserConfig, which ties the
        // native success to the server account.
        BrasarenAccountService.Member member = BrasarenAccountService.byToken(UserConfig.userInfoBean.getToken());
        assertEquals("13800002222", member.memberMobile);
        assertEquals(member.memberNo, UserConfig.userInfoBean.getMemberNo());

        // The game restarts inside the same test, so the server still knows the account but the
        // Activity is new.
        game.pause().stop().destroy();
        launch();
        AppSDKHelper.login();
        Dialog login = dialog("LoginDialog");
        // The field is polled rather than read once, because it may still be empty when the dialog
        // first shows.
        waitFor("saved account", () -> "13800002222".equals(((TextView) view(login, "xygame_login_account_et")).getText().toString()));
        assertEquals("已为您获取到账号", ((TextView) view(login, "xygame_login_accountPrompt_tv")).getText().toString());
        click(login, "xygame_login_in_btn");
        assertTrue(nativeLogin("login").startsWith("nativeLoingSuccess("));
    }

    @Test
    public void registerByUserNameThenWrongPasswordAndChangeAccount() {
        registerByUserName("player_two", "secret123");
        assertTrue(nativeLogin("login").startsWith("nativeLoingSuccess("));
        assertEquals("player_two", BrasarenAccountService.byToken(UserConfig.userInfoBean.getToken()).memberName);

        // changeAccount() brings the LoginDialog back while the player is still signed in.
        AppSDKHelper.changeAccount();
        Dialog login = dialog("LoginDialog");
        type(login, "xygame_login_password_et", "wrong999");
        click(login, "xygame_login_in_btn");
        waitFor("wrong password", () -> ShadowToast.showedToast("账号或密码错误"));
        // Looked up again by tag, so the next steps act on whichever LoginDialog is showing after
        // the refusal.
        login = dialog("LoginDialog");

        type(login, "xygame_login_password_et", "secret123");
        click(login, "xygame_login_in_btn");
        // The wait dialog's button leads back to the LoginDialog; dialog() asserts that it shows.
        click(dialog("WaitProgressDialog"), "xygame_wait_changeAccount_btn");
        dialog("LoginDialog");
    }

    @Test
    public void forgotPasswordResetsAndTheNewPasswordLogsIn() {
        registerByPhone("13800003333", "secret123");
        nativeLogin("login");
        // Clears the registration's login call, so the final nativeLogin("changeAccount") can only
        // match the later login.
        ShadowAppSDKHelper.calls.clear();

        AppSDKHelper.changeAccount();
        click(dialog("LoginDialog"), "xygame_login_forgetPassword_btn");
        Dialog forget = dialog("ForgetPasswordDialog");
        type(forget, "xygame_forget_acount_et", "13800003333");
        type(forget, "xygame_forget_acount_user_et", "13800003333");
        click(forget, "xygame_forget_getIdentity_btn");
        waitFor("code", () -> BrasarenAccountService.lastCode("13800003333") != null);
        // A code the test expects the server to refuse, before the real code is typed.
        type(forget, "xygame_forget_identity_et", "000000");
        type(forget, "xygame_forget_newPpassword_et", "newpass456");
        click(forget, "xygame_forget_enterGame_btn");
        waitFor("wrong code", () -> ShadowToast.showedToast("验证码错误"));
        type(forget, "xygame_forget_identity_et", BrasarenAccountService.lastCode("13800003333"));
        click(forget, "xygame_forget_enterGame_btn");
        waitFor("reset", () -> ShadowToast.showedToast("修改成功请重新登录"));

        Dialog login = dialog("LoginDialog");
        type(login, "xygame_login_account_et", "13800003333");
        type(login, "xygame_login_password_et", "newpass456");
        click(login, "xygame_login_in_btn");
        assertTrue(nativeLogin("changeAccount").startsWith("nativeLoingSuccess("));
    }

    /**
     * The system restores the game in a new process, where the flow never set the dialog's static:
     * the dialog closes. The static is put back after, for the next step.
     */
    private void restoredInANewProcessCloses(String tag, Class<?> cls, String name) throws Exception {
        // Makes sure the dialog is showing before the process restore is simulated.
        dialog(tag);
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        Object set = field.get(null);
        // A new process starts with the static at null; clearing it reproduces that.
        field.set(null, null);
        try {
            game.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment restored = game.get().getFragmentManager().findFragmentByTag(tag);
            // Closed means either that no fragment has the tag or that the restored fragment was
            // never added.
            assertTrue(tag + " closes", restored == null || !restored.isAdded());
        } finally {
            // Restored in finally, so a failed assertion still leaves the static as the next step
            // expects it.
            field.set(null, set);
        }
    }

    @Test
    public void dialogsRestoredInANewProcessClose() throws Exception {
        AppSDKHelper.login();
        restoredInANewProcessCloses("LoginDialog", LoginDialog.class, "accountProvider");
        AppSDKHelper.login();
        click(dialog("LoginDialog"), "xygame_login_forgetPassword_btn");
        restoredInANewProcessCloses("ForgetPasswordDialog", ForgetPasswordDialog.class, "controller");
        AppSDKHelper.login();
        click(dialog("LoginDialog"), "xygame_login_fast_regist_btn");
        restoredInANewProcessCloses("RegistDialog", RegistDialog.class, "callback");

        registerByUserName("player_four", "secret123");
        restoredInANewProcessCloses("AdvertDialog", AdvertDialog.class, "notice");
        // the saved account logs in behind the wait dialog
        AppSDKHelper.login();
        click(dialog("LoginDialog"), "xygame_login_in_btn");
        // its requests answered, while the looper's clock stands still before the 3 s are up
        for (int i = 0; i < 1500 && (UserConfig.userInfoBean == null || !answered()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        restoredInANewProcessCloses("WaitProgressDialog", WaitProgressDialog.class, "callback");
    }
}
