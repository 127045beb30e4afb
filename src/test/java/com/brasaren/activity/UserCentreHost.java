package com.brasaren.activity;

import static com.privozo.mychuanqi.AppHost.idle;
import static com.privozo.mychuanqi.AppHost.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.brasaren.account.LoginManager;
import com.privozo.mychuanqi.AppActivity;
import com.privozo.mychuanqi.AppHost;
import com.privozo.mychuanqi.AppSDKHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Launch;
import stub.nativelib.ShadowAppSDKHelper;
import stub.server.StubServer;

/** What the H3 user-centre tests share: the game start and a login through the SDK, the float ball, the screens it opens. */
final class UserCentreHost {

    private UserCentreHost() {
    }

    /** The game started, and a new account registered and logged in through the SDK's login. */
    static AppActivity startAndLogin(String account) throws Exception {
        AppHost.initialiseSdkAgain();
        LoginManager.getInstance().release();
        StubServer.start();
        Launch.bindableServices(RuntimeEnvironment.getApplication());
        ShadowAppSDKHelper.calls.clear();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        AppSDKHelper.login();
        idle();
        LoginManager.getInstance().registerByAccount(account, "pass123", game);
        waitFor("login", () -> ShadowAppSDKHelper.calls.stream().anyMatch(c -> c.startsWith("nativeLoingSuccess")));
        return game;
    }

    /** The end of the test's process: the server goes, and the login screens the SDK keeps are let go. */
    static void stop() {
        LoginManager.getInstance().release();
        StubServer.stop();
    }

    /** The root view of the window with this title (the float ball is "FloatView"), or null. */
    static View window(String title) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && title.contentEquals(((WindowManager.LayoutParams) root.getLayoutParams()).getTitle())) {
                return root;
            }
        }
        return null;
    }

    /** Taps the float ball (a touch that does not move; a ball hidden at the edge takes a second tap) and the menu entry. */
    static void floatMenu(String entry) {
        View ball = ((ViewGroup) window("FloatView")).getChildAt(0);
        for (int tap = 0; tap < 2; tap++) {
            long now = SystemClock.uptimeMillis();
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            idle();
            WindowManagerGlobal global = WindowManagerGlobal.getInstance();
            for (String name : global.getViewRootNames()) {
                View root = global.getRootView(name);
                boolean menu = root != null && ((WindowManager.LayoutParams) root.getLayoutParams()).type
                        == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                View item = menu ? find(root, entry) : null;
                if (item != null) {
                    item.performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the Activity that from asked for last, as the system would. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("started " + type.getSimpleName(), intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static View view(Activity activity, String id) {
        View view = activity.findViewById(id(id));
        assertNotNull("view " + id, view);
        return view;
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    static void click(Activity activity, String id) {
        view(activity, id).performClick();
        idle();
    }

    /** The dialog fragment shown with this tag, once its view is there. */
    static View dialog(Activity activity, String tag) {
        waitFor("dialog " + tag, () -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    static void type(View dialog, String id, String text) {
        ((TextView) dialog.findViewById(id(id))).setText(text);
    }

    static void click(View dialog, String id) {
        dialog.findViewById(id(id)).performClick();
        idle();
    }
}
