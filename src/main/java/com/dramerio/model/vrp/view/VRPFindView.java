/*
 * A module entry view that inflates a single list item. On click, it checks the user's permission
 * for widget "1000039" and starts one of two activities by action string, chosen by the result.
 */
package com.dramerio.model.vrp.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.utils.VRPMgrUtils;

public class VRPFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public VRPFindView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_vrp_find_view, this);
        mItemView = (UserListItemView) findViewById(R.id.uliv_find_evaluate_center);
    }

    private UserListItemView mItemView;

    @Override
    public void onModuleUpdate(boolean showDownLine) {
        // Re-measures the item and shows or hides its bottom divider as the module host requests.
        mItemView.measureLayoutHeight();
        mItemView.showDownLine(showDownLine);
    }

    @Override
    public void onModuleClick(IModuleViewCallback mCallback) {

        // The passed callback is not invoked. The permission result alone selects the destination:
        // true opens the VRP screen, and false opens the not-opened screen.
        VRPMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000039", new IPermissionCallback<Boolean>() {

            @Override
            public void onPermissionResult(Boolean result) {

                mContext.startActivity(new Intent(result ? "com.dramerio.model.vrp.activity.VRPActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity"));
            }
        });
    }

}
