/*
 * Tests the pay entry point after a visitor login, which every test performs first through
 * login(). Most tests call SDK_Pay through pay(), build the channel list the game starts, pick a
 * channel by title with choose(), drive that channel's dialogs or outside screens, and read the
 * Lua result with luaPay(). Whether a payment succeeds is switched by static flags on the order
 * service and on the payment library classes. tearDown resets each flag to unpaid. funId grows by
 * one on every pay so each Lua callback can be told apart, and it starts above the login id 11.
 */
package com.pelsazo.sprites;

import static com.pelsazo.sprites.SpritesHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.ui.activity.MainActivity;
import com.calnolor.pribetra.ui.activity.PaymentResultActivity;
import com.calnolor.pribetra.ui.activity.WelcomeActivity;
import com.calnolor.pribetra.ui.base.BaseApplication;
import com.estore.ui.CTEStoreSDKActivity;
import com.qualelio.android.main.IAPQualelio;
import com.qualelio.android.sdk.api.PayInfo;
import com.qualelio.android.sdk.api.QualelioAPI;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.pwdlogin.view.MainLoginDialog;
import com.qualelio.pwdlogin.view.VisitorPayNoticeDialog;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import host.Launch;
import stub.server.OrderService;
import stub.server.StubServer;

/** After a visitor login, SDK_Pay from the game → channel list by amount → each channel's flow → Lua pay callback. */
@RunWith(RobolectricTestRunner.class)
public class SpritesPayTest {

    /**
     * The activity from the last start(); pay() and the PayInfo test read started activities from
     * its shadow.
     */
    private Sprites game;
    private String userId;
    /**
     * Bumped before each pay, so the first pay uses 21. luaPay() always reads the callback for the
     * current value.
     */
    private int funId = 20;

    @After
    public void tearDown() {
        // Each flag is reset so the next test starts with every channel unpaid.
        OrderService.paid = false;
        PayTask.paid = false;
        SMCPaymentClient.paid = false;
        CTEStoreSDKActivity.paid = false;
        stop();
    }

    @Test
    public void outsideAppChannelsAlipayWxSftCte() throws Exception {
        // Set before login so this test's channel list includes the telecom SMS channel.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperator("46003");
        login();
        // Amount 6 gives the six channels asserted next. The card test asks for 10 without a SIM
        // operator and gets a different list.
        IAPQualelio.PurchaseActivity list = pay("6");
        assertEquals(List.of("支付宝", "微信支付", "米币支付", "米米卡", "盛付通", "电信短信"), titles(list));
        // help: one group per listed channel, its questions as children; close goes back to the list
        list.findViewById(id("qualelio_iap_main_hint_help_button")).performClick();
        ExpandableListView help = list.findViewById(id("qualelio_iap_help_expandable_list_view"));
        assertEquals(6, help.getExpandableListAdapter().getGroupCount());
        // Child (1, 0) is the first question of the second group, which matches WeChat at index 1
        // in the list. Each child is a map read by the key q.
        assertEquals("微信支付需要什么?", ((java.util.Map<?, ?>) help.getExpandableListAdapter().getChild(1, 0)).get("q"));
        list.findViewById(id("qualelio_iap_main_title_close_button")).performClick();
        assertEquals(View.VISIBLE, list.findViewById(id("qualelio_iap_main_list_layout")).getVisibility());

        // Alipay absent: install prompt → update check and download → the download fails the signature check → failure
        choose(list, "支付宝");
        // No wait is needed here: choose() has already idled the main looper, so the install
        // prompt is the latest dialog.
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is polled for in the server log. The extra idle() then runs what was posted
        // to the main looper before the log is checked for the failure POST.
        waitFor("Alipay download", () -> StubServer.log.stream().anyMatch(l -> l.contains("android-alipay-msp-last.apk")));
        idle();
        assertTrue(StubServer.log.contains("POST /x.htm"));

        // Alipay present: PayTask unpaid → failure, paid → Lua gets the result
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering the package makes the channel find Alipay installed, so the next choose goes
        // to PayTask instead of the install prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // PayTask records each order. Clearing it first means a size of 1 stands for exactly this
        // unpaid attempt.
        PayTask.orders.clear();
        choose(list, "支付宝");
        waitFor("Alipay unpaid", () -> PayTask.orders.size() == 1);
        PayTask.paid = true;
        // The same list is chosen from again, since the unpaid attempt left it open.
        choose(list, "支付宝");
        assertEquals("操作成功", luaPay());

        // WeChat: the pay request made from the order reaches the WeChat app
        WXAPIFactory.requests.clear();
        choose(list, "微信支付");
        // The request is made off the main thread of the test, so it is polled for instead of
        // checked at once.
        waitFor("WeChat request", () -> !WXAPIFactory.requests.isEmpty());
        assertTrue(WXAPIFactory.requests.get(0).prepayId.startsWith("wxQL"));

        // Shengpay: paid → Lua
        list = pay("6");
        SMCPaymentClient.paid = true;
        choose(list, "盛付通");
        assertEquals("操作成功", luaPay());

        // Telecom SMS (telecom SIM only): CTEStore answers through onActivityResult 462379
        list = pay("6");
        choose(list, "电信短信");
        // Skips plain starts and returns the first activity started for a result, which is the
        // outside telecom screen.
        ShadowActivity.IntentForResult sms = awaitStarted(list);
        assertEquals(462379, sms.requestCode);
        assertEquals("gold", sms.intent.getStringExtra("chargeName"));
        CTEStoreSDKActivity.paid = true;
        // Runs the outside screen with the started intent and feeds its result code and data back
        // to the list, as the system would.
        answer(list, sms);
        assertEquals("操作成功", luaPay());
        // A paid result from the outside screen closes the channel list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void cardChannelsMMcardAndYeepay() throws Exception {
        login();
        IAPQualelio.PurchaseActivity list = pay("10");
        // Amount 10 adds the card channels, and without a telecom SIM the SMS channel is absent.
        assertEquals(List.of("支付宝", "微信支付", "米币支付", "米米卡", "充值卡", "骏卡", "手机卡", "盛付通"), titles(list));

        // MMcard: a too-short card number is refused before any request
        choose(list, "米米卡");
        // The card dialog is found by one of its view ids, not by class.
        Dialog card = dialogWith("qualelio_mmcard_pay_edit_cardnum");
        // Five digits where ten are required, so the client refuses the number before sending
        // anything.
        type(card, "qualelio_mmcard_pay_edit_cardnum", "12345");
        type(card, "qualelio_mmcard_pay_edit_pass", "1234567890123456");
        click(card, "qualelio_mmcard_pay_sure_btn");
        assertEquals("请输入10位纯数字的米米卡卡号", text(card, "qualelio_mmcard_pay_edit_info"));
        // There is no order line for this channel in the log, which shows the check ran before any
        // request.
        assertFalse(StubServer.log.stream().anyMatch(l -> l.contains("pay_channel=IAPMMcard")));

        // typed in full: order, then the card POST; unpaid → result dialog with the server's message
        type(card, "qualelio_mmcard_pay_edit_cardnum", "1234567890");
        click(card, "qualelio_mmcard_pay_sure_btn");
        Dialog result = dialogWith("qualelio_mmcard_pay_result_error_info");
        assertEquals("米米卡支付未完成", text(result, "qualelio_mmcard_pay_result_error_info"));
        // The card POST follows the order request, as the log shows.
        assertTrue(StubServer.log.contains("POST /iap_order/mmcard_pay.php"));
        // Only the result dialog closes; the card dialog stays with its fields filled, so the same
        // entry can be submitted again once paid.
        click(result, "qualelio_mmcard_pay_result_btn");

        // paid → success dialog → Lua
        OrderService.paid = true;
        click(card, "qualelio_mmcard_pay_sure_btn");
        result = dialogWith("qualelio_mmcard_pay_result_error_info");
        // The expected text includes its leading space.
        assertEquals(" 支付成功！", text(result, "qualelio_mmcard_pay_result_error_info"));
        click(result, "qualelio_mmcard_pay_result_btn");
        assertEquals("操作成功", luaPay());

        // Yeepay: operator, face value, card and password → result
        OrderService.paid = false;
        // OrderService.paid was reset just above, so the first Yeepay submit fails.
        list = pay("10");
        choose(list, "充值卡");
        Dialog yee = dialogWith("qualelio_yeepay_pay_edit_cardnum");
        ((RadioButton) view(yee, "qualelio_iap_yeepay_amont_cmm_1")).setChecked(true);
        // The card number is typed with spaces. The log check expects the sixteen digits run
        // together inside URL-encoded JSON, where %22 is a quote and %3A a colon.
        type(yee, "qualelio_yeepay_pay_edit_cardnum", "1111 2222 3333 4444");
        type(yee, "qualelio_yeepay_pay_edit_pass", "5555 6666 7777 8888");
        click(yee, "qualelio_yeepay_pay_sure_btn");
        result = dialogWith("qualelio_mmcard_pay_result_error_info");
        assertEquals(" 支付失败！", text(result, "qualelio_mmcard_pay_result_error_info"));
        assertTrue(StubServer.log.stream().anyMatch(l -> l.contains("pay_channel=IAPYeepay")
                && l.contains("pa8_cardNo%22%3A%221111222233334444")));
        // Closing the result leaves the Yeepay dialog open, so the same entry is submitted again
        // after switching to paid.
        click(result, "qualelio_mmcard_pay_result_btn");
        OrderService.paid = true;
        click(yee, "qualelio_yeepay_pay_sure_btn");
        click(dialogWith("qualelio_mmcard_pay_result_error_info"), "qualelio_mmcard_pay_result_btn");
        assertEquals("操作成功", luaPay());
    }

    @Test
    public void balanceChannelMBpay() throws Exception {
        login();
        // the balance (100 米币) is below the cost: refused on the client, nothing posted
        IAPQualelio.PurchaseActivity list = pay("200");
        choose(list, "米币支付");
        Dialog confirm = dialogWith("qualelio_mb_pay_sure_btn");
        assertEquals("您的米币余额：100.0 米币", text(confirm, "qualelio_mb_pay_mb_remain_textview"));
        assertEquals("您需消费的米币：200.0 米币", text(confirm, "qualelio_mb_pay_mbnum_textview"));
        click(confirm, "qualelio_mb_pay_sure_btn");
        Dialog refused = dialogWith("qualelio_mmcard_pay_result_error_info");
        assertEquals("米币余额不足！", text(refused, "qualelio_mmcard_pay_result_error_info"));
        assertFalse(StubServer.log.contains("POST /iap_order/mb_pay.php"));
        click(refused, "qualelio_mmcard_pay_result_btn");
        // The confirm dialog must close; the next pay opens a new one.
        click(confirm, "qualelio_mb_pay_close_button");
        assertFalse(confirm.isShowing());

        // within the balance: signed POST, unpaid → the server's message; paid → Lua
        list = pay("6");
        choose(list, "米币支付");
        confirm = dialogWith("qualelio_mb_pay_sure_btn");
        // The product line shows the name passed to SDK_Pay, here gold.
        assertEquals("消费所得：gold", text(confirm, "qualelio_mb_pay_product_textview"));
        click(confirm, "qualelio_mb_pay_sure_btn");
        Dialog result = dialogWith("qualelio_mmcard_pay_result_error_info");
        assertEquals("米币支付未完成", text(result, "qualelio_mmcard_pay_result_error_info"));
        click(result, "qualelio_mmcard_pay_result_btn");
        OrderService.paid = true;
        // Resubmitted on the same confirm dialog after switching the server to paid.
        click(confirm, "qualelio_mb_pay_sure_btn");
        click(dialogWith("qualelio_mmcard_pay_result_error_info"), "qualelio_mmcard_pay_result_btn");
        assertEquals("操作成功", luaPay());
        // a visitor who paid is asked to set a password
        assertTrue(dialog(VisitorPayNoticeDialog.class).isShowing());
    }

    @Test
    public void payingTwiceWithTheSamePayInfoShowsTheSameProductName() throws Exception {
        login();
        // the game's PayInfo is not encoded in place: a second pay with it shows the name as given
        PayInfo info = new PayInfo();
        // Every field is set as the game would set it, so the SDK call matches a normal pay.
        info.setCallbackUrl("http://game.example/cb");
        info.setOrderId("order-again");
        info.setProductAmount("6");
        // A space and non-ASCII characters, so any in-place encoding of the object would show on
        // the second pass.
        info.setProductName("金币 礼包");
        info.setUserId(userId);
        info.setExtend("ext");
        info.setProductInfo("info");
        info.setProductNum("1");
        // Two passes with one PayInfo object; both must show the same name.
        for (int i = 0; i < 2; i++) {
            // Calls the SDK directly instead of SDK_Pay so the same PayInfo object is passed
            // twice. The callbacks are empty because only the shown name is checked.
            QualelioAPI.getQualelioAPI().doPayQualelio(game, info, new QualelioCallback() {
                @Override public void onSuccess(int code, String msg) { }
                @Override public void onFailure(int code, String msg) { }
            });
            // The channel list is only recorded as started, so it is built here from that intent.
            waitFor("channel list", () -> shadowOf(game).peekNextStartedActivity() != null);
            choose(Robolectric.buildActivity(IAPQualelio.PurchaseActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get(), "米币支付");
            Dialog confirm = dialogWith("qualelio_mb_pay_sure_btn");
            assertEquals("消费所得：金币 礼包", text(confirm, "qualelio_mb_pay_product_textview"));
            // Closed without paying before the next pass.
            click(confirm, "qualelio_mb_pay_close_button");
        }
    }

    @Test
    public void paymentAppChannelPhonecard() throws Exception {
        // Called before login so the payment service that the phone card channel reaches is in
        // place for the pay.
        Launch.bindableServices(RuntimeEnvironment.getApplication());
        login();
        // phone card: order → payment service → payment app; a paid order comes back as submitted → Lua
        IAPQualelio.PurchaseActivity list = pay("30");
        choose(list, "手机卡");
        // awaitWelcome also checks that the started screen is the payment app's welcome activity.
        Intent welcome = awaitWelcome();
        assertEquals(1664502, welcome.getIntExtra("aid", 0));
        assertTrue(StubServer.log.stream().anyMatch(l -> l.contains("pay_channel=IAPPhonecardpay")));
        // the payment app shows the game's order: its goods and amount
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        waitFor("payment screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("gold", ((TextView) main.findViewById(com.calnolor.pribetra.R.id.ctProductName)).getText().toString());
        // An amount of 30 is shown with two decimals and currency marks.
        assertEquals("¥30.00元", ((TextView) main.findViewById(com.calnolor.pribetra.R.id.ctProductMoney)).getText().toString());
        // Status 1 is a paid order. The channel reports it to Lua as a submitted order, not as a
        // plain success.
        returnFromPaymentApp(welcome, 1);
        assertEquals("订单提交成功", luaPay());
        // Returning from the payment app closes the channel list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void payWithoutExtendDataOpensTheChannelList() throws Exception {
        login();
        // Bumped by hand because pay() always passes extend data and this test needs null.
        funId++;
        Sprites.SDK_Pay(funId, "6", "order" + funId, "gold", userId, null, "info", "1", "http://game.example/cb");
        // Only the class of the started screen is checked; the list is not built.
        waitFor("channel list", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(IAPQualelio.PurchaseActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent awaitWelcome() {
        waitFor("payment app", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compared by class name, so a start of any other screen fails here.
        assertEquals("com.calnolor.pribetra.ui.activity.WelcomeActivity", started.getComponent().getClassName());
        return started;
    }

    /** The payment app's result screen for the order, left with its return button. */
    private static void returnFromPaymentApp(Intent welcome, int status) {
        // The order carries the welcome intent's tid as its token id, and its status decides what
        // reaches Lua.
        PayOrderInfo order = new PayOrderInfo();
        order.setTokenId(welcome.getStringExtra("tid"));
        order.setStatus(status);
        order.setAmount("0");
        order.setTotalAmt("10.00");
        ((BaseApplication) RuntimeEnvironment.getApplication()).setPaymentInfo(order);
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class).setup().get();
        // The return button is what sends the result back from the payment app.
        result.findViewById(com.calnolor.pribetra.R.id.btnReturnAccount).performClick();
    }

    /**
     * Visitor login with Lua id 11. It keeps the started activity and the user id that later pays
     * pass to the SDK.
     */
    private void login() throws Exception {
        game = start();
        Sprites.SDK_login(11);
        click(dialog(MainLoginDialog.class), "qualelio_account_login_visitor");
        userId = luaLogin(11).getString("userId");
    }

    /** SDK_Pay as the Lua script calls it; returns the channel list it opens. */
    private IAPQualelio.PurchaseActivity pay(String amount) {
        // Bumped before the call, so luaPay() reads this pay's callback.
        funId++;
        Sprites.SDK_Pay(funId, amount, "order" + funId, "gold", userId, "ext", "info", "1", "http://game.example/cb");
        // The game only records the list as started; it is built and set up here from that intent.
        waitFor("channel list", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(IAPQualelio.PurchaseActivity.class, intent).setup().get();
    }

    /**
     * Titles in grid order, read from each adapter item, which is a map with the key title.
     */
    private static List<String> titles(IAPQualelio.PurchaseActivity list) {
        GridView grid = grid(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add((String) ((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("title"));
        }
        return out;
    }

    private static void choose(IAPQualelio.PurchaseActivity list, String title) {
        int position = titles(list).indexOf(title);
        // The view argument is null because the grid routes the click by position. idle() then
        // runs what the click posted.
        grid(list).performItemClick(null, position, position);
        idle();
    }

    private static GridView grid(IAPQualelio.PurchaseActivity list) {
        return list.findViewById(id("qualelio_iap_main_grid_list_view"));
    }

    /**
     * Resolves names in the app's package at runtime, since the dialogs are looked up by string
     * id.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Waits for a shown dialog holding the view id. */
    private static Dialog dialogWith(String id) {
        // Scans from the newest shown dialog back. Result dialogs share one id across a test, so
        // the newest one still showing is returned.
        int res = id(id);
        waitFor("dialog with " + id, () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(res) != null));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(res) != null) {
                return shown.get(i);
            }
        }
        // Reached only if the match found by waitFor stopped showing before the scan.
        throw new AssertionError(id);
    }

    /**
     * Unlike luaLogin, this takes the first matching call and returns the text after the prefix as
     * is, without parsing JSON.
     */
    private String luaPay() {
        String prefix = "function " + funId + ": ";
        waitFor("Lua pay callback " + funId, () -> Cocos2dxLuaJavaBridge.calls.stream().anyMatch(c -> c.startsWith(prefix)));
        return Cocos2dxLuaJavaBridge.calls.stream().filter(c -> c.startsWith(prefix)).findFirst().get().substring(prefix.length());
    }

    /** The next screen started for a result (plain starts, code -1, are passed over). */
    private static ShadowActivity.IntentForResult awaitStarted(IAPQualelio.PurchaseActivity list) {
        // A one-slot array lets the lambda store what it found across waitFor's retries.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor("activity for result", () -> {
            ShadowActivity.IntentForResult next;
            // Drains started screens one by one, dropping plain starts. When none are left it
            // returns false, and waitFor idles and tries again.
            while (found[0] == null && (next = shadowOf(list).getNextStartedActivityForResult()) != null) {
                found[0] = next.requestCode == -1 ? null : next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the outside screen and hands its result back, as the system does. */
    private static void answer(IAPQualelio.PurchaseActivity list, ShadowActivity.IntentForResult started) {
        // Builds the outside screen with the started intent, then reads the result it set from its
        // shadow.
        CTEStoreSDKActivity screen = Robolectric.buildActivity(CTEStoreSDKActivity.class, started.intent).setup().get();
        shadowOf(list).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }
}
