/*
 * Tests the visitor-count module against the stub server's passenger data: its home card and
 * discover tile, its store-count provider, the statistics screen with store picking and range
 * choosing, a failed store request, and the census, detail and full-screen chart screens. Each
 * test signs in as the owner first. statistics() builds the statistics screen from the same action
 * the discover tile launches and settles it. tapStore finds a store row by its name and clicks it,
 * failing with the names it saw if none matches.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.activity.PassengerCensusActivity;
import com.dramerio.model.passenger.activity.PassengerChooseDataActivity;
import com.dramerio.model.passenger.activity.PassengerDetailActivity;
import com.dramerio.model.passenger.activity.PassengerFullScreenActivity;
import com.dramerio.model.passenger.activity.PassengerNewActivity;
import com.dramerio.model.passenger.utils.PassengerDataUtils;
import com.dramerio.model.passenger.view.PassengerFindView;
import com.dramerio.model.passenger.view.PassengerIndexNewView;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.digram.IStoreDigramProvider;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.utils.ModuleMgrUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * Visitor counts, against stub-passenger.json: today the owner's stores had 276 visitors (Apple
 * Street 136), the last seven days 1938 (Apple Street 968).
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerTest {

    /**
     * The discover tile's launch is compared against this action, and statistics() uses it to
     * build the screen.
     */
    static final String ACTION_STATISTICS = "com.dramerio.view.activity.action.PassengerNewActivity";

    private Application app;
    private StubServer server;

    private HomeTabActivity signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, "owner", "owner123");
        return StubHost.openHome();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * setup() runs through resume and visible; windowFocusChanged(true) also gives the window
     * focus, and settling lets the screen's requests answer.
     */
    private Activity statistics() throws Exception {
        Activity screen = Robolectric.buildActivity(PassengerNewActivity.class, new Intent(ACTION_STATISTICS))
                .setup().windowFocusChanged(true).get();
        AppStart.settle();
        return screen;
    }

    @Test
    public void theModulesTileHomeCardAndStoreCount() throws Exception {
        HomeTabActivity home = signIn();
        ListView cards = (ListView) home.findViewById(com.dramerio.library.view.R.id.lv_itemview_index_list);
        PassengerIndexNewView card = null;
        // Searches each visible card row's subtree for the passenger card and stops at the first
        // one found.
        for (int i = 0; i < cards.getChildCount() && card == null; i++) {
            card = AppStart.find(cards.getChildAt(i), PassengerIndexNewView.class);
        }
        // The card text ends with today's total for all the owner's stores.
        assertTrue(text(card.findViewById(com.dramerio.library.view.R.id.views_tv_index_item_text)).endsWith("276"));

        home.findViewById(com.dramerio.library.view.R.id.rb_hometab_discover).performClick();
        AppStart.settle();
        AppStart.find(home.findViewById(com.dramerio.library.view.R.id.lay_allmodule), PassengerFindView.class).performClick();
        AppStart.settle();
        assertEquals(ACTION_STATISTICS, shadowOf(app).getNextStartedActivity().getAction());

        // Two stores asked one after the other: each count reaches its own view.
        TextView count = new TextView(app);
        TextView second = new TextView(app);
        for (IModuleExtra extra : ModuleMgrUtils.getInstance().getIModule()) {
            if (extra.getModule() instanceof IStoreDigramProvider) {
                ((IStoreDigramProvider) extra.getModule()).getStoreDigramView(app, "S1", count);
                ((IStoreDigramProvider) extra.getModule()).getStoreDigramView(app, "S2", second);
            }
        }
        AppStart.settle();
        // S1 is Apple Street with 136 today; S2 gets 82, the count Bamboo Mall shows on the
        // statistics screen.
        assertEquals("136", count.getText().toString());
        assertEquals("82", second.getText().toString());
    }

    @Test
    public void theStatisticsShowAllStoresAndAChosenStoreForTheChosenRange() throws Exception {
        signIn();
        Activity screen = statistics();
        assertEquals("All stores", text(screen.findViewById(R.id.tv_passenger_name_1)));
        // Legend 1 starts with all stores and today's total of 276.
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_1)).contains("276"));

        // A store in place of all stores, then a second store beside it.
        ListView stores = AppStart.find(screen.findViewById(R.id.pulltorefreshlistview), ListView.class);
        // The first tapped store fills legend 2; the second then takes legend 1 in place of all
        // stores.
        tapStore(stores, "Apple Street");
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_2)).contains("136"));
        tapStore(stores, "Bamboo Mall");
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_1)).contains("82"));

        // The last seven days, from the chooser.
        screen.findViewById(R.id.tv_include_titlebar_right).performClick();
        // Takes the chooser request the title button started and builds the chooser from a copy of
        // it.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(PassengerChooseDataActivity.class, new Intent(ask)).setup().get();
        chooser.findViewById(R.id.tv_data_week).performClick();
        // The chooser's result intent is fed back into the statistics screen as if the chooser had
        // returned OK.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        AppStart.settle();
        // For the last seven days, legend 1 (Bamboo Mall) shows 559 and legend 2 (Apple Street)
        // 968.
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_1)).contains("559"));
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_2)).contains("968"));
    }

    /**
     * Builds each row fresh through getView, since the list's child views may not exist yet. Names
     * seen so far are kept only for the failure message. performItemClick gets a null view, so the
     * click handler must work from the position.
     */
    private static void tapStore(ListView stores, String name) throws Exception {
        String names = "";
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            View row = stores.getAdapter().getView(i, null, stores);
            names += text(row.findViewById(R.id.tv_itemview_census_name)) + ",";
            if (name.equals(text(row.findViewById(R.id.tv_itemview_census_name)))) {
                stores.performItemClick(null, i, i);
                AppStart.settle();
                return;
            }
        }
        throw new AssertionError(name + " not among " + names);
    }

    @Test
    public void aDayWithNoVisitsCountsNone() throws Exception {
        signIn();
        Activity screen = statistics();
        screen.findViewById(R.id.tv_include_titlebar_right).performClick();
        // The result is made by hand with choose_index 4 and a given day, skipping the chooser
        // screen; that day has no visits.
        Intent custom = new Intent().putExtra("choose_index", 4).putExtra("choose_data", "2015-01-01");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, custom);
        AppStart.settle();
        // The leading space keeps a count such as 10 from matching.
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_1)).contains(" 0"));
    }

    @Test
    public void aFailedStoreRequestEmptiesTheListAndHidesTheLegends() throws Exception {
        signIn();
        // The server is stopped before the screen opens, so its store request fails.
        server.stop();
        Activity screen = statistics();
        // On failure the first legend is hidden and the store list is left with no rows.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_passenger_layout_1).getVisibility());
        assertEquals(0, AppStart.find(screen.findViewById(R.id.pulltorefreshlistview), ListView.class).getAdapter().getCount());
    }

    @Test
    public void theCensusComparisonAndFullScreenChartOfOneDay() throws Exception {
        signIn();
        Activity census = Robolectric.buildActivity(PassengerCensusActivity.class).setup().get();
        AppStart.settle();
        // The census screen shows today's total of 276.
        assertTrue(text(census.findViewById(R.id.tv_passenger_census_number)).contains("276"));

        Activity detail = Robolectric.buildActivity(PassengerDetailActivity.class).setup().get();
        AppStart.settle();
        ListView stores = (ListView) detail.findViewById(R.id.lv_passenger_detail_list);
        // Four rows: all stores and three stores.
        assertEquals(4, stores.getAdapter().getCount());
        // Two tapped stores join "All stores" on the chart, each with its own swatch; a second tap
        // takes a line off again.
        stores.performItemClick(null, 1, 1);
        stores.performItemClick(null, 2, 2);
        assertEquals(3, PassengerDataUtils.getInstance().getListDraws().size());
        Set<Integer> swatches = new HashSet<Integer>();
        for (int i = 0; i < 3; i++) {
            swatches.add(((ColorDrawable) stores.getAdapter().getView(i, null, stores)
                    .findViewById(R.id.tv_itemview_passenger_color).getBackground()).getColor());
        }
        // The three swatches on rows 0 to 2 hold three different colours.
        assertEquals(3, swatches.size());
        // Tapping row 2 again removes its line, leaving two.
        stores.performItemClick(null, 2, 2);
        assertEquals(2, PassengerDataUtils.getInstance().getListDraws().size());
        detail.findViewById(R.id.ll_passenger_detail_click).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        // The full-screen chart is launched with isIntoOrSide set to 1; the default of 0 would
        // fail the check.
        assertEquals(1, full.getIntExtra("isIntoOrSide", 0));
        Activity chart = Robolectric.buildActivity(PassengerFullScreenActivity.class, full).setup().get();
        assertNotNull(((com.dramerio.model.passenger.view.HorizontalListView) chart.findViewById(R.id.hlv_passenger_full_screen)).getAdapter());
        // Pressing the title bar's more button must not throw; nothing further is checked.
        chart.findViewById(R.id.iv_common_titlebar_more).performClick();
    }
}
