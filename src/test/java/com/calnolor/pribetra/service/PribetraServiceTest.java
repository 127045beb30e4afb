/*
 * Covers how a game talks to the payment service: through PribetraServiceHelper with a Handler,
 * through the service's binder across processes, and through PribetraPlugin with an activity
 * result. The helper's pay sends the order to the service, which posts the token under the request
 * code and starts WelcomeActivity. Results reach the game as a JSON string under the next code.
 * resultScreen() puts a PayOrderInfo on the application before PaymentResultActivity is built,
 * because the screen reads the order from there. waitFor() and the polling loops run the main
 * looper in 20 ms steps for about 30 seconds until the expected message, start or field appears.
 */
package com.calnolor.pribetra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.heepaysdk.common.WebEncrypt;
import com.calnolor.pribetra.R;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.ui.activity.PaymentResultActivity;
import com.calnolor.pribetra.ui.base.BaseApplication;
import com.pribetra.plugin.api.PribetraPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.Launch;
import stub.server.StubServer;

/** A game pays through the payment service and gets the result back. */
@RunWith(RobolectricTestRunner.class)
public class PribetraServiceTest {

    /** A game screen that keeps what the plugin hands back. */
    public static class GameActivity extends Activity {
        /**
         * Holds the code and intent from onActivityResult so the plugin test can poll for them.
         */
        int resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copies each message, because the looper recycles the original after this call
            // returns; waitFor reads these copies.
            received.add(Message.obtain(msg));
        }
    };
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Makes the payment service bindable in this process before any test uses the helper.
        Launch.bindableServices(app);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private Message waitFor(int what) throws Exception {
        // Runs the main looper before each search, so messages posted while waiting are delivered
        // into received before they are checked.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : received) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(20);
        }
        // The message lists what did arrive, to show which reply was missing.
        throw new AssertionError("no message " + what + " in " + received);
    }

    private Intent startedWelcome() {
        // This consumes the recorded start, so a second call needs another activity start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.calnolor.pribetra.ui.activity.WelcomeActivity", started.getComponent().getClassName());
        return started;
    }

    private PaymentResultActivity resultScreen(String tokenId, int status) {
        // PaymentResultActivity takes the order from the application, so it must be set before the
        // screen is built.
        PayOrderInfo order = new PayOrderInfo();
        order.setTokenId(tokenId);
        order.setStatus(status);
        order.setAmount("0");
        order.setTotalAmt("10.00");
        ((BaseApplication) app).setPaymentInfo(order);
        return Robolectric.buildActivity(PaymentResultActivity.class).setup().get();
    }

    @Test
    public void gamePaysThroughHelperAndGetsBillStatus() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PribetraServiceHelper helper = new PribetraServiceHelper(game);
        // The check reports the service as installed; the not-installed case is tested separately.
        assertTrue(helper.isPribetraServiceInstalled(handler));
        Bundle order = new Bundle();
        order.putString("tid", "T100");
        order.putInt("aid", 2070039);
        order.putString("bn", "B100");
        helper.pay(order, handler, 1048578);

        // The first reply, under the request code, carries the token of the order just sent.
        assertEquals("T100", waitFor(1048578).obj);
        Intent welcome = startedWelcome();
        assertEquals("T100", welcome.getStringExtra("tid"));
        assertEquals(2070039, welcome.getIntExtra("aid", 0));
        assertEquals("B100", welcome.getStringExtra("bn"));

        // the result screen returns the unpaid order to the game
        PaymentResultActivity result = resultScreen("T100", -1);
        // Status -1 shows the failed text.
        assertEquals(result.getString(R.string.payment_failed), ((TextView) result.findViewById(R.id.tvPayResult)).getText());
        Thread.sleep(600); // UiHelper takes taps within half a second for one
        result.findViewById(R.id.btnReturnAccount).performClick();
        // The reply under 1048579 is a JSON string that carries the order's status as bill_status
        // and its token_id.
        JSONObject json = new JSONObject(waitFor(1048579).obj.toString());
        assertEquals(-1, json.getInt("bill_status"));
        assertEquals("T100", json.getString("token_id"));
        // The order status reaches the game only as bill_status.
        assertFalse(json.has("status"));
    }

    @Test
    public void gamePaysThroughTheServiceInThePaymentAppsProcess() throws Exception {
        // the service's binder as the game's process sees it: no local interface, only calls through it
        ComponentName component = new ComponentName(PribetraServiceHelper.SERVICE_PACKAGE, PribetraServiceHelper.SERVICE_CLASS);
        Intent bind = new Intent().setComponent(component);
        // A real service's binder, taken straight from onBind.
        IBinder service = Robolectric.buildService(PribetraService.class, bind).create().get().onBind(bind);
        // Wrapping it in a plain Binder forwards each call through transact, so the helper cannot
        // reach the service object directly and must marshal every call, as it would from another
        // process.
        shadowOf(app).setComponentNameAndServiceForBindService(component, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle order = new Bundle();
        order.putString("tid", "T400");
        // No "aid" is set in this order, so the call goes through without an agent id.
        order.putString("bn", "B400");
        new PribetraServiceHelper(game).pay(order, handler, 1048578);

        assertEquals("T400", waitFor(1048578).obj);
        assertEquals("B400", startedWelcome().getStringExtra("bn"));
        Bundle result = new Bundle();
        result.putString("token_id", "T400");
        result.putInt("status", 1);
        // Sends the result from the service side; the helper turns its "status" into bill_status.
        PribetraService.sendResult(result);
        assertEquals(1, new JSONObject(waitFor(1048579).obj.toString()).getInt("bill_status"));
    }

    @Test
    public void serviceNotInstalledIsReported() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Removing the service component makes the installed check fail.
        shadowOf(app.getPackageManager()).removeService(
                new android.content.ComponentName(PribetraServiceHelper.SERVICE_PACKAGE, PribetraServiceHelper.SERVICE_CLASS));
        assertFalse(new PribetraServiceHelper(game).isPribetraServiceInstalled(handler));
        // The failure notice is posted to the handler, so the looper has to run before received
        // holds it.
        shadowOf(Looper.getMainLooper()).idle();
        // The first message the game receives is the not-installed code, 1048581.
        assertEquals(1048581, received.get(0).what);
    }

    @Test
    public void pluginPayAndExitDialogAnswerUnpaid() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The plugin takes the order as one comma-separated string: token, agent id, bill number
        // and pay type.
        PribetraPlugin.pay(game, "T200,2070039,B200,30");
        for (int i = 0; i < 1500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("B200", startedWelcome().getStringExtra("bn"));

        // back on the result screen asks before leaving; leaving returns the order as unpaid
        PaymentResultActivity result = resultScreen("T200", -2);
        // Back with status -2 opens a confirmation dialog instead of leaving at once.
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(result.getString(R.string.exit_prompt_content2),
                ((TextView) exit.findViewById(R.id.tvExitPrompt)).getText().toString());
        // Confirming the dialog sends the order back to the game screen as unpaid and closes the
        // result screen.
        exit.findViewById(R.id.tvExitEnter).performClick();
        // The activity result is delivered through the looper, so the test polls until data is
        // set.
        for (int i = 0; i < 1500 && game.data == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(PribetraPlugin.RESULT_CODE, game.resultCode);
        // The plugin reports an unpaid order with respCode "-1".
        assertEquals("-1", game.data.getStringExtra("respCode"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void pendingBankPaymentIsPolledUntilKnown() throws Exception {
        PayOrderInfo order = new PayOrderInfo();
        order.setTokenId("T300");
        // Status 0 with pay type 18 leaves the result screen polling the server for the bank
        // payment's outcome.
        order.setStatus(0);
        order.setPayType(18);
        ((BaseApplication) app).setPaymentInfo(order);
        ((BaseApplication) app).setToken("T300");
        ((BaseApplication) app).setAgentBillId("B300");
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class).setup().get();
        TextView status = result.findViewById(R.id.tvPayResult);
        // Polls until the screen replaces status 0, for up to about 30 seconds.
        for (int i = 0; i < 1500 && order.getStatus() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(-1, order.getStatus());
        assertEquals(result.getString(R.string.payment_failed), status.getText().toString());
        // The status query went to the /Phone/SDK path on StubServer.
        assertTrue(StubServer.log.toString().contains("/Phone/SDK"));
    }

    @Test
    public void sdkServiceHelpers() throws Exception {
        // PribetraSDKApi version service over the web-service protocol
        PribetraSDKApi sdk = PribetraSDKApi.getInstance();
        sdk.init(app);
        // The version reply comes from this property; it is cleared in the finally block so other
        // tests do not see it.
        System.setProperty("pay.latestVersion", "7");
        try {
            ReturnValue version = sdk.InitPribetraService();
            assertFalse(version.getMessage(), version.hasError());
            VersionInfo info = (VersionInfo) version.getReturnObject();
            assertEquals(7, info.getAppVer());
            assertTrue(info.getDownloadUrl().endsWith("/download/PribetraService.apk"));
            // getReturnInfo(4099, …) wraps the returned object as its obj, and getMessage(4100, …)
            // wraps the given string the same way.
            assertEquals(MessageUtil.getReturnInfo(4099, version).obj, info);
            assertEquals("x", MessageUtil.getMessage(4100, "x").obj);
        } finally {
            System.clearProperty("pay.latestVersion");
        }
        // device id: md5 hex of the first id found (no IMEI here, so the Android id)
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "4f2a90c1d3e5b7a9");
        // With the Android id set, the device identifier is the lower-case MD5 hex of that id.
        assertEquals(WebEncrypt.md5("4f2a90c1d3e5b7a9").toLowerCase(), DeviceInfoUtil.getDeviceIdentifier(app));
    }
}
