/*
 * Checks the vehicle-count parts of the app against the test server that StubHost starts and signs
 * into. The home list's first PassengerIndexNewView card and the discover tab's PassengerFindView
 * tile must both start the same action for an account: TrafficNewActivity's action for the owner
 * and BusinessNotOpenActivity's for the manager. The last test opens TrafficNewActivity directly,
 * picks the weekly range in PassengerChooseDataActivity, and feeds the result back. Each test must
 * call signIn first, because it sets the app and server fields that the helpers and stopServer
 * use.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.passenger.activity.PassengerChooseDataActivity;
import com.dramerio.model.traffic.activity.TrafficNewActivity;
import com.dramerio.model.traffic.view.PassengerFindView;
import com.dramerio.model.traffic.view.PassengerIndexNewView;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Vehicle counts, from the same counters as the visitor counts (stub-passenger.json): today 276 in
 * the owner's stores, the last seven days 1938.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    /**
     * The tests compare launches by this action string, not by component, so both entry points
     * must start with it.
     */
    static final String ACTION_STATISTICS = "com.dramerio.model.traffic.activity.TrafficNewActivity";

    private Application app;
    private StubServer server;

    /**
     * Stores the application and the running server in fields, so openedByTileAndCard and
     * stopServer depend on this being called first.
     */
    private HomeTabActivity signIn(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        return StubHost.openHome();
    }

    @After
    public void stopServer() {
        // Shuts down the server of this test so that the next test can start its own.
        server.stop();
    }

    /**
     * Throws ClassCastException when the view is not a TextView, which makes a wrong id fail
     * loudly.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Only the list rows that are currently attached are searched, because getChildCount counts
     * views and not adapter items; the first row that holds a PassengerIndexNewView wins.
     */
    private static PassengerIndexNewView card(HomeTabActivity home) {
        ListView cards = (ListView) home.findViewById(com.dramerio.library.view.R.id.lv_itemview_index_list);
        for (int i = 0; i < cards.getChildCount(); i++) {
            PassengerIndexNewView card = AppStart.find(cards.getChildAt(i), PassengerIndexNewView.class);
            if (card != null) {
                return card;
            }
        }
        // Fails the test when no row holds the card, rather than returning null.
        throw new AssertionError("no vehicle card");
    }

    /**
     * Returns "cardAction,tileAction". The card starts its screen for a result from the home
     * activity, so it is read there, while the tile's start is read from the application's shadow;
     * the card must be read before switching tabs.
     */
    private String openedByTileAndCard(HomeTabActivity home) throws Exception {
        card(home).findViewById(R.id.ll_index_passenger_flow).performClick();
        // Runs the work posted by the click so that the start has been recorded before it is read.
        AppStart.settle();
        String byCard = shadowOf(home).getNextStartedActivityForResult().intent.getAction();
        // The discover tab must be shown before lay_allmodule holds the tile.
        home.findViewById(com.dramerio.library.view.R.id.rb_hometab_discover).performClick();
        AppStart.settle();
        AppStart.find(home.findViewById(com.dramerio.library.view.R.id.lay_allmodule), PassengerFindView.class).performClick();
        AppStart.settle();
        return byCard + "," + shadowOf(app).getNextStartedActivity().getAction();
    }

    @Test
    public void theTileAndHomeCardOpenTheVehicleStatistics() throws Exception {
        HomeTabActivity home = signIn("owner", "owner123");
        // The owner's card ends with today's vehicle count.
        assertTrue(text(card(home).findViewById(com.dramerio.library.view.R.id.views_tv_index_item_text)).endsWith("276"));
        // Expects "action,action", meaning both entry points reach the statistics.
        assertEquals(ACTION_STATISTICS + "," + ACTION_STATISTICS, openedByTileAndCard(home));
    }

    @Test
    public void withoutWidget1000044TheTileAndCardAreHandedToTheNotOpenedScreen() throws Exception {
        // The manager has the visitor counts' widget (1000029), not the vehicle counts'.
        HomeTabActivity home = signIn("manager", "manager123");
        String notOpened = "com.dramerio.view.activity.action.BusinessNotOpenActivity";
        assertEquals(notOpened + "," + notOpened, openedByTileAndCard(home));
    }

    @Test
    public void theStatisticsFollowTheChosenRange() throws Exception {
        signIn("owner", "owner123");
        // Window focus is given after setup before the screen's fields are read.
        Activity screen = Robolectric.buildActivity(TrafficNewActivity.class, new Intent(ACTION_STATISTICS))
                .setup().windowFocusChanged(true).get();
        AppStart.settle();
        // The default range covers all stores with today's count of 276.
        assertEquals("All stores", text(screen.findViewById(R.id.tv_passenger_name_1)));
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_1)).contains("276"));

        // The chooser of the passenger module serves the traffic module's action.
        screen.findViewById(R.id.tv_include_titlebar_right).performClick();
        // The title bar's right button starts the range chooser for a result; its action names the
        // traffic package.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.dramerio.model.traffic.activity.PassengerChooseDataActivity", ask.getAction());
        // The chooser gets a copy of the request, so its extras match what the screen sent.
        Activity chooser = Robolectric.buildActivity(PassengerChooseDataActivity.class, new Intent(ask)).setup().get();
        chooser.findViewById(R.id.tv_data_week).performClick();
        // Hands the chooser's result back as RESULT_OK, as the system would on return.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        AppStart.settle();
        // After the week result, the title and the count switch to the seven-day total of 1938.
        assertEquals("Last 7 days", text(screen.findViewById(R.id.tv_passenger_title)));
        assertTrue(text(screen.findViewById(R.id.tv_passenger_number_1)).contains("1938"));
    }
}
