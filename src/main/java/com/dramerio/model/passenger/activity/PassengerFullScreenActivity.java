/*
 * Shows the lines selected on the detail screen in a full-screen flow graph with a horizontal
 * legend list. showLineView reads the shared draw list from PassengerDataUtils and the mode extra
 * "isIntoOrSide". It then sets the graph, adapter, title and both toggle labels to match. onClick
 * flips between entry and side-flow mode or toggles the hour axis, and shares through a factory
 * when one exists. The mode and hour settings are held by the PassengerFlowView and read back from
 * it on each toggle.
 */
package com.dramerio.model.passenger.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.adapter.PassengerFullAdapter;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.utils.PassengerDataUtils;
import com.dramerio.model.passenger.utils.PassengerMgrUtils;
import com.dramerio.model.passenger.view.HorizontalListView;
import com.dramerio.model.passenger.view.PassengerFlowView;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.factory.IShareFactory;

import java.util.List;

public class PassengerFullScreenActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvDate;
    private TextView mTvTitle;
    private PassengerFlowView mPassengerFlowView;
    private HorizontalListView mHorizontalListView;
    private TextView mTvFlowType;
    private TextView mTvFlowTime;
    private PassengerFullAdapter mFullAdapter;
    private List<IPassenger> mListDraws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_fullscreen);
        initViews();
        fillAdapter();

        // 显示线条界面
        showLineView();

        registListener();
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_common_titlebar_name);
        mIvBack = (ImageView) findViewById(R.id.iv_common_titlebar_back);
        mIvDate = (ImageView) findViewById(R.id.iv_common_titlebar_more);
        mPassengerFlowView = (PassengerFlowView) findViewById(R.id.pfv_passenger_full_screen);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.hlv_passenger_full_screen);
        mTvFlowType = (TextView) findViewById(R.id.tv_passenger_full_screen_type);
        mTvFlowTime = (TextView) findViewById(R.id.tv_passenger_full_screen_time);

    }

    private void fillAdapter() {
        mFullAdapter = new PassengerFullAdapter(this);
        mHorizontalListView.setAdapter(mFullAdapter);
    }

    private void showLineView() {
        // 将线绘制成功
        int type = getIntent().getIntExtra("isIntoOrSide",
                mPassengerFlowView.getDrawState());

        boolean isHourTo12 = mPassengerFlowView.isHour12Or24();
        // The list comes from the shared PassengerDataUtils instance that the detail screen fills;
        // the title uses the date of its first record.
        mListDraws = PassengerDataUtils.getInstance().getListDraws();
        mPassengerFlowView.drawLineView(mListDraws);
        mPassengerFlowView.changedIntoOrSide(type);
        mFullAdapter.updateAdapter(mListDraws, type);

        // The type button's label names the other mode, the one a tap switches to: entry mode
        // shows the side-flow text, and side-flow mode shows the entry text.
        switch (type) {
            case 1: // 进店
                mTvFlowType.setText(R.string.info_passenger_detail_side);
                mTvTitle.setText(getString(R.string.info_passenger_title_into,
                        mListDraws.get(0).getDate()));
                break;

            case 2: // 侧流
                mTvFlowType.setText(R.string.info_passenger_detail_into);
                mTvTitle.setText(getString(R.string.info_passenger_title_side,
                        mListDraws.get(0).getDate()));
                break;
        }

        // The time label likewise shows the opposite of the current axis: when isHour12Or24() is
        // true it reads the 24 text.
        mTvFlowTime
                .setText(isHourTo12 ? R.string.info_passenger_detail_24
                        : R.string.info_passenger_detail_12);
    }

    private void registListener() {
        mIvBack.setOnClickListener(this);
        mIvDate.setOnClickListener(this);
        mTvFlowType.setOnClickListener(this);
        mTvFlowTime.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key, so super.onKeyDown never sees
        // it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_passenger_full_screen_type) { // 切换
            // The mode is read from the view rather than a field, so it reflects both the launch
            // extra and earlier toggles; the graph, adapter and title then move to the other mode
            // together.
            int state = mPassengerFlowView.getDrawState();
            switch (state) {
                case 1: // 进店
                    // 改为侧流
                    mTvFlowType.setText(R.string.info_passenger_detail_into);
                    mPassengerFlowView.changedIntoOrSide(2);
                    mFullAdapter.updateAdapter(2);
                    mTvTitle.setText(getString(
                            R.string.info_passenger_title_side, mListDraws
                                    .get(0).getDate()));
                    break;

                case 2: // 侧流
                    // 改为进店
                    mTvFlowType.setText(R.string.info_passenger_detail_side);
                    mPassengerFlowView.changedIntoOrSide(1);
                    mFullAdapter.updateAdapter(1);
                    mTvTitle.setText(getString(
                            R.string.info_passenger_title_into, mListDraws
                                    .get(0).getDate()));
                    break;
            }
        } else if (id == R.id.tv_passenger_full_screen_time) { // 时间
            boolean b = mPassengerFlowView.isHour12Or24();
            // Passes the inverse of the current flag to flip the axis, then sets the label to what
            // showLineView would show for the new state.
            mPassengerFlowView.changedCountToWidth(b ? false : true);
            mTvFlowTime.setText(b ? R.string.info_passenger_detail_12
                    : R.string.info_passenger_detail_24);
        } else if (id == R.id.iv_common_titlebar_back) { // 返回
            finish();
        } else if (id == R.id.iv_common_titlebar_more) { // 分享
            IShareFactory factory = PassengerMgrUtils.getInstance()
                    .getShareFactory();
            // Sharing happens only when PassengerMgrUtils returns a factory; otherwise the tap
            // does nothing.
            if (factory != null) {
                factory.startShare(this, "客流数据");
            }
        }
    }
}
