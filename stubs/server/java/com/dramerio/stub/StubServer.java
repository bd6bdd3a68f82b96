/*
 * Stand-in for the app's backend, which can't be had: one small HTTP server on 127.0.0.1, seeded
 * from stub-data.json, that keeps its state in memory and works out every answer from it.
 * The app reaches it through its server setting as "<server>/<host>/<path>".
 */
package com.dramerio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** Codes as the app's BaseParams.CODE reads them. */
    public static final String CODE_OK = "0";
    public static final String CODE_LOGIN_FAILED = "10001";
    public static final String CODE_TOKEN_INVALID = "10004";

    public static final String AUTH_HOST = "auth.api.example";
    public static final String LOGIN_PATH = AUTH_HOST + "/user/login";

    /** Answers one request of a signed-in user: the parameters of query and form, and the user. */
    public interface Endpoint {
        JsonObject answer(Map<String, String> params, JsonObject user);
    }

    private final HttpServer server;
    private final Map<String, JsonObject> usersByAccount = new LinkedHashMap<>();
    private final Map<String, String> accountsByToken = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> openEndpoints = new ConcurrentHashMap<>();
    final JsonObject data;
    /** The play tokens the store server has issued: token -> {"device_id", "channel_id", "account"}. */
    final Map<String, JsonObject> deviceTokens = new ConcurrentHashMap<>();
    /** The stand-ins other stand-ins and tests read: set by start(). */
    EventEndpoints events;
    EventLogEndpoints eventLog;

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            usersByAccount.put(user.getAsJsonObject().get("account").getAsString(), user.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with the seeded state on a free port. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        UploadEndpoints.register(stub);
        LoggerEndpoints.register(stub);
        UserEndpoints.register(stub);
        StoreEndpoints.register(stub);
        PlayerEndpoints.register(stub);
        DeviceEndpoints.register(stub);
        stub.events = EventEndpoints.register(stub);
        GuardEndpoints.register(stub);
        VRPEndpoints.register(stub);
        PassengerEndpoints.register(stub);
        AnalyzerEndpoints.register(stub);
        EvaluationEndpoints.register(stub);
        IMEndpoints.register(stub);
        stub.eventLog = EventLogEndpoints.register(stub);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds an endpoint at "host/path", answered only for a valid token. */
    public void addEndpoint(String hostAndPath, Endpoint endpoint) {
        endpoints.put(hostAndPath, endpoint);
    }

    /** Adds an endpoint at "host/path" that needs no token (a third party's); its user is null. */
    public void addOpenEndpoint(String hostAndPath, Endpoint endpoint) {
        openEndpoints.put(hostAndPath, endpoint);
    }

    /** Serves every path under "/host/" with a handler of its own, for answers that are not JSON. */
    public void addRawContext(String host, HttpHandler handler) {
        server.createContext("/" + host + "/", handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            String route = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (route.equals(LOGIN_PATH)) {
                send(exchange, 200, login(params.get("account"), params.get("password")));
                return;
            }
            Endpoint open = openEndpoints.get(route);
            if (open != null) {
                synchronized (this) {
                    send(exchange, 200, open.answer(params, null));
                }
                return;
            }
            String account = accountsByToken.get(String.valueOf(params.get("token")));
            if (account == null) {
                send(exchange, 200, reply(CODE_TOKEN_INVALID, "token invalid"));
                return;
            }
            Endpoint endpoint = endpoints.get(route);
            if (endpoint == null) {
                send(exchange, 404, reply("404", "no such endpoint: " + route));
                return;
            }
            synchronized (this) {
                send(exchange, 200, endpoint.answer(params, usersByAccount.get(account)));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, reply("500", String.valueOf(e)));
        }
    }

    private JsonObject login(String account, String password) {
        JsonObject user = account == null ? null : usersByAccount.get(account);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return reply(CODE_LOGIN_FAILED, "account or password wrong");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("account", account);
        data.addProperty("user_id", user.get("user_id").getAsString());
        data.addProperty("name", user.get("name").getAsString());
        data.addProperty("token", token);
        JsonObject reply = reply(CODE_OK, "");
        reply.add("data", data);
        return reply;
    }

    public static JsonObject reply(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String body = body(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        } else if (!body.isEmpty()) {
            params.put("body", body);
        }
        return params;
    }

    /** The request's body as UTF-8 text ("" when none). */
    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }

    /** Adds the URL-encoded "key=value&..." pairs of query to into. */
    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Helpers the endpoint classes share ----

    /** A "0" reply carrying data. */
    static JsonObject ok(JsonElement data) {
        JsonObject reply = reply(CODE_OK, "");
        reply.add("data", data);
        return reply;
    }

    /** The parameter trimmed; "" when absent. */
    static String text(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    /** The entries of a comma list, each trimmed, empty ones dropped, each once, in order. */
    static List<String> ids(String value) {
        Set<String> items = new LinkedHashSet<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return new ArrayList<>(items);
    }

    /** value without the brackets, quotes and spaces of a list written as "[\"S1\", \"S2\"]". */
    static String unbracket(String value) {
        return value.replaceAll("[\\[\\]\"' ]", "");
    }

    /**
     * The ids of a comma list ("S1,S2"; brackets, quotes and spaces, as in "[\"S1\"]", are
     * dropped, entries are not trimmed otherwise), empty ones dropped, each once, in order; none
     * for null.
     */
    static Set<String> bracketedIds(String value) {
        Set<String> ids = new LinkedHashSet<>();
        if (value == null) {
            return ids;
        }
        for (String id : unbracket(value).split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** A seed file of stubs/server/data, e.g. "/stub-events.json". */
    static JsonObject load(String resource) {
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- Stores and users of the seeded data ----

    /** The store with this id, whoever may see it; null when none. */
    JsonObject store(String storeId) {
        for (JsonElement each : data.getAsJsonArray("stores")) {
            if (each.getAsJsonObject().get("store_id").getAsString().equals(storeId)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the store with this id is one whose "users" hold the user. */
    boolean storeVisible(JsonObject user, String storeId) {
        JsonObject store = store(storeId);
        return store != null && store.getAsJsonArray("users").contains(user.get("user_id"));
    }

    /** The store with this id among those whose "users" hold the user; null when none. */
    JsonObject visibleStore(JsonObject user, String storeId) {
        for (JsonElement each : data.getAsJsonArray("stores")) {
            JsonObject store = each.getAsJsonObject();
            if (store.get("store_id").getAsString().equals(storeId)
                    && store.getAsJsonArray("users").contains(user.get("user_id"))) {
                return store;
            }
        }
        return null;
    }

    /** The stores whose "users" hold the user, in the data's order. */
    List<JsonObject> visibleStores(JsonObject user) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("stores")) {
            if (each.getAsJsonObject().getAsJsonArray("users").contains(user.get("user_id"))) {
                stores.add(each.getAsJsonObject());
            }
        }
        return stores;
    }

    /** The seeded user with this id; null when none. */
    JsonObject user(String userId) {
        for (JsonElement each : data.getAsJsonArray("users")) {
            if (each.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The account's users: the user and everyone sharing a store with them, as rows {"user_id",
     * "real_name", "role_id", "role_name"}, in the data's order.
     */
    JsonArray accountUsers(JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(user.get("user_id").getAsString());
        for (JsonElement each : data.getAsJsonArray("stores")) {
            JsonArray users = each.getAsJsonObject().getAsJsonArray("users");
            if (users != null && users.contains(user.get("user_id"))) {
                users.forEach(id -> ids.add(id.getAsString()));
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("users")) {
            JsonObject member = each.getAsJsonObject();
            if (ids.contains(member.get("user_id").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("user_id", member.get("user_id"));
                row.add("real_name", member.get("name"));
                row.add("role_id", member.get("role_id"));
                row.add("role_name", member.get("role_name"));
                rows.add(row);
            }
        }
        return rows;
    }

    // ---- Picture files ----

    /** Adds the seeded pictures, path -> bytes in Base64, to files. */
    static void decodePictures(JsonObject pictures, Map<String, byte[]> files) {
        for (Map.Entry<String, JsonElement> picture : pictures.entrySet()) {
            files.put(picture.getKey(), Base64.getDecoder().decode(picture.getValue().getAsString()));
        }
    }

    /**
     * Answers a GET of "/host/&lt;path&gt;" with files' bytes at path, typed by its extension; any
     * other request 404 "no such picture", typed notFoundType (none when null).
     */
    static void sendPicture(HttpExchange exchange, String host, Map<String, byte[]> files, String notFoundType)
            throws IOException {
        String prefix = "/" + host + "/";
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        byte[] bytes = path.startsWith(prefix) ? files.get(path.substring(prefix.length())) : null;
        if (!"GET".equals(exchange.getRequestMethod()) || bytes == null) {
            byte[] body = "no such picture".getBytes(StandardCharsets.UTF_8);
            if (notFoundType != null) {
                exchange.getResponseHeaders().set("Content-Type", notFoundType);
            }
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(path));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }
}
