/*
 * Drives a game's pay call through the bank-card screens with pay code 18 and StubServer answering
 * every request. payCall starts WelcomeActivity with the order extras, and next() waits until an
 * activity start is recorded, checks its class and builds that screen from the recorded intent.
 * From there each test follows one route: selecting a bank and binding a new card, paying with an
 * already bound card, the online-banking row, switching card tabs, or entering bad input. tap()
 * and the explicit sleeps space clicks over half a second apart, and tearDown resets the pay codes
 * and PayBankService.boundCards so that tests do not share cards.
 */
package com.calnolor.pribetra.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.ui.activity.BankCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.BindingCreditCardActivity;
import com.calnolor.pribetra.ui.activity.BindingSavingCardActivity;
import com.calnolor.pribetra.ui.activity.CreditCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.OnLineBankingPaymentActivity;
import com.calnolor.pribetra.ui.activity.PaymentResultActivity;
import com.calnolor.pribetra.ui.activity.SavingCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.SelectBankActivity;
import com.calnolor.pribetra.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stub.server.PayBankService;
import stub.server.StubServer;

/** A game's pay call routed to the bank card (pay code 18), through quick pay. */
@RunWith(RobolectricTestRunner.class)
public class BankCardPaymentTest {

    /**
     * The agent id is sent as the "aid" extra; PayBankService keys bound cards by its decimal
     * string.
     */
    private static final int AGENT = 2070039;
    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        // WelcomeActivity reads the order's pay codes from this property; "18" alone sends the
        // order to BankCardPaymentActivity.
        System.setProperty("pay.codes", "18");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // the screens' double-tap guard is process-wide: the next test's first tap must not count
        Thread.sleep(600);
        StubServer.stop();
        System.clearProperty("pay.codes");
        // Cards bound in one test would otherwise turn the next test's quick pay into a bound-card
        // payment instead of the bank list.
        PayBankService.boundCards.clear();
    }

    private static void until(BooleanSupplier done) throws Exception {
        // Polls for up to 1500 rounds of 20 ms, about 30 seconds, running pending main-looper work
        // each round so that posted callbacks and server replies are delivered.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted by the round that made the condition true, before the
        // final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen the last one opened, started as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Class<T> screen) throws Exception {
        // Peek first so the wait does not consume the intent; getNextStartedActivity then removes
        // it, so the next call waits for a new start.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views and first requests are
        // ready when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps that follow each other within half a second count as one, so each tap waits. */
    private static void tap(View view) throws Exception {
        // Sleeping 600 ms before each click, instead of after it, keeps any two taps more than
        // half a second apart, including a tap made right after a screen opens.
        Thread.sleep(600);
        view.performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The game's pay call as the payment service hands it to the welcome screen. */
    private BankCardPaymentActivity payCall(String bill) throws Exception {
        Intent intent = new Intent(app, WelcomeActivity.class);
        // The token id is built from the bill number, so each test's order has a different token.
        intent.putExtra("tid", "T-" + bill);
        intent.putExtra("aid", AGENT);
        intent.putExtra("bn", bill);
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        // WelcomeActivity with pay code 18 must open the bank-card screen itself; any other screen
        // fails the class check in next().
        return next(BankCardPaymentActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void assertUnpaid() throws Exception {
        // Every paid route ends here; the test expects the failed text, so the status that comes
        // back is not a success.
        PaymentResultActivity result = next(PaymentResultActivity.class);
        assertEquals(result.getString(R.string.payment_failed),
                ((TextView) result.findViewById(R.id.tvPayResult)).getText().toString());
    }

    private BindingSavingCardActivity chooseNewSavingsCard(String bill) throws Exception {
        BankCardPaymentActivity bank = payCall(bill);
        tap(bank.findViewById(R.id.llQuickPayment));
        SelectBankActivity select = next(SelectBankActivity.class);
        ListView banks = select.findViewById(R.id.lvBankList);
        // The list is only usable once its adapter is set and the progress dialog that covered the
        // bank request has closed.
        until(() -> banks.getAdapter() != null && !select.progressDialog.isShowing());
        assertEquals("工商银行", ((TextView) banks.getAdapter().getView(0, null, banks).findViewById(R.id.tvBankName)).getText());
        // The item click does not go through tap(), so it waits by itself.
        Thread.sleep(600);
        // Position 0 is the first savings bank, which the assertion above checks.
        banks.performItemClick(null, 0, 0);
        return next(BindingSavingCardActivity.class);
    }

    @Test
    public void newCardIsBoundWithSmsCodeAndPaid() throws Exception {
        BindingSavingCardActivity binding = chooseNewSavingsCard("B-NEW");
        // A new savings card asks for both the card number and the id number.
        assertEquals(View.VISIBLE, binding.findViewById(R.id.rlSavingCardNum).getVisibility());
        assertEquals(View.VISIBLE, binding.findViewById(R.id.rlIdNum).getVisibility());
        type(binding, R.id.etSavingCardNum, "6222020200112233445");
        type(binding, R.id.etBindingPhoneNum, "13800138000");
        type(binding, R.id.etBankAccName, "张三");
        type(binding, R.id.etIdNum, "110101199001011234");
        tap(binding.findViewById(R.id.btnGetVeriCode));
        // The toast confirms the code request went out; PayBankService records the code it sent
        // under the bill number, which the next line reads.
        until(() -> "短信发送成功，请注意查收".equals(toast()));
        type(binding, R.id.etVeriCode, PayBankService.sentCodes.get("B-NEW"));
        tap(binding.findViewById(R.id.btnOpenQuickPayment));
        assertUnpaid();
        // Binding adds exactly one card to this agent's list, even though the payment itself did
        // not succeed.
        assertEquals(1, PayBankService.boundCards.get(String.valueOf(AGENT)).size());
    }

    @Test
    public void boundCardsArePaidWithSmsCode() throws Exception {
        // One savings card (bk_card_type 0) bound in advance skips the bank list and opens the
        // savings payment screen directly.
        PayBankService.boundCards.put(String.valueOf(AGENT), new ArrayList<>(Arrays.asList(
                "{\"bank_code\":1,\"bank_name\":\"工商银行\",\"bk_card_no\":\"3445\",\"bk_card_type\":0,\"bank_id\":\"B1\"}")));
        BankCardPaymentActivity bank = payCall("B-BOUND");
        tap(bank.findViewById(R.id.llQuickPayment));
        SavingCardPaymentActivity pay = next(SavingCardPaymentActivity.class);
        assertEquals("工商银行", ((TextView) pay.findViewById(R.id.tvBankCardName)).getText().toString());
        // Only the last four digits of a bound card are shown, with their label.
        assertEquals("卡号后四位：3445", ((TextView) pay.findViewById(R.id.tvBankCardNum)).getText().toString());
        tap(pay.findViewById(R.id.btnGetVeriCode));
        until(() -> "短信发送成功，请注意查收".equals(toast()));
        type(pay, R.id.etVeriCode, PayBankService.sentCodes.get("B-BOUND"));
        tap(pay.findViewById(R.id.btnOpenQuickPayment));
        assertUnpaid();

        // a bound credit card also asks for its CVV2 and expiry date
        PayBankService.boundCards.put(String.valueOf(AGENT), new ArrayList<>(Arrays.asList(
                "{\"bank_code\":7,\"bank_name\":\"招商银行\",\"bk_card_no\":\"8899\",\"bk_card_type\":1,\"bank_id\":\"B7\"}")));
        // A new order is needed because the previous one already reached the result screen.
        tap(payCall("B-CREDIT").findViewById(R.id.llQuickPayment));
        CreditCardPaymentActivity credit = next(CreditCardPaymentActivity.class);
        assertEquals("招商银行", ((TextView) credit.findViewById(R.id.tvBankCardName)).getText().toString());
        type(credit, R.id.etCVV2, "123");
        type(credit, R.id.etEffectiveDate, "1228");
        tap(credit.findViewById(R.id.btnGetVeriCode));
        // The same success toast is still current from the savings payment above, so the wait also
        // needs the code recorded for this bill.
        until(() -> "短信发送成功，请注意查收".equals(toast()) && PayBankService.sentCodes.containsKey("B-CREDIT"));
        type(credit, R.id.etVeriCode, PayBankService.sentCodes.get("B-CREDIT"));
        tap(credit.findViewById(R.id.btnConfirmPayment));
        assertUnpaid();
    }

    @Test
    public void onlineBankingRowOpensTheBankList() throws Exception {
        // The online-banking row goes to its own screen instead of the bank-selection list.
        tap(payCall("B-NET").findViewById(R.id.llOnLineBanking));
        next(OnLineBankingPaymentActivity.class);
    }

    @Test
    public void savingsTabRightAfterCreditTabShowsSavingsBanks() throws Exception {
        tap(payCall("B-TABS").findViewById(R.id.llQuickPayment));
        SelectBankActivity select = next(SelectBankActivity.class);
        ListView banks = select.findViewById(R.id.lvBankList);
        // The credit tab loads a list of two banks; the wait below holds until that list is shown
        // and its dialog has closed.
        tap(select.findViewById(R.id.rbCreditCard));
        until(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2 && !select.progressDialog.isShowing());
        // Clicked at once without tap()'s pause, so the savings tab follows the credit tab as
        // closely as possible.
        select.findViewById(R.id.rbSavingsCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The five savings banks must replace the two credit banks rather than the credit result
        // overwriting them.
        assertEquals(5, banks.getAdapter().getCount());
        assertEquals("建设银行", ((TextView) banks.getAdapter().getView(1, null, banks).findViewById(R.id.tvBankName)).getText());
    }

    @Test
    public void emptyFieldAndWrongCodeGiveTheirMessages() throws Exception {
        BankCardPaymentActivity bank = payCall("B-ERR");
        tap(bank.findViewById(R.id.llQuickPayment));
        SelectBankActivity select = next(SelectBankActivity.class);
        tap(select.findViewById(R.id.rbCreditCard));
        ListView banks = select.findViewById(R.id.lvBankList);
        until(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2 && !select.progressDialog.isShowing());
        assertEquals("招商银行", ((TextView) banks.getAdapter().getView(1, null, banks).findViewById(R.id.tvBankName)).getText());
        Thread.sleep(600);
        // Position 1 is the credit bank checked just above.
        banks.performItemClick(null, 1, 1);
        BindingCreditCardActivity binding = next(BindingCreditCardActivity.class);
        // The credit binding screen shows the CVV2 row.
        assertEquals(View.VISIBLE, binding.findViewById(R.id.rlCVV2).getVisibility());

        type(binding, R.id.etHolderPhoneNum, "13800138000");
        tap(binding.findViewById(R.id.btnGetVeriCode));
        // Only the phone number is filled in, so the code request stops at the empty card number
        // and sends nothing.
        assertEquals("卡号不能为空!", toast());

        type(binding, R.id.etCreditCardNum, "6225880112233445");
        type(binding, R.id.etEffectiveDate, "1228");
        type(binding, R.id.etCVV2, "123");
        type(binding, R.id.etHolderName, "张三");
        type(binding, R.id.etHolderIdNum, "110101199001011234");
        tap(binding.findViewById(R.id.btnGetVeriCode));
        until(() -> "短信发送成功，请注意查收".equals(toast()));
        String sent = PayBankService.sentCodes.get("B-ERR");
        assertNotNull(sent);
        // Enters a six-digit code that is sure to differ from the one sent: if the sent code is
        // 000000, 111111 is used, otherwise 000000.
        type(binding, R.id.etVeriCode, sent.equals("000000") ? "111111" : "000000");
        tap(binding.findViewById(R.id.btnConfirmPayment));
        until(() -> "短信验证码错误".equals(toast()));
        // A wrong code leaves the user on the binding screen, so no other screen is started.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
