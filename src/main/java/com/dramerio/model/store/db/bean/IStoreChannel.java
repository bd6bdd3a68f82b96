/*
 * Extends the shared store channel contract with device token requests that go through a network
 * object set by setNetwork, plus a channel-type flag and an index kept as text.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.model.CStoreNetwork;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;

public interface IStoreChannel extends com.dramerio.model.thridpart.module.bean.IStoreChannel {
	
	public void requestDeviceToken(boolean isTivi, IStoreDeviceTokenCallback callback);
	
	public void requestDeviceToken(int msgId, boolean startTivi, IStoreDeviceTokenCallback callback);
	
	public void setNetwork(CStoreNetwork iStoreNetwork);
	
	public void setChannelType(boolean isLocalChannel);
	
	public boolean isChannelType(); 
	
	public void setIndex(String index);
	
	public String getIndex();
}
