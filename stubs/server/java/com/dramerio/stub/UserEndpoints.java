/*
 * Stand-in for the app's account server beyond sign-in: the users' details and permissions, and
 * the order in which the discover page shows the modules, all from the seeded data.
 */
package com.dramerio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * "auth.api.example/user/info" (parameter "account"): the user's details, {"user_id",
 * "b_auto_id", "real_name", "role_id", "role_name", "avatar"}; an unknown account answers code
 * CODE_NO_USER. "auth.api.example/user/permission": the signed-in user's {"widgets": [...],
 * "functions": [...]}. "auth.api.example/widget/order": the modules of the discover page in order,
 * each {"widget_id", "widget_type_id", "type_name"}.
 */
public class UserEndpoints {

    public static final String INFO_PATH = StubServer.AUTH_HOST + "/user/info";
    public static final String PERMISSION_PATH = StubServer.AUTH_HOST + "/user/permission";
    public static final String ORDER_PATH = StubServer.AUTH_HOST + "/widget/order";

    static final String CODE_NO_USER = "10002";

    public static void register(final StubServer server) {
        server.addEndpoint(INFO_PATH, (params, user) -> info(server, params.get("account")));
        server.addEndpoint(PERMISSION_PATH, (params, user) -> permission(user));
        server.addEndpoint(ORDER_PATH, (params, user) -> StubServer.ok(server.data.getAsJsonArray("module_order").deepCopy()));
    }

    private static JsonObject info(StubServer server, String account) {
        for (JsonElement each : server.data.getAsJsonArray("users")) {
            JsonObject user = each.getAsJsonObject();
            if (user.get("account").getAsString().equals(account)) {
                JsonObject info = new JsonObject();
                info.add("user_id", user.get("user_id"));
                info.add("b_auto_id", user.get("b_auto_id"));
                info.add("real_name", user.get("name"));
                info.add("role_id", user.get("role_id"));
                info.add("role_name", user.get("role_name"));
                info.add("avatar", user.get("avatar"));
                return StubServer.ok(info);
            }
        }
        return StubServer.reply(CODE_NO_USER, "no such user: " + account);
    }

    private static JsonObject permission(JsonObject user) {
        JsonObject permission = new JsonObject();
        permission.add("widgets", user.getAsJsonArray("widgets").deepCopy());
        permission.add("functions", user.getAsJsonArray("functions").deepCopy());
        return StubServer.ok(permission);
    }
}
