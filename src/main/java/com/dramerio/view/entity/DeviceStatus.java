package com.dramerio.view.entity;

/**
 * A filter of channels by their state: 1 all, 2 online, 3 offline; with its label.
 */
public class DeviceStatus {

    public int statusCode;

    public String statusName;
}
