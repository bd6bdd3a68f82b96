/*
 * Fills a channel list from the intent, then lets the user open a channel in the player, open the
 * device settings after a permission check, or refresh. A refresh fetches the store's channels and
 * then its cameras before replacing the list, so the list changes only after both replies.
 * mStoreID, read from the intent, keys the adapter and every store request.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.StoreDetailNewAdapter;

import java.util.List;

/**
 * A store: its name and its channels as the store tab hands them ("store_id", "store_name",
 * "key_is_channle_list"). A channel opens the player; the title's refresh loads the channels and
 * their state again, and the store tab then reloads (RESULT_OK).
 */
public class StoreDetailNewActivity extends BaseTitleBarActivity implements StoreDetailNewAdapter.OnClickChannelListener {

    private String mStoreID;
    private StoreDetailNewAdapter mAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is set before any base-class code runs.
        mStoreID = getIntent().getStringExtra("store_id");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail_new);
        ListView list = (ListView) findViewById(R.id.lv_store_detail_channels);
        // The empty text shows in place of the list whenever the adapter holds no channels.
        list.setEmptyView(findViewById(R.id.tv_store_detail_empty));
        mAdapter = new StoreDetailNewAdapter(this, mStoreID);
        mAdapter.setOnClickChannelListener(this);
        list.setAdapter(mAdapter);
        // The channels arrive as a Serializable extra, hence the unchecked cast; without the
        // extra, null is handed to the adapter.
        mAdapter.updateAdapter((List<IStoreChannel>) getIntent().getSerializableExtra("key_is_channle_list"));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView back, TextView right) {
        super.onChangedTitleBarStyle(title, back, right);
        title.setText(getIntent().getStringExtra("store_name"));
        right.setText(R.string.store_detail_refresh);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        showViewStubLoading();
        CStoreManager.getInstance().requestStoreChannel(mStoreID, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(final List<IStoreChannel> channels) {
                // The result is marked OK as soon as channels arrive, even if the camera request
                // below then fails; a failed channel request leaves both the result and the
                // current list unchanged.
                mResultCode = RESULT_OK;
                // The list is replaced only after the camera request ends, with the channels
                // fetched above on success or failure alike; each of the three ends hides the
                // loading view.
                CStoreManager.getInstance().requestStoreCamera(mStoreID, new IStoreCameraCallback<List<IStoreCamera>>() {
                    @Override
                    public void onStoreCameraSuccess(List<IStoreCamera> cameras) {
                        hideViewStubLoading();
                        mAdapter.updateAdapter(channels);
                    }

                    @Override
                    public void onStoreCameraFailed(VolleyEntity error) {
                        hideViewStubLoading();
                        mAdapter.updateAdapter(channels);
                    }
                });
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
                hideViewStubLoading();
                Toast.makeText(StoreDetailNewActivity.this, R.string.store_detail_refresh_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickChannel(IStoreChannel channel, boolean isLive) {
        IStorePlayer player = new CStorePlayer();
        player.setChannelID(channel.getChannelID());
        player.setStoreID(channel.getStoreId());
        player.setDeviceAutoID(channel.getDeviceAutoId());
        player.setRealtime(isLive);
        // An empty or null offline time leaves the back time unset; otherwise it is converted to a
        // date for the player.
        if (!TextUtils.isEmpty(channel.getOffLineTime())) {
            player.setBackTime(DateUtils.getInstance().convertoDate(channel.getOffLineTime()));
        }
        player.setVirtual(channel.getFictitiousDevice());
        // The built player goes to StorePlayerActivity under the "IStorePlayer" key; realtime is
        // the isLive flag the adapter passed.
        startActivity(new Intent(this, StorePlayerActivity.class).putExtra("IStorePlayer", player));
    }

    /** The device's settings, which belong to the larger app, for a user with the function. */
    @Override
    public void onClickSettings(final IStoreChannel channel) {
        // The function code is passed as it stands; without the function a toast shows and nothing
        // opens.
        CPermissionManager.getInstance().checkUserFunction("10001001", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean hasFunction) {
                if (!hasFunction) {
                    Toast.makeText(StoreDetailNewActivity.this, R.string.device_device_set_perssion, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opened by its action string rather than a class, with the store, the channel's
                // device auto id as "device_id" and the channel id.
                Intent intent = new Intent("com.dramerio.view.activity.action.DeviceSettingsActivity");
                intent.putExtra("store_id", mStoreID);
                intent.putExtra("device_id", channel.getDeviceAutoId());
                intent.putExtra("channel_id", channel.getChannelID());
                startActivity(intent);
            }
        });
    }
}
