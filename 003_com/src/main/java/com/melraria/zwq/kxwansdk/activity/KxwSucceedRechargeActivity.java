/*
 * Builds the confirmation screen in code, with no layout resource: a vertical column holding the
 * amount text and a single button.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A recharge has gone through: shows the amount (extra "money"). */
public class KxwSucceedRechargeActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        // The amount is shown as received; when the "money" extra is absent, getStringExtra gives
        // null and the text reads 充值成功：null元.
        text.setText("充值成功：" + getIntent().getStringExtra("money") + "元");
        Button back = new Button(this);
        back.setText("返回游戏");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; no result or broadcast goes back to the caller.
                finish();
            }
        });
        layout.addView(text);
        layout.addView(back);
        setContentView(layout);
    }
}
