package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The third-party devices (such as passenger counters) of the user's stores.
 */
public class ThirdDeviceInfoEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String device_auto_id;
        public String store_id;
        /** The device's name. */
        public String alias;
        /** The kind of device ("4" and "5" are passenger counters). */
        public String type;
    }
}
