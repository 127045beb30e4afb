/*
 * onCreate builds the screen from intent extras and wires the button to pay. pay reads the uid
 * that login saved in prefs "uidInfo" and the gid from prefs "loginInfo", so it expects a login to
 * have happened first. The network call runs off the UI thread, and its outcome is handled back on
 * it.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavia.container.JuHeSdkContainer_OKWan;
import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The OKWan pay screen: the order (extras gameName, orderOn, body, roleId, serverName, amount,
 * goodsNum) and a pay button. Paying keeps the amount in prefs "payMoney"/"money" for the WeChat
 * result screen and places the order with the pay API; its pay_status "1" is paid, anything else
 * unpaid. The result goes to the container's pay callback.
 */
public class KxwAccountInfoActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each row pairs a label with the intent extra key it shows; a missing extra prints as
        // "null" because string concatenation turns a null into that text.
        String[][] rows = {{"游戏", "gameName"}, {"订单号", "orderOn"}, {"商品", "body"}, {"角色", "roleId"},
                {"区服", "serverName"}, {"金额", "amount"}, {"数量", "goodsNum"}};
        for (String[] row : rows) {
            TextView text = new TextView(this);
            text.setText(row[0] + "：" + getIntent().getStringExtra(row[1]));
            layout.addView(text);
        }
        Button pay = new Button(this);
        pay.setText("微信支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        layout.addView(pay);
        setContentView(layout);
    }

    private void pay() {
        // commit writes synchronously, so the amount is on disk before the order is sent and
        // before any later screen reads it.
        getSharedPreferences("payMoney", Context.MODE_PRIVATE).edit()
                .putString("money", getIntent().getStringExtra("amount")).commit();
        final Map<String, String> params = new HashMap<String, String>();
        // The uid is empty when no login has saved one; the request is still sent.
        params.put("uid", getSharedPreferences("uidInfo", Context.MODE_PRIVATE).getString("uid", ""));
        params.put("gid", loginInfo().getString("gid", ""));
        for (String key : new String[]{"orderOn", "body", "roleId", "serverName", "amount", "goodsNum"}) {
            params.put(key, getIntent().getStringExtra(key));
        }
        // A worker thread keeps the network call off the main thread, which Android forbids.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sendPOSTRequest returns an empty map on any failure, so a network or server
                // error lands in the unpaid branch because it has no pay_status.
                final Map<String, String> result = sendPOSTRequest(UrlInfo.getPAYPATH(), params, "UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(result.get("pay_status"))) {
                            showToast("支付成功");
                            JuHeSdkContainer_OKWan.pcb.onPaySuccess(params.get("orderOn"));
                        } else {
                            showToast("支付失败");
                            JuHeSdkContainer_OKWan.pcb.onPayFailed("-1", "unpaid", "order " + params.get("orderOn") + " unpaid");
                        }
                        // The screen closes after either outcome.
                        finish();
                    }
                });
            }
        }).start();
    }
}
