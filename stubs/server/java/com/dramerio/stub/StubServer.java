/*
 * Stand-in for the app's backend, which can't be had: one small HTTP server on 127.0.0.1, seeded
 * from stub-data.json, that keeps its state in memory and works out every answer from it.
 * The app reaches it through its server setting as "<server>/<host>/<path>".
 */
package com.dramerio.stub;

import com.google.gson.Gson;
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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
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
        EventEndpoints.register(stub);
        GuardEndpoints.register(stub);
        VRPEndpoints.register(stub);
        PassengerEndpoints.register(stub);
        AnalyzerEndpoints.register(stub);
        EvaluationEndpoints.register(stub);
        IMEndpoints.register(stub);
        EventLogEndpoints.register(stub);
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
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body.toString(StandardCharsets.UTF_8), params);
        } else if (body.size() > 0) {
            params.put("body", body.toString(StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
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

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
