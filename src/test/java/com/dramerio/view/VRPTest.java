/*
 * Exercises the event statistics module against the test server. It checks that the discover tile
 * sends the manager to BusinessNotOpenActivity, then draws the pie chart on a real bitmap so the
 * chart computes its legend text boxes, and taps the first box. Next it drives the period and
 * store pickers, and finally calls CVRPManager.requestVRP directly and counts the answer.
 * VRPActivity's static fields (chooseTime, storesAll, stores, propertysAll) are filled by setting
 * the activity up, so each test that reads them builds VRPActivity first. Native graphics mode
 * makes Canvas drawing produce real pixels and measurements.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.view.R;
import com.dramerio.model.vrp.activity.VRPActivity;
import com.dramerio.model.vrp.activity.VRPChooseStoreActivity;
import com.dramerio.model.vrp.activity.VRPChooseTimeActivity;
import com.dramerio.model.vrp.activity.VRPStoreListActivity;
import com.dramerio.model.vrp.bean.ChoostimeBean;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.model.CVRPManager;
import com.dramerio.model.vrp.model.interf.IEventPropertyCallback;
import com.dramerio.model.vrp.view.PieChartView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Event statistics: the module's tile, the pie and its legend, the period and store pickers, and the manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VRPTest {

    private Application app;
    private StubServer server;

    /**
     * Stores the application and server in fields for stopServer and for reading started
     * activities, so each test calls this first.
     */
    private HomeTabActivity signIn(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        return StubHost.openHome();
    }

    @After
    public void stopServer() {
        // Stops this test's server so the next test can start a fresh one.
        server.stop();
    }

    /**
     * Only the direct children of vrp_linear are searched, so a pie nested deeper is not found and
     * the test fails.
     */
    private static PieChartView pie(Activity screen) {
        ViewGroup charts = (ViewGroup) screen.findViewById(com.dramerio.model.vrp.R.id.vrp_linear);
        for (int i = 0; i < charts.getChildCount(); i++) {
            if (charts.getChildAt(i) instanceof PieChartView) {
                return (PieChartView) charts.getChildAt(i);
            }
        }
        throw new AssertionError("no pie");
    }

    @Test
    public void theTileOpensTheStatisticsBehindTheWidget() throws Exception {
        HomeTabActivity home = signIn("manager", "manager123");
        home.findViewById(R.id.rb_hometab_discover).performClick();
        AppStart.settle();
        // Takes the third module group of lay_allmodule and its grid; the indexes follow the
        // layout order of the modules and tiles.
        GridView watching = (GridView) ((ViewGroup) home.findViewById(R.id.lay_allmodule)).getChildAt(2).findViewById(R.id.gd_discover);
        // Guard, photo event, statistics: the manager lacks the statistics widget.
        watching.getChildAt(2).performClick();
        AppStart.settle();
        // The tile starts its screen through the application, so the start is read from the
        // application's shadow.
        assertEquals("com.dramerio.view.activity.action.BusinessNotOpenActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void thePieShowsTheEventsByTypeAndALegendEntryOpensItsStores() throws Exception {
        signIn("owner", "owner123");
        Activity vrp = Robolectric.buildActivity(VRPActivity.class, new Intent("com.dramerio.model.vrp.activity.VRPActivity")).setup().get();
        AppStart.settle();
        PieChartView chart = pie(vrp);
        // Bitmap sizes are at least 1x1 because createBitmap rejects zero and the chart may have
        // no size yet; drawing is what fills canvaTexts.
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(chart.getWidth(), 1), Math.max(chart.getHeight(), 1), Bitmap.Config.ARGB_8888)));

        // Reads the private canvaTexts list and tap-targets the centre of its first entry: for
        // example, minX 10 and maxX 50 give x 30.
        Field texts = PieChartView.class.getDeclaredField("canvaTexts");
        texts.setAccessible(true);
        Object first = ((List<?>) texts.get(chart)).get(0);
        float x = (field(first, "minX") + field(first, "maxX")) / 2;
        float y = (field(first, "minY") + field(first, "maxY")) / 2;
        // A down and an up at the same time and place count as a tap; the metaState is 0.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The legend tap starts VRPStoreListActivity by explicit component, through the
        // application.
        Intent stores = shadowOf(app).getNextStartedActivity();
        assertEquals(VRPStoreListActivity.class.getName(), stores.getComponent().getClassName());
        // Setting the list up with that intent checks that it opens without throwing.
        Robolectric.buildActivity(VRPStoreListActivity.class, stores).setup();
    }

    /**
     * Reads a field declared on the object's own class only, not an inherited one, and turns any
     * numeric type into a float.
     */
    private static float field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return ((Number) f.get(o)).floatValue();
    }

    @Test
    public void thePeriodAndStorePickersHandBackTheChoice() throws Exception {
        signIn("owner", "owner123");
        // Setup fills VRPActivity's static period and store lists that the pickers below read.
        Robolectric.buildActivity(VRPActivity.class).setup();
        AppStart.settle();
        ChoostimeBean week = VRPActivity.chooseTime;
        Activity period = Robolectric.buildActivity(VRPChooseTimeActivity.class,
                new Intent(app, VRPChooseTimeActivity.class).putExtra("chooseTime", week)).setup().get();
        // Ticking today and confirming must give back a chooseTime whose time is 0.
        period.findViewById(com.dramerio.model.vrp.R.id.vrp_todayCheck).performClick();
        period.findViewById(com.dramerio.model.vrp.R.id.vrpConfirm).performClick();
        assertEquals(0, ((ChoostimeBean) shadowOf(period).getResultIntent().getSerializableExtra("chooseTime")).getTime());

        // Unticking "select all" leaves no store, which the picker refuses.
        int all = VRPActivity.storesAll.size();
        Activity stores = Robolectric.buildActivity(VRPChooseStoreActivity.class).setup().get();
        ((CheckBox) stores.findViewById(com.dramerio.model.vrp.R.id.vrp_chooseall)).performClick();
        stores.findViewById(com.dramerio.model.vrp.R.id.createConfirm).performClick();
        assertEquals(all, VRPActivity.stores.size());
    }

    @Test
    public void statisticsCountTheEventsOfTheChosenStoresAndTypes() throws Exception {
        signIn("owner", "owner123");
        Robolectric.buildActivity(VRPActivity.class).setup();
        AppStart.settle();
        // Only HTTP successes are kept, so get(0) throws when the request failed or only the
        // database answered.
        final List<VRPDate> answers = new ArrayList<VRPDate>();
        // Asks for every event type and every store over a range wide enough to cover all the
        // server's events.
        CVRPManager.getInstance().requestVRP(VRPActivity.propertysAll, VRPActivity.storesAll, "2020-01-01 00:00:00", "2099-01-01 00:00:00",
                new IEventPropertyCallback<VRPDate>() {
                    @Override
                    public void onEventPropertyDBSuccess(VRPDate data) {
                    }

                    @Override
                    public void onEventPropertyHTTPSuccess(VRPDate data) {
                        answers.add(data);
                    }

                    @Override
                    public void onEventPropertyHTTPFailed(VolleyEntity entity) {
                    }
                });
        // Lets the request finish and its callback run before the answers are read.
        AppStart.settle();
        // The server's events give 7 in total, of which 3 are handled.
        assertEquals(7, answers.get(0).getTotal_statistics().getTotal_count());
        assertEquals(3, answers.get(0).getTotal_statistics().getHandle_count());
    }
}
