package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * A device channel's play token: the device and channel it opens, the token, and the customer
 * (the account the device is played under).
 */
public class StoreDeviceTokenEntity extends BaseEntity {

    private DeviceToken data;

    public DeviceToken getData() {
        return data;
    }

    public static class DeviceToken {

        private String device_id;
        private String channel_id;
        private String device_token;
        private String customer;

        public String getDevice_id() {
            return device_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getDevice_token() {
            return device_token;
        }

        public String getCustomer() {
            return customer;
        }
    }
}
