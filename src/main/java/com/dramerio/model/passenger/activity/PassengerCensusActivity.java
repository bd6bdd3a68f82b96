/*
 * Shows a passenger-count census for one date. On creation it requests today's passenger list;
 * PassengerListTask calls back into onPassengerList, which was registered as a callback in
 * initDatas. That method fills the list adapter and draws the first record's line and entry count.
 * Tapping a row redraws the graph and count from that row without a new request. The title bar's
 * right button opens a calendar dialog seeded with the shown date, and committing a date requests
 * that date, passing false to showViewStubLoading.
 */
package com.dramerio.model.passenger.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.adapter.PassengerCensusAdapter;
import com.dramerio.model.passenger.db.bean.CPassenger;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.dialog.BaseDialog;
import com.dramerio.model.passenger.dialog.CanlendarDialog;
import com.dramerio.model.passenger.task.PassengerListTask;
import com.dramerio.model.passenger.view.DrawCensusView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.List;

public class PassengerCensusActivity extends BaseTitleBarActivity implements PassengerListTask.OnPassengerListCallBack, AdapterView.OnItemClickListener, BaseDialog.OnDialogListener {

    private TextView mTvNumber;
    private ListView mListView;
    private TextView mTvDate;
    private DrawCensusView mDrawCensusView;

    private PassengerCensusAdapter mCensusAdapter;
    private PassengerListTask mPassengerListTask;
    private CanlendarDialog mCanlendarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_census);
        initViews();
        fillAdapter();
        initDatas();
        registListener();
        // The order matters: the views, adapter and task must exist before requestPassenger
        // touches mTvDate, the loading stub and mPassengerListTask.
        requestPassenger(DateUtils.getInstance().createDateToYMD(), true);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerTextView,
                                          TextView leftTextView, TextView rightTextView) {
        super.onChangedTitleBarStyle(centerTextView, leftTextView, rightTextView);
        centerTextView.setText(R.string.info_passenger_census);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("");
        // The icon is given explicit bounds from its intrinsic size because setCompoundDrawables,
        // unlike its WithIntrinsicBounds variant, draws nothing for a drawable whose bounds are
        // empty.
        Drawable drawable = getResources().getDrawable(
                R.drawable.icon_detail_passenger_date);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightTextView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // A new dialog is built on every tap and starts from the date text currently shown, so the
        // calendar opens on the date last requested.
        mCanlendarDialog = new CanlendarDialog(this);
        mCanlendarDialog.setOnDialogListener(this);
        mCanlendarDialog.setDate(mTvDate.getText().toString());
        mCanlendarDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    private void initViews() {
        mTvNumber = (TextView) findViewById(R.id.tv_passenger_census_number);
        mListView = (ListView) findViewById(R.id.lv_passenger_census_list);
        mTvDate = (TextView) findViewById(R.id.tv_passenger_census_date);
        mDrawCensusView = (DrawCensusView) findViewById(R.id.dcv_passenger_census_view);
    }

    private void initDatas() {
        mPassengerListTask = new PassengerListTask(this);
        mPassengerListTask.addCallback(this);
    }

    private void fillAdapter() {
        mCensusAdapter = new PassengerCensusAdapter(this);
        mListView.setAdapter(mCensusAdapter);
    }

    private void requestPassenger(String date, boolean isHasLoading) {
        // The date is shown before the response arrives, so mTvDate always holds the last
        // requested date, which onTitleBarClickRight reuses as the dialog's starting date.
        mTvDate.setText(date);
        showViewStubLoading(isHasLoading);
        mPassengerListTask.updatePassenger(date, null);
    }

    private void registListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onPassengerList(List<IPassenger> list) {
        IPassenger passenger;
        // An empty result falls back to a new CPassenger, so the graph and counter are still
        // redrawn and the loading overlay is still hidden.
        if (list.size() != 0) {
            passenger = list.get(0);
        } else {
            passenger = new CPassenger();
        }
        mCensusAdapter.updateAdapter(list);
        mDrawCensusView.drawLineView(passenger.setColorIndex(0), 1);
        mTvNumber.setText(passenger.getEnterCount() + "");
        hideViewStubLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps select a record locally: the adapter is given the tapped position, and the
        // graph and count are redrawn from that record the same way onPassengerList does for the
        // first one.
        IPassenger passenger = mCensusAdapter.getItem(position);
        mCensusAdapter.updateAdapter(position);
        mDrawCensusView.drawLineView(passenger.setColorIndex(0), 1);
        mTvNumber.setText(passenger.getEnterCount() + "");
    }

    @Override
    public void onDialogCommit(String date) {
        requestPassenger(date, false);
    }

    @Override
    public void onDialogCannel() {
    }

}
