/*
 * Robolectric tests that sign in against a stub server through StubHost and then drive the event
 * module's screens: the center with its three tabbed lists, the detail screen, the create screen,
 * the photo flow and the home and discover entries. Each test must call signIn first, because it
 * is what sets the app and server fields that the @After method uses. Actions are followed by
 * AppStart.settle() before anything is read. Helpers locate a fragment's list, find an event's
 * adapter position by id, and delete an event through a long press and the confirmation dialog.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.view.R;
import com.dramerio.model.event.activity.EventCenterActivity;
import com.dramerio.model.event.activity.EventCenterCreateActivity;
import com.dramerio.model.event.activity.EventCenterCropperActivity;
import com.dramerio.model.event.activity.EventCenterDetailActivity;
import com.dramerio.model.event.activity.EventPhoneActivity;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.fragment.EventCenterAllFrament;
import com.dramerio.model.event.fragment.EventCenterMyFrament;
import com.dramerio.model.event.fragment.EventCenterPendingFrament;
import com.dramerio.model.event.model.CEventDatabase;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;
import com.frame.lib.log.F;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The event module: its center, detail, creation, photo event, discover tile and home card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventTest {

    /**
     * Set by signIn. The tests read it for resource strings and for activities started through the
     * application context.
     */
    private Application app;
    /**
     * Set by signIn and stopped after every test, so each test's server replies stay within that
     * test.
     */
    private StubServer server;

    /** Signs in and opens the home screen, which starts the modules (the event module's cache too). */
    private HomeTabActivity signIn(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the stub server and signs the account in, in one step, before any screen is
        // built.
        server = StubHost.startAndSignIn(app, account, password);
        return StubHost.openHome();
    }

    @After
    public void stopServer() {
        // Precondition: the test must have called signIn, or this field is still null here.
        server.stop();
    }

    /**
     * Casts whatever view has the id to TextView. An id that is missing or points at another view
     * type fails the test with an exception instead of an assertion message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of one of the center's fragments. */
    private static ListView list(EventCenterActivity center, Class<?> fragmentClass) {
        // Takes the first fragment of the requested class. The fragment must already have its
        // view, which only holds once the tab has been shown and settled.
        for (android.support.v4.app.Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                // Each fragment wraps its list in a PullToRefreshListView with the same id. The
                // inner ListView is the one whose adapter holds the events.
                return ((PullToRefreshListView) fragment.getView().findViewById(com.dramerio.model.event.R.id.center_refresh)).getListView();
            }
        }
        // Failing with AssertionError makes a missing tab read as a test failure, not as a null
        // list later on.
        throw new AssertionError("no " + fragmentClass.getSimpleName());
    }

    /**
     * Returns an adapter position, not a child index. delete subtracts the first visible position
     * to turn it into a child.
     */
    private static int find(ListView list, String eventId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares the item's id with equals, so an item whose event id is null would throw.
            if (((IEventList) list.getAdapter().getItem(i)).getEventID().equals(eventId)) {
                return i;
            }
        }
        // -1 means the id is absent. The tests assert on it to prove a deletion.
        return -1;
    }

    /** Long-presses an event of a list and confirms its deletion. */
    private void delete(ListView list, String eventId) throws Exception {
        ((ViewGroup) list.getChildAt(find(list, eventId) - list.getFirstVisiblePosition())).getChildAt(0).performLongClick();
        // The latest dialog is the confirmation that the long press just opened. Another dialog
        // opened in between would be picked instead.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms. The server's answer then decides whether the row goes away
        // and which toast appears.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles before the callers read the toast or the list.
        AppStart.settle();
    }

    @Test
    public void eventCenterListsCountsAndDeletesWithTheServersRefusals() throws Exception {
        signIn("manager", "manager123");
        EventCenterActivity center = Robolectric.buildActivity(EventCenterActivity.class,
                new Intent("com.dramerio.view.activity.action.EventCenterActivity")).setup().get();
        AppStart.settle();
        // The tab label carries the pending count. Its 2 matches the two rows of the pending
        // fragment.
        assertEquals("To do (2)", text(center.getWindow().getDecorView(), com.dramerio.model.event.R.id.expressmain_jkd));
        assertEquals(2, list(center, EventCenterPendingFrament.class).getAdapter().getCount());

        // The page shown answers deletes: switch to the events of mine.
        center.findViewById(com.dramerio.model.event.R.id.expressmain_cjg).performClick();
        AppStart.settle();
        // Looked up only after the tab switch and settle, because list needs the fragment's view.
        ListView mine = list(center, EventCenterMyFrament.class);
        // Three events created by the manager, including 1001 and 1006.
        assertEquals(3, mine.getAdapter().getCount());
        // 1001 is refused with the seven-day message and stays in the list.
        delete(mine, "1001");
        assertEquals(app.getString(com.dramerio.model.event.R.string.del_list_error_7day), ShadowToast.getTextOfLatestToast());
        delete(mine, "1006");
        assertEquals(app.getString(com.dramerio.model.event.R.string.del_success), ShadowToast.getTextOfLatestToast());
        // 1006 was accepted, so it is gone from the adapter.
        assertEquals(-1, find(mine, "1006"));
        // The label is recounted: 3 events minus the deleted 1006 gives 2.
        assertEquals("Created by me (2)", text(center.getWindow().getDecorView(), com.dramerio.model.event.R.id.expressmain_cjg));

        // Another user's event is refused too.
        center.findViewById(com.dramerio.model.event.R.id.expressmain_ckd).performClick();
        AppStart.settle();
        ListView all = list(center, EventCenterAllFrament.class);
        // 1004 belongs to another user. The server refuses it with the general delete error.
        delete(all, "1004");
        assertEquals(app.getString(com.dramerio.model.event.R.string.del_error), ShadowToast.getTextOfLatestToast());
        // After the refusal the row is still found, at position zero or above.
        assertTrue(find(all, "1004") >= 0);

        // A tap opens the event's detail.
        ((ViewGroup) mine.getChildAt(0)).getChildAt(0).performClick();
        // The tap on the first row of mine starts the detail screen with a plain startActivity.
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(EventCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only the presence of event_id is checked, not which event it names.
        assertNotNull(detail.getStringExtra("event_id"));

        // A photo the camera took for the center goes to the cropper with the camera's file.
        center.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), 5);
        // Answers the camera request with RESULT_OK and an empty Intent. The center then finds the
        // photo by its file path, not by any data in the result.
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(EventCenterCropperActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper is handed the camera's fixed file name, the same file the photo test writes
        // before delivering its camera result.
        assertTrue(crop.getStringExtra("crop_path").endsWith("event_head_image.jpg"));
    }

    @Test
    public void theCachedListComesBeforeTheServers() throws Exception {
        signIn("manager", "manager123");
        final List<String> order = new ArrayList<String>();
        // Records each callback as its kind plus the list size, so the order of cache and server
        // answers can be checked as one string.
        IEventListCallback<List<IEventList>> callback = new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> result) {
                order.add("db" + result.size());
            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> result) {
                order.add("http" + result.size());
            }

            @Override
            public void onEventListHTTPFailed(String error) {
                order.add("failed");
            }
        };
        // Uses the same argument 3 as the database query below, so both read the same list.
        CEventManager.getInstance().refreshEventList(3, callback);
        AppStart.settle();
        // Only the end is checked. Any earlier db entry is allowed, but the last answer must be
        // the server's four events.
        assertTrue(order.toString().endsWith("http4]"));

        // The server's answer is kept in the user's local cache, which the lists show first.
        order.clear();
        // A fresh database object for the user "manager" reads what the refresh stored for that
        // user.
        new CEventDatabase(app, "manager").queryEventList(3, callback);
        AppStart.settle();
        // Exactly one cache answer with four events and no HTTP callback: the query reads only the
        // cache.
        assertEquals("[db4]", order.toString());
    }

    @Test
    public void eventDetailShowsTheEventOrTheReloadStub() throws Exception {
        signIn("owner", "owner123");
        // Signed in as the owner, who is the receiver of pending event 1002.
        Activity detail = Robolectric.buildActivity(EventCenterDetailActivity.class,
                new Intent(app, EventCenterDetailActivity.class).putExtra("event_id", "1002")).setup().get();
        AppStart.settle();
        View root = detail.getWindow().getDecorView();
        assertEquals("Bamboo Mall", text(root, com.dramerio.model.event.R.id.centerName));
        // A pending event can be handled here, and it names whom it was sent to.
        assertEquals(View.VISIBLE, root.findViewById(com.dramerio.model.event.R.id.centerPending).getVisibility());
        // Event 1002 is still pending for the owner, so the handling area is visible and the
        // receiver's name is shown.
        assertEquals("Shop Owner", text(root, com.dramerio.model.event.R.id.centerReceiver));

        Activity unknown = Robolectric.buildActivity(EventCenterDetailActivity.class,
                new Intent(app, EventCenterDetailActivity.class).putExtra("event_id", "9999")).setup().get();
        AppStart.settle();
        // The reload stub's id comes from the shared library R, not the event module's R.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.rl_viewstub_common_reload).getVisibility());
    }

    /**
     * Builds a fixed picture to hand to the create screen. A null storeId leaves the store unset,
     * which the create screen needs in order to have a default receiver.
     */
    private static IShotPicture picture(String storeId) {
        CShotPicture picture = new CShotPicture();
        picture.setUrl("http://anyan-pic.pics.example/avatar/1001.png");
        picture.setPicPath("anyan-pic");
        picture.setCloudType("upyun");
        picture.setCapacity("88");
        picture.setPicType("0");
        picture.setCreateTime("2026-12-17 09:00:00");
        // Skipped for null, so the picture carries no store id at all.
        if (storeId != null) {
            picture.setStoreID(storeId);
        }
        return picture;
    }

    /**
     * Opens the create screen with the picture as jump_extra, picks a property and presses send.
     * The caller checks the toast and the result.
     */
    private Activity create(IShotPicture picture) throws Exception {
        Intent intent = new Intent(app, EventCenterCreateActivity.class).putExtra("jump_extra", picture);
        Activity create = Robolectric.buildActivity(EventCenterCreateActivity.class, intent).setup().get();
        AppStart.settle();
        // The first property of the first category.
        GridView tags = (GridView) create.findViewById(com.dramerio.model.event.R.id.gridView);
        // getChildAt(0) is the first laid-out tile of the grid. This relies on setup having laid
        // the grid out.
        tags.getChildAt(0).findViewById(com.dramerio.model.event.R.id.tv_itemview_event_property).performClick();
        // Send is pressed only after a property is chosen, so the property choice is not the cause
        // of a refusal.
        create.findViewById(com.dramerio.model.event.R.id.tv_user_eventdetail_send).performClick();
        AppStart.settle();
        return create;
    }

    @Test
    public void anEventIsCreatedFromAPictureButNotWithoutAStore() throws Exception {
        signIn("owner", "owner123");
        // With store S1 the event is created: a success toast, and RESULT_OK is set for the
        // caller.
        Activity created = create(picture("S1"));
        assertEquals(app.getString(com.dramerio.model.event.R.string.create_ecent_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(created).getResultCode());

        // With no store there is no default receiver, and nothing is sent.
        create(picture(null));
        // No store means no default receiver, so the create screen refuses with the choose-people
        // toast.
        assertEquals(app.getString(com.dramerio.model.event.R.string.choose_people_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoEventGoesFromTheCameraThroughTheCropperAndTheStoreToTheCreateScreen() throws Exception {
        signIn("owner", "owner123");
        // The controller is kept so that the screen can be recreated in the middle of the flow.
        ActivityController<EventPhoneActivity> controller = Robolectric.buildActivity(EventPhoneActivity.class).setup();
        EventPhoneActivity phone = controller.get();
        phone.findViewById(com.dramerio.model.event.R.id.tv_modify_camera).performClick();
        Intent camera = shadowOf(phone).getNextStartedActivityForResult().intent;
        // The camera is requested through the standard image-capture action.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera writes its picture, then the cropper gets its path.
        File photo = new File(F.getScreenShotFile(), "event_head_image.jpg");
        // A 64x48 blue JPEG at quality 90 stands in for the camera's output. It is written to the
        // path the screen expects before the result is delivered.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Try-with-resources closes the stream, so the file is complete before the screen reads
        // it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result Intent: the screen takes the photo from the file, and its reply is to
        // start the cropper.
        shadowOf(phone).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(EventCenterCropperActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper is built from the very intent the phone screen sent, so it gets the same
        // crop path.
        Activity cropper = Robolectric.buildActivity(EventCenterCropperActivity.class, crop).setup().get();
        cropper.findViewById(com.dramerio.model.event.R.id.btn_cropper_confirm).performClick();
        AppStart.settle();
        // The cropper's result intent carries the cropped picture back to the phone screen.
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // Delivered against the crop request, so the phone screen treats it as the cropper's
        // answer and moves on to the store picker.
        shadowOf(phone).receiveResult(crop, Activity.RESULT_OK, cropped);
        Intent stores = shadowOf(phone).getNextStartedActivityForResult().intent;
        // The store picker is started by its action string, not by its class.
        assertEquals("com.dramerio.view.activity.action.EventCenterCreateStoreActivity", stores.getAction());
        // The screen may be recreated while the store is chosen; the cropped picture stays.
        phone = controller.recreate().get();
        // The store result carries an id and a name. The store id is read back below.
        shadowOf(phone).receiveResult(stores, Activity.RESULT_OK, new Intent().putExtra("choose_store_id", "S2").putExtra("choose_store_name", "Bamboo Mall"));
        Intent create = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(EventCenterCreateActivity.class.getName(), create.getComponent().getClassName());
        // The picture in jump_extra now carries the chosen store S2, so the cropped picture
        // survived the recreation and was joined with the store.
        assertEquals("S2", ((IShotPicture) create.getParcelableExtra("jump_extra")).getStoreID());
        // Marks the create screen as coming from the photo flow.
        assertTrue(create.getBooleanExtra("key_create_photo", false));
    }

    @Test
    public void thePhotoEventTileAndTheEventCardOpenTheirScreens() throws Exception {
        HomeTabActivity home = signIn("owner", "owner123");
        // The home list's card of the latest pending event opens the event center.
        ListView index = (ListView) home.findViewById(R.id.lv_itemview_index_list);
        // Collects the action of every card that has the event click area. Each action is followed
        // by a comma so the contains check below matches the whole action string.
        String opened = "";
        for (int i = 0; i < index.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so cards
            // beyond the visible area are reached too.
            View click = index.getAdapter().getView(i, null, index).findViewById(com.dramerio.model.event.R.id.ll_event_index_click);
            if (click != null) {
                click.performClick();
                // Cards open their screens for a result, so they are read from the result queue.
                opened += shadowOf(home).getNextStartedActivityForResult().intent.getAction() + ",";
            }
        }
        // The collected actions are the failure message, showing which screens the cards did open.
        assertTrue(opened, opened.contains("com.dramerio.view.activity.action.EventCenterActivity,"));

        home.findViewById(R.id.rb_hometab_discover).performClick();
        AppStart.settle();
        ViewGroup modules = (ViewGroup) home.findViewById(R.id.lay_allmodule);
        // The third group of the discover page holds the monitoring tiles.
        GridView watching = (GridView) modules.getChildAt(2).findViewById(R.id.gd_discover);
        // After the guard module's tile.
        watching.getChildAt(1).performClick();
        // The tile starts its screen through the application context, so it is read from the
        // application's shadow.
        assertEquals("com.dramerio.view.activity.action.EventPhoneActivity", shadowOf(app).getNextStartedActivity().getAction());
    }
}
