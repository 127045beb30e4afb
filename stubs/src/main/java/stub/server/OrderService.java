/*
 * Stand-in for the Qualelio order and pay servers (mpay-sdk, pay: iap_order/order_process.php and the
 * card and balance POSTs that follow) and for the Alipay installer's update check (x.htm). A billing
 * service: orders are made from the request (those of the payment app's channels are registered with
 * PayService), payments answer unpaid with the message the SDK shows;
 * only a test may set paid.
 */
package stub.server;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class OrderService implements StubServer.Service {

    /** Billing answers unpaid; only a test may set this. */
    public static boolean paid = false;

    /** Balance (米币) each account starts with, in hundredths. */
    static final int START_BALANCE = 10000;
    static final String ALIPAY_LATEST = "2.0.0";

    private static final String[] REQUIRED = {"app_id", "user_id", "session", "pay_channel", "total_fee", "cp_order_id"};

    private final Map<String, Integer> balances = new HashMap<>();
    /** order number -> {user_id, amount in hundredths, pay_channel} */
    private final Map<String, String[]> orders = new HashMap<>();
    private int next = 1;

    @Override
    public String answer(StubServer.Request r) {
        switch (r.path) {
            case "/iap_order/order_process.php":
                return order(r);
            case "/iap_order/mb_pay.php":
                return mbPay(r);
            case "/iap_order/mmcard_pay.php":
                return mmcardPay(r);
            case "/x.htm":
                return alipayUpdate(r);
            case "/download/android-alipay-msp-last.apk":
                return "android-alipay-msp " + ALIPAY_LATEST;
            default:
                return null;
        }
    }

    private synchronized String order(StubServer.Request r) {
        for (String key : REQUIRED) {
            String value = r.get(key);
            if (value == null || value.isEmpty() || value.equals("null")) {
                return reply(1, "缺少参数 " + key);
            }
        }
        int cents;
        try {
            cents = new BigDecimal(r.get("total_fee")).movePointRight(2).intValueExact();
        } catch (RuntimeException e) {
            return reply(1, "金额错误");
        }
        String user = r.get("user_id");
        String channel = r.get("pay_channel");
        String no = "QL" + (100000 + next++);
        String fee = r.get("total_fee");
        String name = r.get("product_name");
        try {
            switch (channel) {
                case "IAPAlipay":
                    return order(no, user, cents, channel, reply(0, "partner=\"2088000000000000\"&out_trade_no=\"" + no
                            + "\"&subject=\"" + name + "\"&total_fee=\"" + fee + "\"&notify_url=\"" + r.get("callback_url")
                            + "\"&sign_type=\"MD5\"&sign=\"" + StubServer.md5(no + fee) + "\""));
                case "IAPWxpay": {
                    String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                    JSONObject c = new JSONObject().put("appid", "wx" + r.get("app_id")).put("partnerid", "1900000109")
                            .put("prepayid", "wx" + no).put("package", "Sign=WXPay").put("noncestr", StubServer.md5(no).substring(0, 16))
                            .put("timestamp", stamp).put("sign", StubServer.md5(no + stamp).toUpperCase());
                    return order(no, user, cents, channel, reply(0, c.toString()));
                }
                case "IAPSftpay": {
                    JSONObject c = new JSONObject().put("orderNo", no).put("merchantNo", "100894").put("amount", fee)
                            .put("productName", name).put("notifyUrl", r.get("callback_url")).put("sign", StubServer.md5(no + fee));
                    return order(no, user, cents, channel, reply(0, c.toString()));
                }
                case "IAPCTEsms": {
                    JSONObject c = new JSONObject().put("apsecret", StubServer.md5(r.get("app_id")).substring(0, 16))
                            .put("appchargeid", "CTE" + r.get("app_id") + "_" + cents).put("requestid", no)
                            .put("channelid", "10000000").put("chargename", name).put("price", fee);
                    return order(no, user, cents, channel, reply(0, c.toString()));
                }
                case "IAPJkcard":
                case "IAPPhonecardpay": {
                    JSONObject c = new JSONObject().put("token_id", StubServer.md5(no + user)).put("agent_id", "1664502")
                            .put("agent_bill_id", no);
                    PayService.order(StubServer.md5(no + user), new BigDecimal(cents).movePointLeft(2).toPlainString(), name);
                    return order(no, user, cents, channel, reply(0, c.toString()));
                }
                case "IAPMBpay": {
                    int balance = balances.computeIfAbsent(user, u -> START_BALANCE);
                    JSONObject data = new JSONObject().put("user_id", user).put("mb_num", String.valueOf(cents))
                            .put("sign", StubServer.md5(user + cents + balance + no)).put("mb_balance", String.valueOf(balance))
                            .put("url", URLEncoder.encode("http://mpay-sdk.example/iap_order/mb_pay.php", StandardCharsets.UTF_8))
                            .put("extend", no);
                    return order(no, user, cents, channel, reply(0, new JSONObject().put("data", data.toString()).toString()));
                }
                case "IAPMMcard": {
                    JSONObject card = new JSONObject(r.get("detail"));
                    String id = card.optString("card_id");
                    String pwd = card.optString("card_passwd");
                    if (!id.matches("\\d{10}") || !pwd.matches("[0-9a-f]{32}")) {
                        return reply(1, "卡号或密码格式错误");
                    }
                    JSONObject data = new JSONObject().put("url",
                                    URLEncoder.encode("http://mpay-sdk.example/iap_order/mmcard_pay.php", StandardCharsets.UTF_8))
                            .put("user_id", user).put("mb_num", String.valueOf(cents)).put("card_id", id).put("password", pwd)
                            .put("extend", no).put("sign", StubServer.md5(user + cents + id + pwd + no));
                    return order(no, user, cents, channel, reply(0, new JSONObject().put("data", data.toString()).toString()));
                }
                case "IAPYeepay": {
                    JSONObject card = new JSONObject(r.get("detail"));
                    if (card.optString("pa8_cardNo").isEmpty() || card.optString("pa9_cardPwd").isEmpty()
                            || card.optString("pd_FrpId").isEmpty() || card.optString("pa7_cardAmt").isEmpty()) {
                        return reply(2, "卡号或密码错误");
                    }
                    order(no, user, cents, channel, null);
                    // "0" paid, "1" submitted; an unpaid card answers neither
                    return paid ? reply(0, no) : reply(2, "充值卡支付未完成");
                }
                default:
                    return reply(1, "没有该支付方式");
            }
        } catch (Exception e) {
            return reply(1, "订单数据错误");
        }
    }

    private String order(String no, String user, int cents, String channel, String reply) {
        orders.put(no, new String[] {user, String.valueOf(cents), channel});
        return reply;
    }

    private synchronized String mbPay(StubServer.Request r) {
        String no = r.get("extend");
        String[] order = no == null ? null : orders.get(no);
        String user = r.get("user_id");
        Integer balance = balances.get(user);
        if (order == null || balance == null || !"IAPMBpay".equals(order[2]) || !order[0].equals(user)
                || !order[1].equals(r.get("mb_num")) || !String.valueOf(balance).equals(r.get("mb_balance"))
                || !StubServer.md5(user + order[1] + balance + no).equals(r.get("sign"))
                || !mbsign(r.get("sign"), user, String.valueOf(balance)).equals(r.get("mbsign"))) {
            return payReply(1001, "签名错误");
        }
        int cost = Integer.parseInt(order[1]);
        if (balance < cost) {
            return payReply(1002, "米币余额不足");
        }
        if (!paid) {
            return payReply(1005, "米币支付未完成");
        }
        balances.put(user, balance - cost);
        orders.remove(no);
        return payReply(1000, "");
    }

    private synchronized String mmcardPay(StubServer.Request r) {
        String no = r.get("extend");
        String[] order = no == null ? null : orders.get(no);
        String user = r.get("user_id");
        if (order == null || !"IAPMMcard".equals(order[2]) || !order[0].equals(user) || !order[1].equals(r.get("mb_num"))
                || !StubServer.md5(user + order[1] + r.get("card_id") + r.get("password") + no).equals(r.get("sign"))) {
            return payReply(1001, "签名错误");
        }
        if (!paid) {
            return payReply(1005, "米米卡支付未完成");
        }
        orders.remove(no);
        return payReply(1000, "");
    }

    /** The client's balance signature (libqualelio-sdk's generateBindPhoneDatas, sent in lower case). */
    private static String mbsign(String sign, String user, String balance) {
        return StubServer.md5(sign + "|" + user + "|" + balance);
    }

    /** The Alipay installer's update check: an update is offered when the version sent is older than the latest. */
    private String alipayUpdate(StubServer.Request r) {
        String version = "";
        try {
            version = new JSONObject(r.get("requestData")).getJSONObject("data").optString("version");
        } catch (Exception e) {
            // no version: offer the latest
        }
        boolean older = version.isEmpty() || version.compareTo(ALIPAY_LATEST) < 0;
        try {
            JSONObject out = new JSONObject().put("needUpdate", String.valueOf(older));
            if (older) {
                out.put("updateUrl", "https://msp.alipay.com/download/android-alipay-msp-last.apk");
            }
            return out.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static String reply(int result, String content) {
        try {
            return new JSONObject().put("result", result).put("content", content).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static String payReply(int errcode, String errmsg) {
        try {
            return new JSONObject().put("errcode", errcode).put("errmsg", errmsg).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
