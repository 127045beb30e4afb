/*
 * Creates six platform-coin recharges and six game orders, all unpaid, through SdkApi. It waits
 * until the stub server log shows all twelve confirmations, then opens the recharge, consumption
 * and unpaid lists from the user centre. Each list must show a first page of five and grow by a
 * second page only after a failed load-more and a repeated one. Failures are made by pointing the
 * sdk.server property at an unreachable port, then restoring it. UserCentreHost supplies the
 * start, login, float menu and teardown.
 */
package com.brasaren.activity;

import static com.brasaren.activity.UserCentreHost.*;
import static com.privozo.mychuanqi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.brasaren.entity.CzAndXfRecordInfo;
import com.brasaren.entity.PayInfoNew;
import com.brasaren.task.SdkApi;
import com.brasaren.widget.XListView;
import com.privozo.mychuanqi.AppActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BelvaZoService;
import stub.server.StubServer;

/** The recharge, consumption and unpaid record lists show this run's orders, page by page. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @After
    public void tearDown() {
        stop();
    }

    /**
     * Counts every log line containing "Confirm", so callers compare against a count taken
     * beforehand.
     */
    private static long confirms() {
        return StubServer.log.stream().filter(l -> l.contains("Confirm")).count();
    }

    /** A load-more that fails (the server unreachable), then one more, which is to ask for the same page. */
    private static <T extends BaseActivity & XListView.IXListViewListener> void loadMoreAfterAFailure(T list) {
        // Points sdk.server at port 1 on localhost so the request fails, and restores it only
        // after isLoadingMore clears, so the failure is fully handled first. The second call must
        // then fetch the page that failed: the later size checks (6, then 10) would not hold if a
        // page were skipped.
        String server = System.getProperty("sdk.server");
        System.setProperty("sdk.server", "http://127.0.0.1:1");
        list.onLoadMore();
        waitFor("load-more failed", () -> !list.isLoadingMore);
        System.setProperty("sdk.server", server);
        list.onLoadMore();
    }

    @Test
    public void recordListsShowThisRunsOrdersAndASecondPage() throws Exception {
        AppActivity game = startAndLogin("records1");
        // Replies are posted to this main-looper handler and not read, since completion is judged
        // from the server log.
        Handler ignore = new Handler(Looper.getMainLooper());
        // Baseline taken so that confirmations logged by earlier steps are not counted.
        long before = confirms();
        // six platform-coin recharges and six game orders, all unpaid
        for (int i = 1; i <= 6; i++) {
            PayInfoNew recharge = new PayInfoNew();
            recharge.setAmt(String.valueOf(i * 10));
            recharge.setPaytype("7");
            recharge.setProductName("平台币");
            SdkApi.confirmHxPay(game, recharge, ignore, 1);
        }
        for (int i = 100; i <= 105; i++) {
            // The order is put in the stub server's orders first, so the confirmation for "G" + i
            // can find it by number.
            BelvaZoService.orders.add(Map.of("orderno", "G" + i, "dmoney", "6", "dpt", "元宝"));
            PayInfoNew order = new PayInfoNew();
            order.setOrderno("G" + i);
            order.setPaytype("7");
            SdkApi.confirmHxZfbCpPay(game, order, ignore, 1);
        }
        // Six recharges plus six game orders give 12 new confirmations.
        waitFor("orders", () -> confirms() == before + 12);

        floatMenu("用户中心");
        UserActivity centre = started(game, UserActivity.class);
        click(centre, "xygame_user_chongzhiRecord");
        ChongZhiRecordActivity recharges = started(centre, ChongZhiRecordActivity.class);
        // Six recharges fill a first page of five; the second page adds the sixth, which is why 6
        // is awaited.
        waitFor("first page", () -> recharges.records.size() == 5);
        loadMoreAfterAFailure(recharges);
        waitFor("second page", () -> recharges.records.size() == 6);
        Set<String> amounts = new HashSet<>();
        for (Object record : recharges.records) {
            amounts.add(((CzAndXfRecordInfo) record).getAmt());
        }
        assertEquals(Set.of("10", "20", "30", "40", "50", "60"), amounts);
        // Refreshing reloads only the first page, so the list drops back to 5.
        recharges.onRefresh();
        waitFor("refreshed", () -> recharges.records.size() == 5 && !recharges.isRefreshing);

        click(centre, "xygame_user_xiaofeiRecord");
        XiaoFeiRecordActivity spent = started(centre, XiaoFeiRecordActivity.class);
        waitFor("consumption", () -> spent.recordList.size() == 5);
        loadMoreAfterAFailure(spent);
        waitFor("consumption second page", () -> spent.recordList.size() == 6);
        Set<String> games = new HashSet<>();
        for (Object record : spent.recordList) {
            CzAndXfRecordInfo game1 = (CzAndXfRecordInfo) record;
            games.add(game1.getOrderno() + " " + game1.getProductname() + " " + game1.getStatus());
        }
        assertEquals(Set.of("G100 元宝 未支付", "G101 元宝 未支付", "G102 元宝 未支付", "G103 元宝 未支付",
                "G104 元宝 未支付", "G105 元宝 未支付"), games);

        click(centre, "xygame_user_noPayOrder");
        NoPayOrderActivity unpaid = started(centre, NoPayOrderActivity.class);
        waitFor("unpaid", () -> unpaid.records.size() == 5);
        loadMoreAfterAFailure(unpaid);
        // With twelve unpaid orders made above, two pages of five give 10.
        waitFor("unpaid second page", () -> unpaid.records.size() == 10);
        assertTrue(((XListView) view(unpaid, "xygame_user_czrecord_lv")).getAdapter().getCount() >= 10);
        // a refresh that fails (the server gone) ends the refreshing
        StubServer.stop();
        System.setProperty("sdk.server", "http://127.0.0.1:1");
        unpaid.onRefresh();
        waitFor("refresh failed", () -> !unpaid.isRefreshing);
        System.clearProperty("sdk.server");
    }
}
