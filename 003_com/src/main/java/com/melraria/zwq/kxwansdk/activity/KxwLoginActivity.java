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

/** Login with an existing account: name and password (sent as md5). */
public class KxwLoginActivity extends KxwBaseActivity {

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
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", name.getText().toString().trim());
                params.put("password", md5(password.getText().toString()));
                login(UrlInfo.getLOGINPATH(), params, "账号或密码错误！");
            }
        });
        layout.addView(name);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
    }
}
