/*
 * Stand-in for the app's event server: the events reported on the user's stores (pending or
 * handled), their property categories, counts, lists, details and per-store summaries, and the
 * creating and deleting of events, all from stub-events.json, the stores of stub-data.json and
 * what the app changes.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Under "event.api.example/", all with the app token:
 * <ul>
 * <li>event/count: {"wait", "my", "all"}: the pending events of the user's stores, the events the
 * user created, every event of the user's stores;</li>
 * <li>event/list ("flag" 1 pending, 2 the user's own, 3 all): those events, newest first;</li>
 * <li>event/detail ("event_id"): one event in full (CODE_NO_EVENT when unknown or not the user's
 * to see);</li>
 * <li>event/property: {"categories": [{"category_id", "category_name", "properties":
 * [{"property_id", "property_name"}]}]};</li>
 * <li>event/create (form: "store_id", "property_ids", "user_ids", "event_description",
 * "event_type", "device_auto_id", "channel_id", "screenshot_time", and "pic_id" or "pic_name" +
 * "pic_bucket" [+ "pic_cloud_type", "pic_capacity"]): a new pending event, {"event_id"};</li>
 * <li>event/handle (form: "event_id", "handle_result" "0" an exception or "1" serious,
 * "handle_conclusion"): handles a pending event of the user's stores, {"handle_user",
 * "handle_time", "handle_result", "handle_conclusion"};</li>
 * <li>event/delete ("event_id"): deletes an event the user created, at most 7 days old;</li>
 * <li>event/store ("store_ids", e.g. "[S1,S2]"): each store's summary.</li>
 * </ul>
 * A user sees the events of the stores whose "users" hold the user's id, and the events the user
 * created.
 */
public class EventEndpoints {

    public static final String HOST = "event.api.example/";

    static final String CODE_MISSING = "10003";
    /** The store is not one of the user's. */
    static final String CODE_NOT_YOUR_STORE = "307101";
    /** A field of a new event is wrong: unknown property, receiver not of the store, no picture. */
    static final String CODE_BAD_FIELD = "307102";
    /** The description is 200 characters or more. */
    static final String CODE_TOO_LONG = "307103";
    /** No such event, or not one the user may see. */
    static final String CODE_NO_EVENT = "307110";
    /** A handling refused: the event is handled already. */
    static final String CODE_HANDLED = "307112";
    /** A delete refused: no such event, or the user did not create it. */
    static final String CODE_DEL_REFUSED = "307111";
    /** A delete refused: the event is older than 7 days. */
    static final String CODE_DEL_TOO_OLD = "307114";

    static final String STATUS_PENDING = "0";
    static final int MAX_DESCRIPTION = 200;
    static final Duration DELETE_WINDOW = Duration.ofDays(7);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer mServer;
    private final JsonArray mCategories;
    /** The events, each {"event_id", "store_id", "user_id", "event_type", "event_status",
     * "create_time", "screenshot_time", "property_ids": [...], "description", "receivers": [...],
     * "pic_id", "pic_url", "device_auto_id", "channel_id", "handle": {...} or absent}. */
    private final List<JsonObject> mEvents = new ArrayList<>();
    private long mNextId;

    private EventEndpoints(StubServer server, JsonObject seed) {
        mServer = server;
        mCategories = seed.getAsJsonArray("property_categories").deepCopy();
        long maxId = 0;
        for (JsonElement each : seed.getAsJsonArray("events")) {
            JsonObject event = seedEvent(each.getAsJsonObject());
            mEvents.add(event);
            maxId = Math.max(maxId, Long.parseLong(event.get("event_id").getAsString()));
        }
        mNextId = maxId + 1;
    }

    /** Registers the endpoints on server; StubServer.start() keeps the instance, for the other stand-ins. */
    static EventEndpoints register(StubServer server) {
        EventEndpoints events = new EventEndpoints(server, StubServer.load("/stub-events.json"));
        server.addEndpoint(HOST + "event/count", (p, user) -> StubServer.ok(events.count(user)));
        server.addEndpoint(HOST + "event/list", events::list);
        server.addEndpoint(HOST + "event/detail", events::detail);
        server.addEndpoint(HOST + "event/property", (p, user) -> {
            JsonObject data = new JsonObject();
            data.add("categories", events.mCategories.deepCopy());
            return StubServer.ok(data);
        });
        server.addEndpoint(HOST + "event/create", events::create);
        server.addEndpoint(HOST + "event/handle", events::handle);
        server.addEndpoint(HOST + "event/delete", events::delete);
        server.addEndpoint(HOST + "event/store", events::stores);
        return events;
    }

    /**
     * For the other stand-ins: copies of the events of the user's stores as they are now on server
     * (with those created since the start, without those deleted), as event/list flag 3 gives
     * them; none when no event stand-in is registered there. Call it inside the server's request
     * lock, as every endpoint runs.
     */
    static List<JsonObject> storeEventsOf(StubServer server, JsonObject user) {
        EventEndpoints events = server.events;
        List<JsonObject> copies = new ArrayList<>();
        if (events != null) {
            for (JsonObject event : events.events(user, 3)) {
                copies.add(event.deepCopy());
            }
        }
        return copies;
    }

    /** For the other stand-ins: a copy of server's property categories (event/property's). */
    static JsonArray categoriesOf(StubServer server) {
        EventEndpoints events = server.events;
        return events == null ? new JsonArray() : events.mCategories.deepCopy();
    }

    /** A seeded event with its days-ago times turned into times. */
    private static JsonObject seedEvent(JsonObject seed) {
        JsonObject event = seed.deepCopy();
        String created = at(event.remove("created_days_ago").getAsInt(), event.remove("created_at").getAsString());
        event.addProperty("create_time", created);
        if (!event.has("screenshot_time")) {
            event.addProperty("screenshot_time", created);
        }
        if (event.has("handle")) {
            JsonObject handle = event.getAsJsonObject("handle");
            handle.addProperty("handle_time",
                    at(handle.remove("handled_days_ago").getAsInt(), handle.remove("handled_at").getAsString()));
        }
        return event;
    }

    private static String at(int daysAgo, String clock) {
        return LocalDate.now().minusDays(daysAgo).atTime(LocalTime.parse(clock)).format(TIME);
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    // ---- Users, properties ----

    private String userName(String userId) {
        JsonObject user = mServer.user(userId);
        return user == null ? "" : user.get("name").getAsString();
    }

    private String propertyName(String propertyId) {
        for (JsonElement category : mCategories) {
            for (JsonElement each : category.getAsJsonObject().getAsJsonArray("properties")) {
                if (each.getAsJsonObject().get("property_id").getAsString().equals(propertyId)) {
                    return each.getAsJsonObject().get("property_name").getAsString();
                }
            }
        }
        return null;
    }

    // ---- Which events ----

    private static boolean pending(JsonObject event) {
        return STATUS_PENDING.equals(event.get("event_status").getAsString());
    }

    private static boolean createdBy(JsonObject event, JsonObject user) {
        return event.get("user_id").getAsString().equals(id(user));
    }

    private JsonObject event(String eventId) {
        for (JsonObject event : mEvents) {
            if (event.get("event_id").getAsString().equals(eventId)) {
                return event;
            }
        }
        return null;
    }

    /** The events of a list: 1 pending ones of the user's stores, 2 the user's own, 3 all of the user's stores. */
    private List<JsonObject> events(JsonObject user, int flag) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : mEvents) {
            boolean inStore = mServer.storeVisible(user, event.get("store_id").getAsString());
            if ((flag == 1 && inStore && pending(event)) || (flag == 2 && createdBy(event, user))
                    || (flag == 3 && inStore)) {
                events.add(event);
            }
        }
        // Newest first: by create time, then by id.
        events.sort(Comparator.<JsonObject, String>comparing(e -> e.get("create_time").getAsString())
                .thenComparingLong(e -> Long.parseLong(e.get("event_id").getAsString())).reversed());
        return events;
    }

    private JsonObject count(JsonObject user) {
        JsonObject count = new JsonObject();
        count.addProperty("wait", events(user, 1).size());
        count.addProperty("my", events(user, 2).size());
        count.addProperty("all", events(user, 3).size());
        return count;
    }

    private JsonObject list(Map<String, String> params, JsonObject user) {
        int flag;
        try {
            flag = Integer.parseInt(StubServer.text(params, "flag"));
        } catch (NumberFormatException e) {
            flag = 0;
        }
        if (flag < 1 || flag > 3) {
            return StubServer.reply(CODE_MISSING, "flag 1, 2 or 3 is needed");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject event : events(user, flag)) {
            rows.add(row(event));
        }
        return StubServer.ok(rows);
    }

    /** An event as the lists show it. */
    private JsonObject row(JsonObject event) {
        JsonObject row = new JsonObject();
        row.add("event_id", event.get("event_id"));
        row.add("event_type", event.get("event_type"));
        row.add("event_status", event.get("event_status"));
        row.add("create_time", event.get("create_time"));
        row.add("store_id", event.get("store_id"));
        JsonObject store = mServer.store(event.get("store_id").getAsString());
        row.addProperty("store_name", store == null ? "" : store.get("store_name").getAsString());
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonElement propertyId : event.getAsJsonArray("property_ids")) {
            ids.add(propertyId.getAsString());
            String name = propertyName(propertyId.getAsString());
            names.add(name == null ? "" : name);
        }
        row.addProperty("property_ids", String.join(",", ids));
        row.addProperty("property_names", String.join(",", names));
        row.add("pic_id", event.get("pic_id"));
        row.add("pic_url", event.get("pic_url"));
        row.add("user_id", event.get("user_id"));
        row.addProperty("user_name", userName(event.get("user_id").getAsString()));
        return row;
    }

    private JsonObject detail(Map<String, String> params, JsonObject user) {
        JsonObject event = event(StubServer.text(params, "event_id"));
        if (event == null || !(mServer.storeVisible(user, event.get("store_id").getAsString()) || createdBy(event, user))) {
            return StubServer.reply(CODE_NO_EVENT, "no such event: " + params.get("event_id"));
        }
        JsonObject detail = row(event);
        detail.add("screenshot_time", event.get("screenshot_time"));
        JsonObject store = mServer.store(event.get("store_id").getAsString());
        detail.addProperty("shopowner", store == null ? "" : store.get("shopowner").getAsString());
        detail.addProperty("store_address", store == null ? "" : store.get("addr").getAsString());
        detail.add("event_description", event.get("description"));
        JsonArray properties = new JsonArray();
        for (JsonElement propertyId : event.getAsJsonArray("property_ids")) {
            JsonObject property = new JsonObject();
            property.add("property_id", propertyId);
            String name = propertyName(propertyId.getAsString());
            property.addProperty("property_name", name == null ? "" : name);
            properties.add(property);
        }
        detail.add("properties", properties);
        JsonArray receivers = new JsonArray();
        for (JsonElement receiverId : event.getAsJsonArray("receivers")) {
            JsonObject member = mServer.user(receiverId.getAsString());
            JsonObject receiver = new JsonObject();
            receiver.add("user_id", receiverId);
            receiver.addProperty("real_name", member == null ? "" : member.get("name").getAsString());
            receiver.addProperty("mobile", "");
            receiver.addProperty("role_auto_id", member == null ? "" : member.get("role_id").getAsString());
            receiver.addProperty("roles_name", member == null ? "" : member.get("role_name").getAsString());
            receivers.add(receiver);
        }
        detail.add("receivers", receivers);
        JsonArray pics = new JsonArray();
        if (!event.get("pic_url").getAsString().isEmpty()) {
            JsonObject pic = new JsonObject();
            pic.add("id", event.get("event_id"));
            pic.add("pic_id", event.get("pic_id"));
            pic.add("pic_url", event.get("pic_url"));
            pic.add("screenshot_time", event.get("screenshot_time"));
            pics.add(pic);
        }
        detail.add("pics", pics);
        if (event.has("handle")) {
            detail.add("handle", handleOf(event));
        } else {
            detail.add("handle", JsonNull.INSTANCE);
        }
        return StubServer.ok(detail);
    }

    // ---- Changes ----

    private JsonObject create(Map<String, String> params, JsonObject user) {
        String storeId = StubServer.text(params, "store_id");
        if (storeId.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "store_id is needed");
        }
        if (!mServer.storeVisible(user, storeId)) {
            return StubServer.reply(CODE_NOT_YOUR_STORE, "not your store: " + storeId);
        }
        List<String> propertyIds = StubServer.ids(StubServer.text(params, "property_ids"));
        if (propertyIds.isEmpty()) {
            return StubServer.reply(CODE_BAD_FIELD, "property_ids is needed");
        }
        for (String propertyId : propertyIds) {
            if (propertyName(propertyId) == null) {
                return StubServer.reply(CODE_BAD_FIELD, "no such property: " + propertyId);
            }
        }
        List<String> receivers = StubServer.ids(StubServer.text(params, "user_ids"));
        if (receivers.isEmpty()) {
            return StubServer.reply(CODE_BAD_FIELD, "user_ids is needed");
        }
        JsonArray storeUsers = mServer.store(storeId).getAsJsonArray("users");
        for (String receiver : receivers) {
            if (!storeUsers.contains(new JsonPrimitive(receiver))) {
                return StubServer.reply(CODE_BAD_FIELD, "not a user of " + storeId + ": " + receiver);
            }
        }
        String description = params.get("event_description") == null ? "" : params.get("event_description");
        if (description.length() >= MAX_DESCRIPTION) {
            return StubServer.reply(CODE_TOO_LONG, "the description must be under " + MAX_DESCRIPTION + " characters");
        }
        String picId = StubServer.text(params, "pic_id");
        String picName = StubServer.text(params, "pic_name");
        String picUrl;
        if (!picId.isEmpty()) {
            picUrl = pictureOf(picId, StubServer.text(params, "pic_url"));
        } else if (!picName.isEmpty()) {
            picUrl = pictureAt(StubServer.text(params, "pic_bucket"), picName);
        } else {
            return StubServer.reply(CODE_BAD_FIELD, "pic_id or pic_name is needed");
        }

        String eventId = String.valueOf(mNextId++);
        String now = LocalDateTime.now().format(TIME);
        JsonObject event = new JsonObject();
        event.addProperty("event_id", eventId);
        event.addProperty("store_id", storeId);
        event.addProperty("user_id", id(user));
        String type = StubServer.text(params, "event_type");
        event.addProperty("event_type", type.isEmpty() ? "0" : type);
        event.addProperty("event_status", STATUS_PENDING);
        event.addProperty("create_time", now);
        String shot = StubServer.text(params, "screenshot_time");
        event.addProperty("screenshot_time", shot.isEmpty() ? now : shot);
        JsonArray properties = new JsonArray();
        propertyIds.forEach(properties::add);
        event.add("property_ids", properties);
        event.addProperty("description", description);
        JsonArray receiverIds = new JsonArray();
        receivers.forEach(receiverIds::add);
        event.add("receivers", receiverIds);
        event.addProperty("pic_id", picId.isEmpty() ? "EP" + eventId : picId);
        event.addProperty("pic_url", picUrl);
        event.addProperty("pic_cloud_type", StubServer.text(params, "pic_cloud_type"));
        event.addProperty("pic_capacity", StubServer.text(params, "pic_capacity"));
        event.addProperty("device_auto_id", StubServer.text(params, "device_auto_id"));
        event.addProperty("channel_id", StubServer.text(params, "channel_id"));
        mEvents.add(event);

        JsonObject data = new JsonObject();
        data.addProperty("event_id", eventId);
        return StubServer.ok(data);
    }

    /** The address of a picture the server knows by id (an event's), else the one sent, else none. */
    private String pictureOf(String picId, String sentUrl) {
        for (JsonObject event : mEvents) {
            if (event.get("pic_id").getAsString().equals(picId) && !event.get("pic_url").getAsString().isEmpty()) {
                return event.get("pic_url").getAsString();
            }
        }
        return sentUrl;
    }

    /**
     * The address of an uploaded picture: the app names its storage by the picture host
     * ("anyan-pic.pics.example"), or by the bucket alone ("anyan-pic").
     */
    private static String pictureAt(String bucket, String name) {
        String host = bucket.isEmpty() ? UploadEndpoints.PICTURE_HOST
                : bucket.contains(".") ? bucket : bucket + ".pics.example";
        return "http://" + host + "/" + name.replaceAll("^/+", "");
    }

    private JsonObject handle(Map<String, String> params, JsonObject user) {
        JsonObject event = event(StubServer.text(params, "event_id"));
        if (event == null || !mServer.storeVisible(user, event.get("store_id").getAsString())) {
            return StubServer.reply(CODE_NO_EVENT, "no such event: " + params.get("event_id"));
        }
        if (!pending(event)) {
            return StubServer.reply(CODE_HANDLED, "event " + event.get("event_id").getAsString() + " is handled already");
        }
        String result = StubServer.text(params, "handle_result");
        if (!result.equals("0") && !result.equals("1")) {
            return StubServer.reply(CODE_BAD_FIELD, "handle_result 0 or 1 is needed");
        }
        String conclusion = StubServer.text(params, "handle_conclusion");
        if (conclusion.isEmpty()) {
            return StubServer.reply(CODE_BAD_FIELD, "handle_conclusion is needed");
        }
        if (conclusion.length() >= MAX_DESCRIPTION) {
            return StubServer.reply(CODE_TOO_LONG, "the conclusion must be under " + MAX_DESCRIPTION + " characters");
        }
        JsonObject handle = new JsonObject();
        handle.addProperty("user_id", id(user));
        handle.addProperty("handle_time", LocalDateTime.now().format(TIME));
        handle.addProperty("result", result);
        handle.addProperty("conclusion", conclusion);
        event.add("handle", handle);
        event.addProperty("event_status", "1");
        return StubServer.ok(handleOf(event));
    }

    /** An event's handling as the app reads it. */
    private JsonObject handleOf(JsonObject event) {
        JsonObject handle = event.getAsJsonObject("handle");
        JsonObject shown = new JsonObject();
        shown.addProperty("handle_user", userName(handle.get("user_id").getAsString()));
        shown.add("handle_time", handle.get("handle_time"));
        shown.add("handle_result", handle.get("result"));
        shown.add("handle_conclusion", handle.get("conclusion"));
        return shown;
    }

    private JsonObject delete(Map<String, String> params, JsonObject user) {
        String eventId = StubServer.text(params, "event_id");
        JsonObject event = event(eventId);
        if (event == null) {
            return StubServer.reply(CODE_DEL_REFUSED, "no such event: " + eventId);
        }
        if (!createdBy(event, user)) {
            return StubServer.reply(CODE_DEL_REFUSED, "only the creator may delete event " + eventId);
        }
        LocalDateTime created = LocalDateTime.parse(event.get("create_time").getAsString(), TIME);
        if (Duration.between(created, LocalDateTime.now()).compareTo(DELETE_WINDOW) > 0) {
            return StubServer.reply(CODE_DEL_TOO_OLD, "event " + eventId + " is older than 7 days");
        }
        mEvents.remove(event);
        JsonObject data = new JsonObject();
        data.addProperty("event_id", eventId);
        return StubServer.ok(data);
    }

    // ---- Per-store summaries ----

    private JsonObject stores(Map<String, String> params, JsonObject user) {
        List<String> storeIds = StubServer.ids(StubServer.unbracket(StubServer.text(params, "store_ids")));
        if (storeIds.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "store_ids is needed");
        }
        // The user's stores ranked by their number of events, most first (ties in the data's order).
        List<JsonObject> events = events(user, 3);
        Map<String, int[]> counts = new HashMap<>();
        for (JsonObject store : mServer.visibleStores(user)) {
            counts.put(store.get("store_id").getAsString(), new int[2]);
        }
        for (JsonObject event : events) {
            int[] count = counts.get(event.get("store_id").getAsString());
            count[0]++;
            if (pending(event)) {
                count[1]++;
            }
        }
        List<JsonObject> ranked = mServer.visibleStores(user);
        ranked.sort(Comparator.comparingInt(s -> -counts.get(s.get("store_id").getAsString())[0]));
        JsonArray rows = new JsonArray();
        for (String storeId : storeIds) {
            int[] count = counts.get(storeId);
            if (count == null) {
                continue;
            }
            int rank = 1;
            while (!ranked.get(rank - 1).get("store_id").getAsString().equals(storeId)) {
                rank++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("store_id", storeId);
            row.add("store_name", mServer.store(storeId).get("store_name"));
            row.addProperty("order", String.valueOf(rank));
            row.addProperty("number", String.valueOf(count[0]));
            row.addProperty("nodone", String.valueOf(count[1]));
            row.addProperty("done", String.valueOf(count[0] - count[1]));
            row.addProperty("result", (count[0] == 0 ? 0 : Math.round(100f * (count[0] - count[1]) / count[0])) + "%");
            rows.add(row);
        }
        if (rows.size() == 0) {
            return StubServer.reply(CODE_NOT_YOUR_STORE, "none of your stores: " + params.get("store_ids"));
        }
        return StubServer.ok(rows);
    }
}
