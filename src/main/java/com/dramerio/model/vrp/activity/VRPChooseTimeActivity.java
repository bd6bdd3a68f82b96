/*
 * Lets the user pick a reporting time range, either one of five preset ranges or a custom start
 * and end date, and hands the choice back to the caller in a ChoostimeBean. The bean arrives in
 * the launching Intent under "chooseTime" and its time index ticks one of six radio buttons whose
 * list order matches the indexes 0 to 5. Each radio click or accepted calendar date goes through
 * time(), which unticks the others and rewrites the bean's start and end strings. Confirm puts the
 * bean back on the same Intent and finishes with RESULT_OK.
 */
package com.dramerio.model.vrp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.bean.ChoostimeBean;
import com.dramerio.model.vrp.dialog.BaseDialog;
import com.dramerio.model.vrp.dialog.CanlendarDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VRPChooseTimeActivity extends BaseTitleBarActivity implements View.OnClickListener{
	
	/**
	 * Filled in initViews in the order today, week, month, three months, semester, custom, so the
	 * list index equals the time type used by time() and the bean.
	 */
	private ArrayList<RadioButton> checks = new ArrayList<RadioButton>();
	private Button createConfirm;
	private ChoostimeBean ctb ;
	private CanlendarDialog mCanlendarDialogStart;
	private CanlendarDialog mCanlendarDialogEnd;
	private EditText et_starttime;
	private EditText et_endtime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_choosetime);
		initViews();
		
		Intent it = this.getIntent();
		// initViews must already have run here, because checks is empty until then; getTime() must
		// be 0 to 5 or the lookup below fails.
		ctb = (ChoostimeBean) it.getExtras().get("chooseTime");
		checks.get(ctb.getTime()).setChecked(true);
		// Only the custom range shows stored dates in the two fields; for presets they keep
		// today's date set in initViews.
		if(ctb.getTime()==5){
			initEdittext();
		}
	}
	
	/**
	 * Stored times are "date time" strings, so each is reparsed and cut down to its "yyyy-MM-dd"
	 * part for display; if parsing fails the stored string is shown unchanged.
	 */
	private void initEdittext() {
		String starttime = ctb.getStartTime();
		String endtime = ctb.getEndTime();
		// With either value empty the fields keep their default of today.
		if(!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)){
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			try {
				starttime = sdf1.format(sdf2.parse(starttime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				endtime = sdf1.format(sdf2.parse(endtime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			et_starttime.setText(starttime);
			et_endtime.setText(endtime);
		}
		
	}
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.vrp_chooseTime);
	}


	private void initViews() {
		createConfirm = (Button) this.findViewById(R.id.vrpConfirm);
		et_starttime = (EditText) this.findViewById(R.id.et_starttime);
		et_endtime = (EditText) this.findViewById(R.id.et_endtime);
		
		createConfirm.setOnClickListener(this);
		et_starttime.setOnClickListener(this);
		et_endtime.setOnClickListener(this);
		et_starttime.setText(DateUtils.getInstance().createDateToYMD());
		et_endtime.setText(DateUtils.getInstance().createDateToYMD());
		// Blocking long click keeps text selection and paste out of the fields, so dates only come
		// in through the calendar dialog.
		et_starttime.setLongClickable(false);
		et_endtime.setLongClickable(false);
		checks.add((RadioButton)this.findViewById(R.id.vrp_todayCheck));
		checks.add((RadioButton)this.findViewById(R.id.vrp_weekCheck));
		checks.add((RadioButton)this.findViewById(R.id.vrp_monthCheck));
		checks.add((RadioButton)this.findViewById(R.id.vrp_3monthCheck));
		checks.add((RadioButton)this.findViewById(R.id.vrp_semesterCheck));
		checks.add((RadioButton)this.findViewById(R.id.vrp_zidingyiCheck));
		checks.get(0).setClickable(true);
		for(RadioButton cb : checks){
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.vrp_todayCheck){
						time(0);
					}else if(v.getId() == R.id.vrp_weekCheck){
						time(1);
					}else if(v.getId() == R.id.vrp_monthCheck){
						time(2);
					}else if(v.getId() == R.id.vrp_3monthCheck){
						time(3);
					}else if(v.getId() == R.id.vrp_semesterCheck){
						time(4);
					}else if(v.getId() == R.id.vrp_zidingyiCheck){
						time(5);
					}
				}
			});
		}
	}
	private void cancelCheck(int pos) {
		for(int i = 0 ; i < checks.size() ; i ++){
			if(i != pos){
				checks.get(i).setChecked(false);
			}
		}
	}
	/**
	 * The shared path for every selection: it fixes the radio state, stores the type in the bean,
	 * then fills the bean's start and end either from DateUtils day offsets (0, 6, 29, 89 or 179
	 * for the start, -1 for the end) or from the two text fields.
	 */
	private void time(int type) {
		cancelCheck(type);
		checks.get(type).setChecked(true);
		checks.get(type).setClickable(true);
		ctb.setTime(type);
		switch (type) {
		case 0 :// 本日
			getTimeZero(DateUtils.getInstance().formatDateToSeconds(0),DateUtils.getInstance().formatDateToSeconds(-1));
			break;
		case 1 :// 最近一周
			getTimeZero(DateUtils.getInstance().formatDateToSeconds(6),DateUtils.getInstance().formatDateToSeconds(-1));
			break;
		case 2 :// 最近30天
			getTimeZero(DateUtils.getInstance().formatDateToSeconds(29),DateUtils.getInstance().formatDateToSeconds(-1));
			break;
		case 3 :// 最近90天
			getTimeZero(DateUtils.getInstance().formatDateToSeconds(89),DateUtils.getInstance().formatDateToSeconds(-1));
			break;
		case 4 :// 半年
			getTimeZero(DateUtils.getInstance().formatDateToSeconds(179),DateUtils.getInstance().formatDateToSeconds(-1));
			break;
		case 5 :// 自定义
			getTimeZero();
			break;
		default :
			getTimeZero(DateUtils.getInstance().formatDateToSeconds(0),DateUtils.getInstance().formatDateToSeconds(-1));
			break;
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The Intent that started the activity is reused as the result, so the bean replaces the
		// one it came with under the same key.
		if (id == R.id.vrpConfirm) {
			Intent intent = this.getIntent();
			intent.putExtra("chooseTime", ctb);
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else if (id == R.id.et_starttime) {
			// A new dialog is built on each tap, seeded with the field's current text so it opens
			// on that date.
			mCanlendarDialogStart = null;
			mCanlendarDialogStart = new CanlendarDialog(this);
			mCanlendarDialogStart.setDate(et_starttime.getText().toString());
			mCanlendarDialogStart.setOnDialogListener(new BaseDialog.OnDialogListener() {
				@Override
				public void onDialogCommit(String date) {
					// A start date is only accepted if it forms a valid range with the current end
					// date. On success the choice becomes custom (time 5, its radio ticked) and the
					// bean is rebuilt from both fields.
					if(bijiao(date,et_endtime.getText().toString())){
						et_starttime.setText(date);
						time(5);
					}
				}
				
				@Override
				public void onDialogCannel() {
				}
			});
			mCanlendarDialogStart.show();
		} else if (id == R.id.et_endtime) {
			mCanlendarDialogEnd = null;
			mCanlendarDialogEnd = new CanlendarDialog(this);
			mCanlendarDialogEnd.setDate(et_endtime.getText().toString());
			mCanlendarDialogEnd.setOnDialogListener(new BaseDialog.OnDialogListener() {
				@Override
				public void onDialogCommit(String date) {
					// The end date is checked against the current start the same way, with the new
					// value in the end position.
					if(bijiao(et_starttime.getText().toString(),date)){
						et_endtime.setText(date);
						time(5);
					}
				}
				@Override
				public void onDialogCannel() {
				}
			});
			mCanlendarDialogEnd.show();
		}
		
	}
	/**
	 * The longs are passed to DateFormat.format(Object), which reads a Number as epoch
	 * milliseconds and renders it in 24-hour time.
	 */
	private void getTimeZero(long start, long end) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ctb.setStartTime(simpleDateFormat.format(start));
		ctb.setEndTime(simpleDateFormat.format(end));
	}
	/**
	 * A custom range covers whole days: the start field gets the first second of its day and the
	 * end field the last second of its day appended.
	 */
	private void getTimeZero() {
		String startTime = et_starttime.getText().toString();
		String endTime = et_endtime.getText().toString();
		ctb.setStartTime(startTime +" "+ "00:00:00");
		ctb.setEndTime(endTime +" "+ "23:59:59");
	}
	// Checks that start is not after end and the range spans at most 180 days
	private boolean bijiao(String start,String end){
		SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date startdate = sd1.parse(start);
			Date enddate = sd1.parse(end);
			if(startdate.getTime() > enddate.getTime()){
				Toast.makeText(this, getString(R.string.vrp_data_custom2), Toast.LENGTH_SHORT).show();
				return false;
			}
			// The difference is counted in whole days, plus one so both ends are included; the
			// same day gives 1, an end 179 days after the start gives 180 and is accepted, 180
			// days after gives 181 and is rejected.
			long distenceday = (enddate.getTime()-startdate.getTime())/24/60/60/1000 + 1 ;
			if( distenceday > 180){
				Toast.makeText(this, getString(R.string.vrp_data_custom3), Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}
	
}
