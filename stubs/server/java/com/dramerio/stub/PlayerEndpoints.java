/*
 * Stand-in for the app's player server (cloud recordings, their video, camera control) and for
 * the store server's player-screen requests (device functions, picture storage, screenshot
 * reports, share tokens): answers worked out from the seeded devices and recordings and from
 * what the app asks for.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Under "player.api.example/":
 * <ul>
 * <li>cloud/list (device_id, channel_id, start_time, end_time: epoch seconds): the "cloud"
 * entries of "device_recordings" that meet the range, as [{start_utc, uploadinfo}], sorted by
 * start. An entry's times are its "day" (0 today, -1 yesterday) at its "start"/"end" ("HH:MM") in
 * the machine's time zone; uploadinfo is hex, one bit per 20-second slot from start_utc (the most
 * significant bit of the first digit first), set for every slot the entry records.</li>
 * <li>cloud/url (device_id, channel_id, start: epoch seconds): {url, start_utc (= start),
 * end_utc (the recording's end)} for the cloud recording that holds start, else
 * CODE_NO_RECORDING. The url ("http://cloud.video.example/&lt;key&gt;.mp4") serves, with no token,
 * an MP4 header for the span from start to the recording's end (see {@link #mp4}).</li>
 * <li>ptz/start (device_id, channel_id, type 1-4 pan/tilt, 5-6 zoom): one user holds a device's
 * control at a time. It answers CODE_PTZ_UNSUPPORTED when the device's "functions" lack "4"
 * (types 1-4) or "9" (types 5-6); CODE_PTZ_HELD with data = the holder {user_id, real_name,
 * user_name} while another user holds it; else the user now holds it: "0" with data = the user.
 * A hold lapses HOLD_SECONDS after its holder's last start.</li>
 * <li>ptz/stop (device_id, channel_id): the holder (or anyone, when none holds it) releases it:
 * "0" with data = the user; another user's stop answers CODE_PTZ_HELD with the holder.</li>
 * </ul>
 * Under "store.api.example/":
 * <ul>
 * <li>device/function (device_auto_id): {modelinfo: {device_function: the device's
 * "functions"}}.</li>
 * <li>upyun: {bucket: UploadEndpoints.BUCKET}, the storage screenshots are uploaded to.</li>
 * <li>picture/report (bucket, capacity, pic_name, device_auto_id, channel_id, store_id,
 * visit_time, type, pic_type): keeps the report under the user, with the picture's url; answers
 * {pic_id}. The bucket must be UploadEndpoints' (by name or picture host).</li>
 * <li>video/share (device_auto_id, channel_id, expires: seconds, 1 to MAX_SHARE_SECONDS):
 * {share_token, expires_at (epoch seconds)}, the token kept until it expires.</li>
 * </ul>
 * Every endpoint needs the user's token and sees only the devices of the user's stores: another
 * device or channel answers StoreEndpoints.CODE_NO_STORE; a missing or malformed parameter
 * StoreEndpoints.CODE_MISSING.
 */
public class PlayerEndpoints {

    public static final String PLAYER_HOST = "player.api.example/";
    /** The host cloud videos are served from (no token). */
    public static final String VIDEO_HOST = "cloud.video.example";

    static final String CODE_NO_RECORDING = "20001";
    static final String CODE_PTZ_HELD = "20002";
    static final String CODE_PTZ_UNSUPPORTED = "20003";

    /** The length of a slot of uploadinfo, in seconds. */
    static final int SLOT_SECONDS = 20;
    /** How long a control hold lasts after its holder's last start, in seconds. */
    static final int HOLD_SECONDS = 60;
    /** The longest share a token may be made for: 12 hours. */
    static final int MAX_SHARE_SECONDS = 12 * 60 * 60;

    private static final String FUNCTION_PAN_TILT = "4";
    private static final String FUNCTION_ZOOM = "9";

    private final StubServer mServer;
    /** The holder of each device's control, by device id: {"user": user, "since": ms of last start}. */
    private final Map<String, JsonObject> mHolds = new HashMap<>();
    /** The cloud videos handed out, by key: {device_id, channel_id, from, to, account}. */
    private final Map<String, JsonObject> mVideos = new HashMap<>();
    /** The screenshot reports by user id, in the order made. */
    private final Map<String, List<JsonObject>> mReports = new HashMap<>();
    private int mLastPicId;
    /** The share tokens issued: token -> {device_auto_id, channel_id, account, expires_at}. */
    private final Map<String, JsonObject> mShares = new HashMap<>();

    private PlayerEndpoints(StubServer server) {
        mServer = server;
    }

    public static void register(StubServer server) {
        PlayerEndpoints player = new PlayerEndpoints(server);
        server.addEndpoint(PLAYER_HOST + "cloud/list", player::cloudList);
        server.addEndpoint(PLAYER_HOST + "cloud/url", player::cloudUrl);
        server.addEndpoint(PLAYER_HOST + "ptz/start", player::ptzStart);
        server.addEndpoint(PLAYER_HOST + "ptz/stop", player::ptzStop);
        server.addEndpoint(StoreEndpoints.HOST + "device/function", player::deviceFunction);
        server.addEndpoint(StoreEndpoints.HOST + "upyun", (p, user) -> player.upyun());
        server.addEndpoint(StoreEndpoints.HOST + "picture/report", player::report);
        server.addEndpoint(StoreEndpoints.HOST + "video/share", player::share);
        server.addRawContext(VIDEO_HOST, player::video);
    }

    private static JsonObject missing(String what) {
        return StubServer.reply(StoreEndpoints.CODE_MISSING, what);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // ---- the user's devices (as StoreEndpoints sees them) ----

    /** The device, when it lies in a store whose "users" hold the user; else null. */
    private JsonObject visibleDevice(JsonObject user, String deviceId) {
        for (JsonElement each : mServer.data.getAsJsonArray("store_devices")) {
            JsonObject device = each.getAsJsonObject();
            if (device.get("device_auto_id").getAsString().equals(deviceId)
                    && mServer.visibleStore(user, device.get("store_id").getAsString()) != null) {
                return device;
            }
        }
        return null;
    }

    private boolean hasChannel(String deviceId, String channelId) {
        for (JsonElement each : mServer.data.getAsJsonArray("store_channels")) {
            JsonObject channel = each.getAsJsonObject();
            if (channel.get("device_auto_id").getAsString().equals(deviceId)
                    && channel.get("channel_id").getAsString().equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    /** The user's device with that channel, or null. */
    private JsonObject visibleChannel(JsonObject user, String deviceId, String channelId) {
        JsonObject device = visibleDevice(user, deviceId);
        return device != null && hasChannel(deviceId, channelId) ? device : null;
    }

    private static JsonObject noChannel(String deviceId, String channelId) {
        return StubServer.reply(StoreEndpoints.CODE_NO_STORE, "no such channel: " + deviceId + "/" + channelId);
    }

    private static List<String> functions(JsonObject device) {
        JsonElement functions = device.get("functions");
        return functions == null || functions.isJsonNull() ? new ArrayList<>()
                : Arrays.asList(functions.getAsString().split("\\s*,\\s*"));
    }

    // ---- cloud recordings ----

    /** A cloud recording: its span in epoch seconds, end excluded. */
    private static final class Recording {
        final long start;
        final long end;

        Recording(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    /** The channel's cloud recordings, sorted by start. */
    private List<Recording> recordings(String deviceId, String channelId) {
        List<Recording> recordings = new ArrayList<>();
        for (JsonElement each : mServer.data.getAsJsonArray("device_recordings")) {
            JsonObject entry = each.getAsJsonObject();
            if ("cloud".equals(entry.get("source").getAsString())
                    && entry.get("device_auto_id").getAsString().equals(deviceId)
                    && entry.get("channel_id").getAsString().equals(channelId)) {
                LocalDate day = LocalDate.now().plusDays(entry.get("day").getAsInt());
                long start = epochSeconds(day, entry.get("start").getAsString());
                long end = epochSeconds(day, entry.get("end").getAsString());
                if (end <= start) {
                    // An end at or before the start lies on the next day.
                    end = epochSeconds(day.plusDays(1), entry.get("end").getAsString());
                }
                recordings.add(new Recording(start, end));
            }
        }
        recordings.sort((a, b) -> Long.compare(a.start, b.start));
        return recordings;
    }

    /** "HH:MM" of the day in the machine's time zone, in epoch seconds; "24:00" is the next midnight. */
    static long epochSeconds(LocalDate day, String time) {
        String[] parts = time.trim().split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        LocalDateTime at = hour >= 24
                ? LocalDateTime.of(day.plusDays(hour / 24), LocalTime.of(hour % 24, minute))
                : LocalDateTime.of(day, LocalTime.of(hour, minute));
        return at.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * The slots of [start, end) as hex, one bit per 20-second slot, the most significant bit of
     * the first digit first: every slot set, the last digit padded with clear bits.
     */
    static String uploadinfo(long start, long end) {
        int slots = (int) ((end - start + SLOT_SECONDS - 1) / SLOT_SECONDS);
        StringBuilder hex = new StringBuilder();
        for (int first = 0; first < slots; first += 4) {
            int digit = 0;
            for (int bit = 0; bit < 4; bit++) {
                digit <<= 1;
                if (first + bit < slots) {
                    digit |= 1;
                }
            }
            hex.append(Character.toUpperCase(Character.forDigit(digit, 16)));
        }
        return hex.toString();
    }

    private static long seconds(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private JsonObject cloudList(Map<String, String> params, JsonObject user) {
        String deviceId = params.get("device_id");
        String channelId = params.get("channel_id");
        long from = seconds(String.valueOf(params.get("start_time")));
        long to = seconds(String.valueOf(params.get("end_time")));
        if (isEmpty(deviceId) || isEmpty(channelId) || from < 0 || to < from) {
            return missing("device_id, channel_id, start_time and end_time (seconds, start first) are needed");
        }
        if (visibleChannel(user, deviceId, channelId) == null) {
            return noChannel(deviceId, channelId);
        }
        JsonArray clouds = new JsonArray();
        for (Recording recording : recordings(deviceId, channelId)) {
            if (recording.start < to && recording.end > from) {
                JsonObject cloud = new JsonObject();
                cloud.addProperty("start_utc", recording.start);
                cloud.addProperty("uploadinfo", uploadinfo(recording.start, recording.end));
                clouds.add(cloud);
            }
        }
        return StubServer.ok(clouds);
    }

    private JsonObject cloudUrl(Map<String, String> params, JsonObject user) {
        String deviceId = params.get("device_id");
        String channelId = params.get("channel_id");
        long start = seconds(String.valueOf(params.get("start")));
        if (isEmpty(deviceId) || isEmpty(channelId) || start < 0) {
            return missing("device_id, channel_id and start (seconds) are needed");
        }
        if (visibleChannel(user, deviceId, channelId) == null) {
            return noChannel(deviceId, channelId);
        }
        for (Recording recording : recordings(deviceId, channelId)) {
            if (recording.start <= start && start < recording.end) {
                String key = UUID.randomUUID().toString().replace("-", "");
                JsonObject video = new JsonObject();
                video.addProperty("device_id", deviceId);
                video.addProperty("channel_id", channelId);
                video.addProperty("from", start);
                video.addProperty("to", recording.end);
                video.addProperty("account", user.get("account").getAsString());
                mVideos.put(key, video);
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://" + VIDEO_HOST + "/" + key + ".mp4");
                data.addProperty("start_utc", start);
                data.addProperty("end_utc", recording.end);
                return StubServer.ok(data);
            }
        }
        return StubServer.reply(CODE_NO_RECORDING, "no cloud recording at " + start);
    }

    /** GET (or HEAD) "cloud.video.example/<key>.mp4": the video a cloud/url answer named. */
    private void video(HttpExchange exchange) throws IOException {
        String prefix = "/" + VIDEO_HOST + "/";
        String path = exchange.getRequestURI().getPath();
        String key = path.startsWith(prefix) && path.endsWith(".mp4")
                ? path.substring(prefix.length(), path.length() - ".mp4".length()) : "";
        JsonObject video;
        synchronized (mServer) {
            video = mVideos.get(key);
        }
        String method = exchange.getRequestMethod();
        if (video == null || !("GET".equals(method) || "HEAD".equals(method))) {
            byte[] body = "no such video".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        byte[] body = mp4(video.get("from").getAsLong(), video.get("to").getAsLong());
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, "HEAD".equals(method) ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!"HEAD".equals(method)) {
                out.write(body);
            }
        }
    }

    /**
     * The body served for a cloud video: an MP4 (ISO media) header of 140 bytes, an "ftyp" box
     * and a "moov" box holding only the movie header ("mvhd": created at from, lasting to - from
     * seconds), and no tracks: a well-formed file with the recording's span and no frames.
     */
    static byte[] mp4(long from, long to) {
        // Seconds between 1904-01-01 (MP4 times) and 1970-01-01.
        final long mp4Epoch = 2082844800L;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            out.writeBytes("mp41");
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version 0, no flags
            out.writeInt((int) (from + mp4Epoch)); // creation time
            out.writeInt((int) (from + mp4Epoch)); // modification time
            out.writeInt(1000); // time scale: milliseconds
            out.writeInt((int) Math.max(0, (to - from) * 1000)); // duration
            out.writeInt(0x00010000); // rate 1.0
            out.writeShort(0x0100); // volume 1.0
            out.writeShort(0);
            out.writeInt(0);
            out.writeInt(0);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                out.writeInt(value);
            }
            for (int i = 0; i < 6; i++) {
                out.writeInt(0); // pre-defined
            }
            out.writeInt(1); // next track id
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---- camera control ----

    /** The holder as the app reads it: {user_id, real_name, user_name}. */
    private static JsonObject holder(JsonObject user) {
        JsonObject holder = new JsonObject();
        holder.add("user_id", user.get("user_id"));
        holder.add("real_name", user.get("name"));
        holder.add("user_name", user.get("account"));
        return holder;
    }

    /** The user holding the device now (a lapsed hold is dropped); null for none. */
    private JsonObject currentHolder(String deviceId) {
        JsonObject hold = mHolds.get(deviceId);
        if (hold == null) {
            return null;
        }
        if (System.currentTimeMillis() - hold.get("since").getAsLong() > HOLD_SECONDS * 1000L) {
            mHolds.remove(deviceId);
            return null;
        }
        return hold.getAsJsonObject("user");
    }

    private static JsonObject held(JsonObject holder) {
        JsonObject reply = StubServer.reply(CODE_PTZ_HELD, "the camera is controlled by " + holder.get("account").getAsString());
        reply.add("data", holder(holder));
        return reply;
    }

    private JsonObject ptzStart(Map<String, String> params, JsonObject user) {
        String deviceId = params.get("device_id");
        String channelId = params.get("channel_id");
        if (isEmpty(deviceId) || isEmpty(channelId)) {
            return missing("device_id and channel_id are needed");
        }
        int type = (int) seconds(String.valueOf(params.get("type")));
        if (type < 1 || type > 6) {
            return missing("type must be 1-6");
        }
        JsonObject device = visibleChannel(user, deviceId, channelId);
        if (device == null) {
            return noChannel(deviceId, channelId);
        }
        String needed = type <= 4 ? FUNCTION_PAN_TILT : FUNCTION_ZOOM;
        if (!functions(device).contains(needed)) {
            return StubServer.reply(CODE_PTZ_UNSUPPORTED, "the device cannot " + (type <= 4 ? "pan or tilt" : "zoom"));
        }
        JsonObject holder = currentHolder(deviceId);
        if (holder != null && !holder.get("user_id").equals(user.get("user_id"))) {
            return held(holder);
        }
        JsonObject hold = new JsonObject();
        hold.add("user", user);
        hold.addProperty("since", System.currentTimeMillis());
        hold.addProperty("channel_id", channelId);
        hold.addProperty("type", type);
        mHolds.put(deviceId, hold);
        return StubServer.ok(holder(user));
    }

    private JsonObject ptzStop(Map<String, String> params, JsonObject user) {
        String deviceId = params.get("device_id");
        String channelId = params.get("channel_id");
        if (isEmpty(deviceId) || isEmpty(channelId)) {
            return missing("device_id and channel_id are needed");
        }
        if (visibleChannel(user, deviceId, channelId) == null) {
            return noChannel(deviceId, channelId);
        }
        JsonObject holder = currentHolder(deviceId);
        if (holder != null && !holder.get("user_id").equals(user.get("user_id"))) {
            return held(holder);
        }
        mHolds.remove(deviceId);
        return StubServer.ok(holder(user));
    }

    // ---- store server: the player screen's requests ----

    private JsonObject deviceFunction(Map<String, String> params, JsonObject user) {
        String deviceId = params.get("device_auto_id");
        if (isEmpty(deviceId)) {
            return missing("device_auto_id is needed");
        }
        JsonObject device = visibleDevice(user, deviceId);
        if (device == null) {
            return StubServer.reply(StoreEndpoints.CODE_NO_STORE, "no such device: " + deviceId);
        }
        JsonObject model = new JsonObject();
        model.addProperty("device_function", String.join(",", functions(device)));
        JsonObject data = new JsonObject();
        data.add("modelinfo", model);
        return StubServer.ok(data);
    }

    private JsonObject upyun() {
        JsonObject data = new JsonObject();
        data.addProperty("bucket", UploadEndpoints.BUCKET);
        return StubServer.ok(data);
    }

    private JsonObject report(Map<String, String> params, JsonObject user) {
        String bucket = params.get("bucket");
        String name = params.get("pic_name");
        String deviceId = params.get("device_auto_id");
        String channelId = params.get("channel_id");
        String storeId = params.get("store_id");
        if (isEmpty(bucket) || isEmpty(name) || isEmpty(deviceId) || isEmpty(channelId) || isEmpty(storeId)) {
            return missing("bucket, pic_name, device_auto_id, channel_id and store_id are needed");
        }
        if (!bucket.equals(UploadEndpoints.BUCKET) && !bucket.equals(UploadEndpoints.PICTURE_HOST)) {
            return missing("no such bucket: " + bucket);
        }
        JsonObject device = visibleChannel(user, deviceId, channelId);
        if (device == null) {
            return noChannel(deviceId, channelId);
        }
        if (!device.get("store_id").getAsString().equals(storeId)) {
            return StubServer.reply(StoreEndpoints.CODE_NO_STORE, "device " + deviceId + " is not in store " + storeId);
        }
        JsonObject report = new JsonObject();
        report.addProperty("pic_id", String.valueOf(++mLastPicId));
        for (String key : new String[]{"pic_name", "device_auto_id", "channel_id", "store_id", "capacity",
                "visit_time", "type", "pic_type"}) {
            report.addProperty(key, params.get(key) == null ? "" : params.get(key));
        }
        report.addProperty("bucket", UploadEndpoints.BUCKET);
        report.addProperty("url", "http://" + UploadEndpoints.PICTURE_HOST + "/" + name.replaceAll("^/+", ""));
        report.addProperty("report_time", System.currentTimeMillis());
        mReports.computeIfAbsent(user.get("user_id").getAsString(), k -> new ArrayList<>()).add(report);
        JsonObject data = new JsonObject();
        data.add("pic_id", report.get("pic_id"));
        return StubServer.ok(data);
    }

    private JsonObject share(Map<String, String> params, JsonObject user) {
        String deviceId = params.get("device_auto_id");
        String channelId = params.get("channel_id");
        long expires = seconds(String.valueOf(params.get("expires")));
        if (isEmpty(deviceId) || isEmpty(channelId) || expires < 1 || expires > MAX_SHARE_SECONDS) {
            return missing("device_auto_id, channel_id and expires (1-" + MAX_SHARE_SECONDS + " seconds) are needed");
        }
        if (visibleChannel(user, deviceId, channelId) == null) {
            return noChannel(deviceId, channelId);
        }
        long now = System.currentTimeMillis() / 1000;
        for (Iterator<JsonObject> it = mShares.values().iterator(); it.hasNext(); ) {
            if (it.next().get("expires_at").getAsLong() <= now) {
                it.remove();
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject kept = new JsonObject();
        kept.addProperty("device_auto_id", deviceId);
        kept.addProperty("channel_id", channelId);
        kept.addProperty("account", user.get("account").getAsString());
        kept.addProperty("expires_at", now + expires);
        mShares.put(token, kept);
        JsonObject data = new JsonObject();
        data.addProperty("share_token", token);
        data.addProperty("expires_at", now + expires);
        return StubServer.ok(data);
    }
}
