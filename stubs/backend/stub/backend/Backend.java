package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real one cannot be had): an HTTP server on this machine that
 * answers every ServerApi endpoint with real state kept in {@link Store}, in the two reply shapes
 * the app reads: {status:200, message, data} and {code:"0", msg, data}. It also answers WeChat's
 * OAuth and user-info calls as a plain stand-in (WeChat sign-in is not rebuilt).
 * Start it with: mvn -B -q test-compile exec:java (port 8088, or -Dport=N).
 */
public class Backend {
    /** One endpoint: takes the request, returns the reply object. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private static Backend running;
    public final Store store;
    private final HttpServer server;
    private final Map<String, Route> exact = new HashMap<>();
    private final Map<String, Route> prefix = new LinkedHashMap<>();

    private Backend(int port) throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        Accounts.register(this);
        Wallet.register(this);
        Orders.register(this);
        Machines.register(this);
        Period.register(this);
        Family.register(this);
        Mall.register(this);
        Mine.register(this);
        server.start();
    }

    /** Starts the server once per process and returns it. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend(port);
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(Integer.getInteger("port", 8088));
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port()
                + "  (run the app with -Dqzy.server=http://hnwanz@127.0.0.1:" + backend.port() + ")");
    }

    void on(String path, Route route) {
        exact.put(path, route);
    }

    /** For endpoints that take the last path segment as a parameter. */
    void onPrefix(String path, Route route) {
        prefix.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            Req req = new Req(exchange, store);
            Route route = exact.get(req.path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : prefix.entrySet()) {
                    if (req.path.startsWith(entry.getKey())) {
                        req.tail = req.path.substring(entry.getKey().length());
                        route = entry.getValue();
                        break;
                    }
                }
            }
            reply = route == null ? errCode("no such endpoint: " + req.path) : route.handle(req);
        } catch (Refused refused) {
            reply = refused.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = errCode("服务器错误：" + e);
        }
        byte[] body;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        } else {
            body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One page of rows: {resultData, total}; pageNum counts from 1. */
    static JSONObject page(java.util.List<JSONObject> rows, String pageNum, String pageSize) {
        int size = pageSize == null ? 10 : Integer.parseInt(pageSize);
        int from = Math.min(rows.size(), (pageNum == null ? 0 : Integer.parseInt(pageNum) - 1) * size);
        JSONObject page = new JSONObject();
        page.put("resultData", new java.util.ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        page.put("total", rows.size());
        return page;
    }

    static JSONObject okStatus(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("status", 200);
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    static JSONObject errStatus(String message) {
        JSONObject reply = new JSONObject();
        reply.put("status", 500);
        reply.put("message", message);
        return reply;
    }

    static JSONObject okCode(Object data) {
        return okCode("成功", data);
    }

    static JSONObject okCode(String msg, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", "0");
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    static JSONObject errCode(String msg) {
        JSONObject reply = new JSONObject();
        reply.put("code", "1");
        reply.put("msg", msg);
        return reply;
    }

    /** Thrown to answer at once, e.g. when the token is missing or wrong. */
    static class Refused extends Exception {
        final JSONObject reply;

        Refused(JSONObject reply) {
            this.reply = reply;
        }
    }

    /** One parsed request: path, query, JSON or form body, an uploaded file, and the caller. */
    public static class Req {
        final String method;
        final String path;
        String tail = "";
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        JSONObject json = new JSONObject();
        byte[] file;
        String fileName;
        private final String token;
        private final Store store;

        Req(HttpExchange exchange, Store store) throws IOException {
            this.store = store;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("Authorization");
            parsePairs(exchange.getRequestURI().getRawQuery(), query);
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/json") && body.length > 0) {
                json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(new String(body, StandardCharsets.UTF_8), form);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
        }

        /** A JSON field, else a form field, else a query parameter. */
        String param(String key) {
            if (json.containsKey(key)) {
                return json.getString(key);
            }
            return form.containsKey(key) ? form.get(key) : query.get(key);
        }

        /** The signed-in member; refused as the app expects when the token is missing or wrong. */
        Store.Member member() throws Refused {
            Store.Member member = store.byToken(token);
            if (member == null) {
                JSONObject reply = new JSONObject();
                reply.put("status", 40301);
                reply.put("code", "40301");
                reply.put("message", "登录已失效，请重新登录");
                reply.put("msg", "登录已失效，请重新登录");
                throw new Refused(reply);
            }
            return member;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        private static void parsePairs(String text, Map<String, String> into) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int header = text.indexOf("filename=\"");
            if (header < 0) {
                return;
            }
            int nameEnd = text.indexOf('"', header + 10);
            fileName = new String(text.substring(header + 10, nameEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            int start = text.indexOf("\r\n\r\n", nameEnd) + 4;
            int end = text.indexOf("\r\n--" + boundary, start);
            file = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
