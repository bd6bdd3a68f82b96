/*
 * Stand-in for the cameras and recorders themselves (the device link of the player SDK): the
 * player stand-in (HYPlayer, HistoryFinder) asks here whether a play token is good, whether the
 * channel is online, and which recordings the device holds, all worked out from the seeded data
 * and the tokens the store server has issued.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Under "device.api.example/", both open (the device link carries no app token), both with
 * "device_id", "channel_id" and "device_token" (a token from store/device/token for that device
 * and channel, else CODE_REFUSED; a missing parameter answers CODE_MISSING):
 * <ul>
 * <li>device/play: {"data": {"device_id", "channel_id", "online": true when the channel's
 * "status" is "1"}}.</li>
 * <li>device/history, also "start" and "end" (seconds since 1970): {"data": [{"start", "end"}]},
 * the "device_recordings" of "source" "device" for the channel that meet the range, clipped to
 * it, sorted by start. An entry's times are its "day" (0 today, -1 yesterday) at its
 * "start"/"end" ("HH:MM") in this machine's time zone; an end not after the start is on the
 * next day.</li>
 * </ul>
 */
public class DeviceEndpoints {

    public static final String HOST = "device.api.example/";
    public static final String PLAY_PATH = HOST + "device/play";
    public static final String HISTORY_PATH = HOST + "device/history";

    static final String CODE_MISSING = "10003";
    static final String CODE_REFUSED = "10007";

    private final StubServer mServer;

    private DeviceEndpoints(StubServer server) {
        mServer = server;
    }

    public static void register(StubServer server) {
        DeviceEndpoints devices = new DeviceEndpoints(server);
        server.addOpenEndpoint(PLAY_PATH, (params, user) -> devices.play(params));
        server.addOpenEndpoint(HISTORY_PATH, (params, user) -> devices.history(params));
    }

    private JsonObject play(Map<String, String> params) {
        JsonObject refusal = check(params);
        if (refusal != null) {
            return refusal;
        }
        String deviceId = params.get("device_id");
        String channelId = params.get("channel_id");
        boolean online = false;
        for (JsonElement each : mServer.data.getAsJsonArray("store_channels")) {
            JsonObject channel = each.getAsJsonObject();
            if (channel.get("device_auto_id").getAsString().equals(deviceId)
                    && channel.get("channel_id").getAsString().equals(channelId)) {
                online = "1".equals(channel.get("status").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("device_id", deviceId);
        data.addProperty("channel_id", channelId);
        data.addProperty("online", online);
        return StubServer.ok(data);
    }

    private JsonObject history(Map<String, String> params) {
        JsonObject refusal = check(params);
        if (refusal != null) {
            return refusal;
        }
        long start;
        long end;
        try {
            start = Long.parseLong(params.get("start"));
            end = Long.parseLong(params.get("end"));
        } catch (NumberFormatException e) {
            return StubServer.reply(CODE_MISSING, "start and end must be seconds");
        }
        if (end < start) {
            return StubServer.reply(CODE_MISSING, "end is before start");
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        List<long[]> ranges = new ArrayList<>();
        for (JsonElement each : mServer.data.getAsJsonArray("device_recordings")) {
            JsonObject recording = each.getAsJsonObject();
            if (!"device".equals(recording.get("source").getAsString())
                    || !recording.get("device_auto_id").getAsString().equals(params.get("device_id"))
                    || !recording.get("channel_id").getAsString().equals(params.get("channel_id"))) {
                continue;
            }
            long dayStart = today.plusDays(recording.get("day").getAsInt()).atStartOfDay(zone).toEpochSecond();
            long from = dayStart + minutes(recording.get("start").getAsString()) * 60;
            long to = dayStart + minutes(recording.get("end").getAsString()) * 60;
            if (to <= from) {
                to += 24 * 60 * 60;
            }
            if (from < end && to > start) {
                ranges.add(new long[] {Math.max(from, start), Math.min(to, end)});
            }
        }
        ranges.sort(Comparator.comparingLong(range -> range[0]));
        JsonArray data = new JsonArray();
        for (long[] range : ranges) {
            JsonObject row = new JsonObject();
            row.addProperty("start", range[0]);
            row.addProperty("end", range[1]);
            data.add(row);
        }
        return StubServer.ok(data);
    }

    /** Null when the token was issued for this device and channel, else the refusal to send. */
    private JsonObject check(Map<String, String> params) {
        String deviceId = params.get("device_id");
        String channelId = params.get("channel_id");
        String token = params.get("device_token");
        if (deviceId == null || channelId == null || token == null) {
            return StubServer.reply(CODE_MISSING, "device_id, channel_id and device_token are needed");
        }
        JsonObject issued = mServer.deviceTokens.get(token);
        if (issued == null || !issued.get("device_id").getAsString().equals(deviceId)
                || !issued.get("channel_id").getAsString().equals(channelId)) {
            return StubServer.reply(CODE_REFUSED, "device token refused for " + deviceId + "/" + channelId);
        }
        return null;
    }

    /** "HH:MM" as minutes after midnight ("24:00" is 1440). */
    private static long minutes(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
    }
}
