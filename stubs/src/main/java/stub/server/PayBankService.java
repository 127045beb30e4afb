/*
 * Stand-in for the pay server's short-pay (bank-card quick pay) calls of the payment app (005), as
 * PribetraApi makes them over the SOAP 1.2 protocol of BaseWebService (the method element, its JSON
 * encryptParam; answered with hasError, message, errorCode and the returnValue JSON gzip-compressed
 * and Base64-encoded): InitShortPay (bank list), QueryBankList (the inputs the bank asks for),
 * SendPreAuthCode / SendAuthCode / QueryShortPay (send the SMS code for a new card, a bound credit
 * card, a bound savings card), SubmitAuthInfo (card info with the code) and SubmitVeriCode (code).
 * Answers are computed from the request: the SMS code "sent" is derived from the bill and the card,
 * kept by bill number and printed; a submit with that code is accepted, any other code is refused
 * with its message. A card whose binding was accepted is kept as bound for the agent. Payments stay
 * unpaid.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class PayBankService implements StubServer.Service {

    /** The SMS codes sent, by bill number: what the stand-in's text message carried. */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** The cards bound for quick pay, by agent id, as the JSON items of a bank_list. */
    public static final Map<String, List<String>> boundCards = new ConcurrentHashMap<>();
    /** The card of each bill whose SMS code was sent, bound when its binding is accepted. */
    private static final Map<String, String> pendingCards = new ConcurrentHashMap<>();

    private static final Pattern METHOD = Pattern.compile("<soap12:Body>\\s*<([\\w.]+)");

    @Override
    public String answer(StubServer.Request request) {
        if (request.body == null) {
            return null;
        }
        Matcher m = METHOD.matcher(request.body);
        if (!m.find()) {
            return null;
        }
        Map<String, String> p = PayService.params(request.body);
        switch (m.group(1)) {
            case "PribetraSDK.InitShortPay":
                return bankList(p);
            case "PribetraSDK.QueryBankList":
                return bankInputs(p);
            case "PribetraSDK.SendPreAuthCode":
                return sendCode(p, true);
            case "PribetraSDK.SendAuthCode":
            case "PribetraSDK.QueryShortPay":
                return sendCode(p, false);
            case "PribetraSDK.SubmitAuthInfo":
            case "PribetraSDK.SubmitVeriCode":
                return submitCode(p);
            default:
                return null;
        }
    }

    /** The cards bound for the agent, as the JSON array of a session's bank_list. */
    public static String boundCards(String agentId) {
        List<String> cards = boundCards.get(String.valueOf(agentId));
        return "[" + (cards == null ? "" : String.join(",", cards)) + "]";
    }

    /** Short pay started for the order (with the bound card's short code when one is used). */
    private static String bankList(Map<String, String> p) {
        return ok("{\"token_id\":\"" + p.get("token_id") + "\",\"agent_id\":\"" + p.get("agent_id")
                + "\",\"agent_bill_id\":\"" + bill(p) + "\",\"pay_type\":" + p.get("pay_type")
                + ",\"bk_card_no\":\"" + (empty(p.get("bk_short_code")) ? "" : p.get("bk_short_code")) + "\"}");
    }

    /**
     * The fields the chosen bank asks for (1 card number, 3 expiry, 4 CVV2, 5 phone, 6 name,
     * 8 id number, 9 SMS code): credit banks (negative codes) add expiry and CVV2.
     */
    private static String bankInputs(Map<String, String> p) {
        String channel = p.get("pay_channel");
        boolean credit = channel != null && channel.startsWith("-");
        return ok("{\"bk_card_type\":" + (credit ? 1 : 0) + ",\"input_items\":[\""
                + (credit ? "1\",\"3\",\"4\",\"5\",\"6\",\"8\",\"9" : "1\",\"5\",\"6\",\"8\",\"9") + "\"]}");
    }

    private static String sendCode(Map<String, String> p, boolean newCard) {
        String bill = bill(p);
        String card = first(p, "bk_card_no", "order_id");
        String code = String.format("%06d", Math.abs((bill + "/" + card).hashCode()) % 1000000);
        sentCodes.put(bill, code);
        if (newCard) {
            boolean credit = !empty(p.get("cvv2"));
            String number = card == null ? "" : card;
            pendingCards.put(bill, "{\"bank_code\":" + (credit ? 7 : 1) + ",\"bank_name\":\"" + (credit ? "招商银行" : "工商银行")
                    + "\",\"bk_card_no\":\"" + number.substring(Math.max(0, number.length() - 4))
                    + "\",\"bk_card_type\":" + (credit ? 1 : 0) + ",\"bank_id\":\"B" + number + "\"}");
        }
        System.out.println("== SMS to " + p.get("mobile_no") + ": code " + code + " (bill " + bill + ")");
        return ok("{\"sms_token\":\"SMS" + bill + "\",\"result_code\":0,\"remark\":\""
                + (empty(p.get("bk_auth_no")) ? "" : p.get("bk_auth_no")) + "\",\"direct_pay_page\":0}");
    }

    private static String submitCode(Map<String, String> p) {
        String bill = bill(p);
        String sent = sentCodes.get(bill);
        if (sent == null) {
            return error(2003, "请先获取短信验证码");
        }
        if (!sent.equals(p.get("veri_code"))) {
            return error(2004, "短信验证码错误");
        }
        sentCodes.remove(bill);
        String card = pendingCards.remove(bill);
        if (card != null) {
            boundCards.computeIfAbsent(String.valueOf(p.get("agent_id")), k -> new CopyOnWriteArrayList<>()).add(card);
        }
        return ok("{\"token_id\":\"" + p.get("token_id") + "\",\"agent_id\":\"" + p.get("agent_id")
                + "\",\"agent_bill_id\":\"" + bill + "\",\"status\":-1,\"pay_type\":18,\"timestamp\":0}");
    }

    private static String bill(Map<String, String> p) {
        String bill = p.get("agent_bill_id");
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
