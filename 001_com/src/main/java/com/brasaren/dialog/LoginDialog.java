/*
 * Shows the login form. Its fields are prefilled from saved accounts, which LoginHandler loads in
 * message 3 through the static accountProvider once the activity is created. The drop-down opens a
 * PopupWindow listing the accounts through MoreAccountAdapter. The adapter shares this dialog's
 * handler, and the handler's messages 1 and 2 select or delete an account. Login, fast
 * registration and password reset are handed to accountProvider after simple input checks.
 * LoginHandler and PopupDismissListener read and write the package-visible fields directly.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaren.adapter.MoreAccountAdapter;
import com.brasaren.entity.Account;
import com.brasaren.ui.ListContainer;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

/**
 * 登录Dialog
 *
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public final class LoginDialog extends DialogFragment implements LoginDialogHost, OnClickListener {
    EditText accountEdit, passwordEdit;
    private Button loginButton, fastRegisterButton, forgetPasswordButton;
    RelativeLayout moreAccountLayout;
    ImageView moreAccountIcon;
    TextView accountPrompt;
    private LinearLayout accountLayout;


    // Becomes false when no saved accounts were loaded, which stops the drop-down popup from
    // opening. It is set to true again after each login attempt.
    boolean loginEnabled = true;

    private int accountEditId,// EditText控件ID
            passwordEditId,
            moreAccountLayoutId,
            moreAccountIconId,
            accountLayoutId,
            loginButtonId,//Button控件ID
            fastRegisterButtonId,
            forgetPasswordButtonId,
            accountPromptId;

    private View rootView;

    // Static and shared. LoginHandler reads it directly, so it must be set before the dialog
    // attaches. A dialog that the system restores in a new process has none, and closes.
    static AccountProvider accountProvider;//账号提供接口

    private Activity activity;

    // Raw list of Account objects, filled by LoginHandler message 3. It is indexed by the
    // selection and deletion messages.
    List accounts;
    // Created the first time the drop-down opens. showDialog uses its presence as a sign that
    // accounts were already loaded.
    MoreAccountAdapter accountAdapter;

    private ListView accountListView;
    PopupWindow accountPopup;
    private int popupWidth;


    // Created with the instance. Besides this dialog, the adapter also uses it to post selection
    // and deletion messages.
    private Handler handler = new LoginHandler(this);


    @Override
    public void showDialog(Activity context) {
        if (!isAdded()) {
            // The activity is stored after show is called. When an adapter exists from an earlier
            // showing, the list is refreshed and the fields are filled again from the first saved
            // account.
            this.show(context.getFragmentManager(), "LoginDialog");
            activity = context;
            if (accountAdapter != null) {
                accountAdapter.notifyDataSetChanged();
                if (accounts.size() > 0) {
                    accountEdit.setText(((Account) accounts.get(0)).getMobile());
                    passwordEdit.setText(((Account) accounts.get(0)).getPassword());
                    accountPrompt.setText("已为您获取到账号");
                }
            }
        }
    }

    @Override
    public void setAccountProvider(AccountProvider provider) {
        LoginDialog.accountProvider = provider;
    }

    @Override
    public void showToast(String message) {
        BrasaRenUtil.showToast(activity, message);
    }

    @Override
    public void dismissDialog(Activity context) {
        try {
            this.dismiss();
        } catch (Exception e) {
            DialogFragment dialog = (DialogFragment) context.getFragmentManager().findFragmentByTag("LoginDialog");
            if (dialog != null) dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (accountProvider == null) {
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is posted as message 3 from here, so it runs once the views exist and
        // getActivity is attached, which loadAccounts needs.
        handler.sendEmptyMessage(3);
    }

    //-------------------------------------------------------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == loginButtonId) {
            String accountText = accountEdit.getText().toString();
            String passwordText = passwordEdit.getText().toString();
            // The account and the password must each be non-empty and 6 to 18 characters long,
            // ends included. A 5-character account shows "账号长度在6~18" and no login call is made.
            if (TextUtils.isEmpty(accountText) || TextUtils.isEmpty(passwordText)) {
                BrasaRenUtil.showToast(activity, "账号或者密码不能为空");
            } else if (accountText.length() < 6 || accountText.length() > 18) {
                BrasaRenUtil.showToast(activity, "账号长度在6~18");
            } else if (passwordText.length() < 6 || passwordText.length() > 18) {
                BrasaRenUtil.showToast(activity, "密码长度为6~18");
            } else {
                accountProvider.login(accountText, passwordText, getActivity());
                loginEnabled = true;
            }
        } else if (id == fastRegisterButtonId) {
            accountProvider.requestFastRegister(getActivity());
        } else if (id == forgetPasswordButtonId) {
            // The current account field text is passed on as the mobile number for the reset
            // request.
            accountProvider.requestPasswordReset(accountEdit.getText().toString(), getActivity());
        } else if (id == moreAccountLayoutId && loginEnabled) {
            // The popup matches the width of the account row it drops down from. A new list
            // container is built on each opening and set as the popup content.
            popupWidth = accountLayout.getWidth();
            ListContainer container = new ListContainer(getActivity());
            accountListView = container.listView;
            if (accountAdapter == null)
                accountAdapter = new MoreAccountAdapter(getActivity(), accounts, handler);
            accountListView.setAdapter(accountAdapter);
            // The popup is created once and then reused. Its dismiss listener puts the drop-down
            // icon back.
            if (accountPopup == null) {
                // A height of -2 is WRAP_CONTENT, and true makes the popup focusable.
                accountPopup = new PopupWindow(container, popupWidth, -2, true);
                accountPopup.setOnDismissListener(new PopupDismissListener(this));
            }
            accountPopup.setContentView(container);
            ListAdapter listAdapter = accountListView.getAdapter();
            int totalHeight = 0;
            if (listAdapter != null) {
                ViewGroup.LayoutParams params = accountListView.getLayoutParams();
                // The list height is the height of item 0 times three, plus one divider for each
                // gap between items. For example, 40px items with 1px dividers and 5 accounts give
                // 120 + 4 = 124px. This needs at least one account, which the loginEnabled check
                // ensures as long as accounts were found at load.
                View itemView = listAdapter.getView(0, null, accountListView);
                itemView.measure(0, 0);
                totalHeight += itemView.getMeasuredHeight() * 3;

                totalHeight += (accountListView.getDividerHeight() * (listAdapter.getCount() - 1));
                params.height = totalHeight;
                accountListView.setLayoutParams(params);
            }
            accountPopup.setOutsideTouchable(false);
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            accountPopup.showAsDropDown(accountLayout, 0, 0);
            // The icon shows the "pulled" state while the popup is open. PopupDismissListener
            // restores the down icon.
            moreAccountIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_pull_icon")));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resolves the layout and all view IDs by resource name, and attaches this dialog as click
        // listener to the four clickable views. Everything else comes from LoginHandler.
        this.setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity = this.getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.rootView = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_login_layout"), null);

        accountEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_account_et");
        passwordEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_password_et");
        moreAccountLayoutId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_down_more_rl");
        moreAccountIconId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_down_more_iv");
        accountLayoutId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_account_ll");
        loginButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_in_btn");
        fastRegisterButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_fast_regist_btn");
        forgetPasswordButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_forgetPassword_btn");
        accountPromptId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_accountPrompt_tv");
        BrasaRenUtil.getIdByName(activity, "id", "xygame_login_title_tv");

        accountEdit = (EditText) rootView.findViewById(accountEditId);
        passwordEdit = (EditText) rootView.findViewById(passwordEditId);
        loginButton = (Button) rootView.findViewById(loginButtonId);
        fastRegisterButton = (Button) rootView.findViewById(fastRegisterButtonId);
        forgetPasswordButton = (Button) rootView.findViewById(forgetPasswordButtonId);
        moreAccountLayout = (RelativeLayout) rootView.findViewById(moreAccountLayoutId);
        moreAccountIcon = (ImageView) rootView.findViewById(moreAccountIconId);
        accountLayout = (LinearLayout) rootView.findViewById(accountLayoutId);
        accountPrompt = (TextView) rootView.findViewById(accountPromptId);


        loginButton.setOnClickListener(this);
        fastRegisterButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        moreAccountLayout.setOnClickListener(this);


        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
