package com.melraria.zwq.kxwansdk.activity;

import android.os.Bundle;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

/** Login with an existing account: name and password (sent as md5). */
public class KxwLoginActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAccountForm("登录", UrlInfo.getLOGINPATH(), "账号或密码错误！");
    }
}
