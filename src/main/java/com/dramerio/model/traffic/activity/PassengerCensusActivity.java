/*
 * Shows passenger figures for one date as a list, a line graph of one entry and that entry's enter
 * count. onCreate wires the views and adapter, creates a PassengerListTask with this activity as
 * its callback, and requests today's data. The title bar's right button opens a calendar dialog,
 * and committing a date requests that date again. onPassengerList fills the list and draws the
 * first entry; tapping a row redraws the graph for that row.
 */
package com.dramerio.model.traffic.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.adapter.PassengerCensusAdapter;
import com.dramerio.model.traffic.db.bean.CPassenger;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.dialog.BaseDialog;
import com.dramerio.model.traffic.dialog.CanlendarDialog;
import com.dramerio.model.traffic.task.PassengerListTask;
import com.dramerio.model.traffic.view.DrawTrafficView;

import java.util.List;

public class PassengerCensusActivity extends BaseTitleBarActivity implements PassengerListTask.OnPassengerListCallBack, AdapterView.OnItemClickListener, BaseDialog.OnDialogListener {

    private DrawTrafficView mDrawCensusView;
    private ListView mListView;
    private TextView mTvDate, mTvNumber;
    private PassengerCensusAdapter mCensusAdapter;
    private PassengerListTask mPassengerListTask;
    private CanlendarDialog mCanlendarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDatas must run before the request below because it creates the task that the request
        // uses.
        initViews();
        fillAdapter();
        initDatas();
        registListener();

        // isBackground is true for this first load; dates committed in the dialog pass false.
        requestPassenger(DateUtils.getInstance().createDateToYMD(), true);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_passenger_census);

        right.setVisibility(View.VISIBLE);
        right.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_passenger_date);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        mCanlendarDialog = new CanlendarDialog(this);
        mCanlendarDialog.setOnDialogListener(this);
        // The dialog opens on the date last written into mTvDate by requestPassenger.
        mCanlendarDialog.setDate(mTvDate.getText().toString());
        mCanlendarDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        mDrawCensusView = (DrawTrafficView) findViewById(R.id.dcv_passenger_census_view);
    }

    private void initDatas() {
        mPassengerListTask = new PassengerListTask(this);
        mPassengerListTask.addCallback(this);
    }

    private void fillAdapter() {
        mCensusAdapter = new PassengerCensusAdapter(this);
        mListView.setAdapter(mCensusAdapter);
    }

    /**
     * 当前选择的日期
     *
     * @param date
     */
    private void requestPassenger(String date, boolean isBackground) {
        // The date is shown before the result arrives, so the dialog reopens on the requested date
        // even while loading.
        mTvDate.setText(date);

        showViewStubLoading(isBackground);

        mPassengerListTask.updatePassenger(date, null);
    }

    private void registListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onPassengerList(List<IPassenger> list) {
        IPassenger todyIPassenger = null;
        // With an empty list, a blank CPassenger is drawn instead, so the graph and the number
        // still get an entry and list.get(0) is never called on an empty list.
        if (list.size() != 0) {
            todyIPassenger = list.get(0);
        } else {//未获取到数据 手动添加空数据
            todyIPassenger = new CPassenger();
        }

        mCensusAdapter.updateAdapter(list);
        // The value returned by setColorIndex is what gets drawn, always with colour index 0.
        mDrawCensusView.drawLineView(todyIPassenger.setColorIndex(0), 1);
        mTvNumber.setText(todyIPassenger.getEnterCount() + "");

        // The loading view is hidden only after the list, graph and number have been updated.
        hideViewStubLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IPassenger iPassenger = (IPassenger) mCensusAdapter.getItem(position);

        // The adapter is given the tapped position before the graph is redrawn for that row's
        // entry.
        mCensusAdapter.updateAdapter(position);
        mDrawCensusView.drawLineView(iPassenger.setColorIndex(0), 1);
        mTvNumber.setText(iPassenger.getEnterCount() + "");
    }

    @Override
    public void onDialogCommit(String date) {
        requestPassenger(date, false);
    }


    @Override
    public void onDialogCannel() {

    }
}
