/*
 * Presents an account login screen where the user types an account name or picks a saved one, then
 * logs in on a background thread or logs in as a visitor. Both login paths read gid, api_key and
 * secret_key from the loginInfo preferences, build a signed parameter map and POST it through
 * inherited helpers. A non-empty result map counts as success. On success they store the returned
 * login name and uid, record the user through addUser, and then either send a result broadcast or
 * open the visitor screen before finishing. A receiver registered in onCreate and unregistered in
 * onDestroy closes the screen on finish or close broadcasts.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;
import com.melraria.zwq.kxwansdk.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号登录界面
 */
public class KxwAccountLoginActivity extends KxwBaseActivity {

    /**
     * View fields stay null until initView runs, and initView must run after setContentView so the
     * lookups find the inflated views.
     */
    private EditText kxw_etNumber;
    private ImageView kxw_ivArrow;
    private TextView kxw_tvHave;
    private TextView kxw_tvPhone;
    private Button kxw_btnLogin;
    private Button kxw_btnRegister;
    private Button kxw_btnVisitor;

    /**
     * The background runnables overwrite these maps on every run, so they only hold the most
     * recent request and response.
     */
    private Map<String,String> loginInfoMap;
    private Map<String,String> loginParams;
    private Map<String,String> loginNameMap;
    private Map<String,String> loginResult;
    private Map<String,String> visitorResult;
    private Map<String,String> visitorParams;
    private Map<String,String> visitorInfoMap;

    private static final String LOGININFO = "loginInfo";//登录信息
    private static final String UIDINFO = "uidInfo";//uid信息
    private static final String JUDGEINFO = "judgeInfo";//判断信息
    /**
     * LOGINNAME is both the preferences file name and the key inside it that holds the last
     * account name.
     */
    private static final String LOGINNAME = "loginName";//账号

    /**
     * onActivityResult matches this code to tell the account chooser's result apart.
     */
    private static final int REQUEST_CAL = 1;//请求码

    private SharedPreferences sp;
    private SharedPreferences loginNamePreferences;
    private SharedPreferences judgeInfoPreferences;//判断信息
    private UrlInfo urlInfo = new UrlInfo();
    /**
     * The login and visitor runnables reuse one UserInfo instance, overwriting its fields before
     * each addUser call.
     */
    private UserInfo userInfo = new UserInfo();
    private MyFinishReceiver mFinishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is picked by current orientation; with any other orientation value no layout
        // is set and the view lookups in initView find nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            // getIdentifier resolves resources by name at runtime, so these layout and id names
            // must exist in the running package's resources.
            setContentView(getResources().getIdentifier("activity_kxw_account_login_land", "layout", this.getPackageName()));

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            setContentView(getResources().getIdentifier("activity_kxw_account_login_port", "layout", this.getPackageName()));
        }

        initView();
        loginNamePreferences = getSharedPreferences(LOGINNAME,Context.MODE_PRIVATE);
        loginNameMap = new HashMap<>();
        // The HashMap created above is replaced by the map getAll returns, and its values are
        // treated as Strings.
        loginNameMap = (Map<String, String>) loginNamePreferences.getAll();
        // If no account has been saved yet this is null, and the field starts out empty.
        String account = loginNameMap.get(LOGINNAME);
        kxw_etNumber.setText(account);
        kxw_etNumber.setSelection(kxw_etNumber.length());//将光标移至文字末尾
        initListener();
        //注册一个结束应用程序的广播
        mFinishReceiver = new MyFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        // One receiver instance is registered twice, once per action; the single
        // unregisterReceiver in onDestroy removes both registrations.
        registerReceiver(mFinishReceiver,filter);

        //注册一个关闭应用程序的广播
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("close");
        registerReceiver(mFinishReceiver,filter1);
    }

    public void initView() {
        kxw_etNumber = (EditText) findViewById(getResources().getIdentifier("kxw_et_number", "id", this.getPackageName()));
        kxw_ivArrow = (ImageView) findViewById(getResources().getIdentifier("kxw_iv_arrow", "id", this.getPackageName()));
        kxw_tvHave = (TextView) findViewById(getResources().getIdentifier("kxw_tv_have", "id", this.getPackageName()));
        kxw_tvPhone = (TextView) findViewById(getResources().getIdentifier("kxw_tv_phone_login", "id", this.getPackageName()));
        kxw_btnLogin = (Button) findViewById(getResources().getIdentifier("kxw_btn_login", "id", this.getPackageName()));
        kxw_btnRegister = (Button) findViewById(getResources().getIdentifier("kxw_btn_register", "id", this.getPackageName()));
        kxw_btnVisitor = (Button) findViewById(getResources().getIdentifier("kxw_btn_visitor", "id", this.getPackageName()));
    }

    public void initListener() {
        //点击账号右边的箭头，选择账号
        kxw_ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is expected to return a loginName extra with RESULT_OK, which
                // onActivityResult copies into the account field.
                Intent intent = new Intent(KxwAccountLoginActivity.this,KxwChooseActivity.class);
                startActivityForResult(intent, REQUEST_CAL);//回传数据
            }
        });

        //点击手机号码登录
        kxw_tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KxwAccountLoginActivity.this,KxwMessageCodeActivity.class);
                startActivity(intent);
            }
        });

        //点击已有账号
        kxw_tvHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KxwAccountLoginActivity.this,KxwLoginActivity.class);
                startActivity(intent);
                // Finishing here keeps this screen from staying under the opened login screen.
                finish();
            }
        });

        //点击登录
        kxw_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = kxw_etNumber.getText().toString().trim();
                // Because the text is trimmed first, input made only of whitespace is rejected as
                // empty.
                if (TextUtils.isEmpty(number)) {
                    showToast("账号不能为空！");
                } else {
                    // The request runs off the main thread, since Android forbids network calls
                    // there. Each click starts a new thread, and concurrent threads share the map
                    // fields.
                    new Thread(loginRunnable).start();
                }
            }
        });

        //点击注册
        kxw_btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KxwAccountLoginActivity.this,KxwRegisterActivity.class);
                startActivity(intent);
            }
        });

        //点击游客登录
        kxw_btnVisitor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new Thread(visitorRunnable).start();
            }
        });
    }


    //请求登陆
    Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            String loginName = kxw_etNumber.getText().toString().trim();

            String path = UrlInfo.getSIGNLOGINPATH();//请求地址
            // The device number comes from the sign preferences under the key address, with an
            // empty string if it was never stored.
            String imei = getSharedPreferences("sign", Context.MODE_PRIVATE).getString("address", "");

            sp = getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
            loginInfoMap = new HashMap<String, String>();
            loginInfoMap = (Map<String, String>) sp.getAll();
            // Any of these three may be null if loginInfo was never written; a null is
            // concatenated into the signature as the text null.
            String gid = loginInfoMap.get("gid");
            String api_key = loginInfoMap.get("api_key");
            String secret_key = loginInfoMap.get("secret_key");

            List<UserInfo> userList = new ArrayList<UserInfo>();
            userList = getUserList(KxwAccountLoginActivity.this);
            String uid = "";
            String key = "";
            // Both branches assign on a login-name match, so the last stored user whose name
            // matches supplies uid and key. If none match, both stay empty strings.
            for (UserInfo user : userList) {
                if (user.getLoginName().equals(loginName) && user.getGid().equals(gid)) {
                    uid = user.getUid();
                    key = user.getKey();
                } else {
                    if (user.getLoginName().equals(loginName)) {
                        uid = user.getUid();
                        key = user.getKey();
                    }
                }
            }
            //将数据封装到HashMap中
            loginParams = new HashMap<String, String>();
            loginParams.put("uid",uid);
            loginParams.put("num",imei);
            loginParams.put("gid",gid);
            loginParams.put("key",key);
            loginParams.put("api_key",api_key);

            // The server must concatenate in the same order. For uid 12, imei abc, gid 5, key k
            // and api_key a, the inner input is 12abc5ka; its md5 result is followed by secret_key
            // and passed through md5 again.
            String sign = md5((md5(uid + imei + gid + key + api_key)) + secret_key);//签名

            loginParams.put("sign",sign);

            String phone_sim = getSimNumber();//sim卡号
            String phone_id = getPhoneId();//手机ID
            loginParams.put("phone_sim",phone_sim);
            loginParams.put("phone_id",phone_id);

            // a is always sent with the fixed value 1.
            loginParams.put("a","1");

            loginResult = new HashMap<>();

            // An empty map returned by the inherited request helper is the only failure signal
            // checked here.
            loginResult = sendPOSTRequestForKey2(path,loginParams,"UTF-8");

            if (!loginResult.isEmpty()) {

                String loginName2 = loginResult.get("loginName");
                loginNamePreferences = getSharedPreferences(LOGINNAME,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = loginNamePreferences.edit();
                editor.putString(LOGINNAME,loginName2);
                // commit writes synchronously, which is acceptable here because this runs on the
                // worker thread.
                editor.commit();

                String uid2 = loginResult.get("uid");
                sp = getSharedPreferences(UIDINFO, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp.edit();
                editor2.putString("uid", uid2);
                editor2.commit();

                String key2 = loginResult.get("key");

                // The stored user gets the gid read from preferences but the login name, uid and
                // key returned by the server.
                userInfo.setGid(gid);
                userInfo.setLoginName(loginName2);
                userInfo.setUid(uid2);
                userInfo.setKey(key2);
                addUser(KxwAccountLoginActivity.this, userInfo);

                judgeInfoPreferences = getSharedPreferences(JUDGEINFO,Context.MODE_PRIVATE);
                SharedPreferences.Editor judgeEditor = judgeInfoPreferences.edit();
                // Only this account path writes judge as 2; the visitor path leaves judgeInfo
                // unchanged.
                judgeEditor.putString("judge","2");
                judgeEditor.commit();

                String scode = loginResult.get("scode");//状态码

                //回调
                Intent intent = new Intent("zwq");
                // Restricting the package keeps the zwq broadcast inside this app. It is sent as
                // an ordered broadcast, with the server's uid and scode.
                intent.setPackage(getPackageName());
                intent.putExtra("uid",uid2);
                intent.putExtra("scode",scode);
                sendOrderedBroadcast(intent, null);

                // The screen finishes right after the broadcast, so the result reaches receivers
                // even though this activity is gone.
                finish();//结束登录界面

            } else {
                // A Toast needs a Looper on the calling thread, so this worker thread prepares
                // one. Looper.loop then blocks, and the thread does not return after the toast.
                Looper.prepare();
                showToast("账号登录失败，请重试！");
                Looper.loop();
            }
        }
    };


    //请求访客接口，进行登录
    Runnable visitorRunnable = new Runnable() {
        @Override
        public void run() {

            String path = UrlInfo.getVISITORLOGINPATH();//请求地址
            String imei = getSharedPreferences("sign", Context.MODE_PRIVATE).getString("address", "");

            // Whatever readFile returns is both sent as attach and included in the signature.
            String attach = readFile();
            sp = getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
            visitorInfoMap = new HashMap<String, String>();
            visitorInfoMap = (Map<String, String>) sp.getAll();
            String gid = visitorInfoMap.get("gid");
            String api_key = visitorInfoMap.get("api_key");
            String secret_key = visitorInfoMap.get("secret_key");

            //将数据封装到HashMap中
            visitorParams = new HashMap<String, String>();
            visitorParams.put("num",imei);
            visitorParams.put("gid",gid);
            visitorParams.put("api_key",api_key);
            visitorParams.put("attach",attach);

            // The visitor signature uses imei, gid, api_key and attach in that order, then appends
            // secret_key before the outer md5.
            String sign = md5((md5(imei + gid + api_key + attach)) + secret_key);//签名

            visitorParams.put("sign",sign);

            String phone_sim = getSimNumber();//sim卡号
            String phone_id = getPhoneId();//手机ID
            visitorParams.put("phone_sim",phone_sim);
            visitorParams.put("phone_id",phone_id);
            visitorParams.put("a","1");

            visitorResult = new HashMap<>();

            // Visitor login uses sendPOSTRequest rather than the ForKey2 variant used by account
            // login.
            visitorResult = sendPOSTRequest(path,visitorParams,"UTF-8");

            if (!visitorResult.isEmpty()) {
                String loginName = visitorResult.get("loginName");
                            /* 登录成功 */
                loginNamePreferences = getSharedPreferences(LOGINNAME,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = loginNamePreferences.edit();
                editor2.putString(LOGINNAME,loginName);
                editor2.commit();

                // The returned password is not stored here; it only travels to the visitor screen
                // as an extra.
                String password = visitorResult.get("password");
                String uid2 = visitorResult.get("uid");
                String key2 = visitorResult.get("key");
                String scode = visitorResult.get("scode");//状态码

                sp = getSharedPreferences(UIDINFO, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Like the account path, this stores the uid returned by the server.
                editor.putString("uid", uid2);
                editor.commit();

                userInfo.setGid(gid);
                userInfo.setLoginName(loginName);
                userInfo.setUid(uid2);
                userInfo.setKey(key2);
                addUser(KxwAccountLoginActivity.this, userInfo);

                /*
                    游客登录
                 */

                Intent intent = new Intent(KxwAccountLoginActivity.this,KxwVisitorLoginActivity.class);
                intent.putExtra("loginName",loginName);
                intent.putExtra("password",password);
                intent.putExtra("uid",uid2);
                intent.putExtra("scode",scode);
                startActivity(intent);
                finish();
            } else {
                Looper.prepare();
                showToast("游客登录失败，请重试！");
                Looper.loop();

            }
        }
    };


    //当点击箭头后，返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results are ignored, leaving the typed account unchanged.
        if (requestCode == REQUEST_CAL && resultCode == RESULT_OK) {
            String loginName = data.getStringExtra("loginName");
            kxw_etNumber.setText(loginName);
            kxw_etNumber.setSelection(kxw_etNumber.length());//将光标移至文字末尾
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver registered in onCreate; skipping it would leak the
        // receiver after the activity is destroyed.
        unregisterReceiver(mFinishReceiver);
    }

    class MyFinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            //接收结束程序的广播
            if ("finish".equals(intent.getAction())) {
                finish();//结束当前登录界面
            }

            //接收关闭应用程序的广播
            if ("close".equals(intent.getAction())) {
                finish();//结束当前登录界面
            }
        }
    }
}
