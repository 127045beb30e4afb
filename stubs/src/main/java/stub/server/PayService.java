/*
 * Stand-in for the pay server of the payment app (005) and its SDK (PribetraSDKApi), as PribetraApi
 * calls it over the SOAP 1.2 protocol of BaseWebService (the method element with its JSON
 * encryptParam; answered with hasError, message, errorCode and the returnValue JSON gzip-compressed
 * and Base64-encoded): VersionService.GetVersionInfo (latest and lowest version, download address),
 * PribetraSDK.Verify (the order's session: pay codes and types, merchant, amount and goods of the order
 * that the stand-in server which issued the token registered through order(...)), PribetraSDK.
 * QueryPayment and PribetraSDK.QueryPayResult (payment results: always unpaid), and the download of
 * the payment service APK. Versions and pay codes are the system properties pay.latestVersion,
 * pay.minVersion (default: the version the request names), pay.codes and pay.banks; a token that no
 * order of this run issued takes pay.amount (default 10.00) and pay.goods (default "订单 <bill>"); the
 * cards bound for quick pay come from PayBankService; the rest comes from the request.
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

import org.json.JSONObject;

public final class PayService implements StubServer.Service {

    public static final String APK_PATH = "/download/PribetraService.apk";
    public static final String DEFAULT_CODES = "18,10,13,14,15,41,42,20";
    /** The banks of quick pay: bank codes (1 to 19), negative for their credit cards. */
    public static final String DEFAULT_BANKS = "1,2,3,5,7,-1,-7";

    /** The orders the stand-in servers issued in this run: token -> {amount, goods}. */
    private static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();

    private static final Pattern METHOD = Pattern.compile("<soap12:Body>\\s*<([\\w.]+)");
    private static final Pattern PARAM = Pattern.compile("<encryptParam>(.*?)</encryptParam>", Pattern.DOTALL);
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-\\w.]+))");

    /** A stand-in service registers an order it issued a payment token for: Verify answers its amount and goods. */
    public static void order(String token, String amount, String goods) {
        ORDERS.put(token, new String[] {amount, goods});
    }

    @Override
    public String answer(StubServer.Request request) {
        if (request.path.equals(APK_PATH)) {
            return "PK placeholder of the payment service package";
        }
        if (request.body == null) {
            return null;
        }
        Matcher m = METHOD.matcher(request.body);
        if (!m.find()) {
            return null;
        }
        String method = m.group(1);
        Map<String, String> p = params(request.body);
        switch (method) {
            case "VersionService.GetVersionInfo": {
                int ver = parse(p.get("ver"), 0);
                int latest = Integer.getInteger("pay.latestVersion", ver);
                int min = Integer.getInteger("pay.minVersion", ver);
                String root = System.getProperty("sdk.server", "https://pay.pribetra.com");
                return ok(method, "{\"app_ver\":" + latest + ",\"min_ver\":" + min + ",\"ver_name\":\"" + latest
                        + ".0\",\"download_url\":\"https://pay.pribetra.com" + APK_PATH + "\",\"ps_rooturl\":\""
                        + root + "\",\"bank_list\":[]}");
            }
            case "PribetraSDK.Verify": {
                if (empty(p.get("token_id"))) {
                    return error(method, 1001, "订单不存在");
                }
                String bill = p.get("agent_bill_id") == null ? "" : p.get("agent_bill_id");
                String codes = System.getProperty("pay.codes", DEFAULT_CODES);
                String[] order = ORDERS.getOrDefault(p.get("token_id"), new String[] {
                        System.getProperty("pay.amount", "10.00"), System.getProperty("pay.goods", "订单 " + bill)});
                return ok(method, "{\"token_id\":\"" + p.get("token_id") + "\",\"agent_id\":\"" + p.get("agent_id")
                        + "\",\"pay_codes\":\"" + codes + "\",\"pay_types\":\"" + codes
                        + "\",\"bank_channels\":\"" + System.getProperty("pay.banks", DEFAULT_BANKS) + "\",\"bank_list\":"
                        + PayBankService.boundCards(p.get("agent_id")) + ",\"notify_url\":\"https://pay.pribetra.com/notify/"
                        + bill + "\",\"total_amt\":" + JSONObject.quote(order[0]) + ",\"goods_name\":"
                        + JSONObject.quote(order[1]) + "}");
            }
            case "PribetraSDK.QueryPayment":
                return ok(method, "{\"status\":-1,\"message\":\"未支付\",\"bank_code\":\"\"}");
            case "PribetraSDK.QueryPayResult":
                return ok(method, "{\"status\":-1,\"agent_bill_id\":\"" + p.get("agent_bill_id") + "\"}");
            default:
                return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** The fields of the request's encryptParam JSON (the web-service protocol of PribetraSDKApi). */
    static Map<String, String> params(String body) {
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

    static String ok(String method, String json) {
        return envelope(method, false, "", 0, zip(json));
    }

    static String error(String method, int code, String message) {
        return envelope(method, true, message, code, "");
    }

    private static String envelope(String method, boolean hasError, String message, int code, String value) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><" + method + "Response xmlns=\"http://www.jcard.cn/webservices/\"><hasError>" + hasError
                + "</hasError><message>" + message + "</message><errorCode>" + code + "</errorCode><returnValue>" + value
                + "</returnValue></" + method + "Response></soap12:Body></soap12:Envelope>";
    }

    private static String zip(String json) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
                gz.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(buf.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
