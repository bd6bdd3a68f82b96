/*
 * Exercises three pieces that no screen starts: the usage-event log from record to scheduled
 * upload, the two-step home guide dialog, and the direction pad on TestActivity. Only the event
 * test starts a StubServer. stop cancels the upload schedule after every test and stops the server
 * only when one was started, so a schedule left running cannot carry over into later tests.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dramerio.anyan.StubHost;
import com.dramerio.anyan.activity.TestActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.view.guideview.MainHomeGuideDialog;
import com.dramerio.model.util.UploadEventLogUtils;
import com.dramerio.model.util.eventLog.EventLogManager;
import com.dramerio.stub.EventLogEndpoints;
import com.dramerio.stub.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What no screen of this part starts: the usage events, the home guide and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

    private Application app;
    private StubServer server;

    @After
    public void stop() {
        // Cancelled first and unconditionally, because a schedule may outlive the test that
        // started it even when no server was started.
        UploadEventLogUtils.getInsance().cancelSchedule();
        // Only the event test starts a server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anEventCodeIsRecordedThenUploadedOnTheSchedule() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, "owner", "owner123");
        // Set up for the signed-in account before any event is recorded.
        EventLogManager.getInstance().init(app, "owner");
        // Taken before recording so it bounds the event's recorded time from below.
        long before = System.currentTimeMillis();
        UploadEventLogUtils.getInsance().uploadEventLog(app, UploadEventLogUtils.CODE_DONGTAI);
        // An empty code is not stored, so two calls leave exactly one row.
        UploadEventLogUtils.getInsance().uploadEventLog(app, "");
        assertEquals(1, EventLogManager.getInstance().queryEventLogList().size());

        // The first upload goes 10 s after the schedule starts.
        UploadEventLogUtils.getInsance().httpEventLog(app);
        // What the server has received for "owner" so far; refreshed on each round below.
        List<JsonElement> received = EventLogEndpoints.received(server, "owner");
        // The local table is cleared once the server's reply reaches the main thread.
        for (int i = 0; i < 400
                && (received.isEmpty() || !EventLogManager.getInstance().queryEventLogList().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            received = EventLogEndpoints.received(server, "owner");
        }
        // Cancelled before the final idle so no second upload can run and break the count of one.
        UploadEventLogUtils.getInsance().cancelSchedule();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        JsonObject event = received.get(0).getAsJsonObject();
        assertEquals(UploadEventLogUtils.CODE_DONGTAI, event.get("event").getAsString());
        long time = event.getAsJsonObject("properties").get("time").getAsLong();
        // The recorded time must fall between the moment before recording and now.
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // An empty table shows the server's reply was handled on the main thread.
        assertEquals(0, EventLogManager.getInstance().queryEventLogList().size());
    }

    @Test
    public void theHomeGuideStepsOnceThenClosesAndKeepsItsFlag() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag key under which the guide records that it was shown.
        MainHomeGuideDialog guide = new MainHomeGuideDialog(home, "home_guide_shown");
        guide.show();
        ImageView picture = (ImageView) guide.findViewById(R.id.img_bg);
        assertEquals(R.mipmap.icon_guide_home_0, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Back before the first step must not close the guide: it is still showing after the next
        // click and has moved to the second picture.
        guide.onBackPressed();
        guide.findViewById(R.id.tv_next).performClick();
        assertTrue(guide.isShowing());
        assertEquals(R.mipmap.icon_guide_home_1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The second step closes the guide and sets the flag to true.
        guide.findViewById(R.id.tv_next).performClick();
        assertFalse(guide.isShowing());
        assertTrue(SharedUtils.getInstance(app).getBoolean("home_guide_shown", false));
    }

    @Test
    public void theTestScreensPadLogsEachDirection() throws Exception {
        Activity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        View pad = screen.findViewById(R.id.cloud);
        // Measured and laid out at exactly 200 by 200, so each touch point lands in a known region
        // of the pad.
        pad.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 200, 200);
        // Points 10 px in from the middle of each edge: top (100,10), bottom (100,190), left
        // (10,100), right (190,100).
        int[][] points = {{100, 10}, {100, 190}, {10, 100}, {190, 100}};
        for (int[] point : points) {
            long now = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
        }
        List<String> logged = new ArrayList<String>();
        // Collects every message logged under the tag "dramerio".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dramerio")) {
            logged.add(item.msg);
        }
        // Order is not checked, only that each direction and the stop on release appear; the
        // message shows the whole log on failure.
        assertTrue(logged.toString(), logged.containsAll(Arrays.asList("onTop", "onButtom", "onLeft", "onRight", "onStop")));
    }
}
