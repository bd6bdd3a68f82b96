/*
 * Lets the user pick one of six date options and hands the choice back to the calling screen as an
 * activity result. onCreate wires the six text views and marks the index passed in "choose_index".
 * A click on any of the first five options marks it and finishes at once with its index and a null
 * date. The custom option opens a calendar dialog instead, and only its commit callback finishes,
 * with index 5 and the chosen date string. checkTextViewBySelected reads mDrawables, which is
 * filled in onChangedTitleBarStyle, so that method must have run before any selection is drawn.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.evaluation.view.BaseDialog;
import com.dramerio.evaluation.view.CanlendarDialog;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * 文件描述：选择数据
 */
public class EvaluationChooseDataActivity extends BaseTitleBarActivity implements View.OnClickListener, BaseDialog.OnDialogListener {
    /**
     * Array position is the option index used for "choose_index" and in the result, from 0 for
     * today to 5 for custom.
     */
    private TextView[] mTextViews;
    /**
     * Index 0 is the chosen icon and index 1 the unchosen one.
     */
    private Drawable[] mDrawables;
    /**
     * Created on the first custom click and reused on later ones.
     */
    private CanlendarDialog mCanlendarDialog;

    /** OnCreate */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_choosedata);
        mTextViews = new TextView[]{(TextView) findViewById(R.id.tv_data_today), (TextView) findViewById(R.id.tv_data_week),
                (TextView) findViewById(R.id.tv_data_month), (TextView) findViewById(R.id.tv_data_lastyue),
                (TextView) findViewById(R.id.tv_data_year), (TextView) findViewById(R.id.tv_data_custom)};
        for (TextView textView : mTextViews) {
            textView.setOnClickListener(this);
        }
        // Defaults to 0 (today) when the caller passes nothing; a value outside 0 to 5 would throw
        // in checkTextViewBySelected.
        int choose_index = getIntent().getIntExtra("choose_index", 0);
        checkTextViewBySelected(choose_index);
    }

    /** 设置标题栏 */
    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(R.string.passenger_choose_data);
        mDrawables = new Drawable[]{getResources().getDrawable(R.drawable.icon_data_choose1), getResources().getDrawable(R.drawable.icon_data_unchoose1)};
        for (Drawable mDrawable : mDrawables) {
            // setCompoundDrawables draws a drawable only within its bounds, so each icon gets its
            // minimum size here.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        }
    }

    /** 修改日期选中状态 */
    private void checkTextViewBySelected(int tabIndex) {
        // Resets every row to unchosen before marking one, so only one row ever shows the chosen
        // icon.
        for (TextView textView : mTextViews) {
            textView.setCompoundDrawables(null, null, mDrawables[1], null);
        }
        mTextViews[tabIndex].setCompoundDrawables(null, null, mDrawables[0], null);
    }

    /** 返回选择的日期 */
    private void activityForResult(int tabIndex, String date) {
        // The result carries "choose_index" and "choose_data"; the date is null for every option
        // except custom.
        Intent intent = new Intent();
        intent.putExtra("choose_index", tabIndex);
        intent.putExtra("choose_data", date);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** OnClick */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_data_today) {
            checkTextViewBySelected(0);
            activityForResult(0, null);
        } else if (id == R.id.tv_data_week) {
            checkTextViewBySelected(1);
            activityForResult(1, null);
        } else if (id == R.id.tv_data_month) {
            checkTextViewBySelected(2);
            activityForResult(2, null);
        } else if (id == R.id.tv_data_lastyue) {
            checkTextViewBySelected(3);
            activityForResult(3, null);
        } else if (id == R.id.tv_data_year) {
            checkTextViewBySelected(4);
            activityForResult(4, null);
        } else if (id == R.id.tv_data_custom) {  //自定义
            checkTextViewBySelected(5);
            if (mCanlendarDialog == null) {
                mCanlendarDialog = new CanlendarDialog(this);
            }
            // Seeds the dialog with the custom row's current text.
            mCanlendarDialog.setDate(mTextViews[5].getText().toString());
            mCanlendarDialog.setOnDialogListener(this);
            mCanlendarDialog.show();
        }
    }

    /** 自定义选择日期确定 */
    @Override
    public void onDialogCommit(String date) {
        // Fires only from the calendar dialog, so index 5 always comes with a date string.
        activityForResult(5, date);
    }

    /** 自定义选择日期取消 */
    @Override
    public void onDialogCannel() {
    }
}
