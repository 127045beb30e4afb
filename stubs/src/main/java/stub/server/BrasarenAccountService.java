/*
 * Stand-in for the Brasaren account server (http://<api host>:10040/sdkapi/...): login, the login
 * notices, SMS codes, registration by phone and by user name, and the password reset. Sign-in is not
 * rebuilt: members live in memory, each answer is computed from the request (read through
 * BrasarenService). SMS codes are "sent" by printing them; a wrong password answers 20001, an unknown
 * account 20002, a wrong code 20003, a taken account or phone 20004, each with the message the SDK shows.
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BrasarenAccountService implements StubServer.Service {

    /** A member of the platform; the user centre's service reads and changes it too. */
    public static final class Member {
        public String memberId;
        public String memberNo;
        public String memberName;
        public String memberMobile;
        public String memberNick;
        public String password;
        public String token;
        public String amt = "0";
        public String gameAmt = "0";
        public String cmavatar = "";
    }

    private static final Map<String, Member> members = new LinkedHashMap<>();
    /** phone -> the last code sent to it. */
    private static final Map<String, String> smsCodes = new LinkedHashMap<>();
    private static int nextId = 30001;
    private static int counter = 0;

    /** The actions this service answers. */
    private static final Set<String> ACTIONS = Set.of(
            "loginController/login",
            "sdkMsg/findLoginMsg",
            "smsController/sendCode",
            "memberController/phoneRegister",
            "memberController/register",
            "memberController/resetPassword");

    @Override
    public String answer(StubServer.Request request) {
        String action = BrasarenService.action(request, ACTIONS);
        if (action == null) {
            return null;
        }
        Map<String, String> p = BrasarenService.read(request);
        String refused = BrasarenService.refused(p);
        if (refused != null) {
            return refused;
        }
        synchronized (BrasarenAccountService.class) {
            return answer(action, p);
        }
    }

    private String answer(String action, Map<String, String> p) {
        Member m;
        switch (action) {
            case "loginController/login":
                m = find(p.get("account"));
                if (m == null) {
                    return BrasarenService.answer(20002, "账号不存在", null);
                }
                if (!m.password.equals(p.get("password"))) {
                    return BrasarenService.answer(20001, "账号或密码错误", null);
                }
                m.token = StubServer.md5(m.memberId + "|" + (++counter)).substring(0, 24);
                return BrasarenService.answer(0, "登录成功", userInfo(m));
            case "sdkMsg/findLoginMsg": {
                JSONObject notice = new JSONObject();
                // the notice type: LoginManager.parseNotice reads it under the blank key; "2" is a text notice
                notice.put("", "2");
                notice.put("ssmTitle", "欢迎回来");
                notice.put("ssmContent", "祝您游戏愉快");
                JSONObject data = new JSONObject();
                data.put("gameid", p.get("gameid"));
                JSONArray list = new JSONArray();
                list.add(notice);
                data.put("data", list);
                return BrasarenService.answer(0, "", data.toString());
            }
            case "smsController/sendCode": {
                String phone = p.get("mobile");
                String code = String.valueOf(100000 + Math.abs((phone + "|" + (++counter)).hashCode()) % 900000);
                smsCodes.put(phone, code);
                System.out.println("[sms] to " + phone + ": verification code " + code);
                return BrasarenService.answer(0, "验证码已发送", "验证码已发送");
            }
            case "memberController/phoneRegister":
                if (!takeCode(p.get("mobile"), p.get("code"))) {
                    return BrasarenService.answer(20003, "验证码错误", null);
                }
                if (find(p.get("mobile")) != null) {
                    return BrasarenService.answer(20004, "该手机号已注册", null);
                }
                m = create(p.get("mobile"), p.get("mobile"), p.get("password"));
                return BrasarenService.answer(0, "注册成功", m.memberId);
            case "memberController/register":
                if (find(p.get("account")) != null) {
                    return BrasarenService.answer(20004, "该账号已存在", null);
                }
                m = create(p.get("account"), null, p.get("password"));
                return BrasarenService.answer(0, "注册成功", m.memberId);
            case "memberController/resetPassword":
                m = find(p.get("account"));
                if (m == null || !p.get("mobile").equals(m.memberMobile)) {
                    return BrasarenService.answer(20002, "账号与手机号不匹配", null);
                }
                if (!takeCode(p.get("mobile"), p.get("code"))) {
                    return BrasarenService.answer(20003, "验证码错误", null);
                }
                m.password = p.get("password");
                return BrasarenService.answer(0, "修改成功", null);
            default:
                return null;
        }
    }

    /** The member with this id, or null. */
    public static synchronized Member byId(String memberId) {
        for (Member m : members.values()) {
            if (m.memberId.equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    /** The member that this login token was given to, or null. */
    public static synchronized Member byToken(String token) {
        for (Member m : members.values()) {
            if (m.token != null && m.token.equals(token)) {
                return m;
            }
        }
        return null;
    }

    /** The last code sent to a phone, or null. */
    public static synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether code is the one sent to phone; a right code is used up. */
    public static synchronized boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** The UserInfoBean fields the SDK reads, as the data of a reply. */
    public static String userInfo(Member m) {
        JSONObject o = new JSONObject();
        o.put("memberId", m.memberId);
        o.put("memberNo", m.memberNo);
        o.put("memberName", m.memberName);
        o.put("memberMobile", m.memberMobile == null ? "" : m.memberMobile);
        o.put("memberNick", m.memberNick);
        o.put("token", m.token);
        o.put("amt", m.amt);
        o.put("gameAmt", m.gameAmt);
        o.put("cmavatar", m.cmavatar);
        return o.toString();
    }

    private static Member find(String account) {
        if (account == null) {
            return null;
        }
        for (Member m : members.values()) {
            if (account.equals(m.memberName) || account.equals(m.memberMobile)) {
                return m;
            }
        }
        return null;
    }

    private static Member create(String name, String mobile, String password) {
        Member m = new Member();
        m.memberId = String.valueOf(nextId++);
        m.memberNo = "BR" + m.memberId;
        m.memberName = name;
        m.memberMobile = mobile;
        m.memberNick = name;
        m.password = password;
        members.put(m.memberId, m);
        return m;
    }
}
