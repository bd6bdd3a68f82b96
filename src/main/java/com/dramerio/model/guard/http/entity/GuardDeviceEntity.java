package com.dramerio.model.guard.http.entity;

import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Reply of "plan/device/all": the positions (device channels) a plan watches.
 */
public class GuardDeviceEntity extends BaseEntity {

    private GuardDevices data;

    public GuardDevices getData() {
        return data;
    }

    /** The reply's data: the positions under "items". */
    public static class GuardDevices {
        private List<Devices> items;

        public List<Devices> getItems() {
            return items;
        }
    }
}
