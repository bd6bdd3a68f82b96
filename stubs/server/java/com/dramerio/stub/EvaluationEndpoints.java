/*
 * Stand-in for the app's store-evaluation server: the evaluation records of the stores each user
 * may see (with their checked items and photos), the users' drafts, the counts of the manager
 * screen's tabs and the deletions, all from stub-evaluations.json and what the app changes.
 */
package com.dramerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Under "evaluation.api.example/":
 * examine/count -> {examine_count (passed records), my_examine_count (the user's records),
 * audit_count (records waiting for a check; "0" without widget 1000047), draft_count};
 * examine/list ("count", "page", optional "audit_status") and examine/my_list (also "user_id",
 * which must be the user's own) -> {total_count, items[{examine_id, store_id, store_name, user_id,
 * create_time, audit_status, mission_id}]}; examine/audit_list ("count", "page"; widget 1000047)
 * -> all records, those waiting for a check first; draft/list ("count", "page") -> the user's
 * drafts {draft_id, store_id, store_name, create_time, scene_from, mission_id, screenshot{...}};
 * examine/detail ("examine_id") -> the record with its content groups; examine/del ("examine_id";
 * role 101 only), examine/audit_del ("examine_id"; widget 1000047, a record not passed, status
 * "2"), draft/del ("draft_id", "plan_status" 1; the user's own draft).
 * Lists are newest first, "page" counts from 1, "count" defaults to 20. A user sees only the
 * records and drafts of stores whose "users" hold the user's id. Photos are read from
 * "evaluation-pic.pics.example/<path>".
 */
public class EvaluationEndpoints {

    public static final String HOST = "evaluation.api.example/";
    public static final String PICTURE_HOST = "evaluation-pic.pics.example";

    static final String CODE_MISSING = "10003";
    /** No such record or draft among those the user may see. */
    static final String CODE_NO_RECORD = "800011";
    /** The user may not do this (role, permission, or the record's state). */
    static final String CODE_NOT_ALLOWED = "800012";

    private final StubServer mServer;
    private final List<JsonObject> mEvaluations = new ArrayList<>();
    private final List<JsonObject> mDrafts = new ArrayList<>();
    private final Map<String, byte[]> mPictures = new HashMap<>();
    private final List<String> mDeleteRoles = new ArrayList<>();
    private final String mAuditWidget;

    private EvaluationEndpoints(StubServer server) {
        mServer = server;
        JsonObject seed = StubServer.load("/stub-evaluations.json");
        seed.getAsJsonArray("evaluations").forEach(e -> mEvaluations.add(e.getAsJsonObject()));
        seed.getAsJsonArray("drafts").forEach(e -> mDrafts.add(e.getAsJsonObject()));
        seed.getAsJsonArray("roles_may_delete_records").forEach(e -> mDeleteRoles.add(e.getAsString()));
        mAuditWidget = seed.get("audit_widget").getAsString();
        StubServer.decodePictures(seed.getAsJsonObject("pictures"), mPictures);
    }

    public static void register(StubServer server) {
        EvaluationEndpoints ev = new EvaluationEndpoints(server);
        server.addEndpoint(HOST + "examine/count", (p, user) -> ev.count(user));
        server.addEndpoint(HOST + "examine/list", ev::list);
        server.addEndpoint(HOST + "examine/my_list", ev::myList);
        server.addEndpoint(HOST + "examine/audit_list", ev::auditList);
        server.addEndpoint(HOST + "examine/detail", ev::detail);
        server.addEndpoint(HOST + "examine/del", ev::delete);
        server.addEndpoint(HOST + "examine/audit_del", ev::auditDelete);
        server.addEndpoint(HOST + "draft/list", ev::draftList);
        server.addEndpoint(HOST + "draft/del", ev::draftDelete);
        server.addRawContext(PICTURE_HOST,
                exchange -> StubServer.sendPicture(exchange, PICTURE_HOST, ev.mPictures, null));
    }

    // ---- who may see and do what

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    private boolean mayAudit(JsonObject user) {
        JsonArray widgets = user.getAsJsonArray("widgets");
        for (JsonElement widget : widgets) {
            if (widget.getAsString().equals(mAuditWidget)) {
                return true;
            }
        }
        return false;
    }

    private boolean mayDeleteRecords(JsonObject user) {
        return user.has("role_id") && mDeleteRoles.contains(user.get("role_id").getAsString());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The records of the user's stores that pass the test, newest first. */
    private List<JsonObject> records(JsonObject user, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ev : mEvaluations) {
            if (mServer.visibleStore(user, str(ev, "store_id")) != null && test.test(ev)) {
                found.add(ev);
            }
        }
        found.sort(Comparator.comparing((JsonObject ev) -> str(ev, "create_time")).reversed());
        return found;
    }

    /** The user's own drafts in stores the user may see, newest first. */
    private List<JsonObject> drafts(JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject draft : mDrafts) {
            if (str(draft, "user_id").equals(id(user)) && mServer.visibleStore(user, str(draft, "store_id")) != null) {
                found.add(draft);
            }
        }
        found.sort(Comparator.comparing((JsonObject d) -> str(d, "create_time")).reversed());
        return found;
    }

    // ---- answers

    private JsonObject count(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("examine_count", String.valueOf(records(user, ev -> "1".equals(str(ev, "audit_status"))).size()));
        data.addProperty("my_examine_count", String.valueOf(records(user, ev -> id(user).equals(str(ev, "user_id"))).size()));
        data.addProperty("audit_count", mayAudit(user)
                ? String.valueOf(records(user, ev -> "0".equals(str(ev, "audit_status"))).size()) : "0");
        data.addProperty("draft_count", String.valueOf(drafts(user).size()));
        return StubServer.ok(data);
    }

    private JsonObject list(Map<String, String> p, JsonObject user) {
        String status = p.get("audit_status");
        List<JsonObject> found = records(user, ev -> status == null || status.isEmpty() || status.equals(str(ev, "audit_status")));
        return page(p, found, ev -> row(user, ev));
    }

    private JsonObject myList(Map<String, String> p, JsonObject user) {
        String userId = p.get("user_id");
        if (userId != null && !userId.isEmpty() && !userId.equals(id(user))) {
            return StubServer.reply(CODE_NOT_ALLOWED, "only your own records can be listed");
        }
        return page(p, records(user, ev -> id(user).equals(str(ev, "user_id"))), ev -> row(user, ev));
    }

    private JsonObject auditList(Map<String, String> p, JsonObject user) {
        if (!mayAudit(user)) {
            return StubServer.reply(CODE_NOT_ALLOWED, "no permission to check evaluations");
        }
        List<JsonObject> found = records(user, ev -> true);
        // Records waiting for a check come first; the sort is stable, so each part stays newest first.
        found.sort(Comparator.comparing((JsonObject ev) -> "0".equals(str(ev, "audit_status")) ? 0 : 1));
        return page(p, found, ev -> row(user, ev));
    }

    private JsonObject draftList(Map<String, String> p, JsonObject user) {
        return page(p, drafts(user), draft -> {
            JsonObject row = new JsonObject();
            row.addProperty("draft_id", str(draft, "draft_id"));
            row.addProperty("store_id", str(draft, "store_id"));
            row.addProperty("store_name", storeName(user, draft));
            row.addProperty("create_time", str(draft, "create_time"));
            row.addProperty("scene_from", str(draft, "scene_from"));
            row.addProperty("mission_id", str(draft, "mission_id"));
            JsonObject shot = draft.has("screenshot") ? draft.getAsJsonObject("screenshot").deepCopy() : new JsonObject();
            if (!shot.has("channel_id")) {
                shot.addProperty("channel_id", "0");
            }
            row.add("screenshot", shot);
            return row;
        });
    }

    private JsonObject detail(Map<String, String> p, JsonObject user) {
        String examineId = p.get("examine_id");
        if (examineId == null || examineId.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "examine_id is needed");
        }
        JsonObject ev = visibleRecord(user, examineId);
        if (ev == null) {
            return StubServer.reply(CODE_NO_RECORD, "no such evaluation: " + examineId);
        }
        JsonObject data = row(user, ev);
        data.addProperty("user_name", userName(str(ev, "user_id")));
        data.addProperty("type", str(ev, "type"));
        JsonArray content = ev.getAsJsonArray("content").deepCopy();
        data.addProperty("total_score", totalScore(str(ev, "type"), content));
        data.add("content", content);
        return StubServer.ok(data);
    }

    private JsonObject delete(Map<String, String> p, JsonObject user) {
        return deleteRecord(p, user, ev -> mayDeleteRecords(user) ? null
                : StubServer.reply(CODE_NOT_ALLOWED, "your role may not delete evaluations"));
    }

    private JsonObject auditDelete(Map<String, String> p, JsonObject user) {
        return deleteRecord(p, user, ev -> {
            if (!mayAudit(user)) {
                return StubServer.reply(CODE_NOT_ALLOWED, "no permission to check evaluations");
            }
            if (!"2".equals(str(ev, "audit_status"))) {
                return StubServer.reply(CODE_NOT_ALLOWED, "only evaluations checked as not passed can be deleted");
            }
            return null;
        });
    }

    /**
     * Deletes the record "examine_id" of the user's stores unless refusal, given the record,
     * answers a refusal (else null).
     */
    private JsonObject deleteRecord(Map<String, String> p, JsonObject user,
            Function<JsonObject, JsonObject> refusal) {
        String examineId = p.get("examine_id");
        if (examineId == null || examineId.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "examine_id is needed");
        }
        JsonObject ev = visibleRecord(user, examineId);
        if (ev == null) {
            return StubServer.reply(CODE_NO_RECORD, "no such evaluation: " + examineId);
        }
        JsonObject refused = refusal.apply(ev);
        if (refused != null) {
            return refused;
        }
        mEvaluations.remove(ev);
        JsonObject data = new JsonObject();
        data.addProperty("examine_id", examineId);
        return StubServer.ok(data);
    }

    private JsonObject draftDelete(Map<String, String> p, JsonObject user) {
        String draftId = p.get("draft_id");
        if (draftId == null || draftId.isEmpty()) {
            return StubServer.reply(CODE_MISSING, "draft_id is needed");
        }
        if (!"1".equals(p.get("plan_status"))) {
            return StubServer.reply(CODE_MISSING, "plan_status 1 (discard) is needed");
        }
        JsonObject found = null;
        for (JsonObject draft : drafts(user)) {
            if (str(draft, "draft_id").equals(draftId)) {
                found = draft;
            }
        }
        if (found == null) {
            boolean exists = mDrafts.stream().anyMatch(d -> str(d, "draft_id").equals(draftId));
            return exists ? StubServer.reply(CODE_NOT_ALLOWED, "only your own drafts can be deleted")
                    : StubServer.reply(CODE_NO_RECORD, "no such draft: " + draftId);
        }
        mDrafts.remove(found);
        JsonObject data = new JsonObject();
        data.addProperty("draft_id", draftId);
        return StubServer.ok(data);
    }

    // ---- helpers

    private JsonObject visibleRecord(JsonObject user, String examineId) {
        for (JsonObject ev : records(user, e -> true)) {
            if (str(ev, "examine_id").equals(examineId)) {
                return ev;
            }
        }
        return null;
    }

    private String storeName(JsonObject user, JsonObject item) {
        JsonObject store = mServer.visibleStore(user, str(item, "store_id"));
        return store == null ? "" : str(store, "store_name");
    }

    private String userName(String userId) {
        for (JsonElement each : mServer.data.getAsJsonArray("users")) {
            if (str(each.getAsJsonObject(), "user_id").equals(userId)) {
                return str(each.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** A record as a list row. */
    private JsonObject row(JsonObject user, JsonObject ev) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"examine_id", "store_id", "user_id", "create_time", "audit_status", "mission_id"}) {
            row.addProperty(key, str(ev, key));
        }
        row.addProperty("store_name", storeName(user, ev));
        return row;
    }

    /** Type "1": the count of passed items; other types: the sum of the scores; ignored items left out. */
    private static String totalScore(String type, JsonArray content) {
        double total = 0;
        for (JsonElement group : content) {
            for (JsonElement each : group.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = each.getAsJsonObject();
                if ("1".equals(str(item, "ignore"))) {
                    continue;
                }
                try {
                    double score = Double.parseDouble(str(item, "score"));
                    total += "1".equals(type) ? (score > 0 ? 1 : 0) : score;
                } catch (NumberFormatException e) {
                    // a score that is no number counts nothing
                }
            }
        }
        return total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total);
    }

    private interface RowMaker {
        JsonObject make(JsonObject item);
    }

    /** One page ("page" from 1, "count" rows, default 20) of found, with the total count. */
    private static JsonObject page(Map<String, String> p, List<JsonObject> found, RowMaker maker) {
        int count = number(p.get("count"), 20);
        int page = number(p.get("page"), 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) {
            items.add(maker.make(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_count", String.valueOf(found.size()));
        data.add("items", items);
        return StubServer.ok(data);
    }

    private static int number(String text, int fallback) {
        try {
            int value = Integer.parseInt(text);
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
