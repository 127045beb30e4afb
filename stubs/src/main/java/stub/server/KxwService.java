/*
 * Stand-in for the OKWan channel API (UrlInfo's api.m.gamesdk… /api/*). Accounts live in memory: a
 * visitor login makes one account per device number and game (or gives back the one made before);
 * login, register and phone login by code work on the same accounts; a sign login needs the uid and
 * the key of an earlier login. Answers are JSON {"code":1,"msg":…,"data":{…}}; code 0 is a refusal.
 * Role uploads and logouts are kept in "roles"/"logouts"; an order from the pay API is unpaid
 * (pay_status "0") unless a test sets "paid".
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KxwService implements StubServer.Service {

    static final class Account {
        String uid;
        String loginName;
        String password;
        String passwordMd5;
        String key;
        String phone;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> visitors = new LinkedHashMap<>();
    /** phone -> the code the server sent. */
    public static final Map<String, String> codes = new LinkedHashMap<>();
    public static final List<String> roles = new ArrayList<>();
    public static final List<String> logouts = new ArrayList<>();
    /** Only tests set this: orders are then paid. */
    public static volatile boolean paid;
    private static int nextUid = 500001;
    private static int counter;

    @Override
    public String answer(StubServer.Request request) {
        if (!request.path.startsWith("/api/")) {
            return null;
        }
        synchronized (KxwService.class) {
            try {
                return action(request);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private String action(StubServer.Request request) throws JSONException {
        switch (request.path.substring(5)) {
            case "visitorLogin":
                return visitorLogin(request);
            case "signLogin":
                return signLogin(request);
            case "login":
                return login(request);
            case "register":
                return register(request);
            case "phoneLogin/code":
                return code(request);
            case "phoneLogin":
                return phoneLogin(request);
            case "role":
                roles.add(request.get("uid") + " " + request.get("role_name") + " lv" + request.get("role_level")
                        + " " + request.get("server_id") + " " + request.get("server_name"));
                return ok(new JSONObject());
            case "loginOut":
                logouts.add(request.get("uid"));
                return ok(new JSONObject());
            case "pay":
                return ok(new JSONObject().put("orderOn", request.get("orderOn")).put("pay_status", paid ? "1" : "0"));
            default:
                return null;
        }
    }

    private String visitorLogin(StubServer.Request request) throws JSONException {
        String device = request.get("num") + "/" + request.get("gid");
        Account account = accounts.get(visitors.get(device));
        if (account == null) {
            account = create("kxw" + nextUid, StubServer.md5("visitor" + nextUid + device).substring(0, 8));
            visitors.put(device, account.uid);
        }
        return loggedIn(account, true);
    }

    private String signLogin(StubServer.Request request) throws JSONException {
        Account account = accounts.get(request.get("uid"));
        if (account == null || !account.key.equals(request.get("key"))) {
            return refuse("签名登录失败");
        }
        return loggedIn(account, false);
    }

    private String login(StubServer.Request request) throws JSONException {
        Account account = byName(request.get("loginName"));
        if (account == null || !account.passwordMd5.equals(request.get("password"))) {
            return refuse("账号或密码错误");
        }
        return loggedIn(account, false);
    }

    /** Passwords arrive as md5. */
    private String register(StubServer.Request request) throws JSONException {
        String name = request.get("loginName");
        if (name == null || name.isEmpty() || byName(name) != null) {
            return refuse("账号已存在");
        }
        Account account = create(name, null);
        account.passwordMd5 = request.get("password");
        return loggedIn(account, false);
    }

    private String code(StubServer.Request request) throws JSONException {
        String code = String.format("%06d", Math.floorMod((request.get("phone") + counter++).hashCode(), 1000000));
        codes.put(request.get("phone"), code);
        System.out.println("[kxw server] code " + code + " to " + request.get("phone"));
        return ok(new JSONObject());
    }

    private String phoneLogin(StubServer.Request request) throws JSONException {
        String phone = request.get("phone");
        if (phone == null || !request.get("code").equals(codes.get(phone))) {
            return refuse("验证码错误");
        }
        codes.remove(phone);
        Account account = null;
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                account = a;
            }
        }
        if (account == null) {
            account = create(phone, StubServer.md5(phone + counter).substring(0, 8));
            account.phone = phone;
        }
        return loggedIn(account, false);
    }

    private Account create(String name, String password) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.loginName = name;
        account.password = password;
        account.passwordMd5 = password == null ? null : StubServer.md5(password);
        account.key = StubServer.md5(account.uid + name + counter++);
        accounts.put(account.uid, account);
        return account;
    }

    private static Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.loginName.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private String loggedIn(Account account, boolean withPassword) throws JSONException {
        JSONObject data = new JSONObject().put("loginName", account.loginName).put("uid", account.uid)
                .put("key", account.key).put("scode", StubServer.md5(account.uid + account.key + counter++));
        if (withPassword) {
            data.put("password", account.password);
        }
        return ok(data);
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data).toString();
    }

    private static String refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg).toString();
    }
}
