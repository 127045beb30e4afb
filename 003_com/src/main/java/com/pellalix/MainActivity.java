/*
 * Hosts the game and relays its lifecycle steps, new intents, activity results and permission
 * results to the channel agent, each after the framework's own handling, and lets the agent claim
 * the back key first. A static field keeps the latest instance so agent code can reach the
 * Activity. onCreate stores that instance before it first asks for the agent, because creating the
 * agent reads application meta-data through MainActivity.Get().
 */
package com.pellalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellalix.channelagent.Accessor;

/**
 * The game's Activity. The engine draws into it; the channel agent (Accessor.Singleton()) is created
 * on the first onCreate and gets the lifecycle, activity results, permission results and the back key.
 */
public class MainActivity extends Activity {

    /**
     * Set on each onCreate and never cleared: it is null before the first one, and it still holds
     * the finished Activity after onDestroy until another is created.
     */
    private static Activity current;

    public static Activity Get() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        Accessor.Singleton().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Accessor.Singleton().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Accessor.Singleton().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Accessor.Singleton().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Accessor.Singleton().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Accessor.Singleton().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Accessor.Singleton().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Accessor.Singleton().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Accessor.Singleton().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Accessor.Singleton().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the agent returns false.
        if (!Accessor.Singleton().onExitPressed()) {
            super.onBackPressed();
        }
    }
}
