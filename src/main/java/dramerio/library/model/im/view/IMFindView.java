/*
 * A pluggable module row that inflates one user list item and implements the module view contract.
 * On update it re-measures the row's height and shows or hides its bottom divider line as the
 * caller asks. On click it asks the shared permission factory whether the user holds a given
 * widget, and the asynchronous Boolean answer picks which activity action to start.
 */
package dramerio.library.model.im.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.im.utils.IMMgrUtils;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.view.UserListItemView;

import dramerio.library.model.im.R;

public class IMFindView extends LinearLayout implements IModuleView {

    private Context mContext;
    private UserListItemView mItemView;

    public IMFindView(Context context) {
        // Passes null attributes, for building the view in code rather than from XML.
        this(context, null);
    }

    public IMFindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_im_find_view, this);
        // Both module callbacks use this row, so the inflated layout must contain this id.
        mItemView = (UserListItemView) findViewById(R.id.uliv_find_event_center);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {
        mItemView.measureLayoutHeight();
        mItemView.showDownLine(isShowLine);
    }

    @Override
    public void onModuleClick(IModuleViewCallback callback) {
        // Opens the IM main screen if the user has the widget, otherwise the "business not open" screen
        IMMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000035", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                // The intent carries only an action string, so the target activity must declare a
                // matching intent filter.
                mContext.startActivity(new Intent(result ? "dramerio.library.model.im.activity.MainActivity" :
                        "com.dramerio.view.activity.action.BusinessNotOpenActivity"));
            }
        });
    }

}
