/*
 * Holds a device id and name pair. It is Serializable and appears as the element type of
 * FirmwareCheckResult's device list.
 */
package com.calverex.smart.device.bean;

import java.io.Serializable;

public class GroupDeviceListBean implements Serializable {
    private String devId;
    private String name;

    public String toString() {
        return "GroupDeviceListBean{devId='" + this.devId + "', name='" + this.name + "'}";
    }

    public String getDevId() {
        return this.devId;
    }

    public String getName() {
        return this.name;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
