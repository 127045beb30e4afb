/*
 * Drives the recharge screen through PayHost's game and helpers: amount checks, the pay list, then
 * an Alipay order that stays unpaid on the stub server. next() returns the Activity that was just
 * started.
 */
package com.brasaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brasaren.constant.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.BrasarenPayService;

/** Recharge: an amount → the recharge pay list → Alipay, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AccountRechargeActivityTest extends PayHost {

    @Test
    public void rechargeReachesThePayListAndEndsUnpaid() throws Exception {
        AccountRechargeActivity.startAccountRechargeActivity(game);
        AccountRechargeActivity recharge = next(game, AccountRechargeActivity.class);
        View screen = recharge.amountView.getRootView();
        // Confirming with an empty amount is refused with a toast.
        click(screen, "xygame_user_recharge_sure_btn");
        assertTrue(ShadowToast.showedToast("输入金额不能为空"));
        type(screen, "xygame_user_recharge_edt", "3000");
        click(screen, "xygame_user_recharge_sure_btn");
        // 3000 exceeds the 2000 cap; the following line shows the field is reset to the cap.
        assertTrue(ShadowToast.showedToast("单笔充值金额不能超过2000"));
        assertEquals("2000", recharge.amountView.getText().toString());
        type(screen, "xygame_user_recharge_edt", "25");
        click(screen, "xygame_user_recharge_sure_btn");
        // The second button confirms the 25 and opens the pay list.
        click(screen, "xygame_user_recharge_surecz_btn");

        PayListActivity list = next(recharge, PayListActivity.class);
        View page = list.payListView.getRootView();
        assertEquals("25", ((TextView) view(page, "xygame_pay_goods_money_tv")).getText().toString());
        // the server's types for a recharge, without the platform coin, and the agreement line
        assertEquals(8, list.payListView.getAdapter().getCount());
        // a tap on the agreement line pays nothing
        list.payListView.performItemClick(null, list.payListView.getCount() - 1, 0);
        assertFalse(list.isFinishing());
        // Position 0 starts a payment; the test then waits for the failure toast.
        list.payListView.performItemClick(null, 0, 0);
        until(() -> ShadowToast.showedToast("支付失败"));
        BrasarenPayService.Order order = BrasarenPayService.orders(UserConfig.userInfoBean.getMemberId()).get(0);
        // The four fields are compared as one string, which is the amount, product, pay type and
        // status, for example "25 平台币支付宝充值 22 0".
        assertEquals("25 平台币支付宝充值 22 0", order.amount + " " + order.product + " " + order.payType + " " + order.status);
    }
}
