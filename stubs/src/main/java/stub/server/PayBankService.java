/*
 * Stand-in for the pay server's short-pay (bank-card quick pay) calls of the payment app (005):
 * bank list (initShortPay), bank inputs (queryBankList), send SMS code (sendPreAuthorizationCode for
 * a new card, sendAuthCode for a bound one), submit card info (submitAuthInfo) and submit code
 * (submitVeriCode). The calls come as the SOAP 1.2 envelopes of BaseWebService (the method element,
 * its JSON encryptParam) and are answered the same way (hasError, message, errorCode, and the
 * returnValue JSON gzip-compressed and Base64-encoded). Answers are computed from the request: the
 * SMS code "sent" is derived from the bill and the phone, kept by bill number and printed; a later
 * submit with that code is accepted, any other code is refused with its message. Payments stay
 * unpaid.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class PayBankService implements StubServer.Service {

    /** The SMS codes sent, by bill number: what the stand-in's text message carried. */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    private static final Pattern METHOD = Pattern.compile("<soap12:Body>\\s*<([\\w.]+)");
    private static final Pattern PARAM = Pattern.compile("<encryptParam>(.*?)</encryptParam>", Pattern.DOTALL);
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-\\w.]+))");

    @Override
    public String answer(StubServer.Request request) {
        if (request.body == null) {
            return null;
        }
        Matcher m = METHOD.matcher(request.body);
        if (!m.find()) {
            return null;
        }
        String method = m.group(1);
        String name = method.substring(method.lastIndexOf('.') + 1).toLowerCase();
        Map<String, String> p = params(request.body);
        switch (name) {
            case "initshortpay":
                return bankList(p);
            case "querybanklist":
                return bankInputs(p);
            case "sendpreauthorizationcode":
                return sendCode(p, true);
            case "sendauthcode":
                return sendCode(p, false);
            case "submitauthinfo":
            case "submitvericode":
                return submitCode(p);
            default:
                return null;
        }
    }

    /** Short pay started for the order: the binding (auth uid) that the next calls use. */
    private static String bankList(Map<String, String> p) {
        String bill = bill(p);
        String authUid = p.get("bk_auth_no");
        if (authUid == null || authUid.isEmpty()) {
            authUid = "AU" + bill;
        }
        return ok("{\"bk_auth_no\":\"" + authUid + "\",\"agent_bill_id\":\"" + bill + "\"}");
    }

    /**
     * The fields the chosen bank asks for (1 card number, 3 expiry, 4 CVV2, 5 phone, 6 name,
     * 8 id number, 9 SMS code): credit banks (negative codes) add expiry and CVV2.
     */
    private static String bankInputs(Map<String, String> p) {
        String code = first(p, "bk_card_type", "pay_channel", "wap_bk_code");
        boolean credit = code != null && code.startsWith("-");
        return ok("{\"bk_card_type\":" + (credit ? 1 : 0) + ",\"input_items\":\""
                + (credit ? "1,3,4,5,6,8,9" : "1,5,6,8,9") + "\"}");
    }

    private static String sendCode(Map<String, String> p, boolean newCard) {
        String bill = bill(p);
        String card = first(p, "bk_card_no");
        if (card == null || card.isEmpty()) {
            return error(2001, "银行卡号不能为空");
        }
        if (newCard && empty(first(p, "mobile_no", "phone_no"))) {
            return error(2002, "手机号码不能为空");
        }
        String code = String.format("%06d", Math.abs((bill + "/" + card).hashCode()) % 1000000);
        sentCodes.put(bill, code);
        System.out.println("== SMS to " + first(p, "mobile_no", "phone_no") + ": code " + code + " (bill " + bill + ")");
        return ok("{\"token\":\"SMS" + bill + "\",\"result_code\":0,\"remark\":\"" + first(p, "bk_auth_no")
                + "\",\"direct_pay_page\":0}");
    }

    private static String submitCode(Map<String, String> p) {
        String bill = bill(p);
        String sent = sentCodes.get(bill);
        String code = first(p, "veri_code", "pay_ext_code");
        if (sent == null) {
            return error(2003, "请先获取短信验证码");
        }
        if (!sent.equals(code)) {
            return error(2004, "短信验证码错误");
        }
        sentCodes.remove(bill);
        return ok("{\"agent_bill_id\":\"" + bill + "\",\"bill_status\":-1,\"pay_type\":-1,\"timestamp\":0}");
    }

    private static String bill(Map<String, String> p) {
        String bill = first(p, "agent_bill_id", "bill_no", "token_id");
        return bill == null ? "" : bill;
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) != null) {
                return p.get(key);
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> params(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = PARAM.matcher(body);
        if (m.find()) {
            String json = m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&apos;", "'").replace("&amp;", "&");
            Matcher f = FIELD.matcher(json);
            while (f.find()) {
                out.put(f.group(1), f.group(2) != null ? f.group(2) : f.group(3));
            }
        }
        return out;
    }

    private static String ok(String json) {
        return envelope(false, "", 0, zip(json));
    }

    private static String error(int code, String message) {
        return envelope(true, message, code, "");
    }

    private static String envelope(boolean hasError, String message, int code, String value) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><hasError>" + hasError + "</hasError><message>" + message + "</message><errorCode>"
                + code + "</errorCode><returnValue>" + value + "</returnValue></soap12:Body></soap12:Envelope>";
    }

    private static String zip(String json) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(buf)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(buf.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
