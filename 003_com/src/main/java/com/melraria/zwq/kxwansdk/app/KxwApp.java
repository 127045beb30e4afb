/*
 * Application subclass that keeps itself in a static field for later lookups and installs
 * CrashHandler at startup.
 */
package com.melraria.zwq.kxwansdk.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pribetra.plugin.exception.CrashHandler;

public class KxwApp extends Application {
    /**
     * Evaluated once, when the class loads.
     */
    public static final String SDCARD_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath(); //根目录
    private static Context context;
    /**判断是不是第一次开启应用程序**/
    private static SharedPreferences sharedPreferences;
    private static String SHREF_NAME = "myapp";
    private static String ISLOGIN_KEY="isLogin";
    /**
     * Returns true on the first call after install and false afterwards: a missing isLogin key
     * defaults to true, which is then stored as false. onCreate must already have set context.
     */
    public static boolean isFirstLogin() {
        sharedPreferences= context.getSharedPreferences(SHREF_NAME, MODE_PRIVATE );
        boolean result  = sharedPreferences.getBoolean(ISLOGIN_KEY,true);
        if(result){
            //第一次开启后，更新sp
            sharedPreferences.edit().putBoolean(ISLOGIN_KEY, false).apply();
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }
    public static Context getContext() {return context;}

}
