/*
 * Lets the user pick a date range (today, this week, this month, last month or a custom date) and
 * returns the choice to the caller. The caller's "choose_index" extra marks the current option
 * with a check icon, and "choose_data" fills the custom row's text. A tap on one of the first four
 * rows returns at once. The custom row instead opens a calendar dialog and returns only on commit.
 * Results go back with RESULT_OK and the same two extras: an index from 0 to 4, and a date that is
 * null except for the custom option.
 */
package com.dramerio.model.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.dialog.BaseDialog;
import com.dramerio.model.passenger.dialog.CanlendarDialog;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class PassengerChooseDataActivity extends BaseTitleBarActivity implements
        View.OnClickListener, BaseDialog.OnDialogListener {

    private TextView[] mTextViews;

    private Drawable[] mDrawables;
    private CanlendarDialog mCanlendarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_choosedata);
        // The array order fixes the indexes used everywhere else: 0 today, 1 week, 2 month, 3 last
        // month, 4 custom.
        mTextViews = new TextView[]{
                (TextView) findViewById(R.id.tv_data_today),
                (TextView) findViewById(R.id.tv_data_week),
                (TextView) findViewById(R.id.tv_data_month),
                (TextView) findViewById(R.id.tv_data_lastyue),
                (TextView) findViewById(R.id.tv_data_custom)};

        for (TextView tv : mTextViews) {
            tv.setOnClickListener(this);
        }
        // Index 4 is the custom row; its label shows the previously chosen custom date passed in
        // by the caller.
        mTextViews[4].setText(getIntent().getStringExtra("choose_data"));
        // With no "choose_index" extra, the first option (today) is marked.
        checkTextViewBySelected(getIntent().getIntExtra("choose_index", 0));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerTextView,
                                          TextView leftTextView, TextView rightTextView) {
        super.onChangedTitleBarStyle(centerTextView, leftTextView, rightTextView);
        centerTextView.setText(R.string.passenger_choose_data);

        // 初始化资源库 组件
        mDrawables = new Drawable[2];
        mDrawables[0] = getResources().getDrawable(
                R.drawable.icon_data_choose);
        mDrawables[1] = getResources().getDrawable(
                R.drawable.icon_data_unchoose);
        for (Drawable drawable : mDrawables) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
    }

    /**
     * 修改勾
     */
    private void checkTextViewBySelected(int index) {
        for (TextView tv : mTextViews) {
            tv.setCompoundDrawables(null, null, mDrawables[1], null);
        }
        mTextViews[index].setCompoundDrawables(null, null, mDrawables[0], null);
    }

    /**
     * Packs the selection under the same extra keys this activity reads in onCreate, so the caller
     * can pass them back in on the next launch.
     */
    private void activityForResult(int index, String date) {
        Intent intent = new Intent();
        intent.putExtra("choose_index", index);
        intent.putExtra("choose_data", date);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_data_today) { // 今日
            checkTextViewBySelected(0);
            activityForResult(0, null);
        } else if (id == R.id.tv_data_week) { // 本周
            checkTextViewBySelected(1);
            activityForResult(1, null);
        } else if (id == R.id.tv_data_month) { // 本月
            checkTextViewBySelected(2);
            activityForResult(2, null);
        } else if (id == R.id.tv_data_lastyue) { // 上月
            checkTextViewBySelected(3);
            activityForResult(3, null);
        } else if (id == R.id.tv_data_custom) { // 自定义
            checkTextViewBySelected(4);
            // The dialog is created once and reused; its date and listener are set on each show so
            // it opens on the custom row's current text.
            if (mCanlendarDialog == null) {
                mCanlendarDialog = new CanlendarDialog(this);
            }
            mCanlendarDialog.setDate(mTextViews[4].getText().toString());
            mCanlendarDialog.setOnDialogListener(this);
            mCanlendarDialog.show();
        }
    }

    @Override
    public void onDialogCommit(String date) {
        activityForResult(4, date);
    }

    @Override
    public void onDialogCannel() {
    }

}
