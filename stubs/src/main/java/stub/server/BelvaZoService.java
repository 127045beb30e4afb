/*
 * Stand-in for the BelvaZo SDK server (MRequestManager's msdk.belvazo… /msdk/*). verifyToken takes the
 * channel user (pdata {"puid"}) and its login token and answers the BelvaZo login {uid, token, gid,
 * pid}: one uid per channel user, kept in memory; an empty user or token is refused. payOrder takes
 * the order of a logged-in uid and answers its ids {moid, data {orderno, submittime}}; orders are
 * kept in "orders" and stay unpaid. Answers
 * are {"code":0,"msg":…,"data":…}; code 1 is a refusal.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BelvaZoService implements StubServer.Service {

    /** channel user (puid) -> BelvaZo uid. */
    private static final Map<String, String> users = new LinkedHashMap<>();
    /** Each order as the request's fields plus moid and orderno. */
    public static final List<Map<String, String>> orders = new ArrayList<>();
    private static int nextUid = 700001;
    private static int nextOrder = 1;

    @Override
    public String answer(StubServer.Request request) {
        if (!request.path.startsWith("/msdk/")) {
            return null;
        }
        synchronized (BelvaZoService.class) {
            try {
                switch (request.path.substring(6)) {
                    case "verifyToken":
                        return verifyToken(request);
                    case "payOrder":
                        return payOrder(request);
                    default:
                        return null;
                }
            } catch (JSONException e) {
                return refuse("参数错误");
            }
        }
    }

    private String verifyToken(StubServer.Request request) throws JSONException {
        String puid = new JSONObject(value(request, "pdata", "{}")).optString("puid");
        String token = value(request, "token", "");
        String gid = value(request, "gid", "");
        String pid = value(request, "pid", "");
        if (puid.isEmpty() || token.isEmpty() || gid.isEmpty() || pid.isEmpty()) {
            return refuse("token验证失败");
        }
        String uid = users.get(puid);
        if (uid == null) {
            uid = String.valueOf(nextUid++);
            users.put(puid, uid);
        }
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("token", StubServer.md5(gid + "|" + uid + "|" + token));
        data.put("gid", gid);
        data.put("pid", pid);
        return ok(data);
    }

    private String payOrder(StubServer.Request request) throws JSONException {
        String uid = value(request, "uid", "");
        double money;
        try {
            money = Double.parseDouble(value(request, "dmoney", "0"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!users.containsValue(uid)) {
            return refuse("用户未登录");
        }
        if (value(request, "doid", "").isEmpty() || money <= 0) {
            return refuse("订单参数错误");
        }
        Map<String, String> order = new LinkedHashMap<>(request.params);
        String moid = "BZ" + (100000 + nextOrder++);
        order.put("moid", moid);
        order.put("orderno", "XY" + moid.substring(2));
        orders.add(order);
        JSONObject channel = new JSONObject();
        channel.put("orderno", order.get("orderno"));
        channel.put("submittime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        JSONObject data = new JSONObject();
        data.put("moid", moid);
        data.put("data", channel);
        return ok(data);
    }

    private static String value(StubServer.Request request, String key, String absent) {
        String v = request.get(key);
        return v == null ? absent : v;
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String refuse(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
