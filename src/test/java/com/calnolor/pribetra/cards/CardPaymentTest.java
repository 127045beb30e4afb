/*
 * Runs the card payment screens end to end against StubServer. routed() sets the pay codes, starts
 * WelcomeActivity with a fixed order (token T300, bill B300), waits for the screen it picks and
 * builds it. Each test then fills the card fields, first with input that must be rejected with a
 * toast and then with valid input, and expects PaymentResultActivity with the order unpaid. The
 * online-banking test follows a bank row to the WapActivity page it loads, and the WeChat test
 * binds the service through the helper, walks through WelcomeActivity and MainActivity, and reads
 * the result message the game's handler gets back.
 */
package com.calnolor.pribetra.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.ui.activity.PaymentResultActivity;
import com.calnolor.pribetra.service.PribetraServiceHelper;
import com.calnolor.pribetra.ui.activity.GameCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.MainActivity;
import com.calnolor.pribetra.ui.activity.OnLineBankingPaymentActivity;
import com.calnolor.pribetra.ui.activity.PhoneCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.UcardPaymentActivity;
import com.calnolor.pribetra.ui.activity.WapActivity;
import com.calnolor.pribetra.ui.activity.WelcomeActivity;
import com.calnolor.pribetra.ui.base.BaseApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Launch;

import stub.server.StubServer;

/**
 * Phone card, game card, Ucard and online-banking screens reached from a game's order by
 * its pay codes, and MainActivity's WeChat row through the ipaynow plugin back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * Kept as BaseApplication to read the order status and bank channels that the screens store on
     * it.
     */
    private BaseApplication app;

    @Before
    public void setUp() {
        StubServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Every test sets the pay codes, so clearing them here keeps a later test from being
        // routed by a leftover value.
        System.clearProperty("pay.codes");
    }

    /** A game's pay call reaches WelcomeActivity, which routes the order's pay codes to a screen. */
    private <T extends Activity> T routed(String codes, Class<T> screen) throws Exception {
        // The comma-separated codes decide which screen WelcomeActivity opens; one card family's
        // codes go to that card's screen.
        System.setProperty("pay.codes", codes);
        Intent welcome = new Intent(app, WelcomeActivity.class).putExtra("tid", "T300").putExtra("aid", 2070039)
                .putExtra("bn", "B300");
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        // Waits until WelcomeActivity, possibly after server replies, records the start of its
        // next screen.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, next).setup().get();
        Thread.sleep(600); // UiHelper takes taps within half a second for one
        return started;
    }

    private void reachesResultScreen() throws Exception {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PaymentResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The payment info left on the application must hold status -1, an unpaid result, for the
        // given card.
        assertEquals(-1, app.getPaymentInfo().getStatus());
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Unlike a plain timeout check, this loop does not assert; callers check the outcome
        // themselves.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneCard() throws Exception {
        PhoneCardPaymentActivity screen = routed("13,14,15", PhoneCardPaymentActivity.class);
        Spinner amounts = screen.findViewById(R.id.spFaceValue);
        // The face-value list is filled later, so the test waits for its adapter before reading
        // the first amount.
        waitUntil(() -> amounts.getAdapter() != null);
        assertEquals("10元", amounts.getAdapter().getItem(0));

        // Both fields are still empty here, and an empty number gives the same format message as a
        // malformed one.
        screen.findViewById(R.id.btnPhoneCardPayment).performClick();
        assertEquals("卡号格式有误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etPhoneCardNum)).setText("1234567890123456X");
        ((EditText) screen.findViewById(R.id.etPhoneCardPwd)).setText("123456789012345678");
        Thread.sleep(600);
        screen.findViewById(R.id.btnPhoneCardPayment).performClick();
        assertEquals("卡号格式有误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etPhoneCardNum)).setText("12345678901234567");
        Thread.sleep(600);
        screen.findViewById(R.id.btnPhoneCardPayment).performClick();
        reachesResultScreen();
    }

    @Test
    public void gameCard() throws Exception {
        GameCardPaymentActivity screen = routed("41,42,58", GameCardPaymentActivity.class);
        Spinner amounts = screen.findViewById(R.id.spFaceValue);
        waitUntil(() -> amounts.getAdapter() != null);
        assertEquals("5元", amounts.getAdapter().getItem(0));

        ((EditText) screen.findViewById(R.id.etGameCardNum)).setText("ABCD1234EFGH567!");
        ((EditText) screen.findViewById(R.id.etGameCardPwd)).setText("PW1234567");
        screen.findViewById(R.id.btnGameCardPayment).performClick();
        assertEquals("卡号格式有误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etGameCardNum)).setText("ABCD1234EFGH5678");
        Thread.sleep(600);
        screen.findViewById(R.id.btnGameCardPayment).performClick();
        reachesResultScreen();
    }

    @Test
    public void ucard() throws Exception {
        UcardPaymentActivity screen = routed("10", UcardPaymentActivity.class);
        EditText prefix = screen.findViewById(R.id.etUcardNum1);
        // The first number field gets its length filter only after the screen has set itself up,
        // so the test waits for a filter.
        waitUntil(() -> prefix.getFilters().length > 0);
        // The first part of the Ucard number is limited to 12 characters.
        assertEquals(12, ((InputFilter.LengthFilter) prefix.getFilters()[0]).getMax());

        prefix.setText("123456789012");
        ((EditText) screen.findViewById(R.id.etUcardPwd1)).setText("1234567890123456");
        screen.findViewById(R.id.btnUcardPayment).performClick();
        // Twelve digits alone are short of the 16 needed; the remaining four go in the second
        // field.
        assertEquals("请输入16位有效卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etUcardNum2)).setText("3456");
        Thread.sleep(600);
        screen.findViewById(R.id.btnUcardPayment).performClick();
        reachesResultScreen();
    }

    @Test
    public void onlineBankingOpensBankPage() throws Exception {
        OnLineBankingPaymentActivity screen = routed("20", OnLineBankingPaymentActivity.class);
        ListView banks = screen.findViewById(R.id.listView);
        // The list has one row per comma-separated entry of the application's bank channels.
        assertEquals(app.getBankChannels().split(",").length, banks.getAdapter().getCount());
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent wap = shadowOf(app).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals("T300", wap.getStringExtra("tokenID"));
        String url = wap.getStringExtra("url");
        // The bank code in the URL is the absolute value of the first channel, padded with zeros
        // to three digits; for a channel of -5 it would be "005".
        String bank = String.format("%03d", Math.abs(Integer.parseInt(app.getBankChannels().split(",")[0])));
        // The URL is built from the sdk.server property and the order's token.
        assertEquals(System.getProperty("sdk.server") + "/wap/bank?bk=" + bank + "&token=T300", url);

        WapActivity page = Robolectric.buildActivity(WapActivity.class, wap).setup().get();
        // WapActivity loads the URL it was given into its WebView without changing it.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void wechatRowGoesThroughIpaynowAndBackToTheGame() throws Exception {
        // Lets the helper bind the payment service in this test's process.
        Launch.bindableServices(app);
        List<Message> received = new ArrayList<>();
        Handler game = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        Bundle order = new Bundle();
        order.putString("tid", "T400");
        order.putInt("aid", 2070039);
        order.putString("bn", "B400");
        order.putString("pay_type", "30");
        // With several pay codes, WelcomeActivity opens MainActivity, where the WeChat row (30) is
        // shown.
        System.setProperty("pay.codes", "18,13,41,30");
        // The service is asked to pay with 1048578 as the reply code; the result later arrives
        // under 1048579.
        new PribetraServiceHelper(Robolectric.buildActivity(Activity.class).setup().get()).pay(order, game, 1048578);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WelcomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMainWechatPay).getVisibility());

        Thread.sleep(600);
        main.findViewById(R.id.llMainWechatPay).performClick();
        // The result is sent through the ipaynow path and only arrives after the click, so the
        // test waits for that message.
        waitUntil(() -> received.stream().anyMatch(m -> m.what == 1048579));
        Message result = received.stream().filter(m -> m.what == 1048579).findFirst().get();
        JSONObject json = new JSONObject(result.obj.toString());
        // Status -2 with the third-party text "交易状态:取消" is what the game receives; the token and
        // pay type come from the order.
        assertEquals(-2, json.getInt("bill_status"));
        assertEquals("交易状态:取消", json.getString("third_status"));
        assertEquals("T400", json.getString("token_id"));
        assertEquals(30, json.getInt("pay_type"));
        // MainActivity closes itself once it has passed the result back.
        assertTrue(main.isFinishing());
    }
}
