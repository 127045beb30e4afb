package com.brasaren.floating;

import android.app.Activity;
import android.os.Binder;

public class FloatService$FloatBinder extends Binder {
    private FloatService service;

    public FloatService$FloatBinder(FloatService floatService) {
        this.service = floatService;
    }

    /**
     * 创建悬浮按钮
     */
    public void createFloat(Activity activity) {
        // Also queries notices, and FloatHandler then sets the dot on this floatView.
        service.floatView = new FloatView(activity);
        service.getNotifty();
    }

    /**
     * 重建悬浮按钮
     */
    public void reCreateFloat(Activity activity) {
        // Unlike createFloat, this does not query notices again.
        service.floatView = new FloatView(activity);
    }

    public void removeFloat() {
        if (service.floatView != null) {
            service.floatView.removeAllWindow();
            service.floatView = null;
        }
    }
}
