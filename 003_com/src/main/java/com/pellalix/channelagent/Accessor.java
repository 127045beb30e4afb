package com.pellalix.channelagent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pellalix.MainActivity;

import stub.engine.GameEngine;

/**
 * The game's channel agent. Singleton() is the agent named by the application meta-data
 * "channel_agent" (agent id "sj1" is the class com.pellalix.channelagent.sj1.MainAgent), created on
 * first use. The engine calls Init, Login, Logout, OnUserInfoGet, OnBehaviourTrigger and Pay; the
 * agent hands results back through InitCallBack, LoginCallBack, LogoutCallBack and doExit.
 */
public abstract class Accessor {

    private static final String AGENT_KEY = "channel_agent";

    private static Accessor singleton;

    public static Accessor Singleton() {
        if (singleton == null) {
            String id = getApplicationInfo(MainActivity.Get()).metaData.getString(AGENT_KEY);
            try {
                singleton = (Accessor) Class.forName("com.pellalix.channelagent." + id + ".MainAgent")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no channel agent " + id, e);
            }
        }
        return singleton;
    }

    public static ApplicationInfo getApplicationInfo(Activity activity) {
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract String AgentId();

    public abstract void OnUserInfoGet(UserInfo userInfo);

    public abstract boolean SDKHasUpdateVoid();

    public abstract void Init();

    public abstract void Login();

    public abstract void Logout();

    public abstract void OnBehaviourTrigger(String behaviour);

    public abstract void Charge(String name, String value, int amount);

    public abstract void Pay(PayRequest payRequest);

    /** The back key; true when the agent handled it. */
    public abstract boolean onExitPressed();

    public void InitCallBack(String code) {
        GameEngine.receive("InitCallBack", code);
    }

    public void LoginCallBack(LoginData loginData) {
        GameEngine.receive("LoginCallBack", loginData.toString());
    }

    public void LogoutCallBack(String code) {
        GameEngine.receive("LogoutCallBack", code);
    }

    /** Leaves the game: the engine is told, then the game Activity finishes. */
    public void doExit() {
        GameEngine.receive("doExit", AgentId());
        MainActivity.Get().finish();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
