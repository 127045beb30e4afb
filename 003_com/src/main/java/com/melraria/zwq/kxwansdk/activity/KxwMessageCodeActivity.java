/*
 * The screen has phone and code fields and two buttons. The first posts the phone and gid to
 * request a code and gives no feedback of its own; the second sends phone and code through login,
 * which adds the config and device ids and handles saving, the broadcast and closing.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.HashMap;
import java.util.Map;

/** Login by phone: the server sends a code to the phone (UrlInfo phoneLogin/code), the code logs in. */
public class KxwMessageCodeActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText phone = new EditText(this);
        phone.setHint("手机号");
        final EditText code = new EditText(this);
        code.setHint("验证码");
        Button send = new Button(this);
        send.setText("获取验证码");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, String> params = new HashMap<String, String>();
                // The phone field is read again on each click, so the number used to request the
                // code and the number used to log in may differ.
                params.put("phone", phone.getText().toString().trim());
                params.put("gid", loginInfo().getString("gid", ""));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is discarded, so a failed request leaves the screen
                        // unchanged.
                        sendPOSTRequest(UrlInfo.getPHONELOGINCODEPATH(), params, "UTF-8");
                    }
                }).start();
            }
        });
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone.getText().toString().trim());
                // Both inputs are trimmed; empty fields are not checked here.
                params.put("code", code.getText().toString().trim());
                login(UrlInfo.getPHONELOGINPATH(), params, "验证码错误！");
            }
        });
        layout.addView(phone);
        layout.addView(send);
        layout.addView(code);
        layout.addView(login);
        setContentView(layout);
    }
}
