/*
 * Shows an account management dialog with switch-account, change-password and bind-phone buttons,
 * plus a close icon, all routed through one click handler. Every action reads shared login state
 * from the QualelioLogin singleton: user name, session, user id, and whether the remembered mode
 * is "visitor". Password and phone actions first send a check-protect-type request and branch on
 * the returned "protect_flag", opening a local dialog, a phone check, a web page fetched by a
 * second request, or a notice to use a computer. Closing reports a cancelled operation to the
 * login response callback.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.LoginRecordObject;
import com.qualelio.pwdlogin.service.LoginRecordsManager;
import com.qualelio.pwdlogin.service.QualelioAccountInit;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

import java.util.regex.Pattern;

/**
 * 账号管理界面
 */
public class AccountManagerDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Host activity, used for resource lookups, toasts and as the owner of every dialog opened
     * from here.
     */
    private Activity activity;
    /**
     * 切换账号
     */
    private Button switchAccountRL;

    /**
     * 修改密码
     */
    private Button changePwdRL;

    /**
     * 绑定手机
     */
    private Button bindPhoneRL;
    /**
     * Close icon. Its click reports a cancel to the login callback before dismissing.
     */
    private ImageView closeManager;


    public AccountManagerDialog(Activity activity) {
        // The theme is looked up by name at runtime through Util.getResId instead of a generated R
        // constant.
        super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are resolved by name through Util.getResId, so the layout must contain ids with
        // exactly these names or the casts below receive null.
        setContentView(Util.getResId(activity, "qualelio_account_manager", "layout"));
        // Not cancelable, so the back key cannot close it; the close icon is the only exit that
        // notifies the login callback.
        this.setCancelable(false);

        switchAccountRL = (Button) findViewById(Util.getResId(activity, "qualelio_switchAccountRL", "id"));
        changePwdRL = (Button) findViewById(Util.getResId(activity, "qualelio_changePwdRL", "id"));
        bindPhoneRL = (Button) findViewById(Util.getResId(activity, "qualelio_bindPhoneRL", "id"));
        closeManager = (ImageView) findViewById(Util.getResId(activity, "qualelio_accountManagerBack", "id"));
        //如果是游客，则隐藏绑定手机按钮，并把修改密码换成设置密码的图标
        if (QualelioLogin.getInstance().getmIsRemember() != null && QualelioLogin.getInstance().getmIsRemember().equals("visitor")) {
            // Visitors get no bind-phone button, and the password button switches to the
            // set-password icon; changePwd checks the same condition to choose the visitor path.
            bindPhoneRL.setVisibility(View.GONE);
            changePwdRL.setBackgroundResource(Util.getResId(activity, "qualelio_account_setpwd_icon_selector", "drawable"));
        }

        // All four views share this dialog as listener; onClick tells them apart by view id.
        switchAccountRL.setOnClickListener(this);
        changePwdRL.setOnClickListener(this);
        bindPhoneRL.setOnClickListener(this);
        closeManager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch below is a separate if rather than else-if, so a click runs every branch
        // whose view id matches.
        final int viewId = v.getId();

        if (switchAccountRL.getId() == viewId) {
            //切换账号按钮
            this.dismiss();
            // The manager is dismissed first, and the switch dialog only appears once the token
            // refresh calls back.
            QualelioAccountInit accountinit = new QualelioAccountInit(activity);
            accountinit.setOnAccountInitCallback(new QualelioAccountInit.AccountInitCallback() {
                @Override
                public void callback() {
                    AccountSwitchDialog switchDialog = new AccountSwitchDialog(activity);
                    // Passes this dialog as the source, so the switch dialog can refer back to the
                    // manager.
                    switchDialog.setfromDialog(AccountManagerDialog.this);
                    switchDialog.show();
                }
            });
            // Starts the token refresh with the app id and key held by the login singleton;
            // AccountSwitchDialog opens only from its callback.
            accountinit.refreshQualelioToken(QualelioLogin.getInstance().getQualelio_appId(), QualelioLogin.getInstance().getQualelio_appKey());
        }
        if (changePwdRL.getId() == viewId) {
            //修改密码按钮
            changePwd();
        }
        if (bindPhoneRL.getId() == viewId) {
            //绑定手机按钮
            bindPhone();
        }
        // Close reports failure code 1010003 with a cancel message to the stored login response,
        // then dismisses; the response must already be set on the singleton.
        if (closeManager.getId() == viewId) {
            //关闭按钮
            QualelioLogin.getInstance().getmLoginResponse().onFailure(1010003, "操作取消");
            this.dismiss();
        }
    }

    /*
     *修改密码
     */
    public void changePwd() {
        // Same visitor test as onCreate: visitors set a password based on their most recent saved
        // login record rather than changing one on the server.
        if (QualelioLogin.getInstance().getmIsRemember() != null && QualelioLogin.getInstance().getmIsRemember().equals("visitor")) {
            //游客设置密码
            LoginRecordsManager loginRecordsManager = new LoginRecordsManager(activity);
            LoginRecordObject loginRecordObject = loginRecordsManager.getRecentLoginRecord();
            // With no saved login record, the visitor click does nothing and shows no message.
            if (loginRecordObject != null) {
                String userName = loginRecordObject.getUserName();
                String pwd = loginRecordObject.getPwd();
                VisitorSetPwdDialog setPwdDialog = new VisitorSetPwdDialog(activity, userName, pwd);
                setPwdDialog.setFromDialog(AccountManagerDialog.this);
                setPwdDialog.show();
            }
        } else {

            final String userName = QualelioLogin.getInstance().getUserName();
            // An empty user name means no login, so only a toast is shown and no request is sent.
            if (userName == null || userName.length() <= 0) {
                Toast.makeText(activity, "还未登录，不能修改密码！", Toast.LENGTH_LONG).show();
            } else {
                final String session = QualelioLogin.getInstance().getSession();
                // The session is checked after the user name; it is needed later by the web-page
                // request.
                if (session == null || session.length() <= 0) {
                    Toast.makeText(activity, "登录已过期，请退出重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog is handed to DialogAsyncTaskManager, which shows it
                    // while the request runs.
                    final ProgressDialog mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setMessage("加载中...");
                    DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
                        @Override
                        public void result(String content) {
                            // parseHttpResult decides whether the response counts as success; on
                            // failure nothing further opens here.
                            if (QualelioHttpResult.parseHttpResult(activity, content)) {
                                final String type = Util.doJson(content, "protect_flag");
                                // The branch depends on protect_flag: "0" local change dialog, "1"
                                // phone verification, "2" web page, "3" notice to use a computer.
                                // Any other value, including a missing one, shows nothing.
                                if ("0".equals(type)) {
                                    //本地输入的密码修改
                                    ChangePwdCustomDialog changePwdCustomDialog = new ChangePwdCustomDialog(activity);
                                    changePwdCustomDialog.show();
                                } else if ("1".equals(type)) {
                                    //手机修改密码
                                    CheckPhoneDialog checkPhoneDialog = new CheckPhoneDialog(activity, AccountManagerDialog.this, "修改密码", userName, "下一步",
                                            new CheckPhoneDialog.CheckPhoneResult() {

                                                @Override
                                                public void checkResult(int errorType, String errorMessage) {
                                                    // Only errorType 0 moves on to setting the password;
                                                    // its errorMessage string is forwarded unchanged to
                                                    // SetPwdDialog.
                                                    if (errorType == 0) {
                                                        SetPwdDialog setPwdDialog = new SetPwdDialog(activity, AccountManagerDialog.this, "修改密码", userName, errorMessage, false);
                                                        setPwdDialog.show();
                                                    }
                                                }

                                            });
                                    checkPhoneDialog.show();
                                } else if ("2".equals(type)) {
                                    //网页修改密码
                                    final ProgressDialog mProgressDialog = new ProgressDialog(activity);
                                    // The nested web request creates its own progress dialog and
                                    // task, which shadow the outer ones of the same names.
                                    mProgressDialog.setMessage("加载中...");
                                    DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
                                        @Override
                                        public void result(String content) {
                                            if (QualelioHttpResult.parseHttpResult(activity, content)) {

                                                // The page address comes from the "url" field of the
                                                // second response and is shown in a WebViewDialog
                                                // themed by Android version.
                                                String url = Util.doJson(content, "url");
                                                int themes = QualelioAccountTool.getDialogThemeByAndroidVersion(activity);
                                                WebViewDialog webViewDialog = new WebViewDialog(activity, "修改密码", userName, url, themes);
                                                webViewDialog.show();
                                            }
                                        }
                                    });
                                    // The second request sends the user id and session, while the
                                    // first one sends only the user name.
                                    asyncTask.getHttpRequest("http://maccount-sdk.example/account_service.php", QualelioHttpParams.generateChangePwdWebParams(QualelioLogin.getInstance().getUserId(), session));
                                } else if ("3".equals(type)) {
                                    //绑定了密保卡或邮箱，需要在pc上修改
                                    NoticeLoginPcDialog noticeLoginPcDialog = new NoticeLoginPcDialog(activity, AccountManagerDialog.this, "找回密码", "你绑定了邮箱或密保卡，请在电脑上访问http://account.example通过验证后修改密码");
                                    noticeLoginPcDialog.show();
                                }
                            }
                        }
                    });

                    // First request: asks the account service for the protection type of userName.
                    // Its reply drives the branches in the listener above.
                    asyncTask.getHttpRequest("http://maccount-sdk.example/account_service.php", QualelioHttpParams.generateCheckProtectTypeParams(userName));
                }
            }
        }
    }

    /*
     *绑定手机
     */
    public void bindPhone() {
        // Runs the same login and session checks as changePwd before any request is sent.
        String userName = QualelioLogin.getInstance().getUserName();
        if (userName == null || userName.length() <= 0) {
            Toast.makeText(activity, "请先登录帐号，再来绑定！", Toast.LENGTH_LONG).show();
        } else {
            final String session = QualelioLogin.getInstance().getSession();
            if (session == null || session.length() <= 0) {
                Toast.makeText(activity, "登录已过期，请退出重新登录", Toast.LENGTH_SHORT).show();
            } else {
                //如果账号是手机号，则不能绑定手机
                if (userName.length() == 11 && Pattern.matches("[0-9]*", userName)) {
                    // A user name of exactly 11 digits, e.g. "12345678901", is refused;
                    // "abc12345678" or a 10-digit name goes on to the request.
                    Toast.makeText(activity, "用手机号注册的用户，不能再绑定其它手机号", Toast.LENGTH_LONG).show();
                } else {
                    // Same two-step request pattern as changePwd, but protect_flag "1" here means
                    // a phone is already bound.
                    final ProgressDialog mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setMessage("加载中...");
                    DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
                        @Override
                        public void result(String content) {
                            if (QualelioHttpResult.parseHttpResult(activity, content)) {
                                final String type = Util.doJson(content, "protect_flag");
                                if ("0".equals(type)) {
                                    //本地绑定手机
                                    VisitorBindPhoneDialog visitorBindPhoneDialog = new VisitorBindPhoneDialog(activity, QualelioLogin.getInstance().getUserId());
                                    // The bind dialog takes this manager as its source and uses
                                    // the user id, not the user name.
                                    visitorBindPhoneDialog.setFromDialog(AccountManagerDialog.this);
                                    visitorBindPhoneDialog.show();
                                } else if ("1".equals(type)) {
                                    // Flag "1" only shows a toast and opens no dialog.
                                    Toast.makeText(activity, "你已经绑定了手机，不能重复绑定", Toast.LENGTH_SHORT).show();
                                } else if ("2".equals(type)) {
                                    //网页绑定手机
                                    final ProgressDialog mProgressDialog = new ProgressDialog(activity);
                                    mProgressDialog.setMessage("加载中...");
                                    DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog, new DialogAsyncTaskManager.AsyncTaskListener() {
                                        @Override
                                        public void result(String content) {
                                            if (QualelioHttpResult.parseHttpResult(activity, content)) {

                                                String url = Util.doJson(content, "url");
                                                int themes = QualelioAccountTool.getDialogThemeByAndroidVersion(activity);
                                                WebViewDialog webViewDialog = new WebViewDialog(activity, "绑定手机", userName, url, themes);
                                                webViewDialog.show();
                                            }
                                        }
                                    });
                                    // Uses the bind-phone web parameter builder with the user id
                                    // and session; the reply's "url" opens in a WebViewDialog
                                    // titled for binding.
                                    asyncTask.getHttpRequest("http://maccount-sdk.example/account_service.php", QualelioHttpParams.generateBindPwdWebParams(QualelioLogin.getInstance().getUserId(), session));
                                } else if ("3".equals(type)) {
                                    //绑定了密保卡或邮箱，需要在pc上绑定
                                    NoticeLoginPcDialog noticeLoginPcDialog = new NoticeLoginPcDialog(activity, AccountManagerDialog.this, "绑定手机", "你绑定了邮箱或密保卡，请在电脑上访问http://account.example通过验证后绑定手机");
                                    noticeLoginPcDialog.show();
                                }
                            }
                        }
                    });

                    // Sends the same protect-type check as changePwd. Only the handling of each
                    // flag differs between the two flows.
                    asyncTask.getHttpRequest("http://maccount-sdk.example/account_service.php", QualelioHttpParams.generateCheckProtectTypeParams(userName));
                }
            }
        }
    }
}
