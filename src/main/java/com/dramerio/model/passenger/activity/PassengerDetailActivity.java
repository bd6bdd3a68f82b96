/*
 * Shows per-store passenger detail for a date, with a flow graph that plots up to three stores at
 * once in either entry or side-flow mode. Drawn records live in the shared list from
 * PassengerDataUtils.getListDraws(), and free colour indexes 0 to 2 live in mLinkedList. Picking a
 * store takes an index from the queue or, when three are drawn, reuses the oldest record's index;
 * removing a store returns its index to the queue. Each request resets both structures, selects
 * entry mode and disables the date button until onPassengerList re-enables it. The graph area
 * opens the full-screen activity, which reads the same shared list.
 */
package com.dramerio.model.passenger.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.adapter.PassengerDetailAdapter;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.dialog.BaseDialog;
import com.dramerio.model.passenger.dialog.CanlendarDialog;
import com.dramerio.model.passenger.task.PassengerListTask;
import com.dramerio.model.passenger.utils.PassengerDataUtils;
import com.dramerio.model.passenger.view.PassengerFlowView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.LinkedList;
import java.util.List;

public class PassengerDetailActivity extends BaseTitleBarActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, BaseDialog.OnDialogListener,
        PassengerListTask.OnPassengerListCallBack {

    /**
     * Caps the lines on the graph and sets the size of the colour-index pool.
     */
    private final static int DRAW_LINE_COUNT_MAX = 3;

    private LinearLayout mLlGraphClick;
    private TextView mTvGraphTitle;
    private PassengerFlowView mPfvGraphView;
    private TextView mTvInto;
    private TextView mTvSide;
    private ListView mListView;
    private int mDrawState; // 1 进店 2 侧流
    private Drawable[] mDrawables; // 标题修饰 图
    /**
     * Queue of colour indexes not currently used by a drawn line.
     */
    private LinkedList<Integer> mLinkedList;
    private TextView mDateRight;
    private CanlendarDialog mCanlendarDialog; // 日历控件

    /**
     * Shared holder whose draw list carries the selection over to PassengerFullScreenActivity.
     */
    private PassengerDataUtils mDataUtils = PassengerDataUtils.getInstance();

    private PassengerDetailAdapter mDetailAdapter;
    private PassengerListTask mPassengerListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_detail);
        // The task and drawables come from initDatas and the views from initViews;
        // requestPassenger needs both, so it runs after them.
        initDatas();
        initViews();
        fillAdapter();
        registListener();

        showViewStubLoading(true);
        requestPassenger(DateUtils.getInstance().createDateToYMD());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerTextView,
                                          TextView leftTextView, TextView rightTextView) {
        super.onChangedTitleBarStyle(centerTextView, leftTextView, rightTextView);
        centerTextView.setText(R.string.info_passenger_detail);
        rightTextView.setText("");
        rightTextView.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(
                R.drawable.icon_detail_passenger_date);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightTextView.setCompoundDrawables(null, null, drawable, null);
        // Kept so requestPassenger and onPassengerList can disable and re-enable the date button
        // around a request.
        mDateRight = rightTextView;
    }

    private void initDatas() {

        mPassengerListTask = new PassengerListTask(this);
        mPassengerListTask.addCallback(this);

        mLinkedList = new LinkedList<Integer>();

        // 初始化资源库 图片
        mDrawables = new Drawable[2];
        mDrawables[0] = getResources().getDrawable(
                R.drawable.icon_detail_passenger_analysis_normal);
        mDrawables[1] = getResources().getDrawable(
                R.drawable.icon_detail_passenger_analysis_check);
        // Bounds are set once here because setCompoundDrawables draws nothing for a drawable
        // without bounds.
        for (Drawable drawable : mDrawables) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    private void initViews() {
        mLlGraphClick = (LinearLayout) findViewById(R.id.ll_passenger_detail_click);
        mTvGraphTitle = (TextView) findViewById(R.id.tv_passenger_detail_name);
        mPfvGraphView = (PassengerFlowView) findViewById(R.id.pfv_passenger_detail_view);
        mTvInto = (TextView) findViewById(R.id.tv_passenger_detail_into);
        mTvSide = (TextView) findViewById(R.id.tv_passenger_detail_side);
        mListView = (ListView) findViewById(R.id.lv_passenger_detail_list);

        mPfvGraphView.shieldTouchEvent(true);
        // A single dialog instance is created here and reused for every date pick; its listener is
        // attached in registListener.
        mCanlendarDialog = new CanlendarDialog(this);

        String date = DateUtils.getInstance().createDateToYMD();
        mTvGraphTitle.setText(getString(R.string.info_passenger_title, date));
    }

    private void fillAdapter() {

        mDetailAdapter = new PassengerDetailAdapter(this);
        mListView.setAdapter(mDetailAdapter);
    }

    private void requestPassenger(String date) {
        // Resets the selection: the queue is refilled with 0, 1, 2 in that order, the mode returns
        // to entry with its icon checked, and the shared draw list is emptied, so lines from a
        // previous date never carry over.
        mLinkedList.clear();
        for (int i = 0; i < DRAW_LINE_COUNT_MAX; i++) {
            mLinkedList.offer(i);
        }
        mDrawState = 1;
        mTvInto.setCompoundDrawables(mDrawables[1], null, null, null);
        mTvSide.setCompoundDrawables(mDrawables[0], null, null, null);
        mDataUtils.getListDraws().clear();
        // Blocks another date pick while the request is pending.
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
        if (id == R.id.tv_passenger_detail_side) { // 侧流
            // A repeated tap on the active mode does nothing; otherwise the icons swap, and the
            // adapter (false here, true for entry) and the graph both switch mode.
            if (mDrawState != 2) {
                mTvInto.setCompoundDrawables(mDrawables[0], null, null,
                        null);
                mTvSide.setCompoundDrawables(mDrawables[1], null, null, null);

                mDrawState = 2; // changedIntoOrSide 1 进店 2 侧流
                mDetailAdapter.updateAdapter(false);
                mPfvGraphView.changedIntoOrSide(mDrawState);
            }
        } else if (id == R.id.tv_passenger_detail_into) { // 进店
            if (mDrawState != 1) {
                mTvInto.setCompoundDrawables(mDrawables[1], null, null,
                        null);
                mTvSide.setCompoundDrawables(mDrawables[0], null, null,
                        null);

                mDrawState = 1; // changedIntoOrSide 1 进店 2 侧流
                mDetailAdapter.updateAdapter(true);
                mPfvGraphView.changedIntoOrSide(mDrawState);
            }
        } else if (id == R.id.ll_passenger_detail_click) { // 点击绘制折线图
            // The full-screen screen titles itself from the first drawn record, so it is opened
            // only when at least one line is drawn.
            if (mDataUtils.getListDraws().size() == 0) {
                Toast.makeText(this, "你当前还没有选择要查看的店铺...", Toast.LENGTH_LONG).show();
                return;
            }

            // Launched by an action string, carrying the current mode so the full-screen graph
            // opens in the same one.
            Intent intent = new Intent(
                    "com.dramerio.view.activity.action.PassengerFullScreenActivity");
            intent.putExtra("isIntoOrSide", mDrawState);
            startActivity(intent);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        IPassenger passenger = (IPassenger) mDetailAdapter.getItem(position);
        // A colour index of -1 marks a record that is not drawn, so the tap adds a line; any other
        // index means the record is drawn and the tap removes it.
        int index = passenger.getColorIndex();

        if (index == -1) { // 绘制线
            int oldColorIndex = -1;
            // With three lines drawn, the oldest (first in the list) is replaced. For example,
            // draws [A:0, B:1, C:2] plus a tap on D gives [B:1, C:2, D:0], and A's row is reset to
            // -1; the queue is untouched because the index passes straight from A to D.
            if (mDataUtils.getListDraws().size() == DRAW_LINE_COUNT_MAX) { // 最多只能绘三条线
                IPassenger oldPassenger = mDataUtils.getListDraws().get(0);
                oldColorIndex = oldPassenger.getColorIndex();
                index = oldColorIndex;
                passenger.setColorIndex(oldColorIndex);
                mDataUtils.getListDraws().add(passenger);
                mDataUtils.getListDraws().remove(0);
                mDetailAdapter.changedColorIndex(oldPassenger, -1);
            } else {
                // With fewer than three drawn, a free index is taken from the head of the queue;
                // the record auto-drawn on load takes 0, so the next tap takes 1.
                index = mLinkedList.poll();
                passenger.setColorIndex(index);
                mDataUtils.getListDraws().add(passenger);
            }
            mPfvGraphView.drawLineView(mDataUtils.getListDraws());
            mPfvGraphView.changedIntoOrSide(mDrawState);
            mDetailAdapter.updateAdapter(position, index);
        } else { // 删除该线条
            // The last remaining line cannot be removed, so taps never empty the graph.
            if (mDataUtils.getListDraws().size() == 1) {
                return;
            }
            for (IPassenger dstPassenger : mDataUtils.getListDraws()) {
                // Matched by store id rather than by reference; the loop breaks right after the
                // removal so iteration does not continue over the changed list.
                if (passenger.getStoreId().equals(dstPassenger.getStoreId())) { // 判断当前对象是否在容器中
                    mDataUtils.getListDraws().remove(dstPassenger);
                    break;
                }
            }
            // The freed index goes to the back of the queue, so indexes are reused in the order
            // they were released.
            mLinkedList.offer(index);
            mPfvGraphView.drawLineView(mDataUtils.getListDraws());
            mPfvGraphView.changedIntoOrSide(mDrawState);
            mDetailAdapter.updateAdapter(position, -1);
        }
    }

    @Override
    public void onDialogCommit(String date) {
        // The title updates immediately from the committed date, before the data arrives.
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
        IPassenger passenger;
        // Only the first record is drawn automatically, taking the first free index, which is 0
        // after requestPassenger refills the queue; an empty result leaves the graph with no
        // lines.
        if (list.size() != 0) {
            passenger = list.get(0);
            int index = mLinkedList.poll();
            passenger.setColorIndex(index);
            mDataUtils.getListDraws().add(passenger);
        }
        mPfvGraphView.drawLineView(mDataUtils.getListDraws());
        mPfvGraphView.changedIntoOrSide(mDrawState);
        mDetailAdapter.updateAdapter(list);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        mCanlendarDialog.show();
    }

}
