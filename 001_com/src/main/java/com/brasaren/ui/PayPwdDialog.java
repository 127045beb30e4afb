/*
 * Lets the user set a payment password by typing it twice. onCreateView inflates the
 * non-cancelable layout, caches the view ids and sends every click to onClick. The close view
 * dismisses the dialog; the confirm button validates the two entries and, if they pass, posts the
 * update to the member endpoint with request code 50029. PayPwdHandler receives the reply and, on
 * success, reports to the caller's resultHandler and closes the wait dialog and this dialog; on
 * error it shows the error and leaves the form open.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.UserConfig;
import com.brasaren.enums.UpdateUsetInfoTypeEnum;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 支付密码设置界面DialogFragment
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public final class PayPwdDialog extends DialogFragment implements View.OnClickListener
{
    private Handler handler = new PayPwdHandler(this);
    
    /**
     * 外部的Handler
     */
    Handler resultHandler;
    
    Activity activity;
    
    /**
     * 视图
     */
    private View view;
    
    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    
    /**
     * 确定按钮
     */
    private Button confirmButton;
    
    /**
     * 密码输入框
     */
    private EditText passwordEdit;
    
    /**
     * 确认密码输入框
     */
    private EditText confirmEdit;
    
    /**
     * 关闭按钮ID
     */
    private int closeId;
    
    /**
     * 确定按钮ID
     */
    private int confirmId;
    
    /**
     * 密码输入框ID
     */
    private int passwordId;
    
    /**
     * 确认密码输入框ID
     */
    private int confirmPasswordId;
    
    private String password;
    
    private String confirmPassword;
    
    // Created fresh on each accepted submit, so it is null until the first one; the handler checks
    // for that.
    WaitRefreshDialog waitDialog;
    
    public PayPwdDialog(Handler resultHandler)
    {
        this.resultHandler = resultHandler;
    }
    
    // The framework recreates a shown dialog through this one (rotation, process restore). The
    // caller's handler is gone then, so the dialog closes.
    public PayPwdDialog()
    {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (resultHandler == null)
        {
            dismiss();
        }
    }
    
    @Override
    public final void onClick(View v)
    {
        int id = v.getId();
        
        if (id == closeId)
        {
            dismiss();
        }
        else if (id == confirmId)
        {
            // The checks run in order and stop at the first failure: an empty first entry, then a
            // mismatch, then length. An empty first entry shows the empty toast even when the
            // second entry is filled, and "abc123" against "abc124" shows the mismatch toast.
            this.password = passwordEdit.getText().toString();
            confirmPassword = confirmEdit.getText().toString();
            if (TextUtils.isEmpty(password))
            {
                BrasaRenUtil.showToast(activity, "密码不能为空");
            }
            else if (!password.equals(confirmPassword))
            {
                BrasaRenUtil.showToast(activity, "两次密码不同");
            }
            else if (password.length() < 6 && confirmPassword.length() < 6)
            {
                ToastUtil.showToast(activity, "密码长度需在6-10之间");
            }
            else
            {
                waitDialog = new WaitRefreshDialog();
                waitDialog.showWaitRefresh(activity, "正在设置");
                HttpParams params = new HttpParams();
                // The member id comes from the shared user config, so a user must be signed in.
                // The password is sent as updateparam, and type carries the MODIFYPAYPWD enum
                // value.
                params.put("userId", UserConfig.userInfoBean.getMemberId(), new boolean[0]);
                params.put("updateparam", password, new boolean[0]);
                params.put("type", UpdateUsetInfoTypeEnum.MODIFYPAYPWD.getValue(), new boolean[0]);
                // 50029 is the code the handler treats as success; any other what it receives goes
                // to the error display.
                HttpUtils.postRequestData(activity, handler, "http://sdk.example:10040/sdkapi/memberController/update", params, 50029);
            }
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 加载布局文件
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        activity = getActivity();
        view = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_user_paypwd_dialog_layout"), null);
        
        // 设置不可取消
        setCancelable(false);
        
        // 获取XML中的资源ID
        closeId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_phone_close");
        confirmId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_payPwd_sureBtn");
        passwordId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_config_payPwd");
        confirmPasswordId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_new_payPwd");
        
        // 获取视图中的相应按钮
        closeButton = (ImageView) view.findViewById(closeId);
        confirmButton = (Button) view.findViewById(confirmId);
        passwordEdit = (EditText) view.findViewById(passwordId);
        confirmEdit = (EditText) view.findViewById(confirmPasswordId);
        
        // 设置监听
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The edit fields also get this listener, but their ids match neither branch in onClick,
        // so their clicks do nothing there.
        passwordEdit.setOnClickListener(this);
        confirmEdit.setOnClickListener(this);
        return view;
    }
    
}
