/*
 * Shows one event's details, loaded by the id passed in the intent, and lets the user handle a
 * pending event in a popup. onCreate binds the views in initViews, then initData asks
 * CEventManager for the detail with this activity as the callback. onEventDetailSuccess fills the
 * screen through showEventView, and onEventDetailFailed shows a reload view that calls initData
 * again. The pending button opens EventDealPopupWindow, whose onEventPopupUpdate marks the event
 * as handled and sets mResultCode. Leaving through the title bar or the back key returns
 * mResultCode to the caller with the original intent.
 */
package com.dramerio.model.event.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.event.db.bean.IEventHandle;
import com.dramerio.model.event.db.bean.IEventRoleList;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventDetailCallback;
import com.dramerio.model.event.pupop.EventDealPopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * desc:事件详情
 */
public class EventCenterDetailActivity extends BaseTitleBarActivity
        implements EventDealPopupWindow.IEventPopupCallback,
        IEventDetailCallback<IEventDetail> {

    /**
     * 事件ID
     */
    private String event_id;
    /**
     * 事件详情-事件图片
     */
    private CacheImageView detailImg;
    /**
     * 事件详情-店铺名称
     */
    private TextView centerName;
    /**
     * 事件详情-店长
     */
    private TextView centerShopManager;
    /**
     * 事件详情-店铺地址
     */
    private TextView centerAddress;
    /**
     * 事件详情-接收人
     */
    private TextView centerReceiver;
    /**
     * 事件详情-事件状态
     */
    private TextView centerStatus;
    /**
     * 事件详情-事件类别
     */
    private TextView centerType;
    /**
     * 事件详情-事件属性
     */
    private TextView centerAttri;
    /**
     * 事件详情-创建时间
     */
    private TextView centerTime;
    /**
     * 事件详情-事件描述
     */
    private TextView centerDescribe;
    /**
     * 事件详情-处理人
     */
    private TextView centerDealPeo;
    /**
     * 事件详情-处理时间
     */
    private TextView centerDealTime;
    /**
     * 事件详情-处理结果
     */
    private TextView centerDealResult;
    /**
     * 事件详情-处理结论
     */
    private TextView CenterDealConclusion;
    /**
     * 事件详情-待处理
     */
    private Button centerPending;
    /**
     * 处理事件-处理方法窗口
     */
    private EventDealPopupWindow mPopupWindow;

    //事件处理-分割线
    private LinearLayout layoutDeal;
    /**
     * layoutDeal and lineDeal are shown or hidden together by showEventViewDealInfo, depending on
     * whether the event has handle data.
     */
    private TextView lineDeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because each findViewById call there looks up a
        // view in this layout.
        setContentView(R.layout.activity_eventcenterdetail);
        initViews();
        // initData runs after initViews because its callbacks write into the view fields that
        // initViews assigns.
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_event_detail_title);
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        // mResultCode becomes -1 (Activity.RESULT_OK) only after onEventPopupUpdate, so the caller
        // can tell whether the event was handled here.
        setResult(this.mResultCode, getIntent());
        finish();
    }

    private void initViews() {
        // getStringExtra returns null when the caller sent no "event_id", and that null is passed
        // to the popup and the detail request unchanged.
        event_id = getIntent().getStringExtra("event_id");
        detailImg = (CacheImageView) findViewById(R.id.detailImg);
        centerName = (TextView) findViewById(R.id.centerName);
        centerShopManager = (TextView) findViewById(R.id.centerShopManager);
        centerAddress = (TextView) findViewById(R.id.centerAddress);
        centerReceiver = (TextView) findViewById(R.id.centerReceiver);
        centerStatus = (TextView) findViewById(R.id.centerStatus);
        centerType = (TextView) findViewById(R.id.centerType);
        centerAttri = (TextView) findViewById(R.id.CenterAttri);
        centerTime = (TextView) findViewById(R.id.centerTime);
        centerDescribe = (TextView) findViewById(R.id.centerDescribe);
        centerDealPeo = (TextView) findViewById(R.id.centerDealPeo);
        centerDealTime = (TextView) findViewById(R.id.centerDealTime);
        centerDealResult = (TextView) findViewById(R.id.centerDealResult);
        CenterDealConclusion = (TextView) findViewById(R.id.CenterDealConclusion);
        centerPending = (Button) findViewById(R.id.centerPending);

        //待处理按钮：点击弹出事件处理窗口
        centerPending.setVisibility(View.GONE);
        centerPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on the first click and reused afterwards, but addCallback
                // runs on every click.
                if (mPopupWindow == null) {
                    mPopupWindow = new EventDealPopupWindow(EventCenterDetailActivity.this, event_id);
                }
                mPopupWindow.addCallback(EventCenterDetailActivity.this);
                mPopupWindow.showPopupWindow();
            }
        });

        //事件处理
        layoutDeal = (LinearLayout) findViewById(R.id.eventHandleLinear);
        lineDeal = (TextView) findViewById(R.id.eventHandleTV);
    }

    private void initData() {
        // Loading is shown and the reload view hidden so that a retry from the failure view starts
        // from the same state as the first load.
        showViewStubLoading(true);
        hideViewStubReload();
        Map<String, String> params = new HashMap<>();
        params.put("event_id", event_id);
        // The answer comes back through this activity as IEventDetailCallback, in
        // onEventDetailSuccess or onEventDetailFailed.
        CEventManager.getInstance().requestEventDetail(event_id, this);
    }

    private void showEventView(IEventDetail data) {
        detailImg.setImageUrl(data.getPicUrl());
        centerName.setText(data.getStoreName());
        centerShopManager.setText(data.getShopowner());
        centerAddress.setText(data.getStoreAddress());
        // The empty builder is handed to getPropertyName, and that method's return value is what
        // centerAttri shows.
        StringBuilder attri = new StringBuilder();
        // Status "0" also makes the pending button visible, so a still-pending event can be
        // handled from this screen.
        showEventViewStatus(data.getEventStatus());
        // Only types -1 and 0 set a text, and both use the same default string; any other type
        // leaves centerType with whatever text it already holds.
        switch (data.getEventType()) {
            case -1:
                centerType.setText(R.string.info_index_event_type_default);
                break;
            case 0:
                centerType.setText(R.string.info_index_event_type_default);
                break;
        }
        centerTime.setText(data.getCreateTime());
        centerDescribe.setText(getString(R.string.info_event_detail_describe, data.getEventDescription()));
        centerAttri.setText(data.getPropertyName(attri));
        // Receiver names are joined with two spaces, so "A" and "B" give "A  B"; an empty receiver
        // list leaves the field empty.
        StringBuilder receivers = new StringBuilder();
        for (IEventRoleList receiver : data.getReceivers()) {
            if (receivers.length() > 0) {
                receivers.append("  ");
            }
            receivers.append(receiver.getRealName());
        }
        centerReceiver.setText(receivers.toString());
        showEventViewDealInfo(data.getEventHandle());
    }

    private void showEventViewDealInfo(IEventHandle handle) {
        if (handle == null) {
            layoutDeal.setVisibility(View.GONE);
            lineDeal.setVisibility(View.GONE);
        } else {
            layoutDeal.setVisibility(View.VISIBLE);
            lineDeal.setVisibility(View.VISIBLE);
            centerDealPeo.setText(getString(R.string.info_event_detail_dealpeoper, handle.getHandleUserInfo()));
            centerDealTime.setText(getString(R.string.info_event_detail_dealtime, handle.getHandleTime()));
            String execption = getString(R.string.info_event_dealpop_execption);
            String serious = getString(R.string.info_event_dealpop_serious);
            // A handle result of "0" shows the exception text; any other value, null included,
            // shows the serious text.
            String resultDisplay = "0".equals(handle.getHandleResult()) ? execption : serious;
            centerDealResult.setText(getString(R.string.info_event_detail_dealresult, resultDisplay));
            CenterDealConclusion.setText(getString(R.string.info_event_detail_dealconclusion, handle.getHandleConclusion()));
        }
    }

    /**
     * 根据处理状态设置状态文字和颜色，"0"与其他状态分别显示
     */
    private void showEventViewStatus(String event_status) {
        // Only the "0" branch touches the pending button, so the else branch never hides it;
        // onEventPopupUpdate hides it itself before calling this with "1".
        if ("0".equals(event_status)) {
            centerStatus.setText(R.string.info_index_event_state_0);
            centerPending.setVisibility(View.VISIBLE);
            centerStatus.setTextColor(getResources().getColor(R.color.textcolor_plan_execute));
        } else {
            centerStatus.setText(R.string.info_index_event_state_1);
            centerStatus.setTextColor(getResources().getColor(R.color.textcolor_plan_close));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the title bar's left button and returns true so that the
        // key is consumed; every other key goes to the superclass.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(this.mResultCode, getIntent());
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 事件处理完成后刷新界面
     */
    @Override
    public void onEventPopupUpdate(IEventHandle handle) {
        // -1 is Activity.RESULT_OK and is returned by both exit paths.
        mResultCode = -1;
        centerPending.setVisibility(View.GONE);
        // The screen is updated in place from the popup's handle data, without requesting the
        // detail again.
        showEventViewStatus("1");
        showEventViewDealInfo(handle);
    }

    @Override
    public void onEventDetailSuccess(IEventDetail data) {
        hideViewStubLoading();
        showEventView(data);
    }

    @Override
    public void onEventDetailFailed(VolleyEntity entity) {
        hideViewStubLoading();
        // The reload click calls initData, which shows loading and hides this reload view before
        // it sends the request again.
        showViewStubReload(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

}
