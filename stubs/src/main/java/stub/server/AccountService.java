/*
 * Stand-in for the Qualelio account servers (account_service.php on the account hosts, login-api's
 * service.php, the version check and the statistics beacon). Sign-in is not rebuilt: accounts live in
 * memory, every answer is computed from the request. Passwords arrive as the SDK sends them (a digest)
 * and are compared as sent; a wrong one answers status_code 1103, an unknown account 1105. SMS codes
 * are "sent" by printing them and keeping them in smsCodes (sid -> code) for the tests; receiveSms is
 * the SMS gateway's side of the one-key login (the phone sends "sy#<token>#..." to the service number).
 */
package stub.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountService implements StubServer.Service {

    static final class Account {
        String userId;
        String userName;
        String phone;
        String passwd;
        String session;
        String loginkey;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** sid -> {phone, code}: the SMS codes the service has sent. */
    public static final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    /** token -> phone of the one-key login SMS received. */
    private static final Map<String, String> onceLogins = new HashMap<>();
    private static final Map<String, Boolean> validatedPhones = new HashMap<>();
    private static int nextId = 10000001;
    private static int counter = 0;

    @Override
    public String answer(StubServer.Request request) {
        String path = request.path;
        if (path.endsWith("/check_version_update")) {
            // The request is ignored here: every client is told there is no update (update_type 0,
            // empty update URL), unlike a real version check, which can send the client to an
            // update.
            return json("status_code", "0", "update_type", "0", "update_url", "");
        }
        if (path.endsWith("/misc.js")) {
            return "{}";
        }
        if (path.startsWith("/account_web/")) {
            return "<html><body>" + path.substring(13) + " " + request.get("user") + "</body></html>";
        }
        if (!path.endsWith("/account_service.php") && !path.endsWith("/service.php")) {
            return null;
        }
        synchronized (AccountService.class) {
            return action(request);
        }
    }

    /** The SMS gateway: a one-key login SMS "sy#<token>#..." from a phone logs that phone in. */
    public static synchronized void receiveSms(String from, String text) {
        String[] parts = text == null ? new String[0] : text.split("#");
        if (parts.length >= 2 && "sy".equals(parts[0])) {
            onceLogins.put(parts[1], from);
            System.out.println("[sms] gateway got one-key login from " + from + " for token " + parts[1]);
        }
    }

    /** The latest code sent to a phone, or null. */
    public static synchronized String lastCode(String phone) {
        String code = null;
        for (String[] sent : smsCodes.values()) {
            if (sent[0].equals(phone)) {
                code = sent[1];
            }
        }
        return code;
    }

    private String action(StubServer.Request r) {
        String action = r.get("action");
        if (action == null) {
            return json("status_code", "1001");
        }
        Account a;
        switch (action) {
            case "init":
                return json("status_code", "0", "token", StubServer.md5(r.get("init_app_id") + "|" + r.get("imei")).substring(0, 16),
                        "max_lock_sec", "0");
            case "visitor_reg":
                a = create(null, null, r.get("passwd"));
                a.userName = a.userId;
                return loggedIn(a);
            case "visitor_login":
            case "login":
                a = find(r.get("user_name"));
                if (a == null) {
                    return json("status_code", "1105");
                }
                return same(a.passwd, r.get("passwd")) ? loggedIn(a) : json("status_code", "1103");
            case "auto_login":
                a = find(r.get("user_name"));
                if (a == null) {
                    return json("status_code", "1105");
                }
                String key = r.get("loginkey");
                boolean byKey = key != null && !key.equals("-1") && key.equals(a.loginkey);
                return byKey || same(a.passwd, r.get("passwd")) ? loggedIn(a) : json("status_code", "1103");
            case "once_login_query": {
                String phone = onceLogins.remove(r.get("token"));
                if (phone == null) {
                    return json("status_code", "1109");
                }
                a = find(phone);
                if (a == null) {
                    a = create(phone, phone, r.get("passwd"));
                }
                a.loginkey = StubServer.md5(r.get("token") + "|" + r.get("passwd")).substring(0, 16);
                return loggedIn(a, "flag", "0", "loginkey", a.loginkey);
            }
            case "reg":
                if (find(r.get("user_name")) != null) {
                    return json("status_code", "1104");
                }
                a = create(r.get("user_name"), null, r.get("passwd"));
                return json("status_code", "0", "userId", a.userId);
            case "reg_phone_novc":
                if (find(r.get("phone")) != null) {
                    return json("status_code", "1104");
                }
                a = create(r.get("phone"), r.get("phone"), r.get("passwd"));
                return json("status_code", "0", "userId", a.userId);
            case "reg_phone":
                if (!codeOk(r)) {
                    return json("status_code", "1106");
                }
                if (find(r.get("phone")) != null) {
                    return json("status_code", "1104");
                }
                a = create(r.get("phone"), r.get("phone"), r.get("passwd"));
                return json("status_code", "0", "userId", a.userId);
            case "phone_code":
                return phoneCode(r);
            case "valid_phone_code":
                if (!codeOk(r)) {
                    return json("status_code", "1106");
                }
                validatedPhones.put(r.get("phone"), true);
                return json("status_code", "0");
            case "reset_pwd":
                a = find(r.get("phone"));
                if (a == null || validatedPhones.remove(r.get("phone")) == null) {
                    return json("status_code", "1106");
                }
                a.passwd = r.get("passwd");
                return json("status_code", "0");
            case "change_pwd":
            case "visitor_set_pwd":
                a = action.equals("change_pwd") ? accounts.get(r.get("user_id")) : find(r.get("user_name"));
                if (a == null) {
                    return json("status_code", "1105");
                }
                if (!same(a.passwd, r.get("old_passwd"))) {
                    return json("status_code", "1103");
                }
                a.passwd = r.get("passwd");
                return json("status_code", "0");
            case "check_protect_type":
                a = find(r.get("user_name"));
                if (a == null) {
                    return json("status_code", "1105");
                }
                return json("status_code", "0", "protect_flag", a.phone != null ? "1" : "0");
            case "forget_pwd_web":
                a = find(r.get("user_name"));
                if (a == null) {
                    return json("status_code", "1105");
                }
                // The page links handed out here point at the reserved example domain, whose
                // /account_web/ pages this same service answers with a one-line HTML page naming
                // the page and the user id, rather than at the real account hosts.
                return json("status_code", "0", "url", "http://account.example/account_web/forget_pwd?user=" + a.userId);
            case "change_pwd_web":
            case "bind_phone_web":
                a = bySession(r);
                if (a == null) {
                    return json("status_code", "1107");
                }
                return json("status_code", "0", "url", "http://account.example/account_web/" + action + "?user=" + a.userId);
            case "bind_phone":
            case "bind_phone_novc":
                a = bySession(r);
                if (a == null) {
                    return json("status_code", "1107");
                }
                if (action.equals("bind_phone") && !codeOk(r)) {
                    return json("status_code", "1106");
                }
                Account holder = find(r.get("phone"));
                if (holder != null && holder != a) {
                    return json("status_code", "1108");
                }
                a.phone = r.get("phone");
                return json("status_code", "0");
            default:
                return json("status_code", "1001");
        }
    }

    private String phoneCode(StubServer.Request r) {
        String phone = r.get("phone");
        String use = r.get("use");
        Account holder = find(phone);
        if ("reg".equals(use) && holder != null) {
            return json("status_code", "1104");
        }
        if ("pwd".equals(use) && (holder == null || holder.phone == null)) {
            return json("status_code", "1105");
        }
        if ("bind".equals(use)) {
            Account a = bySession(r);
            if (a == null) {
                return json("status_code", "1107");
            }
            if (holder != null && holder != a) {
                return json("status_code", "1108");
            }
        }
        String sid = "sid" + (++counter);
        String code = String.valueOf(100000 + (Math.abs((phone + "|" + sid).hashCode()) % 900000));
        smsCodes.put(sid, new String[] {phone, code});
        System.out.println("[sms] to " + phone + ": verification code " + code + " (" + sid + ")");
        return json("status_code", "0", "sid", sid);
    }

    private boolean codeOk(StubServer.Request r) {
        String[] sent = smsCodes.get(r.get("sid"));
        return sent != null && sent[0].equals(r.get("phone")) && sent[1].equals(r.get("code"));
    }

    private Account create(String userName, String phone, String passwd) {
        Account a = new Account();
        a.userId = String.valueOf(nextId++);
        a.userName = userName;
        a.phone = phone;
        a.passwd = passwd;
        accounts.put(a.userId, a);
        return a;
    }

    /** An account by its user name, user id (米米号) or bound phone. */
    private Account find(String ident) {
        if (ident == null || ident.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (ident.equals(a.userName) || ident.equals(a.userId) || ident.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account bySession(StubServer.Request r) {
        Account a = accounts.get(r.get("user_id"));
        return a != null && a.session != null && a.session.equals(r.get("session")) ? a : null;
    }

    private String loggedIn(Account a, String... more) {
        a.session = StubServer.md5(a.userId + "|" + (++counter)).substring(0, 24);
        String[] fields = {"status_code", "0", "userId", a.userId, "session", a.session};
        String[] all = new String[fields.length + more.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return json(all);
    }

    private static boolean same(String stored, String sent) {
        return stored != null && stored.equals(sent);
    }

    private static String json(String... keyValues) {
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                out.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
