/*
 * signIn starts the server and opens home; evaluations builds KPManagerActivity and settles it.
 * The helpers page, list and value fetch a tab's fragment by type, that fragment's ListView, and a
 * tab's count. Tests that delete go through confirm, which clicks the confirm button of the most
 * recent dialog and settles again. The counts checked here come from stub-evaluations.json for the
 * account that signed in.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.evaluation.activity.EvaluationChooseDataActivity;
import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.activity.KpManaDetailActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.evaluation.fragment.KpManagerFrament1;
import com.dramerio.evaluation.fragment.KpManagerFrament3;
import com.dramerio.evaluation.fragment.KpManagerFrament4;
import com.dramerio.evaluation.view.RadioButtonTwoText;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.evaluation.view.EvaluationFindView;
import com.dramerio.model.vrp.view.CalendarView;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Store evaluations, against stub-evaluations.json: the owner sees 22 passed records, 21 of his
 * own, 5 to check and 3 drafts; the manager lacks widget 1000047, the "to check" tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    private Application app;
    private StubServer server;

    private HomeTabActivity signIn(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        // Opening home starts the modules before any evaluation screen is built.
        return StubHost.openHome();
    }

    @After
    public void stopServer() {
        // server is assigned only in signIn, so every test has to sign in first.
        server.stop();
    }

    private KPManagerActivity evaluations(Intent intent) throws Exception {
        KPManagerActivity screen = Robolectric.buildActivity(KPManagerActivity.class, intent).setup().get();
        AppStart.settle();
        return screen;
    }

    private static <T extends Fragment> T page(KPManagerActivity screen, Class<T> type) {
        // The first fragment of the requested type is returned; if none matches, the
        // AssertionError names the missing type.
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static ListView list(Fragment page) {
        // This takes the ListView that AppStart.find locates inside the page's view.
        return AppStart.find(page.getView(), ListView.class);
    }

    private static String value(Activity screen, int tab) {
        // Each tab is a RadioButtonTwoText whose value holds the tab's count.
        return ((RadioButtonTwoText) screen.findViewById(tab)).getValue();
    }

    @Test
    public void theTileOpensTheEvaluationScreen() throws Exception {
        HomeTabActivity home = signIn("manager", "manager123");
        home.findViewById(com.dramerio.library.view.R.id.rb_hometab_discover).performClick();
        AppStart.settle();
        // The discover tab shows the module tiles in lay_allmodule; EvaluationFindView is the
        // evaluation tile.
        AppStart.find(home.findViewById(com.dramerio.library.view.R.id.lay_allmodule), EvaluationFindView.class).performClick();
        AppStart.settle();
        assertEquals(KPManagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFourTabsShowTheirCountsAndTheExtraChoosesTheTab() throws Exception {
        signIn("owner", "owner123");
        KPManagerActivity screen = evaluations(new Intent(app, KPManagerActivity.class)
                .putExtra(KPManagerActivity.EXTRA_SELECT_POSTION, "my_kaoping"));
        assertEquals("22", value(screen, R.id.kp_record));
        assertEquals("21", value(screen, R.id.kp_myrecord));
        assertEquals("5", value(screen, R.id.kp_check));
        assertEquals("3", value(screen, R.id.kp_drafts));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.kpmanager_vp)).getCurrentItem());
    }

    @Test
    public void withoutWidget1000047TheToCheckTabIsLeftOut() throws Exception {
        signIn("manager", "manager123");
        KPManagerActivity screen = evaluations(new Intent(app, KPManagerActivity.class)
                .putExtra(KPManagerActivity.EXTRA_SELECT_POSTION, "dai_shen_he"));
        // For the manager the "to check" tab is GONE and the pager has three pages.
        assertEquals(View.GONE, screen.findViewById(R.id.kp_check).getVisibility());
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.kpmanager_vp)).getAdapter().getCount());
        // Because the requested "dai_shen_he" tab is missing, the pager stays on item 0.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.kpmanager_vp)).getCurrentItem());
    }

    @Test
    public void recordsComeByPagesOfTwentyAndARowOpensItsDetail() throws Exception {
        signIn("owner", "owner123");
        KPManagerActivity screen = evaluations(new Intent(app, KPManagerActivity.class));
        KpManagerFrament1 records = page(screen, KpManagerFrament1.class);
        ListView rows = list(records);
        // The first load brings 20 rows; onLoadMore then fetches the remaining 2 of the 22 passed
        // records.
        assertEquals(20, rows.getAdapter().getCount());
        records.onLoadMore(null);
        AppStart.settle();
        assertEquals(22, rows.getAdapter().getCount());

        // A row is its content with the swipe menu beside it.
        ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(KpManaDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the record's id as the "id" extra.
        assertEquals(((KpManaFragBean.KpManaFragBeanData) rows.getAdapter().getItem(0)).id, detail.getStringExtra("id"));
    }

    @Test
    public void theDetailShowsTheGroupsOfItemsWithTheirPassOrFail() throws Exception {
        signIn("owner", "owner123");
        Activity detail = Robolectric.buildActivity(KpManaDetailActivity.class,
                new Intent(app, KpManaDetailActivity.class).putExtra("id", "E3")).setup().get();
        AppStart.settle();
        ExpandableListView items = (ExpandableListView) detail.findViewById(R.id.kpmanadetail_expandlistview);
        assertEquals(3, items.getExpandableListAdapter().getGroupCount());
        View item = items.getExpandableListAdapter().getChildView(0, 0, false, null, items);
        // The first item of the first group shows a score image for its pass or fail.
        assertNotNull(((android.widget.ImageView) item.findViewById(R.id.kpmanadetail_expanditem_score)).getDrawable());
    }

    @Test
    public void deletingANotPassedRecordOrADraftTakesItOffItsList() throws Exception {
        signIn("owner", "owner123");
        KPManagerActivity screen = evaluations(new Intent(app, KPManagerActivity.class));
        KpManagerFrament3 toCheck = page(screen, KpManagerFrament3.class);
        ListView checks = list(toCheck);
        int notPassed = -1;
        // The loop stops at the first row whose status is "2", the not-passed case; the stub data
        // has to contain one, or getItem(-1) would fail.
        for (int i = 0; i < checks.getAdapter().getCount() && notPassed < 0; i++) {
            if ("2".equals(((KpManaFragBean.KpManaFragBeanData) checks.getAdapter().getItem(i)).status)) {
                notPassed = i;
            }
        }
        String deleted = ((KpManaFragBean.KpManaFragBeanData) checks.getAdapter().getItem(notPassed)).id;
        // Menu index 0 on that row asks for deletion through a dialog, which confirm then accepts.
        toCheck.onMenuItemClick(notPassed, null, 0);
        confirm();
        // The list is read again after deleting, and no row may still carry the deleted id.
        for (int i = 0; i < checks.getAdapter().getCount(); i++) {
            assertTrue(!deleted.equals(((KpManaFragBean.KpManaFragBeanData) checks.getAdapter().getItem(i)).id));
        }

        KpManagerFrament4 drafts = page(screen, KpManagerFrament4.class);
        assertEquals(3, list(drafts).getAdapter().getCount());
        drafts.onMenuItemClick(0, null, 0);
        confirm();
        // Deleting the first draft brings the draft count from 3 down to 2.
        assertEquals(2, list(drafts).getAdapter().getCount());
    }

    private static void confirm() throws Exception {
        // The latest dialog is the one opened by the last menu click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dramerio.library.view.R.id.bases_btn_dialog_confirm).performClick();
        AppStart.settle();
    }

    @Test
    public void aCheckContinuesInTheStartScreen() throws Exception {
        signIn("owner", "owner123");
        KPManagerActivity screen = evaluations(new Intent(app, KPManagerActivity.class));
        ListView checks = list(page(screen, KpManagerFrament3.class));
        // getView builds the first row outside the list; its button starts KpStartActivity.
        View row = checks.getAdapter().getView(0, null, checks);
        row.findViewById(R.id.kpmanagerfrag_bnt).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(KpStartActivity.class.getName(), start.getComponent().getClassName());
        // Building the start screen with that intent checks that it starts without throwing.
        Robolectric.buildActivity(KpStartActivity.class, start).setup();
    }

    @Test
    public void theDatePickerReturnsAPresetOrACalendarDay() throws Exception {
        signIn("owner", "owner123");
        Activity year = Robolectric.buildActivity(EvaluationChooseDataActivity.class).setup().get();
        year.findViewById(R.id.tv_data_year).performClick();
        // The year preset puts choose_index 4 in the result right away.
        assertEquals(4, shadowOf(year).getResultIntent().getIntExtra("choose_index", -1));

        Activity custom = Robolectric.buildActivity(EvaluationChooseDataActivity.class).setup().get();
        custom.findViewById(R.id.tv_data_custom).performClick();
        CalendarView calendar = (CalendarView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        // Dialog views are not laid out in the test, so a fixed 700 by 700 measure and layout lets
        // touches map to calendar cells.
        calendar.layout(0, 0, 700, 700);
        // Taps down the second column until one lands on a day that can be picked.
        for (int y = 20; y < 700 && shadowOf(custom).getResultIntent() == null; y += 40) {
            long now = SystemClock.uptimeMillis();
            // Down and up at the same point and time make a single tap.
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, y, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, y, 0));
        }
        Intent result = shadowOf(custom).getResultIntent();
        assertEquals(5, result.getIntExtra("choose_index", -1));
        // A custom day returns choose_index 5 with the date as yyyy-MM-dd text.
        assertTrue(result.getStringExtra("choose_data").matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
