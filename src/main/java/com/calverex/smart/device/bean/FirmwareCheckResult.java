/*
 * Holds the result of a firmware check: a state string, whether grouping is supported, a group
 * name, the devices in that group and the upgrade entries. Both lists are stored and returned by
 * reference, with no copy or null check. toString nests each list's own toString, so the device
 * entries print their devId and name.
 */
package com.calverex.smart.device.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public class FirmwareCheckResult {
    private List<GroupDeviceListBean> deviceList;
    private String group;
    private String state;
    /**
     * Defaults to false when the source never sets it.
     */
    private boolean supportGroup;
    private List<UpgradeInfoBean> upgradeList;

    public String toString() {
        return "FirmwareCheckResult{state='" + this.state + "', supportGroup=" + this.supportGroup + ", group='" + this.group + "', deviceList=" + this.deviceList + ", upgradeList=" + this.upgradeList + '}';
    }

    public List<GroupDeviceListBean> getDeviceList() {
        return this.deviceList;
    }

    public String getGroup() {
        return this.group;
    }

    public String getState() {
        return this.state;
    }

    public List<UpgradeInfoBean> getUpgradeList() {
        return this.upgradeList;
    }

    public boolean isSupportGroup() {
        return this.supportGroup;
    }

    public void setDeviceList(List<GroupDeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public void setUpgradeList(List<UpgradeInfoBean> upgradeList) {
        this.upgradeList = upgradeList;
    }
}
