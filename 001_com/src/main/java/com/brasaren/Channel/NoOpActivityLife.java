/*
 * Gives an IActivityLife whose lifecycle callbacks all do nothing, so a caller can forward
 * Activity events to it without any effect.
 */
package com.brasaren.Channel;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Final and stateless; each of the eleven overrides has an empty body, so calls in any order and
 * with null arguments change nothing.
 */
public final class NoOpActivityLife implements IActivityLife {
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onRestart() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

}
