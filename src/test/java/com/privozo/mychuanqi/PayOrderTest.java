package com.privozo.mychuanqi;

import static com.privozo.mychuanqi.AppHost.*;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BelvaZoService;
import stub.server.StubServer;

/** The BelvaZo order that pay asks for first: the server refuses it before a login, and native gets 203. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void payBeforeLoginIsRefused() {
        start();
        int orders = BelvaZoService.orders.size();
        AppSDKHelper.pay("cp0", "月卡", "元宝", "1", "一区", "ext", "r1", "Hero", 10, 6, 10);
        waitNative("nativeSDKPayCallBack(203, 用户未登录)");
        assertTrue(BelvaZoService.orders.size() == orders);
    }
}
