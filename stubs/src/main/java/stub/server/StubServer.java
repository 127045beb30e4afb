/*
 * Stand-in for the servers that the code names (account, order, pay, version and statistics hosts).
 * They are sign-in and billing services, so they are not rebuilt: one local HTTP server on 127.0.0.1
 * answers every path that the code calls, computed from the request. Each area's answers live in a
 * Service of this package, listed in SERVICES. start() sets the system property "sdk.server", which
 * every HTTP layer of the code uses in place of the scheme, host and port of the URL it names.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

    /** One area's answers. Returns the body to send, or null when the path is not its own. */
    public interface Service {
        String answer(Request request);
    }

    /** What a Service sees of a request: path, query and form fields in one map, and the raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, String> params, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    /** Each area adds its Service class here. */
    private static final String[] SERVICES = {
            // H1 account (account_service.php, service.php, check_version_update)
            "stub.server.AccountService",
            // H1 orders (iap_order/order_process.php and the card and balance POSTs)
            "stub.server.OrderService",
            // H7 payment app
            "stub.server.PayService",
            "stub.server.PayBankService",
            "stub.server.PayCardService",
            // H4 OKWan
            "stub.server.KxwService",
            // H3 BelvaZo core (token check, orders)
            "stub.server.BelvaZoService",
            // H3 Brasaren SDK (checkToken, role data, update APK; read()/answer() for the other Brasaren services)
            "stub.server.BrasarenService",
            // H3 Brasaren pay
            "stub.server.BrasarenPayService",
            // H3 Brasaren accounts (login, notices, SMS code, register, reset password)
            "stub.server.BrasarenAccountService",
            // H3 Brasaren user centre (user info, nickname, password, phone, real name, messages, records, gift codes)
            "stub.server.BrasarenUserService",
    };

    private static HttpServer server;
    private static final List<Service> services = new ArrayList<>();
    /** Every request received, as "METHOD path?query", for the example and the tests to read while requests come in. */
    public static final List<String> log = new CopyOnWriteArrayList<>();

    private StubServer() {
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                for (String name : SERVICES) {
                    services.add((Service) Class.forName(name).getDeclaredConstructor().newInstance());
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StubServer::handle);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("sdk.server", address);
        return address;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            services.clear();
        }
        System.clearProperty("sdk.server");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(query, params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parse(body, params);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, body,
                exchange.getRequestHeaders());
        log.add(request.method + " " + request.path + (query == null ? "" : "?" + query));
        String answer = null;
        for (Service service : services) {
            answer = service.answer(request);
            if (answer != null) {
                break;
            }
        }
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty() || form.trim().startsWith("<") || form.trim().startsWith("{")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The MD5 of a text as 32 lower-case hex digits, for the services' tokens and signs (and Getui's client id). */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
