package com.pelsazo.sprites;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualelio.android.sdk.api.QualelioAPI;

import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountService;
import stub.server.StubServer;

/** What the H1 tests share: the game start, the Lua login call, waiting, and working the dialogs on top. */
class SpritesHost {

    static Sprites start() {
        StubServer.start();
        Cocos2dxLuaJavaBridge.calls.clear();
        ActivityController<Sprites> controller = Robolectric.buildActivity(Sprites.class).setup();
        idle();
        return controller.get();
    }

    static void stop() {
        QualelioAPI.getQualelioAPI().doExitQualelio();
        StubServer.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Counted, not timed: the clock of classes that Robolectric instruments stands still.
        for (int i = 0; i < 3000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the dialog on top is of the given class and shows. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    static View view(Dialog dialog, String id) {
        int res = dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName());
        View view = dialog.findViewById(res);
        assertTrue("view " + id, view != null);
        return view;
    }

    static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        idle();
    }

    static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** Waits for the Lua login callback (function id) and returns its JSON. */
    static JSONObject luaLogin(int funId) throws Exception {
        String prefix = "function " + funId + ": ";
        waitFor("Lua callback " + funId, () -> Cocos2dxLuaJavaBridge.calls.stream().anyMatch(c -> c.startsWith(prefix)));
        String call = Cocos2dxLuaJavaBridge.calls.stream().filter(c -> c.startsWith(prefix)).reduce((a, b) -> b).get();
        return new JSONObject(call.substring(prefix.length()));
    }

    /** Waits until the dialog has the answer to its SMS code request (its code button counts down), and returns the code. */
    static String smsCode(Dialog dialog, String phone) {
        waitFor("code sent", () -> text(dialog, "qualelio_account_get_phone_code").endsWith("秒后重新获取"));
        return AccountService.lastCode(phone);
    }

    static void waitToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }
}
