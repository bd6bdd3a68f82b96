/*
 * An index row that shows the unread guard push count and a timestamp. Both values are stored in
 * SharedUtils under keys prefixed with the login account. updateMessageView draws the divider, the
 * count and the time. If no time is stored yet, it saves the current date, so the same time is
 * shown on later updates. onClick does nothing in the Viacloud configuration. Otherwise it checks
 * the permission, clears the count and refreshes the badge, then starts the guard center or the
 * not-open screen from the fragment with request code 999.
 */
package com.dramerio.model.guard.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.guard.utils.IntentAction;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

public class GuardIndexView extends LinearLayout implements IMessageView, View.OnClickListener {
    private IndexListItemView mItemView;
    private SharedUtils mSharedUtils;
    /**
     * Read once at construction, so this instance keeps using the account it saw then.
     */
    private String mKeyTitle;
    /**
     * Gives the Activity for the config check and receives the activity result.
     */
    private Fragment mFragment;

    public GuardIndexView(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
        initViews(context);
    }

    private void initViews(Context context) {
        mSharedUtils = SharedUtils.getInstance(context);
        // Every preference key is prefixed with this account name. "dramerio" is used when no account
        // is stored.
        mKeyTitle = mSharedUtils.getString("login_account", "dramerio");
        inflate(context, R.layout.layout_guard_index_view, this);
        mItemView = (IndexListItemView) this.findViewById(R.id.iliv_index_item_baojing);
        findViewById(R.id.ll_event_index_click).setOnClickListener(this);
    }

    @Override
    public void updateMessageView(IMessage iMessage, boolean isLastModule, boolean isRequest) {
        // The count and time come from the preferences, not from iMessage.
        mItemView.showDownLine(isLastModule);
        mItemView.setIndexNumber(mSharedUtils.getInt(mKeyTitle + "_jpush_guard", 0));
        // With the default account, the key is "dramerio_jpush_guard_time".
        String time = mSharedUtils.getString(mKeyTitle + "_jpush_guard_time", null);
        // Only the first update with no stored value writes the current date; later updates show
        // that same stored time.
        if (time == null) {
            time = DateUtils.getInstance().createDate();
            mSharedUtils.putString(mKeyTitle + "_jpush_guard_time", time);
        }
        mItemView.setIndexTime(time);
    }

    @Override
    public void onClick(View v) {
        // When isViacloud is true, the tap is ignored.
        if (!OtherConfigUtils.getInstance().isViacloud(mFragment.getActivity())) {
            GuardMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000033", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean result) {
                    // The count is cleared whatever the permission result, before navigating.
                    mSharedUtils.putInt(mKeyTitle + "_jpush_guard", 0);
                    // Reads the value back, so the badge now shows 0.
                    mItemView.setIndexNumber(mSharedUtils.getInt(mKeyTitle + "_jpush_guard", 0));
                    // 999 does not clash with the request codes 1 to 7 in IntentAction.CODE.
                    mFragment.startActivityForResult(new Intent(result ? IntentAction.ACTION.GUARD_CENTER : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), 999);
                }
            });
        }
    }
}
