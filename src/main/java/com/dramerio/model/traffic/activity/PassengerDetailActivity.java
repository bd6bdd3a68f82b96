/*
 * Shows stores' traffic for one date and graphs up to three chosen stores at once, switching
 * between passenger flow (state 1) and arrival counts (state 2). Two pieces of state work
 * together: mLinkedList holds the free colour indexes, and the shared mDataUtils.getListDraws()
 * list holds the stores being drawn. requestPassenger refills the colour pool, resets the mode,
 * clears the draw list and disables the date button. onPassengerList then enables the button again
 * and draws the first store. Tapping a row adds a store to the graph or removes it, and colours
 * are reused through the pool.
 */
package com.dramerio.model.traffic.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.adapter.PassengerDetailAdapter;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.dialog.BaseDialog;
import com.dramerio.model.traffic.dialog.CanlendarDialog;
import com.dramerio.model.traffic.task.PassengerListTask;
import com.dramerio.model.traffic.utils.PassengerDataUtils;
import com.dramerio.model.traffic.view.TracfficFlowView;

import java.util.LinkedList;
import java.util.List;

public class PassengerDetailActivity extends BaseTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseDialog.OnDialogListener, PassengerListTask.OnPassengerListCallBack {

    //统计最大可折线数量
    private final static int DRAW_LINE_COUNT_MAX = 3;

    /**
     * A singleton, so the draw list lives outside this activity. The full-screen graph is opened
     * only while that list is non-empty.
     */
    private PassengerDataUtils mDataUtils = PassengerDataUtils.getInstance();

    /**
     * Free colour indexes: poll takes one when a store is added and offer gives it back when the
     * store is removed. After each step, the pool size plus the draw-list size equals 3.
     */
    private LinkedList<Integer> mLinkedList;

    private TextView mTvGraphTitle, mTvInto, mTvSide, mDateRight;
    private LinearLayout mLlGraphClick;
    private TracfficFlowView mPfvGraphView;
    private PassengerDetailAdapter mDetailAdapter;
    private ListView mListView;
    private PassengerListTask mPassengerListTask;
    private Drawable[] mDrawables;
    private CanlendarDialog mCanlendarDialog;

    //当前折线图状态(1.折线图客流量 2.折线图到仓次数)
    private int mDrawState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_detail);

        initDatas();
        // initViews creates the calendar dialog that registListener later attaches this activity
        // to.
        initViews();
        fillAdapter();
        registListener();

        showViewStubLoading(true);
        requestPassenger(DateUtils.getInstance().createDateToYMD());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_passenger_detail);
        right.setText("");
        right.setVisibility(View.VISIBLE);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_passenger_date);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, drawable, null);

        // Kept so requestPassenger can disable the date button. requestPassenger uses it, so
        // title-bar styling must have run before onCreate's first request.
        mDateRight = right;
    }

    private void initDatas() {
        mPassengerListTask = new PassengerListTask(this);
        mPassengerListTask.addCallback(this);
        mLinkedList = new LinkedList<Integer>();
        mDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.icon_detail_passenger_analysis_normal),
                getResources().getDrawable(R.drawable.icon_detail_passenger_analysis_check),
        };
        for (Drawable drawable : mDrawables) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    private void initViews() {
        mLlGraphClick = (LinearLayout) findViewById(R.id.ll_passenger_detail_click);
        mTvGraphTitle = (TextView) findViewById(R.id.tv_passenger_detail_name);
        mPfvGraphView = (TracfficFlowView) findViewById(R.id.pfv_passenger_detail_view);
        mTvInto = (TextView) findViewById(R.id.tv_passenger_detail_into);
        mTvSide = (TextView) findViewById(R.id.tv_passenger_detail_side);
        mListView = (ListView) findViewById(R.id.lv_passenger_detail_list);

        mPfvGraphView.shieldTouchEvent(true);

        mCanlendarDialog = new CanlendarDialog(this);

        String date = DateUtils.getInstance().createDateToYMD();
        mTvGraphTitle.setText(getString(R.string.info_passenger_title, date));
    }

    private void fillAdapter() {
        mDetailAdapter = new PassengerDetailAdapter(this);
        mListView.setAdapter(mDetailAdapter);
    }

    /**
     * 联网查询客流数量
     */
    private void requestPassenger(String date) {
        // The pool is refilled in the order 0, 1, 2, so the first store drawn after a load always
        // gets colour 0.
        mLinkedList.clear();
        for (int i = 0; i < DRAW_LINE_COUNT_MAX; i++) {
            mLinkedList.offer(i);
        }
        mDrawState = 1;

        // The "into" label gets the checked icon (index 1) to match the reset to state 1.
        mTvInto.setCompoundDrawables(mDrawables[1], null, null, null);
        mTvSide.setCompoundDrawables(mDrawables[0], null, null, null);


        //清空保存的折线数据 下次更新重新填充
        mDataUtils.getListDraws().clear();
        //联网更新期间禁用 防止数据刷新时再次点击日历
        mDateRight.setEnabled(false);
        mPassengerListTask.updatePassenger(date, null);
    }

    private void registListener() {
        mTvInto.setOnClickListener(this);
        mTvSide.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mLlGraphClick.setOnClickListener(this);
        mCanlendarDialog.setOnDialogListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_passenger_detail_into) {//进入
            // Acts only when the mode actually changes. The adapter receives true for flow and
            // false for arrivals, and the graph receives the state number.
            if (mDrawState != 1) {
                mTvInto.setCompoundDrawables(mDrawables[1], null, null, null);
                mTvSide.setCompoundDrawables(mDrawables[0], null, null, null);
                mDrawState = 1;

                mDetailAdapter.updateAdapter(true);
                mPfvGraphView.changedIntoOrSide(mDrawState);
            }
        } else if (id == R.id.tv_passenger_detail_side) {//到仓
            if (mDrawState != 2) {
                mTvInto.setCompoundDrawables(mDrawables[0], null, null, null);
                mTvSide.setCompoundDrawables(mDrawables[1], null, null, null);
                mDrawState = 2;

                mDetailAdapter.updateAdapter(false);
                mPfvGraphView.changedIntoOrSide(mDrawState);
            }
        } else if (id == R.id.ll_passenger_detail_click) {
            // The full-screen graph needs at least one drawn store.
            if (mDataUtils.getListDraws().size() == 0) {
                Toast.makeText(this, "你当前还没有选择要查看的店铺...", Toast.LENGTH_LONG).show();
                return;
            }

            // Launched through an action string rather than a class reference.
            Intent intent = new Intent("com.dramerio.model.traffic.activity.PassengerFullScreenActivity");
            intent.putExtra("isIntoOrSide", mDrawState);
            startActivity(intent);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IPassenger iPassenger = (IPassenger) mDetailAdapter.getItem(position);

        int intdex = iPassenger.getColorIndex();

        // A colour index of -1 marks a store that is not on the graph.
        if (intdex == -1) {
            //未选择的店铺
            if (mDataUtils.getListDraws().size() == DRAW_LINE_COUNT_MAX) {//最大选择个数
                IPassenger removeIPassenger = (IPassenger) mDataUtils.getListDraws().get(0);
                intdex = removeIPassenger.getColorIndex();

                iPassenger.setColorIndex(intdex);
                mDataUtils.getListDraws().add(iPassenger);
                mDataUtils.getListDraws().remove(0);
                mDetailAdapter.changedColorIndex(removeIPassenger, -1);

            } else {
                // The pool cannot be empty here, because fewer than three stores are drawn.
                intdex = mLinkedList.poll();

                iPassenger.setColorIndex(intdex);
                mDataUtils.getListDraws().add(iPassenger);
            }

            mPfvGraphView.drawLineView(mDataUtils.getListDraws());
            //设置展示 客流量/到仓次数
            mPfvGraphView.changedIntoOrSide(mDrawState);

            mDetailAdapter.updateAdapter(position, intdex);
        } else {
            //已选择的店铺

            if (mDataUtils.getListDraws().size() == 1) return;

            for (IPassenger dstIPassenger : mDataUtils.getListDraws()) {
                // Stores are matched by store ID. Breaking right after the remove stops the
                // for-each loop before it would go on iterating the changed list.
                if (iPassenger.getStoreId().equals(dstIPassenger.getStoreId())) {
                    mDataUtils.getListDraws().remove(dstIPassenger);
                    break;
                }
            }

            // The colour goes to the back of the pool. For example, removing B:1 from a full graph
            // leaves the pool as [1], so the next store added gets colour 1.
            mLinkedList.offer(intdex);

            mPfvGraphView.drawLineView(mDataUtils.getListDraws());
            //设置展示 客流量/到仓次数
            mPfvGraphView.changedIntoOrSide(mDrawState);

            mDetailAdapter.updateAdapter(position, -1);
        }
    }


    @Override
    public void onDialogCommit(String date) {
        // The title shows the chosen date before the data for it loads.
        mTvGraphTitle.setText(getString(R.string.info_passenger_title, date));

        showViewStubLoading();
        requestPassenger(date);
    }


    @Override
    public void onDialogCannel() {

    }

    @Override
    public void onPassengerList(List<IPassenger> list) {
        hideViewStubLoading();

        mDateRight.setEnabled(true);

        // When the list is non-empty, its first store is drawn with colour 0 from the refilled
        // pool. An empty list leaves the graph with no lines.
        if (list.size() != 0) {//数据集合为空 认定为该日期无数据
            IPassenger iPassenger = list.get(0);

            int intdex = mLinkedList.poll();

            iPassenger.setColorIndex(intdex);
            mDataUtils.getListDraws().add(iPassenger);
        }

        mPfvGraphView.drawLineView(mDataUtils.getListDraws());
        mPfvGraphView.changedIntoOrSide(mDrawState);


        // The adapter receives the full list after the first store has been picked for the graph.
        mDetailAdapter.updateAdapter(list);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // Reuses the single dialog created in initViews, whose listener is already set.
        mCanlendarDialog.show();
    }

}
