/*
 * A list-row module that opens the guard center. The constructor inflates the row layout into this
 * LinearLayout and keeps its item view. onModuleUpdate recomputes the row height and shows the
 * bottom divider when it is the last module. On a click, onModuleClick resets the guard
 * notification count and sends a broadcast so the index items refresh. It then asks the registered
 * permission factory for widget "1000033" and opens the guard center if the answer is true,
 * otherwise the business-not-open screen.
 */
package com.dramerio.model.guard.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.guard.utils.IntentAction;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.view.UserListItemView;

public class GuardFindView extends LinearLayout implements IModuleView {
    private Context mContext;
    private UserListItemView mItemView;

    public GuardFindView(Context context) {
        this(context, null);
    }

    public GuardFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_guard_find_view, this);
        // Set here once; onModuleUpdate uses it for every later update.
        mItemView = (UserListItemView) findViewById(R.id.uliv_find_guard_center);
    }

    @Override
    public void onModuleUpdate(boolean lastModule) {
        mItemView.measureLayoutHeight();
        mItemView.showDownLine(lastModule);
    }

    @Override
    public void onModuleClick(IModuleViewCallback listener) {
        // Resets the stored guard count to 0 before the broadcast, so receivers that refresh read
        // the cleared value.
        SharedUtils.getInstance(mContext).putIndexInt("_jpush_guard", 0);
        mContext.sendBroadcast(new Intent("com.dramerio.view.action_UPDATE_INDEX_ITEMVIEW"));
        // Needs GuardMgrUtils to hold a permission factory; the navigation happens only inside the
        // callback.
        GuardMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000033", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                // A null result would throw on unboxing, because the ternary reads it as a
                // boolean.
                mContext.startActivity(new Intent(result ? IntentAction.ACTION.GUARD_CENTER : "com.dramerio.view.activity.action.BusinessNotOpenActivity"));
            }
        });
    }

}
