package com.melraria.zwq.kxwansdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry of the OKWan login: keeps the game's OKWan account (extras gid, api_key, secret_key) in the
 * prefs "loginInfo" and the device number in "sign"/"address", then opens the account login.
 */
public class NotificationStarterActivity extends KxwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        loginInfo().edit()
                .putString("gid", intent.getStringExtra("gid"))
                .putString("api_key", intent.getStringExtra("api_key"))
                .putString("secret_key", intent.getStringExtra("secret_key"))
                .commit();
        getSharedPreferences("sign", Context.MODE_PRIVATE).edit().putString("address", getPhoneId()).commit();
        startActivity(new Intent(this, KxwAccountLoginActivity.class));
        finish();
    }
}
