package com.brasaren.activity;

import static com.brasaren.activity.UserCentreHost.*;
import static com.privozo.mychuanqi.AppHost.idle;
import static com.privozo.mychuanqi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.brasaren.constant.UserConfig;
import com.brasaren.entity.UpdateUserInfo;
import com.privozo.mychuanqi.AppActivity;
import com.privozo.mychuanqi.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.BrasarenAccountService;
import stub.server.StubServer;

/** After login the float ball shows; its menu opens the user centre, whose rows change the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void floatBallOpensUserCentreNickPhonePayPasswordAndLoginPassword() throws Exception {
        AppActivity game = startAndLogin("centre1");
        // the system's part: when the last client unbinds, the float service goes and its ball with it
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(true);
        assertNotNull(window("FloatView"));
        floatMenu("用户中心");
        UserActivity centre = started(game, UserActivity.class);
        String memberId = UserConfig.userInfoBean.getMemberId();
        // the cache shows at once; the centre's own fetch is answered before anything is changed
        waitFor("user info", AppHost::answered);
        idle();
        assertEquals(memberId, text(centre, "xygame_user_account"));
        BrasarenAccountService.Member member = BrasarenAccountService.byId(memberId);

        // nickname, opened by the nick row
        click(centre, "xygame_user_nick");
        View nick = dialog(centre, "NickNameDialog");
        type(nick, "xygame_user_nick_edt", "勇者");
        click(nick, "xygame_user_nick_sure_btn");
        waitFor("nickname", () -> text(centre, "xygame_user_nick").equals("勇者"));
        assertEquals("勇者", member.memberNick);
        // a later refresh (as after a payment) keeps showing it
        EventBus.getDefault().post(new UpdateUserInfo());
        waitFor("refresh", AppHost::answered);
        idle();
        assertEquals("勇者", text(centre, "xygame_user_nick"));

        // phone, with the code the server printed
        click(centre, "xygame_user_phone");
        View phone = dialog(centre, "NickSettingDialog");
        type(phone, "xygame_user_phone_number", "13912345678");
        click(phone, "xygame_user_phone_getYzCode");
        waitFor("SMS code", () -> BrasarenAccountService.lastCode("13912345678") != null);
        type(phone, "xygame_user_phone_YzCode", BrasarenAccountService.lastCode("13912345678"));
        click(phone, "xygame_user_phone_sureBtn");
        waitFor("phone bound", () -> text(centre, "xygame_user_phone_tv").equals("13912345678"));
        assertEquals("13912345678", member.memberMobile);

        // pay password
        click(centre, "xygame_user_payPassword");
        View pay = dialog(centre, "SetPayPwdDialog");
        type(pay, "xygame_user_config_payPwd", "654321");
        type(pay, "xygame_user_new_payPwd", "654321");
        click(pay, "xygame_user_payPwd_sureBtn");
        waitFor("pay password", () -> ShadowToast.showedToast("设置成功"));

        // login password: a wrong old one is refused; a right one logs out and the game is told
        assertNull(game.getFragmentManager().findFragmentByTag("LoginDialog"));
        click(centre, "xygame_user_loginPassword");
        View pwd = dialog(centre, "SetLoginPwdDialog");
        type(pwd, "xygame_user_old_loginPwd", "wrong1");
        type(pwd, "xygame_user_new_loginPwd", "newpass1");
        type(pwd, "xygame_user_config_loginPwd", "newpass1");
        click(pwd, "xygame_user_loginPwd_sureBtn");
        waitFor("refused", () -> ShadowToast.showedToast("原密码错误"));
        type(pwd, "xygame_user_old_loginPwd", "pass123");
        type(pwd, "xygame_user_new_loginPwd", "newpass1");
        type(pwd, "xygame_user_config_loginPwd", "newpass1");
        click(pwd, "xygame_user_loginPwd_sureBtn");
        waitFor("logout", centre::isFinishing);
        assertEquals("newpass1", member.password);
        assertNull(UserConfig.userInfoBean);
        assertNull(window("FloatView"));
        // told of the logout, the platform asks for a login again
        dialog(game, "LoginDialog");
    }

    @Test
    public void centreRecreatedWithADialogUpThenLeftBeforeItsFetchAnswers() throws Exception {
        AppActivity game = startAndLogin("centre2");
        floatMenu("用户中心");
        ActivityController<UserActivity> centre = Robolectric.buildActivity(UserActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // rotated with a dialog up: it can't reach the new screen, so it closes
        String[][] rows = {{"xygame_user_loginPassword", "SetLoginPwdDialog"}, {"xygame_user_payPassword", "SetPayPwdDialog"},
                {"xygame_user_nick", "NickNameDialog"}, {"xygame_user_phone", "NickSettingDialog"}};
        for (String[] row : rows) {
            click(centre.get(), row[0]);
            dialog(centre.get(), row[1]);
            centre.recreate();
            idle();
            assertNull(row[1], centre.get().getFragmentManager().findFragmentByTag(row[1]));
        }

        // the account is switched before a fetch of its data answers: the answer signs nobody in
        long asked = StubServer.log.stream().filter(l -> l.contains("memberController/userInfo")).count();
        EventBus.getDefault().post(new UpdateUserInfo());
        view(centre.get(), "xygame_user_change_btn").performClick();
        waitFor("user info asked", () -> StubServer.log.stream().filter(l -> l.contains("memberController/userInfo")).count() > asked);
        Thread.sleep(500);
        idle();
        assertNull(UserConfig.userInfoBean);
    }
}
