/*
 * Stand-in for the app's anti-theft (motion alarm) server: the guard plans of the user's stores,
 * the pictures they take, their receivers and positions, the creating, editing, switching and
 * deleting of plans and pictures; the account's users; and the phone-live binding of cameras.
 * All from stub-guard.json, the stores of stub-data.json and what the app changes.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All with the app token. Under "alarm.api.guard.example/motion/":
 * <ul>
 * <li>plan_list: the plans of the user's stores, newest first, each {"plan_id", "user_id",
 * "store_id", "store_name", "plan_status" (0 on, 1 off), "screenshot_time" (of its newest
 * picture, "" when none), "count" (its pictures), "create_time", "execute_cycle": {"start_time",
 * "end_time"} ("HH:mm"), "pic": its newest picture {"id", "plan_id", "pic_id", "pic_url",
 * "create_time", "pic_upload_time", "screenshot_time"} or null};</li>
 * <li>motion_list ("plan_id", "count" default 20, "cursor" "" for the first page): {"current_cursor",
 * "next_cursor" ("" after the last page), "items": [{"id", "b_auto_id", "plan_id", "pic_id",
 * "pic_url", "store_id", "property_id", "property_name", "property_remarks", "device_auto_id",
 * "channel_id", "alias", "create_time", "last_update_time", "pic_upload_time",
 * "screenshot_time"}]}, newest first. The cursor is the id of the last picture sent; the next page
 * holds the pictures older than it, so deleted pictures leave later pages alone;</li>
 * <li>receiver_list ("plan_id"): [{"user_id", "real_name"}];</li>
 * <li>del_plan, open_plan, close_plan ("plan_id"): an open plan cannot be deleted
 * (CODE_PLAN_ON);</li>
 * <li>del_motion ("plan_id", "alarm_ids" a comma list of picture ids).</li>
 * </ul>
 * Under "fangdao.alarm.api.guard.example/plan/": add ("store_id", "execute_cycle"
 * [["HH:mm:ss","HH:mm:ss"]], "devices" [{"device_auto_id", "channel_id"}], "user_ids" a comma
 * list): a new plan, switched on, {"plan_id"}; one plan per store (CODE_PLAN_EXISTS). Of the
 * devices only the store's own channels are kept, and at least one must be. edit ("plan_id" and
 * the same fields). device/all ("plan_id"): {"items": [{"device_auto_id", "channel_id",
 * "alias"}]}.
 * "auth.api.guard.example/b/userlist": the account's users (the user and everyone sharing a store
 * with them), [{"user_id", "real_name", "role_id", "role_name"}].
 * "live.api.example/phonelive/camera/bind": the ids of the user's cameras bound to phone live.
 * Pictures are read from "guard-pic.pics.example/&lt;path&gt;".
 * A user sees the plans of the stores whose "users" hold the user's id; another plan answers
 * CODE_NO_PLAN, another store CODE_NO_STORE, a missing parameter CODE_MISSING.
 */
public class GuardEndpoints {

    public static final String ALARM_HOST = "alarm.api.guard.example/motion/";
    public static final String PLAN_HOST = "fangdao.alarm.api.guard.example/plan/";
    public static final String USERLIST_PATH = "auth.api.guard.example/b/userlist";
    public static final String PHONE_LIVE_PATH = "live.api.example/phonelive/camera/bind";
    public static final String PICTURE_HOST = "guard-pic.pics.example";

    static final String CODE_MISSING = "10003";
    static final String CODE_NO_STORE = "10006";
    /** The store already has a plan. */
    static final String CODE_PLAN_EXISTS = "308101";
    /** A field is wrong: a time window, device list, user id, count or cursor that cannot be read. */
    static final String CODE_BAD_FIELD = "308102";
    /** No such plan, or not one of the user's stores. */
    static final String CODE_NO_PLAN = "308110";
    /** A delete refused: the plan is on. */
    static final String CODE_PLAN_ON = "308111";
    /** None of the pictures named belongs to the plan. */
    static final String CODE_NO_PICTURE = "308112";

    static final int STATUS_ON = 0;
    static final int STATUS_OFF = 1;
    static final int DEFAULT_COUNT = 20;
    static final int MAX_COUNT = 100;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private final StubServer mServer;
    /**
     * The plans, each {"plan_id", "user_id", "store_id", "plan_status" (int), "create_time",
     * "start_time", "end_time" ("HH:mm"), "receivers": [user ids], "devices":
     * [{"device_auto_id", "channel_id"}]}.
     */
    private final List<JsonObject> mPlans = new ArrayList<>();
    /** The pictures, each {"id", "plan_id", "device_auto_id", "channel_id", "create_time"}; ids rise with time. */
    private final List<JsonObject> mMotions = new ArrayList<>();
    private final Set<String> mPhoneLiveCameras = new LinkedHashSet<>();
    /** The picture files by path. */
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private long mNextPlanId;

    private GuardEndpoints(StubServer server, JsonObject seed) {
        mServer = server;
        long maxPlan = 0;
        for (JsonElement each : seed.getAsJsonArray("plans")) {
            JsonObject plan = each.getAsJsonObject().deepCopy();
            plan.addProperty("create_time", at(plan.remove("created_days_ago").getAsInt(),
                    plan.remove("created_at").getAsString()));
            mPlans.add(plan);
            maxPlan = Math.max(maxPlan, Long.parseLong(plan.get("plan_id").getAsString()));
        }
        mNextPlanId = maxPlan + 1;
        for (JsonElement each : seed.getAsJsonArray("motions")) {
            JsonObject group = each.getAsJsonObject();
            LocalDateTime time = LocalDate.now().minusDays(group.get("days_ago").getAsInt())
                    .atTime(LocalTime.parse(group.get("from").getAsString()));
            for (int i = 0; i < group.get("count").getAsInt(); i++) {
                JsonObject motion = new JsonObject();
                motion.add("plan_id", group.get("plan_id"));
                motion.add("device_auto_id", group.get("device_auto_id"));
                motion.add("channel_id", group.get("channel_id"));
                motion.addProperty("create_time", time.format(TIME));
                mMotions.add(motion);
                time = time.plusMinutes(group.get("every_minutes").getAsInt());
            }
        }
        // Ids follow the create times, so "older than the cursor" is "a smaller id".
        mMotions.sort(Comparator.comparing(m -> m.get("create_time").getAsString()));
        long id = 5001;
        for (JsonObject motion : mMotions) {
            motion.addProperty("id", String.valueOf(id++));
        }
        for (JsonElement each : seed.getAsJsonArray("phone_live_cameras")) {
            mPhoneLiveCameras.add(each.getAsString());
        }
        StubServer.decodePictures(seed.getAsJsonObject("pictures"), mFiles);
    }

    public static void register(StubServer server) {
        GuardEndpoints guard = new GuardEndpoints(server, StubServer.load("/stub-guard.json"));
        server.addEndpoint(ALARM_HOST + "plan_list", (p, user) -> StubServer.ok(guard.planList(user)));
        server.addEndpoint(ALARM_HOST + "motion_list", guard::motionList);
        server.addEndpoint(ALARM_HOST + "receiver_list", guard::receiverList);
        server.addEndpoint(ALARM_HOST + "del_plan", guard::deletePlan);
        server.addEndpoint(ALARM_HOST + "open_plan", (p, user) -> guard.switchPlan(p, user, STATUS_ON));
        server.addEndpoint(ALARM_HOST + "close_plan", (p, user) -> guard.switchPlan(p, user, STATUS_OFF));
        server.addEndpoint(ALARM_HOST + "del_motion", guard::deleteMotions);
        server.addEndpoint(PLAN_HOST + "add", guard::addPlan);
        server.addEndpoint(PLAN_HOST + "edit", guard::editPlan);
        server.addEndpoint(PLAN_HOST + "device/all", guard::planDevices);
        server.addEndpoint(USERLIST_PATH, (p, user) -> StubServer.ok(server.accountUsers(user)));
        server.addEndpoint(PHONE_LIVE_PATH, (p, user) -> StubServer.ok(guard.phoneLiveCameras(user)));
        server.addRawContext(PICTURE_HOST,
                exchange -> StubServer.sendPicture(exchange, PICTURE_HOST, guard.mFiles, "text/plain"));
    }

    private static String at(int daysAgo, String clock) {
        return LocalDate.now().minusDays(daysAgo).atTime(LocalTime.parse(clock)).format(TIME);
    }

    // ---- Devices ----

    /** The store's device channel, or null when the store has no such channel. */
    private JsonObject channel(String storeId, String deviceId, String channelId) {
        for (JsonElement device : mServer.data.getAsJsonArray("store_devices")) {
            JsonObject d = device.getAsJsonObject();
            if (d.get("store_id").getAsString().equals(storeId) && d.get("device_auto_id").getAsString().equals(deviceId)) {
                for (JsonElement channel : mServer.data.getAsJsonArray("store_channels")) {
                    JsonObject c = channel.getAsJsonObject();
                    if (c.get("device_auto_id").getAsString().equals(deviceId) && c.get("channel_id").getAsString().equals(channelId)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private String propertyName(String propertyId) {
        for (JsonElement each : mServer.data.getAsJsonArray("store_properties")) {
            if (each.getAsJsonObject().get("property_id").getAsString().equals(propertyId)) {
                return each.getAsJsonObject().get("property_name").getAsString();
            }
        }
        return "";
    }

    /** The user's cameras (devices of the user's stores) that are bound to phone live. */
    private JsonArray phoneLiveCameras(JsonObject user) {
        JsonArray ids = new JsonArray();
        for (JsonElement each : mServer.data.getAsJsonArray("store_devices")) {
            JsonObject device = each.getAsJsonObject();
            String deviceId = device.get("device_auto_id").getAsString();
            if (mPhoneLiveCameras.contains(deviceId) && mServer.storeVisible(user, device.get("store_id").getAsString())) {
                ids.add(deviceId);
            }
        }
        return ids;
    }

    // ---- Plans ----

    /** The plan with params' "plan_id" if the user may see it, else null. */
    private JsonObject plan(Map<String, String> params, JsonObject user) {
        String planId = StubServer.text(params, "plan_id");
        for (JsonObject plan : mPlans) {
            if (plan.get("plan_id").getAsString().equals(planId)) {
                return mServer.storeVisible(user, plan.get("store_id").getAsString()) ? plan : null;
            }
        }
        return null;
    }

    private static JsonObject noPlan(Map<String, String> params) {
        return params.get("plan_id") == null || params.get("plan_id").trim().isEmpty()
                ? StubServer.reply(CODE_MISSING, "plan_id is needed")
                : StubServer.reply(CODE_NO_PLAN, "no such plan: " + params.get("plan_id"));
    }

    /** The plan's pictures, newest first. */
    private List<JsonObject> motionsOf(String planId) {
        List<JsonObject> motions = new ArrayList<>();
        for (JsonObject motion : mMotions) {
            if (motion.get("plan_id").getAsString().equals(planId)) {
                motions.add(motion);
            }
        }
        motions.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(m.get("id").getAsString())).reversed());
        return motions;
    }

    private JsonArray planList(JsonObject user) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : mPlans) {
            if (mServer.storeVisible(user, plan.get("store_id").getAsString())) {
                plans.add(plan);
            }
        }
        plans.sort(Comparator.<JsonObject, String>comparing(p -> p.get("create_time").getAsString())
                .thenComparingLong(p -> Long.parseLong(p.get("plan_id").getAsString())).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject plan : plans) {
            List<JsonObject> motions = motionsOf(plan.get("plan_id").getAsString());
            JsonObject row = new JsonObject();
            row.add("plan_id", plan.get("plan_id"));
            row.add("user_id", plan.get("user_id"));
            row.add("store_id", plan.get("store_id"));
            row.add("store_name", mServer.store(plan.get("store_id").getAsString()).get("store_name"));
            row.add("plan_status", plan.get("plan_status"));
            row.addProperty("screenshot_time", motions.isEmpty() ? "" : motions.get(0).get("create_time").getAsString());
            row.addProperty("count", motions.size());
            row.add("create_time", plan.get("create_time"));
            JsonObject cycle = new JsonObject();
            cycle.add("start_time", plan.get("start_time"));
            cycle.add("end_time", plan.get("end_time"));
            row.add("execute_cycle", cycle);
            if (motions.isEmpty()) {
                row.add("pic", JsonNull.INSTANCE);
            } else {
                JsonObject newest = motion(motions.get(0));
                JsonObject pic = new JsonObject();
                for (String key : new String[]{"id", "plan_id", "pic_id", "pic_url", "create_time", "pic_upload_time", "screenshot_time"}) {
                    pic.add(key, newest.get(key));
                }
                row.add("pic", pic);
            }
            rows.add(row);
        }
        return rows;
    }

    /** A picture as the app gets it. */
    private JsonObject motion(JsonObject motion) {
        JsonObject plan = null;
        for (JsonObject each : mPlans) {
            if (each.get("plan_id").equals(motion.get("plan_id"))) {
                plan = each;
            }
        }
        String storeId = plan.get("store_id").getAsString();
        String deviceId = motion.get("device_auto_id").getAsString();
        String channelId = motion.get("channel_id").getAsString();
        JsonObject channel = channel(storeId, deviceId, channelId);
        JsonObject creator = mServer.user(plan.get("user_id").getAsString());
        String created = motion.get("create_time").getAsString();
        String path = "motion/" + deviceId + "_" + channelId + ".png";
        JsonObject row = new JsonObject();
        row.add("id", motion.get("id"));
        row.addProperty("b_auto_id", creator == null ? "" : creator.get("b_auto_id").getAsString());
        row.add("plan_id", motion.get("plan_id"));
        row.addProperty("pic_id", "pic" + motion.get("id").getAsString());
        row.addProperty("pic_url", mFiles.containsKey(path) ? "http://" + PICTURE_HOST + "/" + path : "");
        row.addProperty("store_id", storeId);
        row.addProperty("property_id", channel == null ? "" : channel.get("property_id").getAsString());
        row.addProperty("property_name", channel == null ? "" : propertyName(channel.get("property_id").getAsString()));
        row.addProperty("property_remarks", "");
        row.addProperty("device_auto_id", deviceId);
        row.addProperty("channel_id", channelId);
        row.addProperty("alias", channel == null ? "" : channel.get("alias").getAsString());
        row.addProperty("create_time", created);
        row.addProperty("last_update_time", created);
        row.addProperty("pic_upload_time", LocalDateTime.parse(created, TIME).plusSeconds(5).format(TIME));
        row.addProperty("screenshot_time", created);
        return row;
    }

    private JsonObject motionList(Map<String, String> params, JsonObject user) {
        JsonObject plan = plan(params, user);
        if (plan == null) {
            return noPlan(params);
        }
        int count = DEFAULT_COUNT;
        String cursor = StubServer.text(params, "cursor");
        long before = Long.MAX_VALUE;
        try {
            if (!StubServer.text(params, "count").isEmpty()) {
                count = Integer.parseInt(StubServer.text(params, "count"));
            }
            if (!cursor.isEmpty()) {
                before = Long.parseLong(cursor);
            }
        } catch (NumberFormatException e) {
            return StubServer.reply(CODE_BAD_FIELD, "count and cursor must be numbers");
        }
        if (count < 1 || count > MAX_COUNT) {
            return StubServer.reply(CODE_BAD_FIELD, "count must be 1.." + MAX_COUNT);
        }
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject motion : motionsOf(plan.get("plan_id").getAsString())) {
            if (Long.parseLong(motion.get("id").getAsString()) < before) {
                older.add(motion);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < count && i < older.size(); i++) {
            items.add(motion(older.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("current_cursor", cursor);
        page.addProperty("next_cursor", older.size() > count ? older.get(count - 1).get("id").getAsString() : "");
        page.add("items", items);
        return StubServer.ok(page);
    }

    private JsonObject receiverList(Map<String, String> params, JsonObject user) {
        JsonObject plan = plan(params, user);
        if (plan == null) {
            return noPlan(params);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement id : plan.getAsJsonArray("receivers")) {
            JsonObject receiver = mServer.user(id.getAsString());
            if (receiver != null) {
                JsonObject row = new JsonObject();
                row.add("user_id", receiver.get("user_id"));
                row.add("real_name", receiver.get("name"));
                rows.add(row);
            }
        }
        return StubServer.ok(rows);
    }

    private JsonObject planDevices(Map<String, String> params, JsonObject user) {
        JsonObject plan = plan(params, user);
        if (plan == null) {
            return noPlan(params);
        }
        JsonArray items = new JsonArray();
        for (JsonElement each : plan.getAsJsonArray("devices")) {
            JsonObject device = each.getAsJsonObject();
            JsonObject channel = channel(plan.get("store_id").getAsString(),
                    device.get("device_auto_id").getAsString(), device.get("channel_id").getAsString());
            JsonObject row = new JsonObject();
            row.add("device_auto_id", device.get("device_auto_id"));
            row.add("channel_id", device.get("channel_id"));
            row.addProperty("alias", channel == null ? "" : channel.get("alias").getAsString());
            items.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return StubServer.ok(data);
    }

    private JsonObject switchPlan(Map<String, String> params, JsonObject user, int status) {
        JsonObject plan = plan(params, user);
        if (plan == null) {
            return noPlan(params);
        }
        plan.addProperty("plan_status", status);
        return StubServer.reply(StubServer.CODE_OK, "");
    }

    private JsonObject deletePlan(Map<String, String> params, JsonObject user) {
        JsonObject plan = plan(params, user);
        if (plan == null) {
            return noPlan(params);
        }
        if (plan.get("plan_status").getAsInt() == STATUS_ON) {
            return StubServer.reply(CODE_PLAN_ON, "switch the plan off before deleting it");
        }
        mPlans.remove(plan);
        mMotions.removeIf(m -> m.get("plan_id").equals(plan.get("plan_id")));
        return StubServer.reply(StubServer.CODE_OK, "");
    }

    private JsonObject deleteMotions(Map<String, String> params, JsonObject user) {
        JsonObject plan = plan(params, user);
        if (plan == null) {
            return noPlan(params);
        }
        List<String> ids = StubServer.ids(StubServer.text(params, "alarm_ids"));
        if (ids.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "alarm_ids is needed");
        }
        boolean removed = mMotions.removeIf(m -> m.get("plan_id").equals(plan.get("plan_id"))
                && ids.contains(m.get("id").getAsString()));
        return removed ? StubServer.reply(StubServer.CODE_OK, "")
                : StubServer.reply(CODE_NO_PICTURE, "no such picture in the plan: " + ids);
    }

    // ---- Creating and editing ----

    private JsonObject addPlan(Map<String, String> params, JsonObject user) {
        String storeId = StubServer.text(params, "store_id");
        if (storeId.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "store_id is needed");
        }
        if (!mServer.storeVisible(user, storeId)) {
            return StubServer.reply(CODE_NO_STORE, "no such store: " + storeId);
        }
        for (JsonObject plan : mPlans) {
            if (plan.get("store_id").getAsString().equals(storeId)) {
                return StubServer.reply(CODE_PLAN_EXISTS, "the store has a plan already");
            }
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("plan_id", String.valueOf(mNextPlanId));
        plan.add("user_id", user.get("user_id"));
        plan.addProperty("store_id", storeId);
        plan.addProperty("plan_status", STATUS_ON);
        plan.addProperty("create_time", LocalDateTime.now().format(TIME));
        String error = fill(plan, params);
        if (error != null) {
            return StubServer.reply(CODE_BAD_FIELD, error);
        }
        mNextPlanId++;
        mPlans.add(plan);
        JsonObject data = new JsonObject();
        data.add("plan_id", plan.get("plan_id"));
        return StubServer.ok(data);
    }

    private JsonObject editPlan(Map<String, String> params, JsonObject user) {
        JsonObject plan = plan(params, user);
        if (plan == null) {
            return noPlan(params);
        }
        JsonObject changed = plan.deepCopy();
        String error = fill(changed, params);
        if (error != null) {
            return StubServer.reply(CODE_BAD_FIELD, error);
        }
        for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
            plan.add(field.getKey(), field.getValue());
        }
        return StubServer.reply(StubServer.CODE_OK, "");
    }

    /**
     * Sets the plan's window, devices and receivers from the form; the error text when a field
     * cannot be read (the plan is then half filled and must be dropped), else null.
     */
    private String fill(JsonObject plan, Map<String, String> params) {
        String storeId = plan.get("store_id").getAsString();
        String[] window;
        JsonArray devices;
        try {
            JsonArray cycle = JsonParser.parseString(StubServer.text(params, "execute_cycle")).getAsJsonArray();
            JsonArray first = cycle.get(0).getAsJsonArray();
            window = new String[]{clock(first.get(0).getAsString()), clock(first.get(1).getAsString())};
            devices = JsonParser.parseString(StubServer.text(params, "devices")).getAsJsonArray();
        } catch (RuntimeException e) {
            // Not JSON, not the shape, or a time that is not "HH:mm[:ss]".
            return "execute_cycle must be [[\"HH:mm:ss\",\"HH:mm:ss\"]] and devices a JSON list";
        }
        JsonArray kept = new JsonArray();
        for (JsonElement each : devices) {
            if (!each.isJsonObject()) {
                return "each device must be {\"device_auto_id\", \"channel_id\"}";
            }
            String deviceId = field(each.getAsJsonObject(), "device_auto_id");
            String channelId = field(each.getAsJsonObject(), "channel_id");
            // Several stores' plans are made from one pick, so each plan keeps its own store's channels.
            if (channel(storeId, deviceId, channelId) != null) {
                JsonObject row = new JsonObject();
                row.addProperty("device_auto_id", deviceId);
                row.addProperty("channel_id", channelId);
                if (!kept.contains(row)) {
                    kept.add(row);
                }
            }
        }
        if (kept.size() == 0) {
            return "no position of store " + storeId + " among the devices";
        }
        JsonArray receivers = new JsonArray();
        for (String userId : StubServer.ids(StubServer.text(params, "user_ids"))) {
            if (mServer.user(userId) == null) {
                return "no such user: " + userId;
            }
            receivers.add(userId);
        }
        plan.addProperty("start_time", window[0]);
        plan.addProperty("end_time", window[1]);
        plan.add("devices", kept);
        plan.add("receivers", receivers);
        return null;
    }

    /** A text (or number) field of a JSON object; "" when absent or null. */
    private static String field(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** "HH:mm" or "HH:mm:ss" as "HH:mm". */
    private static String clock(String time) {
        try {
            return LocalTime.parse(time.trim()).format(CLOCK);
        } catch (DateTimeParseException e) {
            throw new JsonParseException("not a time: " + time);
        }
    }
}
