/*
 * Module row that inflates one list item and, on click, opens the traffic statistics screen or a
 * not-opened screen depending on a permission check. The item view is looked up once in the
 * constructor and reused by both module hooks.
 */
package com.dramerio.model.traffic.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;

public class PassengerFindView extends LinearLayout implements IModuleView {

    private Context mContext;
    private UserListItemView mItemView;

    public PassengerFindView(Context context) {
        this(context, null);
    }

    public PassengerFindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_traffic_find_view, this);
        mItemView = findViewById(R.id.uliv_find_passenger_census);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {
        // Height is measured before the divider line is toggled.
        mItemView.measureLayoutHeight();
        mItemView.showDownLine(isShowLine);
    }

    @Override
    public void onModuleClick(IModuleViewCallback mIModuleViewCallback) {
        //跳转流量统计页面
        PassengerMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000044", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean value) {
                // A true result opens the traffic activity and false the not-opened one. Each is
                // an implicit intent resolved by its action string, started from the context given
                // to the constructor.
                Intent intent = new Intent(value ?  "com.dramerio.model.traffic.activity.TrafficNewActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity");
                mContext.startActivity(intent);
            }
        });
    }

}
