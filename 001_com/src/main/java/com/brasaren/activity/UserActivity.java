/*
 * Runs the user-center screen: onCreate looks up the layout and view ids by resource name, wires
 * the clickable views to one onClick, requests user data, fills the screen from the shared
 * UserConfig state and subscribes to EventBus. Dialogs, requests and data fetches started here all
 * receive the same UserMessageHandler, and an UpdateUserInfo event triggers another fetch. onClick
 * routes each tap by matching the view id against the stored ids to open a dialog, a record page
 * or recharge, or to log the user out.
 */
package com.brasaren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaren.account.FloatManager;
import com.brasaren.account.LoginManager;
import com.brasaren.account.UserRequest;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.UpdateUserInfo;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.request.UserInfoRequest;
import com.brasaren.ui.LoginPwdDialogFragment;
import com.brasaren.ui.NickNameDialog;
import com.brasaren.ui.PayPwdDialog;
import com.brasaren.ui.PhoneBindDialogFragment;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.StrUtil;
import com.brasaren.utils.BrasaRenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserActivity extends BaseActivity implements OnClickListener {

    /**
     * Same value as the payment-list case handled by AccountRechargeHandler.
     */
    public static final int GET_PAY_LIST = 50050;
    TextView nameView;
    TextView phoneView;

    private TextView accountView;
    private Button changeButton;
    private Button rechargeButton;

    private RelativeLayout chongZhiRecordLayout, xiaoFeiRecordLayout, noPayOrderLayout;
    private RelativeLayout phoneLayout, payPasswordLayout, loginPasswordLayout;
    private TextView amtView;
    private TextView gameAmtView;
    private ImageView headView;
    private ImageView headChangeView;

    /**
     * Filled in onCreate from resource names and read by onClick to route taps.
     */
    private int accountId;
    private int nickId;
    private int headChangeId;
    private int headId;
    private int phoneId, phoneTextId, payPasswordId, loginPasswordId;
    private int chongZhiRecordId, xiaoFeiRecordId, noPayOrderId;

    private int aviPabiId, currPabiId;
    private int changeButtonId, rechargeButtonId;

    private UserRequest request;

    /**
     * Singleton used to open the record pages and to unbind on logout.
     */
    private FloatManager manager = FloatManager.getInstance();

    /**
     * This one handler is passed to every dialog and request started here, so their results all
     * arrive at UserMessageHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new UserMessageHandler(this);

    public static void startUserActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, UserActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Rebuilds the visible profile from UserConfig.userInfoBean and the optional
     * UserConfig.userExtraData; it sends no request, so it shows whatever those fields hold at the
     * time.
     */
    final void refreshUserInfo(){
        StringBuffer buffer = new StringBuffer();
        // Role and server lines are added only when extra data exists; each starts with a newline,
        // so the text reads member id, then role line, then server line.
        if (UserConfig.userExtraData != null){
            buffer.append("\n角色名称：" + UserConfig.userExtraData.getRoleName()).append("\n").append("区服:" + UserConfig.userExtraData.getServerName());
        }
        if(!TextUtils.isEmpty(UserConfig.userInfoBean.getMemberId())) {
            accountView.setText(UserConfig.userInfoBean.getMemberId() + buffer.toString());
        }else {
            // Without a member id the account text starts with the newline, or is empty when there
            // is no extra data either.
            accountView.setText(""+buffer.toString());
        }
        accountView.setGravity(Gravity.CENTER);
        if(!TextUtils.isEmpty(UserConfig.userInfoBean.getMemberNick())) {
            nameView.setText(UserConfig.userInfoBean.getMemberNick());
        }else {
            nameView.setText("暂无昵称");
        }

        if(!TextUtils.isEmpty(UserConfig.userInfoBean.getGameAmt())) {
            gameAmtView.setText(UserConfig.userInfoBean.getGameAmt());
        }else {
            gameAmtView.setText("快去充值吧");
        }
        if(!TextUtils.isEmpty(UserConfig.userInfoBean.getAmt())) {
            amtView.setText(UserConfig.userInfoBean.getAmt());
        }else {
            amtView.setText("快去充值吧");
        }

        // A number is shown only if StrUtil.isMobileNo accepts it; the row is then disabled so
        // binding can't start again, otherwise it shows the bind prompt and stays tappable.
        if(!TextUtils.isEmpty(UserConfig.userInfoBean.getMemberMobile()) && StrUtil.isMobileNo(UserConfig.userInfoBean.getMemberMobile())) {
            phoneView.setText(UserConfig.userInfoBean.getMemberMobile());
            phoneLayout.setEnabled(false);
        }else {
            phoneView.setText("绑定手机");
            phoneLayout.setEnabled(true);
        }

    }


    @Override
    public void onClick(View view) {

        // view ids are resolved at runtime, so they are compared one by one
        int id = view.getId();
        if (id == nickId) {
            new NickNameDialog(handler).show(getFragmentManager(), "NickNameDialog");
        } else if (id == headChangeId) {
            // The new request replaces any earlier one in the field; it is given the handler and
            // code 5001.
            request = new UserRequest();
            request.requestData(handler,this,5001);
        } else if (id == phoneId) {
            // A new UserRequest is stored here, but the phone dialog receives only the handler.
            request = new UserRequest();
            new PhoneBindDialogFragment(handler).show(getFragmentManager(), "NickSettingDialog");
        } else if (id == payPasswordId) {
            new PayPwdDialog(handler).show(getFragmentManager(), "SetPayPwdDialog");
        } else if (id == loginPasswordId) {
            new LoginPwdDialogFragment(handler).show(getFragmentManager(), "SetLoginPwdDialog");
        } else if (id == chongZhiRecordId) {
            manager.openRechargeRecord();
        } else if (id == xiaoFeiRecordId) {
            manager.openConsumeRecord();
        } else if (id == noPayOrderId) {
            manager.openNoPayOrder();
        } else if (id == changeButtonId) {

            // The current user is kept before the shared field is cleared so the logout callback
            // still receives it; the float is unbound before the callback runs.
            UserInfoBean preUser = UserConfig.userInfoBean;
            UserConfig.userInfoBean = null;
            FloatManager.getInstance().unbind();
            // Without a registered callback the logout is only logged, yet the user is still
            // cleared and the screen still closes.
            if (UserConfig.ixyGameSdkCallBack != null) {
                UserConfig.ixyGameSdkCallBack.onOutLoginSucess(preUser);
            } else {
                LogUtil.i("BRASAREN", "UserConfig.ixyGameSdkCallBack is null");
            }

            finish();
        } else if (id == rechargeButtonId) {
            AccountRechargeActivity.startAccountRechargeActivity(this);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Layout and ids are looked up by name at runtime, so these names must match the packaged
        // resource files or the lookups fail.
        int layoutId = BrasaRenUtil.getIdByName(this, "layout", "xygame_user_activity_layout");
        setContentView(layoutId);

        new LoginManager();

        setTitle("用户中心");


        accountId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_account");
        nickId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_nick");
        headId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_head");
        phoneId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_phone");
        phoneTextId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_phone_tv");
        payPasswordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_payPassword");
        loginPasswordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_loginPassword");
        aviPabiId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_aviPabi");
        currPabiId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_currPabi");
        chongZhiRecordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_chongzhiRecord");
        xiaoFeiRecordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_xiaofeiRecord");
        changeButtonId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_change_btn");
        rechargeButtonId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_btn");

        headChangeId = BrasaRenUtil.getIdByName(this,"id","xygame_user_head_change");

        noPayOrderId = BrasaRenUtil.getIdByName(this,"id","xygame_user_noPayOrder");

        accountView = (TextView) findViewById(accountId);
        nameView = (TextView) findViewById(nickId);
        headView = (ImageView)findViewById(headId);
        phoneLayout = (RelativeLayout) findViewById(phoneId);
        phoneView = (TextView) findViewById(phoneTextId);
        payPasswordLayout = (RelativeLayout) findViewById(payPasswordId);
        loginPasswordLayout = (RelativeLayout) findViewById(loginPasswordId);
        gameAmtView = (TextView) findViewById(aviPabiId);
        amtView = (TextView) findViewById(currPabiId);
        chongZhiRecordLayout = (RelativeLayout) findViewById(chongZhiRecordId);
        xiaoFeiRecordLayout = (RelativeLayout) findViewById(xiaoFeiRecordId);
        noPayOrderLayout =  (RelativeLayout) findViewById(noPayOrderId);
        changeButton = (Button) findViewById(changeButtonId);
        rechargeButton = (Button) findViewById(rechargeButtonId);
        headChangeView = (ImageView) findViewById(headChangeId);

        // Given the handler and code 50030 to report its result; refreshUserInfo then fills the
        // screen from values already held in UserConfig.
        UserInfoRequest.fetchUserInfo(this, handler, 50030);

        accountView.setOnClickListener(this);

        nameView.setOnClickListener(this);

        headView.setOnClickListener(this);

        phoneLayout.setOnClickListener(this);

        payPasswordLayout.setOnClickListener(this);
        loginPasswordLayout.setOnClickListener(this);
        gameAmtView.setOnClickListener(this);
        amtView.setOnClickListener(this);

        chongZhiRecordLayout.setOnClickListener(this);
        xiaoFeiRecordLayout.setOnClickListener(this);
        noPayOrderLayout.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        headChangeView.setOnClickListener(this);

        refreshUserInfo();

        // Registered last and unregistered in onDestroy; without that, EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the main thread; any UpdateUserInfo only triggers a new fetch, and the event's
     * fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UpdateUserInfo userInfo) {
        UserInfoRequest.fetchUserInfo(this, handler, 50030);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-entry with a new intent only redraws from cached UserConfig state and requests nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshUserInfo();
    }
}
