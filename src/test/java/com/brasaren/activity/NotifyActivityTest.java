package com.brasaren.activity;

import static com.brasaren.activity.UserCentreHost.*;
import static com.privozo.mychuanqi.AppHost.idle;
import static com.privozo.mychuanqi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.brasaren.account.FloatManager;
import com.brasaren.constant.UserConfig;
import com.brasaren.floating.NotiftyInfo;
import com.privozo.mychuanqi.AppActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** From the float menu, the message centre (red dot, a notice read), help, the gift page and code, real name. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void messagesNoticeHelpGiftAndRealName() throws Exception {
        AppActivity game = startAndLogin("notice1");
        View dot = ((ViewGroup) window("FloatView")).getChildAt(1);
        waitFor("red dot", () -> dot.getVisibility() == View.VISIBLE);

        // the message centre lists the server's notices; a tap marks one read and opens its page
        floatMenu("消息");
        NotifyActivity messages = started(game, NotifyActivity.class);
        waitFor("notices", () -> messages.notifies.size() == 2);
        assertEquals("安全提示", ((NotiftyInfo) messages.notifies.get(1)).getTitle());
        ListView list = (ListView) view(messages, "xygame_main_listview");
        list.performItemClick(null, 0, 0);
        assertTrue(((NotiftyInfo) messages.notifies.get(0)).isLook());
        assertEquals("1", game.getSharedPreferences("papau", Context.MODE_PRIVATE).getString("look", ""));
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/sdkapi/sdkMsg/detail?msgid=1"));

        // help: the web page of the SDK's help
        floatMenu("帮助");
        PersonalWebJsActivity help = started(game, PersonalWebJsActivity.class);
        assertEquals("http://api.example:10040/sdkapi/help/index",
                shadowOf((WebView) view(help, "xygame_pay_web_wv")).getLastLoadedUrl());

        // gift page, and a gift code claimed from the server
        floatMenu("礼包");
        GiftActivity gifts = started(game, GiftActivity.class);
        assertTrue(shadowOf((WebView) view(gifts, "mwebview")).getLastLoadedUrl()
                .endsWith("Card/index?userId=" + UserConfig.userInfoBean.getMemberId()));
        Method claim = FloatManager.class.getDeclaredMethod("requestGiftCode", String.class);
        claim.setAccessible(true);
        claim.invoke(FloatManager.getInstance(), "card7");
        View code = dialog(game, "GiftDialog");
        assertTrue(find(code).matches("礼包码：[0-9A-F]{12}"));

        // real name: a wrong id number is refused by the server, a right one accepted
        floatMenu("实名认证");
        RealNameActivity form = started(game, RealNameActivity.class);
        type(form, "realname", "张三");
        type(form, "idcard", "110101199003074478");
        click(form, "sureBtn");
        waitFor("refused", () -> text(form, "isRealnameOk").equals("身份证号码错误"));
        assertTrue(view(form, "sureBtn").isEnabled());
        type(form, "idcard", "110101199003074477");
        click(form, "sureBtn");
        waitFor("accepted", () -> text(form, "isRealnameOk").equals("实名认证成功：张三"));
        assertFalse(view(form, "sureBtn").isEnabled());

        // the help page (still open) changes account: its script calls window.ChangeAccount.login() on the
        // WebView's JavaBridge thread; the game is told of the logout and the page closes, its WebView destroyed
        PersonalWebJsActivity.ChanegAccount bridge = (PersonalWebJsActivity.ChanegAccount)
                shadowOf((WebView) view(help, "xygame_pay_web_wv")).getJavascriptInterface("ChangeAccount");
        Throwable[] thrown = new Throwable[1];
        Thread javaBridge = new Thread(() -> {
            try {
                bridge.login();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        }, "JavaBridge");
        javaBridge.start();
        javaBridge.join();
        idle();
        assertNull("login() on the JavaBridge thread threw", thrown[0]);
        assertTrue(help.isFinishing());
        assertTrue(shadowOf((WebView) view(help, "xygame_pay_web_wv")).wasDestroyCalled());
        assertNull(UserConfig.userInfoBean);

        // the message centre recreated in a new process, where nothing handed it its data source, closes
        Field listener = NotifyActivity.class.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(null, null);
        assertTrue(Robolectric.buildActivity(NotifyActivity.class).setup().get().isFinishing());
    }

    private static String find(View view) {
        if (view instanceof android.widget.TextView && !(view instanceof android.widget.Button)) {
            return ((android.widget.TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = find(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
