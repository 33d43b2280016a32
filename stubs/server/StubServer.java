// Stand-in for the app's backend (not served here): a small in-memory HTTP server that answers the
// requests the presenters send, keeps what the app sends and computes what it reads back.
// Starting data (users, devices, stores, goods) comes from the JSON files in stubs/server/data.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, Object>> actions = new ConcurrentHashMap<>();

    /** The answer of an action that failed: code 1 and the message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** An answer that is a web page (for the app's WebActivity) rather than JSON. */
    public static class Page {
        final String html;

        public Page(String title, String body) {
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        }
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // ---- areas (one line each) ----
        DeviceApi devices = new DeviceApi(this);
        new PetFeederApi(this, devices);
        new Aq610Api(this);
        new DeviceSetApi(this);
        new LingShouApi(this);
        new ShopApi(this);
        new PetShopApi(this).join(new PetOrderApi(this));
        new MeApi(this);
        new RainForestApi(this, devices);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String action, Function<Map<String, String>, Object> handler) {
        actions.put(action, handler);
    }

    /** Reads stubs/server/data/NAME (from the working directory, or from the folder in -Dstub.data). */
    public static JsonElement data(String name) {
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stub server data missing: " + new File(dir, name), e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject answer = new JsonObject();
        Function<Map<String, String>, Object> handler = actions.get(action);
        int status = 200;
        if (handler == null) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such request: " + action);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = handler.apply(params);
                }
                if (data instanceof Page) {
                    send(exchange, 200, "text/html; charset=utf-8", ((Page) data).html);
                    return;
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (Fail f) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", f.getMessage());
            }
        }
        send(exchange, status, "application/json; charset=utf-8", answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Text as it must be written inside a web page. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Param as int; absent or -1 means "leave unchanged" and gives null. */
    public static Integer intParam(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty() || v.equals("-1")) {
            return null;
        }
        return Integer.valueOf(v);
    }

    public static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Fail("missing " + name);
        }
        return v;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }
}
