/*
 * Describes one camera channel to play, filled through setters and read back through getters. It
 * can ask for live video (realtime) or for playback from back_time, and it carries the virtual
 * flag through unchanged.
 */
package com.dramerio.model.thridpart.module.bean;

/**
 * A request to play one camera channel, handed to the player screen as the "IStorePlayer" extra.
 */
public class CStorePlayer implements IStorePlayer {

    /**
     * A fixed serial version keeps a serialized copy readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String channel_id;
    private String store_id;
    private String device_auto_id;
    private boolean realtime;
    private long back_time;
    private boolean virtual;

    @Override
    public void setChannelID(String channelID) {
        this.channel_id = channelID;
    }

    @Override
    public String getChannelID() {
        return channel_id;
    }

    @Override
    public void setStoreID(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getStoreID() {
        return store_id;
    }

    @Override
    public void setDeviceAutoID(String deviceAutoID) {
        this.device_auto_id = deviceAutoID;
    }

    @Override
    public String getDeviceAutoID() {
        return device_auto_id;
    }

    @Override
    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    @Override
    public boolean isRealtime() {
        return realtime;
    }

    /**
     * Kept as given, with no unit or range check; it is 0 until set.
     */
    @Override
    public void setBackTime(long backTime) {
        this.back_time = backTime;
    }

    @Override
    public long getBackTime() {
        return back_time;
    }

    @Override
    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    @Override
    public boolean isVirtual() {
        return virtual;
    }
}
