package com.dramerio.model.thridpart.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Calendar;

/**
 * Picks a report period. It opens on the ChooseTimeBean of the extra "chooseTime" and, on OK,
 * hands back RESULT_OK with a new ChooseTimeBean in the same extra: the kind of range (0 today,
 * 1 last 7 days, 2 last 30, 3 last 90, 4 last 180, 5 custom) and its first and last day as
 * "yyyy-MM-dd". A preset range ends today; a custom one is two dates picked by the user, the
 * first not after the second and neither after today.
 */
public class ChooseTimeActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    public static final String EXTRA_CHOOSE_TIME = "chooseTime";
    public static final int TIME_CUSTOM = 5;

    /** The options in the order of their codes. */
    private static final int[] OPTION_IDS = {R.id.bases_rb_choosetime_today, R.id.bases_rb_choosetime_week,
            R.id.bases_rb_choosetime_month, R.id.bases_rb_choosetime_3month, R.id.bases_rb_choosetime_semester,
            R.id.bases_rb_choosetime_custom};
    /** How many days before today each preset starts, so that today is one of its days. */
    private static final int[] DAYS_BEFORE = {0, 6, 29, 89, 179};

    private RadioGroup mRadioGroup;
    private View mLayoutCustom;
    private TextView mTvStart;
    private TextView mTvEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bases_activity_choosetime);
        mRadioGroup = (RadioGroup) findViewById(R.id.bases_rg_choosetime);
        mLayoutCustom = findViewById(R.id.bases_ll_choosetime_custom);
        mTvStart = (TextView) findViewById(R.id.bases_tv_choosetime_start);
        mTvEnd = (TextView) findViewById(R.id.bases_tv_choosetime_end);

        // Opened without a period (not by the analyzer), it starts on the last 7 days.
        ChooseTimeBean chooseTime = getIntent().getParcelableExtra(EXTRA_CHOOSE_TIME);
        int time = chooseTime != null ? chooseTime.getTime() : 1;
        // The custom dates start from the current custom range, or from today.
        String today = DateUtils.getInstance().createDateToYMD();
        boolean custom = time == TIME_CUSTOM && chooseTime.getStartTime() != null && chooseTime.getEndTime() != null;
        mTvStart.setText(custom ? chooseTime.getStartTime() : today);
        mTvEnd.setText(custom ? chooseTime.getEndTime() : today);

        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup.check(OPTION_IDS[time]);
        onCheckedChanged(mRadioGroup, mRadioGroup.getCheckedRadioButtonId());
        mTvStart.setOnClickListener(this);
        mTvEnd.setOnClickListener(this);
        findViewById(R.id.bases_btn_choosetime_confirm).setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.bases_choosetime_title);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mLayoutCustom.setVisibility(checkedId == R.id.bases_rb_choosetime_custom ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bases_tv_choosetime_start) {
            pickDate(mTvStart, 0, parse(mTvEnd));
        } else if (id == R.id.bases_tv_choosetime_end) {
            pickDate(mTvEnd, parse(mTvStart), System.currentTimeMillis());
        } else if (id == R.id.bases_btn_choosetime_confirm) {
            ChooseTimeBean result = new ChooseTimeBean();
            int time = 0;
            while (OPTION_IDS[time] != mRadioGroup.getCheckedRadioButtonId()) {
                time++;
            }
            result.setTime(time);
            if (time == TIME_CUSTOM) {
                result.setStartTime(mTvStart.getText().toString());
                result.setEndTime(mTvEnd.getText().toString());
            } else {
                result.setStartTime(DateUtils.getInstance().createDateToYMD(DAYS_BEFORE[time]));
                result.setEndTime(DateUtils.getInstance().createDateToYMD());
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CHOOSE_TIME, result));
            finish();
        }
    }

    /** Lets the user pick a day between minDate and maxDate (millis; 0 is no lower bound). */
    private void pickDate(final TextView target, long minDate, long maxDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parse(target));
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                target.setText(DateUtils.getInstance().createDateToYMD(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        dialog.getDatePicker().setMaxDate(Math.max(maxDate, minDate));
        dialog.show();
    }

    private long parse(TextView view) {
        long day = DateUtils.getInstance().convertoDateYMD(view.getText().toString());
        return day == 0 ? System.currentTimeMillis() : day;
    }
}
