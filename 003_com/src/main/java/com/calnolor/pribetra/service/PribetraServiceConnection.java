package com.calnolor.pribetra.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class PribetraServiceConnection implements ServiceConnection {

     final PribetraServiceHelper helper;

     PribetraServiceConnection(PribetraServiceHelper pribetraServiceHelper) {
          super();
          helper = pribetraServiceHelper;
     }

     @Override
     public void onServiceConnected(ComponentName name, IBinder service) {

          synchronized (helper.c_2) {
               if (helper.e)
                    Log.d(PribetraServiceHelper.class.getSimpleName(), "Service connected");

               helper.b = o.a(service);
               helper.c_2.notify();
          }

     }

     @Override
     public void onServiceDisconnected(ComponentName name) {

          helper.b = null;
     }
}
