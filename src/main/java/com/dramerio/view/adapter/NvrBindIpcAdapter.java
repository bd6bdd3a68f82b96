/*
 * Shows a store's devices as candidates to bind to an NVR channel, each with a picture, a name and
 * a bind or unbind icon. The constructor starts a picture query for the store, and its success
 * callback fills mMapPics keyed by device ID and redraws. setBindInfo supplies the channel's bound
 * device, open state and ID, and must run before rows with a bound device are shown. Clicks on the
 * icon and the open button go to IBindIpcCallback, and the caller answers through the
 * updateAdapter overloads.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelItem;
import com.dramerio.model.store.db.bean.IStoreDeviceList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;
import com.dramerio.model.thridpart.utils.LurcImageUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvrBindIpcAdapter extends CommonAdapter<IStoreDeviceList>
        implements IStoreListCallback<Map<String, String>> {

    /**
     * Maps device ID to a picture string. It stays empty until the query started in the
     * constructor succeeds.
     */
    private Map<String, String> mMapPics;

    private String mBindID;
    private boolean mIsOpen;
    private String mChannelID;

    private IBindIpcCallback mBindIpcCallback;

    public NvrBindIpcAdapter(Context context, String storeID) {
        super(context);
        mMapPics = new HashMap<>();
        // Passes this adapter as the callback, so onStoreListSuccess may arrive after rows are
        // first drawn, and it redraws them.
        CStoreManager.getInstance().queryDevicePicture(storeID, this);
    }

    @Override
    public int addItemLayout() {
        return R.layout.layout_itemview_device_bindipc;
    }

    @Override
    public void updateAdapter(List<IStoreDeviceList> listData) {
        mList.clear();
        // mList was just cleared, so passing null leaves the adapter empty.
        mList.addAll(listData == null ? mList : listData);
        notifyDataSetChanged();
    }

    public void updateAdapter(boolean isOpen) {
        mIsOpen = isOpen;
        notifyDataSetChanged();
    }

    public void updateAdapter(boolean isUnBind, int unBindPostion) {
        // Stores the flag as "0" when isUnBind is true and "1" otherwise. unBindPostion must be a
        // valid row index.
        mList.get(unBindPostion).setIsBind(isUnBind ? "0" : "1");
        notifyDataSetChanged();
    }

    public void setBindInfo(INvrChannelItem channelItem) {
        mBindID = channelItem.getBindDeviceID();
        mIsOpen = channelItem.isOpen();
        mChannelID = channelItem.getChannelID();
    }

    public void setCallback(IBindIpcCallback bindIpcCallback) {
        mBindIpcCallback = bindIpcCallback;
    }

    @Override
    public void showItemView(ViewHolder holder, final int position, IStoreDeviceList iStoreDeviceListResult) {
        String pic = mMapPics.get(iStoreDeviceListResult.getDeviceID());
        if (pic == null || pic.trim().length() == 0 || pic.startsWith("http://")) {
            holder.setVisibility(R.id.iv_nvr_bindipc_pic, View.GONE);
            holder.setImageUrl(R.id.civ_nvr_bindipc_pic, pic);
        } else {
            holder.setVisibility(R.id.iv_nvr_bindipc_pic, View.VISIBLE);
            LurcImageUtils.getInstance().loadImage((ImageView) holder.getView(R.id.iv_nvr_bindipc_pic), pic, true);
        }
        if (iStoreDeviceListResult.isBind()) {
            // mBindID comes from setBindInfo and is dereferenced here, so it must be set before
            // any bound device is drawn. The channel's own device gets the unbind icon and the
            // name with the channel ID. Other bound devices get the bind icon and the "other"
            // name.
            if (mBindID.equals(iStoreDeviceListResult.getDeviceID())) {
                holder.setText(R.id.tv_nvr_bindipc_name, showDeviceName(iStoreDeviceListResult.getAlias(), true));
                holder.setImageResource(R.id.iv_nvr_bindipc_icon, R.drawable.icon_nvr_ipc_unbind);
            } else {
                holder.setText(R.id.tv_nvr_bindipc_name, showDeviceName(iStoreDeviceListResult.getAlias(), false));
                holder.setImageResource(R.id.iv_nvr_bindipc_icon, R.drawable.icon_nvr_ipc_bind);
            }
        } else {
            holder.setText(R.id.tv_nvr_bindipc_name, iStoreDeviceListResult.getAlias());
            holder.setImageResource(R.id.iv_nvr_bindipc_icon, R.drawable.icon_nvr_ipc_bind);
        }
        // The flag shows only on the first row and the open button only on the last, e.g. with 3
        // devices the button appears at position 2.
        holder.setVisibility(R.id.tv_nvr_bindipc_flag, position == 0 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.btn_nvr_bindipc_open, position == getCount() - 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.btn_nvr_bindipc_open, mIsOpen ? R.string.device_nvr_bindipc_unopen : R.string.device_nvr_bindipc_open);
        holder.setBackground(R.id.btn_nvr_bindipc_open, mIsOpen ? R.drawable.bg_nvr_unpublish : R.drawable.bg_user_login_button);

        // Listeners are set again on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.getView(R.id.iv_nvr_bindipc_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindIpcCallback != null) {
                    mBindIpcCallback.onClickBindIpc(position);
                }
            }
        });

        holder.getView(R.id.btn_nvr_bindipc_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindIpcCallback != null) {
                    // Reads mIsOpen at click time, which updateAdapter(boolean) or setBindInfo may
                    // have changed since the row was drawn.
                    mBindIpcCallback.onClickOpenIpc(mIsOpen);
                }
            }
        });
    }

    @Override
    public void onStoreListSuccess(Map<String, String> stringStringMap) {
        mMapPics.clear();
        // The map was just cleared, so a null result leaves no pictures.
        mMapPics.putAll(stringStringMap == null ? mMapPics : stringStringMap);
        notifyDataSetChanged();
    }

    @Override
    public void onStoreListFailed(VolleyEntity volleyEntity) {

    }

    private String showDeviceName(String deviceName, boolean isCurrent) {
        // The current channel's device uses a format that takes the name and the channel ID; other
        // devices use a format that takes only the name.
        return isCurrent ? mContext.getString(R.string.device_nvr_bindipc_name, deviceName, mChannelID) :
                mContext.getString(R.string.device_nvr_bindipc_other, deviceName);
    }

    public interface IBindIpcCallback {

        void onClickBindIpc(int position);

        void onClickOpenIpc(boolean isOpen);

    }

}
