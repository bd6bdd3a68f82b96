package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.List;

/**
 * A store as the store tab lists it: the store with its camera channels.
 */
public interface IStoreList2 extends IStoreList {

    List<IStoreChannel> getChannelList();

    void setChannelList(List<IStoreChannel> channelList);
}
