package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * What a device can do, from its model: device_function lists the functions by number
 * ("1,4,9"; 4 pan/tilt, 9 zoom).
 */
public class DeviceFunctionEntity extends BaseEntity {

    private DeviceFunction data;

    public DeviceFunction getData() {
        return data;
    }

    public static class DeviceFunction {

        private ModelInfo modelinfo;

        public ModelInfo getModelinfo() {
            return modelinfo;
        }
    }

    public static class ModelInfo {

        private String device_function;

        /** The function numbers, comma-separated; may be empty. */
        public String getDevice_function() {
            return device_function;
        }
    }
}
