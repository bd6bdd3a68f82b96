/*
 * Stand-in for the IM side of the app's backend and for the one call of Tencent's IM REST API the
 * app makes (create_group): the server hands out IM user signatures it signs itself, lists the
 * users one can chat with from the seeded data, and keeps the groups made, in memory.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Token-checked (the app's "token"):
 * <ul>
 * <li>"im.api.example/qqopenim/usersig" ("platform", any non-empty value, else CODE_MISSING):
 * {"data": "&lt;signature&gt;"} for the IM identifier "dramerio_c2_" + user id. Refused with
 * CODE_IM_NOT_OPEN when the user's "widgets" lack the IM widget "1000035". The signature is
 * Tencent's kind: base64 ('+' '/' '=' written '*' '-' '_') of zlib-packed JSON {"TLS.ver": "2.0",
 * "TLS.identifier", "TLS.sdkappid": 0, "TLS.time" (seconds since 1970), "TLS.expire"
 * (sigLifetimeSeconds), "TLS.sig" (base64 HMAC-SHA256 of those fields under a secret made at each
 * server start)}.</li>
 * <li>"auth.api.example/b/userlist": the users one can chat with, the user and everyone sharing
 * a store with them, [{"user_id", "real_name", "role_id", "role_name"}] in seeded order.</li>
 * <li>"auth.api.example/user/user_list": with "is_group" "1", those users grouped by role,
 * [{"role_id", "role_name", "users": [...]}] by role id; otherwise the flat list.</li>
 * </ul>
 * Open (Tencent's API carries no app token), answering Tencent's way {"ActionStatus": "OK" or
 * "FAIL", "ErrorCode", "ErrorInfo"}:
 * <ul>
 * <li>"console.tim.qq.com/v4/group_open_http_svc/create_group" (query "usersig", "identifier";
 * "sdkappid" and "contenttype" are not looked at; JSON body {"Owner_Account"?, "Type", "Name",
 * "MemberList"?: [{"Member_Account"}]}): the usersig must be one this server signed
 * (ERR_SIG_INVALID), not ended (ERR_SIG_EXPIRED), and for identifier (ERR_SIG_IDENTIFIER).
 * Type one of Public/Private/ChatRoom/AVChatRoom and a non-empty Name, else ERR_BAD_PARAM; owner
 * (identifier when not given) and members must be IM identifiers of seeded users, else
 * ERR_NO_ACCOUNT. Made: {"GroupId": "@TGS#&lt;n&gt;"}, n counting from 1.</li>
 * </ul>
 */
public class IMEndpoints {

    public static final String USERSIG_PATH = "im.api.example/qqopenim/usersig";
    public static final String USERLIST_PATH = StubServer.AUTH_HOST + "/b/userlist";
    public static final String USER_LIST_PATH = StubServer.AUTH_HOST + "/user/user_list";
    public static final String CREATE_GROUP_PATH = "console.tim.qq.com/v4/group_open_http_svc/create_group";

    /** The IM identifier of a user is this + user id (the app's ComParams.key.IMLoginPre). */
    public static final String IDENTIFIER_PREFIX = "dramerio_c2_";
    /** The widget that opens the IM module to a user (the app's CModuleIM checks it too). */
    static final String IM_WIDGET = "1000035";

    static final String CODE_MISSING = "10003";
    static final String CODE_IM_NOT_OPEN = "311101";

    /** Tencent's REST error codes as answered here. */
    static final int ERR_BAD_PARAM = 10004;
    static final int ERR_NO_ACCOUNT = 10019;
    static final int ERR_SIG_EXPIRED = 70001;
    static final int ERR_SIG_INVALID = 70003;
    static final int ERR_SIG_IDENTIFIER = 70013;

    private static final Set<String> GROUP_TYPES = new LinkedHashSet<>(
            Arrays.asList("Public", "Private", "ChatRoom", "AVChatRoom"));

    /** How long a signature issued from now on lasts, in seconds (Tencent's default: 180 days). */
    public static volatile long sigLifetimeSeconds = 180L * 24 * 3600;

    private final StubServer mServer;
    private final byte[] mSecret = new byte[32];
    /** The groups made, by group id: {"GroupId", "Owner_Account", "Type", "Name", "Members": [...]}. */
    private final Map<String, JsonObject> mGroups = new LinkedHashMap<>();

    private IMEndpoints(StubServer server) {
        mServer = server;
        new SecureRandom().nextBytes(mSecret);
    }

    public static void register(StubServer server) {
        final IMEndpoints im = new IMEndpoints(server);
        server.addEndpoint(USERSIG_PATH, im::userSig);
        server.addEndpoint(USERLIST_PATH, (p, user) -> StubServer.ok(server.accountUsers(user)));
        server.addEndpoint(USER_LIST_PATH, (p, user) -> StubServer.ok(
                "1".equals(p.get("is_group")) ? im.byRole(server.accountUsers(user)) : server.accountUsers(user)));
        server.addOpenEndpoint(CREATE_GROUP_PATH, (p, user) -> im.createGroup(p));
    }

    // ---- Signatures ----

    private JsonObject userSig(Map<String, String> params, JsonObject user) {
        String platform = params.get("platform");
        if (platform == null || platform.trim().isEmpty()) {
            return StubServer.reply(CODE_MISSING, "platform missing");
        }
        if (!user.getAsJsonArray("widgets").contains(new JsonPrimitive(IM_WIDGET))) {
            return StubServer.reply(CODE_IM_NOT_OPEN, "IM is not open to this user");
        }
        String identifier = IDENTIFIER_PREFIX + user.get("user_id").getAsString();
        long time = System.currentTimeMillis() / 1000;
        JsonObject sig = new JsonObject();
        sig.addProperty("TLS.ver", "2.0");
        sig.addProperty("TLS.identifier", identifier);
        sig.addProperty("TLS.sdkappid", 0);
        sig.addProperty("TLS.expire", sigLifetimeSeconds);
        sig.addProperty("TLS.time", time);
        sig.addProperty("TLS.sig", hmac(identifier, 0, time, sigLifetimeSeconds));
        JsonObject reply = StubServer.reply(StubServer.CODE_OK, "");
        reply.addProperty("data", pack(sig.toString()));
        return reply;
    }

    private String hmac(String identifier, long sdkAppId, long time, long expire) {
        String content = "TLS.identifier:" + identifier + "\nTLS.sdkappid:" + sdkAppId
                + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSecret, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String pack(String json) {
        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return Base64.getEncoder().encodeToString(out.toByteArray())
                .replace('+', '*').replace('/', '-').replace('=', '_');
    }

    /** The JSON inside sig, or null when it is not a packed signature. */
    private static JsonObject unpack(String sig) {
        try {
            byte[] packed = Base64.getDecoder().decode(sig.replace('*', '+').replace('-', '/').replace('_', '='));
            Inflater inflater = new Inflater();
            inflater.setInput(packed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            inflater.end();
            JsonElement json = JsonParser.parseString(out.toString(StandardCharsets.UTF_8));
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (IllegalArgumentException | DataFormatException | IllegalStateException e) {
            return null;
        }
    }

    /** 0 when sig is one this server signed for identifier and has not ended, else the error code. */
    private int checkSig(String sig, String identifier) {
        JsonObject json = sig == null || sig.isEmpty() ? null : unpack(sig);
        if (json == null) {
            return ERR_SIG_INVALID;
        }
        String signedId;
        long sdkAppId;
        long time;
        long expire;
        String mac;
        try {
            signedId = json.get("TLS.identifier").getAsString();
            sdkAppId = json.get("TLS.sdkappid").getAsLong();
            time = json.get("TLS.time").getAsLong();
            expire = json.get("TLS.expire").getAsLong();
            mac = json.get("TLS.sig").getAsString();
        } catch (RuntimeException e) {
            return ERR_SIG_INVALID;
        }
        if (!MessageDigest.isEqual(mac.getBytes(StandardCharsets.UTF_8),
                hmac(signedId, sdkAppId, time, expire).getBytes(StandardCharsets.UTF_8))) {
            return ERR_SIG_INVALID;
        }
        if (System.currentTimeMillis() / 1000 >= time + expire) {
            return ERR_SIG_EXPIRED;
        }
        if (!signedId.equals(identifier)) {
            return ERR_SIG_IDENTIFIER;
        }
        return 0;
    }

    // ---- Users ----

    /** rows grouped by role, the roles ordered by role id (numerically). */
    private JsonArray byRole(JsonArray rows) {
        Map<String, JsonObject> groups = new TreeMap<>(Comparator
                .comparingLong((String id) -> id.matches("\\d+") ? Long.parseLong(id) : Long.MAX_VALUE)
                .thenComparing(id -> id));
        for (JsonElement each : rows) {
            JsonObject row = each.getAsJsonObject();
            JsonObject group = groups.computeIfAbsent(row.get("role_id").getAsString(), id -> {
                JsonObject g = new JsonObject();
                g.addProperty("role_id", id);
                g.add("role_name", row.get("role_name"));
                g.add("users", new JsonArray());
                return g;
            });
            group.getAsJsonArray("users").add(row);
        }
        JsonArray result = new JsonArray();
        groups.values().forEach(result::add);
        return result;
    }

    /** True when account is the IM identifier of a seeded user. */
    private boolean knownAccount(String account) {
        for (JsonElement each : mServer.data.getAsJsonArray("users")) {
            if ((IDENTIFIER_PREFIX + each.getAsJsonObject().get("user_id").getAsString()).equals(account)) {
                return true;
            }
        }
        return false;
    }

    // ---- Groups ----

    private JsonObject createGroup(Map<String, String> params) {
        String identifier = params.get("identifier");
        int sigError = checkSig(params.get("usersig"), identifier);
        if (sigError != 0) {
            return fail(sigError, sigError == ERR_SIG_EXPIRED ? "usersig expired"
                    : sigError == ERR_SIG_IDENTIFIER ? "usersig is not for " + identifier : "usersig invalid");
        }
        JsonObject body;
        try {
            JsonElement parsed = JsonParser.parseString(String.valueOf(params.get("body")));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            return fail(ERR_BAD_PARAM, "body must be a JSON object");
        }
        String type = string(body, "Type");
        String name = string(body, "Name");
        if (!GROUP_TYPES.contains(type)) {
            return fail(ERR_BAD_PARAM, "Type must be one of " + GROUP_TYPES);
        }
        if (name.trim().isEmpty()) {
            return fail(ERR_BAD_PARAM, "Name missing");
        }
        String owner = string(body, "Owner_Account");
        if (owner.isEmpty()) {
            owner = identifier;
        }
        if (!knownAccount(owner)) {
            return fail(ERR_NO_ACCOUNT, "no such account: " + owner);
        }
        List<String> members = new ArrayList<>();
        members.add(owner);
        JsonElement list = body.get("MemberList");
        if (list != null && !list.isJsonNull()) {
            if (!list.isJsonArray()) {
                return fail(ERR_BAD_PARAM, "MemberList must be a list");
            }
            for (JsonElement each : list.getAsJsonArray()) {
                String account = each.isJsonObject() ? string(each.getAsJsonObject(), "Member_Account") : "";
                if (!knownAccount(account)) {
                    return fail(ERR_NO_ACCOUNT, "no such account: " + account);
                }
                if (!members.contains(account)) {
                    members.add(account);
                }
            }
        }
        String groupId = "@TGS#" + (mGroups.size() + 1);
        JsonObject group = new JsonObject();
        group.addProperty("GroupId", groupId);
        group.addProperty("Owner_Account", owner);
        group.addProperty("Type", type);
        group.addProperty("Name", name);
        JsonArray memberArray = new JsonArray();
        members.forEach(memberArray::add);
        group.add("Members", memberArray);
        mGroups.put(groupId, group);
        JsonObject reply = new JsonObject();
        reply.addProperty("ActionStatus", "OK");
        reply.addProperty("ErrorCode", 0);
        reply.addProperty("ErrorInfo", "");
        reply.addProperty("GroupId", groupId);
        return reply;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static JsonObject fail(int code, String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ActionStatus", "FAIL");
        reply.addProperty("ErrorCode", code);
        reply.addProperty("ErrorInfo", info);
        return reply;
    }
}
