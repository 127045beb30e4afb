/*
 * Bound service that owns the FloatView. A client binds, then calls FloatBinder.createFloat to
 * build the view and query notices, reCreateFloat to build it again without the query, or
 * removeFloat to take its windows down. onDestroy does the same removal if a view still exists.
 * The view is held in a package-private field so FloatHandler can reach it.
 */
package com.brasaren.floating;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.brasaren.task.SdkApi;
import com.brasaren.utils.LogUtil;

public class FloatService extends Service {

    private FloatBinder binder = new FloatBinder(this);
    FloatView floatView;


    /**
     * The handler is tied to the main looper, so its result, which sets the red dot on floatView,
     * runs on the UI thread.
     */
    public void getNotifty() {
        //		查询公告，结果交给FloatHandler处理
        SdkApi.queryMessagePage(getApplicationContext(),
                new FloatHandler(this, getMainLooper()),
                10000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("FloatService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatView != null) {
            floatView.removeAllWindow();
            floatView = null;
        }
    }

    public static class FloatBinder extends Binder {
        private FloatService service;

        public FloatBinder(FloatService floatService) {
            this.service = floatService;
        }

        /**
         * 创建悬浮按钮
         */
        public void createFloat(Activity activity) {
            service.floatView = new FloatView(activity);
            service.getNotifty();
        }

        /**
         * 重建悬浮按钮
         */
        public void reCreateFloat(Activity activity) {
            // Replaces the field without querying notices, so the red dot is not recomputed for
            // the new view.
            service.floatView = new FloatView(activity);
        }

        public void removeFloat() {
            if (service.floatView != null) {
                service.floatView.removeAllWindow();
                service.floatView = null;
            }
        }
    }
}
