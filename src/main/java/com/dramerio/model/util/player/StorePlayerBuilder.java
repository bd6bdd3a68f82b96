package com.dramerio.model.util.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.view.activity.StorePlayerActivity;

/**
 * Opens the store player on one camera channel, in the manner of a builder: the channel to play
 * (putPlayKey), why it is played (putPlayType) and any extras the player should carry back to the
 * caller (e.g. the evaluation draft it was opened from). builder() starts the player; from an
 * activity it is started for a result (REQUEST_CODE), so the caller hears when it closes.
 */
public class StorePlayerBuilder {

    /** Live playing of a channel. */
    public static final int PLAY_TYPE_LIVE = 1;
    /** Playing a channel back from its offline time. */
    public static final int PLAY_TYPE_BACK = 2;
    /** Playing a channel to continue a store evaluation from it. */
    public static final int PLAY_TYPE_EVALUATION = 3;

    /** Intent extras the player gets besides the IStorePlayer. */
    public static final String EXTRA_PLAYER = "IStorePlayer";
    public static final String EXTRA_PLAY_TYPE = "playType";
    /** The request code the player is started with from an activity. */
    public static final int REQUEST_CODE = 4;

    private final Context mContext;
    private final Intent mIntent;
    private int mPlayType = PLAY_TYPE_LIVE;
    private IStoreChannel mChannel;

    public StorePlayerBuilder(Context context) {
        mContext = context;
        mIntent = new Intent(context, StorePlayerActivity.class);
    }

    /** Why the channel is played: PLAY_TYPE_LIVE, PLAY_TYPE_BACK or PLAY_TYPE_EVALUATION. */
    public StorePlayerBuilder putPlayType(int playType) {
        mPlayType = playType;
        return this;
    }

    /** The channel to play; null when none was found, which builder() tells the user. */
    public StorePlayerBuilder putPlayKey(IStoreChannel channel) {
        mChannel = channel;
        return this;
    }

    public StorePlayerBuilder putString(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public StorePlayerBuilder putInt(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }

    /**
     * Starts the player; false (with a toast) when no channel was given. Back playing (and a
     * channel that is offline) starts from the channel's offline time, otherwise live.
     */
    public boolean builder() {
        if (mChannel == null || TextUtils.isEmpty(mChannel.getChannelID())) {
            Toast.makeText(mContext, R.string.evaluation_player_no_channel, Toast.LENGTH_SHORT).show();
            return false;
        }
        IStorePlayer player = new CStorePlayer();
        player.setStoreID(mChannel.getStoreId());
        player.setDeviceAutoID(mChannel.getDeviceAutoId());
        player.setChannelID(mChannel.getChannelID());
        player.setVirtual(mChannel.getFictitiousDevice());
        String offline = mChannel.getOffLineTime();
        boolean back = !TextUtils.isEmpty(offline) && (mPlayType == PLAY_TYPE_BACK || mPlayType == PLAY_TYPE_EVALUATION);
        player.setRealtime(!back);
        if (back) {
            player.setBackTime(DateUtils.getInstance().convertoDate(offline));
        }
        mIntent.putExtra(EXTRA_PLAYER, player);
        mIntent.putExtra(EXTRA_PLAY_TYPE, mPlayType);
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(mIntent, REQUEST_CODE);
        } else {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        }
        return true;
    }
}
