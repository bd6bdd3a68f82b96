/*
 * Shows a one-row passenger-flow summary on an index list: an IndexListItemView displays today's
 * entry count and the refresh time, and a tap opens the traffic screen. The host drives the row
 * through updateMessageView, which can ask the PassengerListTask for today's list. The task
 * answers through onPassengerList, which writes the first entry's count into the row. The view
 * registers itself as the task's callback during construction, after the item view has been found,
 * so a result always has a row to write to.
 */
package com.dramerio.model.traffic.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.task.PassengerListTask;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;

import java.util.List;

public class PassengerIndexNewView extends LinearLayout implements IMessageView, View.OnClickListener, PassengerListTask.OnPassengerListCallBack {

    private Fragment mFragment;
    private IndexListItemView mItemView;
    private PassengerListTask mPassengerListTask;

    public PassengerIndexNewView(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_traffic_index_view_new, this);

        mItemView = (IndexListItemView) findViewById(R.id.iliv_index_item_keliu);
        findViewById(R.id.ll_index_passenger_flow).setOnClickListener(this);

        mPassengerListTask = new PassengerListTask(context);
        mPassengerListTask.addCallback(this);
    }

    @Override
    public void updateMessageView(IMessage iMessage, boolean isShowLine, boolean isRequest) {
        mItemView.showDownLine(isShowLine);
        // The point marker is hidden here and again when data arrives, so it stays hidden
        // whichever path runs last.
        mItemView.setPointVisitity(View.INVISIBLE);
        mItemView.setIndexTime(DateUtils.getInstance().createDate());
        // The request passes no store ID, unlike the per-store panel. When isRequest is false,
        // only the line, marker and time change, and the count already shown stays as it was.
        if (isRequest) mPassengerListTask.updatePassenger(DateUtils.getInstance().createDateToYMD(), null, true);
    }

    @Override
    public void onClick(View v) {
        // When isViacloud is true the tap does nothing. Otherwise the permission result picks the
        // action: true opens TrafficNewActivity and false opens BusinessNotOpenActivity. Both are
        // started from the fragment with request code 999, so the fragment's onActivityResult
        // receives what comes back.
        if (!OtherConfigUtils.getInstance().isViacloud(mFragment.getActivity()))
            PassengerMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000044", new IPermissionCallback<Boolean>() {

                @Override
                public void onPermissionResult(Boolean result) {
                    mFragment.startActivityForResult(new Intent(result ? "com.dramerio.model.traffic.activity.TrafficNewActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), 999);
                }
            });
    }

    @Override
    public void onPassengerList(List<IPassenger> list) {
        // Shows 0 for an empty list and otherwise the first entry's enter count. For example, a
        // first entry with 37 entries shows 37, and one with 0 entries also shows 0.
        boolean hasEnter = (list.size() != 0 && list.get(0).getEnterCount() != 0) ? true : false;
        mItemView.setIndexText(hasEnter ? list.get(0).getEnterCount() : 0);
        mItemView.setPointVisitity(View.INVISIBLE);
    }

}
