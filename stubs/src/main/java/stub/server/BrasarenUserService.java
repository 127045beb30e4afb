/*
 * Stand-in for the Brasaren user-centre server (http://<api host>:10040/sdkapi/...): the member's info,
 * nickname, login password, phone binding (with the SMS code the account service printed), real name,
 * the message list, the record lists of this run's orders (read from BrasarenPayService: consumption =
 * the game's orders, recharge = platform-coin recharges, unpaid = every order still unpaid), and gift
 * codes. Members are BrasarenAccountService's, kept in memory; requests are read through BrasarenService.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrasarenUserService implements StubServer.Service {

    /** Records per page of recOrder/sysRecOrderList. */
    public static final int PAGE_SIZE = 5;
    private static final String ROOT = "http://api.example:10040/sdkapi/";

    /** The actions this service answers. */
    private static final Set<String> ACTIONS = Set.of(
            "memberController/userInfo",
            "memberController/updateNick",
            "memberController/updatePassword",
            "memberController/bindMobile",
            "memberController/realName",
            "sdkMsg/findMsgPage",
            "recOrder/sysRecOrderList",
            "Card/grapNo");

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
        String userId = p.containsKey("userId") ? p.get("userId") : p.get("userid");
        BrasarenAccountService.Member m = BrasarenAccountService.byId(userId);
        if (m == null) {
            return BrasarenService.answer(20002, "账号不存在", null);
        }
        synchronized (BrasarenAccountService.class) {
            return answer(action, p, m);
        }
    }

    private String answer(String action, Map<String, String> p, BrasarenAccountService.Member m) {
        switch (action) {
            case "memberController/userInfo":
                return BrasarenService.answer(0, "成功", BrasarenAccountService.userInfo(m));
            case "memberController/updateNick":
                if (p.get("nick") == null || p.get("nick").trim().isEmpty()) {
                    return BrasarenService.answer(20006, "昵称不能为空", null);
                }
                m.memberNick = p.get("nick").trim();
                return BrasarenService.answer(0, "修改成功", m.memberNick);
            case "memberController/updatePassword":
                if (!m.password.equals(p.get("oldpassword"))) {
                    return BrasarenService.answer(20001, "原密码错误", null);
                }
                m.password = p.get("password");
                return BrasarenService.answer(0, "修改成功", null);
            case "memberController/bindMobile":
                if (!BrasarenAccountService.takeCode(p.get("mobile"), p.get("code"))) {
                    return BrasarenService.answer(20003, "验证码错误", null);
                }
                m.memberMobile = p.get("mobile");
                return BrasarenService.answer(0, "绑定成功", null);
            case "memberController/realName":
                if (!idCardValid(p.get("idcard"))) {
                    return BrasarenService.answer(20005, "身份证号码错误", null);
                }
                return BrasarenService.answer(0, "成功", "实名认证成功：" + p.get("realname"));
            case "sdkMsg/findMsgPage":
                return BrasarenService.answer(0, "成功", messages(m));
            case "recOrder/sysRecOrderList":
                return BrasarenService.answer(0, "成功", records(m, p.get("type"), p.get("page")));
            default:
                String card = p.get("cardId");
                if (card == null || card.isEmpty()) {
                    return BrasarenService.answer(20007, "礼包不存在", null);
                }
                return BrasarenService.answer(0, "领取成功",
                        StubServer.md5(m.memberId + "|" + card).substring(0, 12).toUpperCase());
        }
    }

    /** The notices of the member: "data" holds their ids (the float ball's dot), "list" the rows of the message centre. */
    private static String messages(BrasarenAccountService.Member m) {
        String[][] notices = {
                {"1", "欢迎 " + m.memberName, "账号 " + m.memberName + " 已开通用户中心"},
                {"2", "安全提示", "请绑定手机以保护账号"},
        };
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray ids = new JSONArray();
        JSONArray list = new JSONArray();
        for (String[] n : notices) {
            JSONObject id = new JSONObject();
            id.put("id", n[0]);
            ids.add(id);
            JSONObject row = new JSONObject(true);
            row.put("msgid", n[0]);
            // the message centre reads the page address under an empty key
            row.put("", ROOT + "sdkMsg/detail?msgid=" + n[0]);
            row.put("msgtitle", n[1]);
            row.put("msgcontent", n[2]);
            row.put("msgtime", today);
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("data", ids);
        data.put("list", list);
        return data.toJSONString();
    }

    /** One page of the member's orders of this run: type 1 game orders, 2 recharges, 3 every unpaid order; newest first. */
    private static String records(BrasarenAccountService.Member m, String type, String page) {
        List<BrasarenPayService.Order> orders = new ArrayList<>();
        for (BrasarenPayService.Order o : BrasarenPayService.orders(m.memberId)) {
            if ("3".equals(type) ? "0".equals(o.status) : o.type.equals(type)) {
                orders.add(0, o);
            }
        }
        int from = (Math.max(1, parse(page)) - 1) * PAGE_SIZE;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(orders.size(), from + PAGE_SIZE); i++) {
            BrasarenPayService.Order o = orders.get(i);
            JSONObject row = new JSONObject(true);
            row.put("orderno", o.orderNo);
            row.put("productname", o.product);
            row.put("amt", o.amount);
            row.put("createtime", format.format(new Date(o.time)));
            row.put("status", "2".equals(o.status) ? "已支付" : "未支付");
            rows.add(row);
        }
        return rows.toJSONString();
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** An 18-character resident id: 17 digits and the ISO 7064 check character. */
    static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
