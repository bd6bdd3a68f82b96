package com.dramerio.model.thridpart.module.bean;

/**
 * EventBus event: the devices shared with the user have changed; when isSuccess, the shared
 * device list reloads them.
 */
public class RefreshShareDeviceBean {

    public boolean isSuccess;

    public RefreshShareDeviceBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
