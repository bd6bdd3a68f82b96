/*
 * Shows a bottom-anchored list popup of device status filters and reports the tapped entry through
 * IChooseDeviceStatus. The constructor wires things in a fixed order: first the content view and
 * ListView are created, then the adapter and item listener are attached to that ListView, and only
 * then is the three-entry status list built and pushed into the adapter. A tap on a row fetches
 * its DeviceStatus from the adapter, hands it to the registered callback if there is one, and
 * dismisses the popup.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.adapter.DeviceStatusAdapter;
import com.dramerio.view.entity.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusPopWindowV2 extends com.dramerio.model.thridpart.popup.BasePopupWindow implements View.OnClickListener {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_ITEM_TWO = 2;
    public static final int TYPE_MAIN = 0;

    private HomeTabActivity mHomeTabActivity;
    private int mType;

    private ListView deviceStatusListView;
    private DeviceStatusAdapter deviceStatusAdapter;
    private IChooseDeviceStatus mCallback;
    private String mCityAreaID;
    private String mCityAreaName;
    private List<DeviceStatus> deviceStatusList;

    public interface IChooseDeviceStatus {
        void onChooseDeviceStatus(DeviceStatus deviceStatus);
    }

    /**
     * Dispatches row taps by the mode given at construction; only TYPE_MAIN acts, and the other
     * modes ignore the tap.
     */
    private class OnItemClick implements AdapterView.OnItemClickListener {
        private int mType;

        public OnItemClick(int type) {
            this.mType = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (mType) {
                case TYPE_MAIN:
                    executeChooseCity(position);
                    break;
                case TYPE_ITEM:
                    break;
                case TYPE_ITEM_TWO:
                    break;
                default:
                    break;
            }
        }

        /**
         * Reads the entry from the adapter at the tapped position, so the result follows whatever
         * data the adapter last received; the popup is hidden even when no callback is registered.
         */
        private void executeChooseCity(int position) {
            DeviceStatus deviceStatus = deviceStatusAdapter.getItem(position);
            if (null != mCallback) {
                mCallback.onChooseDeviceStatus(deviceStatus);
            }
            hidePopupWindow();
        }
    }

    /**
     * The activity must be a HomeTabActivity, since initPopup casts it. The order matters:
     * fillAdapter and registListener use the ListView that initPopup looks up, and updateData
     * needs the list that initDeviceStatus creates.
     */
    public DeviceStatusPopWindowV2(BaseActivity activity) {
        super(activity);
        initPopup(activity);
        fillAdapter();
        registListener();
        initDeviceStatus(activity);
        deviceStatusAdapter.updateData(deviceStatusList);
    }

    /**
     * Builds a new list of three entries with codes 1, 2 and 3, each paired with a localized name
     * from the activity's resources; calling it again replaces the previous list.
     */
    private void initDeviceStatus(BaseActivity activity) {
        deviceStatusList = new ArrayList<DeviceStatus>();
        DeviceStatus deviceStatus1 = new DeviceStatus();
        deviceStatus1.statusCode = 1;
        deviceStatus1.statusName  =  activity.getResources().getString(R.string.all_device);
        deviceStatusList.add(deviceStatus1);

        DeviceStatus deviceStatus2 = new DeviceStatus();
        deviceStatus2.statusCode = 2;
        deviceStatus2.statusName  = activity.getResources().getString(R.string.online_device);
        deviceStatusList.add(deviceStatus2);

        DeviceStatus deviceStatus3 = new DeviceStatus();
        deviceStatus3.statusCode = 3;
        deviceStatus3.statusName  = activity.getResources().getString(R.string.offline_device);
        deviceStatusList.add(deviceStatus3);
    }

    @Override
    protected void makePopupWindow(int mWidth, int mHeight, boolean focasable) {
        super.makePopupWindow(mWidth, mHeight, focasable);
        mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
    }

    private void initPopup(BaseActivity activity) {
        mHomeTabActivity = (HomeTabActivity) activity;
        mViewContent = View.inflate(mContext, R.layout.device_status_list, null);
        // The popup spans the screen width and the screen height minus the title status and title
        // bar heights; for example, a 1920 pixel screen with 60 and 144 pixel bars gives a popup
        // 1716 pixels tall.
        int height = activity.getTitleStatusHeight() + activity.getTitleBarHeight();
        makePopupWindow(activity.mScreenWidth, activity.mScreenHeight - height, false);
        deviceStatusListView = (ListView) mViewContent.findViewById(R.id.deviceStatusList);
    }

    private void fillAdapter() {
        deviceStatusAdapter = new DeviceStatusAdapter(mContext);
        deviceStatusListView.setAdapter(deviceStatusAdapter);
    }

    private void registListener() {
        deviceStatusListView.setOnItemClickListener(new OnItemClick(TYPE_MAIN));
    }

    public void addCallback(IChooseDeviceStatus callback) {
        this.mCallback = callback;
    }

    /**
     * True whenever the adapter holds at least one row; construction loads three, so this stays
     * true unless the adapter's data is later emptied.
     */
    public boolean isShowLeft() {
        if (0 == deviceStatusAdapter.getCount()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showPopupWindow() {
        // A second show while already visible is skipped, but the list is still scrolled to the
        // adapter's current selection on every call.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        deviceStatusListView.setSelection(deviceStatusAdapter.getSelection());
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_click_outside_bg) {
            hidePopupWindow();
        } else if (id == R.id.tv_click_outside_down) {
            hidePopupWindow();
        }
    }
}
