package com.dramerio.model.thridpart.http.manager.phonelive.entity;

import java.util.List;

/**
 * Posted on the EventBus by PhoneLiveManager.getBindCamera: the ids (device_auto_id) of the
 * user's cameras that are bound to phone live. isSuccess is false when the server could not be
 * asked or refused; data is then null.
 */
public class PhoneLiveBindCameraEntity {

    public boolean isSuccess;
    public List<String> data;

    public PhoneLiveBindCameraEntity(boolean isSuccess, List<String> data) {
        this.isSuccess = isSuccess;
        this.data = data;
    }
}
