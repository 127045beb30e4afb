/*
 * Shows a password-reset form: the user enters a phone number, account, verification code and new
 * password. The shared static controller sends the code, resets the password and returns to login.
 * After a code is requested, CodeCountDownTimer writes into getCodeButton and countdown, which
 * locks the button and shows the remaining seconds until the timer finishes. Views and their IDs
 * are looked up by resource name in onCreateView, and onClick compares the clicked view's ID
 * against the stored IDs.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brasaren.utils.BrasaRenUtil;

/**
 * 忘记密码Dialog
 *
 */
@SuppressLint({"NewApi", "InflateParams"})
public final class ForgetPasswordDialog extends DialogFragment implements OnClickListener, ForgetComponent {
    private ImageButton togglePasswordButton, backButton;
    // Package-visible so that CodeCountDownTimer can change its text and clickability.
    Button getCodeButton;
    private Button submitButton;
    private EditText phoneEdit, accountEdit, identityEdit, passwordEdit;

    private int passwordEditId;//控件ID

    private int backButtonId,
            getCodeButtonId,
            submitButtonId,
            togglePasswordButtonId,
            phoneEditId,
            accountEditId,
            identityEditId;


    // Static, so one controller is shared by every instance, and the last setController call wins.
    // A dialog that the system restores in a new process has none, and closes.
    private static DialogController controller;
    private View rootView;
    private Activity activity;


    private CountDownTimer countDownTimer;
    private boolean passwordHidden = true;
    // Seconds shown on the code button. It is set to 59 on each send, and CodeCountDownTimer
    // decrements it on every tick and sets it back to 59 when it finishes.
    int countdown;

    @Override
    public void showDialog(Activity context) {
        // The isAdded check stops a second show while the fragment is attached. The activity is
        // kept so that toasts work before onCreateView runs.
        if (!isAdded()) {
            activity = context;
            this.show(activity.getFragmentManager(), "ForgetPasswordDialog");
        }
    }

    @Override
    public void setController(DialogController control) {
        controller = control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller == null) {
            dismiss();
        }
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String message) {
        BrasaRenUtil.showToast(activity, message.toString());
    }


    /**
     * 取消
     */
    @Override
    public void dismissDialog(Activity context) {
        // If dismiss throws, the fragment is found by the same tag that showDialog uses and
        // dismissed from there.
        try {
            this.dismiss();
        } catch (Exception e) {
            DialogFragment dialog = (DialogFragment) context.getFragmentManager().findFragmentByTag("ForgetPasswordDialog");
            if (dialog != null) dialog.dismiss();
        }
    }



    //-------------------------------------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (backButtonId == id) {
            controller.backToLogin(getActivity());
            this.dismiss();
        } else if (getCodeButtonId == id) {
            /*
             * 获取验证码
			 */
            String phone = phoneEdit.getText().toString();
            // Requires exactly 11 characters and a pass from isMobileNO. The button is locked only
            // after the send call has been made.
            if (phone.length() == 11 && BrasaRenUtil.isMobileNO(phone)) {
                controller.sendResetCode(phone, getActivity());
                getCodeButton.setClickable(false);
                countdown = 59;
                // A single timer is created on the first send and reused afterwards. It is
                // cancelled before restarting, so only one countdown runs and the text restarts
                // from 59.
                if (countDownTimer == null) countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
                else countDownTimer.cancel();
                countDownTimer.start();
            } else {
            	BrasaRenUtil.showToast(activity, "请输入正确的手机号");
            }
        } else if (submitButtonId == id) {
            /*
             * 重置密码
			 */
        	String phoneStr = phoneEdit.getText().toString();
        	String accountStr = accountEdit.getText().toString();
            String identityStr = identityEdit.getText().toString();
            String passwordStr = passwordEdit.getText().toString();
            // The checks run in a fixed order and only the first failure is shown. For example,
            // with a valid phone number and an empty code and empty password, only "请输入验证码"
            // appears.
            if (!BrasaRenUtil.isMobileNO(phoneStr))
            	BrasaRenUtil.showToast(activity, "请输入正确的手机号");
            else if ("".equals(identityStr))
            	BrasaRenUtil.showToast(activity, "请输入验证码");
            else if ("".equals(passwordStr))
            	BrasaRenUtil.showToast(activity, "请输入新密码");
            else if ("".equals(accountStr))
            	BrasaRenUtil.showToast(activity, "请输入账号");
            else
                controller.resetPassword(phoneStr, accountStr, identityStr, passwordStr, getActivity());
        } else if (togglePasswordButtonId == id) {
            // passwordHidden records the current mode. Each press swaps the input type between
            // visible and masked text, and sets the icon to match.
            if (passwordHidden) {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                togglePasswordButton.setBackgroundDrawable(activity.getResources().getDrawable(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_forget_hide_pwd_icon")));
                passwordHidden = false;
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                togglePasswordButton.setBackgroundDrawable(activity.getResources().getDrawable(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_forget_show_pwd_icon")));
                passwordHidden = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
		 * 去边框设置
		 */
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Refreshes activity from the host, because it feeds the resource lookups and toasts that
        // follow.
        activity = this.getActivity();

        // Resource IDs are resolved by name at runtime, so the layout and view names here must
        // match the resources packaged with the app.
        this.rootView = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_forgetpwd_layout"), null);

        backButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_backToLogin_ib");
        getCodeButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_getIdentity_btn");
        submitButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_enterGame_btn");

        phoneEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_acount_et");
        accountEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_acount_user_et");
        identityEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_identity_et");
        passwordEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_newPpassword_et");
        togglePasswordButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_show_pwd_btn");

        backButton = (ImageButton) rootView.findViewById(backButtonId);
        getCodeButton = (Button) rootView.findViewById(getCodeButtonId);
        submitButton = (Button) rootView.findViewById(submitButtonId);
        phoneEdit = (EditText) rootView.findViewById(phoneEditId);
        accountEdit = (EditText) rootView.findViewById(accountEditId);
        identityEdit = (EditText) rootView.findViewById(identityEditId);
        passwordEdit = (EditText) rootView.findViewById(passwordEditId);
        togglePasswordButton = (ImageButton) rootView.findViewById(togglePasswordButtonId);

        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so that no further ticks write to a button whose view has been
        // destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroyView();
    }
}
