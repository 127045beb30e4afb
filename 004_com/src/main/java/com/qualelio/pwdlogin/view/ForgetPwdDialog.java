/*
 * Starts password recovery: the user types an account name, which is checked for format, and the
 * server is asked which protection method the account has. The protect_flag in the reply picks the
 * next step. 0 and 3 open NoticeLoginPcDialog with a message. 1 runs CheckPhoneDialog and then
 * SetPwdDialog. 2 fetches a URL and shows it in WebViewDialog. Each follow-up dialog receives this
 * one as its origin, and fromDialog lets the back action return to whatever dialog opened this
 * one. A TextWatcher keeps the clear icon visible only while the name field has text.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.DialogAsyncTaskManager;
import com.qualelio.pwdlogin.service.QualelioAccountTool;
import com.qualelio.pwdlogin.service.QualelioHttpParams;
import com.qualelio.pwdlogin.service.QualelioHttpResult;
import com.qualelio.pwdlogin.service.QualelioLogin;

/**
 * 忘记密码dialog
 * 
 */
public class ForgetPwdDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Button forgetPwd = null;
    private TextView returnBtn = null;
    private ImageView clearInput = null;

    private String userName = null;
    private EditText editName = null;
    /**
     * Set only through setFromDialog; while it is null, going back just closes this dialog.
     */
    private Dialog fromDialog = null;

    public ForgetPwdDialog(Activity activity, String userName) {
        super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
        this.activity = activity;
        this.userName = userName;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Util.getResId(activity, "qualelio_account_forget_pwd", "layout"));
        // Not cancelable, so the back key does not close it; leaving goes through the return view.
        setCancelable(false);
        returnBtn = (TextView) findViewById(Util.getResId(activity, "qualelio_loginBack", "id"));
        forgetPwd = (Button) findViewById(Util.getResId(activity, "qualelio_account_forget_pwd_btn", "id"));
        clearInput = (ImageView) findViewById(Util.getResId(activity, "qualelio_account_close_input", "id"));
        editName = (EditText) findViewById(Util.getResId(activity, "qualelio_account_forget_username", "id"));
        // The watcher is added before the name is prefilled below, so prefilled text already makes
        // the clear icon visible.
        editName.addTextChangedListener(textWatcher);
        clearInput.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        if (userName != null) {
            editName.setText(userName);
        }

        // Logs that the recovery dialog was opened, together with the current user id.
        QualelioDownLog.getDownLog().logcat("帐号管理", "弹出忘记密码",
                QualelioLogin.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        if (v == returnBtn) {
            dismiss();
            if (fromDialog != null && !fromDialog.isShowing()) {
                fromDialog.show();
            }
        } else if (v == forgetPwd) {
            // This local hides the field of the same name: it is the text typed now, not the name
            // passed in.
            final String userName = editName.getText().toString();
            // The empty check comes first, so checkUserNameValid only sees non-empty names.
            if (userName == null || userName.length() <= 0) {
                Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_SHORT).show();
            } else {

                // 输入数据是否适合格式验证
                boolean userResult = QualelioAccountTool.checkUserNameValid(activity, userName);
                // 合法就消掉当前窗口，弹出下一个
                if (userResult) {
                    checkPwdProtectType(userName);
                }
            }

        } else if (v == clearInput) {
            editName.setText("");
        }
    }

    /**
     * Asks the server for the account's protect_flag. Values 0 to 3 each close this dialog and
     * open a follow-up; any other value, or a response that parseHttpResult rejects, leaves this
     * dialog open unchanged.
     */
    public void checkPwdProtectType(final String username) {
        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("加载中...");
        DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog,
                new DialogAsyncTaskManager.AsyncTaskListener() {

                    @Override
                    public void result(String content) {

                        if (QualelioHttpResult.parseHttpResult(activity, content)) {
                            String type = Util.doJson(content, "protect_flag");
                            if ("0".equals(type)) {
                                // Each handled branch closes this dialog before opening the next
                                // step, so only the follow-up stays on screen.
                                dismiss();
                                noticeLoginPc("你未设置过密保工具，请在电脑上访问http://portal.example,进行密码申诉");

                            } else if ("1".equals(type)) {
                                dismiss();
                                phoneProtect(username);
                            } else if ("2".equals(type)) {
                                dismiss();
                                questionProtect(username);
                            } else if ("3".equals(type)) {
                                dismiss();
                                noticeLoginPc("你绑定了邮箱或密保卡，请在电脑上访问http://portal.example"
                                        + "通过验证后找回密码");
                            }
                        }
                    }
                });

        asyncTask.getHttpRequest("http://sdk.example/account_service.php",
                QualelioHttpParams.generateCheckProtectTypeParams(username));
    }

    /**
     * CheckPhoneDialog gets this dialog as its origin, so going back there shows this one again.
     * Result code 0 carries the verified phone, which goes to SetPwdDialog along with the user
     * name; any other code does nothing here.
     */
    public void phoneProtect(final String userName) {
        new CheckPhoneDialog(activity, ForgetPwdDialog.this, "找回密码", userName, "下一步",
                new CheckPhoneDialog.CheckPhoneResult() {
                    @Override
                    public void checkResult(int code, String result) {
                        if (code == 0) {
                            new SetPwdDialog(activity, ForgetPwdDialog.this, "找回密码", userName,
                                    result, true).show();
                        }
                    }
                }).show();
    }

    /**
     * The server returns a URL, and it is shown in a WebViewDialog whose theme depends on the
     * Android version. setFromDialog hands it this dialog so it can come back here.
     */
    public void questionProtect(final String username) {
        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("加载中...");
        DialogAsyncTaskManager asyncTask = new DialogAsyncTaskManager(mProgressDialog,
                new DialogAsyncTaskManager.AsyncTaskListener() {

                    @Override
                    public void result(String content) {
                        if (QualelioHttpResult.parseHttpResult(activity, content)) {
                            String url = Util.doJson(content, "url");
                            int theme = QualelioAccountTool.getDialogThemeByAndroidVersion(activity);
                            WebViewDialog webDialog = new WebViewDialog(activity, "找回密码", username,
                                    url, theme);
                            webDialog.setFromDialog(ForgetPwdDialog.this);
                            webDialog.show();
                        }
                    }
                });

        asyncTask.getHttpRequest("http://sdk.example/account_service.php",
                QualelioHttpParams.generateForgetPwdWebParams(username));
    }

    public void noticeLoginPc(String text) {
        new NoticeLoginPcDialog(activity, ForgetPwdDialog.this, "找回密码", text).show();
    }

    public void setFromDialog(Dialog fromDialog) {
        this.fromDialog = fromDialog;
    }

    /**
     * Same steps as the return view: close, then show the opening dialog if it is hidden.
     */
    public void returnFromDialog() {
        dismiss();
        if (fromDialog != null && !fromDialog.isShowing()) {
            fromDialog.show();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field's full text rather than the changed segment; an empty field hides
            // the icon but keeps its space in the layout.
            int len = editName.getText().toString().length();
            if (len > 0) {
                clearInput.setVisibility(View.VISIBLE);

            } else {
                clearInput.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
