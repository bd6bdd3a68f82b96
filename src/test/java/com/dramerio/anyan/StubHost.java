package com.dramerio.anyan;

import android.content.Context;

import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What the host does before the home screen opens: starts the server stand-in, points the app's
 * server setting at it, and signs a user in, storing account and token where the app reads them;
 * then, for the tests that start there, it opens the home screen.
 */
public class StubHost {

    public static StubServer startAndSignIn(Context app, String account, String password) throws IOException {
        StubServer server = StubServer.start();
        app.getSharedPreferences(HttpManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(HttpManager.SERVER_KEY, server.url()).commit();
        JsonObject reply = post(server.url() + "/" + StubServer.LOGIN_PATH,
                "account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
        if (!StubServer.CODE_OK.equals(reply.get("code").getAsString())) {
            server.stop();
            throw new IOException("sign-in refused: " + reply);
        }
        JsonObject data = reply.getAsJsonObject("data");
        AppMgrUtils.getInstance().saveLogin(account, data.get("user_id").getAsString(), data.get("token").getAsString());
        return server;
    }

    /** Opens the home screen, which starts the modules, and lets its first replies arrive. */
    public static HomeTabActivity openHome() throws InterruptedException {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        AppStart.settle();
        return home;
    }

    private static JsonObject post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }
}
