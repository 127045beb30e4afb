/*
 * Base for the pay tests. Before each test it re-initialises the SDK, starts the stub server and
 * builds the game activity. It waits for the native init result, then registers a new member
 * through the login and register dialogs and waits for the native login callback. After each test
 * it releases the login manager and stops the server. Subclasses advance the app only through
 * until(), and reach activities and views through next, view, click and type.
 */
package com.brasaren.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brasaren.account.LoginManager;
import com.privozo.mychuanqi.AppActivity;
import com.privozo.mychuanqi.AppHost;
import com.privozo.mychuanqi.AppSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import host.Launch;
import stub.nativelib.ShadowAppSDKHelper;
import stub.server.StubServer;

/** The H3 game started and logged in (a new member registered through the login dialog), for the pay tests. */
public abstract class PayHost {

    /**
     * Counts registrations across every test in the JVM, so each test registers a new name: the
     * first is "payer101", the next "payer102".
     */
    private static int members = 0;
    protected Application app;
    protected AppActivity game;

    @Before
    public void startAndLogIn() throws Exception {
        AppHost.initialiseSdkAgain();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Launch.bindableServices(app);
        // Cleared before the game is built, so the wait below can only match this test's init
        // result.
        ShadowAppSDKHelper.calls.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        until(() -> ShadowAppSDKHelper.calls.contains("nativeSDKInitResult(success)"));
        AppSDKHelper.login();
        click(fragment("LoginDialog").getView(), "xygame_login_fast_regist_btn");
        View regist = fragment("RegistDialog").getView();
        click(regist, "xygame_regist_username_btn");
        // The prefix increment comes first: 100 + 1 gives "payer101" for the first test.
        String name = "payer" + (100 + ++members);
        type(regist, "xygame_regist_userAccount_et", name);
        type(regist, "xygame_regist_userpassword_et", "secret1");
        type(regist, "xygame_regist_userpassword_repeat_et", "secret1");
        click(regist, "xygame_regist_enterGame_btn");
        until(() -> calls().contains("nativeLoingSuccess("));
    }

    @After
    public void stopServer() {
        // Released before the server stops, so the next test starts from a fresh login state.
        LoginManager.getInstance().release();
        StubServer.stop();
    }

    /** Runs the main looper (and lets the server and worker threads answer) until done. */
    protected static void until(BooleanSupplier done) throws Exception {
        // calls() is evaluated once, before waiting, so a timeout message shows the native calls
        // made up to the start of the wait.
        AppHost.waitFor("it; native calls before the wait " + calls(), done);
    }

    protected static String calls() {
        return ShadowAppSDKHelper.calls.toString();
    }

    protected DialogFragment fragment(String tag) throws Exception {
        until(() -> game.getFragmentManager().findFragmentByTag(tag) != null
                && game.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The next Activity that from (or a service) started, created as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Waits for a start from either the given activity or the application. It prefers the
        // activity's intent, and each get consumes that intent, so a second call sees the next
        // start.
        until(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static View view(View root, String id) {
        // Resolves the id name in the root's own package at run time; an unknown name gives id 0,
        // findViewById returns null and the assert fails with the name as its message.
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    protected static void click(View root, String id) {
        view(root, id).performClick();
    }

    protected static void type(View root, String id, String text) {
        ((EditText) view(root, id)).setText(text);
    }
}
