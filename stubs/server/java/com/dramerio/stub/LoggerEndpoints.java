/*
 * Stand-in for the app's log server: keeps the usage logs the app uploads (CLoggerNetwork) in
 * memory, per user, and answers each upload from what it holds.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "log.api.example/logger/upload": form field "logs", a JSON list of {"type", "start_time",
 * "end_time"}. Each log is kept under the signed-in user; the reply's data tells how many were
 * received and how many the user has uploaded in all.
 */
public class LoggerEndpoints {

    public static final String UPLOAD_PATH = "log.api.example/logger/upload";

    static final String CODE_BAD_LOGS = "400";

    /** The uploaded logs by user id, in the order received. */
    private final Map<String, List<JsonObject>> mLogsByUser = new HashMap<>();

    public static void register(StubServer server) {
        final LoggerEndpoints logger = new LoggerEndpoints();
        server.addEndpoint(UPLOAD_PATH, logger::upload);
    }

    private JsonObject upload(Map<String, String> params, JsonObject user) {
        JsonArray logs;
        try {
            JsonElement parsed = JsonParser.parseString(String.valueOf(params.get("logs")));
            logs = parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            logs = null;
        }
        if (logs == null || logs.size() == 0) {
            return StubServer.reply(CODE_BAD_LOGS, "logs must be a non-empty JSON list");
        }
        List<JsonObject> received = new ArrayList<>();
        for (JsonElement log : logs) {
            if (!log.isJsonObject() || !log.getAsJsonObject().has("type")) {
                return StubServer.reply(CODE_BAD_LOGS, "each log needs a type: " + log);
            }
            received.add(log.getAsJsonObject());
        }
        List<JsonObject> kept = mLogsByUser.computeIfAbsent(user.get("user_id").getAsString(), id -> new ArrayList<>());
        kept.addAll(received);
        JsonObject data = new JsonObject();
        data.addProperty("received", received.size());
        data.addProperty("total", kept.size());
        return StubServer.ok(data);
    }
}
