/*
 * Stand-in of the app's REST server (NetConstant.BASE_URL / PREVIEW_BASE_URL), for the tests and
 * for the app's start under Robolectric. Not part of the app itself.
 */
package com.cyreria.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's REST server, on 127.0.0.1. Every instance keeps its own
 * data in memory, so a test gets fresh data by starting a new one.
 * <p>
 * Answers are HTTP 200 with the envelope {"code","message","data"} (code "000001" success,
 * "000002" bad parameter, "000003" token not valid, "000004" not found); an unknown path is HTTP
 * 404. Uploaded images are served back on GET qualia/img/&lt;dir&gt;, so PREVIEW_BASE_URL can
 * point here as well. The endpoints themselves are in {@link StandInApi}.
 * <pre>
 *   StandInServer server = StandInServer.start(0);
 *   NetConstant.BASE_URL = server.baseUrl();
 *   ...
 *   server.stop();
 * </pre>
 */
public class StandInServer {

    static final String CODE_SUCCESS = "000001";
    static final String CODE_PARAM_ERROR = "000002";
    static final String CODE_TOKEN_ERROR = "000003";
    static final String CODE_NOT_FOUND = "000004";
    static final String CODE_UNKNOWN_ERROR = "999999";

    /** Path prefix of the uploaded images (UploadUtil: PREVIEW_BASE_URL + "qualia/img/" + dir). */
    static final String IMAGE_PREFIX = "qualia/img/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final StandInApi api = new StandInApi();
    /** Writes the envelope; "data": null stays in it. Beans inside are written by the plain Gson. */
    private final Gson envelopeGson = new GsonBuilder().serializeNulls().create();
    private final Gson gson = new Gson();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a new instance with empty data.
     *
     * @param port the port on 127.0.0.1, 0 for a free one
     */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", for NetConstant.BASE_URL and PREVIEW_BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Runs the stand-in alone until the process is killed.
     *
     * @param args args[0] = port (8300, the port of the original BASE_URL, when absent)
     */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8300;
        StandInServer s = start(port);
        System.out.println("Stand-in REST server listening on " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            if ("GET".equals(call.method) && call.path.startsWith(IMAGE_PREFIX)) {
                byte[] image;
                synchronized (api) {
                    image = api.image(call.path.substring(IMAGE_PREFIX.length()));
                }
                if (image == null) {
                    sendJson(exchange, 404, envelope(CODE_NOT_FOUND, "图片不存在", null));
                } else {
                    send(exchange, 200, "image/jpeg", image);
                }
                return;
            }
            StandInApi.Route route = api.route(call.method, call.path);
            if (route == null) {
                sendJson(exchange, 404, envelope(CODE_NOT_FOUND, "没有这个接口：" + call.method + " /" + call.path, null));
                return;
            }
            String answer;
            synchronized (api) {
                if (route.needsToken && !api.isTokenValid(call.header("token"))) {
                    answer = envelope(CODE_TOKEN_ERROR, "token无效，请重新登录", null);
                } else {
                    try {
                        answer = envelope(CODE_SUCCESS, "成功", route.handler.handle(call));
                    } catch (ApiError e) {
                        answer = envelope(e.code, e.getMessage(), null);
                    }
                }
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, envelope(CODE_UNKNOWN_ERROR, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private String envelope(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", gson.toJsonTree(data));
        return envelopeGson.toJson(o);
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    /** A refusal: the envelope gets this code and message, and no data. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }

        static ApiError param(String message) {
            return new ApiError(CODE_PARAM_ERROR, message);
        }

        static ApiError notFound(String message) {
            return new ApiError(CODE_NOT_FOUND, message);
        }
    }

    /** One request: method, path without the slashes around it, query, headers and body. */
    static class Call {
        final String method;
        final String path;
        private final Map<String, String> query = new HashMap<>();
        private final HttpExchange exchange;
        private final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase();
            String p = exchange.getRequestURI().getPath();
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            while (p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            path = p;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            body = exchange.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, null when absent or empty. */
        String query(String name) {
            String v = query.get(name);
            return v == null || v.trim().isEmpty() ? null : v;
        }

        /** A query parameter that must be there. */
        String needQuery(String name) {
            String v = query(name);
            if (v == null) {
                throw ApiError.param("缺少参数：" + name);
            }
            return v;
        }

        /** The body as a JSON object. */
        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // answered below
            }
            throw ApiError.param("请求体不是JSON对象");
        }

        /** A string field of a JSON body, null when absent or null. */
        static String str(JsonObject o, String name) {
            JsonElement e = o.get(name);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            if (!e.isJsonPrimitive()) {
                throw ApiError.param("参数格式错误：" + name);
            }
            return e.getAsString();
        }

        /** A string field of a JSON body, null when absent, null or empty. */
        static String opt(JsonObject o, String name) {
            String v = str(o, name);
            return v == null || v.trim().isEmpty() ? null : v;
        }

        /** A field of a JSON body that must be there and not empty. */
        static String need(JsonObject o, String name) {
            String v = opt(o, name);
            if (v == null) {
                throw ApiError.param("缺少参数：" + name);
            }
            return v;
        }

        /** The part called name of a multipart/form-data body, or null. */
        byte[] multipartFile(String name) {
            String type = header("Content-Type");
            if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
                return null;
            }
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return null;
            }
            String boundary = type.substring(b + "boundary=".length()).split(";")[0].trim();
            if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            // The first delimiter has no CRLF before it; lead the body with one to match alike.
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            int pos = indexOf(all, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') {
                    return null;
                }
                int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headersEnd < 0 ? -1 : indexOf(all, delimiter, headersEnd + 4);
                if (next < 0) {
                    return null;
                }
                String headers = new String(all, start, headersEnd - start, StandardCharsets.UTF_8);
                if (headers.contains("name=\"" + name + "\"")) {
                    return Arrays.copyOfRange(all, headersEnd + 4, next);
                }
                pos = next;
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
