/*
 * Drives the login flow by message code, reading and writing the fields of the LoginManager it was
 * built with. Code 10001 sends AccountRequest.login with the reply code 10086. The 10086 case
 * saves the account, stores the user info and calls requestToken. Code 0 reports login success
 * from manager.data, may show a notice and sends user data. 10010 parses a notice, 10002 shows an
 * error toast, and 100011 logs the user out after a password change. Any other code goes to
 * handleLoginResult.
 */
package com.brasaren.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.Account;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.request.AccountRequest;
import com.brasaren.ui.AdvertDialog;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

final class LoginHandler extends Handler {
    private LoginManager manager;

    LoginHandler(LoginManager mgr) {
        manager = mgr;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // manager.data is the JSON string stored by the 10086 case, so that case must run
                // before this one.
                UserInfoBean userInfoBean = JSON.parseObject((String) manager.data, UserInfoBean.class);
                if (UserConfig.ixyGameSdkCallBack != null) {
                    UserConfig.ixyGameSdkCallBack.onLoginSuccess(userInfoBean);
                }
                if (manager.notice != null) {
                    // A notice whose type matches gameNoticeType, has a logo URL and carries this
                    // game's id is shown by the final else. When those tests fail, it is shown
                    // only if its game id is "0" or the literal "1234567890", or if its type is
                    // non-empty and differs from gameNoticeType. For example, a matching type with
                    // an empty logo and another game's id is not shown.
                    if (TextUtils.isEmpty(manager.notice.getType()) || !manager.notice.getType().equals(manager.gameNoticeType) || TextUtils.isEmpty(manager.notice.getLogoUrl()) || !manager.notice.getGameId().equals(UserConfig.initInfo.getGameId())) {
                        if (manager.notice.getGameId().equals("0")) {
                            new AdvertDialog().showNotice(manager.activity, manager.notice);
                        } else if (TextUtils.isEmpty(manager.notice.getType()) || !manager.notice.getType().equals(manager.gameNoticeType) || TextUtils.isEmpty(manager.notice.getLogoUrl()) || !manager.notice.getGameId().equals(UserConfig.initInfo.getGameId())) {
                            if (manager.notice.getGameId().equals("1234567890")) {
                                new AdvertDialog().showNotice(manager.activity, manager.notice);
                            } else if (!TextUtils.isEmpty(manager.notice.getType()) && !manager.notice.getType().equals(manager.gameNoticeType)) {
                                new AdvertDialog().showNotice(manager.activity, manager.notice);
                            }
                        }
                    } else {
                        new AdvertDialog().showNotice(manager.activity, manager.notice);
                    }
                }
                BrasaRenUtil.sendUserData();
                return;
            case 10002:
                String error = (String) msg.obj;
                LogUtil.i("BRASAREN", error);
                ToastUtil.showToast(manager.activity, error);
                return;
            case 10001:
                // The reply code 10086 sends the server's answer back to the 10086 case of this
                // switch.
                AccountRequest.login(manager.activity, manager.account, manager.password, manager.handler, 10086);
                return;
            case 10086:
                LogUtil.i("BRASAREN", "登录成功");
                Account account = new Account();
                account.setMobile(manager.account);
                account.setPassword(manager.password);
                // The credentials are saved before the response is parsed, so they are stored even
                // if parsing fails.
                LoginManager.gameApi.saveAccount(account);
                manager.data = msg.obj;
                // The raw response is kept in manager.data for case 0, and the parsed form is kept
                // in UserConfig.
                UserConfig.userInfoBean = JSON.parseObject(String.valueOf(msg.obj), UserInfoBean.class);
                LoginManager.dismissLoading(manager);
                manager.requestToken();
                return;
            case 10010:
                manager.parseNotice(msg.obj);
                return;
            case 100011:
                // The logout callback fires only if a user was logged in, but the float view is
                // unbound either way. An exception is reported as error 11005. The toast is shown
                // even when no callback is registered.
                manager.forgetComponent.dismissDialog(manager.activity);
                LoginManager.getInstance().release();
                if (UserConfig.ixyGameSdkCallBack != null) {
                    try {
                        if (UserConfig.userInfoBean == null) {
                            FloatManager.getInstance().unbind();
                        } else {
                            UserConfig.ixyGameSdkCallBack.onOutLoginSucess(UserConfig.userInfoBean);
                            UserConfig.userInfoBean = null;
                            FloatManager.getInstance().unbind();
                        }
                    } catch (Exception e2) {
                        LogUtil.i("XYGAMESDK忘记密码---> ", e2.toString());
                        UserConfig.ixyGameSdkCallBack.onError(11005, "退出账号异常");
                    }
                } else {
                    LogUtil.i("BRASAREN", "UserConfig.ixyGameSdkCallBack is null");
                }
                ToastUtil.showToast(manager.activity, "修改成功请重新登录");
                return;
            default:
                // Any code not listed above, including login results, is left to LoginManager.
                manager.handleLoginResult(msg);
                return;
        }
    }
}
