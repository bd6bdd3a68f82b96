/*
 * Stand-in for the app's passenger-analysis servers: the passenger counters ("third devices") of
 * the user's stores on the device server, and the report server's passenger and sales figures,
 * all worked out from stub-passenger.json and the stores of stub-data.json.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All with the app token; days are "yyyy-MM-dd", counted back from today (LocalDate.now()) as
 * stub-passenger.json's "days_ago", and a period is its first and last day, both included.
 * <ul>
 * <li>device.api.example/device/third_list ("store_ids" comma-joined, empty for all the user's
 * stores; "type" comma-joined device types, e.g. "4,5"): {"data": [{"device_auto_id",
 * "store_id", "alias", "type"}]}, the devices of those stores whose type is listed, in the data's
 * order.</li>
 * <li>report.api.example/analyzer/statistics ("start_time", "end_time", "entry_device_ids"
 * comma-joined): {"data": {the figures below}} of the period and counters.</li>
 * <li>report.api.example/keliu/statistics/all_date ("start_date", "end_date",
 * "entry_device_ids"): {"data": {"items": [{"date", figures}]}}, one item per day of the period
 * up to today.</li>
 * <li>report.api.example/keliu/statistics/all_store (same parameters): {"data": {"items":
 * [{"store_id", "store_name", figures}]}}, one item per store of the counters, in stub-data.json's
 * order.</li>
 * <li>report.api.example/analyzer/store_rank ("start_time", "end_time"): {"data": {"items":
 * [{"rank", "store_id", "store_name", "enter_count"}]}}: every store of the user that has a
 * counter, by its people who came in, most first (ties in stub-data.json's order).</li>
 * </ul>
 * The figures, all strings, summed over the counters' visits and the sales of their stores:
 * <ul>
 * <li>enter_count, pass_count: people who came in, people who passed by;</li>
 * <li>average_enter_count: enter_count per opening hour with counts (the hours of a day counted
 * once however many counters), two decimals;</li>
 * <li>amount (two decimals), invoice_count: sales and number of transactions (invoices);</li>
 * <li>pct: amount per transaction; unit_price: amount per item sold; apr: items per transaction
 * (all two decimals);</li>
 * <li>buy_rate: transactions per person who came in; pcr: people who came in per person who
 * passed by (fractions with four decimals; the app shows them as percentages).</li>
 * </ul>
 * A quotient with a zero divisor is 0. A period without visits of the counters answers zeros and
 * empty item lists. A missing parameter answers CODE_MISSING; a bad day, a start after the end or
 * an empty type list CODE_BAD_PARAM; a store or counter that is not one of the user's stores'
 * CODE_NO_STORE.
 */
public class AnalyzerEndpoints {

    public static final String DEVICE_HOST = "device.api.example/";
    public static final String REPORT_HOST = "report.api.example/";
    public static final String THIRD_DEVICE_PATH = DEVICE_HOST + "device/third_list";
    public static final String STATISTICS_PATH = REPORT_HOST + "analyzer/statistics";
    public static final String STORE_RANK_PATH = REPORT_HOST + "analyzer/store_rank";
    public static final String ALL_DATE_PATH = REPORT_HOST + "keliu/statistics/all_date";
    public static final String ALL_STORE_PATH = REPORT_HOST + "keliu/statistics/all_store";

    static final String CODE_MISSING = "10003";
    static final String CODE_NO_STORE = "10006";
    static final String CODE_BAD_PARAM = "310101";

    private final StubServer mServer;
    /** The counters by id, in the data's order: {"device_auto_id", "store_id", "alias", "type"}. */
    private final Map<String, JsonObject> mDevices = new LinkedHashMap<>();
    /** Visits by counter id, then days ago: {enter per hour, pass per hour}. */
    private final Map<String, Map<Integer, int[][]>> mVisits = new HashMap<>();
    /** Sales by store id, then days ago. */
    private final Map<String, Map<Integer, Sale>> mSales = new HashMap<>();

    /** One store's sales of one day. */
    private static class Sale {
        BigDecimal amount;
        long invoices;
        long items;
    }

    private AnalyzerEndpoints(StubServer server, JsonObject seed) {
        mServer = server;
        for (JsonElement each : seed.getAsJsonArray("devices")) {
            JsonObject device = each.getAsJsonObject();
            mDevices.put(device.get("device_auto_id").getAsString(), device);
        }
        for (JsonElement each : seed.getAsJsonArray("visits")) {
            JsonObject visit = each.getAsJsonObject();
            int[][] counts = {ints(visit.getAsJsonArray("enter")), ints(visit.getAsJsonArray("pass"))};
            mVisits.computeIfAbsent(visit.get("device_auto_id").getAsString(), k -> new HashMap<>())
                    .put(visit.get("days_ago").getAsInt(), counts);
        }
        for (JsonElement each : seed.getAsJsonArray("sales")) {
            JsonObject row = each.getAsJsonObject();
            Sale sale = new Sale();
            sale.amount = new BigDecimal(row.get("amount").getAsString());
            sale.invoices = row.get("invoices").getAsLong();
            sale.items = row.get("items").getAsLong();
            mSales.computeIfAbsent(row.get("store_id").getAsString(), k -> new HashMap<>())
                    .put(row.get("days_ago").getAsInt(), sale);
        }
    }

    public static void register(StubServer server) {
        AnalyzerEndpoints analyzer = new AnalyzerEndpoints(server, StubServer.load("/stub-passenger.json"));
        server.addEndpoint(THIRD_DEVICE_PATH, analyzer::thirdDevices);
        server.addEndpoint(STATISTICS_PATH, (p, user) -> analyzer.statistics(p, user, "start_time", "end_time"));
        server.addEndpoint(ALL_DATE_PATH, (p, user) -> analyzer.byDate(p, user));
        server.addEndpoint(ALL_STORE_PATH, (p, user) -> analyzer.byStore(p, user));
        server.addEndpoint(STORE_RANK_PATH, analyzer::rank);
    }

    private static int[] ints(JsonArray array) {
        int[] values = new int[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).getAsInt();
        }
        return values;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        return StubServer.ok(data);
    }

    /** The user's stores, id to name, in stub-data.json's order. */
    private Map<String, String> visibleStores(JsonObject user) {
        Map<String, String> stores = new LinkedHashMap<>();
        for (JsonObject store : mServer.visibleStores(user)) {
            stores.put(store.get("store_id").getAsString(), store.get("store_name").getAsString());
        }
        return stores;
    }

    private JsonObject thirdDevices(Map<String, String> params, JsonObject user) {
        String storeIds = params.get("store_ids");
        String types = params.get("type");
        if (storeIds == null || types == null) {
            return StubServer.reply(CODE_MISSING, "store_ids and type are needed");
        }
        Set<String> typeSet = new LinkedHashSet<>(StubServer.ids(types));
        if (typeSet.isEmpty()) {
            return StubServer.reply(CODE_BAD_PARAM, "type lists no device type");
        }
        Map<String, String> visible = visibleStores(user);
        Set<String> stores = new LinkedHashSet<>(StubServer.ids(storeIds));
        for (String storeId : stores) {
            if (!visible.containsKey(storeId)) {
                return StubServer.reply(CODE_NO_STORE, "not one of your stores: " + storeId);
            }
        }
        if (stores.isEmpty()) {
            stores = visible.keySet();
        }
        JsonArray data = new JsonArray();
        for (JsonObject device : mDevices.values()) {
            if (stores.contains(device.get("store_id").getAsString()) && typeSet.contains(device.get("type").getAsString())) {
                data.add(device.deepCopy());
            }
        }
        return StubServer.ok(data);
    }

    /** A query's period and counters, or the refusal to send (error non-null). */
    private static class Query {
        LocalDate start;
        LocalDate end;
        List<String> devices;
        JsonObject error;
    }

    private Query query(Map<String, String> params, JsonObject user, String startKey, String endKey, boolean withDevices) {
        Query query = new Query();
        String start = params.get(startKey);
        String end = params.get(endKey);
        String devices = params.get("entry_device_ids");
        if (start == null || start.isEmpty() || end == null || end.isEmpty()
                || (withDevices && (devices == null || StubServer.ids(devices).isEmpty()))) {
            query.error = StubServer.reply(CODE_MISSING, startKey + ", " + endKey
                    + (withDevices ? " and entry_device_ids are" : " are") + " needed");
            return query;
        }
        try {
            query.start = LocalDate.parse(start.trim());
            query.end = LocalDate.parse(end.trim());
        } catch (DateTimeParseException e) {
            query.error = StubServer.reply(CODE_BAD_PARAM, "days must be yyyy-MM-dd: " + start + ", " + end);
            return query;
        }
        if (query.start.isAfter(query.end)) {
            query.error = StubServer.reply(CODE_BAD_PARAM, startKey + " is after " + endKey);
            return query;
        }
        if (withDevices) {
            Map<String, String> visible = visibleStores(user);
            query.devices = StubServer.ids(devices);
            for (String id : query.devices) {
                JsonObject device = mDevices.get(id);
                if (device == null || !visible.containsKey(device.get("store_id").getAsString())) {
                    query.error = StubServer.reply(CODE_NO_STORE, "not a counter of your stores: " + id);
                    return query;
                }
            }
        }
        return query;
    }

    /** The figures of some counters and their stores' sales over some days, summed. */
    private class Totals {
        long enter;
        long pass;
        long hours;
        BigDecimal amount = BigDecimal.ZERO;
        long invoices;
        long items;

        /** Adds the days first..last of the counters devices and of their stores. */
        Totals add(List<String> devices, LocalDate first, LocalDate last) {
            Set<String> stores = new LinkedHashSet<>();
            for (String id : devices) {
                stores.add(mDevices.get(id).get("store_id").getAsString());
            }
            LocalDate today = LocalDate.now();
            for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
                int daysAgo = (int) ChronoUnit.DAYS.between(day, today);
                int dayHours = 0;
                for (String id : devices) {
                    int[][] counts = mVisits.getOrDefault(id, new HashMap<>()).get(daysAgo);
                    if (counts != null) {
                        enter += Arrays.stream(counts[0]).sum();
                        pass += Arrays.stream(counts[1]).sum();
                        dayHours = Math.max(dayHours, counts[0].length);
                    }
                }
                hours += dayHours;
                for (String storeId : stores) {
                    Sale sale = mSales.getOrDefault(storeId, new HashMap<>()).get(daysAgo);
                    if (sale != null) {
                        amount = amount.add(sale.amount);
                        invoices += sale.invoices;
                        items += sale.items;
                    }
                }
            }
            return this;
        }

        /** The figures into row; none of sales without visits, as the class says. */
        JsonObject into(JsonObject row) {
            boolean visited = hours > 0;
            BigDecimal sales = visited ? amount : BigDecimal.ZERO;
            long invoiceCount = visited ? invoices : 0;
            long itemCount = visited ? items : 0;
            row.addProperty("enter_count", String.valueOf(enter));
            row.addProperty("pass_count", String.valueOf(pass));
            row.addProperty("average_enter_count", ratio(BigDecimal.valueOf(enter), hours, 2));
            row.addProperty("amount", sales.setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.addProperty("invoice_count", String.valueOf(invoiceCount));
            row.addProperty("pct", ratio(sales, invoiceCount, 2));
            row.addProperty("unit_price", ratio(sales, itemCount, 2));
            row.addProperty("apr", ratio(BigDecimal.valueOf(itemCount), invoiceCount, 2));
            row.addProperty("buy_rate", ratio(BigDecimal.valueOf(invoiceCount), enter, 4));
            row.addProperty("pcr", ratio(BigDecimal.valueOf(enter), pass, 4));
            return row;
        }
    }

    private static String ratio(BigDecimal dividend, long divisor, int scale) {
        if (divisor == 0) {
            return BigDecimal.ZERO.setScale(scale).toPlainString();
        }
        return dividend.divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).toPlainString();
    }

    private JsonObject statistics(Map<String, String> params, JsonObject user, String startKey, String endKey) {
        Query query = query(params, user, startKey, endKey, true);
        if (query.error != null) {
            return query.error;
        }
        return StubServer.ok(new Totals().add(query.devices, query.start, query.end).into(new JsonObject()));
    }

    private JsonObject byDate(Map<String, String> params, JsonObject user) {
        Query query = query(params, user, "start_date", "end_date", true);
        if (query.error != null) {
            return query.error;
        }
        JsonArray items = new JsonArray();
        if (new Totals().add(query.devices, query.start, query.end).hours > 0) {
            LocalDate last = query.end.isAfter(LocalDate.now()) ? LocalDate.now() : query.end;
            for (LocalDate day = query.start; !day.isAfter(last); day = day.plusDays(1)) {
                JsonObject row = new JsonObject();
                row.addProperty("date", day.toString());
                items.add(new Totals().add(query.devices, day, day).into(row));
            }
        }
        return items(items);
    }

    private JsonObject byStore(Map<String, String> params, JsonObject user) {
        Query query = query(params, user, "start_date", "end_date", true);
        if (query.error != null) {
            return query.error;
        }
        JsonArray items = new JsonArray();
        if (new Totals().add(query.devices, query.start, query.end).hours > 0) {
            for (Map.Entry<String, String> store : visibleStores(user).entrySet()) {
                List<String> devices = new ArrayList<>();
                for (String id : query.devices) {
                    if (mDevices.get(id).get("store_id").getAsString().equals(store.getKey())) {
                        devices.add(id);
                    }
                }
                if (!devices.isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("store_id", store.getKey());
                    row.addProperty("store_name", store.getValue());
                    items.add(new Totals().add(devices, query.start, query.end).into(row));
                }
            }
        }
        return items(items);
    }

    private JsonObject rank(Map<String, String> params, JsonObject user) {
        Query query = query(params, user, "start_time", "end_time", false);
        if (query.error != null) {
            return query.error;
        }
        List<JsonObject> rows = new ArrayList<>();
        long countedHours = 0;
        for (Map.Entry<String, String> store : visibleStores(user).entrySet()) {
            List<String> devices = new ArrayList<>();
            for (JsonObject device : mDevices.values()) {
                if (device.get("store_id").getAsString().equals(store.getKey())) {
                    devices.add(device.get("device_auto_id").getAsString());
                }
            }
            if (devices.isEmpty()) {
                continue;
            }
            Totals totals = new Totals().add(devices, query.start, query.end);
            countedHours += totals.hours;
            JsonObject row = new JsonObject();
            row.addProperty("store_id", store.getKey());
            row.addProperty("store_name", store.getValue());
            row.addProperty("enter_count", String.valueOf(totals.enter));
            rows.add(row);
        }
        JsonArray items = new JsonArray();
        if (countedHours > 0) {
            // A stable sort keeps stub-data.json's order among equal counts.
            rows.sort((a, b) -> Long.compare(b.get("enter_count").getAsLong(), a.get("enter_count").getAsLong()));
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("rank", i + 1);
                items.add(rows.get(i));
            }
        }
        return items(items);
    }
}
