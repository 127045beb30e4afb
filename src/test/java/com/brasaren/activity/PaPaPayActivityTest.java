/*
 * Drives the SDK's pay flow end to end under Robolectric. Each test calls AppSDKHelper.pay from
 * the game that PayHost has started and logged in, takes the PaPaPayActivity it starts, and picks
 * a pay type by its server code. It then checks the outcome in the native calls recorded by
 * ShadowAppSDKHelper, in the stub servers' orders and member balances, or in the screens that
 * open. pay, choose, lastOrderNo and fragmentOf share that state. Orders are read from the end of
 * BelvaZoService.orders, so each check assumes the order it wants is the latest one recorded.
 */
package com.brasaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayTypeInfo;
import com.calnolor.pribetra.R;
import com.calnolor.pribetra.ui.activity.MainActivity;
import com.calnolor.pribetra.ui.activity.WelcomeActivity;
import com.calnolor.pribetra.ui.base.BaseApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privozo.mychuanqi.AppSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.nativelib.ShadowAppSDKHelper;
import stub.server.BelvaZoService;
import stub.server.BrasarenAccountService;

/** The game's pay → the Brasaren pay screen → each kind of pay type → the native pay callback. */
@RunWith(RobolectricTestRunner.class)
public class PaPaPayActivityTest extends PayHost {

    /**
     * The amount goes both into the order id ("cp6" for 6) and into the money argument; the wait
     * holds until the pay-type list has its adapter, because choose() indexes payTypes and the
     * list rows by position.
     */
    private PaPaPayActivity pay(int amount) throws Exception {
        AppSDKHelper.pay("cp" + amount, "月卡", "元宝", "1", "一区", "ext", "r1", "Hero", 10, amount, 10);
        PaPaPayActivity pay = next(game, PaPaPayActivity.class);
        until(() -> pay.payTypeListView.getAdapter() != null);
        return pay;
    }

    /**
     * Clicks the row at the index of the first pay type with this code, which relies on payTypes
     * and the list rows being in the same order; a code that is absent fails the test instead of
     * doing nothing.
     */
    private static void choose(PaPaPayActivity pay, String code) {
        for (int i = 0; i < pay.payTypes.size(); i++) {
            if (pay.payTypes.get(i).getCode().equals(code)) {
                // No row view is passed, only the position, which is also used as the id.
                pay.payTypeListView.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no pay type " + code);
    }

    /**
     * Reads under the BelvaZoService class lock and takes the last entry, the order made by the
     * latest pay; an empty list throws IndexOutOfBoundsException.
     */
    private static String lastOrderNo() {
        synchronized (BelvaZoService.class) {
            List<Map<String, String>> orders = BelvaZoService.orders;
            return orders.get(orders.size() - 1).get("orderno");
        }
    }

    @Test
    public void payScreenListsServerTypesAndAlipayEndsUnpaid() throws Exception {
        PaPaPayActivity pay = pay(6);
        // The integer amount 6 is shown as "6.0".
        assertEquals("6.0", ((TextView) view(pay.payTypeListView.getRootView(), "xygame_pay_goods_money_tv")).getText().toString());
        assertEquals("月卡", ((TextView) view(pay.payTypeListView.getRootView(), "xygame_pay_goods_name_tv")).getText().toString());
        List<String> codes = new ArrayList<>();
        for (PayTypeInfo type : pay.payTypes) {
            codes.add(type.getCode() + " " + type.getTitle());
        }
        // The pay types appear in the server's order, each as its code then its title.
        assertEquals("[22 支付宝支付, 7 支付宝网页支付, 8 支付宝扫码支付, 9 微信网页支付, 10 微信扫码支付, 30 微信支付, 18 快捷支付, 1 平台币支付]",
                codes.toString());
        choose(pay, "22");
        // Picking "22" goes through PayTask; no payment completes, so the game must be told 203
        // with the failure text.
        until(() -> calls().contains("nativeSDKPayCallBack("));
        assertTrue(calls(), calls().contains("nativeSDKPayCallBack(203, 支付失败)"));
        // The last string PayTask was given must carry the server's order number and the fee, 6
        // shown as "6.0".
        String order = PayTask.orders.get(PayTask.orders.size() - 1);
        assertTrue(order, order.contains("out_trade_no=\"" + lastOrderNo() + "\"") && order.contains("total_fee=\"6.0\""));
    }

    @Test
    public void qrTypeShowsTheServersPayPageAsQrCode() throws Exception {
        PaPaPayActivity pay = pay(8);
        choose(pay, "8");
        List<View> qr = new ArrayList<>();
        // The QR dialog is its own window, so every root view is scanned; the list is cleared on
        // each poll so the scan starts afresh.
        until(() -> {
            qr.clear();
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                find(WindowManagerGlobal.getInstance().getRootView(name), qr);
            }
            return !qr.isEmpty();
        });
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.get(0)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE suits a bare generated code with no surroundings; if no code is found,
        // decode throws and the test fails.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        // The page URL is built from the sdk.server property, the latest order number and
        // paytype=8.
        assertEquals(System.getProperty("sdk.server") + "/sdkapi/pay/page?orderNo=" + lastOrderNo() + "&paytype=8", url);
    }

    /** The QR dialog's image, beside its title. */
    private static void find(View view, List<View> into) {
        // Matches an ImageView that directly follows a TextView with the QR title in the same
        // group; getChildAt past the last child gives null, which fails the instanceof check.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && ((TextView) child).getText().toString().equals("支付宝扫码支付")
                        && group.getChildAt(i + 1) instanceof ImageView) {
                    into.add(group.getChildAt(i + 1));
                }
                find(child, into);
            }
        }
    }

    @Test
    public void weChatAndQuickPayGoThroughThePaymentAppAndBack() throws Exception {
        // Both codes run in one test; the native calls are cleared each round so the checks see
        // only that round.
        for (String code : new String[] {"30", "18"}) {
            ShadowAppSDKHelper.calls.clear();
            PaPaPayActivity pay = pay(30);
            choose(pay, code);
            // next() takes the start from either the pay screen or the application, so it works
            // whichever of them launched the payment app.
            WelcomeActivity welcome = next(pay, WelcomeActivity.class);
            assertEquals(lastOrderNo(), welcome.getIntent().getStringExtra("bn"));
            assertEquals(2070039, welcome.getIntent().getIntExtra("aid", 0));
            MainActivity main = next(welcome, MainActivity.class);
            // The payment app's total for amount 30 reads "30.0".
            assertEquals("30.0", ((BaseApplication) app).getTotalAmt());
            // Back opens the exit dialog; confirming it leaves the payment app unpaid, so the
            // callback must be 203.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowDialog.getLatestDialog().findViewById(R.id.tvExitEnter).performClick();
            until(() -> calls().contains("nativeSDKPayCallBack("));
            assertTrue(code + " " + calls(), calls().contains("nativeSDKPayCallBack(203, 支付失败)"));
        }
    }

    @Test
    public void platformCoinAsksForThePayPasswordAndSetsOneWhenNone() throws Exception {
        PaPaPayActivity pay = pay(5);
        choose(pay, "1");
        View prompt = fragmentOf(pay, "PayPwdDialog");
        // Confirming with an empty password must only show the empty-password toast.
        click(prompt, "xygame_pay_dialog_sure_btn");
        assertTrue(ShadowToast.showedToast("密码不能为空"));
        type(prompt, "xygame_pay_dialog_password_et", "123456");
        click(prompt, "xygame_pay_dialog_sure_btn");

        // no pay password yet: the set-password dialog opens and saves one
        View set = fragmentOf(pay, "SetPayPwdDialog");
        type(set, "xygame_user_config_payPwd", "654321");
        type(set, "xygame_user_new_payPwd", "654321");
        click(set, "xygame_user_payPwd_sureBtn");
        until(() -> ShadowToast.showedToast("设置成功"));

        // A wrong password is refused first; the right one then fails on balance, since the
        // member's coins fall short of 5.
        payWith(pay, "111111");
        until(() -> ShadowToast.showedToast("支付密码错误"));
        payWith(pay, "654321");
        until(() -> ShadowToast.showedToast("平台币余额不足"));
        // Setting the balance to "12" lets the payment of 5 go through, leaving 12 - 5 = 7, shown
        // as "7.0".
        BrasarenAccountService.byId(UserConfig.userInfoBean.getMemberId()).amt = "12";
        payWith(pay, "654321");
        until(() -> calls().contains("nativeSDKPayCallBack("));
        assertTrue(calls(), calls().contains("nativeSDKPayCallBack(0, success)"));
        assertEquals("7.0", BrasarenAccountService.byId(UserConfig.userInfoBean.getMemberId()).amt);
    }

    @Test
    public void payAfterLogoutAsksForLoginAndOpensNoPayScreen() throws Exception {
        // Switching account from the user centre logs out; a pay afterwards must only show the
        // login toast and start no activity.
        UserCentreHost.floatMenu("用户中心");
        UserActivity centre = UserCentreHost.started(game, UserActivity.class);
        UserCentreHost.click(centre, "xygame_user_change_btn");
        AppSDKHelper.pay("cp6", "月卡", "元宝", "1", "一区", "ext", "r1", "Hero", 10, 6, 10);
        until(() -> ShadowToast.showedToast("请您先登录"));
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    /**
     * Each attempt picks the platform-coin type again, which reopens the password prompt.
     */
    private void payWith(PaPaPayActivity pay, String password) throws Exception {
        choose(pay, "1");
        View prompt = fragmentOf(pay, "PayPwdDialog");
        type(prompt, "xygame_pay_dialog_password_et", password);
        click(prompt, "xygame_pay_dialog_sure_btn");
    }

    /**
     * Waits until the fragment exists and its view has been created, since the view is null before
     * that.
     */
    private static View fragmentOf(PaPaPayActivity pay, String tag) throws Exception {
        until(() -> pay.getFragmentManager().findFragmentByTag(tag) != null
                && pay.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return pay.getFragmentManager().findFragmentByTag(tag).getView();
    }
}
