/*
 * Stand-in for the Brasaren SDK server (http://<host>:10040/sdkapi/…). Every request of the SDK carries one
 * form field "param": the AES (ECB, PKCS5, key padded to 16 bytes, Base64) of a JSON object of all fields,
 * signed with "sign" = MD5(URL-encoded(values sorted by name + sign key)). read() opens it for every Brasaren
 * service; answer() builds the reply {code, msg, data} (code 0 = success). This service answers the connect
 * check (loginController/checkToken: the token is MD5(cp id + app key); -Dbrasaren.update=1 offers an update,
 * -Dbrasaren.update.force=1 a forced one, -Dbrasaren.update.vno its version), keeps the role data of
 * interApi/papaugamemsg in "roles" (and prints it), and serves the update APK under /sdkapi/download/.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BrasarenService implements StubServer.Service {
    /** The keys the SDK's net layer (OkGoNetEngine) signs and encrypts with. */
    public static final String SIGN_KEY = "YOUR_APP_KEY";
    public static final String AES_KEY = "YOUR_APP_SECRET";
    /** The merchants (cp id → app key) of assets/cp_key_string.xml. */
    private static final Map<String, String> MERCHANTS = Map.of("20001", "d7f1c2a9e4b03586");
    /** Role data received, one map per request. */
    public static final List<Map<String, String>> roles = new ArrayList<>();

    @Override
    public String answer(StubServer.Request request) {
        String path = request.path;
        if (path.startsWith("/sdkapi/download/")) {
            return apk(path.substring("/sdkapi/download/".length()));
        }
        if (path.endsWith("/sdkapi/loginController/checkToken")) {
            return checkToken(read(request));
        }
        if (path.endsWith("/sdkapi/interApi/papaugamemsg") || path.endsWith("/sdkapi/interApi/channelgamemsg")) {
            return gameMsg(read(request));
        }
        return null;
    }

    /** The action after "/sdkapi/" of a request when it is one of these, else null. */
    static String action(StubServer.Request request, Set<String> actions) {
        int at = request.path.indexOf("/sdkapi/");
        String action = at < 0 ? "" : request.path.substring(at + 8);
        return actions.contains(action) ? action : null;
    }

    /**
     * The fields of a Brasaren request (decrypted "param"), or null when it has none or it does not decrypt.
     * A field "_signed" says whether the sign matched.
     */
    public static Map<String, String> read(StubServer.Request request) {
        String param = request.get("param");
        if (param == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(param)), StandardCharsets.UTF_8);
            Map<String, String> fields = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) {
                fields.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
            }
            fields.put("_signed", String.valueOf(sign(fields).equals(fields.get("sign"))));
            return fields;
        } catch (Exception e) {
            System.out.println("[brasaren server] unreadable param: " + e);
            return null;
        }
    }

    /** The reply the SDK reads as CodeBean: {code, msg, data}; data is kept as JSON text when it is a map or list. */
    public static String answer(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data == null || data instanceof String ? data : JSON.toJSONString(data));
        return reply.toJSONString();
    }

    /** The answer to a request that does not open or whose sign does not match, or null when it is good. */
    public static String refused(Map<String, String> fields) {
        if (fields == null) {
            return answer(10001, "参数错误", null);
        }
        if (!"true".equals(fields.get("_signed"))) {
            return answer(10002, "签名错误", null);
        }
        return null;
    }

    private static String sign(Map<String, String> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("timestamp") && !e.getKey().equals("_signed")) {
                sb.append(e.getValue());
            }
        }
        return StubServer.md5(URLEncoder.encode(sb.append(SIGN_KEY).toString(), "UTF-8"));
    }

    private static boolean on(String property) {
        String value = System.getProperty(property);
        return "1".equals(value) || "true".equals(value);
    }

    private String checkToken(Map<String, String> fields) {
        String refused = refused(fields);
        if (refused != null) {
            return refused;
        }
        String appkey = MERCHANTS.get(fields.get("userid"));
        if (appkey == null || !StubServer.md5(fields.get("userid") + appkey).equals(fields.get("token"))) {
            return answer(10003, "商户验证失败", null);
        }
        boolean force = on("brasaren.update.force");
        String vno = System.getProperty("brasaren.update.vno", "4.1.8");
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("updateflag", force || on("brasaren.update"));
        version.put("updatetype", force);
        version.put("updatemsg", "发现新版本 " + vno);
        version.put("updateurl", System.getProperty("sdk.server", "http://127.0.0.1") + "/sdkapi/download/game-" + vno + ".apk");
        version.put("vno", vno);
        return answer(0, "成功", version);
    }

    private String gameMsg(Map<String, String> fields) {
        String refused = refused(fields);
        if (refused != null) {
            return refused;
        }
        Map<String, String> role = new LinkedHashMap<>();
        for (String key : new String[] {"posttype", "gameid", "smid", "roleid", "srole", "sleve", "levename", "sex",
                "serviceid", "sgameplay"}) {
            role.put(key, fields.get(key));
        }
        synchronized (roles) {
            roles.add(role);
        }
        System.out.println("[brasaren server] role data " + role);
        return answer(0, "成功", null);
    }

    /** A stand-in package: some bytes named after the version asked for. */
    private String apk(String name) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 512; i++) {
            body.append("APK ").append(name).append(" block ").append(i).append('\n');
        }
        return body.toString();
    }
}
