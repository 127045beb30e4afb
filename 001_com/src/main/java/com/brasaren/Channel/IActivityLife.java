/*
 * Hooks named after Activity's lifecycle methods, plus its result, new-intent, back-press and
 * configuration-change callbacks, with the same parameters as Activity's own.
 */
package com.brasaren.Channel;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityLife {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
