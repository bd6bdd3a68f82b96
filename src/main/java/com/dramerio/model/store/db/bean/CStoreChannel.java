/*
 * Serializable channel bean holding one device channel's store, property, status and picture
 * fields as strings and flags. It is built either empty or from a map of string fields, and
 * server-style "1" values are turned into booleans. Numeric text is parsed leniently, falling back
 * to 0. Token requests are delegated to the CStoreNetwork given through setNetwork, so that must
 * be set before either requestDeviceToken call, or the call throws NullPointerException.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.model.CStoreNetwork;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;

import java.io.Serializable;
import java.util.Map;

public class CStoreChannel implements IStoreChannel, Serializable {

	private String device_auto_id;
	private String property_id;
	private String last_uptime;
	private String upload_rate;
	private String property_name;
	private String store_id;
	private String store_name;
	private String offline_time;
	private String device_pic_url;
	private String device_pic_path; 
	
	private boolean channel_online;
	
	private String device_alias;
	
	private String channel_id;
	
	/**
	 * True only when setDeviceFlag received the exact string "1".
	 */
	private boolean device_flag;
	private String device_sn;
	private String device_type;
	/**
	 * Holds the value passed to setChannelType as isLocalChannel.
	 */
	private boolean channel_type;
	private int device_index;
	/**
	 * Network helper used for token requests; it is null until setNetwork is called.
	 */
	private CStoreNetwork mStoreNetwork;

    private boolean isFictitiousDevice;
	
	public CStoreChannel() {
		
	}

	/**
	 * A null map leaves every field at its default; the map's "alias" key fills device_alias, and
	 * the device serial number, device type, device flag, index and picture fields are never read
	 * from the map.
	 */
	public CStoreChannel(Map<String, String> childMap) {
		if (childMap != null) {
			device_auto_id = childMap.get("device_auto_id");
			property_id = childMap.get("property_id");
			property_name = childMap.get("property_name");
			upload_rate = childMap.get("upload_rate");
			last_uptime = childMap.get("last_uptime");
			store_id = childMap.get("store_id");
			store_name = childMap.get("store_name");
			offline_time = childMap.get("offline_time");
			// Only the exact string "1" means online; a missing key, null or any other value gives
			// false.
			channel_online = "1".equals(childMap.get("channel_online")) ? true
					: false;
			device_alias = childMap.get("alias");
			channel_id = childMap.get("channel_id");
		}
	}

	@Override
	public void setChannelID(String channelID) {
		this.channel_id = channelID;
	}

	@Override
	public String getChannelID() {
		return channel_id;
	}

	@Override
	public void setStoreId(String storeId) {
		this.store_id = storeId;
	}

	@Override
	public String getStoreId() {
		return store_id;
	}

	@Override
	public void setDeviceAutoId(String deviceAutoId) {
		this.device_auto_id = deviceAutoId;
	}

	@Override
	public String getDeviceAutoId() {
		return device_auto_id;
	}

	@Override
	public void setPropertyId(String propertyID) {
		this.property_id = propertyID;
	}

	@Override
	public String getPropretyId() {
		return property_id;
	}

	@Override
	public void setLastUpTime(String lastUpTime) {
		this.last_uptime = lastUpTime;
	}

	@Override
	public String getLastUpTime() {
		return last_uptime;
	}

	@Override
	public void setUpLoadRate(String rate) {
		this.upload_rate = rate;
	}

	@Override
	public int getUpLoadRate() {
		// A null or non-numeric rate yields 0 through parseInt.
		return parseInt(upload_rate);
	}

	@Override
	public void setPropertyName(String PropertyName) {
		this.property_name = PropertyName;
	}

	@Override
	public String getPropertyName() {
		return property_name;
	}

	@Override
	public void setStoreName(String StoreName) {
		this.store_name = StoreName;
	}

	@Override
	public String getStoreName() {
		return store_name;
	}

	@Override
	public int parseInt(String content) {
		int outData = 0;
		try {
			outData = Integer.parseInt(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outData;
	}

	@Override
	public void setOnLine(boolean isOnLine) {
		this.channel_online = isOnLine;
	}

	@Override
	public boolean isOnLine() {
		return channel_online;
	}

	@Override
	public void setOffLineTime(String offlineTime) {
		this.offline_time = offlineTime;
	}
	
	@Override
	public String getOffLineTime() {
		return offline_time;
	}

	@Override
	public void setDevicePicUrl(String picUrl) {
		this.device_pic_url = picUrl;
	}
	
	@Override
	public String getDevicePicUrl() {
		return device_pic_url;
	}
	
	@Override
	public void setDevicePicPath(String picPath) {
		this.device_pic_path = picPath;
	}
	
	@Override
	public String getDevicePicPath() {
		return device_pic_path;
	}

	@Override
	public String getModuleKey() {
		// The three ids are joined with no separator, and a null field contributes the text
		// "null"; e.g. store 12, device 7 and channel 3 give "1273".
		return new StringBuilder().append(store_id).append(device_auto_id)
				.append(channel_id).toString();
	}

	@Override
	public void setAlias(String alias) {
		this.device_alias = alias;
	}

	@Override
	public String getAlias() {
		return device_alias;
	}

	@Override
	public void setDeviceFlag(String deviceFlag) {
		// Only "1" sets the flag; null or any other string clears it.
		this.device_flag = "1".equals(deviceFlag) ? true : false;
	}

	@Override
	public boolean isDeviceFlag() {
		return device_flag;
	}

	@Override
	public void setDeviceSN(String deviceSN) {
		this.device_sn = deviceSN;
	}

	@Override
	public String getDeviceSN() {
		return device_sn;
	}

	@Override
	public void setDeviceType(String type) {
		this.device_type = type;
	}

	@Override
	public String getDeviceType() {
		return device_type;
	}
	
	@Override
	public void setNetwork(CStoreNetwork iStoreNetwork) {
		this.mStoreNetwork = iStoreNetwork;
	}

	@Override
	public void requestDeviceToken(boolean isTivi,
			IStoreDeviceTokenCallback callback) {
		// Passes this channel's device auto id and channel id along with the caller's arguments.
		mStoreNetwork.requestDeviceToken(device_auto_id, channel_id,
				isTivi, callback);
	}
	
	@Override
	public void requestDeviceToken(int msgId, boolean startTivi,
			IStoreDeviceTokenCallback callback) {
		mStoreNetwork.requestDeviceToken(msgId, startTivi,
				device_auto_id, channel_id, callback);
	}

	@Override
	public void setChannelType(boolean isLocalChannel) {
		this.channel_type = isLocalChannel;
	}

	@Override
	public boolean isChannelType() {
		return channel_type;
	}

	@Override
	public void setIndex(String index) {
		// Text that does not parse, including null, stores 0, so getIndex then returns "0".
		try {
			device_index = Integer.parseInt(index);
		} catch (Exception e) {
			device_index = 0;
		}
	}

	@Override
	public String getIndex() {
		return String.valueOf(device_index);
	}

    @Override
    public void setFictitiousDevice(boolean isNull) {
        this.isFictitiousDevice = isNull;
    }

    @Override
    public boolean getFictitiousDevice() {
        return this.isFictitiousDevice;
    }
}
