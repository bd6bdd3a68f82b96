/*
 * Drives the home tab activity under Robolectric against a StubServer that each test starts and
 * signs into, then checks the index, discover and user tabs and the permission manager. Most tests
 * go through signInAndOpen, which sets the app and server fields that stopServer needs after each
 * test. The index test fills those fields itself, because it must register its own modules between
 * create and start. Tabs are switched with the tab helper, and views are read through text and
 * info. CardModule and its Card view supply a home card whose message time and object a test can
 * change between refreshes.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.DeviceCloudStorageBuyActivity;
import com.dramerio.view.activity.DiscoverYouGouActivity;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.frame.lib.log.F;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The home screen's tabs, its module registry and the permission gate, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;
    private StubServer server;

    /**
     * Returns the home activity opened after signing in; assigning server here is what lets
     * stopServer stop it once the test ends.
     */
    private HomeTabActivity signInAndOpen(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        return StubHost.openHome();
    }

    @After
    public void stopServer() {
        // Stops the server the test started so it does not stay up into the next test.
        server.stop();
    }

    /**
     * Clicking a tab button and then settling lets that tab's fragment load; the returned view is
     * the shared content frame, so callers search inside it for the tab's own views.
     */
    private static View tab(HomeTabActivity home, int tabId) throws Exception {
        home.findViewById(tabId).performClick();
        AppStart.settle();
        return home.findViewById(R.id.fl_hometab_content);
    }

    @Test
    public void indexTabListsEachProvidersLatestMessageNewestFirstAndRefreshesOnA999Result() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, "owner", "owner123");
        // Only create() runs at first so the two modules can be registered against this activity
        // before start and resume bring up the index tab that asks every provider for its message.
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).create();
        CardModule alarms = new CardModule("2026-12-17 09:00:00");
        CardModule visitors = new CardModule("2026-12-17 10:00:00");
        ModuleMgrUtils.getInstance().register(controller.get(), alarms, "1");
        ModuleMgrUtils.getInstance().register(controller.get(), visitors, "2");
        // Each provider's first updateMessage call happens during this start, resume and settle.
        HomeTabActivity home = controller.start().resume().visible().get();
        AppStart.settle();

        // Beside the test's two cards, the guard module's card, the event module's card of the
        // latest pending event, and the visitor and vehicle counts' cards.
        ListView list = (ListView) home.findViewById(R.id.lv_itemview_index_list);
        // Two test cards plus four cards from the build's own modules.
        assertEquals(6, list.getAdapter().getCount());
        // The visitors card carries the later time, so newest first puts it above the alarms card.
        assertTrue(position(list, visitors) < position(list, alarms));
        // The first request after start passes isDBCallback as true, which CardModule records in
        // updates.
        assertEquals(Boolean.TRUE, alarms.updates.get(0));

        // The alarm module's card becomes the newest; a 999 result with OK asks every provider again.
        alarms.time = "2026-12-17 11:00:00";
        // The index tab is the first fragment in the manager; request code 999 is the one it
        // reacts to.
        Fragment index = home.getSupportFragmentManager().getFragments().get(0);
        index.onActivityResult(999, Activity.RESULT_CANCELED, null);
        // A cancelled result adds nothing to updates, so no provider was asked again.
        assertEquals(1, alarms.updates.size());
        index.onActivityResult(999, Activity.RESULT_OK, null);
        // The refresh triggered by the OK result passes false, in contrast with the first load.
        assertEquals(Boolean.FALSE, alarms.updates.get(1));
        AppStart.settle();
        assertEquals(6, list.getAdapter().getCount());
        // Only the times changed, so the count stays six while the two cards swap places.
        assertTrue(position(list, alarms) < position(list, visitors));

        // A message without an object takes the module's card away.
        visitors.object = null;
        // The next updateMessage sends a CMessage with a null object, which the index treats as no
        // card.
        index.onActivityResult(999, Activity.RESULT_OK, null);
        AppStart.settle();
        // Six minus the visitors card leaves five.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(-1, position(list, visitors));
    }

    /**
     * Finds a module's card by matching each adapter item's message id to the module id, which
     * works because CardModule uses its module id as its message id. Returns -1 when no item
     * matches, as after a card is removed.
     */
    private static int position(ListView list, IModule module) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((IMessage) list.getAdapter().getItem(i)).getMessageID().equals(module.getModuleID())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void discoverTabGroupsTheModulesInTheServersOrderAndOpensThemBehindThePermission() throws Exception {
        HomeTabActivity home = signInAndOpen("owner", "owner123");
        // The module groups sit in lay_allmodule inside the discover tab's content.
        ViewGroup modules = (ViewGroup) tab(home, R.id.rb_hometab_discover).findViewById(R.id.lay_allmodule);

        // Only the groups with a module in the build show, by group id: the recommended one, then
        // "Shop watching" (the photo event), "Customers" (visitor and vehicle counts) and "Management"; each
        // followed by a gray line.
        assertEquals(8, modules.getChildCount());
        assertEquals("为你推荐", text(modules.getChildAt(0), R.id.tv_group_title));
        assertEquals("Shop watching", text(modules.getChildAt(2), R.id.tv_group_title));
        assertEquals("Customers", text(modules.getChildAt(4), R.id.tv_group_title));
        assertEquals("Management", text(modules.getChildAt(6), R.id.tv_group_title));
        RecyclerView recommend = (RecyclerView) modules.getChildAt(0).findViewById(R.id.recommend_rv);
        // The recommended row holds two tiles: the YouGou page and the messages tile.
        assertEquals(2, recommend.getAdapter().getItemCount());

        // The first tile opens the YouGou page; the messages tile opens the IM screen, the user having the widget.
        recommend.getChildAt(0).performClick();
        // getNextStartedActivity removes the launch it returns, so each assertion reads only the
        // launch made by the click just before it.
        assertEquals(DiscoverYouGouActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        recommend.getChildAt(1).performClick();
        AppStart.settle();
        // The messages tile launches by action rather than by class; settling first lets the
        // widget check behind it answer before the launch is read.
        assertEquals("dramerio.library.model.im.activity.MainActivity", shadowOf(app).getNextStartedActivity().getAction());
        // Child 6 is the Management group; its first grid cell is the messages entry, which passes
        // the same check.
        GridView grid = (GridView) modules.getChildAt(6).findViewById(R.id.gd_discover);
        grid.getChildAt(0).performClick();
        AppStart.settle();
        assertEquals("dramerio.library.model.im.activity.MainActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aUserWithoutTheWidgetIsHandedToTheNotOpenedScreens() throws Exception {
        // The manager account lacks the IM widget, so both message entries lead to the not-opened
        // screens.
        HomeTabActivity home = signInAndOpen("manager", "manager123");
        ViewGroup modules = (ViewGroup) tab(home, R.id.rb_hometab_discover).findViewById(R.id.lay_allmodule);

        RecyclerView recommend = (RecyclerView) modules.getChildAt(0).findViewById(R.id.recommend_rv);
        recommend.getChildAt(1).performClick();
        Intent notOpened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.action.BusinessNotOpenActivityNew", notOpened.getAction());
        // The extras tell that screen the module exists, that permission is missing, and which
        // widget code was checked; the defaults are the opposite values, so a missing extra would
        // fail.
        assertTrue(notOpened.getBooleanExtra("key_is_has_module", false));
        assertFalse(notOpened.getBooleanExtra("key_is_has_permission", true));
        assertEquals("1000035", notOpened.getStringExtra("key_is_has_molule_code"));

        GridView grid = (GridView) modules.getChildAt(6).findViewById(R.id.gd_discover);
        grid.getChildAt(0).performClick();
        AppStart.settle();
        // The grid entry leads to the other not-opened screen, whose action has no "New" suffix.
        assertEquals("com.dramerio.view.activity.action.BusinessNotOpenActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionsAreTheSignedInUsersAndNoneWithoutAValidToken() throws Exception {
        signInAndOpen("manager", "manager123");
        List<Boolean> results = new ArrayList<Boolean>();
        CPermissionManager permissions = CPermissionManager.getInstance();
        // Each answer is appended through results::add, and the assertions read them by position
        // in the order the checks were made.
        permissions.checkUserFunction("10001005", results::add);
        permissions.checkUserFunction("10001001", results::add);
        permissions.checkUserWidget("1000033", results::add);
        AppStart.settle();
        // Settling lets all three callbacks arrive before the count is checked.
        assertEquals(3, results.size());
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals(Boolean.FALSE, results.get(1));
        assertEquals(Boolean.TRUE, results.get(2));

        // Another sign-in loads its own permissions; a token the server refuses grants nothing.
        StubHost.startAndSignIn(app, "owner", "owner123").stop();
        permissions.checkUserFunction("10001001", results::add);
        AppStart.settle();
        // The fourth answer is false, so the check granted nothing.
        assertEquals(Boolean.FALSE, results.get(3));
    }

    @Test
    public void discoverTabShowsTheEmptyTextWhenTheOrderFails() throws Exception {
        HomeTabActivity home = signInAndOpen("owner", "owner123");
        // Saving the login with a token the server does not know makes the discover tab's
        // module-order request fail, which shows the empty text.
        AppMgrUtils.getInstance().saveLogin("owner", "1001", "expired");
        View discover = tab(home, R.id.rb_hometab_discover);
        assertEquals(View.VISIBLE, discover.findViewById(R.id.tv_empty_widget).getVisibility());
    }

    @Test
    public void userTabShowsTheProfileCleansTheCacheAndSignsOut() throws Exception {
        // A 4096-byte file in the image folder gives the cache row a known minimum size before the
        // home screen opens.
        File cached = new File(F.getImageFile(), "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        HomeTabActivity home = signInAndOpen("owner", "owner123");
        View user = tab(home, R.id.rb_hometab_user);
        assertEquals("Shop Owner", text(user, R.id.tv_user_center_name));
        assertEquals("Owner", text(user, R.id.tv_user_center_info));
        // The picture's 4 KB, with what the log has written so far.
        assertTrue(info(user, R.id.uciv_user_center_clean).matches("[4-9]\\.\\d\\dKB"));

        user.findViewById(R.id.uciv_user_center_clean).performClick();
        // Confirming the dialog deletes the cached files; the row is then re-read and shows zero.
        ShadowDialog.getLatestDialog().findViewById(R.id.bases_btn_dialog_confirm).performClick();
        assertFalse(cached.exists());
        assertEquals("0.00KB", info(user, R.id.uciv_user_center_clean));

        user.findViewById(R.id.uciv_user_center_help).performClick();
        assertEquals("com.dramerio.view.activity.action.UserHelpActivity", shadowOf(app).getNextStartedActivity().getAction());
        user.findViewById(R.id.uciv_user_cloudstorage).performClick();
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceCloudStorageBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen is built from the very intent the row launched, so it gets the extras the
        // user tab put in it.
        Activity buyScreen = Robolectric.buildActivity(DeviceCloudStorageBuyActivity.class, buy).setup().get();
        buyScreen.findViewById(R.id.btn_cloud_storage_buy).performClick();
        // After the buy button is pressed, the state text shows the unpaid string.
        assertEquals(app.getString(R.string.cloud_storage_unpaid), text(buyScreen.getWindow().getDecorView(), R.id.tv_cloud_storage_state));

        // Signing out needs the dialog's confirm. It clears the stored token to an empty string,
        // finishes the home activity and starts the relogin screen.
        user.findViewById(R.id.uciv_user_center_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bases_btn_dialog_confirm).performClick();
        assertEquals("", AppMgrUtils.getInstance().getToken());
        assertTrue(home.isFinishing());
        assertEquals("com.dramerio.view.activity.action.ReloginActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Casts the found view to TextView, so the id must belong to a text view in root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the right-hand info text of a UserListItemView row. The id comes from the thridpart
     * library's R because that row's layout belongs to it.
     */
    private static String info(View root, int rowId) {
        UserListItemView row = (UserListItemView) root.findViewById(rowId);
        return text(row, com.dramerio.library.model.thridpart.R.id.views_tv_user_item_info);
    }

    /** A module with a home card: its latest message carries its time and object. */
    private static class CardModule implements IModule, IMessageProvider {
        /**
         * time and object are read again on every updateMessage call, so a test can change them
         * between refreshes; updates logs the isDBCallback flag of each call in order.
         */
        String time;
        Object object = "card";
        final List<Boolean> updates = new ArrayList<Boolean>();
        /**
         * Set through setCallBack by the module registry; updateMessage needs it set first.
         */
        private IMessageCallback callback;

        CardModule(String time) {
            this.time = time;
        }

        @Override
        public void updateMessage(boolean isDBCallback) {
            updates.add(isDBCallback);
            // The message id is the module id, which is what position() matches on; the title is
            // fixed and only the time and object vary.
            callback.onUpdateMessage(new CMessage(getModuleID(), "title", time, object));
        }

        @Override
        public void setCallBack(IMessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public View createMessageView(Fragment fragment) {
            // Each call makes a new Card on the fragment's activity.
            return new Card(fragment.getActivity());
        }

        @Override
        public void init(Context context, String userName, String userToken) {
        }

        @Override
        public String getModuleID() {
            // identityHashCode gives the two CardModule instances in a test different ids in
            // practice, so their cards stay apart.
            return "card-" + System.identityHashCode(this);
        }

        @Override
        public View getModuleView(Context context) {
            // No view of its own for the discover tab; the card comes from createMessageView.
            return null;
        }

        @Override
        public void setUserFactory(IUserFactory userFactory) {
        }

        @Override
        public void setStoreFactory(IStoreFactory storeFactory) {
        }

        @Override
        public void setShareFactory(IShareFactory shareFactory) {
        }

        @Override
        public void setPlayerFactory(IPlayerFactory playerFactory) {
        }

        @Override
        public void setPermissionFactory(IPermissionFactory permissionFactory) {
        }

        @Override
        public void setJumpFactory(IJumpFactory jumpFactory) {
        }
    }

    /**
     * The card view shows only the message title; the line and request flags are ignored.
     */
    private static class Card extends TextView implements IMessageView {
        Card(Context context) {
            super(context);
        }

        @Override
        public void updateMessageView(IMessage message, boolean isShowLine, boolean isRequest) {
            setText(message.getMessageTitle());
        }
    }
}
