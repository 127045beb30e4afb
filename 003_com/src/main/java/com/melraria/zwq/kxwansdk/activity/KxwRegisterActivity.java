package com.melraria.zwq.kxwansdk.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.HashMap;
import java.util.Map;

/** A new account: name and password (sent as md5); registered, it is logged in. */
public class KxwRegisterActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("账号");
        final EditText password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("注册");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", name.getText().toString().trim());
                params.put("password", md5(password.getText().toString()));
                login(UrlInfo.getREGISTERPATH(), params, "注册失败，请换个账号！");
            }
        });
        layout.addView(name);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
    }
}
