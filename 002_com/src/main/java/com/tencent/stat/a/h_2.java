/*
 * Builds a monitor-type event record. The constructor keeps the result of the monitor's clone(),
 * and a() reports MONITOR_STAT. a(JSONObject) writes the monitor's figures under short keys, plus
 * the "av", "op" and "cn" values; it returns false without writing anything when the monitor is
 * null.
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.q;

import org.json.JSONException;
import org.json.JSONObject;

public class h_2 extends e_2 {

    private static String m = null;
    private static String n = null;
    private StatAppMonitor a = null;

    public h_2(Context context, int eventId, StatAppMonitor monitor, StatSpecifyReportedInfo reportedInfo) {
        super(context, eventId, reportedInfo);
        this.a = monitor.clone();
    }

    @Override
    public f_2 a() {
        return f_2.MONITOR_STAT;
    }

    @Override
    public boolean a(JSONObject json) throws JSONException {
        boolean result = false;
        if (a == null) {
            result = false;
            return result;
        }
        json.put("na", a.getInterfaceName());
        json.put("rq", a.getReqSize());
        json.put("rp", a.getRespSize());
        json.put("rt", a.getResultType());
        json.put("tm", a.getMillisecondsConsume());
        json.put("rc", a.getReturnCode());
        json.put("sp", a.getSampling());

        // m and n are static and filled only while null, so each is computed from l once and
        // reused by every later instance.
        if (n == null) {
            n = com.tencent.stat.common.k.n(l);
        }
        q.a(json, "av", n);

        if (m == null) {
            m = com.tencent.stat.common.k.i(l);
        }
        q.a(json, "op", m);
        json.put("cn", com.tencent.stat.a_2.a(l).b());


        return true;
    }
}
