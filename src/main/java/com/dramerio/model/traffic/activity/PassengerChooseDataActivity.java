/*
 * Lets the user pick a date range from five choices: today, this week, this month, last month or a
 * custom date. The launching intent supplies the custom label ("choose_data") and the selected
 * index ("choose_index"). A preset choice returns at once with its index and a null date. The
 * custom choice opens a calendar and returns index 4 with the committed date.
 */
package com.dramerio.model.traffic.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.traffic.dialog.BaseDialog;
import com.dramerio.model.traffic.dialog.CanlendarDialog;

public class PassengerChooseDataActivity extends BaseTitleBarActivity implements View.OnClickListener, BaseDialog.OnDialogListener {


    /**
     * Index 0 is the checked icon and index 1 the unchecked icon. checkTextViewBySelected uses
     * them, so onChangedTitleBarStyle must have filled this array before onCreate selects the
     * initial row.
     */
    private Drawable[] mDrawables;

    /**
     * The array order sets indexes 0 to 4, which match the indexes onClick returns.
     */
    private TextView[] mTextViews;
    private CanlendarDialog mCanlendarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_choosedata);

        mTextViews = new TextView[]{
                (TextView) findViewById(R.id.tv_data_today),
                (TextView) findViewById(R.id.tv_data_week),
                (TextView) findViewById(R.id.tv_data_month),
                (TextView) findViewById(R.id.tv_data_lastyue),
                (TextView) findViewById(R.id.tv_data_custom)
        };

        for (TextView textView : mTextViews) {
            textView.setOnClickListener(this);
        }

        // Index 4 is the custom row, labelled with the last custom date the caller passed.
        mTextViews[4].setText(getIntent().getStringExtra("choose_data"));
        // Defaults to 0 (today) when the extra is missing. An index outside 0–4 would throw
        // ArrayIndexOutOfBoundsException.
        checkTextViewBySelected(getIntent().getIntExtra("choose_index", 0));
    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.passenger_choose_data);


        mDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.icon_data_choose),
                getResources().getDrawable(R.drawable.icon_data_unchoose)
        };

        for (Drawable drawable : mDrawables) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }

    /**
     * Every row is first reset to the unchecked icon, so after this call exactly one row shows the
     * checked icon.
     */
    private void checkTextViewBySelected(int intdex) {

        for (TextView textView : mTextViews) {
            textView.setCompoundDrawables(null, null, mDrawables[1], null);
        }

        mTextViews[intdex].setCompoundDrawables(null, null, mDrawables[0], null);
    }

    private void activityForResult(int index, String date) {
        Intent intent = new Intent();
        intent.putExtra("choose_index", index);
        intent.putExtra("choose_data", date);
        // -1 equals Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_data_today) {//今天
            checkTextViewBySelected(0);
            activityForResult(0, null);
        } else if (id == R.id.tv_data_week) {//本周
            checkTextViewBySelected(1);
            activityForResult(1, null);
        } else if (id == R.id.tv_data_month) {//本月
            checkTextViewBySelected(2);
            activityForResult(2, null);
        } else if (id == R.id.tv_data_lastyue) {//上月
            checkTextViewBySelected(3);
            activityForResult(3, null);
        } else if (id == R.id.tv_data_custom) {//自定义
            // Only the custom row waits for more input. The dialog is created once, reused, and
            // seeded with the current custom label.
            checkTextViewBySelected(4);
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
        // The committed date is returned with index 4. Cancelling does nothing, so the activity
        // stays open with the custom row checked.
        activityForResult(4, date);
    }

    @Override
    public void onDialogCannel() {

    }
}
