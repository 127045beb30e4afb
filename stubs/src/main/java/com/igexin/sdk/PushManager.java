/*
 * Stand-in for the Getui push SDK's PushManager. initialize starts the app's push service and gives the
 * device a client id (a digest of the package and the device's ANDROID_ID); registerPushIntentService
 * hands the id to the app's intent service on the main thread, as Getui does once it is online. Calls
 * are printed as "[getui] ...".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import stub.server.StubServer;

public class PushManager {

    private static PushManager instance;

    private String clientId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        clientId = StubServer.md5(context.getPackageName() + "|" + device);
        System.out.println("[getui] initialize(" + pushService.getName() + ") client id " + clientId);
    }

    public void registerPushIntentService(final Context context, final Class<?> intentService) {
        System.out.println("[getui] registerPushIntentService(" + intentService.getName() + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (clientId == null) {
                    return;
                }
                try {
                    GTIntentService service = (GTIntentService) intentService.getDeclaredConstructor().newInstance();
                    service.onReceiveClientId(context, clientId);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
