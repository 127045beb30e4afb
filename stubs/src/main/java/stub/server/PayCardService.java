/*
 * Stand-in for the pay server's card and online-banking calls of the payment app (005), as
 * PribetraApi makes them (SOAP envelopes answered through PayService.ok/error): face values and input
 * rules of a phone, game or U card type (PribetraSDK.QueryFaceValues), card submission and the
 * WeChat (ipaynow) order (PribetraSDK.SubmitPayment), and online banking (PribetraSDK.ApplyWapPay,
 * whose answer names a bank page that this stand-in also serves, under /wap/). Answers are computed
 * from the request: the rules come from the card type, the face values are the type's values that
 * cover the order amount when the request names one, a submitted card is checked against its type's
 * rules. Payments stay unpaid.
 */
package stub.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PayCardService implements StubServer.Service {

    private static final Pattern METHOD = Pattern.compile("<soap12:Body>\\s*<([\\w.]+)");

    /** The rules of one card type: digits or text, number length (and its tail), password length, face values. */
    private static final class Rule {
        final boolean digits;
        final int numLen;
        final int tailLen;
        final int pwdLen;
        final int[] values;

        Rule(boolean digits, int numLen, int tailLen, int pwdLen, int... values) {
            this.digits = digits;
            this.numLen = numLen;
            this.tailLen = tailLen;
            this.pwdLen = pwdLen;
            this.values = values;
        }

        String regex(int len) {
            return (digits ? "^\\\\d{" : "^[0-9A-Za-z]{") + len + "}$";
        }
    }

    private static Rule rule(int payType) {
        switch (payType) {
            case 10: // U card: 16-character number typed in two parts (12 + 4), 16-character password
                return new Rule(true, 16, 4, 16, 10, 20, 30, 50, 100, 200, 300, 500);
            case 13: // China Mobile
                return new Rule(true, 17, 0, 18, 10, 20, 30, 50, 100, 300, 500);
            case 14: // China Unicom
                return new Rule(true, 15, 0, 19, 20, 30, 50, 100, 300, 500);
            case 15: // China Telecom
                return new Rule(true, 19, 0, 18, 10, 20, 30, 50, 100, 300);
            default: // game cards (41..58): letters and digits
                return new Rule(false, 10 + payType % 7, 0, 8 + payType % 5, 5, 10, 15, 30, 50, 100);
        }
    }

    @Override
    public String answer(StubServer.Request request) {
        if (request.path.startsWith("/wap/")) {
            return "<html><body><h3>网上银行 " + esc(request.get("bk")) + "</h3><p>订单 " + esc(request.get("token"))
                    + " 未支付</p></body></html>";
        }
        if (request.body == null) {
            return null;
        }
        Matcher m = METHOD.matcher(request.body);
        if (!m.find()) {
            return null;
        }
        String method = m.group(1);
        Map<String, String> p = PayService.params(request.body);
        switch (method) {
            case "PribetraSDK.QueryFaceValues":
                return faceValues(method, p);
            case "PribetraSDK.SubmitPayment":
                return submit(method, p);
            case "PribetraSDK.ApplyWapPay":
                return onlineBanking(method, p);
            default:
                return null;
        }
    }

    /** Input rules of the card type and its face values that cover the order amount ("" when none does). */
    private static String faceValues(String method, Map<String, String> p) {
        int payType = number(first(p, "pay_type"), -1);
        if (payType < 0) {
            return PayService.error(method, 3001, "支付类型错误");
        }
        Rule r = rule(payType);
        double total = amount(first(p, "total_amt"));
        List<String> values = new ArrayList<>();
        for (int v : r.values) {
            if (v >= total) {
                values.add(String.valueOf(v));
            }
        }
        int min = Math.min(r.numLen, r.pwdLen);
        int max = Math.max(r.numLen, r.pwdLen);
        int type = r.digits ? 1 : 2;
        return PayService.ok(method, "{\"pay_type\":" + payType + ",\"card_num_input_type\":" + type
                + ",\"card_num_min_len\":" + min + ",\"card_num_max_len\":" + max + ",\"card_num_tail_len\":"
                + r.tailLen + ",\"card_num_regex\":\"" + r.regex(r.numLen) + "\",\"card_pwd_input_type\":" + type
                + ",\"card_pwd_min_len\":" + r.pwdLen + ",\"card_pwd_max_len\":" + r.pwdLen
                + ",\"card_pwd_regex\":\"" + r.regex(r.pwdLen) + "\",\"check_card_num\":true,\"check_card_pwd\":true"
                + ",\"amounts\":\"" + String.join(",", values) + "\"}");
    }

    /** Cards "number,password,amount|…" checked against the type's rules; accepted cards stay unpaid. */
    private static String submit(String method, Map<String, String> p) {
        int payType = number(first(p, "pay_type"), -1);
        String cards = first(p, "cards_data");
        String bill = first(p, "agent_bill_id");
        bill = bill == null ? "" : bill;
        if (cards == null || cards.isEmpty()) {
            // no card: the WeChat row's order, handed to the ipaynow plugin as the answer's url
            String order = "mhtOrderNo=" + bill + "&payType=" + payType + "&token=" + first(p, "token_id");
            return PayService.ok(method, "{\"token_id\":\"" + first(p, "token_id") + "\",\"agent_bill_id\":\"" + bill
                    + "\",\"status\":-1,\"pay_amt\":\"0\",\"pay_type\":" + payType + ",\"timestamp\":0,\"url\":\""
                    + order + "\"}");
        }
        if (payType < 0) {
            return PayService.error(method, 3002, "支付类型错误");
        }
        Rule r = rule(payType);
        for (String card : cards.split("\\|")) {
            String[] f = card.split(",", -1);
            if (f.length != 3 || f[0].isEmpty() || f[1].isEmpty()) {
                return PayService.error(method, 3003, "卡信息格式有误");
            }
            boolean tailOnly = payType == 10 && f[0].length() == 3;
            if (!tailOnly && !f[0].matches(r.regex(r.numLen).replace("\\\\", "\\"))) {
                return PayService.error(method, 3004, "卡号格式有误");
            }
            if (!f[1].matches(r.regex(r.pwdLen).replace("\\\\", "\\"))) {
                return PayService.error(method, 3005, "卡密格式有误");
            }
        }
        System.out.println("== card payment " + payType + " for bill " + bill + ": " + cards.split("\\|").length
                + " card(s), unpaid");
        return PayService.ok(method, "{\"agent_bill_id\":\"" + bill + "\",\"status\":-1,\"pay_type\":" + payType
                + ",\"timestamp\":0}");
    }

    /** The online-banking page of the chosen bank (3-digit code) for the order, on this server. */
    private static String onlineBanking(String method, Map<String, String> p) {
        String bank = first(p, "wap_bk_code");
        String token = first(p, "token_id");
        if (bank == null || bank.isEmpty()) {
            return PayService.error(method, 3006, "请选择银行");
        }
        String base = System.getProperty("sdk.server", "http://127.0.0.1");
        String url = base + "/wap/bank?bk=" + enc(bank) + "&token=" + enc(token == null ? "" : token);
        return PayService.ok(method, "{\"token_id\":\"" + (token == null ? "" : token) + "\",\"url\":\"" + url + "\"}");
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) != null) {
                return p.get(key);
            }
        }
        return null;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
    }
}
