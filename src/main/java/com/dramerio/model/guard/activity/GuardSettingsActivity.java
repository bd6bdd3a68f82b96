/*
 * Lists guard plans in a refresh-only swipe-menu list and lets the user turn plans on or off,
 * delete, edit, or create them. Turning a row's switch on opens the plan right away, while turning
 * it off asks first through CloseGuardDialog. The swipe menu's delete item uses DeleteGuardDialog
 * and is refused for plans with status 0. A successful open, close or delete queries the list
 * again, while a failed open or close only redraws it. After a delete, or after the create/edit
 * screen returns RESULT_OK, this activity reports RESULT_OK to its caller.
 */
package com.dramerio.model.guard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.GuardSetAdapter;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.dialog.CloseGuardDialog;
import com.dramerio.model.guard.dialog.DeleteGuardDialog;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.guard.model.interf.IGuardOpenCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class GuardSettingsActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, GuardSetAdapter.IGuardSlipCallback,
        View.OnClickListener, SwipeMenuCreator, PullToRefreshListView.OnRefreshListener, SwipeMenuListView.OnMenuItemClickListener, CloseGuardDialog.IDialogCallback,
        IGuardListCallback<List<IGuardList>>, IGuardOpenCallback<Void>, IGuardCloseCallback<Void>, IGuardDELCallback<Void> {
    private PullToRefreshListView mRefreshListView;
    private GuardSetAdapter mGuardSetAdapter;
    private Button mBtnCreate;
    /**
     * Stays true until onRefresh first runs, so focus changes trigger autoRefresh only before any
     * refresh has started.
     */
    private boolean mIsFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_settings);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.gurad_title_settings);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(mResultCode);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        mBtnCreate = (Button) findViewById(R.id.btn_guard_create);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_guard_layout);
        mRefreshListView.setCanPullUpAndDowm(true, false);
    }

    private void fillAdapter() {
        mGuardSetAdapter = new GuardSetAdapter(this);
        mRefreshListView.setAdapter(mGuardSetAdapter);
    }

    private void registListener() {
        mBtnCreate.setOnClickListener(this);
        mGuardSetAdapter.addSlipCallback(this);
        mRefreshListView.setSwipeMenuCreator(this);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnMenuItemClickListener(this);
        mRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void onCreateSwipeMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        // set item title
        deleteItem.setTitle(R.string.guard_settings_delete);

        // set item width and title fontsize
        deleteItem.setWidth(mRefreshListView.getListView().dp2px(90));
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // The result arrives through onGuardListDBSuccess. It is the only list callback that ends
        // the refresh, because both HTTP callbacks do nothing.
        mIsFirst = false;
        CGuardManager.getInstance().queryGuardList(this);
    }

    /**
     * Left empty because this screen refreshes the whole list and has no paging.
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }

    @Override
    public void onGuardListDBSuccess(List<IGuardList> listInfos) {

        mGuardSetAdapter.updateAdapter(listInfos);
        mRefreshListView.refreshFinish(0);
    }

    @Override
    public void onGuardListHTTPSuccess(List<IGuardList> listInfos) {

    }

    @Override
    public void onGuardListHTTPFailed(VolleyEntity entity) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IGuardList info = mGuardSetAdapter.getItem(position);
        // Opens the create screen by action name with the plan's fields filled in for editing.
        // Request code 2 is matched in onActivityResult.
        Intent intent = new Intent("com.dramerio.view.activity.action.GuardCreateActivity");
        intent.putExtra("plan_id", info.getPlanID());
        intent.putExtra("store_id", info.getStoreID());
        intent.putExtra("store_name", info.getStoreName());
        intent.putExtra("start_time", info.getStartTime());
        intent.putExtra("end_time", info.getEndTime());
        startActivityForResult(intent, 2);
    }

    @Override
    public void onGuardSlip(IGuardList guardInfo, boolean checkState) {
        // Turning the switch on starts the open request at once, with loading shown. Turning it
        // off shows a dialog whose start shows loading and whose cancel redraws the list from the
        // adapter.
        if (checkState) {
            showViewStubLoading();
            CGuardManager.getInstance().requestGuardOpen(guardInfo.getPlanID(), this);
        } else {
            CloseGuardDialog guardDialog = new CloseGuardDialog(this, guardInfo.getPlanID(), this);
            guardDialog.addCallback(this);
            guardDialog.show();
        }
    }

    @Override
    public void onDialogStart() {
        showViewStubLoading();
    }

    @Override
    public void onDialogCancel() {
        mGuardSetAdapter.updateAdapter();
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        IGuardList info = mGuardSetAdapter.getItem(position);
        // Plans with status 0 only get a toast; any other status opens the delete dialog.
        if (info.getGuardStatus() == 0) {
            Toast.makeText(this, R.string.guard_settings_info_status, Toast.LENGTH_SHORT).show();
        } else {
            DeleteGuardDialog host = new DeleteGuardDialog(this, info.getPlanID(), this);
            host.addCallback(this);
            host.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guard_create) {
            Intent intent = new Intent("com.dramerio.view.activity.action.GuardCreateActivity");
            // A new plan receives the store ids gathered by the adapter from the listed plans.
            intent.putExtra("store_ids", mGuardSetAdapter.getStoreIDS());
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onGuardOpenHTTPSuccess(Void info) {
        CGuardManager.getInstance().queryGuardList(this);
        hideViewStubLoading();
        Toast.makeText(this, R.string.guard_open_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGuardOpenHTTPFailed(VolleyEntity entity) {
        // Redrawing after a failure lets the row show the adapter's data again instead of the
        // switch position the user set.
        mGuardSetAdapter.updateAdapter();
        hideViewStubLoading();
        Toast.makeText(this, R.string.guard_open_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGuardCloseHTTPSuccess(Void info) {
        CGuardManager.getInstance().queryGuardList(this);

        hideViewStubLoading();
        Toast.makeText(this, R.string.guard_close_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGuardCloseHTTPFailed(VolleyEntity entity) {
        mGuardSetAdapter.updateAdapter();
        hideViewStubLoading();
        Toast.makeText(this, R.string.guard_close_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGuardDELHTTPSuccess(Void info) {
        // Records the change so that the back key reports RESULT_OK.
        mResultCode = RESULT_OK;
        CGuardManager.getInstance().queryGuardList(this);
        hideViewStubLoading();
        Toast.makeText(this, R.string.guard_delete_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGuardDELHTTPFailed(VolleyEntity entity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.guard_delete_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the create/edit screen reports success, this screen passes RESULT_OK on to its own
        // caller and closes.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
