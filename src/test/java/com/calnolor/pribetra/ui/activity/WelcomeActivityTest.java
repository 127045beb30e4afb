/*
 * Drives WelcomeActivity under Robolectric against StubServer and checks where each order ends up:
 * the next started activity, the order fields stored on the BaseApplication, toasts and alert
 * dialogs. The system properties pay.codes, pay.latestVersion and pay.minVersion steer the
 * answers, so each test sets only the ones it needs. Each test builds the welcome screen from an
 * intent carrying tid, aid and bn. It then waits with until, which keeps draining the main looper
 * so that work posted back from the screen's queries can run. tearDown clears all three properties
 * so a value set by one test cannot leak into the next.
 */
package com.calnolor.pribetra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.service.PribetraService;
import com.calnolor.pribetra.ui.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** The welcome screen checks the version, queries the order and opens the screen for its pay codes. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The Robolectric application: started activities are read from its shadow, and it is cast to
     * BaseApplication to read the stored order and payment info.
     */
    private Application app;

    @Before
    public void setUp() {
        // Started before each test so the version check and the order query have something to
        // answer them; it is stopped again in tearDown.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Cleared after every test, failed ones included, because System properties outlive a test
        // and orderRoutesByPayCodes leaves pay.codes set to 41,42.
        System.clearProperty("pay.codes");
        System.clearProperty("pay.latestVersion");
        System.clearProperty("pay.minVersion");
    }

    /**
     * Polls up to 1500 times with a 20 ms sleep, about 30 seconds, idling the main looper each
     * round so posted callbacks run. A final idle and check lets a condition met during the last
     * sleep still pass; otherwise the test fails with "timed out".
     */
    private static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs the screen through create, start and resume. The bill number is derived from the tid,
     * so tid T1 gives bill B-T1, which later assertions read back from the application and from
     * MainActivity's title.
     */
    private WelcomeActivity welcome(String tid) {
        Intent intent = new Intent(app, WelcomeActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("aid", 2070039);
        intent.putExtra("bn", "B-" + tid);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Waits until some activity has been started, then pops that intent off the queue, so the next
     * call sees the following start rather than the same one.
     */
    private Intent next() throws Exception {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void orderRoutesByPayCodes() throws Exception {
        // no pay codes: the pay list, offering none
        System.setProperty("pay.codes", "");
        // With an empty code list the route is still MainActivity, but the bank-card entry is
        // hidden there.
        welcome("T5");
        MainActivity none = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.llMainBankCardPay).getVisibility());
        // Cleared so that T1 runs with no pay.codes property at all, which must route to
        // MainActivity and store the order on the application.
        System.clearProperty("pay.codes");

        WelcomeActivity all = welcome("T1");
        assertEquals(View.VISIBLE, all.findViewById(R.id.llWelcome).getVisibility());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The welcome screen finishes itself once it has handed over to the next screen.
        assertTrue(all.isFinishing());
        BaseApplication order = (BaseApplication) app;
        assertEquals("T1", order.getToken());
        assertEquals("B-T1", order.getAgentBillId());
        assertEquals("10.00", order.getTotalAmt());

        // A single code 18 skips the list and goes straight to bank-card payment with short_pay
        // set to 1; the pair 41,42 goes straight to game-card payment.
        System.setProperty("pay.codes", "18");
        welcome("T2");
        Intent bank = next();
        assertEquals(BankCardPaymentActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(1, bank.getIntExtra("short_pay", 0));

        System.setProperty("pay.codes", "41,42");
        welcome("T3");
        assertEquals(GameCardPaymentActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void billNumberWithDollarSignIsQueried() throws Exception {
        Intent intent = new Intent(app, WelcomeActivity.class);
        intent.putExtra("tid", "T7");
        intent.putExtra("aid", 2070039);
        intent.putExtra("bn", "B$7");
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        assertEquals("订单 B$7", ((TextView) main.findViewById(R.id.ctProductName)).getText().toString());
    }

    @Test
    public void unknownOrderEndsWithPaymentError() throws Exception {
        // An empty tid gives an order the query cannot find, so the screen must finish with the
        // error toast and start nothing.
        WelcomeActivity activity = welcome("");
        until(activity::isFinishing);
        assertEquals("支付出现异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // With latestVersion set to 2 an update offer appears, and its positive button is labelled
        // 下载.
        System.setProperty("pay.latestVersion", "2");
        welcome("T4");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs a dialog other than the offer that has a positive button, so the download
        // must have finished and the install prompt must be showing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
        File apk = new File(app.getCacheDir(), "PribetraService.apk");
        assertTrue(apk.length() > 0);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + apk.getAbsolutePath(), view.getDataString());
    }

    @Test
    public void versionBelowMinimumEndsWithStatusTwo() throws Exception {
        // A latest version of 3 and a minimum of 2: declining with the negative button must finish
        // the screen with the install-required toast and start no activity.
        System.setProperty("pay.latestVersion", "3");
        System.setProperty("pay.minVersion", "2");
        WelcomeActivity activity = welcome("T5");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(activity::isFinishing);
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("为保证您的交易安全,需要安装最新版本"));
    }

    @Test
    public void mainShowsMethodsAndBackAsksBeforeLeaving() throws Exception {
        welcome("T6");
        Intent main = next();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMainBankCardPay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMainPhoneCardPay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMainGameCardPay).getVisibility());
        assertEquals("订单 B-T6", ((TextView) activity.findViewById(R.id.ctProductName)).getText().toString());
        Thread.sleep(600); // UiHelper takes taps within half a second for one
        activity.findViewById(R.id.llMainGameCardPay).performClick();
        assertEquals(GameCardPaymentActivity.class.getName(), next().getComponent().getClassName());

        // Back is sent straight to onKeyDown; instead of leaving, it opens an exit dialog.
        // Confirming with tvExitEnter records status -2 on the payment info, then finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_prompt_content1),
                ((TextView) exit.findViewById(R.id.tvExitPrompt)).getText().toString());
        exit.findViewById(R.id.tvExitEnter).performClick();
        assertNotNull(((BaseApplication) app).getPaymentInfo());
        assertEquals(-2, ((BaseApplication) app).getPaymentInfo().getStatus());
        assertTrue(activity.isFinishing());
    }
}
