package com.dramerio.model.guard.db.bean;

/**
 * A position already chosen for a guard plan: a device's channel and its name, rebuilt from the
 * picker's extras.
 */
public class CStoreProperty extends com.dramerio.model.store.db.bean.CStoreProperty {

    public CStoreProperty(String deviceId, String alias, String channelId) {
        super(deviceId, alias, channelId);
    }
}
