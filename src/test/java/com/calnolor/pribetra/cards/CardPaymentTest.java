package com.calnolor.pribetra.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.ui.activity.PaymentResultActivity;
import com.calnolor.pribetra.ui.activity.GameCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.OnLineBankingPaymentActivity;
import com.calnolor.pribetra.ui.activity.PhoneCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.UcardPaymentActivity;
import com.calnolor.pribetra.ui.activity.WapActivity;
import com.calnolor.pribetra.ui.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** H7.4, H7.5: phone card, game card, Ucard, online banking and WeChat pay. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    private BaseApplication app;

    @Before
    public void setUp() {
        StubServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.setToken("T300");
        app.setAgentId(2070039);
        app.setAgentBillId("B300");
        app.setMerchantNo("2070039");
        app.setTotalAmt("10.00");
        app.setBankIds(new Integer[] { 13, 14, 15 });
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneCard() throws Exception {
        Intent intent = new Intent(app, PhoneCardPaymentActivity.class).putExtra("phone_card_pay", 3);
        PhoneCardPaymentActivity screen = Robolectric.buildActivity(PhoneCardPaymentActivity.class, intent).setup().get();
        Spinner amounts = screen.findViewById(R.id.spFaceValue);
        waitUntil(() -> amounts.getAdapter() != null);
        assertEquals("10元", amounts.getAdapter().getItem(0));

        screen.findViewById(R.id.btnPhoneCardPayment).performClick();
        assertEquals("卡号格式有误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etPhoneCardNum)).setText("12345678901234567");
        ((EditText) screen.findViewById(R.id.etPhoneCardPwd)).setText("123456789012345678");
        Thread.sleep(600);
        screen.findViewById(R.id.btnPhoneCardPayment).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PaymentResultActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gameCard() throws Exception {
        app.setPayTypeIds(new Integer[] { 41, 42 });
        Intent intent = new Intent(app, GameCardPaymentActivity.class).putExtra("game_card_pay", 4);
        GameCardPaymentActivity screen = Robolectric.buildActivity(GameCardPaymentActivity.class, intent).setup().get();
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
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PaymentResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ucard() throws Exception {
        Intent intent = new Intent(app, UcardPaymentActivity.class).putExtra("ucard_pay", 2);
        UcardPaymentActivity screen = Robolectric.buildActivity(UcardPaymentActivity.class, intent).setup().get();
        EditText prefix = screen.findViewById(R.id.etUcardNum1);
        waitUntil(() -> prefix.getFilters().length > 0);
        assertEquals(12, ((InputFilter.LengthFilter) prefix.getFilters()[0]).getMax());

        prefix.setText("123456789012");
        ((EditText) screen.findViewById(R.id.etUcardPwd1)).setText("1234567890123456");
        screen.findViewById(R.id.btnUcardPayment).performClick();
        assertEquals("请输入16位有效卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etUcardNum2)).setText("3456");
        Thread.sleep(600);
        screen.findViewById(R.id.btnUcardPayment).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PaymentResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineBankingOpensBankPage() throws Exception {
        app.setBankChannels("1,2,7");
        OnLineBankingPaymentActivity screen = Robolectric.buildActivity(OnLineBankingPaymentActivity.class,
                new Intent(app, OnLineBankingPaymentActivity.class).putExtra("", 5)).setup().get();
        ListView banks = screen.findViewById(R.id.listView);
        assertEquals(3, banks.getAdapter().getCount());
        banks.performItemClick(banks.getAdapter().getView(2, null, banks), 2, 2);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent wap = shadowOf(app).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
        String url = wap.getStringExtra("url");
        assertEquals(System.getProperty("sdk.server") + "/wap/bank?bk=007&token=T300", url);

        WapActivity page = Robolectric.buildActivity(WapActivity.class, wap).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
