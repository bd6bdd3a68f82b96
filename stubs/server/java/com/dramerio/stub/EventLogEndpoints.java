/*
 * Stand-in for the app's usage-tracking collector (UploadEventLogUtils): keeps the event codes the
 * app uploads in memory, per user, and answers each upload from what it holds.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "logcollect.example/business/track/c3", a form POST without the app token: field "data" is the
 * URL-safe Base64 (line breaks allowed) of a JSON list of {"event": "<code>", "properties":
 * {"time": <ms>}}; header "U-Agent" is "product|android<ver>|<versionName>(<versionCode>)|<b_auto_id>|<user_id>",
 * and its last two fields must name one seeded user. The events are kept under that user's account;
 * the reply's data tells how many were received and how many the user has uploaded in all.
 */
public class EventLogEndpoints {

    public static final String HOST = "logcollect.example";
    public static final String TRACK_PATH = HOST + "/business/track/c3";

    static final String CODE_BAD_EVENTS = "400";
    static final String CODE_NO_USER = "10002";

    private final StubServer mServer;
    /** The uploaded events by account, in the order received. */
    private final Map<String, List<JsonElement>> mEventsByAccount = new HashMap<>();

    private EventLogEndpoints(StubServer server) {
        mServer = server;
    }

    /** Registers the collector on server; StubServer.start() keeps it, for tests to read. */
    static EventLogEndpoints register(StubServer server) {
        EventLogEndpoints collector = new EventLogEndpoints(server);
        server.addRawContext(HOST, collector::handle);
        return collector;
    }

    /** A copy of the events the server has received for account, in order; empty when none. */
    public static List<JsonElement> received(StubServer server, String account) {
        EventLogEndpoints collector = server.eventLog;
        List<JsonElement> copy = new ArrayList<>();
        if (collector != null) {
            synchronized (collector) {
                for (JsonElement event : collector.mEventsByAccount.getOrDefault(account, Collections.emptyList())) {
                    copy.add(event.deepCopy());
                }
            }
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (!route.equals(TRACK_PATH) || !"POST".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 404, StubServer.reply("404", "no such endpoint: " + route));
            return;
        }
        JsonObject reply;
        try {
            Map<String, String> form = new HashMap<>();
            StubServer.parse(StubServer.body(exchange), form);
            reply = track(form, exchange.getRequestHeaders().getFirst("U-Agent"));
        } catch (RuntimeException e) {
            reply = StubServer.reply("500", String.valueOf(e));
        }
        StubServer.send(exchange, 200, reply);
    }

    private synchronized JsonObject track(Map<String, String> form, String userAgent) {
        String account = accountOf(userAgent);
        if (account == null) {
            return StubServer.reply(CODE_NO_USER, "U-Agent names no user: " + userAgent);
        }
        JsonArray events;
        try {
            String base64 = String.valueOf(form.get("data")).replaceAll("\\s", "");
            String json = new String(Base64.getUrlDecoder().decode(base64), StandardCharsets.UTF_8);
            JsonElement parsed = JsonParser.parseString(json);
            events = parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            events = null;
        }
        if (events == null || events.size() == 0) {
            return StubServer.reply(CODE_BAD_EVENTS, "data must be Base64 of a non-empty JSON list");
        }
        for (JsonElement event : events) {
            if (!event.isJsonObject() || !event.getAsJsonObject().has("event")) {
                return StubServer.reply(CODE_BAD_EVENTS, "each entry needs an event: " + event);
            }
        }
        List<JsonElement> kept = mEventsByAccount.computeIfAbsent(account, a -> new ArrayList<>());
        for (JsonElement event : events) {
            kept.add(event);
        }
        JsonObject data = new JsonObject();
        data.addProperty("received", events.size());
        data.addProperty("total", kept.size());
        return StubServer.ok(data);
    }

    /** The account of the seeded user whose b_auto_id and user_id end the U-Agent; null if none. */
    private String accountOf(String userAgent) {
        String[] fields = userAgent == null ? new String[0] : userAgent.split("\\|", -1);
        if (fields.length < 2) {
            return null;
        }
        String autoId = fields[fields.length - 2];
        String userId = fields[fields.length - 1];
        for (JsonElement each : mServer.data.getAsJsonArray("users")) {
            JsonObject user = each.getAsJsonObject();
            if (user.get("user_id").getAsString().equals(userId) && user.get("b_auto_id").getAsString().equals(autoId)) {
                return user.get("account").getAsString();
            }
        }
        return null;
    }
}
