/*
 * Singleton that drives the SDK's login, registration and password reset dialogs and their network
 * calls. Each request method stores the activity and credentials, sets action to name the step in
 * progress, and posts through AccountRequest with a message code and the handler built with this
 * manager. handleLoginResult later uses action to pick which dialog gets the error toast and which
 * screen is shown again. loginFragment is the WaitProgressDialog shown while waiting;
 * onWaitTimeout binds the float service through FloatManager, and release drops all dialog
 * objects.
 */
package com.brasaren.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasaren.dialog.AccountProvider;
import com.brasaren.dialog.DialogController;
import com.brasaren.dialog.ForgetComponent;
import com.brasaren.dialog.ForgetPasswordDialog;
import com.brasaren.dialog.LoginDialog;
import com.brasaren.dialog.LoginDialogHost;
import com.brasaren.dialog.RegistCallback;
import com.brasaren.dialog.RegistDialog;
import com.brasaren.dialog.StatusDialogHost;
import com.brasaren.dialog.WaitDialogCallback;
import com.brasaren.dialog.WaitProgressDialog;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.Account;
import com.brasaren.floating.NoticeInfo;
import com.brasaren.request.AccountRequest;
import com.brasaren.task.SdkApi;
import com.brasaren.ui.DialogHost;
import com.brasaren.utils.LogUtil;

import java.util.List;

@SuppressLint("NewApi")
public final class LoginManager implements DialogController,
        AccountProvider, WaitDialogCallback, RegistCallback {

    private static LoginManager instance;
    private LoginDialogHost loginComponent;
    private StatusDialogHost registerComponent;
    ForgetComponent forgetComponent;
    // 账号列表
    private List accounts;
    Object tag;
    // 悬浮框通知消息相关数据
    String gameNoticeType = "1"; // 标签类型
    NoticeInfo notice; // 游戏内通知对象
    DialogHost loginFragment; // 过场loading
    Object data; // 登录返回的用户数据

    // 注册/重置密码相关参数
    String account, password;
    private String phone;
    private boolean unused = false;
    Activity activity;
    /**
     * Values set by the request methods are "Login", "RegistGetIndetity", "PhoneRegistEnterGame",
     * "UserRegistEnterGame", "ForgetGetIdentity" and "ForgetEnterGame"; handleLoginResult does
     * nothing for the initial "0".
     */
    private String action = "0"; // 当前操作标记
    static SdkApi gameApi; // SDK 网络请求 api

    @SuppressLint("HandlerLeak")
    Handler handler = new LoginHandler(this);

    public synchronized static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
            gameApi = SdkApi.getInstance();
        }
        return instance;
    }

    /**
     * Creates the LoginDialog once and sets this manager as its account provider, so later calls
     * reuse it until release clears it.
     */
    private LoginDialogHost getLoginComponent() {
        if (loginComponent == null) {
            loginComponent = new LoginDialog();
            loginComponent.setAccountProvider(this);
        }
        return loginComponent;
    }

    @SuppressLint("NewApi")
    private void initLoginFlow(Activity activity) {
        if (loginFragment == null) {
            loginFragment = new WaitProgressDialog();
        }
        loginFragment.setCallback(this);
        if (loginComponent != null) {
            loginComponent.dismissDialog(activity);
        }
        if (registerComponent != null) {
            registerComponent.showDialog(activity);
        }
        if (forgetComponent != null) {
            forgetComponent.dismissDialog(activity);
        }
        loginFragment.showDialog(activity);
    }

    /**
     * Return path after a failed registration: refreshes the loading dialog and shows the register
     * dialog again. registerComponent must be non-null here, and only requestFastRegister creates
     * it.
     */
    private void initRegisterFlow(Activity activity) {
        if (loginFragment == null) {
            loginFragment = new WaitProgressDialog();
            loginFragment.setCallback(this);
        }
        loginFragment.refresh(activity);
        registerComponent.showWithStatus(activity, this);
    }

    // 关闭过场loading
    static void dismissLoading(LoginManager manager) {
        // Assumes loginFragment is non-null; the flow methods create it and release clears it.
        manager.loginFragment.dismiss2();
    }

    /**
     * 跳转到账号注册界面
     */
    @Override
    public void requestFastRegister(Activity activity) {
        if (registerComponent == null) {
            registerComponent = new RegistDialog();
        }
        registerComponent.showWithStatus(activity, this);
        // The login dialog is found by its "LoginDialog" tag and closed once the register dialog
        // is up; a missing fragment is skipped.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("LoginDialog");
        if (dialog != null) dialog.dismiss();
    }

    /**
     * 自动登录
     *
     * @param activity
     */
    public void autoLogin(Activity activity, boolean auto) {

        // Called to make sure the singleton and gameApi exist before loadAccounts is used below.
        getInstance();
        accounts = gameApi.loadAccounts(activity);
        // 加载登录界面
        loginComponent = getLoginComponent();
        // 默认选中第一个
        if (accounts.size() > 0 && auto) {
            login(((Account) accounts.get(0)).getMobile(),
                    ((Account) accounts.get(0)).getPassword(), activity);
        } else {
            loginComponent.showDialog(activity);
        }
    }

    /**
     * 处理登录结果
     *
     * @param msg
     */
    protected void handleLoginResult(Message msg) {
        // Error path for every request kind: 11002 and 11001 use preset text, while any other code
        // takes the String in msg.obj. The action set by the last request method picks the target
        // dialog.
        String result = "";
        if (msg.what == 11002) {
            result = "";
        } else if (msg.what == 11001) {
            LogUtil.i("", "");
            result = "";
        } else {
            result = (String) msg.obj;
        }

        // A failed login reopens the login dialog through onChangeAccount before the toast. It
        // also reports code 11003 with the message to the SDK callback when one is set.
        if (action.equals("Login")) {
            onChangeAccount(activity);
            loginComponent.showToast(result);
            if (UserConfig.ixyGameSdkCallBack != null) {
                UserConfig.ixyGameSdkCallBack
                        .onError(11003, result);
            }
        } else if (action.equals("RegistGetIndetity")) {
            registerComponent.showToast(result);
        } else if (action.equals("PhoneRegistEnterGame")) {
            // Both registration paths return to the register dialog through initRegisterFlow
            // before the error toast.
            initRegisterFlow(activity);
            registerComponent.showToast(result);
        } else if (action.equals("UserRegistEnterGame")) {
            LogUtil.e("", "");
            initRegisterFlow(activity);
            registerComponent.showToast(result);
        } else if (action.equals("ForgetGetIdentity")) {
            forgetComponent.showToast(result);
        } else if (action.equals("ForgetEnterGame")) {
            forgetComponent.showToast(result);
            // A failed reset shows the error, refreshes or creates the loading dialog, and reopens
            // the forget-password dialog.
            if (loginFragment == null) {
                loginFragment = new WaitProgressDialog();
                loginFragment.setCallback(this);
            }
            loginFragment.refresh(activity);
            forgetComponent.showDialog(activity);
        }
    }

    /**
     * 获取公告 sdk需要的数据
     *
     * @param obj
     */
    protected void parseNotice(Object obj) {
        // Parsed with fastjson; only the first element of "data" is read, as the newest notice. An
        // empty or absent array, or any exception, leaves notice null, so readers of notice must
        // check for null.
        try {
            JSONObject jsonObject = JSON.parseObject(obj.toString());
            String gameId = jsonObject.getString("gameid");
            // 通知信息

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null && jsonArray.size() > 0) {
                notice = new NoticeInfo();
                notice.setGameId(gameId);
                // 获取到最新的一条数据
                jsonObject = (JSONObject) jsonArray.get(0);
                String type = jsonObject.getString("");
                notice.setType(type);
                notice.setTitle(jsonObject.getString("ssmTitle"));
                // 根据公告类型分别解析
                if (type != null && type.equals(gameNoticeType)) {
                    String url = jsonObject.getString("");
                    String logoUrl = jsonObject
                            .getString("");
                    notice.setLogoUrl(logoUrl);
                    notice.setUrl(url);
                    notice.setGameId(gameId);
                } else if (type != null && !type.equals(gameNoticeType)) {
                    String content = jsonObject.getString("ssmContent");
                    notice.setContent(content);
                    notice.setGameId(gameId);
                }
            } else {
                LogUtil.i("", "" + jsonArray);
                notice = null;
            }
        } catch (Exception e) {
            notice = null;
            LogUtil.i("", ""
                    + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void requestPasswordReset(String data, Activity activity) {
        // A new ForgetPasswordDialog is made on every call, replacing any earlier one, with this
        // manager as its controller.
        forgetComponent = new ForgetPasswordDialog();
        forgetComponent.setController(this);
        forgetComponent.showDialog(activity);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("LoginDialog");
        if (dialog != null) dialog.dismiss();
    }

    /**
     * 进行登陆操作
     *
     * @param account
     * @param password
     * @param activity
     */
    @Override
    public void login(String account, String password, Activity activity) {
        this.account = account;
        this.password = password;
        this.activity = activity;
        action = "Login";
        initLoginFlow(activity);

        AccountRequest.login(this.activity, account, password, handler, 10086);
    }

    protected void requestToken() {
        AccountRequest.fetchMessages(activity, handler, 10010);
    }

    /**
     * 发送验证码
     *
     * @param data
     * @param activity
     */
    @Override
    public void sendCode(String data, Activity activity) {
        action = "RegistGetIndetity";
        this.activity = activity;
        // Registration and reset codes share message code 10002, so only action tells
        // handleLoginResult which dialog gets the error.
        AccountRequest.sendSmsCode(this.activity, data, handler, 10002);
    }

    /**
     * 手机号注册
     *
     * @param data
     * @param code
     * @param password
     * @param activity
     */
    @Override
    public void registerByPhone(String data, String code, String password,
                                Activity activity) {
        this.account = data;
        this.password = password;
        action = "PhoneRegistEnterGame";
        this.activity = activity;
        initLoginFlow(activity);
        // Both registration methods post with 10001, so action again separates phone registration
        // from account registration on failure.
        AccountRequest.registerByPhone(this.activity, data, code, password,
                handler, 10001);
    }

    /**
     * 账号注册
     *
     * @param account
     * @param password
     * @param activity
     */
    @Override
    public void registerByAccount(String account, String password,
                                  Activity activity) {
        this.account = account;
        this.password = password;
        action = "UserRegistEnterGame";
        this.activity = activity;
        initLoginFlow(activity);
        AccountRequest.registerNewUser(this.activity, account, password,
                "", "", handler, 10001);
    }

    @Override
    public List loadAccounts(Activity activity) {
        return gameApi.loadAccounts(activity);
    }

    public void release() {
        // Drops the references to all four dialog objects without dismissing them, so the next
        // flow builds new ones.
        if (loginComponent != null) {
            loginComponent = null;
        }
        if (registerComponent != null) {
            registerComponent = null;
        }
        if (forgetComponent != null) {
            forgetComponent = null;
        }
        if (loginFragment != null) {
            loginFragment = null;
        }
    }

    @Override
    public void showDialog(Activity activity) {
        // Unlike backToLogin and onChangeAccount, this does not create loginComponent when it is
        // missing.
        loginComponent.showDialog(activity);
    }

    /**
     * 切换账号
     *
     */
    @Override
    public void onChangeAccount(Activity activity) {
        if (loginFragment == null) {
            loginFragment = new WaitProgressDialog();
            loginFragment.setCallback(this);
        }
        // Serves both a user-initiated account switch and the failed-login path in
        // handleLoginResult.
        loginFragment.refresh(activity);
        loginComponent = getLoginComponent();
        loginComponent.showDialog(activity);
    }

    /**
     * 发送重置密码的验证码
     *
     * @param data
     * @param activity
     */
    @Override
    public void sendResetCode(String data, Activity activity) {
        action = "ForgetGetIdentity";
        this.activity = activity;
        AccountRequest.sendSmsCode(this.activity, data, handler, 10002);
    }

    @Override
    public void resetPassword(String phone, String accountNumber, String code,
                              String password, Activity activity) {
        this.phone = phone;
        this.account = accountNumber;
        this.password = password;
        action = "ForgetEnterGame";
        this.activity = activity;
        // Password reset is the only request that stores the phone number, and the only one that
        // posts with 100011.
        AccountRequest.resetPassword(this.activity, this.phone, accountNumber,
                code, password, handler, 100011);
    }

    @Override
    public void onWaitTimeout(Activity activity) {

        FloatManager manager = FloatManager.getInstance();
        // Passes this manager's handler, so the two-argument bindFloat sends message 0 to it after
        // binding.
        manager.bindFloat(activity, handler);
    }

    @Override
    public void backToLogin(Activity activity) {
        // Same lazy creation as getLoginComponent, so returning from another dialog reuses the
        // existing login dialog.
        if (loginComponent == null) {
            loginComponent = new LoginDialog();
            loginComponent.setAccountProvider(this);
        }
        loginComponent.showDialog(activity);
    }
}
