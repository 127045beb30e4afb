/*
 * Runs MainActivity under HostRunner.Qualelio, where its package is com.qualelio.wplan, and plays
 * a visitor login, a pay and an account change. Results are awaited by polling: dialogs by the
 * class of the latest shown dialog, Unity replies by a prefix in UnityPlayer.messages, and the pay
 * by the next started activity. The login's userId comes from the Unity message and must reappear
 * in the pay request. After the test the Qualelio API is exited and the stub server stopped.
 */
package com.qualelio.SeerInfiniteUniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.qualelio.android.main.IAPQualelio;
import com.qualelio.android.sdk.api.QualelioAPI;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.pwdlogin.view.AccountManagerDialog;
import com.qualelio.pwdlogin.view.MainLoginDialog;
import com.unity3d.player.UnityPlayer;

import host.HostRunner;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The Unity game built as com.qualelio.wplan (channel 1) through the Qualelio SDK. */
@RunWith(HostRunner.Qualelio.class)
public class QualelioChannelTest {

    @After
    public void stop() {
        QualelioAPI.getQualelioAPI().doExitQualelio();
        StubServer.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 60 seconds of wall-clock time; each round runs due main-looper tasks,
        // checks, then sleeps 20 ms so other threads can progress.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static Dialog dialog(Class<? extends Dialog> type) throws InterruptedException {
        // Both class and showing state are checked, since a dialog of another type, or one already
        // dismissed, can be the latest.
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String unity(String prefix) throws InterruptedException {
        waitFor(prefix, () -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(prefix)));
        // The last matching message is taken, so a repeated reply yields the newest.
        String m = UnityPlayer.messages.stream().filter(s -> s.startsWith(prefix)).reduce((a, b) -> b).get();
        // Strips the prefix and the final character; for "GameRoot.QualelioLoginSuc({...})" this
        // leaves the JSON between the parentheses.
        return m.substring(prefix.length(), m.length() - 1);
    }

    /** Login (visitor) → Unity, pay → channel list, change account → account manager. */
    @Test
    public void loginPayAndAccountManager() throws Exception {
        StubServer.start();
        UnityPlayer.messages.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("com.qualelio.wplan", activity.getPackageName());
        // Replies go to the object named here; the prefixes awaited below begin with it.
        activity.SetRecvObject("GameRoot");

        activity.QualelioLogin();
        Dialog main = dialog(MainLoginDialog.class);
        // The visitor button is found by its resource name, resolved at run time against this
        // package.
        main.findViewById(activity.getResources().getIdentifier("qualelio_account_login_visitor", "id",
                activity.getPackageName())).performClick();
        JSONObject login = new JSONObject(unity("GameRoot.QualelioLoginSuc("));
        String userId = login.getString("userId");
        assertFalse(login.getString("session").isEmpty());

        activity.QualelioPay("{\"productAmount\":\"6\",\"orderId\":\"o200\",\"productName\":\"Gold\","
                + "\"callbackUrl\":\"http://game.example/cb\"}");
        // peek leaves the intent queued so the next line can take it.
        waitFor("pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(IAPQualelio.PurchaseActivity.class.getName(), pay.getComponent().getClassName());
        // The product travels as a serializable extra; its pay info must carry the logged-in
        // userId and the order o200 from the JSON.
        QualelioPurchaseInfo product = (QualelioPurchaseInfo) pay.getSerializableExtra("product");
        assertEquals(userId, product.getPayInfo().getUserId());
        assertEquals("o200", product.getPayInfo().getOrderId());

        activity.QualelioChangeAccount();
        assertTrue(dialog(AccountManagerDialog.class).isShowing());
    }
}
