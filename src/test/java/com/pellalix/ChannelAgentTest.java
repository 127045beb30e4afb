/*
 * Runs the channel-agent game under KxwRunner and follows each flow from MainActivity through
 * Accessor into the OKWan screens and back to the game. The game records every callback it gets in
 * GameEngine.received. StubServer answers the network calls, and its log together with
 * KxwService.roles and logouts shows what the SDK sent. The SDK moves between screens by starting
 * activities and finishes some steps later on the main looper. The tests therefore use open to
 * build the next activity once it has been started, and waitFor to poll while idling the looper.
 * Views are found by resource name, because their ids come from the running package's resources.
 */
package com.pellalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melraria.zwq.kxwansdk.activity.KxwAccountInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwAccountLoginActivity;
import com.melraria.zwq.kxwansdk.activity.KxwSucceedRechargeActivity;
import com.melraria.zwq.kxwansdk.activity.KxwVisitorLoginActivity;
import com.melraria.zwq.kxwansdk.activity.NotificationStarterActivity;
import com.melraria.zwq.kxwansdk.app.KxwApp;
import com.melraria.zwq.kxwansdk.wxapi.WXPayEntryActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.pribetra.plugin.exception.CrashHandler;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.engine.GameEngine;
import stub.server.KxwService;
import stub.server.StubServer;

/** H4: the channel-agent game (com.melraria.zwq.kxwansdk, KxwApp) through JuHe and the OKWan channel. */
@RunWith(KxwRunner.class)
public class ChannelAgentTest {

    /**
     * Built anew before each test; building it already runs the init chain, as
     * startInitsThroughJuHeAndOKWan checks.
     */
    private MainActivity game;

    @Before
    public void start() {
        StubServer.start();
        // Cleared before the activity is built, so only this test's callbacks, starting with init,
        // are in the list.
        GameEngine.received.clear();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** MainActivity → Accessor (sj1) → JuHe init → OKWan container init → InitCallBack "0". */
    @Test
    public void startInitsThroughJuHeAndOKWan() {
        assertEquals("com.melraria.zwq.kxwansdk", game.getPackageName());
        assertEquals("sj1", Accessor.Singleton().AgentId());
        assertEquals("InitCallBack(0)", GameEngine.received.get(GameEngine.received.size() - 1));
    }

    /** Visitor login (account made, shown, entered), then the sign login of that account; both reach the game. */
    @Test
    public void visitorThenSignLoginReachTheGame() throws Exception {
        Accessor.Singleton().Login();
        // Login passes through NotificationStarterActivity, which must have saved gid 101 under
        // loginInfo before the account screen opens.
        NotificationStarterActivity starter = open(NotificationStarterActivity.class);
        assertEquals("101", starter.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("gid", null));
        KxwAccountLoginActivity screen = open(KxwAccountLoginActivity.class);
        click(screen, "kxw_btn_visitor");
        KxwVisitorLoginActivity visitor = open(KxwVisitorLoginActivity.class);
        // The visitor screen carries the generated account in its intent: uid, loginName, and
        // scode, which the game later receives as token.
        String uid = visitor.getIntent().getStringExtra("uid");
        String name = visitor.getIntent().getStringExtra("loginName");
        button(visitor, "进入游戏").performClick();
        // The game gets LoginCallBack with JSON whose accountId is 1001_ followed by the uid.
        JSONObject first = login(1);
        assertEquals("1001_" + uid, first.getString("accountId"));
        assertEquals(visitor.getIntent().getStringExtra("scode"), first.getString("token"));

        // On the second login the account screen is prefilled with the visitor's login name.
        // Logging in posts to /api/signLogin, and the same uid ends up saved under uidInfo.
        Accessor.Singleton().Login();
        open(NotificationStarterActivity.class);
        screen = open(KxwAccountLoginActivity.class);
        EditText number = screen.findViewById(id(screen, "kxw_et_number"));
        assertEquals(name, number.getText().toString());
        click(screen, "kxw_btn_login");
        JSONObject second = login(2);
        assertEquals("1001_" + uid, second.getString("accountId"));
        assertTrue(StubServer.log.contains("POST /api/signLogin"));
        assertEquals(uid, screen.getSharedPreferences("uidInfo", Context.MODE_PRIVATE).getString("uid", null));
    }

    /** A login broadcast with the uid but no session code still reaches the game. */
    @Test
    public void loginBroadcastWithoutSessionCodeReachesTheGame() throws Exception {
        Accessor.Singleton().Login();
        // The broadcast on action zwq, limited to this package, carries only uid 7, and the game
        // must still get accountId 1001_7.
        game.sendOrderedBroadcast(new Intent("zwq").setPackage(game.getPackageName()).putExtra("uid", "7"), null);
        assertEquals("1001_7", login(1).getString("accountId"));
    }

    /** A sign login without the saved key of that account is refused and the game hears nothing. */
    @Test
    public void signLoginOfUnknownAccountFails() throws Exception {
        Accessor.Singleton().Login();
        open(NotificationStarterActivity.class);
        KxwAccountLoginActivity screen = open(KxwAccountLoginActivity.class);
        ((EditText) screen.findViewById(id(screen, "kxw_et_number"))).setText("nobody");
        // No key is saved for nobody, so the sign login fails with a toast and no LoginCallBack
        // reaches the game.
        click(screen, "kxw_btn_login");
        waitFor("toast", () -> "账号登录失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GameEngine.received.stream().anyMatch(m -> m.startsWith("LoginCallBack")));
    }

    /** Role report, pay (OKWan pay screen, unpaid), logout, and exit through the SDK. */
    @Test
    public void roleDataPayLogoutAndExit() throws Exception {
        Accessor agent = Accessor.Singleton();
        // The RoleLogin trigger uploads the role, whose record ends with hero lv7 3 S3; the 42
        // comes back later as the pay screen's roleId.
        agent.OnUserInfoGet(new UserInfo(1700000000L, 42, 7, "hero", 3, "S3"));
        agent.OnBehaviourTrigger("RoleLogin");
        waitFor("role upload", () -> KxwService.roles.stream().anyMatch(r -> r.endsWith("hero lv7 3 S3")));

        agent.Pay(new PayRequest("gold", "cp-1", 6));
        // Pay opens the OKWan pay screen with an order number ending in _cp-1 and amount 6.
        // Choosing WeChat pay here ends unpaid, toasts failure and keeps the amount under
        // payMoney.
        KxwAccountInfoActivity pay = open(KxwAccountInfoActivity.class);
        Intent order = pay.getIntent();
        assertEquals("OKWan 游戏", order.getStringExtra("gameName"));
        assertTrue(order.getStringExtra("orderOn").endsWith("_cp-1"));
        assertEquals("6", order.getStringExtra("amount"));
        assertEquals("42", order.getStringExtra("roleId"));
        button(pay, "微信支付").performClick();
        waitFor("unpaid", pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("6", pay.getSharedPreferences("payMoney", Context.MODE_PRIVATE).getString("money", null));

        agent.Logout();
        // The game hears about logout at once, while the server sees it later, hence the wait on
        // KxwService.logouts.
        assertEquals("LogoutCallBack(0)", GameEngine.received.get(GameEngine.received.size() - 1));
        waitFor("logout", () -> !KxwService.logouts.isEmpty());

        // Back goes through the SDK's exit, reported to the game as doExit(sj1), and finishes the
        // game activity.
        game.onBackPressed();
        assertEquals("doExit(sj1)", GameEngine.received.get(GameEngine.received.size() - 1));
        assertTrue(game.isFinishing());
    }

    /** WeChat's pay answer: success opens the recharge screen with the amount, failure toasts; KxwApp. */
    @Test
    public void weChatPayAnswerAndKxwApp() throws Exception {
        // The amount under payMoney is what the recharge screen shows after an answer with errcode
        // 0. Errcode -2 only toasts failure and starts nothing.
        game.getSharedPreferences("payMoney", Context.MODE_PRIVATE).edit().putString("money", "30").commit();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(0)).setup();
        assertEquals("30", open(KxwSucceedRechargeActivity.class).getIntent().getStringExtra("money"));
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(-2)).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(RuntimeEnvironment.getApplication() instanceof KxwApp);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The first call returns true and the next false, so reading the flag also clears it.
        assertTrue(KxwApp.isFirstLogin());
        assertFalse(KxwApp.isFirstLogin());
    }

    /**
     * Builds the extras a WeChat pay answer arrives with: command type 5 and the given error code.
     */
    private static Intent answer(int errCode) {
        return new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode);
    }

    /**
     * Waits for exactly count LoginCallBack entries, then parses the JSON between the parentheses
     * of the newest one. If more than count arrive, the equality never holds and the wait times
     * out.
     */
    private static JSONObject login(int count) throws Exception {
        waitFor("LoginCallBack " + count,
                () -> GameEngine.received.stream().filter(m -> m.startsWith("LoginCallBack(")).count() == count);
        String m = GameEngine.received.stream().filter(s -> s.startsWith("LoginCallBack(")).reduce((a, b) -> b).get();
        return new JSONObject(m.substring("LoginCallBack(".length(), m.length() - 1));
    }

    /** The next Activity the code started, once it has, started the way the system would. */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        // A one-element array lets the lambda hand the found intent out to the builder below.
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Pops started intents until one is for the wanted class. Any others are dropped, so a
            // later open cannot find an intent queued before this one.
            while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Looks the id up by name in the running package; getIdentifier gives 0 for an unknown name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void click(Activity activity, String name) {
        activity.findViewById(id(activity, name)).performClick();
    }

    private static Button button(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals the given text; it
     * returns the first one in child order, or null.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls for twenty seconds in 20 ms steps, idling the main looper before each check so
        // that posted work has run when the condition is read.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
