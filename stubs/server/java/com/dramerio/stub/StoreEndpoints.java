/*
 * Stand-in for the app's store server: the stores each user may see (with their areas, groups,
 * phone numbers and users), their devices and channels with their state, the users' favourites,
 * device pictures and play tokens, all from the seeded data and what the app changes.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Under "store.api.example/": store/list, store/area, store/group, store/collect/list,
 * store/collect/add and store/collect/del ("store_id"), store/channel ("store_ids", else every
 * store), store/camera ("store_ids"), store/device, store/property, store/device/picture
 * ("device_ids"), store/user ("store_id"); and device/token ("device_auto_id", "channel_id").
 * A user sees only the stores whose "users" hold the user's id; another store's id answers
 * CODE_NO_STORE, a missing parameter CODE_MISSING.
 */
public class StoreEndpoints {

    public static final String HOST = "store.api.example/";

    static final String CODE_MISSING = "10003";
    static final String CODE_NO_STORE = "10006";

    private final StubServer mServer;
    /** The favourite store ids by user id, in the order added. */
    private final Map<String, Set<String>> mCollects = new HashMap<>();

    private StoreEndpoints(StubServer server) {
        mServer = server;
        JsonObject collects = server.data.getAsJsonObject("store_collects");
        for (Map.Entry<String, JsonElement> user : collects.entrySet()) {
            Set<String> ids = new LinkedHashSet<>();
            user.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            mCollects.put(user.getKey(), ids);
        }
    }

    public static void register(StubServer server) {
        StoreEndpoints stores = new StoreEndpoints(server);
        server.addEndpoint(HOST + "store/list", (p, user) -> StubServer.ok(stores.list(user)));
        server.addEndpoint(HOST + "store/area", (p, user) -> StubServer.ok(copy("store_areas", server)));
        server.addEndpoint(HOST + "store/group", (p, user) -> StubServer.ok(copy("store_groups", server)));
        server.addEndpoint(HOST + "store/collect/list", (p, user) -> StubServer.ok(stores.collects(user)));
        server.addEndpoint(HOST + "store/collect/add", (p, user) -> stores.collect(p, user, true));
        server.addEndpoint(HOST + "store/collect/del", (p, user) -> stores.collect(p, user, false));
        server.addEndpoint(HOST + "store/channel", (p, user) -> StubServer.ok(stores.channels(user, ids(p.get("store_ids")))));
        server.addEndpoint(HOST + "store/camera", stores::cameras);
        server.addEndpoint(HOST + "store/device", (p, user) -> StubServer.ok(stores.devices(user)));
        server.addEndpoint(HOST + "store/property", (p, user) -> StubServer.ok(copy("store_properties", server)));
        server.addEndpoint(HOST + "store/device/picture", stores::pictures);
        server.addEndpoint(HOST + "store/user", stores::users);
        server.addEndpoint(HOST + "device/token", stores::token);
    }

    private static JsonArray copy(String key, StubServer server) {
        return server.data.getAsJsonArray(key).deepCopy();
    }

    private static List<String> ids(String csv) {
        return csv == null || csv.isEmpty() ? null : Arrays.asList(csv.split(","));
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    private JsonArray list(JsonObject user) {
        JsonArray stores = new JsonArray();
        for (JsonObject store : mServer.visibleStores(user)) {
            JsonObject copy = store.deepCopy();
            copy.remove("users");
            stores.add(copy);
        }
        return stores;
    }

    private JsonArray collects(JsonObject user) {
        JsonArray collects = new JsonArray();
        for (String storeId : mCollects.computeIfAbsent(id(user), k -> new LinkedHashSet<>())) {
            JsonObject collect = new JsonObject();
            collect.addProperty("store_id", storeId);
            collects.add(collect);
        }
        return collects;
    }

    private JsonObject collect(Map<String, String> params, JsonObject user, boolean add) {
        String storeId = params.get("store_id");
        if (storeId == null) {
            return StubServer.reply(CODE_MISSING, "store_id is needed");
        }
        if (mServer.visibleStore(user, storeId) == null) {
            return StubServer.reply(CODE_NO_STORE, "no such store: " + storeId);
        }
        Set<String> collects = mCollects.computeIfAbsent(id(user), k -> new LinkedHashSet<>());
        if (add) {
            collects.add(storeId);
        } else {
            collects.remove(storeId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("store_id", storeId);
        return StubServer.ok(data);
    }

    /** The devices of the stores given (all the user's for null). */
    private List<JsonObject> devicesOf(JsonObject user, List<String> storeIds) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement each : mServer.data.getAsJsonArray("store_devices")) {
            JsonObject device = each.getAsJsonObject();
            String storeId = device.get("store_id").getAsString();
            if (mServer.visibleStore(user, storeId) != null && (storeIds == null || storeIds.contains(storeId))) {
                devices.add(device);
            }
        }
        return devices;
    }

    private List<JsonObject> channelsOf(JsonObject device) {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement each : mServer.data.getAsJsonArray("store_channels")) {
            if (each.getAsJsonObject().get("device_auto_id").equals(device.get("device_auto_id"))) {
                channels.add(each.getAsJsonObject());
            }
        }
        return channels;
    }

    private String property(String propertyId) {
        for (JsonElement each : mServer.data.getAsJsonArray("store_properties")) {
            if (each.getAsJsonObject().get("property_id").getAsString().equals(propertyId)) {
                return each.getAsJsonObject().get("property_name").getAsString();
            }
        }
        return "";
    }

    private String picture(String deviceId) {
        String path = "device/" + deviceId + ".png";
        return mServer.data.getAsJsonObject("pictures").has(path) ? "http://" + UploadEndpoints.PICTURE_HOST + "/" + path : "";
    }

    private JsonArray channels(JsonObject user, List<String> storeIds) {
        JsonArray rows = new JsonArray();
        for (JsonObject device : devicesOf(user, storeIds)) {
            JsonObject store = mServer.visibleStore(user, device.get("store_id").getAsString());
            for (JsonObject channel : channelsOf(device)) {
                JsonObject row = new JsonObject();
                row.add("store_id", store.get("store_id"));
                row.add("store_name", store.get("store_name"));
                row.add("device_auto_id", device.get("device_auto_id"));
                row.add("device_sn", device.get("device_sn"));
                row.add("device_type", device.get("device_type"));
                row.add("device_flag", device.get("device_flag"));
                row.add("offline_time", device.get("offline_time"));
                row.addProperty("device_pic", picture(device.get("device_auto_id").getAsString()));
                row.add("channel_id", channel.get("channel_id"));
                row.add("alias", channel.get("alias"));
                row.add("property_id", channel.get("property_id"));
                row.addProperty("property_name", property(channel.get("property_id").getAsString()));
                row.add("upload_rate", channel.get("upload_rate"));
                row.add("channel_online", channel.get("status"));
                row.add("last_uptime", store.get("last_uptime"));
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject cameras(Map<String, String> params, JsonObject user) {
        List<String> storeIds = ids(params.get("store_ids"));
        if (storeIds == null) {
            return StubServer.reply(CODE_MISSING, "store_ids is needed");
        }
        JsonArray cameras = new JsonArray();
        for (JsonObject device : devicesOf(user, storeIds)) {
            JsonObject camera = new JsonObject();
            camera.add("store_id", device.get("store_id"));
            camera.add("device_auto_id", device.get("device_auto_id"));
            camera.add("offline_time", device.get("offline_time"));
            JsonArray states = new JsonArray();
            for (JsonObject channel : channelsOf(device)) {
                JsonObject state = new JsonObject();
                state.add("channel_id", channel.get("channel_id"));
                state.add("status", channel.get("status"));
                states.add(state);
            }
            camera.add("channel", states);
            cameras.add(camera);
        }
        return StubServer.ok(cameras);
    }

    private JsonArray devices(JsonObject user) {
        JsonArray devices = new JsonArray();
        for (JsonObject device : devicesOf(user, null)) {
            JsonObject row = new JsonObject();
            row.add("device_auto_id", device.get("device_auto_id"));
            row.add("store_id", device.get("store_id"));
            devices.add(row);
        }
        return devices;
    }

    private JsonObject pictures(Map<String, String> params, JsonObject user) {
        List<String> deviceIds = ids(params.get("device_ids"));
        if (deviceIds == null) {
            return StubServer.reply(CODE_MISSING, "device_ids is needed");
        }
        JsonArray pictures = new JsonArray();
        for (JsonObject device : devicesOf(user, null)) {
            String deviceId = device.get("device_auto_id").getAsString();
            if (deviceIds.contains(deviceId) && !picture(deviceId).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("device_auto_id", deviceId);
                row.addProperty("pic_url", picture(deviceId));
                pictures.add(row);
            }
        }
        return StubServer.ok(pictures);
    }

    private JsonObject users(Map<String, String> params, JsonObject user) {
        JsonObject store = mServer.visibleStore(user, String.valueOf(params.get("store_id")));
        if (store == null) {
            return StubServer.reply(CODE_NO_STORE, "no such store: " + params.get("store_id"));
        }
        JsonArray users = new JsonArray();
        for (JsonElement userId : store.getAsJsonArray("users")) {
            for (JsonElement each : mServer.data.getAsJsonArray("users")) {
                JsonObject member = each.getAsJsonObject();
                if (member.get("user_id").equals(userId)) {
                    JsonObject row = new JsonObject();
                    row.add("user_id", member.get("user_id"));
                    row.add("real_name", member.get("name"));
                    row.add("role_id", member.get("role_id"));
                    row.add("role_name", member.get("role_name"));
                    users.add(row);
                }
            }
        }
        return StubServer.ok(users);
    }

    private JsonObject token(Map<String, String> params, JsonObject user) {
        String deviceId = params.get("device_auto_id");
        String channelId = params.get("channel_id");
        for (JsonObject device : devicesOf(user, null)) {
            if (device.get("device_auto_id").getAsString().equals(deviceId)) {
                for (JsonObject channel : channelsOf(device)) {
                    if (channel.get("channel_id").getAsString().equals(channelId)) {
                        JsonObject token = new JsonObject();
                        token.addProperty("device_id", deviceId);
                        token.addProperty("channel_id", channelId);
                        token.addProperty("device_token", UUID.randomUUID().toString().replace("-", ""));
                        token.addProperty("customer", user.get("account").getAsString());
                        JsonObject issued = new JsonObject();
                        issued.addProperty("device_id", deviceId);
                        issued.addProperty("channel_id", channelId);
                        issued.addProperty("account", user.get("account").getAsString());
                        mServer.deviceTokens.put(token.get("device_token").getAsString(), issued);
                        return StubServer.ok(token);
                    }
                }
            }
        }
        return StubServer.reply(CODE_NO_STORE, "no such channel: " + deviceId + "/" + channelId);
    }
}
