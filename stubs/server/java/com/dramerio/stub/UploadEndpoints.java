/*
 * Stand-in for the cloud picture storage the app uploads screenshots to (UPYunUtils): keeps the
 * uploaded files in memory and serves them back from the storage's picture address.
 */
package com.dramerio.stub;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * "api.pics.example/anyan-pic": a form upload into the bucket "anyan-pic", no app token (the
 * storage is a third party's). Fields "save-key" (the file's path in the bucket, e.g. "/a.jpg")
 * and "file" (its bytes in Base64). Answers {"code": 200, "message": "ok", "url": ...}, the url
 * being where the file can now be read: "http://anyan-pic.pics.example" + save-key, which the
 * stand-in serves as GET "anyan-pic.pics.example/<path>". A missing or unreadable field answers
 * code 400 and stores nothing.
 */
public class UploadEndpoints {

    public static final String API_HOST = "api.pics.example";
    /** The bucket the app's storage settings name; the server hands this to the app. */
    public static final String BUCKET = "anyan-pic";
    /** The host pictures of BUCKET are read from. */
    public static final String PICTURE_HOST = BUCKET + ".pics.example";

    static final int CODE_STORED = 200;
    static final int CODE_BAD_UPLOAD = 400;

    /** The stored files by path in the bucket, without the leading "/". */
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();

    public static void register(StubServer server) {
        final UploadEndpoints storage = new UploadEndpoints();
        // The seeded pictures (the users' avatars): path in the bucket -> bytes in Base64.
        if (server.data.has("pictures")) {
            StubServer.decodePictures(server.data.getAsJsonObject("pictures"), storage.mFiles);
        }
        server.addOpenEndpoint(API_HOST + "/" + BUCKET, storage::upload);
        server.addRawContext(PICTURE_HOST,
                exchange -> StubServer.sendPicture(exchange, PICTURE_HOST, storage.mFiles, null));
    }

    private JsonObject upload(Map<String, String> params, JsonObject user) {
        String key = params.get("save-key");
        String file = params.get("file");
        if (key == null || key.replaceAll("^/+", "").isEmpty() || file == null) {
            return answer(CODE_BAD_UPLOAD, "save-key and file are needed");
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(file);
        } catch (IllegalArgumentException e) {
            return answer(CODE_BAD_UPLOAD, "file is not Base64");
        }
        String path = key.replaceAll("^/+", "");
        mFiles.put(path, bytes);
        JsonObject reply = answer(CODE_STORED, "ok");
        reply.addProperty("url", "http://" + PICTURE_HOST + "/" + path);
        return reply;
    }

    private static JsonObject answer(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }
}
