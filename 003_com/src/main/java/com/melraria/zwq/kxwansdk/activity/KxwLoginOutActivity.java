/*
 * loginOut copies the saved uid and gid into a form, deletes the uid from prefs, then posts the
 * form on a new thread, ignoring the answer.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.HashMap;
import java.util.Map;

/** Logs the account out: tells the server (UrlInfo loginOut API) and forgets the logged-in uid. */
public class KxwLoginOutActivity extends KxwBaseActivity {

    public void loginOut(Activity activity) {
        SharedPreferences uidInfo = activity.getSharedPreferences("uidInfo", Context.MODE_PRIVATE);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uidInfo.getString("uid", ""));
        params.put("gid", activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("gid", ""));
        // The uid is already in params, so the request still names the old account; it is removed
        // from prefs whatever the server answers.
        uidInfo.edit().remove("uid").commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPOSTRequest(UrlInfo.getLOGINOUTPATH(), params, "UTF-8");
            }
        }).start();
    }
}
