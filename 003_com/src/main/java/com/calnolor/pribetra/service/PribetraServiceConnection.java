/*
 * Receives binding events for PribetraServiceHelper and hands the bound service to a PayRunnable
 * waiting on helper.lock.
 */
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

          synchronized (helper.lock) {
               if (helper.debug)
                    Log.d(PribetraServiceHelper.class.getSimpleName(), "Service connected");

               // The service is set and notify is called under the lock that PayRunnable checks
               // and waits on, so the wake-up cannot fall between its null check and its wait.
               helper.service = o.a(service);
               helper.lock.notify();
          }

     }

     @Override
     public void onServiceDisconnected(ComponentName name) {

          helper.service = null;
     }
}
