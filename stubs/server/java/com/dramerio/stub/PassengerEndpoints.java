/*
 * Stand-in for the app's passenger-flow (visitor count) server: the people who came into the
 * stores and who passed by, per hour and per day, all summed from the counter visits of
 * stub-passenger.json for the stores of stub-data.json that the user may see.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Under "traffic.service.example/", all with the app token. Counts are strings; an hour is
 * numbered by the hour of day it starts ("0" is 00:00 to 01:00, "23" the last), and an hourly
 * list always holds the 24 hours of the day in order, hours without visits at "0".
 * <ul>
 * <li>keliu/device: the user's stores that have a counter, {"store_ids": ["S1", ...]}, in the
 * order of stub-data.json;</li>
 * <li>summary/hourly, summary/daily ("store_ids", a comma list; "start_time", "end_time"): the
 * counts of those stores together, [{"date", "hour", "entry_count", "pass_count"}] per hour (each
 * hour summed over the days of the range; "date" is the first day) or [{"date", "entry_count",
 * "pass_count"}] per day, every day of the range in order;</li>
 * <li>detail/hourly, detail/daily (same parameters): the same lists per store, [{"store_id",
 * "store_label" (its name), "list": [...]}], in the order asked;</li>
 * <li>keliu/entry_count_by_day ("date"; "store_id" optional): the people in per hour of the day,
 * [{"store_id", "date", "items": [{"hour", "enter_count", "leave_count"}]}], for that store or
 * else for each store of keliu/device ("leave_count" is "0": the counters record no exits);</li>
 * <li>keliu/pass_count_by_day (same parameters): [{"store_id", "date", "items": [{"hour",
 * "pass_count"}]}];</li>
 * <li>the host root, "traffic.service.example/?..." ("date"; "store_ids" optional, a comma
 * list): the hourly totals of those stores, or else of all the user's stores, {"date", "items":
 * [{"hour", "entry_count", "pass_count"}]}.</li>
 * </ul>
 * "date" is "yyyy-MM-dd". "start_time" and "end_time" are "yyyy-MM-dd" (the app sends these) or
 * "yyyy-MM-dd HH:mm:ss"; an hour counts when it starts at or after start_time and before
 * end_time, and a date-only end_time takes in the whole of that day, so "2024-05-01" to
 * "2024-05-01" is that one day. A store's count is the sum of its counters' (devices') visits;
 * store ids the user may not see, or that do not exist, are left out. A missing parameter answers
 * 10003, a malformed date or time, a start after the end or a range over 400 days 309101.
 */
public class PassengerEndpoints {

    public static final String HOST = "traffic.service.example/";

    static final String CODE_MISSING = "10003";
    static final String CODE_BAD_TIME = "309101";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int MAX_DAYS = 400;

    private final StubServer mServer;
    private final int mOpenHour;
    /** device_auto_id -> its store_id. */
    private final Map<String, String> mDeviceStores = new HashMap<>();
    /** device_auto_id -> days_ago -> that day's visit {"enter": [...], "pass": [...]}. */
    private final Map<String, Map<Integer, JsonObject>> mVisits = new HashMap<>();

    private PassengerEndpoints(StubServer server, JsonObject seed) {
        mServer = server;
        mOpenHour = seed.get("open_hour").getAsInt();
        for (JsonElement each : seed.getAsJsonArray("devices")) {
            JsonObject device = each.getAsJsonObject();
            mDeviceStores.put(device.get("device_auto_id").getAsString(), device.get("store_id").getAsString());
        }
        for (JsonElement each : seed.getAsJsonArray("visits")) {
            JsonObject visit = each.getAsJsonObject();
            mVisits.computeIfAbsent(visit.get("device_auto_id").getAsString(), k -> new HashMap<>())
                    .put(visit.get("days_ago").getAsInt(), visit);
        }
    }

    public static void register(StubServer server) {
        PassengerEndpoints p = new PassengerEndpoints(server, StubServer.load("/stub-passenger.json"));
        server.addEndpoint(HOST + "keliu/device", (params, user) -> p.storeList(user));
        server.addEndpoint(HOST + "summary/hourly", (params, user) -> p.range(params, user, true, true));
        server.addEndpoint(HOST + "summary/daily", (params, user) -> p.range(params, user, true, false));
        server.addEndpoint(HOST + "detail/hourly", (params, user) -> p.range(params, user, false, true));
        server.addEndpoint(HOST + "detail/daily", (params, user) -> p.range(params, user, false, false));
        server.addEndpoint(HOST + "keliu/entry_count_by_day", (params, user) -> p.day(params, user, true));
        server.addEndpoint(HOST + "keliu/pass_count_by_day", (params, user) -> p.day(params, user, false));
        // The app's data path is empty, so it asks the host root; the server reads the route
        // without its slashes.
        server.addEndpoint(HOST.substring(0, HOST.length() - 1), p::data);
    }

    // ---- Endpoints ----

    private JsonObject storeList(JsonObject user) {
        JsonArray ids = new JsonArray();
        for (JsonObject store : countedStores(user)) {
            ids.add(store.get("store_id"));
        }
        JsonObject data = new JsonObject();
        data.add("store_ids", ids);
        return StubServer.ok(data);
    }

    /** summary/... (summary true) and detail/... (false), per hour or per day. */
    private JsonObject range(Map<String, String> params, JsonObject user, boolean summary, boolean hourly) {
        if (StubServer.text(params, "store_ids").isEmpty()) {
            return StubServer.reply(CODE_MISSING, "store_ids is needed");
        }
        String startText = StubServer.text(params, "start_time");
        String endText = StubServer.text(params, "end_time");
        if (startText.isEmpty() || endText.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "start_time and end_time are needed");
        }
        LocalDateTime start = parseTime(startText, false);
        LocalDateTime end = parseTime(endText, true);
        if (start == null || end == null) {
            return StubServer.reply(CODE_BAD_TIME, "times must be yyyy-MM-dd or yyyy-MM-dd HH:mm:ss");
        }
        if (start.isAfter(end)) {
            return StubServer.reply(CODE_BAD_TIME, "start_time is after end_time");
        }
        if (ChronoUnit.DAYS.between(start, end) > MAX_DAYS) {
            return StubServer.reply(CODE_BAD_TIME, "the range is longer than " + MAX_DAYS + " days");
        }
        List<JsonObject> stores = askedStores(user, params.get("store_ids"));
        if (summary) {
            return StubServer.ok(series(stores, start, end, hourly));
        }
        JsonArray perStore = new JsonArray();
        for (JsonObject store : stores) {
            List<JsonObject> one = new ArrayList<>();
            one.add(store);
            JsonObject row = new JsonObject();
            row.add("store_id", store.get("store_id"));
            row.add("store_label", store.get("store_name"));
            row.add("list", series(one, start, end, hourly));
            perStore.add(row);
        }
        return StubServer.ok(perStore);
    }

    /** keliu/entry_count_by_day (enter true) and keliu/pass_count_by_day (false). */
    private JsonObject day(Map<String, String> params, JsonObject user, boolean enter) {
        LocalDate date = dateOf(params);
        if (date == null) {
            return dateError(params);
        }
        String storeId = StubServer.text(params, "store_id");
        List<JsonObject> stores = storeId.isEmpty() ? countedStores(user) : askedStores(user, storeId);
        JsonArray rows = new JsonArray();
        for (JsonObject store : stores) {
            String id = store.get("store_id").getAsString();
            JsonArray items = new JsonArray();
            for (int hour = 0; hour < 24; hour++) {
                int[] counts = counts(id, date, hour);
                JsonObject item = new JsonObject();
                item.addProperty("hour", String.valueOf(hour));
                if (enter) {
                    item.addProperty("enter_count", String.valueOf(counts[0]));
                    item.addProperty("leave_count", "0");
                } else {
                    item.addProperty("pass_count", String.valueOf(counts[1]));
                }
                items.add(item);
            }
            JsonObject row = new JsonObject();
            row.addProperty("store_id", id);
            row.addProperty("date", DAY.format(date));
            row.add("items", items);
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** The host root: one day's hourly totals. */
    private JsonObject data(Map<String, String> params, JsonObject user) {
        LocalDate date = dateOf(params);
        if (date == null) {
            return dateError(params);
        }
        String ids = StubServer.text(params, "store_ids");
        List<JsonObject> stores = ids.isEmpty() ? mServer.visibleStores(user) : askedStores(user, ids);
        JsonArray items = new JsonArray();
        for (int hour = 0; hour < 24; hour++) {
            int[] sum = new int[2];
            for (JsonObject store : stores) {
                int[] counts = counts(store.get("store_id").getAsString(), date, hour);
                sum[0] += counts[0];
                sum[1] += counts[1];
            }
            JsonObject item = new JsonObject();
            item.addProperty("hour", String.valueOf(hour));
            item.addProperty("entry_count", String.valueOf(sum[0]));
            item.addProperty("pass_count", String.valueOf(sum[1]));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("date", DAY.format(date));
        data.add("items", items);
        return StubServer.ok(data);
    }

    // ---- Counting ----

    /**
     * The stores' counts from start (included) to end (excluded): 24 hourly items, each hour summed
     * over the days, or one item per day.
     */
    private JsonArray series(List<JsonObject> stores, LocalDateTime start, LocalDateTime end, boolean hourly) {
        LocalDate first = start.toLocalDate();
        LocalDate last = end.minusNanos(1).toLocalDate();
        int[][] byHour = new int[24][2];
        JsonArray items = new JsonArray();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            int[] dayCounts = new int[2];
            for (int hour = 0; hour < 24; hour++) {
                LocalDateTime hourStart = day.atTime(hour, 0);
                if (hourStart.isBefore(start) || !hourStart.isBefore(end)) {
                    continue;
                }
                for (JsonObject store : stores) {
                    int[] counts = counts(store.get("store_id").getAsString(), day, hour);
                    byHour[hour][0] += counts[0];
                    byHour[hour][1] += counts[1];
                    dayCounts[0] += counts[0];
                    dayCounts[1] += counts[1];
                }
            }
            if (!hourly) {
                JsonObject item = new JsonObject();
                item.addProperty("date", DAY.format(day));
                item.addProperty("entry_count", String.valueOf(dayCounts[0]));
                item.addProperty("pass_count", String.valueOf(dayCounts[1]));
                items.add(item);
            }
        }
        if (hourly) {
            for (int hour = 0; hour < 24; hour++) {
                JsonObject item = new JsonObject();
                item.addProperty("date", DAY.format(first));
                item.addProperty("hour", String.valueOf(hour));
                item.addProperty("entry_count", String.valueOf(byHour[hour][0]));
                item.addProperty("pass_count", String.valueOf(byHour[hour][1]));
                items.add(item);
            }
        }
        return items;
    }

    /** {people in, people passing by} at a store in one hour of a day: the sum of its counters. */
    private int[] counts(String storeId, LocalDate date, int hour) {
        int[] counts = new int[2];
        int daysAgo = (int) ChronoUnit.DAYS.between(date, LocalDate.now());
        int index = hour - mOpenHour;
        for (Map.Entry<String, String> device : mDeviceStores.entrySet()) {
            if (!device.getValue().equals(storeId)) {
                continue;
            }
            JsonObject visit = mVisits.getOrDefault(device.getKey(), new HashMap<>()).get(daysAgo);
            if (visit == null || index < 0) {
                continue;
            }
            counts[0] += at(visit.getAsJsonArray("enter"), index);
            counts[1] += at(visit.getAsJsonArray("pass"), index);
        }
        return counts;
    }

    private static int at(JsonArray values, int index) {
        return values != null && index < values.size() ? values.get(index).getAsInt() : 0;
    }

    // ---- Stores ----

    /** The user's stores that have at least one counter. */
    private List<JsonObject> countedStores(JsonObject user) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject store : mServer.visibleStores(user)) {
            if (mDeviceStores.containsValue(store.get("store_id").getAsString())) {
                stores.add(store);
            }
        }
        return stores;
    }

    /**
     * The user's stores among the ids of a comma list ("S1,S2"; empty entries, brackets and
     * quotes are dropped), in the list's order, each once.
     */
    private List<JsonObject> askedStores(JsonObject user, String idList) {
        Set<String> ids = StubServer.bracketedIds(idList);
        List<JsonObject> visible = mServer.visibleStores(user);
        List<JsonObject> stores = new ArrayList<>();
        for (String id : ids) {
            for (JsonObject store : visible) {
                if (store.get("store_id").getAsString().equals(id)) {
                    stores.add(store);
                }
            }
        }
        return stores;
    }

    // ---- Parameters ----

    /** The "date" parameter, or null when missing or not "yyyy-MM-dd". */
    private static LocalDate dateOf(Map<String, String> params) {
        try {
            return LocalDate.parse(StubServer.text(params, "date"), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JsonObject dateError(Map<String, String> params) {
        return StubServer.text(params, "date").isEmpty()
                ? StubServer.reply(CODE_MISSING, "date is needed")
                : StubServer.reply(CODE_BAD_TIME, "date must be yyyy-MM-dd");
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time as it is, or a "yyyy-MM-dd" day as its start (or, for an end,
     * as the start of the next day); null when it is neither.
     */
    private static LocalDateTime parseTime(String value, boolean isEnd) {
        try {
            return LocalDateTime.parse(value, TIME);
        } catch (DateTimeParseException e) {
            try {
                LocalDate day = LocalDate.parse(value, DAY);
                return (isEnd ? day.plusDays(1) : day).atStartOfDay();
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }
}
