/*
 * Shows a notice to a visitor after a successful step, with one button to close it and one to go
 * on to setting a password. Each tap is logged with the current user id. The password path loads
 * the most recent login record and, if one exists, replaces this dialog with a VisitorSetPwdDialog
 * that receives that record's user name and password.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.pwdlogin.common.Util;
import com.qualelio.pwdlogin.service.LoginRecordObject;
import com.qualelio.pwdlogin.service.LoginRecordsManager;
import com.qualelio.pwdlogin.service.QualelioLogin;

public class VisitorPayNoticeDialog extends Dialog implements View.OnClickListener {

    private Button setPwd = null;
    private ImageView closeBtn = null;
    private Activity activity = null;
    
    public VisitorPayNoticeDialog(Activity activity){
        super(activity, Util.getResId(activity, "qualelio_account_dialog_theme","style"));
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Util.getResId(this.activity,"qualelio_iap_visitor_notice", "layout"));
        // Not cancellable, so the close icon or the set-password button is the only way to leave.
        setCancelable(false);
        closeBtn = (ImageView) findViewById(Util.getResId(this.activity,"qualelio_iap_visitor_notice_close", "id"));
        setPwd = (Button) findViewById(Util.getResId(this.activity,"qualelio_iap_visitor_notice_setpwd", "id"));
        closeBtn.setOnClickListener(this);
        setPwd.setOnClickListener(this);
        
        QualelioDownLog.getDownLog().logcat("游客数据", "成功后弹出提示", QualelioLogin.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        if (v == this.closeBtn) {
            // 关闭页面
            QualelioDownLog.getDownLog().logcat("游客数据", "成功后关闭提示", QualelioLogin.getInstance().getUserId());
            this.dismiss();
        } else if (v == this.setPwd) {
            // 跳转到设置密码界面
            QualelioDownLog.getDownLog().logcat("游客数据", "成功后确认设置", QualelioLogin.getInstance().getUserId());
            LoginRecordsManager loginRecordsManager = new LoginRecordsManager(this.activity);
            LoginRecordObject loginRecordObject = loginRecordsManager.getRecentLoginRecord();
            // With no saved login record, nothing happens after logging and this dialog stays
            // open.
            if(loginRecordObject != null){
                String userName = loginRecordObject.getUserName();
                String pwd      = loginRecordObject.getPwd();
                // Dismissed before the next dialog opens, so only one of the two is on screen.
                this.dismiss();
                new VisitorSetPwdDialog(this.activity,userName, pwd).show();       
            }
        }
    }
}
