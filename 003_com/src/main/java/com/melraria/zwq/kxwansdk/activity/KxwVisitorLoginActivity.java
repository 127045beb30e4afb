package com.melraria.zwq.kxwansdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The visitor account the server made (extras loginName, password, uid, scode): shown so the player
 * can note it; "进入游戏" hands the account to the game.
 */
public class KxwVisitorLoginActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView account = new TextView(this);
        account.setText("账号：" + getIntent().getStringExtra("loginName"));
        TextView password = new TextView(this);
        password.setText("密码：" + getIntent().getStringExtra("password"));
        Button enter = new Button(this);
        enter.setText("进入游戏");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLoginBroadcast(getIntent().getStringExtra("uid"), getIntent().getStringExtra("scode"));
                finish();
            }
        });
        layout.addView(account);
        layout.addView(password);
        layout.addView(enter);
        setContentView(layout);
    }
}
