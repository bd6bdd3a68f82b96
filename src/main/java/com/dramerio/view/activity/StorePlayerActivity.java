package com.dramerio.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;

/**
 * The player of one channel, opened with the extra "IStorePlayer" (store, device, channel, live
 * or recorded). Until the player's views join it, it names the channel it was opened for.
 */
public class StorePlayerActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_player);
        IStorePlayer player = (IStorePlayer) getIntent().getSerializableExtra("IStorePlayer");
        ((TextView) findViewById(R.id.tv_store_player_channel)).setText(getString(R.string.store_player_channel,
                player.getStoreID(), player.getDeviceAutoID(), player.getChannelID()));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView back, TextView right) {
        super.onChangedTitleBarStyle(title, back, right);
        title.setText(R.string.store_player_title);
    }
}
