/*
 * Stand-in for the Brasaren pay server (http://<api host>:10040/sdkapi/...): the pay-type list
 * (pay/payListnew; its codes are the system property brasaren.pay.codes), the confirm paths of a
 * game's order (cpRecOrder/cpPayZfbConfirm, cpPayhxZfbConfirm, cpPayHfbConfirm, platformPayHandler)
 * and of a platform-coin recharge (recOrder/cpPayZfbConfirm, payHXConfirm, payHfbConfirm), and the
 * pay password (memberController/update with the pay-password type). Billing is not rebuilt: every
 * order stays unpaid, except a platform-coin payment with the member's pay password and enough coin.
 * A game's order is the one its game server (BelvaZoService) issued under that number, with its
 * amount and product; a recharge keeps the amount and product it was sent. Requests are read through BrasarenService.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasaren.enums.UpdateUsetInfoTypeEnum;

public class BrasarenPayService implements StubServer.Service {

    public static final String DEFAULT_CODES = "22,7,8,9,10,30,18,1";
    /** The merchant the payment app is handed for codes 30 and 18. */
    public static final String AGENT_ID = "2070039";

    /** An order of this run: a game's order (type "1") or a platform-coin recharge (type "2"). */
    public static final class Order {
        public String orderNo;
        public String memberId;
        public String amount;
        public String product;
        public String payType;
        public String platformCode;
        public String type;
        /** "0" unpaid, "2" paid. */
        public String status = "0";
        public long time = System.currentTimeMillis();
    }

    private static final Map<String, Order> orders = new LinkedHashMap<>();
    /** memberId -> pay password. */
    private static final Map<String, String> payPasswords = new LinkedHashMap<>();
    private static int counter = 0;

    /** The orders of a member in this run, oldest first. */
    public static synchronized List<Order> orders(String memberId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (memberId != null && memberId.equals(o.memberId)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The actions this service answers. */
    private static final Set<String> ACTIONS = Set.of(
            "pay/payListnew",
            "cpRecOrder/cpPayZfbConfirm",
            "cpRecOrder/cpPayhxZfbConfirm",
            "cpRecOrder/cpPayHfbConfirm",
            "cpRecOrder/platformPayHandler",
            "recOrder/cpPayZfbConfirm",
            "recOrder/payHXConfirm",
            "recOrder/payHfbConfirm",
            "memberController/update");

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
        if (action.equals("memberController/update")
                && !String.valueOf(UpdateUsetInfoTypeEnum.MODIFYPAYPWD.getValue()).equals(p.get("type"))) {
            return null;
        }
        String host = request.headers.containsKey("Host") ? request.headers.get("Host").get(0) : "127.0.0.1";
        synchronized (BrasarenPayService.class) {
            return answer(action, p, "http://" + host);
        }
    }

    private String answer(String action, Map<String, String> p, String root) {
        Order o;
        switch (action) {
            case "pay/payListnew": {
                JSONArray list = new JSONArray();
                for (String code : System.getProperty("brasaren.pay.codes", DEFAULT_CODES).split(",")) {
                    code = code.trim();
                    // the platform coin pays for games; it is not a way to buy itself
                    if (code.isEmpty() || (code.equals("1") && "2".equals(p.get("ptype")))) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("id", code);
                    item.put("code", code);
                    item.put("title", title(code));
                    item.put("img", "/img/pay_" + code + ".png");
                    item.put("url", "");
                    list.add(item);
                }
                return BrasarenService.answer(0, "", list.toString());
            }
            case "cpRecOrder/cpPayZfbConfirm":
            case "cpRecOrder/cpPayhxZfbConfirm":
            case "cpRecOrder/cpPayHfbConfirm":
            case "cpRecOrder/platformPayHandler":
                o = gameOrder(p.get("orderno"));
                if (o == null) {
                    return BrasarenService.answer(30001, "订单不存在", null);
                }
                if ("2".equals(o.status)) {
                    return BrasarenService.answer(30002, "订单已支付", null);
                }
                o.memberId = p.get("userid");
                o.payType = p.get("paytype");
                o.platformCode = p.get("platformcode");
                if (action.equals("cpRecOrder/platformPayHandler")) {
                    return platformPay(o, p.get("password"));
                }
                return confirm(action.substring(action.indexOf('/') + 1), o, root);
            default:
                break;
        }
        if (action.equals("memberController/update")) {
            if (BrasarenAccountService.byId(p.get("userId")) == null) {
                return BrasarenService.answer(20002, "账号不存在", null);
            }
            payPasswords.put(p.get("userId"), p.get("updateparam"));
            return BrasarenService.answer(0, "设置成功", null);
        }
        // a platform-coin recharge: the order is made from what was sent
        o = new Order();
        o.orderNo = "BRC" + (100000 + ++counter);
        o.memberId = p.get("userId");
        o.amount = p.get("amt");
        o.product = p.get("productName");
        o.payType = p.get("paytype");
        o.platformCode = p.get("platformCode");
        o.type = "2";
        orders.put(o.orderNo, o);
        switch (action) {
            case "recOrder/cpPayZfbConfirm":
                return confirm("cpPayZfbConfirm", o, root);
            case "recOrder/payHXConfirm":
                return confirm("cpPayhxZfbConfirm", o, root);
            default:
                return confirm("cpPayHfbConfirm", o, root);
        }
    }

    /** A game's order, as the game's server (BelvaZoService) issued it: its number, amount and product. */
    private static Order gameOrder(String orderNo) {
        Order o = orders.get(orderNo);
        if (o != null) {
            return "1".equals(o.type) ? o : null;
        }
        synchronized (BelvaZoService.class) {
            for (Map<String, String> issued : BelvaZoService.orders) {
                if (issued.get("orderno").equals(orderNo)) {
                    o = new Order();
                    o.orderNo = orderNo;
                    o.amount = issued.get("dmoney");
                    o.product = issued.get("dpt");
                    o.type = "1";
                    orders.put(orderNo, o);
                    return o;
                }
            }
        }
        return null;
    }

    /** The data of a confirm: the Alipay order, a pay page (browser or QR), or the payment app's token. */
    private static String confirm(String kind, Order o, String root) {
        JSONObject data = new JSONObject();
        switch (kind) {
            case "cpPayZfbConfirm":
                data.put("body", "out_trade_no=\"" + o.orderNo + "\"&subject=\"" + o.product + "\"&total_fee=\""
                        + o.amount + "\"&notify_url=\"" + root + "/sdkapi/pay/notify\"");
                data.put("money", o.amount);
                data.put("orderNo", o.orderNo);
                break;
            case "cpPayhxZfbConfirm":
                data.put("token_id", root + "/sdkapi/pay/page?orderNo=" + o.orderNo + "&paytype=" + o.payType);
                break;
            default: {
                String token = "BRT" + Integer.toHexString((o.orderNo + "|" + (++counter)).hashCode());
                data.put("agentId", AGENT_ID);
                data.put("orderNo", o.orderNo);
                data.put("token_id", token);
                data.put("money", o.amount);
                PayService.order(token, o.amount, o.product);
                break;
            }
        }
        return BrasarenService.answer(0, "", data.toString());
    }

    private static String platformPay(Order o, String password) {
        String saved = payPasswords.get(o.memberId);
        if (saved == null) {
            return BrasarenService.answer(-1, "用户支付密码为空，请先设置支付密码", null);
        }
        if (!saved.equals(password)) {
            return BrasarenService.answer(30003, "支付密码错误", null);
        }
        BrasarenAccountService.Member m = BrasarenAccountService.byId(o.memberId);
        BigDecimal balance = new BigDecimal(m == null ? "0" : m.amt);
        BigDecimal amount = new BigDecimal(o.amount);
        if (balance.compareTo(amount) < 0) {
            return BrasarenService.answer(30004, "平台币余额不足", null);
        }
        m.amt = balance.subtract(amount).toPlainString();
        o.status = "2";
        JSONObject data = new JSONObject();
        data.put("money", o.amount);
        return BrasarenService.answer(0, "支付成功", data.toString());
    }

    private static String title(String code) {
        switch (code) {
            case "22":
                return "支付宝支付";
            case "7":
                return "支付宝网页支付";
            case "8":
                return "支付宝扫码支付";
            case "9":
                return "微信网页支付";
            case "10":
                return "微信扫码支付";
            case "30":
                return "微信支付";
            case "18":
                return "快捷支付";
            case "1":
                return "平台币支付";
            default:
                return "支付方式 " + code;
        }
    }
}
