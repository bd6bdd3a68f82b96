/*
 * Drives the store tab of HomeTabActivity, the store detail screen, the shared device list and
 * CStoreManager under Robolectric against a StubServer, signed in as "owner" or "manager", whose
 * data decides which stores, channels and functions each test sees. storeTab signs in, builds the
 * home screen, switches to the store tab and returns its fragment; shown flattens the list into
 * strings so whole lists compare in one assertion. AppStart.settle follows every action whose
 * result arrives asynchronously, and stopServer stops the server after each test.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.StoreDetailNewActivity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.fragment.HomeTabStoreNewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The store tab, store detail, shared devices and the store factory, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private Application app;
    private StubServer server;
    private HomeTabActivity home;

    /**
     * Sets both fields the other helpers and assertions rely on.
     */
    private void signIn(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
    }

    /** The store tab of a user, loaded. */
    private HomeTabStoreNewFragment storeTab(String account, String password) throws Exception {
        signIn(account, password);
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.rb_hometab_store).performClick();
        AppStart.settle();
        // The store tab's fragment sits at index 1 of the support fragment manager once its tab is
        // clicked.
        return (HomeTabStoreNewFragment) home.getSupportFragmentManager().getFragments().get(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The adapter of the ListView inside the pull-to-refresh list, read fresh on each call.
     */
    private ListAdapter rows() {
        return ((PullToRefreshListView) home.findViewById(R.id.ptrl_store_listview)).getListView().getAdapter();
    }

    /** The stores shown, each as "name:channel+,channel-" (+ online, - offline). */
    private List<String> shown() {
        List<String> stores = new ArrayList<String>();
        ListAdapter rows = rows();
        for (int i = 0; i < rows.getCount(); i++) {
            IStoreList2 store = (IStoreList2) rows.getItem(i);
            StringBuilder row = new StringBuilder(store.getStoreName()).append(':');
            for (int c = 0; store.getChannelList() != null && c < store.getChannelList().size(); c++) {
                IStoreChannel channel = store.getChannelList().get(c);
                // The comma goes only before the second and later channels.
                row.append(c > 0 ? "," : "").append(channel.getAlias()).append(channel.isOnLine() ? '+' : '-');
            }
            stores.add(row.toString());
        }
        return stores;
    }

    /**
     * Builds a fresh row view (no convertView, no parent) for the store, then takes the child at
     * the channel's index in its channel container.
     */
    private View channelRow(int store, int channel) {
        View row = rows().getView(store, null, null);
        return ((ViewGroup) row.findViewById(R.id.ll_store_module_channels)).getChildAt(channel);
    }

    @Test
    public void storeTabListsTheStoresAToZWithTheirChannelsAndOpensThem() throws Exception {
        storeTab("owner", "owner123");
        // Stores come A to Z, each with its channels in order and their online state.
        assertEquals("[Apple Street:Entrance+,Back door+,Stockroom-, Avenue Corner:Window+, Bamboo Mall:Counter-, Cedar Plaza:]", shown().toString());

        // A channel opens the player, live, from the time it went offline.
        channelRow(2, 0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(StorePlayerActivity.class.getName(), play.getComponent().getClassName());
        IStorePlayer player = (IStorePlayer) play.getSerializableExtra("IStorePlayer");
        assertEquals("S2/D200/1", player.getStoreID() + "/" + player.getDeviceAutoID() + "/" + player.getChannelID());
        assertTrue(player.isRealtime() && player.getBackTime() > 0);

        // A store opens its detail with its channels; the detail's refresh hands back OK.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.ptrl_store_listview)).getListView();
        // Only the position matters here; the detail screen is opened for the first store, S1.
        list.performItemClick(rows().getView(0, null, null), 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("S1", detail.getStringExtra("store_id"));
        // The detail screen is built from the very intent the list started.
        Activity detailScreen = Robolectric.buildActivity(StoreDetailNewActivity.class, detail).setup().get();
        assertEquals(3, ((ListView) detailScreen.findViewById(R.id.lv_store_detail_channels)).getAdapter().getCount());
        // The right title button refreshes; after it settles, the left button leaves with
        // RESULT_OK.
        detailScreen.findViewById(R.id.tv_include_titlebar_right).performClick();
        AppStart.settle();
        detailScreen.findViewById(R.id.tv_include_titlebar_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detailScreen).getResultCode());

        // The phone button shows the store's numbers.
        rows().getView(0, null, null).findViewById(R.id.tv_store_module_phone).performClick();
        ViewGroup numbers = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_store_phone_numbers);
        assertEquals("Store: 0571-1000001", ((TextView) numbers.getChildAt(0)).getText().toString());
    }

    @Test
    public void searchFavouritesAreaAndGroupNarrowTheStores() throws Exception {
        HomeTabStoreNewFragment tab = storeTab("owner", "owner123");
        TextView search = (TextView) home.findViewById(R.id.set_store_search);
        // "bam" matches "Bamboo" despite the case, leaving one store.
        search.setText("bam");
        AppStart.settle();
        assertEquals("[Bamboo Mall:Counter-]", shown().toString());
        // A search matching nothing empties the list.
        search.setText("zzz");
        AppStart.settle();
        assertEquals("[]", shown().toString());
        // With no store shown, a pull still ends.
        PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.ptrl_store_listview);
        pull.autoRefresh();
        AppStart.settle();
        // The refresh indicator must end GONE even with no row to refresh.
        assertEquals(View.GONE, pull.findViewById(R.id.views_pb_refresh_state).getVisibility());
        // Clearing the search restores every store before the favourite step.
        search.setText("");
        AppStart.settle();

        // Apple Street becomes a favourite on the server; favourites only then shows it and Bamboo Mall.
        rows().getView(0, null, null).findViewById(R.id.iv_store_module_collect).performClick();
        AppStart.settle();
        assertEquals(app.getString(R.string.store_detail_collect_success), ShadowToast.getTextOfLatestToast());
        // The first click shows only favourites; the second click below turns the filter off
        // again.
        home.findViewById(R.id.iv_store_collect).performClick();
        AppStart.settle();
        assertEquals("[Apple Street:Entrance+,Back door+,Stockroom-, Bamboo Mall:Counter-]", shown().toString());
        home.findViewById(R.id.iv_store_collect).performClick();
        AppStart.settle();

        // The first refresh loads the area chooser; an area takes the areas under it too.
        tab.onRefresh(null);
        AppStart.settle();
        home.findViewById(R.id.tv_hometab_area).performClick();
        ListView areas = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Four areas; the one at position 1 is "East district".
        assertEquals(4, areas.getAdapter().getCount());
        areas.performItemClick(null, 1, 1);
        AppStart.settle();
        assertEquals("East district", ((TextView) home.findViewById(R.id.tv_hometab_area)).getText().toString());
        // The area keeps stores of the areas under it too, giving the same two stores.
        assertEquals("[Apple Street:Entrance+,Back door+,Stockroom-, Bamboo Mall:Counter-]", shown().toString());
        // Group "G1" narrows the area's stores down to one.
        tab.updateStoreListByGroup("G1");
        AppStart.settle();
        assertEquals("[Apple Street:Entrance+,Back door+,Stockroom-]", shown().toString());
    }

    @Test
    public void onlineFilterKeepsTheChannelsInThatStateOrEmptiesTheList() throws Exception {
        HomeTabStoreNewFragment tab = storeTab("owner", "owner123");
        home.findViewById(R.id.tvFilterDeviceOnLineStatus).performClick();
        ListView states = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Item 2 keeps only offline channels; stores left with none, including those with no
        // channels at all, drop out.
        states.performItemClick(null, 2, 2);
        assertEquals("[Apple Street:Stockroom-, Bamboo Mall:Counter-]", shown().toString());

        // In the west, no channel is offline: the list empties and says so.
        tab.updateStoreListByCity("A2");
        AppStart.settle();
        assertEquals(app.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", shown().toString());
    }

    @Test
    public void sharedDevicesOfAStoreOpenBehindTheFunctionPermission() throws Exception {
        signIn("manager", "manager123");
        // The share extra with store "S1" opens the shared device list for that store instead of
        // the store tab.
        home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(app, HomeTabActivity.class).putExtra(HomeTabActivity.KEY_SHARE_STORE_ID, "S1")).setup().get();
        AppStart.settle();
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.ptrlv_channel_list);
        assertEquals(2, list.getListView().getAdapter().getCount());

        // The NVR's settings need function 10001001, which the manager lacks.
        list.getListView().getAdapter().getView(0, null, null).findViewById(R.id.tv_store_detail_settings).performClick();
        AppStart.settle();
        assertEquals(app.getString(R.string.device_device_set_perssion), ShadowToast.getTextOfLatestToast());

        // A later refresh goes to the server and reads the channels again.
        ((PullToRefreshListView.OnRefreshListener) home.getSupportFragmentManager().getFragments().get(0)).onRefresh(list);
        AppStart.settle();
        // Settled twice so work queued while the first settle ran also finishes before counting.
        AppStart.settle();
        assertEquals(2, list.getListView().getAdapter().getCount());
    }

    @Test
    public void theSharedDevicesOutliveARecreateBeforeTheirFirstRead() throws Exception {
        signIn("manager", "manager123");
        // The first read waits a second; the screen is recreated before it runs.
        home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(app, HomeTabActivity.class).putExtra(HomeTabActivity.KEY_SHARE_STORE_ID, "S1")).setup().recreate().get();
        AppStart.settle();
        AppStart.settle();
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.ptrlv_channel_list);
        // The recreated screen still ends with both devices.
        assertEquals(2, list.getListView().getAdapter().getCount());
    }

    /** A callback of the store factory that keeps what it hears under a name. */
    private static class Answers extends HashMap<String, Object> {
        /**
         * Keeps the server's user list, or the failure code, under the given name.
         */
        IUserListCallback<List<IStoreUser>> users(final String name) {
            return new IUserListCallback<List<IStoreUser>>() {
                @Override
                public void onUserListDBSuccess(List<IStoreUser> data) {
                }

                @Override
                public void onUserListHTTPSuccess(List<IStoreUser> data) {
                    put(name, data);
                }

                @Override
                public void onUserListHTTPFailed(VolleyEntity entity) {
                    put(name, entity.getCode());
                }
            };
        }
    }

    @Test
    public void storeFactoryHandsTheModulesStoresPropertiesAndUsers() throws Exception {
        signIn("manager", "manager123");
        final Answers answers = new Answers();
        CStoreManager stores = CStoreManager.getInstance();
        // All five requests are queued before one settle answers them all.
        stores.deliveryStoreList(data -> answers.put("map", data));
        stores.deliveryStoreList("S3", data -> answers.put("list", data));
        stores.deliveryStoreProperty("S1", data -> answers.put("properties", data));
        stores.deliveryStoreUserList("S1", answers.users("S1 users"));
        stores.deliveryStoreUserList("S2", answers.users("S2 users"));
        AppStart.settle();

        // The map is keyed by store ID; the manager sees S1 and S3.
        assertEquals("[S1, S3]", ((Map<?, ?>) answers.get("map")).keySet().toString());
        assertEquals("Cedar Plaza", ((IStoreList) ((List<?>) answers.get("list")).get(0)).getStoreName());
        IStoreList withProperties = (IStoreList) ((List<?>) answers.get("properties")).get(0);
        // The property list of S1 holds three entries, "Storage" second.
        assertEquals(3, withProperties.getPropertyList().size());
        assertEquals("Storage", withProperties.getPropertyList().get(1).getPropertyName());
        List<?> roles = (List<?>) answers.get("S1 users");
        // Users come grouped by role: two roles, the first of which holds the shop owner.
        assertEquals(2, roles.size());
        assertEquals("Shop Owner", ((IStoreUser) roles.get(0)).getUserList().get(0).getRealName());
        // The manager does not see Bamboo Mall.
        assertEquals("10006", answers.get("S2 users"));
    }
}
