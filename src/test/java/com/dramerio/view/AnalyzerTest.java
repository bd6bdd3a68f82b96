/*
 * Each test calls open, which starts a StubServer, signs a user in, builds Host, and settles twice
 * before any views are read. The tests then read the fragment's views by id, click its switch to
 * change the chart, and run the store picker as its own activity. The picker's result intent is
 * handed back to the host as an activity result.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerSelectStoreActivity;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerFrament1;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * The passenger analysis dashboard, hosted in a plain activity as the larger app hosts it: its
 * figures, charts and rank list for the last seven days (from stub-passenger.json), and the store picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyzerTest {

    /** A plain host for the fragment. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // A generated id gives the fragment transaction a container that is not in any layout
            // file.
            content.setId(View.generateViewId());
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(content.getId(), new AnalyzerFrament1()).commit();
        }
    }

    private Application app;
    private StubServer server;

    private Host open(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AppStart.settle();
        // Settle runs twice; the figures are read only after the second round.
        AppStart.settle();
        return host;
    }

    @After
    public void stopServer() {
        // server is assigned only in open, so every test has to call open first.
        server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardShowsTheWeeksFiguresChartsAndRanks() throws Exception {
        Host host = open("owner", "owner123");
        assertEquals("1938", text(host, R.id.analyzer_passengerValue));
        assertEquals("7001", text(host, R.id.tv_gdrs));
        assertEquals("20.74%", text(host, R.id.analyzer_closerate));
        assertEquals("27.68%", text(host, R.id.analyzer_zhl));
        LineChartView byDate = (LineChartView) host.findViewById(R.id.analyzerfrag1_line);
        // Seven points, one for each day of the period.
        assertEquals(7, byDate.getLineChartData().getLines().get(0).getValues().size());
        // The right half of the switch shows the period by store.
        ViewGroup byWhat = (ViewGroup) host.findViewById(R.id.analyzer_uluRadio);
        // Child 1 is the right half of the switch.
        byWhat.getChildAt(1).performClick();
        AppStart.settle();
        ColumnChartView byStore = (ColumnChartView) host.findViewById(R.id.analyzerfrag1_column);
        assertEquals(3, byStore.getColumnChartData().getColumns().size());

        // The first row of the rank list is the top-ranked store.
        View first = ((ViewGroup) host.findViewById(R.id.analyzer_rank_list)).getChildAt(0);
        assertEquals("Apple Street", ((TextView) first.findViewById(R.id.analyzer_rank_item_name)).getText().toString());
        assertEquals("968", ((TextView) first.findViewById(R.id.analyzer_rank_item_count)).getText().toString());
    }

    @Test
    public void theStorePickerNarrowsTheFiguresToTheChosenStores() throws Exception {
        Host host = open("owner", "owner123");
        host.findViewById(R.id.analyzerFrag1_store).performClick();
        // The click starts the picker; building the picker from this intent gives it the same
        // extras the fragment sent.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PassengerSelectStoreActivity.class, pick).setup().get();
        ListView stores = (ListView) picker.findViewById(R.id.analyzer_select_list);
        // Keep Apple Street only.
        for (int i = 0; i < stores.getCount(); i++) {
            // A row is clicked only when its checked state differs from whether it is Apple
            // Street: a checked other store is cleared and an unchecked Apple Street is checked.
            if (stores.isItemChecked(i) != "Apple Street".equals(stores.getAdapter().getItem(i).toString())) {
                stores.performItemClick(stores.getChildAt(i), i, i);
            }
        }
        picker.findViewById(R.id.analyzer_select_confirm).performClick();
        // The picker's result is delivered to the host as the result for the pick request.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppStart.settle();
        // With only Apple Street chosen, the total equals that store's rank count of 968.
        assertEquals("968", text(host, R.id.analyzer_passengerValue));
    }
}
