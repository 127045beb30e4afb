/*
 * Turns a comma-separated order string into the payment service's bundle and starts the payment
 * through PribetraServiceHelper. The JSON result arrives on the main thread and becomes an
 * onActivityResult call on the paying activity.
 */
package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calnolor.pribetra.service.PribetraServiceHelper;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Plugin form of the payment call: pay(activity, "token_id,agent_id,orderno,paymethod") hands the
 * order to the payment service, and the result comes back to the activity's onActivityResult with
 * result code 4128 and the extras respCode ("01" paid, "00" not paid, "-1" cancelled) and
 * respMessage.
 */
public class PribetraPlugin {

    public static final int RESULT_CODE = 4128;

    public static void pay(final Activity activity, String payInfo) {
        // Needs at least three fields. Fewer fields throw ArrayIndexOutOfBoundsException, and a
        // non-numeric second field throws NumberFormatException before anything is sent.
        String[] parts = payInfo.split(",");
        Bundle bundle = new Bundle();
        bundle.putString("tid", parts[0]);
        bundle.putInt("aid", Integer.parseInt(parts[1].trim()));
        bundle.putString("bn", parts[2]);
        if (parts.length > 3) {
            bundle.putString("pay_type", parts[3]);
        }
        bundle.putBoolean("hidden", false);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the pay result is handled, so messages under the 1048578 code passed below
                // fall through.
                if (msg.what == 1048579) {
                    deliver(activity, msg.obj.toString());
                }
            }
        };
        new PribetraServiceHelper(activity).pay(bundle, handler, 1048578);
    }

    static void deliver(Activity activity, String result) {
        Intent data = new Intent();
        try {
            // A missing bill_status gives -1, which lands in the not-paid branch with the failure
            // message. A status of 0 gives "00" with the in-progress message. Malformed JSON
            // throws, and nothing is delivered.
            int status = new JSONObject(result).optInt("bill_status", -1);
            if (status == 1) {
                data.putExtra("respCode", "01");
                data.putExtra("respMessage", "支付成功");
            } else if (status == -2) {
                data.putExtra("respCode", "-1");
                data.putExtra("respMessage", "支付已取消");
            } else {
                data.putExtra("respCode", "00");
                data.putExtra("respMessage", status == 0 ? "支付处理中" : "支付失败");
            }
            // onActivityResult is protected, so it is called by reflection with request code 0.
            // invoke dispatches virtually, so the activity's own override still runs.
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, 0, RESULT_CODE, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
