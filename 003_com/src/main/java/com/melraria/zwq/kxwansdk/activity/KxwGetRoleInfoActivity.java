/*
 * getRoleInfo reads the saved uid and the game's gid and api_key through the activity passed in,
 * adds the role fields and posts them on a new thread; the answer is discarded, so failures show
 * only in sendPOSTRequest's log.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.HashMap;
import java.util.Map;

/** Uploads the player's role (UrlInfo role API) for the account logged in on this device. */
public class KxwGetRoleInfoActivity extends KxwBaseActivity {

    public void getRoleInfo(Activity activity, String roleName, String roleLevel, String serverId, String serverName) {
        SharedPreferences loginInfo = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final Map<String, String> params = new HashMap<String, String>();
        // The uid is empty when no login has saved one; the upload is still sent.
        params.put("uid", activity.getSharedPreferences("uidInfo", Context.MODE_PRIVATE).getString("uid", ""));
        params.put("gid", loginInfo.getString("gid", ""));
        params.put("api_key", loginInfo.getString("api_key", ""));
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        // A worker thread keeps the network call off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPOSTRequest(UrlInfo.getROLEPATH(), params, "UTF-8");
            }
        }).start();
    }
}
