/*
 * Starts the game, waits for the push client id to reach native, then shares to WeChat while its
 * package is absent and again after installWeChat adds it. Without the package, the BelvaZo share
 * and the SDK text send each report a failure to native; with it, each send starts an activity in
 * the WeChat package, which sentToWeChat reads back as the object's class name and the scene. Each
 * send is read right after its call, so the list matches them one for one.
 */
package com.privozo.mychuanqi;

import static com.privozo.mychuanqi.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/** WeChat shares through BelvaZo and through the WeChat SDK, absent and present; the Getui client id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the thumbnails are real PNGs, as WeChat checks them
public class ShareAndPushTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void sharesReachWeChatOrReportItAbsentAndThePushIdReachesNative() throws Exception {
        AppActivity activity = start();
        // The expected text is built from getuiGetClientId, so native must have got the same id.
        waitNative("nativeGTSetClientID(" + AppSDKHelper.getuiGetClientId() + ")");

        AppSDKHelper.shareToWX("Title", "Desc", "http://game.example/s", "", 0);
        waitNative("nativeSDKShareWXFail(-1, 未安装微信)");
        // Registration with an app id comes before sendToWXText; with no WeChat installed the send
        // still reports -1 to native.
        AppSDKHelper.registerWXShare("wx0123456789abcdef");
        AppSDKHelper.sendToWXText("hello", 0);
        waitNative("nativeWXShareHandler(-1)");

        installWeChat();
        // The 300 by 200 picture is compressed at quality 100 to a PNG in the cache directory, and
        // its path is what sendToWXImage receives.
        File picture = new File(activity.getCacheDir(), "shot.png");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> sent = new ArrayList<>();
        // Scene 1 here and in the image share, 0 in the others; the scene comes back as the number
        // after @.
        AppSDKHelper.shareToWX("Title", "Desc", "http://game.example/s", "", 1);
        waitNative("nativeSDKShareWXSucc()");
        sent.add(sentToWeChat());
        AppSDKHelper.sendToWXText("hello", 0);
        sent.add(sentToWeChat());
        AppSDKHelper.sendToWXImage(picture.getPath(), 1);
        sent.add(sentToWeChat());
        AppSDKHelper.sendToWXURL("http://game.example/u", "T", "D", 0);
        sent.add(sentToWeChat());
        assertEquals(List.of("com.tencent.mm:WXWebpageObject@1", "com.tencent.mm:WXTextObject@0", "com.tencent.mm:WXImageObject@1",
                "com.tencent.mm:WXWebpageObject@0"), sent);
    }

    /** The request the WeChat SDK started WeChat with: its object and scene. */
    private static String sentToWeChat() {
        // Idles first so a share posted to the main looper has started its activity before it is
        // read.
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String object = intent.getStringExtra("_wxobject_identifier_");
        // The object extra holds a qualified class name and only the part after the last dot is
        // kept; -1 marks a missing scene extra.
        return intent.getComponent().getPackageName() + ":" + object.substring(object.lastIndexOf('.') + 1) + "@"
                + intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1);
    }
}
