// Stand-in for the app's backend server: a JDK HttpServer on 127.0.0.1 serving the endpoints the
// app calls, each answer computed from the request and the data file (backend-data.json).
// Answers are the envelope {"code": 0, "msg": "ok", "body": ...}; README lists paths and fields.
package com.torbedor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final String DATA_FILE = "stubs/com/torbedor/backend/backend-data.json";

    private final JsonObject data;
    private HttpServer server;
    /** Registered account name to its creation time (epoch seconds). */
    private final Map<String, Long> users = new ConcurrentHashMap<>();

    public BackendServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /**
     * Serves on the port (0: any free one); the base URL to give the app (system property torbedor.host).
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JsonObject envelope;
        try {
            envelope = ok(answer(path, params));
        } catch (Failure f) {
            status = f.httpStatus;
            envelope = new JsonObject();
            envelope.addProperty("code", f.code);
            envelope.addProperty("msg", f.getMessage());
        }
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, Map<String, String> p) {
        switch (path) {
            case "/video/client/init_config/user_group":
                return userGroup(require(p, "usr"), p.getOrDefault("keys", "") + "," + p.getOrDefault("f_keys", ""));
            case "/video/client/power_up/investment_info":
                return delivery(require(p, "p2"));
            case "/video/client/recommend/list":
                return recommend(p);
            case "/video/client/media/video_url":
                return videoUrl(require(p, "video_code"));
            case "/video/client/user/register":
                return register(require(p, "device_id"));
            case "/video/client/user/simple_info":
                return simpleUser(require(p, "user_id"));
            case "/video/client/app/config":
                require(p, "p2");
                return appConfig();
            default:
                throw new Failure(404, 404, "no such path " + path);
        }
    }

    /** Each known key's group: the user's hash picks one of the key's groups. */
    private JsonElement userGroup(String user, String keys) {
        JsonObject groups = data.getAsJsonObject("ab_groups");
        JsonArray results = new JsonArray();
        for (String key : keys.split(",")) {
            if (key.isEmpty() || !groups.has(key)) continue;
            JsonArray values = groups.getAsJsonArray(key);
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("result", values.get(Math.floorMod((user + key).hashCode(), values.size())).getAsString());
            results.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("ab_results", results);
        return body;
    }

    /** The channel's delivery: its drama's first video and the click; none gives an empty answer. */
    private JsonElement delivery(String channel) {
        JsonObject body = new JsonObject();
        JsonObject d = data.getAsJsonObject("deliveries").getAsJsonObject(channel);
        if (d == null) return body;
        JsonObject video = findMedia(d.get("video_code").getAsString()).getAsJsonObject("video_info");
        JsonObject collection = new JsonObject();
        collection.add("videoInfo", video);
        JsonObject devour = new JsonObject();
        devour.add("source", d.get("source"));
        devour.add("clickTime", d.get("click_time"));
        body.add("collection", collection);
        body.add("devourInfo", devour);
        return body;
    }

    /** Up to size media from cursor on, for the user, with the next cursor. */
    private JsonElement recommend(Map<String, String> p) {
        if (!"dsdd_home".equals(p.get("mode"))) throw new Failure(200, 1, "unknown mode " + p.get("mode"));
        JsonArray all = data.getAsJsonArray("medias");
        int cursor = Integer.parseInt(p.getOrDefault("cursor", "0"));
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        JsonArray list = new JsonArray();
        for (int i = cursor; i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("cursor", cursor + list.size());
        page.addProperty("size", list.size());
        JsonObject body = new JsonObject();
        body.addProperty("user_name", p.getOrDefault("usr", ""));
        body.add("media_list", list);
        body.add("page", page);
        return body;
    }

    private JsonElement videoUrl(String code) {
        JsonObject video = findMedia(code).getAsJsonObject("video_info");
        JsonObject body = new JsonObject();
        for (String key : new String[]{"video_url", "origin_video_url", "video_720_url", "video_1080_url", "video_url_type", "video_code"}) {
            if (video.has(key)) body.add(key, video.get(key));
        }
        return body;
    }

    /** The device's account: the same device always gets the same name; each register opens a new session. */
    private JsonElement register(String deviceId) {
        String name = "i" + (10000000 + Math.floorMod(deviceId.hashCode(), 90000000));
        users.putIfAbsent(name, System.currentTimeMillis() / 1000);
        JsonObject body = new JsonObject();
        body.addProperty("user_name", name);
        body.addProperty("zysid", UUID.randomUUID().toString());
        return body;
    }

    private JsonElement simpleUser(String user) {
        Long created = users.get(user);
        if (created == null) throw new Failure(200, 1001, "no such user " + user);
        JsonObject body = new JsonObject();
        body.addProperty("user_id", user);
        body.addProperty("create_time", created);
        return body;
    }

    /** The configs, each value as a string (objects as their JSON text). */
    private JsonElement appConfig() {
        JsonObject configs = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("app_config").entrySet()) {
            JsonElement v = e.getValue();
            configs.addProperty(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        JsonObject body = new JsonObject();
        body.add("configs", configs);
        return body;
    }

    private JsonObject findMedia(String videoCode) {
        for (JsonElement m : data.getAsJsonArray("medias")) {
            JsonObject video = m.getAsJsonObject().getAsJsonObject("video_info");
            if (videoCode.equals(video.get("video_code").getAsString())) return m.getAsJsonObject();
        }
        throw new Failure(200, 404, "no such video " + videoCode);
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "ok");
        envelope.add("body", body);
        return envelope;
    }

    private static String require(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Failure(400, 400, "missing " + key);
        return v;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static class Failure extends RuntimeException {
        final int httpStatus;
        final int code;

        Failure(int httpStatus, int code, String message) {
            super(message);
            this.httpStatus = httpStatus;
            this.code = code;
        }
    }

    /** Serves until stopped, on the port in the system property backend.port (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", 8080);
        System.out.println("backend stand-in at " + new BackendServer(new File(DATA_FILE)).start(port)
                + " (run the app with -Dtorbedor.host=<that url>)");
    }
}
