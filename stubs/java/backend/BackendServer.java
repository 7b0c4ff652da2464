/*
 * Stand-in for the reading app's backend, whose servers cannot be had here: a small HTTP server on
 * loopback (the JDK's com.sun.net.httpserver) that answers the app's API calls. It reads requests in both
 * forms the app sends them, plain and encrypted (the path as /encrypt/<cipher>, the body as p=<cipher>
 * or {"p":cipher}), answers an encrypted request with an encrypted body ({"v":cipher}), and keeps the
 * params it wants the app to hold in step through the "sec" response header (the app sends them back as
 * QM-<name> headers). Each API path has one handler; the app's endpoints are registered in routes().
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.CryptoUtils;

public class BackendServer {

    /** Answers one API path: a String is JSON text (encrypted when the request was) or a web page ("<..."), a byte[] a file. */
    public interface Handler {
        Object handle(Exchange exchange) throws IOException;
    }

    /** One request as the backend reads it (decrypted), and the status of its answer. */
    public static class Exchange {
        public final String method;
        public final String rawPath;
        public final boolean encrypted;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final Headers headers;
        public int status = 200;

        Exchange(String method, String rawPath, boolean encrypted, String path, String query, String body, Headers headers) {
            this.method = method;
            this.rawPath = rawPath;
            this.encrypted = encrypted;
            this.path = path;
            this.query = parsePairs(query);
            this.body = body;
            this.headers = headers;
        }

        /** A query parameter, else a form field of the body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : parsePairs(body).get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    /** The params the backend wants the app to hold, by name. */
    public final Map<String, String> params = new ConcurrentHashMap<>();
    /** Every request received, in order. */
    public final List<Exchange> received = new CopyOnWriteArrayList<>();
    /** The teen-mode service and its limits. */
    public final YoungModeBackend youngMode = new YoungModeBackend();
    /** The config, the latest version, the home tabs' activities and the books to send. */
    public final HomeBackend home = new HomeBackend();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final HttpServer server;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange http) throws IOException {
                serve(http);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            }
        }));
    }

    /** Starts the backend on a free loopback port, with the app's endpoints. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.routes();
        backend.server.start();
        return backend;
    }

    /** The app's endpoints: one line each, path and handler. */
    private void routes() {
        on("/api/v1/young-mode/setting", youngMode);
        on("/api/v1/app/package", new AppPackageHandler());
        on("/api/v1/feedback/present-book", new PresentBookFeedbackHandler());
        on("/api/v1/config", home);
        on("/api/v1/app/update", home);
        on("/api/v1/home/activities", home);
        on("/api/v1/home/activity-image", home);
        on("/api/v1/book/send", home);
        ReadingBackend reading = new ReadingBackend();
        on("/api/v1/device/score", reading);
        on("/api/v1/device/phone-info", reading);
        on("/api/v1/attribution", reading);
        on("/api/v1/stat/event", reading);
        on("/api/v1/user/config", reading);
        on("/api/v1/user/first-install", reading);
        on("/api/v1/user/regress", reading);
        on("/api/v1/book/guide", reading);
        on("/api/v1/book/content", reading);
        on("/", probe());
        on("/h5/my-level", page("我的等级", "当前等级：Lv.1，再阅读 60 分钟升级"));
        on("/h5/level-description", page("等级说明", "阅读时长越长，等级越高；每个等级有对应的特权。"));
        on("/h5/level-change-record", page("等级变化记录", "Lv.1：完成首次阅读"));
        on("/h5/task-center", taskCenter());
        on("/api/v1/feedback", feedback());
    }

    public BackendServer on(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange http) throws IOException {
        String rawPath = http.getRequestURI().getRawPath();
        String path = rawPath;
        String query = http.getRequestURI().getRawQuery();
        String body = new String(readAll(http.getRequestBody()), StandardCharsets.UTF_8);
        int at = rawPath.indexOf("/encrypt/");
        boolean encrypted = at >= 0;
        if (encrypted) {
            String plain = CryptoUtils.decrypt(rawPath.substring(at + "/encrypt/".length()));
            int mark = plain.indexOf('?');
            path = rawPath.substring(0, at + 1) + (mark < 0 ? plain : plain.substring(0, mark));
            query = mark < 0 ? null : plain.substring(mark + 1);
            if (!body.isEmpty()) {
                String cipher = body.startsWith("{")
                        ? JsonParser.parseString(body).getAsJsonObject().get("p").getAsString()
                        : parsePairs(body).get("p");
                body = CryptoUtils.decrypt(cipher);
            }
        }
        Exchange exchange = new Exchange(http.getRequestMethod(), rawPath, encrypted, path, query, body, http.getRequestHeaders());
        received.add(exchange);
        Handler handler = handlers.get(path);
        Object answer;
        try {
            answer = handler == null ? null : handler.handle(exchange);
        } catch (Exception e) {
            exchange.status = 500;
            answer = error(500, String.valueOf(e));
        }
        if (answer == null) {
            exchange.status = 404;
            answer = error(404, "no handler for " + path);
        }
        byte[] out;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            http.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            String json = (String) answer;
            if (encrypted) {
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty("v", CryptoUtils.encrypt(json));
                json = wrapped.toString();
            }
            out = json.getBytes(StandardCharsets.UTF_8);
            http.getResponseHeaders().set("Content-Type", (json.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        }
        String sec = sec(http.getRequestHeaders());
        if (!sec.isEmpty()) {
            http.getResponseHeaders().set("sec", sec);
        }
        http.sendResponseHeaders(exchange.status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = http.getResponseBody()) {
            stream.write(out);
        }
    }

    /** What the app must change so that its QM- params are the backend's params; "-1" clears them all. */
    private String sec(Headers headers) {
        Map<String, String> held = new HashMap<>();
        for (String name : headers.keySet()) {
            if (name.regionMatches(true, 0, "QM-", 0, 3)) {
                held.put(name.substring(3).toLowerCase(Locale.ROOT), headers.getFirst(name));
            }
        }
        if (params.isEmpty()) {
            return held.isEmpty() ? "" : "-1";
        }
        StringBuilder sec = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String name = param.getKey().toLowerCase(Locale.ROOT);
            if (!param.getValue().equals(held.remove(name))) {
                sec.append(sec.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
            }
        }
        for (String name : held.keySet()) {
            sec.append(sec.length() == 0 ? "" : "&").append(name).append("=-1");
        }
        return sec.toString();
    }

    /** The base address, which the network diagnosis asks: the method it was asked with and the time. */
    private static Handler probe() {
        return new Handler() {
            @Override
            public Object handle(Exchange exchange) {
                return "{\"data\":{\"method\":\"" + exchange.method + "\",\"time\":" + System.currentTimeMillis() + "}}";
            }
        };
    }

    /** The task center's page: the new user's task too when new_user=1. */
    private static Handler taskCenter() {
        return new Handler() {
            @Override
            public Object handle(Exchange exchange) {
                String newUser = "1".equals(exchange.param("new_user")) ? "<li>新人首次阅读</li>" : "";
                return html("任务中心", "<ul>" + newUser + "<li>每日签到</li><li>阅读 30 分钟</li></ul>");
            }
        };
    }

    /** Takes feedback (JSON with a non-empty "content") and answers its number. */
    private static Handler feedback() {
        final List<String> received = new CopyOnWriteArrayList<>();
        return new Handler() {
            @Override
            public Object handle(Exchange exchange) {
                JsonObject body = JsonParser.parseString(exchange.body).getAsJsonObject();
                if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
                    exchange.status = 422;
                    return error(422, "content is empty");
                }
                received.add(exchange.body);
                return "{\"data\":{\"id\":" + received.size() + "}}";
            }
        };
    }

    /** A fixed web page of the backend. */
    private static Handler page(final String title, final String body) {
        return new Handler() {
            @Override
            public Object handle(Exchange exchange) {
                return html(title, body);
            }
        };
    }

    /** A web page (served as text/html): its title and body. */
    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String error(int code, String title) {
        JsonObject errors = new JsonObject();
        errors.addProperty("code", code);
        errors.addProperty("title", title);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return answer.toString();
    }

    static Map<String, String> parsePairs(String text) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || text.startsWith("{")) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                pairs.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                pairs.put(name, value);
            }
        }
        return pairs;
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
}
