/*
 * Robolectric tests of app start-up, the relogin rule for token errors, and the crash handler.
 * Before each test a StubServer is started and "owner" is signed in, and after each test it is
 * stopped. The request helper sends one GET through the app's own HttpManager queue and collects
 * whichever listener callback fires into a list, waiting until the list is non-empty. The crash
 * test calls the application's uncaught-exception handler on a second thread while the test thread
 * keeps advancing the main looper's clock until that thread ends.
 */
package com.dramerio.anyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Compared with the action of started intents, not with a class name, so the relogin screen is
     * matched by its intent action.
     */
    private static final String RELOGIN = "com.dramerio.view.activity.action.ReloginActivity";

    private Application app;
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The token stored by this sign-in is what the first request in the token test sends as a
        // valid token; stopServer runs after every test, even a failing one.
        server = StubHost.startAndSignIn(app, "owner", "owner123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void appStartsOnTheHomeScreenWithFourTabs() {
        assertTrue(app instanceof BaseApplication);
        // The application object must be the app's BaseApplication, and its static getInstance
        // must return that very object.
        assertSame(app, BaseApplication.getInstance());
        // The package manager resolves the launcher entry, so this checks that the app opens on
        // HomeTabActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeTabActivity.class.getName(), launch.getComponent().getClassName());

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, launch).setup().get();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.rg_hometab);
        assertEquals(4, tabs.getChildCount());
        // The index tab is checked at start; clicking the user button then moves the check to it.
        assertEquals(R.id.rb_hometab_index, tabs.getCheckedRadioButtonId());
        home.findViewById(R.id.rb_hometab_user).performClick();
        assertEquals(R.id.rb_hometab_user, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void aTokenErrorAsksForReloginOnceWhileTheFlagIsSet() throws Exception {
        // A failure that is no token error leaves the user signed in.
        VolleyEntity failure = request(AppMgrUtils.getInstance().getToken());
        // A valid token on a path with no handler comes back as a plain "404" failure, and
        // getNextStartedActivity returning null shows that no relogin screen was started.
        assertEquals("404", failure.getCode());
        assertNull(shadowOf(app).getNextStartedActivity());

        request("not-a-token");
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(RELOGIN, relogin.getAction());
        // The relogin screen is started from the application context, not from an activity, so
        // Android requires FLAG_ACTIVITY_NEW_TASK; the mask tests that single bit.
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        request("not-a-token");
        // A second token error while the flag is still set adds no further intent to the
        // started-activity queue.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Signing in again clears the flag, so the next token error asks again.
        AppMgrUtils.getInstance().saveLogin("owner", "1001", "expired");
        // "expired" is now the saved token, yet the test still expects this request to count as a
        // token error.
        request("expired");
        assertEquals(RELOGIN, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * The 20000 ms timeout bounds the polling loop below if the crashing thread never finishes.
     */
    @Test(timeout = 20000)
    public void aCrashShowsTheExitToastThenClosesEveryScreen() throws Exception {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        Thread crashing = new Thread() {
            @Override
            public void run() {
                ((BaseApplication) app).uncaughtException(this, new IllegalStateException("crash"));
            }
        };
        crashing.start();
        // The toast's thread releases the crashing one after 1500 ms of the host's clock.
        while (crashing.isAlive()) {
            Thread.sleep(20);
            // Each pass advances the main looper by 100 ms, so the 1500 ms wait takes about 15
            // passes; the 20 ms sleep gives the other thread real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(app.getString(com.dramerio.anyan.R.string.info_application_exit), ShadowToast.getTextOfLatestToast());
        // After the toast, the handler has finished the open home screen.
        assertTrue(home.isFinishing());
    }

    /** Sends one request with the token through the app's HTTP layer; returns its outcome. */
    private VolleyEntity request(String token) throws InterruptedException {
        // A final list lets the anonymous listener hand its result back to this method.
        final List<VolleyEntity> outcome = new ArrayList<VolleyEntity>();
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity data) {
                // A success is turned into a VolleyEntity with its code and message, so both
                // callbacks give the caller the same type.
                outcome.add(new VolleyEntity(data.getCode(), data.getMsg()));
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                outcome.add(entity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(
                "https://auth.api.example/user/none?token=" + token, null, null, new TypeToken<BaseEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
        AppStart.idleUntil(() -> !outcome.isEmpty(), 200, 20);
        // Exactly one entry is expected; a second callback for the same request would fail here.
        assertEquals(1, outcome.size());
        return outcome.get(0);
    }
}
