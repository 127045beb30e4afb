/*
 * Exercises the platform layer of a Unity game hosted by BaseActivity: messages to Unity, the
 * video screen, and the Weidu and Umeng modules. Those modules are reached through
 * PlatformMgr.call with a module name, a method and a key=value query string. Unity sees results
 * through UnityPlayer.messages, which startGame clears so that each test reads its own messages
 * from index 0. Calls that toast or report back post to the main looper, so the tests idle it
 * before checking.
 */
package com.obdero.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.obdero.mgg.base.BaseActivity;
import com.obdero.mgg.base.gamevideo.VideoActivity;
import com.obdero.platform.api.PlatformMgr;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMSocialService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformModulesTest {

    private BaseActivity game;

    @Before
    public void startGame() {
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void unityBridgeAndVideo() {
        BaseActivity.androidCallUnity("hello");
        // A message reaches Unity as object/method(argument), here Base.DeviceCallUnity under
        // MainRoot/GameBaseModule with the argument passed through unchanged.
        assertEquals("MainRoot/GameBaseModule/Base.DeviceCallUnity(hello)", UnityPlayer.messages.get(0));
        // The visible frame comes back as a JSON object, and the pattern requires x to be 0 and
        // digits for y, width and height.
        assertTrue(game.unityGetWindowVisibleDisplayFrame().matches("\\{\"x\":0,\"y\":\\d+,\"width\":\\d+,\"height\":\\d+\\}"));

        // Without full_path no activity is started; with it, VideoActivity gets the path as an
        // extra.
        game.unityPlayVideo("{\"path\":\"intro\"}");
        assertNull(shadowOf(game).getNextStartedActivity());
        game.unityPlayVideo("{\"path\":\"intro\",\"full_path\":\"/data/intro.mp4\",\"can_skip\":false}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("/data/intro.mp4", intent.getStringExtra("full_path"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoView view = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        // Completion is fired by hand on the VideoView, the first child of the content view, and
        // ending playback must finish the screen.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void weiduSignsInBeforeItSells() {
        // Buying before login only toasts a login prompt. After Login, Unity gets a LoginResult
        // whose Uid begins with yt, and a full purchase then ends with the unpaid toast.
        PlatformMgr.call("Weidu", "Buy", "TotalMoney=6&GoodsName=gold");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        PlatformMgr.call("Weidu", "Login", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.get(0).startsWith("MainRoot/GameBaseModule/Base.LoginResult(Uid=yt"));

        PlatformMgr.call("Weidu", "Buy", "TotalMoney=6&GoodsName=gold&RoleId=r1&ServerId=s1&PayDescription=cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
        // Exit answers with "0" as the call's return value, not through Unity.
        assertEquals("0", PlatformMgr.call("Weidu", "Exit", ""));
    }

    @Test
    public void umengSharesToWeixinWhenOnlineParametersEnableIt() {
        SocializeConfig.clearHandlers();
        // With neither umeng property set, GetCfg returns an empty Value, and neither the Mail
        // share nor the Weixin share sends anything to Unity.
        assertEquals("Value=", PlatformMgr.call("UmengSocial", "GetCfg", "Key=weixin_share"));
        PlatformMgr.call("UmengSocial", "ShareDirect", "Method=Mail&Desc=hi");
        PlatformMgr.call("UmengSocial", "ShareDirect", "Method=Weixin&Desc=hi&Title=t&Link=http://x");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.isEmpty());

        // Both properties together turn Weixin sharing on and supply the app id that GetCfg
        // returns and the Weixin handler is built with. GetCfg answers under the module name Umeng
        // as well as UmengSocial, and the finally block clears both properties for later tests.
        System.setProperty("umeng.weixin_share", "1");
        System.setProperty("umeng.weixin_appid", "wx123");
        try {
            assertEquals("Value=wx123", PlatformMgr.call("Umeng", "GetCfg", "Key=weixin_appid"));
            PlatformMgr.call("UmengSocial", "ShareDirect", "Method=Weixin&Desc=hi&Title=t&Link=http://x");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("MainRoot/GameBaseModule/Base.ShareSuccess()", UnityPlayer.messages.get(0));
            assertTrue(UMSocialService.shares.get(UMSocialService.shares.size() - 1)
                    .startsWith("share to WEIXIN through UMWXHandler(wx123)"));
        } finally {
            System.clearProperty("umeng.weixin_share");
            System.clearProperty("umeng.weixin_appid");
        }
    }
}
