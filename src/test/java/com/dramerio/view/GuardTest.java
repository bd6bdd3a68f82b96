/*
 * Robolectric tests of the guard module and the patrol position picker against a stub server.
 * signIn sets the app and server fields that the @After method needs. The open helper builds each
 * screen from a given intent, gives it window focus and settles. Some tests replace a stub
 * endpoint with a failing reply to check how a screen behaves when a list cannot be loaded. Plan
 * and picture lists are reached through the PullToRefreshListView that wraps them.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.view.R;
import com.dramerio.model.guard.activity.GetAllReceivePeopleActivity;
import com.dramerio.model.guard.activity.GuardCreateActivity;
import com.dramerio.model.guard.activity.GuardCreatePostionActivity;
import com.dramerio.model.guard.activity.GuardListActivity;
import com.dramerio.model.guard.activity.GuardPicsActivity;
import com.dramerio.model.guard.activity.GuardSettingsActivity;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.view.SlipButton;
import com.dramerio.model.patrolsysplan.activity.PlanCreatePostionActivity;
import com.dramerio.model.thridpart.CommPicsActivity;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.jump.IJumpGuardListProvider;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.stub.GuardEndpoints;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.utils.ModuleMgrUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guard module: its entries, plan list, pictures, settings, create screen and the patrol position picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuardTest {

    /**
     * The single action that the guard card, the jump provider and the discover tile are all
     * expected to start.
     */
    private static final String GUARD_LIST = "com.dramerio.view.activity.action.GuardListActivity";

    private Application app;
    private StubServer server;

    private HomeTabActivity signIn(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        return StubHost.openHome();
    }

    /**
     * setClass rewrites the caller's intent in place to target the screen. The extras already put
     * on it are kept.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // Window focus is given after setup, for screens that do part of their work only once
        // their window has focus.
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().windowFocusChanged(true).get();
        AppStart.settle();
        return activity;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ListView list(Activity screen, int id) {
        // The wrapper's inner ListView holds the adapter the assertions read.
        return ((PullToRefreshListView) screen.findViewById(id)).getListView();
    }

    @Test
    public void theGuardModulesCardTileAndJumpOpenThePlanList() throws Exception {
        HomeTabActivity home = signIn("owner", "owner123");
        ListView index = (ListView) home.findViewById(R.id.lv_itemview_index_list);
        // Stays -1 if no card is found. The loop keeps the last match.
        int card = -1;
        for (int i = 0; i < index.getAdapter().getCount(); i++) {
            // A card's message id is the guard module's class name.
            if (((IMessage) index.getAdapter().getItem(i)).getMessageID().equals("com.dramerio.model.guard.CModuleGuard")) {
                card = i;
            }
        }
        assertTrue(card >= 0);
        // Inflates the row fresh and clicks its click area. The id comes from the guard module's
        // R.
        index.getAdapter().getView(card, null, index).findViewById(com.dramerio.model.guard.R.id.ll_event_index_click).performClick();
        AppStart.settle();
        assertEquals(GUARD_LIST, shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        // Every registered module that provides the guard-list jump is asked to jump under its own
        // module id.
        for (IModuleExtra module : ModuleMgrUtils.getInstance().getIModule()) {
            if (module.getModule() instanceof IJumpGuardListProvider) {
                ((IJumpGuardListProvider) module.getModule()).onJumpGuardList(module.getModuleID());
            }
        }
        AppStart.settle();
        // The jump starts the list through the application context.
        assertEquals(GUARD_LIST, shadowOf(app).getNextStartedActivity().getAction());

        home.findViewById(R.id.rb_hometab_discover).performClick();
        AppStart.settle();
        GridView watching = (GridView) ((ViewGroup) home.findViewById(R.id.lay_allmodule)).getChildAt(2).findViewById(R.id.gd_discover);
        // The first tile of the third discover group is the guard module's.
        watching.getChildAt(0).performClick();
        AppStart.settle();
        assertEquals(GUARD_LIST, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void thePlanListOpensAPlansPicturesAndTheSettings() throws Exception {
        signIn("owner", "owner123");
        GuardListActivity plans = open(GuardListActivity.class, new Intent());
        ListView rows = list(plans, com.dramerio.model.guard.R.id.ptrl_user_picture_layout);
        // The stub server holds two plans for the owner.
        assertEquals(2, rows.getAdapter().getCount());
        // Clicks row 0 at position 0 with id 0. This goes through the list's item-click listener
        // rather than the row's own views.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent pictures = shadowOf(plans).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.action.GuardPicsActivity", pictures.getAction());
        // The pictures screen receives the plan id of the row that was clicked.
        assertEquals(((IGuardList) rows.getAdapter().getItem(0)).getPlanID(), pictures.getStringExtra("plan_id"));

        plans.findViewById(R.id.tv_include_titlebar_right).performClick();
        // The settings are opened for a result, for the list screen to use when they return.
        assertEquals("com.dramerio.view.activity.action.GuardSettingsActivity", shadowOf(plans).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPlansPicturesAreGroupedByDayPreviewedAndDeleted() throws Exception {
        signIn("owner", "owner123");
        // Plan 11, with "Apple Street" passed as store_id.
        GuardPicsActivity pictures = open(GuardPicsActivity.class, new Intent().putExtra("plan_id", "11").putExtra("store_id", "Apple Street"));
        ListView days = list(pictures, com.dramerio.model.guard.R.id.ptrl_user_picture_layout);
        // The pictures come grouped as one row per day, and the plan has at least two days.
        assertTrue(days.getAdapter().getCount() >= 2);
        // The number of pictures, not of day rows, since a deletion may leave a day in place.
        int before = pictureCount(days);

        // Edit, choose all, delete, confirm: the chosen pictures leave the list.
        pictures.findViewById(R.id.tv_include_titlebar_right).performClick();
        // The same title button, pressed a second time after entering edit mode.
        pictures.findViewById(R.id.tv_include_titlebar_right).performClick();
        pictures.findViewById(com.dramerio.model.guard.R.id.iv_delete_picture).performClick();
        // The confirmation is a popup window, not a dialog, so it is found through the
        // application's latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.dramerio.model.guard.R.id.btn_delete_picture_confirm).performClick();
        AppStart.settle();
        // Only requires fewer pictures, not an exact count.
        assertTrue(pictureCount(days) < before);
    }

    /**
     * Adds up the picture list sizes across all day rows. A day with no pictures adds 0.
     */
    private static int pictureCount(ListView days) {
        int count = 0;
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            count += ((com.dramerio.model.guard.db.bean.IGuardPics) days.getAdapter().getItem(i)).getPicList().size();
        }
        return count;
    }

    @Test
    public void settingsSwitchAPlanOffAndDeleteAClosedOne() throws Exception {
        signIn("owner", "owner123");
        // The plan list is opened first, because the settings read the plans it loaded.
        open(GuardListActivity.class, new Intent());
        GuardSettingsActivity settings = open(GuardSettingsActivity.class, new Intent());
        ListView rows = list(settings, com.dramerio.model.guard.R.id.ptrl_guard_layout);
        assertEquals(2, rows.getAdapter().getCount());

        // Switching the open plan off asks first.
        int open = ((IGuardList) rows.getAdapter().getItem(0)).getGuardStatus() == 0 ? 0 : 1;
        // Kept by id because the rows may be rebuilt after the change.
        String openPlan = ((IGuardList) rows.getAdapter().getItem(open)).getPlanID();
        ((SlipButton) rows.getChildAt(open).findViewById(com.dramerio.model.guard.R.id.guardsetSlip)).performClick();
        // The confirmation dialog reuses the commit button id.
        ShadowDialog.getLatestDialog().findViewById(com.dramerio.model.guard.R.id.btn_plan_delete_commit).performClick();
        AppStart.settle();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            IGuardList plan = (IGuardList) rows.getAdapter().getItem(i);
            if (plan.getPlanID().equals(openPlan)) {
                // Status 1 marks the plan switched off.
                assertEquals(1, plan.getGuardStatus());
            }
        }

        // A closed plan can be deleted, after asking.
        settings.onMenuItemClick(1 - open, null, 0);
        ShadowDialog.getLatestDialog().findViewById(com.dramerio.model.guard.R.id.btn_plan_delete_commit).performClick();
        AppStart.settle();
        // Two plans minus the deleted one leaves 1.
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void aPlanIsCreatedForAStoreWithItsPositionsButNotWithoutThem() throws Exception {
        signIn("owner", "owner123");
        // Starts with stores S1 and S2. The picker result below replaces them with S4.
        GuardCreateActivity create = open(GuardCreateActivity.class, new Intent().putExtra("store_ids", "S1,S2"));
        create.findViewById(com.dramerio.model.guard.R.id.createStore).performClick();
        Intent stores = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(stores, Activity.RESULT_OK, new Intent().putExtra("store_ids", "S4").putExtra("store_name", "Avenue Corner"));
        create.findViewById(com.dramerio.model.guard.R.id.createTime).performClick();
        // Confirms the wheel popup with its left button to set a time.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.dramerio.model.guard.R.id.btn_popup_wheel_left).performClick();

        create.findViewById(com.dramerio.model.guard.R.id.createCommit).performClick();
        // With a store and a time but no position, commit is refused with a toast and the screen
        // is not finished.
        assertEquals(app.getString(com.dramerio.model.guard.R.string.guard_choose_position_null), ShadowToast.getTextOfLatestToast());

        create.findViewById(com.dramerio.model.guard.R.id.createPosition).performClick();
        Intent positions = shadowOf(create).getNextStartedActivityForResult().intent;
        // One position: device D400, channel 1.
        shadowOf(create).receiveResult(positions, Activity.RESULT_OK, new Intent().putExtra("position_ids", "D400")
                .putExtra("position_name", "Window").putExtra("position_channel", "1"));
        create.findViewById(com.dramerio.model.guard.R.id.createCommit).performClick();
        AppStart.settle();
        // With a position the plan is created and the screen returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void positionsWhoseIdAndChannelRunTogetherStayApart() throws Exception {
        signIn("owner", "owner123");
        // Device D1 channel 12 and device D11 channel 2, chosen before, come back as two.
        GuardCreatePostionActivity guard = open(GuardCreatePostionActivity.class, new Intent().putExtra("position_storeids", "S1")
                .putExtra("position_ids", "D1,D11").putExtra("position_name", "Door,Till").putExtra("position_channel", "12,2"));
        // Confirming returns the preselected positions as they were received.
        guard.findViewById(com.dramerio.model.guard.R.id.createConfirm).performClick();
        // Joining id and channel gives "D112" for both D1 with 12 and D11 with 2, so a count of
        // two shows they were not merged.
        assertEquals(2, shadowOf(guard).getResultIntent().getStringExtra("position_ids").split(",").length);

        PlanCreatePostionActivity patrol = open(PlanCreatePostionActivity.class, new Intent().putExtra("position_storeids", "S1")
                .putExtra("position_ids", "D1,D11").putExtra("position_name", "Door,Till").putExtra("position_channel", "12,2")
                .putExtra("position_order", "1,2"));
        // The patrol picker takes an extra order list but must keep the two positions apart the
        // same way.
        patrol.findViewById(com.dramerio.model.patrolsysplan.R.id.createConfirm).performClick();
        assertEquals(2, shadowOf(patrol).getResultIntent().getStringExtra("position_ids").split(",").length);
    }

    @Test
    public void thePatrolPositionPickerLeavesOutPhoneLiveDevices() throws Exception {
        signIn("owner", "owner123");
        PlanCreatePostionActivity picker = open(PlanCreatePostionActivity.class, new Intent().putExtra("position_storeids", "S1"));
        ExpandableListView positions = (ExpandableListView) picker.findViewById(com.dramerio.model.patrolsysplan.R.id.create_list);
        // One group for the single store S1. Its child count excludes the channels bound to phone
        // live.
        assertEquals(1, positions.getExpandableListAdapter().getGroupCount());
        // S1's NVR is bound to phone live; its IP camera's channel remains.
        assertEquals(1, positions.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void failedListsLeaveThePickersUsable() throws Exception {
        signIn("owner", "owner123");
        // With no phone live list, no device is left out.
        server.addEndpoint(GuardEndpoints.PHONE_LIVE_PATH, (p, user) -> StubServer.reply("500", "down"));
        PlanCreatePostionActivity picker = open(PlanCreatePostionActivity.class, new Intent().putExtra("position_storeids", "S1"));
        ExpandableListView positions = (ExpandableListView) picker.findViewById(com.dramerio.model.patrolsysplan.R.id.create_list);
        // With no phone-live list, all three channels of S1 are listed, against one when the NVR
        // is left out.
        assertEquals(3, positions.getExpandableListAdapter().getChildrenCount(0));

        // With no user list, confirming the receivers chooses nobody and stays.
        server.addEndpoint(GuardEndpoints.USERLIST_PATH, (p, user) -> StubServer.reply("500", "down"));
        // The user list is also made to fail before this screen opens.
        GetAllReceivePeopleActivity receivers = open(GetAllReceivePeopleActivity.class, new Intent());
        receivers.findViewById(com.dramerio.model.guard.R.id.btn_confirm).performClick();
        // With no receivers chosen, confirming keeps the screen open.
        assertFalse(receivers.isFinishing());

        // A failed plan list keeps the plans that the settings read from the last one.
        open(GuardListActivity.class, new Intent());
        // The plan list fails only from its second load. The first open above has already stored
        // the two plans.
        server.addEndpoint(GuardEndpoints.ALARM_HOST + "plan_list", (p, user) -> StubServer.reply("500", "down"));
        open(GuardListActivity.class, new Intent());
        GuardSettingsActivity settings = open(GuardSettingsActivity.class, new Intent());
        // The settings still show the two plans from the last successful load.
        assertEquals(2, list(settings, com.dramerio.model.guard.R.id.ptrl_guard_layout).getAdapter().getCount());
    }
}
