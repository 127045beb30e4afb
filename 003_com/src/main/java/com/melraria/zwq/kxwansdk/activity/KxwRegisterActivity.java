package com.melraria.zwq.kxwansdk.activity;

import android.os.Bundle;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

/** A new account: name and password (sent as md5); registered, it is logged in. */
public class KxwRegisterActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAccountForm("注册", UrlInfo.getREGISTERPATH(), "注册失败，请换个账号！");
    }
}
