// Server replacement: a small working stand-in for the product's backend (which can't be had).
// One form endpoint /platform/api dispatching on "method", plus static files under /files/.
package com.ih.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import org.json.JSONObject;

public class StubServer {
    public final State state;
    /** method name -> implementation */
    public final Map<String, Api> apis = new LinkedHashMap<String, Api>();
    /** path prefix (e.g. "/files/pic/", "/gis/") -> (rest of the path, query fields) -> bytes, or null for 404 */
    private final Map<String, BiFunction<String, Map<String, String>, byte[]>> routes = new LinkedHashMap<String, BiFunction<String, Map<String, String>, byte[]>>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException {
        // Users, sessions and orders live only in memory, seeded from data.json, so each start
        // begins from the same catalogue and nothing a client changes survives stop().
        state = new State(load("data.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            BaseApi.register(s);
            GisApi.register(s);
            UserApi.register(s);
            TicketApi.register(s);
            TourApi.register(s);
            MallApi.register(s);
            WalletApi.register(s);
            GrouponApi.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("cannot start the stub server", e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.apiUrl());
    }

    public int getPort() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + getPort(); }
    public String apiUrl() { return baseUrl() + "/platform/api"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void api(String method, Api impl) { apis.put(method, impl); }
    public void files(String prefix, Function<String, byte[]> source) { routes.put(prefix, (rest, q) -> source.apply(rest)); }
    /** GETs that read their query. */
    public void get(String prefix, BiFunction<String, Map<String, String>, byte[]> source) { routes.put(prefix, source); }
    /** A route of its own, for what is no form post (e.g. a multipart upload). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) { http.createContext(path, handler); }

    /** A data file of this package (e.g. "mall.json"). */
    static JSONObject load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("com/ih/server/" + name + " is not on the class path");
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("cannot load " + name + ": " + e.getMessage(), e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/platform/api")) {
                byte[] body = answer(params(ex)).toString().getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json;charset=UTF-8", body);
                return;
            }
            byte[] bytes = null;
            if (!path.contains("..")) {
                for (Map.Entry<String, BiFunction<String, Map<String, String>, byte[]>> e : routes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        bytes = e.getValue().apply(path.substring(e.getKey().length()), params(ex));
                        break;
                    }
                }
            }
            if (bytes == null) send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, contentType(path), bytes);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Dispatches one request to its Api and wraps the result as {return_code, return_message, data}. */
    JSONObject answer(Map<String, String> params) {
        String method = params.get("method");
        int code = 0;
        String message = "成功";
        Object data = null;
        try {
            if (method == null || method.isEmpty()) throw new ApiError(-100001, "缺少参数：method");
            Api a = apis.get(method);
            if (a == null) throw new ApiError(-100002, "不支持的接口方法：" + method);
            synchronized (state) {
                data = a.call(new Req(this, params));
            }
        } catch (ApiError e) {
            code = e.code;
            message = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = -1;
            message = "服务器内部错误：" + e;
        }
        System.err.println("[stub] " + method + " -> " + code);
        return Api.obj("return_code", code, "return_message", message, "data", data);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), m);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), m);
        return m;
    }

    private static void parseForm(String s, Map<String, String> m) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
