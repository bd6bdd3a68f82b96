/*
 * Shows the passenger-flow entry as a module item inside a list of modules. The constructor
 * inflates its layout and keeps the list item view that the module callbacks update. A click runs
 * a permission check, and the asynchronous result decides which screen is started by its intent
 * action.
 */
package com.dramerio.model.passenger.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.utils.PassengerMgrUtils;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.view.UserListItemView;

public class PassengerFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    private UserListItemView mItemView;


    public PassengerFindView(Context context) {
        this(context, null);
    }

    public PassengerFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_passenger_find_view, this);

        mItemView = (UserListItemView) findViewById(R.id.uliv_find_passenger_census);
    }


    @Override
    public void onModuleUpdate(boolean isShowLine) {
        // The layout height is measured before the divider visibility is set.
        mItemView.measureLayoutHeight();
        mItemView.showDownLine(isShowLine);
    }

    @Override
    public void onModuleClick(IModuleViewCallback moduleViewCallback) {
        // The permission result arrives in a callback; true opens the passenger-flow screen and
        // false opens the not-opened screen, and the passed moduleViewCallback is not used.
        PassengerMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000029", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                // 有权限时跳转客流页面，否则跳转业务未开通页面
                Intent intent = new Intent((result?"com.dramerio.view.activity.action.PassengerNewActivity":"com.dramerio.view.activity.action.BusinessNotOpenActivity"));
                mContext.startActivity(intent);
            }
        });

    }

}
