/*
 * Stand-in for the app's VRP (event statistics) server: the event types and the statistics of
 * the events, both worked out from the event stand-in's current state (EventEndpoints: its
 * property categories and its events, with those the app creates or deletes) and the stores of
 * stub-data.json.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Under "vrp.api.example/", all with the app token:
 * <ul>
 * <li>vrp/event_property: every event type, [{"property_id", "property_name"}], in the order of
 * the event stand-in's categories;</li>
 * <li>vrp/statistics ("property_ids" and "store_ids", comma lists; "start_time" and "end_time",
 * "yyyy-MM-dd HH:mm:ss"): {"property_statistics": [{"property_id", "property_name",
 * "total_count", "handle_count", "stores": [{"store_id", "store_name", "total_count"}]}],
 * "total_statistics": {"total_count", "handle_count"}}.</li>
 * </ul>
 * The statistics count the events reported (create time) from start to end, both included, in
 * the chosen stores that the user may see (other store ids are ignored), that carry a chosen event
 * type (unknown type ids are ignored). An event counts once for each chosen type it carries; a
 * type with no such event is left out, and its stores are those with at least one, most first.
 * The totals count each event once. "Handled" is an event no longer pending.
 */
public class VRPEndpoints {

    public static final String HOST = "vrp.api.example/";

    static final String CODE_MISSING = "10003";
    /** A time that is not "yyyy-MM-dd HH:mm:ss", or a start after the end. */
    static final String CODE_BAD_TIME = "308101";

    public static void register(StubServer server) {
        server.addEndpoint(HOST + "vrp/event_property", (params, user) -> StubServer.ok(eventTypes(server)));
        server.addEndpoint(HOST + "vrp/statistics", (params, user) -> statistics(server, params, user));
    }

    /** The properties of the event stand-in's categories, in order. */
    private static JsonArray eventTypes(StubServer server) {
        JsonArray types = new JsonArray();
        for (JsonElement category : EventEndpoints.categoriesOf(server)) {
            for (JsonElement each : category.getAsJsonObject().getAsJsonArray("properties")) {
                JsonObject type = new JsonObject();
                type.add("property_id", each.getAsJsonObject().get("property_id"));
                type.add("property_name", each.getAsJsonObject().get("property_name"));
                types.add(type);
            }
        }
        return types;
    }

    private static JsonObject statistics(StubServer server, Map<String, String> params, JsonObject user) {
        Set<String> propertyIds = StubServer.bracketedIds(params.get("property_ids"));
        Set<String> storeIds = StubServer.bracketedIds(params.get("store_ids"));
        if (propertyIds.isEmpty() || storeIds.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "property_ids and store_ids are needed");
        }
        String startText = StubServer.text(params, "start_time");
        String endText = StubServer.text(params, "end_time");
        if (startText.isEmpty() || endText.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "start_time and end_time are needed");
        }
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = LocalDateTime.parse(startText, EventEndpoints.TIME);
            end = LocalDateTime.parse(endText, EventEndpoints.TIME);
        } catch (DateTimeParseException e) {
            return StubServer.reply(CODE_BAD_TIME, "times must be yyyy-MM-dd HH:mm:ss");
        }
        if (start.isAfter(end)) {
            return StubServer.reply(CODE_BAD_TIME, "start_time is after end_time");
        }

        // The events counted: of the chosen (and visible) stores, reported within the period.
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : EventEndpoints.storeEventsOf(server, user)) {
            LocalDateTime created = LocalDateTime.parse(event.get("create_time").getAsString(), EventEndpoints.TIME);
            if (storeIds.contains(event.get("store_id").getAsString())
                    && !created.isBefore(start) && !created.isAfter(end)) {
                events.add(event);
            }
        }

        JsonArray perType = new JsonArray();
        Set<String> counted = new HashSet<>();
        int handledTotal = 0;
        for (JsonElement type : eventTypes(server)) {
            String propertyId = type.getAsJsonObject().get("property_id").getAsString();
            if (!propertyIds.contains(propertyId)) {
                continue;
            }
            int total = 0;
            int handled = 0;
            Map<String, Integer> byStore = new HashMap<>();
            for (JsonObject event : events) {
                if (!carries(event, propertyId)) {
                    continue;
                }
                total++;
                String storeId = event.get("store_id").getAsString();
                byStore.merge(storeId, 1, Integer::sum);
                boolean isHandled = !EventEndpoints.STATUS_PENDING.equals(event.get("event_status").getAsString());
                if (isHandled) {
                    handled++;
                }
                if (counted.add(event.get("event_id").getAsString()) && isHandled) {
                    handledTotal++;
                }
            }
            if (total == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("property_id", propertyId);
            row.add("property_name", type.getAsJsonObject().get("property_name"));
            row.addProperty("total_count", total);
            row.addProperty("handle_count", handled);
            row.add("stores", stores(server, byStore));
            perType.add(row);
        }

        JsonObject totals = new JsonObject();
        totals.addProperty("total_count", counted.size());
        totals.addProperty("handle_count", handledTotal);
        JsonObject data = new JsonObject();
        data.add("property_statistics", perType);
        data.add("total_statistics", totals);
        return StubServer.ok(data);
    }

    /** The stores of counts, most events first (ties in the data's order). */
    private static JsonArray stores(StubServer server, Map<String, Integer> counts) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement each : server.data.getAsJsonArray("stores")) {
            if (counts.containsKey(each.getAsJsonObject().get("store_id").getAsString())) {
                stores.add(each.getAsJsonObject());
            }
        }
        stores.sort(Comparator.comparingInt(s -> -counts.get(s.get("store_id").getAsString())));
        JsonArray rows = new JsonArray();
        for (JsonObject store : stores) {
            JsonObject row = new JsonObject();
            row.add("store_id", store.get("store_id"));
            row.add("store_name", store.get("store_name"));
            row.addProperty("total_count", counts.get(store.get("store_id").getAsString()));
            rows.add(row);
        }
        return rows;
    }

    private static boolean carries(JsonObject event, String propertyId) {
        for (JsonElement each : event.getAsJsonArray("property_ids")) {
            if (each.getAsString().equals(propertyId)) {
                return true;
            }
        }
        return false;
    }
}
